/*
 * A plain value for one menu row: a fixed id and title, and an icon that can be replaced.
 */
package com.brarano.app.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of an {@link ActionMenu}: the action id handed back on a click, its title and an
 * optional icon.
 */
public class ActionItem {
    public final int actionId;
    public final String title;
    /**
     * ActionMenu.addAction reads the icon once, when the row is built; setting it after that does
     * not change a row that already exists.
     */
    public Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
