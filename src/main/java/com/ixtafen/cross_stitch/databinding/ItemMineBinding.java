/*
 * Binds the item_mine layout, rooted at a FrameLayout, to typed fields for its banners, icons,
 * scroll view, list and questionnaire views. Both inflate methods end in bind, which resolves each
 * id in turn and constructs the binding only when every required view is present. questionnaireBtn
 * is the one lookup without a null check, so it is the only field that can be null and callers
 * must test it before use. A missing required view aborts bind with a NullPointerException naming
 * the first missing id.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.view.MineScrollView;

public final class ItemMineBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final MineScrollView mineScroll;

  @NonNull
  public final FrameLayout moreBanner;

  @NonNull
  public final View moreGame;

  @NonNull
  public final LinearLayout noStitch;

  @NonNull
  public final View questionnaire;

  @NonNull
  public final FrameLayout questionnaireBanner;

  /**
   * Null when the bound tree has no questionnaire_btn view; the constructor stores whatever bind
   * found.
   */
  @Nullable
  public final AppCompatTextView questionnaireBtn;

  @NonNull
  public final RecyclerView recycleView;

  private ItemMineBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout banner,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView leftIcon,
      @NonNull MineScrollView mineScroll, @NonNull FrameLayout moreBanner, @NonNull View moreGame,
      @NonNull LinearLayout noStitch, @NonNull View questionnaire,
      @NonNull FrameLayout questionnaireBanner, @Nullable AppCompatTextView questionnaireBtn,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.banner = banner;
    this.icon = icon;
    this.leftIcon = leftIcon;
    this.mineScroll = mineScroll;
    this.moreBanner = moreBanner;
    this.moreGame = moreGame;
    this.noStitch = noStitch;
    this.questionnaire = questionnaire;
    this.questionnaireBanner = questionnaireBanner;
    this.questionnaireBtn = questionnaireBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens afterwards, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first null; id then holds that view's id, for
    // example R.id.mine_scroll when the MineScrollView is absent, and that id is what the
    // exception after the block reports.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.left_icon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mine_scroll;
      MineScrollView mineScroll = ViewBindings.findChildViewById(rootView, id);
      if (mineScroll == null) {
        break missingId;
      }

      id = R.id.more_banner;
      FrameLayout moreBanner = ViewBindings.findChildViewById(rootView, id);
      if (moreBanner == null) {
        break missingId;
      }

      id = R.id.more_game;
      View moreGame = ViewBindings.findChildViewById(rootView, id);
      if (moreGame == null) {
        break missingId;
      }

      id = R.id.no_stitch;
      LinearLayout noStitch = ViewBindings.findChildViewById(rootView, id);
      if (noStitch == null) {
        break missingId;
      }

      id = R.id.questionnaire;
      View questionnaire = ViewBindings.findChildViewById(rootView, id);
      if (questionnaire == null) {
        break missingId;
      }

      id = R.id.questionnaire_banner;
      FrameLayout questionnaireBanner = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireBanner == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.questionnaire_btn;
      // No break follows, so a missing questionnaire_btn lets the lookup go on to recycle_view and
      // the binding is built with a null questionnaireBtn.
      AppCompatTextView questionnaireBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // Reached only after every required lookup succeeded; the cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new ItemMineBinding((FrameLayout) rootView, banner, icon, leftIcon, mineScroll,
          moreBanner, moreGame, noStitch, questionnaire, questionnaireBanner, questionnaireBtn,
          recycleView);
    }
    // Turns the failing id into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
