/*
 * Wraps the festival_rewards_pager layout, whose root must be a ConstraintLayout and which has no
 * child views to bind, so only the root is kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.inapp.cross.stitch.R;

public final class FestivalRewardsPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FestivalRewardsPagerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FestivalRewardsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than the parent because attachToRoot is false;
    // attaching, when requested, happens on the next line.
    View root = inflater.inflate(R.layout.festival_rewards_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FestivalRewardsPagerBinding bind(@NonNull View rootView) {
    // The only argument check here: bind does no child lookups, so a null root is caught by this
    // explicit test, and a root of another type by the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FestivalRewardsPagerBinding((ConstraintLayout) rootView);
  }
}
