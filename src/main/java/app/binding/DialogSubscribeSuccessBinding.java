/*
 * Wraps the dialog_subscribe_success layout, whose root is a LinearLayout, and exposes no child
 * views. Both inflate overloads end in bind, which only checks the root and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.inapp.cross.stitch.R;

public final class DialogSubscribeSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogSubscribeSuccessBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the LinearLayout root as the return value, so bind can cast it. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_subscribe_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeSuccessBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation performed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new DialogSubscribeSuccessBinding((LinearLayout) rootView);
  }
}
