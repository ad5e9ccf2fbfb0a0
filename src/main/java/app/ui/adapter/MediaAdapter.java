/*
 * Feeds a RecyclerView with Media posts, inflating media_list_item through data binding for rows
 * whose type equals config.TYPE_MOVIE. Each MediaViewHolder sizes its thumbnail, icons, index
 * column and texts once, from the screen dimensions in the shared AppConfig singleton. bind then
 * fills the thumbnail, the like and comment counts, a 1-based row index and a formatted creation
 * date for one position. The same bind decides whether the row's ad container shows a unified or
 * loadFacebookAd ad through AdManager, using the _post ad layouts. formatDate turns the item's
 * timestamp, given in seconds, into a day-month-year string.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MediaListItemBinding;
import app.ui.config.AdManager;
import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.gson.Media;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list, held by reference; the row count, the view types and all bound data are
     * read from it at call time.
     */
    ArrayList<Media> medias;
    AppConfig config;

    public MediaAdapter(Context context, ArrayList<Media> medias) {
        config = AppConfig.getInstance();
        this.context = context;
        this.medias = medias;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each Media item; onCreateViewHolder and onBindViewHolder both
        // compare it with config.TYPE_MOVIE.
        return medias.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == config.TYPE_MOVIE) {
            // attachToParent is false because RecyclerView attaches the row view itself.
            MediaListItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.media_list_item,
                    parent, false);
            return new MediaViewHolder(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is checked again before the cast, so only rows built as MediaViewHolder are
        // bound.
        if (getItemViewType(position) == config.TYPE_MOVIE) {
            ((MediaViewHolder) holder).bind(position);
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        MediaListItemBinding binding;

        public MediaViewHolder(MediaListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Set in code so the thumbnail fills its square box by cropping instead of
            // letterboxing.
            this.binding.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // sizes are scaled from a 720x1280 reference screen
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (config.screenHeight * 200) / 1280);
            // Integer division truncates. On a 1080x1920 screen the row is 1920*200/1280 = 300 px
            // tall, the vertical margins are 7 px, and the side margins are 1080*10/720 = 15 px.
            params.topMargin = params.bottomMargin = (config.screenHeight * 5) / 1280;
            params.leftMargin = params.rightMargin = (config.screenWidth * 10) / 720;

            this.binding.itemLayout.setLayoutParams(params);
            // itemLayout and adContainer share one params object, so an ad occupies the same box
            // as a post row.
            this.binding.adContainer.setLayoutParams(params);

            // screenHeight on both sides keeps the thumbnail square: 1920*180/1280 = 270 px, with
            // 45 px side margins on a 1080-wide screen.
            LinearLayout.LayoutParams paramsThumbnail = new LinearLayout.LayoutParams(
                    (config.screenHeight * 180) / 1280, (config.screenHeight * 180) / 1280);
            paramsThumbnail.leftMargin = (config.screenWidth * 30) / 720;
            paramsThumbnail.rightMargin = (config.screenWidth * 30) / 720;

            this.binding.thumbnailLayout.setLayoutParams(paramsThumbnail);

            // One unit on the 720 reference scale: 1080*1/720 truncates to 1 px, and any screen
            // narrower than 720 px gets no padding at all.
            this.binding.thumbnailLayout.setPadding((config.screenWidth * 1) / 720, (config.screenWidth * 1) / 720,
                    (config.screenWidth * 1) / 720, (config.screenWidth * 1) / 720);

            // One params object serves both icons, so the like and comment icons stay equal
            // squares: 1920*40/1280 = 60 px.
            LinearLayout.LayoutParams paramsLike = new LinearLayout.LayoutParams(
                    (config.screenHeight * 40) / 1280, (config.screenHeight * 40) / 1280);
            paramsLike.rightMargin = (config.screenWidth * 10) / 720;
            this.binding.likeIcon.setLayoutParams(paramsLike);
            this.binding.commentIcon.setLayoutParams(paramsLike);

            // A fixed width for the index column, 1080*50/720 = 75 px on a 1080-wide screen, so
            // the thumbnail after it starts at the same x on every row whatever the index's digit
            // count.
            LinearLayout.LayoutParams paramsIndex = new LinearLayout.LayoutParams((config.screenWidth * 50) / 720,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsIndex.rightMargin = (config.screenWidth * 15) / 720;
            paramsIndex.leftMargin = (config.screenWidth * 25) / 720;
            this.binding.indexText.setLayoutParams(paramsIndex);

            this.binding.indexText.setTypeface(config.typeface);
            // Text sizes are in raw pixels derived from screen width, 42 px on a 1080-wide screen,
            // so the user's font scale is not applied.
            this.binding.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.dateText.setTypeface(config.typeface);
            this.binding.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.likeCountText.setTypeface(config.typeface);
            this.binding.likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);

            this.binding.commentCountText.setTypeface(config.typeface);
            this.binding.commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);
        }

        public void bind(int position) {
            Glide.with(context)
                    .load(medias.get(position).getThumbnailUrl())
                    .centerCrop()
                    .into(binding.thumbnailImage);

            // Appending to a string hands setText text rather than a number, which setText(int)
            // would treat as a resource id.
            binding.likeCountText.setText(medias.get(position).getLikeCount() + "");
            binding.commentCountText.setText(medias.get(position).getCommentCount() + "");
            binding.dateText.setText(formatDate(medias.get(position).getCreatedAt()));

            // position is 0-based, so the first row shows 1.
            binding.indexText.setText((position + 1) + "");
            // ad slot: hidden for premium users, otherwise filled according to the configured ad mode
            if (medias.get(position).isAd()) {
                if (App.isPremium()) {
                    binding.adContainer.setVisibility(View.GONE);
                } else {
                    // modeBoth picks the provider per item. Featured posts try loadUnifiedAd and
                    // then loadFacebookAd, other posts try them in the reverse order, and with
                    // both flags off the ad is cleared and the slot hidden.
                    if (config.adMode == config.modeBoth) {
                        if (medias.get(position).isFeatured()) {
                            if (config.unifiedAdsEnabled) {
                                binding.adContainer.setVisibility(View.VISIBLE);
                                AdManager.getInstance()
                                        .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list_post);
                            } else {
                                if (config.fbAdsEnabled) {
                                    binding.adContainer.setVisibility(View.VISIBLE);
                                    AdManager.getInstance()
                                            .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list_post);
                                } else {
                                    AdManager.getInstance().clearAd(context);
                                    binding.adContainer.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (config.fbAdsEnabled) {
                                binding.adContainer.setVisibility(View.VISIBLE);
                                AdManager.getInstance()
                                        .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list_post);
                            } else {
                                if (config.unifiedAdsEnabled) {
                                    binding.adContainer.setVisibility(View.VISIBLE);
                                    AdManager.getInstance()
                                            .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list_post);
                                } else {
                                    AdManager.getInstance().clearAd(context);
                                    binding.adContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (config.adMode == config.modeUnified) {
                        // modeUnified uses only unifiedAdsEnabled; when that flag is off the ad is
                        // cleared and the slot hidden, whatever fbAdsEnabled holds.
                        if (config.unifiedAdsEnabled) {
                            binding.adContainer.setVisibility(View.VISIBLE);
                            AdManager.getInstance()
                                    .loadUnifiedAd(context, binding.adContainer, R.layout.ad_unified_list_post);
                        } else {
                            AdManager.getInstance().clearAd(context);
                            binding.adContainer.setVisibility(View.GONE);
                        }
                    } else if (config.adMode == config.modeFacebook) {
                        if (config.fbAdsEnabled) {
                            binding.adContainer.setVisibility(View.VISIBLE);
                            AdManager.getInstance()
                                    .loadFacebookAd(context, binding.adContainer, R.layout.ad_fb_list_post);
                        } else {
                            // In this adapter a disabled fbAdsEnabled in modeFacebook clears the
                            // ad and hides the slot.
                            AdManager.getInstance().clearAd(context);
                            binding.adContainer.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Non-ad rows hide the container on every bind, because a recycled holder may
                // still show an ad from an earlier position.
                binding.adContainer.setVisibility(View.GONE);
            }
        }
    }

    // created_at is given in seconds
    private String formatDate(long created_at) {
        // The Calendar takes the device's default time zone, so the same timestamp can show a
        // different day on devices in different zones.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Converts seconds to milliseconds in long arithmetic: 1,500,000,000 s becomes
        // 1,500,000,000,000 ms.
        cal.setTimeInMillis(created_at * 1000L);
        // The pattern gives a two-digit day, a two-digit month and a four-digit year, joined by
        // hyphens.
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }
}
