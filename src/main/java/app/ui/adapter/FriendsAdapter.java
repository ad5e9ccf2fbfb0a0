/*
 * Feeds a RecyclerView with a list of Users, inflating friends_list_item through data binding for
 * rows whose type equals config.TYPE_MOVIE. Each FriendViewHolder sizes its views once, when it is
 * created, from the screen dimensions held in the shared AppConfig singleton. bind then fills
 * those reused views for one position: it loads the avatar with Glide, shows username and full
 * name, and attaches a click listener. It also decides whether the row's ad container is shown and
 * which AdManager loader fills it. The adapter keeps the caller's list by reference, so each call
 * reads whatever that list holds at that moment.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FriendsListItemBinding;
import app.ui.config.AdManager;
import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.gson.Users;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list, held by reference; getItemCount, getItemViewType and bind all read it
     * directly, so changes to it show up on the next layout or bind.
     */
    ArrayList<Users> users;
    AppConfig config;

    public FriendsAdapter(Context context, ArrayList<Users> users) {
        config = AppConfig.getInstance();
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type comes from each Users item, so one list can mix row kinds;
        // onCreateViewHolder and onBindViewHolder both compare it with config.TYPE_MOVIE.
        return users.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == config.TYPE_MOVIE) {
            // attachToParent is false because RecyclerView adds the row view to the parent itself.
            FriendsListItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.friends_list_item,
                    parent, false);
            return new FriendViewHolder(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is checked again before the cast, so only rows whose holder was built as
        // FriendViewHolder by onCreateViewHolder are bound.
        if (getItemViewType(position) == config.TYPE_MOVIE) {
            ((FriendViewHolder) holder).bind(position);
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        FriendsListItemBinding binding;

        public FriendViewHolder(FriendsListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // sizes are scaled from a 720x1280 reference screen
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (config.screenHeight * 140) / 1280);
            // Integer division truncates. On a 1080x1920 screen the row is 1920*140/1280 = 210 px
            // tall, each vertical margin is 1920*5/1280 = 7 px (7.5 truncated), and each side
            // margin is 1080*10/720 = 15 px.
            params.topMargin = params.bottomMargin = (config.screenHeight * 5) / 1280;
            params.leftMargin = params.rightMargin = (config.screenWidth * 10) / 720;

            this.binding.itemLayout.setLayoutParams(params);
            // itemLayout and adContainer share one params object, so an ad fills the same box and
            // margins as a friend row.
            this.binding.adContainer.setLayoutParams(params);

            // Both sides come from screenHeight, which keeps the avatar square: 150x150 px on a
            // 1920-high screen. Its side margins come from the width: 22 px and 45 px on a
            // 1080-wide screen.
            LinearLayout.LayoutParams paramsAvatar = new LinearLayout.LayoutParams((config.screenHeight * 100) / 1280,
                    (config.screenHeight * 100) / 1280);
            paramsAvatar.leftMargin = (config.screenWidth * 15) / 720;
            paramsAvatar.rightMargin = (config.screenWidth * 30) / 720;

            this.binding.avatarLayout.setLayoutParams(paramsAvatar);

            this.binding.nameText.setTypeface(config.typeface);
            // The size is given in raw pixels, not sp, so it scales with screen width only and
            // ignores the user's font scale: 1080*28/720 = 42 px.
            this.binding.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.bioText.setTypeface(config.typeface);
            this.binding.bioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);
        }

        /**
         * Runs on every reuse of the holder. Every view it touches, including adContainer's
         * visibility, has to be set on each path, or a recycled row keeps the state left by an
         * earlier position.
         */
        public void bind(int position) {
            Glide.with(context)
                    .load(users.get(position).getProfilePicUrl())
                    .centerCrop()
                    .into(binding.avatarImage);

            binding.nameText.setText(users.get(position).getUsername());
            binding.bioText.setText(users.get(position).getFullName());

            // A full name made only of whitespace trims to an empty string, and in that case the
            // bio line repeats the username instead.
            if (users.get(position).getFullName().trim().equals("")) {
                binding.bioText.setText(users.get(position).getUsername());
            }

            // A new listener is made on each bind, so it carries this holder and the position
            // being bound now.
            binding.itemLayout.setOnClickListener(new FriendClickListener(this, position));
            // ad slot: hidden for premium users, otherwise filled according to the configured ad mode
            if (users.get(position).isAd()) {
                if (App.isPremium()) {
                    binding.adContainer.setVisibility(View.GONE);
                } else {
                    // In modeBoth the provider order depends on the item. Featured items try
                    // loadUnifiedAd first (unifiedAdsEnabled) and fall back to loadFacebookAd
                    // (fbAdsEnabled). Other items try loadFacebookAd first and fall back to
                    // loadUnifiedAd. With both flags off, the ad is cleared and the slot hidden.
                    if (config.adMode == config.modeBoth) {
                        if (users.get(position).isFeatured()) {
                            if (config.unifiedAdsEnabled) {
                                binding.adContainer.setVisibility(View.VISIBLE);
                                AdManager.getInstance()
                                        .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list);
                            } else {
                                if (config.fbAdsEnabled) {
                                    binding.adContainer.setVisibility(View.VISIBLE);
                                    AdManager.getInstance()
                                            .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list);
                                } else {
                                    AdManager.getInstance().clearAd(context);
                                    binding.adContainer.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (config.fbAdsEnabled) {
                                binding.adContainer.setVisibility(View.VISIBLE);
                                AdManager.getInstance()
                                        .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list);
                            } else {
                                if (config.unifiedAdsEnabled) {
                                    binding.adContainer.setVisibility(View.VISIBLE);
                                    AdManager.getInstance()
                                            .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list);
                                } else {
                                    AdManager.getInstance().clearAd(context);
                                    binding.adContainer.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else if (config.adMode == config.modeUnified) {
                        if (config.unifiedAdsEnabled) {
                            binding.adContainer.setVisibility(View.VISIBLE);
                            AdManager.getInstance()
                                    .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list);
                        } else {
                            AdManager.getInstance().clearAd(context);
                            binding.adContainer.setVisibility(View.GONE);
                        }
                    } else if (config.adMode == config.modeFacebook) {
                        if (config.fbAdsEnabled) {
                            binding.adContainer.setVisibility(View.VISIBLE);
                            AdManager.getInstance()
                                    .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list);
                        } else {
                            // In modeFacebook with fbAdsEnabled off, the slot is hidden and
                            // AdManager.preloadAds is called, rather than clearAd as in the other
                            // disabled branches.
                            AdManager.getInstance().preloadAds(context);
                            binding.adContainer.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Non-ad rows hide the container explicitly, because a recycled holder may have
                // shown an ad for an earlier position.
                binding.adContainer.setVisibility(View.GONE);
            }
        }
    }
}
