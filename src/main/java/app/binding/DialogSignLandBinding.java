/*
 * Binds the dialog_sign_land layout the same way DialogSignBinding binds dialog_sign: a
 * LinearLayout root with a SignFrameLayout found under content and a TextView found under msg.
 * bind throws a NullPointerException naming whichever of the two is missing first, checking
 * content before msg.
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

import com.ixtafen.cross_stitch.widget.SignFrameLayout;
import com.facebook.R;

@SuppressWarnings("all")
public final class DialogSignLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SignFrameLayout content;

  @NonNull
  public final TextView msg;

  private DialogSignLandBinding(@NonNull LinearLayout rootView,
      @NonNull SignFrameLayout content, @NonNull TextView msg) {
    this.rootView = rootView;
    this.content = content;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the fully qualified R for the layout, since the imported R is another class. A parent
    // given here only supplies layout params and is attached below, which requires it to be
    // non-null.
    View root = inflater.inflate(com.inapp.cross.stitch.R.layout.dialog_sign_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignLandBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      // Read from the imported R class rather than com.inapp.cross.stitch.R, so this int is
      // whatever that class defines for content.
      id = R.id.content;
      SignFrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.inapp.cross.stitch.R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type raises ClassCastException.
      return new DialogSignLandBinding((LinearLayout) rootView, content, msg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
