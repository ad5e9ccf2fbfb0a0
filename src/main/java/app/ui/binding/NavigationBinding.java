/*
 * Wraps the navigation layout's root for the binding framework and exposes no child views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout navigation, as the data-binding build generates it.
 */
public class NavigationBinding extends ViewDataBinding {
    public NavigationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
