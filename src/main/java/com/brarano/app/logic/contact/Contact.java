/*
 * The name, number and photo are fixed at construction, while pinyin is public and can be set
 * again later. The constructor starts pinyin as the upper-cased name.
 */
package com.brarano.app.logic.contact;

import android.graphics.Bitmap;

/**
 * One person of the phone's address book. pinyin is the name's sort key: the contacts list is
 * sorted by it and grouped under its first letter.
 */
public class Contact {
    public String pinyin;
    private final String name;
    private final String phoneNo;
    private final Bitmap photo;

    public Contact(String name, String phoneNo, Bitmap photo) {
        this.name = name;
        this.phoneNo = phoneNo;
        this.photo = photo;
        // A null or empty name sorts as "#": for example "anna" becomes "ANNA" and "" becomes "#".
        this.pinyin = name == null || name.isEmpty() ? "#" : name.toUpperCase();
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /** The contact's photo, or null when it has none. */
    public Bitmap getPhoto() {
        return photo;
    }
}
