/*
 * Binds the views of the fragment_gallery layout, a ConstraintLayout root with eleven required
 * children, including a ViewPager2, a Toolbar and a constraint Group. Either inflate overload
 * builds the tree and passes the root to bind. bind looks up each id in the declared order and
 * throws NullPointerException naming the first one absent. When it succeeds, every public field is
 * non-null, and getRoot returns the root the binding was built from.
 */
package app.binding;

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

import com.ixtafen.cross_stitch.widget.AdBgView;
import com.inapp.cross.stitch.R;

public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * The root view handed to bind, kept as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdBgView bannerBg;

  /**
   * A ConstraintLayout Group is found by id like any view; changing its visibility applies to the
   * views it references in the layout.
   */
  @NonNull
  public final Group control;

  @NonNull
  public final ImageView fileDelete;

  @NonNull
  public final ImageView fileDownload;

  @NonNull
  public final ImageView fileShare;

  @NonNull
  public final ImageView image;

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

  /**
   * Only bind constructs this, after all eleven lookups have returned views.
   */
  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull AdBgView bannerBg,
      @NonNull Group control, @NonNull ImageView fileDelete, @NonNull ImageView fileDownload,
      @NonNull ImageView fileShare, @NonNull ImageView image, @NonNull View mask,
      @NonNull LinearLayout noStitch, @NonNull ViewPager2 pager, @NonNull View shadow,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.bannerBg = bannerBg;
    this.control = control;
    this.fileDelete = fileDelete;
    this.fileDownload = fileDownload;
    this.fileShare = fileShare;
    this.image = image;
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
    // No parent is given, so the root's layout parameters are not resolved against one and the
    // caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; if attachToParent is true, the root is
    // added to the parent below.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner_bg;
      // The lookup result is cast to AdBgView on this assignment, so a view of another type with
      // the banner_bg id throws ClassCastException instead of being reported as missing.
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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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
      // Must be an androidx ViewPager2; a view of another class with the pager id fails the cast
      // on this assignment.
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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // lookups pass.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, bannerBg, control, fileDelete,
          fileDownload, fileShare, image, mask, noStitch, pager, shadow, toolBar);
    }
    // id holds the value of the lookup that broke out; with both mask and shadow absent, mask is
    // checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
