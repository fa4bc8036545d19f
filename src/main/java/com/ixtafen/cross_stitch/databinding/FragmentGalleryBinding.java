/*
 * Inflates or binds the fragment_gallery layout and resolves eleven required child views by ID
 * into public final fields under a ConstraintLayout root. inflate creates the tree and hands it to
 * bind. bind looks each view up in a fixed order and builds the binding only when every lookup
 * succeeds. The first missing ID stops the search and is reported by resource name in a
 * NullPointerException, so views after it are never checked.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdBgView;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdBgView bannerBg;

  @NonNull
  public final Group control;

  @NonNull
  public final ImageView fileDelete;

  @NonNull
  public final ImageView fileDownload;

  @NonNull
  public final ImageView fileShare;

  @NonNull
  public final ImageView img;

  @NonNull
  public final View mask;

  @NonNull
  public final LinearLayout noStitch;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final View shadow;

  @NonNull
  public final Toolbar toolBar;

  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull AdBgView bannerBg,
      @NonNull Group control, @NonNull ImageView fileDelete, @NonNull ImageView fileDownload,
      @NonNull ImageView fileShare, @NonNull ImageView img, @NonNull View mask,
      @NonNull LinearLayout noStitch, @NonNull ViewPager2 pager, @NonNull View shadow,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.bannerBg = bannerBg;
    this.control = control;
    this.fileDelete = fileDelete;
    this.fileDownload = fileDownload;
    this.fileShare = fileShare;
    this.img = img;
    this.mask = mask;
    this.noStitch = noStitch;
    this.pager = pager;
    this.shadow = shadow;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens in addView below, so
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, when a lookup fails, it still holds the ID that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and lands on the error path below it.
    missingId: {
      id = R.id.banner_bg;
      // findChildViewById returns null when nothing inside rootView has the ID. A view of another
      // class under that ID fails the implicit cast with ClassCastException.
      AdBgView bannerBg = ViewBindings.findChildViewById(rootView, id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.control;
      Group control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.file_delete;
      ImageView fileDelete = ViewBindings.findChildViewById(rootView, id);
      if (fileDelete == null) {
        break missingId;
      }

      id = R.id.file_download;
      ImageView fileDownload = ViewBindings.findChildViewById(rootView, id);
      if (fileDownload == null) {
        break missingId;
      }

      id = R.id.file_share;
      ImageView fileShare = ViewBindings.findChildViewById(rootView, id);
      if (fileShare == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.no_stitch;
      LinearLayout noStitch = ViewBindings.findChildViewById(rootView, id);
      if (noStitch == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout is detected only after
      // all eleven children are found.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, bannerBg, control, fileDelete,
          fileDownload, fileShare, img, mask, noStitch, pager, shadow, toolBar);
    }
    // getResourceName turns the numeric ID into "package:type/entry" form; a missing pager, for
    // example, yields a message ending in ":id/pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
