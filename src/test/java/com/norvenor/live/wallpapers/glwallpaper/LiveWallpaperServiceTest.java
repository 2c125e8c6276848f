/*
 * Checks that the live wallpaper engine loads the three stored layer images, and that it shifts
 * them by different amounts when the rotation sensor reports a tilt. The layer files are copied
 * from the stub data into app storage, and their paths are saved in WallpaperPrefs before the
 * engine is built. The GL thread doesn't run on the JVM. The test therefore reaches the renderer
 * through reflection, calls its surface and frame methods itself, and reads the results from
 * LiveGlStandIn's records.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import com.norvenor.live.wallpapers.util.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {LiveGlStandIn.Gles.class, LiveGlStandIn.Utils.class})
public class LiveWallpaperServiceTest {

    /** The last draw of each texture: {texture, mvp x, mvp y}. */
    static List<float[]> lastFrame() {
        // Returns the last three recorded draws, in draw order; subList throws
        // IndexOutOfBoundsException if fewer than three were recorded.
        synchronized (LiveGlStandIn.draws) {
            int n = LiveGlStandIn.draws.size();
            return new ArrayList<>(LiveGlStandIn.draws.subList(n - 3, n));
        }
    }

    @Test
    public void engineDrawsTheSetLayersWithParallax() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds a rotation vector sensor, so getDefaultSensor finds one and a listener can be
        // registered on it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // the three layers a 3D preview stored when it was set
        List<String> layers = new ArrayList<>();
        for (int layer = 1; layer <= 3; layer++) {
            File file = new File(app.getFilesDir(), "layer" + layer + ".png");
            // Files.copy throws FileAlreadyExistsException when the target exists, so this needs a
            // files directory without these names.
            Files.copy(new File("stubs/data/live/3d_0_layer" + layer + ".png").toPath(), file.toPath());
            layers.add(file.getPath());
        }
        WallpaperPrefs.getInstance().putStringList("wallpaper_image_path", layers);

        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        // the GL thread's part: surface, size, a frame
        java.lang.reflect.Field field = engine.getClass().getDeclaredField("controller");
        field.setAccessible(true);
        LiveWallpaperController controller = (LiveWallpaperController) field.get(engine);
        field = LiveWallpaperController.class.getDeclaredField("renderer");
        field.setAccessible(true);
        WallpaperRenderer renderer = (WallpaperRenderer) field.get(controller);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        // One upload per layer after the first frame.
        assertEquals(3, LiveGlStandIn.uploads.size());
        assertTrue(LiveGlStandIn.uploads.get(0).getWidth() > 0);

        // tilting the phone moves the layers apart: back twice, front half and opposite
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Rotation vector values are x, y, z, w and an accuracy. The first event is the identity
        // rotation; the second is a tilt about x and y.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setTimestamp(1).setValues(new float[]{0f, 0f, 0f, 1f, 0f}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setTimestamp(2).setValues(new float[]{0.2f, 0.2f, 0f, 0.96f, 0f}).build());
        // Waits 600 ms of real time before the next frame, in case the offset moves over time
        // rather than at once.
        Thread.sleep(600);
        renderer.onDrawFrame(null);
        List<float[]> frame = lastFrame();
        // The middle layer's x shift is the reference. Example: a middle shift of 0.01 must give
        // 0.02 for the first draw and -0.005 for the third.
        float middle = frame.get(1)[1];
        // A non-zero middle shift shows that the tilt moved the layers; at zero, the ratio checks
        // below would pass trivially.
        assertTrue(Math.abs(middle) > 1e-4);
        assertEquals(2 * middle, frame.get(0)[1], 1e-4);
        assertEquals(-middle / 2, frame.get(2)[1], 1e-4);
        engine.onDestroy();
    }
}
