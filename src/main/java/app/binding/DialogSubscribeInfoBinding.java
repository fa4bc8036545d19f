/*
 * Holds typed references to the views of the dialog_subscribe_info layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and pass its root to bind. bind
 * finds thirteen required children in a fixed order and only then calls the private constructor,
 * so each public field is non-null. A missing child makes bind throw with that child's resource
 * name instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

public final class DialogSubscribeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView subManager;

  @NonNull
  public final TextView subMsg1;

  @NonNull
  public final TextView subMsg2;

  @NonNull
  public final TextView subTitle1;

  @NonNull
  public final TextView subTitle2;

  /**
   * Stored from the constructor parameter subscribe2, matching the local variable used in bind.
   */
  @NonNull
  public final ConstraintLayout subscribe;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Private; bind is the only caller, and it passes views already confirmed non-null.
   */
  private DialogSubscribeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView img, @NonNull ScrollView scrollView, @NonNull TextView sub,
      @NonNull TextView subManager, @NonNull TextView subMsg1, @NonNull TextView subMsg2,
      @NonNull TextView subTitle1, @NonNull TextView subTitle2,
      @NonNull ConstraintLayout subscribe2, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.close = close;
    this.img = img;
    this.scrollView = scrollView;
    this.sub = sub;
    this.subManager = subManager;
    this.subMsg1 = subMsg1;
    this.subMsg2 = subMsg2;
    this.subTitle1 = subTitle1;
    this.subTitle2 = subTitle2;
    this.subscribe = subscribe2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts. Attachment is
    // done by addView, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.dialog_subscribe_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still naming the missing view. For example, if sub is
    // missing, close, img and scroll_view pass, id equals R.id.sub, and sub_manager onward is not
    // searched.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The result is cast to ScrollView on assignment, so a view with this id but another class
      // throws ClassCastException instead of breaking out.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_manager;
      TextView subManager = ViewBindings.findChildViewById(rootView, id);
      if (subManager == null) {
        break missingId;
      }

      id = R.id.sub_msg1;
      TextView subMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (subMsg1 == null) {
        break missingId;
      }

      id = R.id.sub_msg2;
      TextView subMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (subMsg2 == null) {
        break missingId;
      }

      id = R.id.sub_title1;
      TextView subTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.sub_title2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.subscribe;
      ConstraintLayout subscribe2 = ViewBindings.findChildViewById(rootView, id);
      if (subscribe2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The id constant is read from the com.facebook R class rather than the app's own R, but the
      // search still runs below this layout's root.
      id = com.facebook.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogSubscribeInfoBinding((ConstraintLayout) rootView, close, img, scrollView, sub,
          subManager, subMsg1, subMsg2, subTitle1, subTitle2, subscribe2, text1, text2, text3);
    }
    // getResourceName gives the package:type/name form, or throws Resources.NotFoundException if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
