/*
 * Handles a dialog button click by case number n; only case 2 runs the stored action, and any
 * other n ignores the click.
 */
package com.eltaza.roamingborders;

import android.content.DialogInterface;

/** Case 2 runs the action behind a dialog's button. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int n;
    public final Runnable action;

    public DialogButtonListener(int n, Runnable action) {
        this.n = n;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is not checked, so the action runs for any button this listener
        // is set on.
        switch (n) {
            case 2:
                action.run();
                return;
        }
    }
}
