/*
 * Looks up the activity_follower views by id once, in the constructor, so the screen reaches the
 * search field, the list and the banner slot as fields and never searches again. A field stays
 * null when the inflated layout has no view with its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout activity_follower, as the data-binding build generates it.
 */
public class ActivityFollowerBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final EditText searchInput;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Button moreButton;
    public final FrameLayout bannerContainer;

    public ActivityFollowerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        searchInput = root.findViewById(R.id.search_input);
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView = root.findViewById(R.id.recycler_view);
        moreButton = root.findViewById(R.id.more_button);
        bannerContainer = root.findViewById(R.id.banner_container);
    }
}
