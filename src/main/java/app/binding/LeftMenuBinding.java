/*
 * Binds the fragment_left_menu layout, whose root is a ScrollView, to typed fields covering the
 * account header views, coin views, menu entries and banner views. inflate builds the tree,
 * optionally adds it to the parent and passes it to bind. bind looks up each field's view in the
 * order the fields are declared, breaks on the first null and throws with that id's resource name.
 * The constructor is private, so an instance can only come from bind with every field non-null.
 * Some lookups use ids from com.facebook.R and some expect project widget classes, so the layout
 * must match both the ids and the view types.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.widget.MenuText;
import com.ixtafen.cross_stitch.widget.SyncRotateView;
import com.inapp.cross.stitch.R;

/**
 * Fields are public and final, so callers read views directly. They are fixed once bind has
 * returned.
 */
public final class LeftMenuBinding implements ViewBinding {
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
   * menuGallery, menuHome and menuPurchased are typed MenuText, not TextView, so the views under
   * those ids must be MenuText instances for bind to succeed.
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

  /**
   * A ConstraintLayout container inside the scrolling root, distinct from rootView.
   */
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
   * Typed as the project's SyncRotateView, so the sync_rotate view must be of that class.
   */
  @NonNull
  public final SyncRotateView syncRotate;

  /**
   * Reached only from bind, which passes each argument only after it has been found non-null.
   */
  private LeftMenuBinding(@NonNull ScrollView rootView, @NonNull TextView addCoins,
      @NonNull ImageView avatar, @NonNull TextView coins, @NonNull View divider,
      @NonNull AppCompatImageView icon, @NonNull TextView logout,
      @NonNull TextView menuDailyBonus, @NonNull TextView menuFeedback,
      @NonNull MenuText menuGallery, @NonNull MenuText menuHome, @NonNull TextView menuImport,
      @NonNull TextView menuInvite, @NonNull TextView menuPolicy, @NonNull MenuText menuPurchased,
      @NonNull TextView menuRate, @NonNull TextView menuRedeem, @NonNull TextView menuSub,
      @NonNull TextView menuSync, @NonNull TextView menuTerms, @NonNull TextView menuTips,
      @NonNull ConstraintLayout moreBanner, @NonNull View moreGame, @NonNull TextView name,
      @NonNull ImageView subDiamond, @NonNull TextView switchAccount,
      @NonNull SyncRotateView syncRotate) {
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

  /**
   * This is the only inflate overload, so a caller without a parent passes null together with
   * false.
   */
  @NonNull
  public static LeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned for bind instead of the parent.
    View root = inflater.inflate(R.layout.fragment_left_menu, parent, false);
    // A true attachToParent with a null parent would fail on the addView call, so the two go
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the views below rootView, so an id set on the ScrollView root
   * itself would not be matched.
   */
  @NonNull
  public static LeftMenuBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.add_coins;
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
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This id comes from com.facebook.R; the lookup finds the icon only if the layout's view
      // carries exactly that id value.
      id = com.facebook.R.id.icon;
      // Declared as AppCompatImageView, so a found view of another ImageView class fails the cast
      // instead of yielding null.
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
      // findChildViewById is generic, and the cast to MenuText happens at this assignment. A view
      // of the wrong type throws ClassCastException here, skipping the missing-id message.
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
      // As with the widget lookups, a view of another type at more_banner fails at this assignment
      // rather than at the null check.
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
      // This is the last lookup, so if only sync_rotate is absent every earlier check has passed
      // and the thrown message names id/sync_rotate.
      SyncRotateView syncRotate = ViewBindings.findChildViewById(rootView, id);
      if (syncRotate == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ScrollView. Argument order must match the
      // constructor parameters, since many of them share the TextView type and a swap would still
      // compile.
      return new LeftMenuBinding((ScrollView) rootView, addCoins, avatar, coins, divider, icon,
          logout, menuDailyBonus, menuFeedback, menuGallery, menuHome, menuImport, menuInvite,
          menuPolicy, menuPurchased, menuRate, menuRedeem, menuSub, menuSync, menuTerms, menuTips,
          moreBanner, moreGame, name, subDiamond, switchAccount, syncRotate);
    }
    // getResourceName turns the failing id into a string of the form package:id/name. For example,
    // a missing menu_tips view yields a name ending in id/menu_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
