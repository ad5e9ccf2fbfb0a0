/*
 * Wraps the engagement_fragment root for the binding framework and looks up no children, so
 * callers start from the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout engagement_fragment, as the data-binding build generates it.
 */
public class EngagementFragmentBinding extends ViewDataBinding {
    public EngagementFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
