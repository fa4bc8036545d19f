/*
 * Holds typed references to the views of the activity_group layout, whose root is a
 * CoordinatorLayout. Either inflate overload inflates the layout and hands its root to bind. bind
 * looks up twelve child views by ID and builds an instance through the private constructor only if
 * every one is found. A missing child ends binding with a NullPointerException naming that ID, so
 * an instance never holds a null view. Callers read the public final fields and use getRoot as the
 * view to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CategoryImageView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.inapp.cross.stitch.R;

/**
 * Final class with a private constructor, so instances come only from bind or from the inflate
 * overloads that call it.
 */
@SuppressWarnings("all")
public final class ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdBgView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView buy;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final CategoryImageView img;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView pictureNum;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final View topShadow;

  private ActivityGroupBinding(@NonNull CoordinatorLayout rootView, @NonNull AdBgView banner,
      @NonNull FrameLayout bannerContainer, @NonNull TextView buy,
      @NonNull ConstraintLayout footer, @NonNull CategoryImageView img,
      @NonNull TextView nameText, @NonNull TextView pictureNum, @NonNull TextView priceText,
      @NonNull RecyclerView recycleView, @NonNull Toolbar toolBar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull View topShadow) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.buy = buy;
    this.footer = footer;
    this.img = img;
    this.nameText = nameText;
    this.pictureNum = pictureNum;
    this.priceText = priceText;
    this.recycleView = recycleView;
    this.toolBar = toolBar;
    this.toolbarLayout = toolbarLayout;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. The parent is still used to
    // build the root's layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.banner_bg;
      AdBgView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.img;
      CategoryImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.picture_num;
      TextView pictureNum = ViewBindings.findChildViewById(rootView, id);
      if (pictureNum == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      // All twelve lookups have succeeded at this point, and only now is the root cast to its
      // concrete type.
      return new ActivityGroupBinding((CoordinatorLayout) rootView, banner, bannerContainer, buy,
          footer, img, nameText, pictureNum, priceText, recycleView, toolBar, toolbarLayout,
          topShadow);
    }
    // Turns the ID left in id into its resource name for the message. For example, if both buy and
    // footer are absent, buy is checked first, so its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
