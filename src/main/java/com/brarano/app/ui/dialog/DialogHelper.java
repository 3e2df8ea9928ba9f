/*
 * Builds and shows Android AlertDialogs and turns their clicks into DialogListener calls tagged
 * with the caller's dialogId, so one listener can serve several dialogs. The list variants all end
 * in showTitledMenu, which turns string resource ids into labels. The confirm variants all end in
 * the private show, which wires a positive and a negative button. Each method shows the dialog
 * before returning it, so the caller gets a dialog that is already visible and may dismiss it.
 */
package com.brarano.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the app's list and confirm dialogs and reports the choice to a {@link DialogListener}.
 */
public class DialogHelper {

    /** A list of the given strings; picking one reports onItemClick(0, its position, dialogId). */
    public static AlertDialog showListDialog(Activity activity, DialogListener listener, int[] items, int dialogId) {
        // Passes a null title, so the list has no heading; a pick and a back-out report exactly as
        // in showTitledMenu.
        return showTitledMenu(activity, null, listener, items, dialogId);
    }

    /** Same as {@link #showListDialog}. */
    public static AlertDialog showMenuDialog(Activity activity, DialogListener listener, int[] items, int dialogId) {
        return showListDialog(activity, listener, items, dialogId);
    }

    /** Same as {@link #showListDialog}. */
    public static AlertDialog showMenu(Activity activity, DialogListener listener, int[] items, int dialogId) {
        return showListDialog(activity, listener, items, dialogId);
    }

    /**
     * {@link #showListDialog} under a title (none when null); backing out of it without a pick
     * reports onItemClick(1, -1, dialogId).
     */
    public static AlertDialog showTitledMenu(Activity activity, CharSequence title, final DialogListener listener,
                                             int[] items, final int dialogId) {
        // Each entry of items must be a string resource id, since getString throws for an unknown
        // id; an empty array gives a dialog with no rows.
        CharSequence[] labels = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = activity.getString(items[i]);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position, so with three ids tapping the second
                        // reports onItemClick(0, 1, dialogId); listener is called without a null
                        // check, so it must be non-null.
                        listener.onItemClick(0, which, dialogId);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel fires only on back or an outside tap, not when a row is picked,
                        // so the listener never gets both calls for one showing.
                        listener.onItemClick(1, -1, dialogId);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** A message with a confirming and a cancelling button; reports onButtonClick(0 or 1, dialogId). */
    public static AlertDialog showConfirmDialog(Activity activity, DialogListener listener, CharSequence message,
                                                CharSequence confirm, CharSequence cancel, int dialogId) {
        // The untitled version is always cancelable, and a back press closes it without any
        // listener call because show registers no cancel listener.
        return show(activity, listener, null, message, confirm, cancel, dialogId, true);
    }

    /** {@link #showConfirmDialog(Activity, DialogListener, CharSequence, CharSequence, CharSequence, int)} with a title, texts given as ids. */
    public static AlertDialog showConfirmDialog(Activity activity, DialogListener listener, int titleId, CharSequence message,
                                                int confirmId, int cancelId, int dialogId) {
        return showConfirmDialog(activity, listener, titleId, message, confirmId, cancelId, dialogId, true);
    }

    /** As above; a dialog that is not cancelable closes by its buttons only. */
    public static AlertDialog showConfirmDialog(Activity activity, DialogListener listener, int titleId, CharSequence message,
                                                int confirmId, int cancelId, int dialogId, boolean cancelable) {
        // All three ids are turned into strings before the dialog is built, so a bad id throws
        // here before anything appears.
        return show(activity, listener, activity.getString(titleId), message, activity.getString(confirmId),
                activity.getString(cancelId), dialogId, cancelable);
    }

    /** Same as {@link #showConfirmDialog(Activity, DialogListener, CharSequence, CharSequence, CharSequence, int)}. */
    public static AlertDialog showTextDialog(Activity activity, DialogListener listener, CharSequence message,
                                             CharSequence confirm, CharSequence cancel, int dialogId) {
        return showConfirmDialog(activity, listener, message, confirm, cancel, dialogId);
    }

    private static AlertDialog show(Activity activity, final DialogListener listener, CharSequence title,
                                    CharSequence message, CharSequence confirm, CharSequence cancel,
                                    final int dialogId, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button is fixed to 0 and the negative to 1 whatever their
                        // labels, and the dialog closes itself after either click.
                        listener.onButtonClick(0, dialogId);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onButtonClick(1, dialogId);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
