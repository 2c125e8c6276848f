/*
 * Checks the lock screen's notification list, fed from three sources: a fake call log and a fake
 * message store registered as content providers, and notifications posted to
 * KeyguardNotificationListener. Two missed calls fold into one row and the single message into
 * another. Because these rows fill in after the lock appears, `settle` polls until two rows show.
 * Posting a notification adds a row at index 1 and removing it takes it away again. Finally a
 * right swipe across the lock host on that row must leave two rows, dismiss the lock and start the
 * activity the notification's content intent names.
 */
package com.zenlanor.cma.keyguard.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.CallLog;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen lists missed calls, unread messages and the notifications of other apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardNotificationTest {

    /** Lets the loaders' background work and their answers run. */
    private static void settle(ListAdapter list) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, until two rows appear; sleeping
        // gives background threads time and idling the main looper runs what they posted back. It
        // stops without failing, so a timeout shows up as the count assertion that follows.
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The device's call log or message store, holding these rows. */
    private static void provide(String authority, MatrixCursor rows) {
        // Every query on this authority returns the same cursor whatever the URI, projection,
        // selection or order; writes do nothing and report no change.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    private static String row(ListAdapter adapter, int i) {
        NotificationItem item = (NotificationItem) adapter.getItem(i);
        return item.title + ": " + item.text;
    }

    @Test
    public void missedCallsMessagesAndAppNotificationsAreListed() throws Exception {
        new KeyguardServiceTest().newUser();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
        // The second caller has a null name; the calls row below still counts both calls.
        MatrixCursor calls = new MatrixCursor(new String[]{"number", "name", "date"});
        // Dates are epoch milliseconds, so 2000 is two seconds after 1970; this is why the calls
        // row's time text reads as some number of years ago.
        calls.addRow(new Object[]{"5550101", "Ann", 2000L});
        calls.addRow(new Object[]{"5550102", null, 1000L});
        provide(CallLog.AUTHORITY, calls);
        MatrixCursor sms = new MatrixCursor(new String[]{"body", "date"});
        sms.addRow(new Object[]{"See you at six", 3000L});
        // Message rows come from the "sms" authority with a body and a date; the row's text is the
        // body.
        provide("sms", sms);

        KeyguardDialog lock = KeyguardUnlockTest.showLock();
        ListAdapter list = ((ListView) lock.findViewById(R.id.listViewNotification)).getAdapter();
        settle(list);
        assertEquals(2, list.getCount());
        assertEquals("Missed calls: 2 missed calls", row(list, 0));
        assertEquals("Messages: See you at six", row(list, 1));
        String time = ((NotificationItem) list.getItem(0)).timeText;
        // `time` doubles as the failure message, so a mismatch shows the actual text.
        assertTrue(time, time.matches("\\d+ years ago"));

        // The listener is created as a service but never bound; the test calls its callbacks
        // directly and then idles the main looper so the list picks up each change.
        KeyguardNotificationListener listener = Robolectric.buildService(KeyguardNotificationListener.class).create().get();
        Intent open = new Intent().setClassName("com.example.mail", "com.example.mail.MailActivity");
        Notification mail = new Notification.Builder(app, "mail").setContentTitle("Bob").setContentText("Lunch?")
                .setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
        // Package and op package, id 1, no tag, uid and pid 0, the mail notification, the current
        // user, no group key, posted at 4000 ms.
        StatusBarNotification posted = new StatusBarNotification("com.example.mail", "com.example.mail", 1, null,
                0, 0, mail, Process.myUserHandle(), null, 4000L);
        listener.onNotificationPosted(posted);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getCount());
        assertEquals("Bob: Lunch?", row(list, 1));
        // Removal passes the same StatusBarNotification object, and the count falls back to two.
        listener.onNotificationRemoved(posted);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getCount());

        // Swiped to the right, a row opens what it tells of and unlocks.
        listener.onNotificationPosted(posted);
        ShadowLooper.idleMainLooper();
        // Laid out so the list's rows have positions and sizes to aim the drag at.
        KeyguardUnlockTest.layOut(lock.getWindow().getDecorView());
        View rows = lock.findViewById(R.id.listViewNotification);
        // Child 1 is the mail row, matching adapter position 1; child indices equal adapter
        // positions here because the list has not been scrolled.
        View row = ((ListView) rows).getChildAt(1);
        int[] at = new int[2];
        rows.getLocationOnScreen(at);
        // Vertical middle of the row in screen coordinates: the list's screen top plus the centre
        // of the row within the list.
        float y = at[1] + (row.getTop() + row.getBottom()) / 2f;
        // The drag is sent to the lock host rather than to the list, running from 10% to 90% of
        // the list width at the row's height. It is therefore a left-to-right swipe that passes
        // through the lock's own touch handling.
        KeyguardUnlockTest.drag(lock.findViewById(R.id.keyguard_host), rows.getWidth() * 0.1f, y, rows.getWidth() * 0.9f, y);
        assertEquals(2, list.getCount());
        assertFalse(lock.isShowing());
        // The first started activity is discarded; the second is the one the notification's
        // content intent opens.
        Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(open.getComponent(), Shadows.shadowOf(app).getNextStartedActivity().getComponent());
        KeyguardService.instance.onDestroy();
    }
}
