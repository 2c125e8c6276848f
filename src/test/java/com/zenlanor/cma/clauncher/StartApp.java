package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as Android does, from the manifest's HOME activity
 * (or -Dstart.activity=<class name>), with a few sample apps installed as the device stand-in;
 * prints the visible view tree with its texts and writes target/start-<activity>.png. The stand-in server
 * (stubs/stubserver) is started first, as the app's servers.
 * Host code only: no assertions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Sample apps: package, activity, label. */
    static final String[][] SAMPLE_APPS = {
            {"com.example.phone", "com.example.phone.DialerActivity", "Phone"},
            {"com.example.messages", "com.example.messages.MessagesActivity", "Messages"},
            {"com.example.browser", "com.example.browser.BrowserActivity", "Browser"},
            {"com.example.camera", "com.example.camera.CameraActivity", "Camera"},
            {"com.example.calendar", "com.example.calendar.CalendarActivity", "Calendar"},
            {"com.example.clock", "com.example.clock.ClockActivity", "Clock"},
            {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
            {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
            {"com.example.music", "com.example.music.MusicActivity", "Music"},
            {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
    };

    /** Registers the sample apps in the package manager; the device's SD card is mounted. */
    public static void installSampleApps() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // a device whose storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String[] app : SAMPLE_APPS) {
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = app[0];
            ai.name = app[2];
            ai.nonLocalizedLabel = app[2];
            PackageInfo pi = new PackageInfo();
            pi.packageName = app[0];
            pi.applicationInfo = ai;
            pm.installPackage(pi);
            ComponentName component = new ComponentName(app[0], app[1]);
            ActivityInfo activity = pm.addActivityIfNotPresent(component);
            activity.nonLocalizedLabel = app[2];
            activity.applicationInfo = ai;
            activity.exported = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(new ComponentName(app[0], app[1]), filter);
        }
    }

    /** The activity the manifest declares for MAIN/HOME in this app. */
    public static ComponentName homeActivity() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        return new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    /** Starts the component as the system would and lets its loaders finish. */
    @SuppressWarnings("unchecked")
    public static Activity start(ComponentName component) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        if (component.equals(homeActivity())) {
            intent.addCategory(Intent.CATEGORY_HOME);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        hostEmbeddedActivities();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /**
     * Lets LocalActivityManager (tab hosts, pagers of embedded activities) launch activities as the
     * device does: the host's ActivityThread gets a system context whose package manager answers the
     * SDK-sandbox question (no sandbox) and passes every other call to Robolectric's.
     */
    public static void hostEmbeddedActivities() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field systemContext = threadClass.getDeclaredField("mSystemContext");
            systemContext.setAccessible(true);
            if (systemContext.get(thread) != null) {
                return;
            }
            final Object packages = threadClass.getMethod("getPackageManager").invoke(null);
            Class<?> packageManager = Class.forName("android.content.pm.IPackageManager");
            Object noSandbox = java.lang.reflect.Proxy.newProxyInstance(packageManager.getClassLoader(),
                    new Class<?>[] {packageManager}, (proxy, method, args) -> {
                        if (method.getName().equals("getSdkSandboxPackageName")) {
                            return "";
                        }
                        try {
                            return method.invoke(packages, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
            android.content.Context context = (android.content.Context) threadClass.getMethod("getSystemContext").invoke(thread);
            java.lang.reflect.Field pm = Class.forName("android.app.ApplicationPackageManager").getDeclaredField("mPM");
            pm.setAccessible(true);
            pm.set(context.getPackageManager(), noSandbox);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * TabHost as the device runs it: Robolectric's own TabHost shadow keeps the tab specs in a list
     * and never shows a tab's content; with these two (given in robolectric.properties) the
     * framework's TabHost and TabSpec run unchanged.
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class DeviceTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    /** Runs the main looper for a second of clock time (frames, animations) and lets background work finish. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        installSampleApps();
        String name = System.getProperty("start.activity");
        ComponentName component = name == null || name.isEmpty() ? homeActivity()
                : new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), name);
        Activity activity = start(component);
        View root = activity.getWindow().getDecorView();
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels, height = dm.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        settle();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println("== " + component.getClassName() + " view tree");
        System.out.print(tree);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff3a4a6b);
        root.draw(canvas);
        File out = new File("target", "start-" + component.getShortClassName().replaceAll("^\\.", "") + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot " + out.getAbsolutePath());
    }

    /** The first view of the type under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The first view under view (itself included) that matches, or null. */
    public static View find(View view, java.util.function.Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                out.append(" #").append(view.getId());
            }
        }
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
