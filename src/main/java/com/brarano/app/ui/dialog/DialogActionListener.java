/*
 * A single callback shared by the app's dialogs; which and action carry the same choice.
 */
package com.brarano.app.ui.dialog;

/**
 * Told which button of a dialog was pressed: which is 0 for the confirming button, 1 for the
 * other.
 */
public interface DialogActionListener {

    enum DialogAction {
        CONFIRM,
        CANCEL
    }

    void onAction(int which, DialogAction action);
}
