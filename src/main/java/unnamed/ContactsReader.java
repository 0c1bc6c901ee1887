/*
 * Builds a list of phone-book entries that have a phone number, sorted by display name, with one
 * item for each phone row. For each row it runs a second query on the email table for the same
 * contact id. It keeps the contact id as the photo reference when a photo exists, and it
 * normalises the number by removing +86 and spaces. An empty list comes back when the phone query
 * gives no cursor.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cn7782.iqingren.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public final class ContactsReader {
    /**
     * The order matters because rows are read by index: 0 is the name, 1 the number, 2 the photo
     * id and 3 the contact id.
     */
    public static final String[] PROJECTION = {"display_name", "data1", "photo_id", "contact_id"};

    public static List<ContactItem> readContacts(Activity activity) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(uri, PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC ");
        ArrayList arrayList = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactItem contactItem = new ContactItem();
                String phoneNumber = cursor.getString(1);
                // Rows with an empty number are skipped, so a contact appears once for each stored
                // non-empty number, and not at all without one.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String name = cursor.getString(0);
                    long contactId = cursor.getLong(3);
                    long photoId = cursor.getLong(2);
                    Cursor emailCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                    if (photoId > 0) {
                        // The contact id, not photo_id, is stored here, so photo lookups use the
                        // contact.
                        contactItem.setPhoto_id(Long.valueOf(contactId));
                    }
                    if (emailCursor.getCount() > 0) {
                        int columnIndex = emailCursor.getColumnIndex("data1");
                        while (emailCursor.moveToNext()) {
                            // Each email row overwrites the one before, so only the contact's last
                            // email is kept.
                            contactItem.setEmail(emailCursor.getString(columnIndex));
                        }
                    }
                    if (emailCursor != null) {
                        emailCursor.close();
                    }
                    if (phoneNumber.startsWith("+86")) {
                        // replace removes every occurrence: "+86 138 0013 8000" becomes
                        // "13800138000" once the spaces are also removed.
                        phoneNumber = phoneNumber.replace("+86", "");
                    }
                    contactItem.setPhoneNum(phoneNumber.replace(" ", ""));
                    contactItem.setName(name);
                    arrayList.add(contactItem);
                }
            }
            cursor.close();
            return arrayList;
        }
        return arrayList;
    }
}
