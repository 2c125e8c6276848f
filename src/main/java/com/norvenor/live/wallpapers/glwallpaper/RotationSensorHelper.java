/*
 * Wraps the rotation-vector sensor: each event becomes a rotation matrix, is compared with the
 * first matrix seen since register, and the angle change goes to the controller. unregister drops
 * that baseline, so each register measures tilt from the pose at that moment, and the registered
 * flag makes both calls safe to repeat.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import com.norvenor.live.wallpapers.R;

public class RotationSensorHelper implements SensorEventListener {
    private float[] lastRotation;
    private RotationListener listener;
    private Sensor rotationSensor;
    private SensorManager sensorManager;
    private boolean registered = false;

    public interface RotationListener {
    }

    public RotationSensorHelper(Context appContext, RotationListener rotationListener) {
        this.listener = rotationListener;
        this.sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        // Type 11 is the rotation-vector sensor; on a device without it the user is told by a
        // toast.
        this.rotationSensor = this.sensorManager.getDefaultSensor(11);
        if (this.rotationSensor == null) {
            Toast.makeText(appContext, R.string.rotation_sensor_not_support, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotationMat = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMat, event.values);
        // The first event only records the baseline; lastRotation is not replaced afterwards, so
        // later angles are totals from it, not per-event steps.
        if (this.lastRotation == null) {
            this.lastRotation = rotationMat;
            return;
        }
        // The listener must be a LiveWallpaperController, since RotationListener declares no
        // method and angles are delivered through a cast.
        float[] angle = new float[3];
        SensorManager.getAngleChange(angle, rotationMat, this.lastRotation);
        ((LiveWallpaperController) this.listener).onRotationChanged(angle);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void register() {
        if (!this.registered) {
            this.sensorManager.registerListener(this, this.rotationSensor, 0);
            this.registered = true;
        }
    }

    public void unregister() {
        if (this.registered) {
            this.sensorManager.unregisterListener(this);
            this.registered = false;
            this.lastRotation = null;
        }
    }
}
