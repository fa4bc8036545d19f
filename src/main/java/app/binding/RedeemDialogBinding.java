/*
 * Gives the redeem dialog typed access to its four required views. inflate creates the layout and
 * passes its root to bind, which finds each child by id in turn and either returns a binding or
 * throws at the first absent view. The fields are final and set once in the private constructor,
 * so a binding always refers to the views of the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

/**
 * Holds the views of R.layout.dialog_redeem that app.dialog.RedeemDialog uses: the close and
 * redeem buttons, the Facebook page button and the code input.
 */
public final class RedeemDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView redeem;

  private RedeemDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull ImageView facebook, @NonNull EditText input, @NonNull TextView redeem) {
    this.rootView = rootView;
    this.close = close;
    this.facebook = facebook;
    this.input = input;
    this.redeem = redeem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root, which is what bind and getRoot
    // expect; the explicit addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.dialog_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.redeem;
      TextView redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns; a layout with another root
      // type fails here.
      return new RedeemDialogBinding((LinearLayout) rootView, close, facebook, input, redeem);
    }
    // The lookups run close, image button, input, redeem. When several views are absent, the
    // message therefore names only the earliest of them in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
