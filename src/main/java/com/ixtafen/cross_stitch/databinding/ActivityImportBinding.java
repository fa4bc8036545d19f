/*
 * Holds typed references to the views of the import layout, some of which may be absent. Four of
 * them, bannerContainer, guideLine, leftBarrier and textStitchesBase, are looked up without a null
 * check, so a layout that lacks them still binds and those fields may be null. The other ten
 * children and the toolbar are required, and the first one missing stops binding with a
 * NullPointerException naming its ID. The inflate overloads build the tree and pass the root to
 * bind, which builds the object only after every required lookup succeeded.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ActivityImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null when the inflated layout has no view with this ID, so callers must check before
   * use.
   */
  @Nullable
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView colors;

  /**
   * Nullable like bannerContainer; bind stores whatever the lookup returned.
   */
  @Nullable
  public final Guideline guideLine;

  @NonNull
  public final ImageView img;

  @Nullable
  public final Barrier leftBarrier;

  @NonNull
  public final TextView rotate;

  @NonNull
  public final TextView save;

  @NonNull
  public final AppCompatSeekBar seekBarColors;

  @NonNull
  public final AppCompatSeekBar seekBarStitches;

  @NonNull
  public final TextView stitches;

  @NonNull
  public final TextView textColors;

  @NonNull
  public final TextView textStitches;

  /**
   * Nullable, so code that writes to it must check for null first.
   */
  @Nullable
  public final TextView textStitchesBase;

  @NonNull
  public final Toolbar toolBar;

  private ActivityImportBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout bannerContainer, @NonNull TextView colors,
      @Nullable Guideline guideLine, @NonNull ImageView img, @Nullable Barrier leftBarrier,
      @NonNull TextView rotate, @NonNull TextView save, @NonNull AppCompatSeekBar seekBarColors,
      @NonNull AppCompatSeekBar seekBarStitches, @NonNull TextView stitches,
      @NonNull TextView textColors, @NonNull TextView textStitches,
      @Nullable TextView textStitchesBase, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.colors = colors;
    this.guideLine = guideLine;
    this.img = img;
    this.leftBarrier = leftBarrier;
    this.rotate = rotate;
    this.save = save;
    this.seekBarColors = seekBarColors;
    this.seekBarStitches = seekBarStitches;
    this.stitches = stitches;
    this.textColors = textColors;
    this.textStitches = textStitches;
    this.textStitchesBase = textStitchesBase;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups that return null break out of this block, leaving id on the failing ID so the
    // message can name it.
    missingId: {
      id = R.id.banner_container;
      // No null check here. The value, null or not, goes straight to the constructor, and id is
      // overwritten by the next line before any break can happen.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      // Because the optional lookup above never breaks, id is reassigned here. If colors is
      // missing, id equals R.id.colors at the break, so the error names colors, not
      // banner_container.
      id = R.id.colors;
      TextView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // Optional, like bannerContainer, and no break follows it.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.left_barrier;
      // Optional as well. A missing left_barrier leaves leftBarrier null and binding continues
      // with rotate.
      Barrier leftBarrier = ViewBindings.findChildViewById(rootView, id);
      id = R.id.rotate;
      TextView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.seek_bar_colors;
      AppCompatSeekBar seekBarColors = ViewBindings.findChildViewById(rootView, id);
      if (seekBarColors == null) {
        break missingId;
      }

      id = R.id.seek_bar_stitches;
      AppCompatSeekBar seekBarStitches = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStitches == null) {
        break missingId;
      }

      id = R.id.stitches;
      TextView stitches = ViewBindings.findChildViewById(rootView, id);
      if (stitches == null) {
        break missingId;
      }

      id = R.id.text_colors;
      TextView textColors = ViewBindings.findChildViewById(rootView, id);
      if (textColors == null) {
        break missingId;
      }

      id = R.id.text_stitches;
      TextView textStitches = ViewBindings.findChildViewById(rootView, id);
      if (textStitches == null) {
        break missingId;
      }

      id = R.id.text_stitches_base;
      // Optional, so a missing text_stitches_base never stops binding, unlike textStitches just
      // above.
      TextView textStitchesBase = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout root is not a ConstraintLayout,
      // even after all required children were found.
      return new ActivityImportBinding((ConstraintLayout) rootView, bannerContainer, colors,
          guideLine, img, leftBarrier, rotate, save, seekBarColors, seekBarStitches, stitches,
          textColors, textStitches, textStitchesBase, toolBar);
    }
    // Runs only after a break. It reports only required IDs, since no optional lookup leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
