/*
 * Gives typed access to the msg and ok views of the dialog_received_coins layout. Inflation and
 * binding are split, so an already inflated tree can be passed to bind directly. Both paths end in
 * bind, which requires both views before it builds the binding around the LinearLayout root.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class DialogReceivedCoinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView ok;

  private DialogReceivedCoinsBinding(@NonNull LinearLayout rootView, @NonNull TextView msg,
      @NonNull TextView ok) {
    this.rootView = rootView;
    this.msg = msg;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceivedCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceivedCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false, so it can only shape the root's layout params.
    // The later addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_received_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceivedCoinsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run msg first, so if both views are missing, only msg is named in the exception.
    missingId: {
      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new DialogReceivedCoinsBinding((LinearLayout) rootView, msg, ok);
    }
    // The message carries the resource name, in the form <package>:id/ok, rather than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
