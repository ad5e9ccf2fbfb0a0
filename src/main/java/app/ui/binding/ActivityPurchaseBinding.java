/*
 * Wraps the activity_purchase root for the binding framework; it looks up no views, so callers
 * reach children through the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_purchase, as the data-binding build generates it.
 */
public class ActivityPurchaseBinding extends ViewDataBinding {
    public ActivityPurchaseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
