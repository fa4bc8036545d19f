/*
 * Binds the notification open dialog layout: a LinearLayout root with cancel, positive and message
 * text views plus an AdjustImageView image. inflate yields a detached tree, attaches it on request
 * and calls bind. bind resolves the four children in order and throws on the first one that is
 * missing.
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

import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.inapp.cross.stitch.R;

public final class NotificationOpenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AdjustImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView positive;

  private NotificationOpenBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull AdjustImageView image, @NonNull TextView message, @NonNull TextView positive) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.image = image;
    this.message = message;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification_open, parent, false);
    // parent is dereferenced only when attachToParent is true, so a null parent is acceptable only
    // when the flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationOpenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The layout ids img and msg feed the image and message fields. The field names differ from
      // the ids, so search the layout by id, not by field name.
      id = R.id.img;
      AdjustImageView image = (AdjustImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // All four children are non-null at this point, which the @NonNull fields rely on. The root
      // cast is the last step that can still fail.
      return new NotificationOpenBinding((LinearLayout) rootView, cancel, image, message, positive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
