/*
 * Wraps the system SensorManager behind a SensorProvider and forwards each call directly; every
 * provider from one factory shares that manager.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorProviderFactory {

    private final SensorManager sensorManager;

    public SensorProviderFactory(Context applicationContext) {
        this.sensorManager =
                (SensorManager)
                        applicationContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public SensorProvider createSensorAccess() {
        return new SensorProvider() {

            @Override
            public void unregisterListener(ShakeDetector listener, Sensor sensor) {
                sensorManager.unregisterListener(listener, sensor);
            }

            @Override
            public void registerListenerWithRate(ShakeDetector listener, Sensor sensor, int rate) {
                // The rate is handed to SensorManager.registerListener as its sampling delay.
                sensorManager.registerListener(listener, sensor, rate);
            }

            @Override
            public Sensor getSensor(int sensorType) {
                // SensorManager returns null when the device has no sensor of this type, and that
                // null is passed through.
                return sensorManager.getDefaultSensor(sensorType);
            }
        };
    }
}
