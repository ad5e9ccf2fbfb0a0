/*
 * Holds the activity_ads views, found by id once the layout is inflated: the logo image that
 * AdsActivity loads and makes tappable, and the button that closes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout activity_ads, as the data-binding build generates it.
 */
public class ActivityAdsBinding extends ViewDataBinding {
    public final ImageView logoImage;
    public final Button closeButton;

    public ActivityAdsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        logoImage = root.findViewById(R.id.logo_image);
        closeButton = root.findViewById(R.id.close_button);
    }
}
