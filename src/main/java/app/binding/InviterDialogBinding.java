/*
 * Binds the inviter dialog layout, whose LinearLayout root holds three text views: banner, cancel
 * and msg. inflate creates the tree detached, adds it to the given parent if asked, then delegates
 * to bind. bind looks the children up in a fixed order and returns a binding only when all three
 * exist.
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

import com.inapp.cross.stitch.R;

public final class InviterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banner;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView msg;

  private InviterDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView banner,
      @NonNull TextView cancel, @NonNull TextView msg) {
    this.rootView = rootView;
    this.banner = banner;
    this.cancel = cancel;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_inviter, parent, false);
    // The parent is dereferenced when attachToParent is true, so callers must pass a non-null
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviterDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      TextView banner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      return new InviterDialogBinding((LinearLayout) rootView, banner, cancel, msg);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if banner is present and cancel is absent, the reported name ends in id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
