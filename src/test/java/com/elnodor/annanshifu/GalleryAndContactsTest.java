package com.elnodor.annanshifu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.webkit.WebView;

import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.ui.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndContactsTest {
    private MainActivity activity;
    private WebView webView;
    private AndroidInterface bridge;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = AppStart.findWebView(activity.getWindow().getDecorView());
        bridge = (AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private File blackPicture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean hasNonBlack(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (bitmap.getPixel(x, y) != Color.BLACK) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void savesWatermarkedPictureToGalleryAndNotifies() throws Exception {
        ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE));
        bridge.xViewSaveImageToGallery("水印", new File(activity.getCacheDir(), "missing.png").getPath());
        assertEquals(0, notifications.size());

        File plain = blackPicture("plain.png");
        long length = plain.length();
        bridge.xViewSaveImageToGallery("", plain.getPath());
        assertEquals(1, notifications.size());
        assertEquals(length, plain.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        File marked = blackPicture("marked.png");
        bridge.xViewSaveImageToGallery("水印", marked.getPath());
        Bitmap result = BitmapFactory.decodeFile(marked.getPath());
        assertTrue(hasNonBlack(result, 100, 50, 200, 100));
        assertTrue(!hasNonBlack(result, 0, 0, 100, 50));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(marked.getAbsolutePath()));
        assertEquals(2, notifications.size());
        assertNotEquals(0, notifications.getAllNotifications().get(1).getSmallIcon().getResId());
    }

    /** The system's contacts provider, serving two phone rows. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = Phone.CONTENT_URI.equals(uri)
                    ? new String[][]{{"张三", "13800000001"}, {"李四", "13800000002"}} : new String[0][];
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? row[0]
                            : Phone.NUMBER.equals(projection[i]) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addressBookReachesThePage() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(info);
        bridge.xViewGetAddressBook("onContacts");
        shadowOf(activity.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onContacts("));
        JSONArray contacts = new JSONArray((String) new JSONTokener(js.substring(11, js.length() - 1)).nextValue());
        assertEquals(2, contacts.length());
        assertEquals("张三", contacts.getJSONObject(0).getString("name"));
        assertEquals("13800000001", contacts.getJSONObject(0).getString("phone"));
        assertEquals("李四", contacts.getJSONObject(1).getString("name"));
        assertEquals("13800000002", contacts.getJSONObject(1).getString("phone"));
    }
}
