/*
 * Holds every view of one friends_list_item row, looked up once per binding, so a recycled row
 * rebinds without searching again. Besides the avatar, name and bio, the row carries a count icon
 * with its text, a second icon with its count, and an ad slot. Every lookup starts at the row's
 * root, so ids need only be unique within the row; a missing id leaves its field null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout friends_list_item, as the data-binding build generates it.
 */
public class FriendsListItemBinding extends ViewDataBinding {
    public final LinearLayout itemLayout;
    public final FrameLayout adContainer;
    public final FrameLayout avatarLayout;
    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView bioText;
    public final LinearLayout countLayout;
    public final ImageView countIcon;
    public final TextView countText;
    public final ImageView extraIcon;
    public final TextView extraCountText;

    public FriendsListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemLayout = root.findViewById(R.id.item_layout);
        adContainer = root.findViewById(R.id.ad_container);
        avatarLayout = root.findViewById(R.id.avatar_layout);
        avatarImage = root.findViewById(R.id.avatar_image);
        nameText = root.findViewById(R.id.name_text);
        bioText = root.findViewById(R.id.bio_text);
        countLayout = root.findViewById(R.id.count_layout);
        countIcon = root.findViewById(R.id.count_icon);
        countText = root.findViewById(R.id.count_text);
        extraIcon = root.findViewById(R.id.extra_icon);
        extraCountText = root.findViewById(R.id.extra_count_text);
    }
}
