/*
 * Bound per row with its holder and position. On a click it reaches the owning adapter through the
 * holder and starts a view intent for that user's profile address.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the profile page of the user shown in a UserListAdapter row.
 */
public class UserClickListener implements View.OnClickListener {
    UserListAdapter.UserViewHolder holder;
    int position;

    public UserClickListener(UserListAdapter.UserViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        UserListAdapter adapter = (UserListAdapter) holder.getBindingAdapter();
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/" + adapter.users.get(position).getUsername())));
    }
}
