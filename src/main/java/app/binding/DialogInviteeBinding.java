/*
 * Binds the dialog_invitee layout. Its LinearLayout root holds a banner TextView, two message
 * TextViews, a price TextView and a nested LinearLayout named positive. inflate passes its root to
 * bind, which checks the five children in the order banner, msg_1, msg_2, positive, price. The
 * first one not found is named in a NullPointerException.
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

public final class DialogInviteeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banner;

  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  /**
   * Unlike the other named children, this one is a LinearLayout container rather than a TextView,
   * so the lookup below is assigned to that type.
   */
  @NonNull
  public final LinearLayout positive;

  @NonNull
  public final TextView price;

  private DialogInviteeBinding(@NonNull LinearLayout rootView, @NonNull TextView banner,
      @NonNull TextView msg1, @NonNull TextView msg2, @NonNull LinearLayout positive,
      @NonNull TextView price) {
    this.rootView = rootView;
    this.banner = banner;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.positive = positive;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root. When attachToParent is true the
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_invitee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.msg_1;
      TextView msg1 = ViewBindings.findChildViewById(rootView, id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.msg_2;
      TextView msg2 = ViewBindings.findChildViewById(rootView, id);
      if (msg2 == null) {
        break missingId;
      }

      id = R.id.positive;
      LinearLayout positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Needs a LinearLayout root and all five views found. A root of another type throws
      // ClassCastException.
      return new DialogInviteeBinding((LinearLayout) rootView, banner, msg1, msg2, positive, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
