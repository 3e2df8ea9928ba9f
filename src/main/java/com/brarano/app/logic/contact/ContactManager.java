/*
 * The singleton holds one list. load queries the Phone data table for name, number and photo URI,
 * decodes each photo, sorts the rows by pinyin and then replaces the list's contents. getContacts
 * hands out that same list object, and a contact with several numbers appears once per number.
 */
package com.brarano.app.logic.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The phone's address book: every phone number with its contact's name and photo, sorted by
 * Contact.pinyin. Loading needs the READ_CONTACTS permission.
 */
public class ContactManager {
    private static final ContactManager instance = new ContactManager();

    private final ArrayList<Contact> contacts = new ArrayList<>();

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        return instance;
    }

    /** Reads the address book again. */
    public void load(Context context) {
        ArrayList<Contact> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when a row throws. A null cursor is allowed,
        // and the loop guard then adds nothing.
        try (Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                list.add(new Contact(c.getString(0), c.getString(1), photo(context, c.getString(2))));
            }
        }
        // The new list is sorted before it is swapped in, so the shared list is only changed by
        // clear and addAll. Plain String order puts "#" ahead of digits and letters.
        Collections.sort(list, (a, b) -> a.pinyin.compareTo(b.pinyin));
        contacts.clear();
        contacts.addAll(list);
    }

    /** The contacts as last loaded (one list, refilled by each load; empty before the first). */
    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    private static Bitmap photo(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
