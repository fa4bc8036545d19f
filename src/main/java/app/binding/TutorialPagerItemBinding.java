/*
 * Binds one tutorial pager page: a ConstraintLayout root with a message text, a title text and a
 * TextureView. inflate produces the page detached, adds it to a parent on request and calls bind.
 * bind resolves the three children in order and either returns a full binding or throws, naming
 * the missing view.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

public final class TutorialPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pagerMessage;

  @NonNull
  public final TextView pagerTitle;

  @NonNull
  public final TextureView videoView;

  private TutorialPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pagerMessage, @NonNull TextView pagerTitle,
      @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.pagerMessage = pagerMessage;
    this.pagerTitle = pagerTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a non-null parent only supplies layout params. The explicit
    // addView is the only step that attaches the page.
    View root = inflater.inflate(R.layout.item_tutorial_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // pager_msg binds to pagerMessage. The field name differs from the id, so search the layout
      // by id.
      id = R.id.pager_msg;
      TextView pagerMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pagerMessage == null) {
        break missingId;
      }

      id = R.id.pager_title;
      TextView pagerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pagerTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      TextureView videoView = (TextureView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top of the layout. Any other root type
      // throws ClassCastException, even though every child was found.
      return new TutorialPagerItemBinding((ConstraintLayout) rootView, pagerMessage, pagerTitle,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
