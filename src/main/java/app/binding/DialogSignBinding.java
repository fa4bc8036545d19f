/*
 * Binds the dialog_sign layout, a LinearLayout root holding a SignFrameLayout and a TextView.
 * inflate loads the layout, and bind looks up both children. If either is absent, bind throws a
 * NullPointerException with the missing ID's name.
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
public final class DialogSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SignFrameLayout content;

  @NonNull
  public final TextView msg;

  private DialogSignBinding(@NonNull LinearLayout rootView, @NonNull SignFrameLayout content,
      @NonNull TextView msg) {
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
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the fully qualified R class because the imported R is a different one. Attaching is
    // left to addView below, which needs a non-null parent.
    View root = inflater.inflate(com.inapp.cross.stitch.R.layout.dialog_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      // This ID comes from the R class imported at the top, while the layout and msg IDs come from
      // com.inapp.cross.stitch.R. The lookup uses whatever int the imported class holds for
      // content.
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

      // Both children were found, and the root must be a LinearLayout for this cast.
      return new DialogSignBinding((LinearLayout) rootView, content, msg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
