/*
 * Binds the media_fragment root alone; it has no view fields, so children are reached from the
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout media_fragment, as the data-binding build generates it.
 */
public class MediaFragmentBinding extends ViewDataBinding {
    public MediaFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
