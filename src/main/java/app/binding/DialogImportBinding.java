/*
 * Binds the dialog_import layout, a ConstraintLayout with thirteen required children: TextViews,
 * two AdjustImageViews, an ImageView and a constraint Barrier. Either inflate overload builds the
 * tree and passes its root to bind. bind resolves each child by id in the order written there and
 * builds the binding only when all thirteen are found. The first missing child stops the search
 * and is reported in a NullPointerException, so later children are never looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.inapp.cross.stitch.R;

public final class DialogImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCoins;

  @NonNull
  public final TextView balance;

  /**
   * The Barrier is a ConstraintLayout helper. It is bound like the other views and must be
   * present, or bind throws.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView freeImport;

  @NonNull
  public final AdjustImageView img;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView subCancel;

  @NonNull
  public final TextView tipMsg;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final AdjustImageView topBarBg;

  @NonNull
  public final TextView totalCoins;

  /**
   * Receives only views that bind has already checked for null. The constructor is private, so
   * bind is the only way to create an instance.
   */
  private DialogImportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addCoins,
      @NonNull TextView balance, @NonNull Barrier barrier, @NonNull TextView cancel,
      @NonNull TextView freeImport, @NonNull AdjustImageView img, @NonNull TextView price,
      @NonNull TextView sub, @NonNull TextView subCancel, @NonNull TextView tipMsg,
      @NonNull TextView tipTitle, @NonNull AdjustImageView topBarBg,
      @NonNull TextView totalCoins) {
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.balance = balance;
    this.barrier = barrier;
    this.cancel = cancel;
    this.freeImport = freeImport;
    this.img = img;
    this.price = price;
    this.sub = sub;
    this.subCancel = subCancel;
    this.tipMsg = tipMsg;
    this.tipTitle = tipTitle;
    this.topBarBg = topBarBg;
    this.totalCoins = totalCoins;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root is left detached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself rather than the parent, and bind
    // needs that root to search from. Attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_coins;
      ImageView addCoins = ViewBindings.findChildViewById(rootView, id);
      if (addCoins == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Each lookup is typed by its assignment. A view with this id but an incompatible class
      // fails here with ClassCastException, not with the missing-view error.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.free_import;
      TextView freeImport = ViewBindings.findChildViewById(rootView, id);
      if (freeImport == null) {
        break missingId;
      }

      id = R.id.img;
      AdjustImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_cancel;
      TextView subCancel = ViewBindings.findChildViewById(rootView, id);
      if (subCancel == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      TextView tipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.top_bar_bg;
      AdjustImageView topBarBg = ViewBindings.findChildViewById(rootView, id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.total_coins;
      TextView totalCoins = ViewBindings.findChildViewById(rootView, id);
      if (totalCoins == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views. The root cast requires the inflated
      // or supplied view to be a ConstraintLayout.
      return new DialogImportBinding((ConstraintLayout) rootView, addCoins, balance, barrier, cancel,
          freeImport, img, price, sub, subCancel, tipMsg, tipTitle, topBarBg, totalCoins);
    }
    // Example: if tip_msg is missing, id was last set to R.id.tip_msg, and getResourceName turns
    // it into a package:id/tip_msg name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
