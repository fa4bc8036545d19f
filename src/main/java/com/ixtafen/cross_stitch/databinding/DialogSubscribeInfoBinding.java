/*
 * Gives typed access to thirteen views of the dialog_subscribe_info layout, under a
 * ConstraintLayout root: two ImageViews, a ScrollView, a nested ConstraintLayout and nine
 * TextViews. Callers either inflate, which builds the tree and then binds it, or call bind on a
 * tree they already hold. bind checks each view in a fixed order and throws for the first one
 * absent, so every public field is non-null once the binding exists.
 */
package com.ixtafen.cross_stitch.databinding;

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

import com.ixtafen.cross_stitch.R;

public final class DialogSubscribeInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView img;

  /**
   * Typed ScrollView, so a view with ID scroll_view of another type makes bind fail with
   * ClassCastException rather than a missing-view error.
   */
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
   * A ConstraintLayout found below the root, separate from rootView even though both have that
   * type.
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
   * Private, so only bind creates instances, and only after all thirteen views are found.
   */
  private DialogSubscribeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView img, @NonNull ScrollView scrollView, @NonNull TextView sub,
      @NonNull TextView subManager, @NonNull TextView subMsg1, @NonNull TextView subMsg2,
      @NonNull TextView subTitle1, @NonNull TextView subTitle2, @NonNull ConstraintLayout subscribe,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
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
    this.subscribe = subscribe;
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
    // Passes no parent, so the root's layout_ attributes give no layout params until a container
    // sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent, if given, only shapes the root's layout params.
    // addView attaches afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscribe_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookup order follows the fields. If sub_manager is missing, close, img, scroll_view and sub
    // are found first, and the remaining eight IDs are never searched.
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
      ConstraintLayout subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a missing child is always reported
      // ahead of a wrong root type.
      return new DialogSubscribeInfoBinding((ConstraintLayout) rootView, close, img, scrollView,
          sub, subManager, subMsg1, subMsg2, subTitle1, subTitle2, subscribe, text1, text2, text3);
    }
    // Only a break reaches this point, leaving id on the first missing view. Its name, such as
    // <package>:id/text3, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
