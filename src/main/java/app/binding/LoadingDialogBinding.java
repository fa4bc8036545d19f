/*
 * Binds the loading dialog layout, pairing its text view with a Lottie animation view under a
 * LinearLayout root. inflate produces a detached tree, adds it to the parent on request and passes
 * it to bind. bind requires both children and fails fast when either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.inapp.cross.stitch.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LottieAnimationView lottieLoading;

  private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingText,
      @NonNull LottieAnimationView lottieLoading) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.lottieLoading = lottieLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a non-null parent only supplies layout params here. The
    // optional addView that follows is the only step that attaches the view.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_text;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      // Lookups run in declaration order, so a layout missing both views reports loading_text,
      // never lottie_loading.
      LottieAnimationView lottieLoading =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout. Any other root type throws
      // ClassCastException, even after all children were found.
      return new LoadingDialogBinding((LinearLayout) rootView, loadingText, lottieLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
