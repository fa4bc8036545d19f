/*
 * Binds the item_mine layout: a FrameLayout root with ten required children and one optional
 * questionnaire button. The required children include three FrameLayout banner slots, a
 * MineScrollView, a RecyclerView and two plain Views. inflate builds the tree and passes the root
 * to bind, which checks the required children in order and throws a NullPointerException naming
 * the first one missing. The optional button is looked up without touching the recorded id, so its
 * absence gives a null field rather than an error.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.view.MineScrollView;
import com.inapp.cross.stitch.R;

public final class ItemMineBinding implements ViewBinding {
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

  /**
   * Typed as plain View, so any view class with this id is accepted; the same holds for
   * questionnaire below.
   */
  @NonNull
  public final View moreGame;

  @NonNull
  public final LinearLayout noStitch;

  @NonNull
  public final View questionnaire;

  @NonNull
  public final FrameLayout questionnaireBanner;

  /**
   * The only nullable child, so code using it must check for null before setting text or
   * listeners.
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
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the view that is returned and bound is the layout root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // This id comes from the com.facebook R class rather than the app's own. The lookup and the
      // missing-view message work the same way with it.
      id = com.facebook.R.id.icon;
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
      // The assignment checks the found view's class. A child with this id that is not a
      // MineScrollView throws ClassCastException instead of the missing-view error.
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

      // Not required; may be null.
      AppCompatTextView questionnaireBtn =
          ViewBindings.findChildViewById(rootView, R.id.questionnaire_btn);

      // The optional lookup above left id at questionnaire_banner, so this assignment is what
      // makes a missing recycle_view report its own name.
      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // questionnaireBtn may be null here. All ten other children and the FrameLayout root cast
      // have passed.
      return new ItemMineBinding((FrameLayout) rootView, banner, icon, leftIcon, mineScroll,
          moreBanner, moreGame, noStitch, questionnaire, questionnaireBanner, questionnaireBtn,
          recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
