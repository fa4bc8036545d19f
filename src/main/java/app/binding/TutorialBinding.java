/*
 * Binds the activity_tutorial layout, a ConstraintLayout root, to typed fields for a page
 * indicator, next and skip controls, a toolbar and a ViewPager2. The inflate overloads create the
 * tree and pass its root to bind. bind looks up each child in declaration order and throws on the
 * first one absent. A returned binding therefore always exposes all five views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtafen.cross_stitch.widget.IndicatorView;
import com.inapp.cross.stitch.R;

public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's IndicatorView, so the view under R.id.indicator must be of that class
   * or bind fails with a cast error.
   */
  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView skip;

  @NonNull
  public final Toolbar toolBar;

  /**
   * An androidx ViewPager2; the layout's view_pager must use that class for the typed lookup to
   * succeed.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private TutorialBinding(@NonNull ConstraintLayout rootView, @NonNull IndicatorView indicator,
      @NonNull ImageView next, @NonNull TextView skip, @NonNull Toolbar toolBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.next = next;
    this.skip = skip;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving root layout_ attributes unresolved
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the tutorial root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    // attachToParent true requires a non-null parent, which is dereferenced here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // view_pager is checked last, so its absence is reported only after the indicator, next,
      // skip and toolbar views have all been found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new TutorialBinding((ConstraintLayout) rootView, indicator, next, skip, toolBar,
          viewPager);
    }
    // For example, if skip alone is absent, id holds R.id.skip here and the message names id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
