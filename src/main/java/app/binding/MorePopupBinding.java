/*
 * Binds the more popup layout, whose root is a ScaleCardView holding five text actions: delete,
 * new, save, share and sync. inflate creates the card detached, adds it to a parent if asked and
 * passes it to bind. bind finds each action by id in that order. It exposes the root twice,
 * through getRoot and as rootCard.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.ScaleCardView;
import com.inapp.cross.stitch.R;

public final class MorePopupBinding implements ViewBinding {
  @NonNull
  private final ScaleCardView rootView;

  @NonNull
  public final TextView moreDelete;

  @NonNull
  public final TextView moreNew;

  @NonNull
  public final TextView moreSave;

  @NonNull
  public final TextView moreShare;

  @NonNull
  public final TextView moreSync;

  /**
   * Same object as rootView. The root card needs no separate child lookup and is exposed publicly
   * under this name.
   */
  @NonNull
  public final ScaleCardView rootCard;

  private MorePopupBinding(@NonNull ScaleCardView rootView, @NonNull TextView moreDelete,
      @NonNull TextView moreNew, @NonNull TextView moreSave, @NonNull TextView moreShare,
      @NonNull TextView moreSync, @NonNull ScaleCardView rootCard) {
    this.rootView = rootView;
    this.moreDelete = moreDelete;
    this.moreNew = moreNew;
    this.moreSave = moreSave;
    this.moreShare = moreShare;
    this.moreSync = moreSync;
    this.rootCard = rootCard;
  }

  @Override
  @NonNull
  public ScaleCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot stops the inflater from attaching the card. A non-null parent
    // still provides its layout params.
    View root = inflater.inflate(R.layout.popup_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorePopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.more_delete;
      TextView moreDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreDelete == null) {
        break missingId;
      }

      id = R.id.more_new;
      TextView moreNew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreNew == null) {
        break missingId;
      }

      id = R.id.more_save;
      TextView moreSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreSave == null) {
        break missingId;
      }

      id = R.id.more_share;
      TextView moreShare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreShare == null) {
        break missingId;
      }

      id = R.id.more_sync;
      TextView moreSync = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreSync == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks below the
      // root. A root of any other type throws ClassCastException here.
      ScaleCardView rootCard = (ScaleCardView) rootView;
      return new MorePopupBinding(rootCard, moreDelete, moreNew, moreSave, moreShare,
          moreSync, rootCard);
    }
    // Reached only through a break, so id is the first of the five text ids whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
