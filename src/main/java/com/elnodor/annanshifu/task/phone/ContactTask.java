/*
 * Queries every phone row in the contacts provider and projects the display name and the number in
 * that order. Both are read by column index 0 and 1, so the projection order must stay matched. A
 * contact with several numbers yields one entry per number.
 */
package com.elnodor.annanshifu.task.phone;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elnodor.annanshifu.http.model.ContactPerson;

import java.util.ArrayList;
import java.util.List;

public class ContactTask {

    /**
     * 读取手机通讯录中的所有电话
     */
    public static List<ContactPerson> getAllPhoneContacts(Context context) {
        List<ContactPerson> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor yields an empty list, so callers never receive null.
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            contacts.add(new ContactPerson(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return contacts;
    }
}
