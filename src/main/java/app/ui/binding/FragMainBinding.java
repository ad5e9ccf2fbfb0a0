/*
 * Finds the frag_main views by id once, when the binding is built: the profile picture and the
 * name and count texts of the account header, the row of list buttons, and the follower list. A
 * view missing from the inflated layout leaves its final field null for good.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout frag_main, as the data-binding build generates it.
 */
public class FragMainBinding extends ViewDataBinding {
    public final ImageView profileImage;
    public final TextView usernameText;
    public final TextView fullNameText;
    public final TextView countsText;
    public final LinearLayout listButtons;
    public final RecyclerView followerList;

    public FragMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        profileImage = root.findViewById(R.id.profile_image);
        usernameText = root.findViewById(R.id.username_text);
        fullNameText = root.findViewById(R.id.full_name_text);
        countsText = root.findViewById(R.id.counts_text);
        listButtons = root.findViewById(R.id.list_buttons);
        followerList = root.findViewById(R.id.follower_list);
    }
}
