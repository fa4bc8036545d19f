/*
 * Binds the fragment_left_menu layout, rooted in a ScrollView, and exposes twenty-six of its child
 * views as public final fields. These are typed as TextView, ImageView, AppCompatImageView,
 * ConstraintLayout, plain View, MenuText and SyncRotateView. inflate creates the view tree and
 * forwards it to bind. bind resolves every ID in alphabetical order and only then constructs the
 * binding. A missing view ends the search at that ID and raises a NullPointerException carrying
 * its resource name, so the lookups after it never run.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.MenuText;
import com.ixtafen.cross_stitch.widget.SyncRotateView;

public final class FragmentLeftMenuBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot hands callers the scroll container itself rather than its
   * content.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addCoins;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView coins;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView menuDailyBonus;

  @NonNull
  public final TextView menuFeedback;

  /**
   * menuGallery, menuHome and menuPurchased are typed as MenuText, unlike the other menu entries,
   * so callers can use MenuText members on them without a cast.
   */
  @NonNull
  public final MenuText menuGallery;

  @NonNull
  public final MenuText menuHome;

  @NonNull
  public final TextView menuImport;

  @NonNull
  public final TextView menuInvite;

  @NonNull
  public final TextView menuPolicy;

  @NonNull
  public final MenuText menuPurchased;

  @NonNull
  public final TextView menuRate;

  @NonNull
  public final TextView menuRedeem;

  @NonNull
  public final TextView menuSub;

  @NonNull
  public final TextView menuSync;

  @NonNull
  public final TextView menuTerms;

  @NonNull
  public final TextView menuTips;

  @NonNull
  public final ConstraintLayout moreBanner;

  @NonNull
  public final View moreGame;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView subDiamond;

  @NonNull
  public final TextView switchAccount;

  /**
   * If the view under sync_rotate is not a SyncRotateView, the lookup in bind fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final SyncRotateView syncRotate;

  /**
   * Called only from bind, with every argument already checked non-null. The call in bind must
   * pass arguments in exactly this order: many neighbouring parameters share the type TextView, so
   * a swap would still compile and wire the wrong view to a field.
   */
  private FragmentLeftMenuBinding(@NonNull ScrollView rootView, @NonNull TextView addCoins,
      @NonNull ImageView avatar, @NonNull TextView coins, @NonNull View divider,
      @NonNull AppCompatImageView icon, @NonNull TextView logout, @NonNull TextView menuDailyBonus,
      @NonNull TextView menuFeedback, @NonNull MenuText menuGallery, @NonNull MenuText menuHome,
      @NonNull TextView menuImport, @NonNull TextView menuInvite, @NonNull TextView menuPolicy,
      @NonNull MenuText menuPurchased, @NonNull TextView menuRate, @NonNull TextView menuRedeem,
      @NonNull TextView menuSub, @NonNull TextView menuSync, @NonNull TextView menuTerms,
      @NonNull TextView menuTips, @NonNull ConstraintLayout moreBanner, @NonNull View moreGame,
      @NonNull TextView name, @NonNull ImageView subDiamond, @NonNull TextView switchAccount,
      @NonNull SyncRotateView syncRotate) {
    // Each field is final and assigned once here, so a binding keeps pointing at the views it was
    // built with.
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.avatar = avatar;
    this.coins = coins;
    this.divider = divider;
    this.icon = icon;
    this.logout = logout;
    this.menuDailyBonus = menuDailyBonus;
    this.menuFeedback = menuFeedback;
    this.menuGallery = menuGallery;
    this.menuHome = menuHome;
    this.menuImport = menuImport;
    this.menuInvite = menuInvite;
    this.menuPolicy = menuPolicy;
    this.menuPurchased = menuPurchased;
    this.menuRate = menuRate;
    this.menuRedeem = menuRedeem;
    this.menuSub = menuSub;
    this.menuSync = menuSync;
    this.menuTerms = menuTerms;
    this.menuTips = menuTips;
    this.moreBanner = moreBanner;
    this.moreGame = moreGame;
    this.name = name;
    this.subDiamond = subDiamond;
    this.switchAccount = switchAccount;
    this.syncRotate = syncRotate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no layout params from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params, while attaching is left to addView below.
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeftMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up. Each step assigns it before its lookup, so after a break it
    // names the failing view.
    int id;
    // Any break from this block jumps past the return to the error path after it.
    missingId: {
      id = R.id.add_coins;
      // findChildViewById returns null when no view inside rootView carries the ID, and the check
      // turns that into a break.
      TextView addCoins = ViewBindings.findChildViewById(rootView, id);
      if (addCoins == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider and moreGame are declared as plain View, so any widget class under these IDs is
      // accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.menu_daily_bonus;
      TextView menuDailyBonus = ViewBindings.findChildViewById(rootView, id);
      if (menuDailyBonus == null) {
        break missingId;
      }

      id = R.id.menu_feedback;
      TextView menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menu_gallery;
      MenuText menuGallery = ViewBindings.findChildViewById(rootView, id);
      if (menuGallery == null) {
        break missingId;
      }

      id = R.id.menu_home;
      MenuText menuHome = ViewBindings.findChildViewById(rootView, id);
      if (menuHome == null) {
        break missingId;
      }

      id = R.id.menu_import;
      TextView menuImport = ViewBindings.findChildViewById(rootView, id);
      if (menuImport == null) {
        break missingId;
      }

      id = R.id.menu_invite;
      TextView menuInvite = ViewBindings.findChildViewById(rootView, id);
      if (menuInvite == null) {
        break missingId;
      }

      id = R.id.menu_policy;
      TextView menuPolicy = ViewBindings.findChildViewById(rootView, id);
      if (menuPolicy == null) {
        break missingId;
      }

      id = R.id.menu_purchased;
      MenuText menuPurchased = ViewBindings.findChildViewById(rootView, id);
      if (menuPurchased == null) {
        break missingId;
      }

      id = R.id.menu_rate;
      TextView menuRate = ViewBindings.findChildViewById(rootView, id);
      if (menuRate == null) {
        break missingId;
      }

      id = R.id.menu_redeem;
      TextView menuRedeem = ViewBindings.findChildViewById(rootView, id);
      if (menuRedeem == null) {
        break missingId;
      }

      id = R.id.menu_sub;
      TextView menuSub = ViewBindings.findChildViewById(rootView, id);
      if (menuSub == null) {
        break missingId;
      }

      id = R.id.menu_sync;
      TextView menuSync = ViewBindings.findChildViewById(rootView, id);
      if (menuSync == null) {
        break missingId;
      }

      id = R.id.menu_terms;
      TextView menuTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuTerms == null) {
        break missingId;
      }

      id = R.id.menu_tips;
      TextView menuTips = ViewBindings.findChildViewById(rootView, id);
      if (menuTips == null) {
        break missingId;
      }

      id = R.id.more_banner;
      ConstraintLayout moreBanner = ViewBindings.findChildViewById(rootView, id);
      if (moreBanner == null) {
        break missingId;
      }

      id = R.id.more_game;
      View moreGame = ViewBindings.findChildViewById(rootView, id);
      if (moreGame == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sub_diamond;
      ImageView subDiamond = ViewBindings.findChildViewById(rootView, id);
      if (subDiamond == null) {
        break missingId;
      }

      id = R.id.switch_account;
      TextView switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      id = R.id.sync_rotate;
      SyncRotateView syncRotate = ViewBindings.findChildViewById(rootView, id);
      if (syncRotate == null) {
        break missingId;
      }

      // The ScrollView cast comes after all twenty-six lookups, so a root of the wrong type is
      // reported only once every child is present. The arguments follow the constructor's
      // parameter order exactly.
      return new FragmentLeftMenuBinding((ScrollView) rootView, addCoins, avatar, coins, divider,
          icon, logout, menuDailyBonus, menuFeedback, menuGallery, menuHome, menuImport, menuInvite,
          menuPolicy, menuPurchased, menuRate, menuRedeem, menuSub, menuSync, menuTerms, menuTips,
          moreBanner, moreGame, name, subDiamond, switchAccount, syncRotate);
    }
    // For example, if menu_sync is absent, the lookups stop there and id equals R.id.menu_sync.
    // The message then reads "Missing required view with ID: " followed by the package and
    // ":id/menu_sync", and menu_terms and the later IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
