/*
 * Gives typed access to the views of the activity_splash layout, whose root must be a FrameLayout.
 * inflate creates the tree and forwards its root to bind, which resolves six required children by
 * id in a fixed order and throws on the first one missing. No field is nullable here: every
 * reference handed to the constructor has passed its check, and container is the root itself
 * rather than a child.
 */
package app.binding;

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
import com.inapp.cross.stitch.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout splash;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout loading, @NonNull TextView loadingText, @NonNull ImageView logo,
      @NonNull LottieAnimationView lottieAnimation, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout splash) {
    this.rootView = rootView;
    this.container = container;
    this.loading = loading;
    this.loadingText = loadingText;
    this.logo = logo;
    this.lottieAnimation = lottieAnimation;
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
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Attaching happens after inflating with attachToRoot false, so the view passed to bind is the
    // layout root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken by casting rootView instead of by lookup, since findChildViewById only searches
      // below the root and could not return the root itself. A root that is not a FrameLayout
      // throws ClassCastException here, before any child is checked.
      FrameLayout container = (FrameLayout) rootView;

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
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      // This id comes from another library's R class, not this app's, so the layout must use that
      // id for the bar to be found.
      id = com.facebook.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash;
      FrameLayout splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      // rootView is passed twice, so getRoot() and the container field hold one and the same view.
      return new ActivitySplashBinding((FrameLayout) rootView, container, loading, loadingText,
          logo, lottieAnimation, progressBar, splash);
    }
    // id holds the last value assigned before the break, so the message names the first missing
    // view in the order above; a layout lacking both logo and splash reports logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
