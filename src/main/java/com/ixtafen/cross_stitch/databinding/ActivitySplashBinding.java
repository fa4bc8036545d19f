/*
 * Gives typed access to the views of the activity_splash layout. inflate builds the tree and hands
 * it to bind, which requires all six children it looks up. Unlike the other bindings, homeRoot is
 * not found by id: it is the root view itself, so homeRoot and getRoot() return the same
 * FrameLayout. Any missing child aborts the bind with a NullPointerException that names it.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.cross_stitch.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homeRoot;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout splash;

  /**
   * Called only from bind, once every child lookup has succeeded.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout homeRoot,
      @NonNull LinearLayout loading, @NonNull TextView loadingText, @NonNull ImageView logo,
      @NonNull LottieAnimationView lottie, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout splash) {
    this.rootView = rootView;
    this.homeRoot = homeRoot;
    this.loading = loading;
    this.loadingText = loadingText;
    this.logo = logo;
    this.lottie = lottie;
    this.progressBar = progressBar;
    this.splash = splash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the result is the layout root; attaching, if
    // requested, happens next by hand.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the exception below.
    int id;
    missingId: {
      // This cast runs first, so a root that is not a FrameLayout throws ClassCastException before
      // any child is looked up.
      FrameLayout homeRoot = (FrameLayout) rootView;

      // Lookups run in field order, and the first absent id is the one reported.
      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash;
      FrameLayout splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as homeRoot.
      return new ActivitySplashBinding((FrameLayout) rootView, homeRoot, loading, loadingText,
          logo, lottie, progressBar, splash);
    }
    // id still holds the lookup that failed, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
