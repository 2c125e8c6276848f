package com.zenlanor.cma.ads.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A stored feed of promoted apps (nothing in the code fetches it) posts one notification per app that is
 * not installed, at most show_times times; a tap opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void feedPostsPromotedAppAndTapOpensItsPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesManager.getInstance().setNotificationBarContent("{\"status\":0,\"data\":["
                + "{\"msgid\":\"m1\",\"pkgname\":\"com.example.tuneplayer\",\"short_desc\":\"Tune Player\","
                + "\"icon\":\"http://api.vendor-one.example/client/v2/files/101.png\",\"show_times\":1,\"show_interval\":1}]}");
        NotificationHelper.showNotifications(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 10 && promoted(nm).isEmpty(); i++) {
            StartApp.settle();
        }
        assertEquals(1, promoted(nm).size());
        Notification shown = promoted(nm).get(0);

        // Shown once already: the next pass posts nothing.
        NotificationHelper.showNotifications(context);
        StartApp.settle();
        assertEquals(1, promoted(nm).size());

        shown.contentIntent.send();
        StartApp.settle();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.tuneplayer", opened.getDataString());
    }

    /** The notifications titled with the promoted app (the app's start posts others). */
    private static List<Notification> promoted(NotificationManager nm) {
        List<Notification> found = new ArrayList<Notification>();
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            if ("Tune Player".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                found.add(n);
            }
        }
        return found;
    }
}
