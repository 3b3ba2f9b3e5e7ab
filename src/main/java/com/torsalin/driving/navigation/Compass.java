/*
 * Registers itself for accelerometer and magnetometer events between start and stop, and keeps the
 * latest reading of each sensor. On every event after both have arrived, it combines them into a
 * rotation matrix and an orientation, and the first angle of that orientation becomes the heading.
 * Each heading goes to the listener given by setListener, if one is set.
 */
package com.torsalin.driving.navigation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer and magnetic field readings into an azimuth in degrees, 0 to under 360,
 * and hands each new one to the listener.
 */
public class Compass implements SensorEventListener {

    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }

    private final SensorManager sensorManager;
    private CompassListener listener;
    /**
     * Both stay null until their sensor's first event, so no heading is produced before then.
     */
    private float[] gravity;
    private float[] geomagnetic;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(CompassListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the event's values array may be reused for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // orientation[0] is in radians from -π to π. So -90° becomes (-90 + 360) % 360 = 270, and
        // 90° becomes 450 % 360 = 90, which keeps every heading in 0 to under 360.
        float azimuth = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        if (listener != null) {
            listener.onNewAzimuth(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
