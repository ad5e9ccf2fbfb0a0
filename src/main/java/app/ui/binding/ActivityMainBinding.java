/*
 * Finds the activity_main toolbar and pager by id once, in the constructor; either stays null if
 * the layout lacks its id, and neither changes afterwards.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout activity_main, as the data-binding build generates it.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
