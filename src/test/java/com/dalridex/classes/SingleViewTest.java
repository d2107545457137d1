/*
 * Drives the detail view's tone buttons in Robolectric and checks each step the app takes. setUp
 * denies the write-settings right and routes both the media and the contacts authority to
 * Dobavljac, whose calls the resolver's shadow records. Each test launches through
 * Uredjaj.pokreni, opens a row with otvori and taps with klik. The rights must come in order:
 * write-settings, then storage for a tone; contacts, then storage, then the contact picker. The
 * checks cover the permission requests, the copied file, the recorded inserts and updates, the
 * RingtoneManager defaults and the toasts.
 */
package com.dalridex.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Setting a sound as a tone, and as a contact's ringtone, from the detail view. */
@RunWith(RobolectricTestRunner.class)
public class SingleViewTest {

    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        // Each test starts with canWrite false, which the first click in tonovi depends on to get
        // the explanation dialog.
        pisanje(AppOpsManager.MODE_ERRORED);
        // Both authorities map to the same class, so a media insert and a contact query reach one
        // provider; it is registered before the activity launches, so the app's first resolver
        // calls already hit it.
        Robolectric.setupContentProvider(Dobavljac.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Dobavljac.class, ContactsContract.AUTHORITY);
    }

    /**
     * Stands in for the media and contacts providers: an insert gets row 1, and a query answers
     * with contact 42, "Ana". (Robolectric's own media provider has no internal volume, which
     * MediaStore picks here for the external storage folder.) The resolver's shadow records calls.
     */
    public static class Dobavljac extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every argument is ignored: any URI, projection or selection gets this one row, whose
            // name "Ana" is what the contact toast shows.
            MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"42", "Ana"});
            return c;
        }
        public String getType(Uri u) { return null; }
        /**
         * The row id 1 is appended to whatever URI came in, so the tests rebuild an expected tone
         * URI as the recorded insert URI plus 1.
         */
        public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, 1); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        /**
         * Always reports one changed row, for any URI.
         */
        public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    }

    /** Settings.System.canWrite follows the WRITE_SETTINGS app-op (4.18.1 has no setCanWrite). */
    private void pisanje(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens the detail view with the arrow of list row red. */
    static SingleView otvori(MainActivity a, int red) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so red must
        // be a row on screen or this throws.
        Tab1.recyclerView.findViewHolderForAdapterPosition(red).itemView
                .findViewById(R.id.funny_row_next).performClick();
        return a.findViewById(R.id.single_view);
    }

    private void klik(SingleView sv, int id) {
        ((Button) sv.findViewById(id)).performClick();
        // Idling for zero milliseconds runs the main-looper work the click posted (dialogs,
        // toasts, resolver calls) before the assertions, without moving the clock.
        Uredjaj.sacekaj(0);
    }

    private File fajl(String naslov) {
        // The expected copy of a sound, e.g. "Square Beep" gives Sound Board Sounds/Square
        // Beep.mp3 under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Sound Board Sounds/" + naslov + ".mp3");
    }

    @Test
    public void tonovi() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        MainActivity a = c.get();
        ShadowActivity sa = shadowOf(a);
        SingleView sv = otvori(a, 2); // row 2 holds sound 1, "Square Beep"

        // No write-settings: the explanation dialog, no storage request, nothing set.
        klik(sv, R.id.setAsRingtone);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(sa.getLastRequestedPermission());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Back from the settings screen with the right given: the storage request comes next.
        pisanje(AppOpsManager.MODE_ALLOWED);
        c.pause().resume();
        klik(sv, R.id.setAsRingtone);
        // Request code 2000 marks the storage request; kontakt expects 2001 for contacts.
        assertEquals(2000, sa.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                sa.getLastRequestedPermission().requestedPermissions);
        assertFalse(fajl("Square Beep").exists());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));

        // Granting on the shadow delivers no permission result, so nothing happens until the next
        // tap checks the right again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        klik(sv, R.id.setAsRingtone);
        assertTrue(fajl("Square Beep").length() > 0);
        // The first recorded insert is the media row for the copied file; its TITLE and DATA tie
        // it to the sound and its path.
        ShadowContentResolver.InsertStatement ins = shadowOf(cr).getInsertStatements().get(0);
        assertEquals("Square Beep", ins.getContentValues().getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(fajl("Square Beep").getPath(), ins.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(ContentUris.withAppendedId(ins.getUri(), 1),
                RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Square Beep set as ringtone", ShadowToast.getTextOfLatestToast());

        // Alarm and notification need no new prompt, since both rights are already given.
        klik(sv, R.id.setAsAlarm);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_ALARM));
        assertEquals("Square Beep set as alarm tone", ShadowToast.getTextOfLatestToast());
        klik(sv, R.id.setAsSMS);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals("Square Beep set as notification tone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kontakt() {
        MainActivity a = Uredjaj.pokreni().get();
        ShadowActivity sa = shadowOf(a);
        SingleView sv = otvori(a, 3); // sound 2, "Low Triangle"

        // Contacts first, then storage; no picker until both are given.
        klik(sv, R.id.setAsContactRingtone);
        assertEquals(2001, sa.getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        klik(sv, R.id.setAsContactRingtone);
        assertEquals(2000, sa.getLastRequestedPermission().requestCode);
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // ends at null.
        for (Intent i; (i = sa.getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, i.getAction());
        }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        klik(sv, R.id.setAsContactRingtone);
        // Only with both rights does the picker start, for a result, with request code 7.
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(7, pick.requestCode);

        Uri kontakt = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42");
        // The result carries contact 42's URI, and idling lets the app's handling of it run before
        // its update is read.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(kontakt));
        Uredjaj.sacekaj(0);
        ShadowContentResolver.UpdateStatement up = shadowOf(cr).getUpdateStatements().get(0);
        assertEquals(kontakt, up.getUri());
        // Rebuilt the same way as in tonovi: the insert URI plus the row id 1 that
        // Dobavljac.insert appends.
        Uri ton = ContentUris.withAppendedId(shadowOf(cr).getInsertStatements().get(0).getUri(), 1);
        assertEquals(ton.toString(), up.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertTrue(fajl("Low Triangle").length() > 0);
        assertEquals("Low Triangle set as ringtone for Ana", ShadowToast.getTextOfLatestToast());
    }
}
