/*
 * Each row's listener keeps its view holder and the position it was bound at. A click finds the
 * adapter through the holder and opens that user's profile URL in whatever app handles it.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the profile page of the user shown in a FriendsAdapter row.
 */
public class FriendClickListener implements View.OnClickListener {
    FriendsAdapter.FriendViewHolder holder;
    int position;

    public FriendClickListener(FriendsAdapter.FriendViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FriendsAdapter adapter = (FriendsAdapter) holder.getBindingAdapter();
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/" + adapter.users.get(position).getUsername())));
    }
}
