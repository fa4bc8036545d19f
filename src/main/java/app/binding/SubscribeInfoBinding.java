/*
 * Binds the activity_subscribe_info layout, a ConstraintLayout root, to typed fields for its
 * image, subscription card, titles, messages, three numbered texts and toolbar. Either inflate
 * overload creates the tree and passes its root to bind. bind looks up every child in declaration
 * order and breaks out at the first null. Because id is assigned before each lookup, the thrown
 * message always names the view that failed. A returned instance therefore has all fourteen fields
 * non-null, including the root. The ids text1 and text3 come from the app's R while text2 comes
 * from com.facebook.R, so the layout must use those exact id values.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

public final class SubscribeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView sub;

  /**
   * A CardView, so the sub_card view must be a CardView or an androidx subclass for the lookup's
   * cast to succeed.
   */
  @NonNull
  public final CardView subCard;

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
   * A ConstraintLayout nested inside the root; it is a separate view from rootView even though
   * both share a type.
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
   * This is the androidx Toolbar, not the platform one, so a layout using the platform class fails
   * the cast during bind.
   */
  @NonNull
  public final Toolbar toolBar;

  private SubscribeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull TextView sub, @NonNull CardView subCard, @NonNull TextView subManager,
      @NonNull TextView subMsg1, @NonNull TextView subMsg2, @NonNull TextView subTitle1,
      @NonNull TextView subTitle2, @NonNull ConstraintLayout subscribe, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.img = img;
    this.sub = sub;
    this.subCard = subCard;
    this.subManager = subManager;
    this.subMsg1 = subMsg1;
    this.subMsg2 = subMsg2;
    this.subTitle1 = subTitle1;
    this.subTitle2 = subTitle2;
    this.subscribe = subscribe;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and false, so root layout_ attributes are not resolved until the view
    // is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the activity root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_subscribe_info, parent, false);
    // A true attachToParent with a null parent fails at the addView call, so the two arguments go
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeInfoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Any break leaves the block with id still set to the failing lookup, while falling through to
    // the return skips the throw entirely.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_card;
      CardView subCard = ViewBindings.findChildViewById(rootView, id);
      if (subCard == null) {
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
      ConstraintLayout subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Unlike text1 and text3, this id is read from com.facebook.R; the layout's view must carry
      // that constant's value or this lookup breaks.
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

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root, and the argument order must follow the
      // constructor, because several parameters share the TextView type and a swap would compile.
      return new SubscribeInfoBinding((ConstraintLayout) rootView, img, sub, subCard, subManager,
          subMsg1, subMsg2, subTitle1, subTitle2, subscribe, text1, text2, text3, toolBar);
    }
    // For example, with img present and sub absent, id holds R.id.sub, so the exception text ends
    // with a name of the form package:id/sub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
