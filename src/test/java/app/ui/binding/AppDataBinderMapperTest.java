/*
 * Exercises the app's binding mapper two ways under Robolectric. First it goes through
 * DataBindingUtil, which inflates the layout and hands its root to the binding mapper. Then it
 * calls AppDataBinderMapper.getDataBinder directly, with a null component and a bare FrameLayout
 * tagged for a different layout.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.rentavo.analyzer.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataBinderMapperTest {

    // A layout inflated through DataBindingUtil comes with its binding; a root whose tag names
    // another layout is refused.
    @Test
    public void layoutsBindThroughTheirRootTag() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // attachToParent is false, so the layout's own root is bound rather than the parent's last
        // child. The parent only lends its context and layout params.
        MediaListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.media_list_item, parent, false);
        assertEquals(R.id.like_count_text, binding.likeCountText.getId());

        View wrong = new FrameLayout(parent.getContext());
        wrong.setTag("layout/friends_list_item_0");
        assertThrows(IllegalArgumentException.class,
                () -> new AppDataBinderMapper().getDataBinder(null, wrong, R.layout.media_list_item));
    }
}
