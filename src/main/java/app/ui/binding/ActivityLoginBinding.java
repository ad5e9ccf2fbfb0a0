/*
 * Exposes the activity_login WebView, found by id when the binding is built, which LoginActivity
 * configures and points at the sign-in page.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentavo.analyzer.account.R;

/**
 * Binding of layout activity_login, as the data-binding build generates it.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    public final WebView webView;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        webView = root.findViewById(R.id.web_view);
    }
}
