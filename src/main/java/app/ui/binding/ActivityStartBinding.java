/*
 * Ties the activity_start root to the binding framework without holding any child view fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_start, as the data-binding build generates it.
 */
public class ActivityStartBinding extends ViewDataBinding {
    public ActivityStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
