/*
 * Binds the item_tutorial_pager layout, rooted at a ConstraintLayout, to its message and title
 * text views and a TextureView. inflate builds the tree, optionally attaches it, then passes it to
 * bind. bind locates the three children and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemTutorialPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pagerMsg;

  @NonNull
  public final TextView pagerTitle;

  /**
   * Typed as TextureView, so a view of another type carrying the video_view id fails with
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final TextureView videoView;

  private ItemTutorialPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pagerMsg,
      @NonNull TextView pagerTitle, @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.pagerMsg = pagerMsg;
    this.pagerTitle = pagerTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params suited to it without attaching;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tutorial_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialPagerBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups stop at the first null, leaving that view's id in id for the message built
    // after the block.
    missingId: {
      id = R.id.pager_msg;
      TextView pagerMsg = ViewBindings.findChildViewById(rootView, id);
      if (pagerMsg == null) {
        break missingId;
      }

      id = R.id.pager_title;
      TextView pagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pagerTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemTutorialPagerBinding((ConstraintLayout) rootView, pagerMsg, pagerTitle,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
