/*
 * Binds the activity_web layout's root only; any child view must be found through that root.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_web, as the data-binding build generates it.
 */
public class ActivityWebBinding extends ViewDataBinding {
    public ActivityWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
