/*
 * Holds typed references to the views of the activity_import layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and pass its root to bind. bind
 * requires ten child views and lets four more be absent. A missing required view stops binding
 * with a NullPointerException naming its ID, while absent optional views are stored as null.
 * Callers must null-check bannerContainer, guideLine, leftBarrier and textStitchesBase before use.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

@SuppressWarnings("all")
public final class ActivityImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView colors;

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

  @Nullable
  public final TextView textStitchesBase;

  @NonNull
  public final Toolbar toolBar;

  private ActivityImportBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout bannerContainer, @NonNull TextView colors, @Nullable Guideline guideLine,
      @NonNull ImageView img, @Nullable Barrier leftBarrier, @NonNull TextView rotate,
      @NonNull TextView save, @NonNull AppCompatSeekBar seekBarColors,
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
    // The parent, when given, only supplies layout params here. Attaching is left to the next step
    // so that it happens at most once.
    View root = inflater.inflate(R.layout.activity_import, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one leaves the block with its ID.
    // Optional children (absent in some layout variants) may be null.
    int id;
    missingId: {
      // Looked up without assigning id, so a null result neither ends the block nor changes which
      // ID an error would name.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.banner_container);

      id = R.id.colors;
      TextView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      // Optional like bannerContainer, so a layout without guide_line still binds.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, R.id.guide_line);

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      Barrier leftBarrier = ViewBindings.findChildViewById(rootView, R.id.left_barrier);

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

      // Optional. After this, tool_bar is the only required lookup left, so a missing toolbar is
      // the only failure still possible.
      TextView textStitchesBase = ViewBindings.findChildViewById(rootView, R.id.text_stitches_base);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityImportBinding((ConstraintLayout) rootView, bannerContainer, colors,
          guideLine, img, leftBarrier, rotate, save, seekBarColors, seekBarStitches, stitches,
          textColors, textStitches, textStitchesBase, toolBar);
    }
    // id holds the required ID whose lookup failed, since optional lookups never write it. For
    // example, a layout missing both guide_line and img reports img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
