/*
 * Forwards a view click to PolicyDialog.PolicyDialogButton.handleClick together with the button,
 * dialog info and extras bundle captured when the listener was built.
 */
package com.ixtafen.policy.dialog;

import android.os.Bundle;
import android.view.View;

import dialogs.DialogInfo;

public final class DialogClickListener implements View.OnClickListener {
    public final Bundle $extras;
    public final PolicyDialog.PolicyDialogButton $owner;
    public final DialogInfo $dialogInfo;

    public DialogClickListener(PolicyDialog.PolicyDialogButton policyDialogButton, DialogInfo dialogInfo, Bundle bundle) {
        this.$owner = policyDialogButton;
        this.$dialogInfo = dialogInfo;
        this.$extras = bundle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Passes the clicked view last, after the three values fixed at construction.
        PolicyDialog.PolicyDialogButton.handleClick(this.$owner, this.$dialogInfo, this.$extras, it);
    }
}
