/*
 * Click listener that stores an activity, a title, a message and two Settings2 callbacks at
 * construction. On each click it passes them, with the clicked view, to
 * FeedbackDialogHelper.onViewClick.
 */
package app.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.settings.Settings2;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final Settings2.Callback callback;
    public final String message;
    public final String title;
    public final Settings2.ClickListener onClickListener;

    public ShowDialogClickListener(FragmentActivity activity, String title, String message, Settings2.Callback callback,
                                   Settings2.ClickListener onClickListener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.callback = callback;
        this.onClickListener = onClickListener;
    }

    @Override
    public final void onClick(View v) {
        // The fields are final, so every click forwards the same stored values and only the view
        // differs per click.
        FeedbackDialogHelper.onViewClick(this.activity, this.title, this.message, this.callback, this.onClickListener, v);
    }
}
