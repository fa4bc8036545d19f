/*
 * Holds typed references to the views of the coin store layout, so callers can reach each view
 * without looking it up again. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required child by ID and builds the object only if every one is found.
 * The first ID that is not found ends the lookups and is reported in a NullPointerException. Every
 * field is final and set once in the constructor, so a binding keeps pointing at the views of the
 * one tree it was made from.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CoinStoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView header;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView remainCoins;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private CoinStoreBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView balance,
      @NonNull FrameLayout bannerContainer, @NonNull ImageView header,
      @NonNull CoordinatorLayout mainContent, @NonNull RecyclerView recyclerView,
      @NonNull TextView remainCoins, @NonNull Toolbar toolBar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.balance = balance;
    this.bannerContainer = bannerContainer;
    this.header = header;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
    this.remainCoins = remainCoins;
    this.toolBar = toolBar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static CoinStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can use it for layout params; attaching happens in
    // the next step. With attachToParent true, a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_coins_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinStoreBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that failed.
    // For example, if header is absent, id equals R.id.header at the break, so the message names
    // header and not an earlier view.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // mainContent is not looked up. It is the root view itself, so it and getRoot() return the
      // same object. A root that is not a CoordinatorLayout fails this cast with a
      // ClassCastException before any later lookup runs.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remain_coins;
      TextView remainCoins = ViewBindings.findChildViewById(rootView, id);
      if (remainCoins == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new CoinStoreBinding((CoordinatorLayout) rootView, balance, bannerContainer,
          header, mainContent, recyclerView, remainCoins, toolBar, toolbarLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
