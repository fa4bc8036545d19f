/*
 * Binds the dialog_get_coins_animator layout: a LinearLayout root holding a Lottie animation view
 * and two TextViews. inflate builds the view tree and hands its root to bind. bind checks the
 * three children in the order animation_view, coins_text, positive and throws a
 * NullPointerException naming the first one that is absent.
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

public final class DialogGetCoinsAnimatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView positive;

  private DialogGetCoinsAnimatorBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView coinsText,
      @NonNull TextView positive) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.coinsText = coinsText;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetCoinsAnimatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetCoinsAnimatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value. A given parent still supplies
    // layout params, and addView then attaches the root if asked.
    View root = inflater.inflate(R.layout.dialog_get_coins_animator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetCoinsAnimatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // All three lookups succeeded here. The cast throws ClassCastException if the view passed to
      // bind is not a LinearLayout.
      return new DialogGetCoinsAnimatorBinding((LinearLayout) rootView, animationView, coinsText,
          positive);
    }
    // id still holds the last id assigned. For example, if coins_text is missing, the message ends
    // with its resource name in package:id/coins_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
