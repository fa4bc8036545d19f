/*
 * Binds one picture list item, rooted at a TargetSizeFrameLayout. The root holds an image, a mask
 * view, a more icon, new, sync and thread icons, and a size label. inflate creates the item
 * detached, adds it to a parent if asked and hands it to bind. bind casts the root once, then
 * resolves the seven children in order. The root is exposed both through getRoot and as frame.
 * Only the three-argument inflate exists, so callers always state the parent and the attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.TargetSizeFrameLayout;
import com.inapp.cross.stitch.R;

public final class PictureItemBinding implements ViewBinding {
  @NonNull
  private final TargetSizeFrameLayout rootView;

  /**
   * Holds the same instance as rootView. It is the root cast in bind, not a separate child.
   */
  @NonNull
  public final TargetSizeFrameLayout frame;

  @NonNull
  public final ImageView img;

  @NonNull
  public final View mask;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView newTag;

  @NonNull
  public final ImageView picSync;

  @NonNull
  public final ImageView picThread;

  @NonNull
  public final TextView sizeText;

  private PictureItemBinding(@NonNull TargetSizeFrameLayout rootView,
      @NonNull TargetSizeFrameLayout frame, @NonNull ImageView img, @NonNull View mask,
      @NonNull ImageView more, @NonNull ImageView newTag, @NonNull ImageView picSync,
      @NonNull ImageView picThread, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.frame = frame;
    this.img = img;
    this.mask = mask;
    this.more = more;
    this.newTag = newTag;
    this.picSync = picSync;
    this.picThread = picThread;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public TargetSizeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    TargetSizeFrameLayout frame = (TargetSizeFrameLayout) rootView;
    // The root cast above runs before any lookup. A root of the wrong type therefore fails with
    // ClassCastException before a missing child could be reported.
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mask;
      // mask is kept as a plain View, so no cast is needed and a view of any type with this id is
      // accepted.
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.new_tag;
      ImageView newTag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.pic_sync;
      ImageView picSync = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (picSync == null) {
        break missingId;
      }

      id = R.id.pic_thread;
      ImageView picThread = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (picThread == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as frame, so both fields point to one
      // view.
      return new PictureItemBinding((TargetSizeFrameLayout) rootView, frame, img, mask, more,
          newTag, picSync, picThread, sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
