/*
 * Gives typed access to twelve views of the dialog_subscribe layout under a FrameLayout root: two
 * ImageViews, one LinearLayout and nine TextViews. Inflation and binding are split, so a caller
 * can inflate fresh or bind a tree it already holds. Both paths end in bind, which looks each view
 * up in declaration order and throws on the first one missing. Every public field is final and
 * non-null once a binding exists.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class DialogSubscribeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to FrameLayout, so the layout's top element must be a
   * FrameLayout or a subclass.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final TextView monthlySub;

  @NonNull
  public final TextView policy;

  @NonNull
  public final TextView premium;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView subInfo;

  @NonNull
  public final TextView terms;

  /**
   * Unlike its TextView neighbours, this field is typed LinearLayout, so the element with ID
   * weekly_sub must be a LinearLayout. Another type fails with ClassCastException inside bind.
   */
  @NonNull
  public final LinearLayout weeklySub;

  @NonNull
  public final TextView weeklySubTxt;

  @NonNull
  public final TextView weeklySubTxt2;

  @NonNull
  public final TextView yearlySub;

  /**
   * Private, so instances come only from bind, after all twelve views are confirmed present.
   */
  private DialogSubscribeBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ImageView diamond, @NonNull TextView monthlySub, @NonNull TextView policy,
      @NonNull TextView premium, @NonNull TextView restore, @NonNull TextView subInfo,
      @NonNull TextView terms, @NonNull LinearLayout weeklySub, @NonNull TextView weeklySubTxt,
      @NonNull TextView weeklySubTxt2, @NonNull TextView yearlySub) {
    this.rootView = rootView;
    this.close = close;
    this.diamond = diamond;
    this.monthlySub = monthlySub;
    this.policy = policy;
    this.premium = premium;
    this.restore = restore;
    this.subInfo = subInfo;
    this.terms = terms;
    this.weeklySub = weeklySub;
    this.weeklySubTxt = weeklySubTxt;
    this.weeklySubTxt2 = weeklySubTxt2;
    this.yearlySub = yearlySub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params, with attach forced to false. The
    // explicit addView then attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Twelve lookups run in alphabetical ID order. With weekly_sub_txt and yearly_sub both absent,
    // the first nine succeed and the break fires at weekly_sub_txt, the only ID reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.monthly_sub;
      TextView monthlySub = ViewBindings.findChildViewById(rootView, id);
      if (monthlySub == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.sub_info;
      TextView subInfo = ViewBindings.findChildViewById(rootView, id);
      if (subInfo == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.weekly_sub;
      LinearLayout weeklySub = ViewBindings.findChildViewById(rootView, id);
      if (weeklySub == null) {
        break missingId;
      }

      id = R.id.weekly_sub_txt;
      TextView weeklySubTxt = ViewBindings.findChildViewById(rootView, id);
      if (weeklySubTxt == null) {
        break missingId;
      }

      id = R.id.weekly_sub_txt2;
      TextView weeklySubTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (weeklySubTxt2 == null) {
        break missingId;
      }

      id = R.id.yearly_sub;
      TextView yearlySub = ViewBindings.findChildViewById(rootView, id);
      if (yearlySub == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The FrameLayout cast comes last, so missing
      // children are reported before a wrong root type.
      return new DialogSubscribeBinding((FrameLayout) rootView, close, diamond, monthlySub, policy,
          premium, restore, subInfo, terms, weeklySub, weeklySubTxt, weeklySubTxt2, yearlySub);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
