/*
 * Gives typed access to the views of the activity_subscribe layout. inflate builds the tree, and
 * bind resolves each child id and passes the results to the private constructor. Ten of the eleven
 * lookups are required, and the first missing one stops the bind with a NullPointerException
 * naming it. Only diamond may be absent, in which case its field is left null.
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

public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout; bind casts to it only after every required child is found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * The only nullable field. bind does not check this lookup, so callers must null-check before
   * use.
   */
  @Nullable
  public final ImageView diamond;

  @NonNull
  public final TextView monthlySub;

  @NonNull
  public final TextView policy;

  @NonNull
  public final TextView premium;

  @NonNull
  public final TextView restore;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View subInfo;

  @NonNull
  public final TextView terms;

  @NonNull
  public final LinearLayout weeklySub;

  @NonNull
  public final TextView weeklySubTxt;

  @NonNull
  public final TextView weeklySubTxt2;

  @NonNull
  public final TextView yearlySub;

  /**
   * Reached only from bind, after all required lookups have passed.
   */
  private ActivitySubscribeBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @Nullable ImageView diamond, @NonNull TextView monthlySub, @NonNull TextView policy,
      @NonNull TextView premium, @NonNull TextView restore, @NonNull View subInfo,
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
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the root's layout_ attributes are not applied
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the exception below.
    int id;
    // The labeled block gives every failed check one exit to the error path below.
    missingId: {
      // id is reassigned before each lookup, so after a break it names the view that was missing.
      // For example, a tree without restore leaves id at R.id.restore.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.diamond;
      // Deliberately unchecked, so bind continues with diamond null when the tree lacks that id.
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);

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
      View subInfo = ViewBindings.findChildViewById(rootView, id);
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

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivitySubscribeBinding((FrameLayout) rootView, close, diamond, monthlySub,
          policy, premium, restore, subInfo, terms, weeklySub, weeklySubTxt, weeklySubTxt2,
          yearlySub);
    }
    // Reached only via a break; getResourceName turns the saved id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
