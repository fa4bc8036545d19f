/*
 * Holds typed references to the four views of the festival layout under its ConstraintLayout root.
 * The inflate overloads build the tree and hand the root to bind. bind looks up goals, pager,
 * pagerP and rewards in that order and builds the object only when all four are found. Otherwise
 * it throws a NullPointerException naming the first ID that was absent.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.festivity.FestivalFrameLayout;

public final class ActivityFestivalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goals;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FestivalFrameLayout pagerP;

  @NonNull
  public final TextView rewards;

  private ActivityFestivalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView goals,
      @NonNull ViewPager2 pager, @NonNull FestivalFrameLayout pagerP,
      @NonNull TextView rewards) {
    this.rootView = rootView;
    this.goals = goals;
    this.pager = pager;
    this.pagerP = pagerP;
    this.rewards = rewards;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFestivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFestivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The root is added to the parent only when attachToParent is
    // true, and a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.activity_festival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFestivalBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the lookup that failed. For example, if pager
    // is missing, the message names R.id.pager and rewards is never searched for.
    missingId: {
      id = R.id.goals;
      TextView goals = ViewBindings.findChildViewById(rootView, id);
      if (goals == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_p;
      FestivalFrameLayout pagerP = ViewBindings.findChildViewById(rootView, id);
      if (pagerP == null) {
        break missingId;
      }

      id = R.id.rewards;
      TextView rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws a ClassCastException if the layout's root is
      // another type, even after all four children were found.
      return new ActivityFestivalBinding((ConstraintLayout) rootView, goals, pager, pagerP,
          rewards);
    }
    // Runs only after a break, and turns the failing numeric ID into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
