package com.brarano.app.ui.dialog;

/**
 * Told what was picked in a dialog of {@link DialogHelper}.
 */
public interface DialogListener {

    /**
     * A button was pressed: which is 0 for the confirming button, 1 for the other; dialogId is the
     * id given to the show call.
     */
    void onButtonClick(int which, int dialogId);

    /**
     * An item of a list was picked: result is 0, index the item's position; dialogId is the id
     * given to the show call.
     */
    void onItemClick(int result, int index, int dialogId);
}
