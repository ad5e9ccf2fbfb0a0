/*
 * Lists Users in a RecyclerView with the friends_list_item layout, adding a count row whose
 * content depends on the mode passed to the constructor. Each UserViewHolder sizes its views from
 * the screen dimensions in the shared AppConfig singleton. Because mode is fixed for the adapter,
 * each holder sets the count icon and extra views once, when it is created. bind then fills the
 * avatar, the names and the counts for that mode at one position, and attaches a click listener.
 * It also decides through AdManager whether the row's ad container shows a unified or
 * loadFacebookAd ad.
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

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Users> users;
    /**
     * Fixed for the adapter's lifetime and read by both the holder constructor and bind. 1 shows
     * like counts and 2 comment counts in countText. 3 shows the like count in extraCountText. Any
     * other value leaves the count views unfilled.
     */
    int mode;
    AppConfig config;

    public UserListAdapter(Context context, ArrayList<Users> users, int mode) {
        config = AppConfig.getInstance();
        this.context = context;
        this.users = users;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each Users item; onCreateViewHolder and onBindViewHolder
        // compare it with config.TYPE_MOVIE.
        return users.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == config.TYPE_MOVIE) {
            // attachToParent is false because RecyclerView attaches the row itself.
            FriendsListItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.friends_list_item,
                    parent, false);
            return new UserViewHolder(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checked again before the cast so only UserViewHolder rows are bound.
        if (getItemViewType(position) == config.TYPE_MOVIE) {
            ((UserViewHolder) holder).bind(position);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        FriendsListItemBinding binding;

        public UserViewHolder(FriendsListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The count row is made visible for every holder this adapter creates, whatever the
            // mode.
            this.binding.countLayout.setVisibility(View.VISIBLE);
            // sizes are scaled from a 720x1280 reference screen
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (config.screenHeight * 140) / 1280);
            // The same truncating scale as the other lists: on a 1080x1920 screen the row is 210
            // px tall, with 7 px vertical and 15 px side margins.
            params.topMargin = params.bottomMargin = (config.screenHeight * 5) / 1280;
            params.leftMargin = params.rightMargin = (config.screenWidth * 10) / 720;

            this.binding.itemLayout.setLayoutParams(params);
            this.binding.adContainer.setLayoutParams(params);

            // Both sides come from screenHeight, which keeps the avatar square: 150 px on a
            // 1920-high screen.
            LinearLayout.LayoutParams paramsAvatar = new LinearLayout.LayoutParams((config.screenHeight * 100) / 1280,
                    (config.screenHeight * 100) / 1280);
            paramsAvatar.leftMargin = (config.screenWidth * 15) / 720;
            paramsAvatar.rightMargin = (config.screenWidth * 30) / 720;

            this.binding.avatarLayout.setLayoutParams(paramsAvatar);

            // One params object for both icons keeps them equal squares: 1920*30/1280 = 45 px,
            // each with a 15 px right margin on a 1080-wide screen.
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams((config.screenHeight * 30) / 1280,
                    (config.screenHeight * 30) / 1280);
            paramsIcon.rightMargin = (config.screenWidth * 10) / 720;
            this.binding.countIcon.setLayoutParams(paramsIcon);
            this.binding.extraIcon.setLayoutParams(paramsIcon);

            this.binding.nameText.setTypeface(config.typeface);
            // Pixel text sizes from screen width, 42 px at 1080 wide, so the system font scale
            // does not apply.
            this.binding.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.bioText.setTypeface(config.typeface);
            this.binding.bioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.countText.setTypeface(config.typeface);
            this.binding.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.extraCountText.setTypeface(config.typeface);
            this.binding.extraCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);
            // mode selects which counts are shown next to the user
            if (mode == 1) {
                this.binding.countIcon.setImageResource(R.drawable.like_icon);
            } else if (mode == 2) {
                this.binding.countIcon.setImageResource(R.drawable.comment);
            } else if (mode == 3) {
                this.binding.extraCountText.setVisibility(View.VISIBLE);
                this.binding.countText.setText("& ");
                this.binding.extraIcon.setVisibility(View.VISIBLE);
            }
        }

        public void bind(int position) {
            Glide.with(context)
                    .load(users.get(position).getProfilePicUrl())
                    .centerCrop()
                    .into(binding.avatarImage);

            binding.nameText.setText(users.get(position).getUsername());
            binding.bioText.setText(users.get(position).getFullName());

            // A full name made only of whitespace trims to an empty string, and then the bio line
            // repeats the username.
            if (users.get(position).getFullName().trim().equals("")) {
                binding.bioText.setText(users.get(position).getUsername());
            }

            // Counts are written on every bind because they differ per user. Mode 3 appends a
            // space after the like count.
            if (mode == 1) {
                binding.countText.setText(users.get(position).getLikeCount() + "");
            } else if (mode == 2) {
                binding.countText.setText(users.get(position).getCommentCount() + "");
            } else if (mode == 3) {
                binding.extraCountText.setText(users.get(position).getLikeCount() + " ");
            }

            // A new listener on each bind carries this holder and the current position.
            binding.itemLayout.setOnClickListener(new UserClickListener(this, position));
            // ad slot: hidden for premium users, otherwise filled according to the configured ad mode
            if (users.get(position).isAd()) {
                if (App.isPremium()) {
                    binding.adContainer.setVisibility(View.GONE);
                } else {
                    // modeBoth picks the provider per item. Featured users try loadUnifiedAd and
                    // then loadFacebookAd, other users the reverse order, and with both flags off
                    // the ad is cleared and the slot hidden.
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
                            // AdManager.preloadAds is called instead of clearAd.
                            AdManager.getInstance().preloadAds(context);
                            binding.adContainer.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Non-ad rows hide the container explicitly, since a recycled holder may have
                // shown an ad before.
                binding.adContainer.setVisibility(View.GONE);
            }

        }
    }
}
