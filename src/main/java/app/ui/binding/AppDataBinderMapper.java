/*
 * Resolves data-binding classes for this module's layouts. A static table maps each R.layout id to
 * a small local index, and getDataBinder checks the inflated root view's tag before constructing
 * the matching binding class. A layout id missing from the table gives null. The single-view
 * lookup is the only one that builds bindings; the array variant only validates the first tag.
 * collectDependencies names the androidx base-adapters mapper, so the data-binding framework
 * consults it as well.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityAdsBinding;
import app.ui.binding.ActivityFollowerBinding;
import app.ui.binding.ActivityLoginBinding;
import app.ui.binding.ActivityMainBinding;
import app.ui.binding.ActivityPurchaseBinding;
import app.ui.binding.ActivityStartBinding;
import app.ui.binding.ActivityWebBinding;
import app.ui.binding.EngagementFragmentBinding;
import app.ui.binding.FragMainBinding;
import app.ui.binding.FriendsListItemBinding;
import app.ui.binding.MediaFragmentBinding;
import app.ui.binding.MediaListItemBinding;
import app.ui.binding.NavigationBinding;

import com.rentavo.analyzer.account.R;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * The initial capacity of 13 matches the 13 entries below. Keys are layout resource ids, and the
   * values 1 to 13 select a case in getDataBinder.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(13);

  static {
    layoutIds.put(R.layout.activity_ads, 1);
    layoutIds.put(R.layout.activity_follower, 2);
    layoutIds.put(R.layout.activity_login, 3);
    layoutIds.put(R.layout.activity_main, 4);
    layoutIds.put(R.layout.activity_purchase, 5);
    layoutIds.put(R.layout.activity_start, 6);
    layoutIds.put(R.layout.activity_web, 7);
    layoutIds.put(R.layout.engagement_fragment, 8);
    layoutIds.put(R.layout.frag_main, 9);
    layoutIds.put(R.layout.friends_list_item, 10);
    layoutIds.put(R.layout.media_fragment, 11);
    layoutIds.put(R.layout.media_list_item, 12);
    layoutIds.put(R.layout.navigation, 13);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which fails the > 0 test, so a layout
    // outside the table falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view from a listed layout must carry a tag; a null tag throws before any case is tried.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts exactly one tag, built as layout/, the layout name and _0. Any other
          // tag throws IllegalArgumentException naming the tag received, so a root inflated from a
          // different layout is rejected.
          if("layout/activity_ads_0".equals(tag)) {
            return new ActivityAdsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ads is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_follower_0".equals(tag)) {
            return new ActivityFollowerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follower is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_purchase_0".equals(tag)) {
            return new ActivityPurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/engagement_fragment_0".equals(tag)) {
            return new EngagementFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for engagement_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/frag_main_0".equals(tag)) {
            return new FragMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_main is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/friends_list_item_0".equals(tag)) {
            return new FriendsListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for friends_list_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/media_fragment_0".equals(tag)) {
            return new MediaFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_fragment is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/media_list_item_0".equals(tag)) {
            return new MediaListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_list_item is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/navigation_0".equals(tag)) {
            return new NavigationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. After that check this method returns null for every
      // layout id, including those in the table.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding the androidx base-adapters mapper, so the framework also consults
    // that mapper when resolving a binding.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
