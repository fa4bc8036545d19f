/*
 * Binds R.layout.activity_purchase: inflate builds the tree, bind finds the empty-state layout,
 * the list and the toolbar by id, and the constructor stores them. Every public field is non-null
 * once bind returns, since each required lookup either succeeds or makes bind throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inapp.cross.stitch.R;

public final class PurchaseActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noPurchased;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Toolbar toolBar;

  /**
   * rootView and content receive the same object from bind, so getRoot() and content refer to one
   * ConstraintLayout.
   */
  private PurchaseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noPurchased, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout content, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.noPurchased = noPurchased;
    this.recycleView = recycleView;
    this.content = content;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the layout params; the root is attached below, and only if attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_purchased;
      LinearLayout noPurchased = ViewBindings.findChildViewById(rootView, id);
      if (noPurchased == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The root layout itself doubles as the content view.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // The cast to ConstraintLayout runs before this lookup, so a root of another type fails with
      // ClassCastException even when tool_bar is also missing.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new PurchaseActivityBinding(content, noPurchased, recycleView, content, toolBar);
    }
    // id still holds the last required id tried, so the message names the first absent one of
    // no_purchased, recycle_view and tool_bar, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
