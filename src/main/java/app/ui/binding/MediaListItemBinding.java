/*
 * Holds the views of one media_list_item row, found by id once per binding so a recycled row is
 * rebound without new searches. The row shows a post's index, thumbnail and date with like and
 * comment counts beside their icons, plus an ad slot. Lookups start at the row's root, and an id
 * missing from the layout leaves its field null.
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
 * Binding of layout media_list_item, as the data-binding build generates it.
 */
public class MediaListItemBinding extends ViewDataBinding {
    public final LinearLayout itemLayout;
    public final FrameLayout adContainer;
    public final TextView indexText;
    public final FrameLayout thumbnailLayout;
    public final ImageView thumbnailImage;
    public final TextView dateText;
    public final ImageView likeIcon;
    public final TextView likeCountText;
    public final ImageView commentIcon;
    public final TextView commentCountText;

    public MediaListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemLayout = root.findViewById(R.id.item_layout);
        adContainer = root.findViewById(R.id.ad_container);
        indexText = root.findViewById(R.id.index_text);
        thumbnailLayout = root.findViewById(R.id.thumbnail_layout);
        thumbnailImage = root.findViewById(R.id.thumbnail_image);
        dateText = root.findViewById(R.id.date_text);
        likeIcon = root.findViewById(R.id.like_icon);
        likeCountText = root.findViewById(R.id.like_count_text);
        commentIcon = root.findViewById(R.id.comment_icon);
        commentCountText = root.findViewById(R.id.comment_count_text);
    }
}
