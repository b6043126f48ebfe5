package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when most accelerometer samples in a short window exceed the magnitude
 * threshold.
 */
public class ShakeDetector implements SensorEventListener {
    private static final double THRESHOLD_MIN = 12.5;
    private static final double THRESHOLD_MAX = 25.0;
    private static final double SENSITIVITY_RATIO = 1000.0;
    private static final long NANOS_IN_MS = 1000000L;
    private static final long ALLOWED_IDLE_TIME = 500L;
    private static final long MIN_TIME = 250L;
    private static final int MIN_COUNT = 4;

    /**
     * A zero threshold, which holds until setSensitivity is called, treats any nonzero
     * acceleration as above.
     */
    private double threshold = 0;
    private final SampleWindow window = new SampleWindow();
    private SensorProvider sensorManager;
    private Sensor accelerometer;
    private final ShakeListener listener;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    private double sensitivityToThreshold(double sensitivity) {
        // Linear map from sensitivity 1..1000 onto threshold 12.5..25 m/s². Example: 1 gives 12.5
        // and 1000 gives 25.
        return (sensitivity - 1) * (THRESHOLD_MAX - THRESHOLD_MIN) / (SENSITIVITY_RATIO - 1) + THRESHOLD_MIN;
    }

    public void setSensitivity(double sensitivity) {
        // Clamp sensitivity
        if (sensitivity > SENSITIVITY_RATIO) {
            sensitivity = SENSITIVITY_RATIO;
        } else if (sensitivity < 1) {
            sensitivity = 1;
        }
        threshold = sensitivityToThreshold(sensitivity);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean above = isAboveThreshold(event);
        long timestamp = event.timestamp; // Nanoseconds

        // Process sample
        window.add(timestamp, above);

        // Check if a shake has occurred
        if (window.isShakeDetected()) {
            Logger.debug("Shake detected" + " (" + window.aboveCount + "/" + window.count + ")");
            // The window is cleared before notifying, so one shake fires once and a new window has
            // to build up.
            window.clear();
            listener.onShake();
        }
    }

    /**
     * Starts the shake detector.
     *
     * @param sensorProvider the provider of the device sensors
     * @return true if the device supports the accelerometer, false otherwise
     */
    public boolean start(SensorProvider sensorProvider) {
        // Already started, so the listener is not registered a second time.
        if (accelerometer != null) {
            return true;
        }

        accelerometer = sensorProvider.getSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager = sensorProvider;
            sensorManager.registerListenerWithRate(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }

        return accelerometer != null; // Return true if accelerometer was assigned
    }


    /**
     * Stops the shake detector.
     */
    public void stop() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
            window.clear();
        }
    }

    private boolean isAboveThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Squared magnitude is compared to the squared threshold, which avoids a square root.
        double normSquared = x * x + y * y + z * z;

        return normSquared > threshold * threshold;
    }

    /**
     * A window of accelerometer samples used to detect a shake.
     */
    public static class SampleWindow {
        private final SamplePool pool = new SamplePool();
        private int count = 0;
        private int aboveCount = 0;
        private Sample head = null;
        private Sample tail = null;

        /**
         * Adds this sample to the window.
         */
        public void add(long timestamp, boolean above) {
            // Drops samples more than 500 ms older than the new sample.
            evictBefore(timestamp - NANOS_IN_MS * ALLOWED_IDLE_TIME);

            Sample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.above = above;
            sample.next = null;

            if (tail != null) {
                tail.next = sample;
            }
            tail = sample;

            if (head == null) {
                head = sample;
            }

            count += 1;
            if (above) {
                aboveCount += 1;
            }
        }

        public boolean isShakeDetected() {
            if (
                    tail == null ||
                            head == null
            ) {
                return false;
            }

            long span = tail.timestamp - head.timestamp;
            // Three quarters of the count, floored. Example: count 10 gives 5 + 2 = 7.
            int minAbove = (count >> 1) + (count >> 2);

            // The window must span at least 250 ms.
            return span >= NANOS_IN_MS * MIN_TIME && aboveCount >= minAbove;
        }

        public void clear() {
            for (Sample next; head != null; head = next) {
                next = head.next;
                pool.recycle(head);
            }

            tail = null;
            count = 0;
            aboveCount = 0;
        }

        /**
         * Removes samples older than the given timestamp from the head of the queue
         * while the window holds at least {@code MIN_COUNT} samples.
         */
        public void evictBefore(long timestamp) {
            // Eviction stops once fewer than MIN_COUNT samples remain, so at least three survive
            // even when they are stale.
            for (Sample sample = head; count >= MIN_COUNT
                    && sample != null && (timestamp - sample.timestamp) > 0; sample = head) {
                if (sample.above) {
                    aboveCount--;
                }

                count--;

                head = sample.next;

                if (head == null) {
                    tail = null;
                }

                pool.recycle(sample);
            }
        }

    }

    /**
     * A pool of samples, to prevent allocating a sample for every sensor event.
     */
    public static class SamplePool {
        /**
         * Singly linked free list of recycled samples.
         */
        private Sample head;

        public Sample obtain() {
            Sample sample = head;
            if (sample == null) {
                sample = new Sample();
            } else {
                head = sample.next;
            }

            return sample;
        }

        public void recycle(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }

    /**
     * Represents a single accelerometer sample.
     * <p>
     * Samples form a linked list, so the window can grow and shrink while recycling samples.
     */
    public static class Sample {
        /**
         * The timestamp.
         */
        long timestamp;
        /**
         * Whether or not the measurement is above the threshold.
         */
        boolean above;
        /**
         * The next element in our linked list.
         */
        Sample next;
    }

    /**
     * The listener that is notified when a shake is detected.
     */
    public interface ShakeListener {
        /**
         * Called when a shake event has been detected.
         */
        void onShake();
    }

}
