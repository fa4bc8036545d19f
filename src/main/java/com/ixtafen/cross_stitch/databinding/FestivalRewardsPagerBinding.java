/*
 * Gives typed access to the root ConstraintLayout of festival_rewards_pager and to no child views.
 * Both inflate overloads end in bind, which checks the root for null and casts it; bind on its own
 * serves trees inflated elsewhere.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtafen.cross_stitch.R;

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
  public static FestivalRewardsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FestivalRewardsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.festival_rewards_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FestivalRewardsPagerBinding bind(@NonNull View rootView) {
    // Fails here with the message "rootView" rather than building a binding whose root is null,
    // since casting null to ConstraintLayout would not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FestivalRewardsPagerBinding((ConstraintLayout) rootView);
  }
}
