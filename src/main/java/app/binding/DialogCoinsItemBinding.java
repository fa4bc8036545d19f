/*
 * Binds the item_dialog_coins layout, a ConstraintLayout root, to typed fields for the coins,
 * discount, price, level and mask views. inflate creates the view, optionally adds it to the
 * parent, and hands it to bind. bind checks each required child in a fixed order and throws on the
 * first one absent. dividerLine is the one exception: it is looked up but never checked, so it may
 * be null while every other field is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

public final class DialogCoinsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView discount;

  /**
   * Null when the inflated layout has no divider_line view, so code using this field must check
   * for null first.
   */
  @Nullable
  public final View dividerLine;

  @NonNull
  public final ImageView level;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView price;

  private DialogCoinsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coins,
      @NonNull TextView discount, @Nullable View dividerLine, @NonNull ImageView level,
      @NonNull View mask, @NonNull TextView price) {
    this.rootView = rootView;
    this.coins = coins;
    this.discount = discount;
    this.dividerLine = dividerLine;
    this.level = level;
    this.mask = mask;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this item's root rather than the parent.
    View root = inflater.inflate(R.layout.item_dialog_coins, parent, false);
    // A true attachToParent requires a non-null parent, which is used here unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinsItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      // The divider line is optional in this layout.
      View dividerLine = ViewBindings.findChildViewById(rootView, R.id.divider_line);
      // The divider lookup never assigns id and never breaks, so a missing divider cannot reach
      // the throw. id is reset here, so a failure further on reports level rather than the stale
      // discount id.
      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // dividerLine is passed through as found, null included; the cast requires the root to be a
      // ConstraintLayout.
      return new DialogCoinsItemBinding((ConstraintLayout) rootView, coins, discount, dividerLine,
          level, mask, price);
    }
    // For example, with coins and discount present and level absent, id holds R.id.level here, so
    // the message names id/level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
