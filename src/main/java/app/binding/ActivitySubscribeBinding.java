/*
 * Binds the views of the activity_subscribe layout, a FrameLayout root with eleven required
 * children and one optional one. inflate builds the tree, and bind looks up each child by id in
 * declaration order. It throws NullPointerException with the resource name of the first required
 * view that is not found. The diamond image is the only lookup kept without a check, so it is the
 * one field that may be null. Callers receive the finished object and reach the views through its
 * public final fields.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * The view bind received, kept as a FrameLayout for getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * May be null: bind stores the diamond lookup without checking it, so a layout without that id
   * still binds.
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
   * Called only from bind, once every required lookup has returned a view.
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
    // Without a parent, the root gets no LayoutParams from the inflater and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back; attaching is then
    // done by hand when asked.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the diamond image is optional.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.diamond;
      // No null check here, unlike every other lookup in this method.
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
      // Typed as a plain View, so any widget with the sub_info id satisfies the lookup, but
      // callers get only View methods without a cast.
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
      // Lookups search every level below the root, so these text views may sit inside weekly_sub
      // or anywhere else in the tree.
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

      // Throws ClassCastException if the layout root is not a FrameLayout, even after all children
      // were found.
      return new ActivitySubscribeBinding((FrameLayout) rootView, close, diamond, monthlySub,
          policy, premium, restore, subInfo, terms, weeklySub, weeklySubTxt, weeklySubTxt2,
          yearlySub);
    }
    // id still holds the failing lookup's value; with both policy and terms absent, the policy
    // check runs first and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
