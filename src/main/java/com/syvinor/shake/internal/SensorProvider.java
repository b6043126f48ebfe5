package com.syvinor.shake.internal;

import android.hardware.Sensor;

/**
 * Access to the device sensors that ShakeDetector listens to.
 */
public interface SensorProvider {
    void unregisterListener(ShakeDetector listener, Sensor sensor);

    void registerListenerWithRate(ShakeDetector listener, Sensor sensor, int rate);

    /**
     * Returns null when the device has no sensor of that type.
     */
    Sensor getSensor(int sensorType);
}
