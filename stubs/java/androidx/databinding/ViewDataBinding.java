// Stand-in for the androidx.databinding runtime, which no registry here serves: the base of every
// generated binding, holding the root view of its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * The component is dropped here; androidx's binding keeps it.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
