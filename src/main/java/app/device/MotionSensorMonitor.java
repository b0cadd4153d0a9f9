package app.device;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.Observable;

import logging.Logger2;

/**
 * Class to monitor motion sensors.
 */
class MotionSensorMonitor extends Observable implements SensorEventListener {

    /**
     * Time constant of the high pass filter.
     */
    private static final float FILTER_TIME_CONSTANT = 0.18f;
    static String threadName;
    /**
     * Listener for failure
     */
    private final Tracker listener;
    static String logPrefix;
    private Sensor accelerometer;
    static String logLabel;
    /**
     * Gyroscope.
     */
    private Sensor gyroscope;
    static String sensorChangeError;
    private HandlerThread sensorThread;
    static String failureEventType;
    /**
     * Time of previous event.
     */
    private long lastEventTime = 0;
    /**
     * flags to indicate whether sensor registration is successful
     */
    private boolean accelerometerRegistered = false;
    static String noSensorMessage;
    /**
     * flags to indicate whether sensor registration is successful
     */
    private boolean gyroscopeRegistered = false;
    static String logTag;
    /**
     * Boolean indicating whether any gyroscope values are pending.
     */
    private boolean gyroPending = false;
    /**
     * Boolean indicating whether any accelerometer values are pending.
     */
    private boolean accelerometerPending = false;
    /**
     * Boolean indicating whether reporting sensor low accuracy reading
     */
    private boolean accuracyReported = false;
    static String accuracyMessage;
    /* Pending sensor values that have not been reported. */
    private float accelX = -1f;
    private float accelY = -1f;
    private float accelZ = -1f;
    private float linearAccX = -1f;
    private float linearAccY = -1f;
    private float linearAccZ = -1f;
    /**
     * X gyroscope value in radians/second.
     */
    private float gyroX = -1f;
    /**
     * Y gyroscope value in radians/second.
     */
    private float gyroY = -1f;
    /**
     * Z gyroscope value in radians/second.
     */
    private float gyroZ = -1f;

    private float lastNanoTime = 0;
    static String sensorServiceName;
    private final float[] gravityEstimate = new float[]{0.0f, 0.0f, 0.0f};
    private int sampleCount = 0;
    private SensorManager sensorManager;
    /**
     * High pass IIR filter
     * @param nut float[] raw input values
     * @return float[] output values
     */
    private float[] highPassFilter(float nut[]){
        // get time difference in seconds since monitoring started
        float timeNow = System.nanoTime();
        sampleCount++;
        float timeDiff = (timeNow - lastNanoTime) / 1000000000.0f;

        float frequency = sampleCount / timeDiff;
        float timeStep = 1 / frequency;
        if (Float.isNaN(timeStep) || Float.isInfinite(timeStep)) {
            timeStep = 0;
        }

        float alpha = FILTER_TIME_CONSTANT / (FILTER_TIME_CONSTANT + timeStep);

        // compute low-pass signal
        gravityEstimate[0] = alpha * gravityEstimate[0] + (1 - alpha) * nut[0];
        gravityEstimate[1] = alpha * gravityEstimate[1] + (1 - alpha) * nut[1];
        gravityEstimate[2] = alpha * gravityEstimate[2] + (1 - alpha) * nut[2];

        // compute high-pass signal
        float[] highPass = new float[]{0, 0, 0};
        highPass[0] = nut[0] - gravityEstimate[0];
        highPass[1] = nut[1] - gravityEstimate[1];
        highPass[2] = nut[2] - gravityEstimate[2];

        if (Float.isNaN(highPass[0]) || Float.isInfinite(highPass[0])) {
            highPass[0] = 0;
        }

        if (Float.isNaN(highPass[1]) || Float.isInfinite(highPass[1])) {
            highPass[1] = 0;
        }

        if (Float.isNaN(highPass[2]) || Float.isInfinite(highPass[2])) {
            highPass[2] = 0;
        }

        return highPass;
    }

    /**
     * flag of variable first sample
     */
    private boolean firstSample = true;
    /**
     * Initializes a new instance of {@code MotionSensorMonitor}.
     *
     * @param context  application context.
     */
    public MotionSensorMonitor(Application context, Tracker listener) {
        this.listener = listener;
        try{
            this.sensorManager =
                    (SensorManager) context.getSystemService(sensorServiceName);
        }catch(Exception e){
            Logger2.error(logTag, errorMessage, e);
            ErrorLogger.report(e);
        }
    }


    public static void initStrings(boolean reload){
        if(reload){
            MotionSensorMonitor.initStrings(false);
        }

        logPrefix = UsageEntry.decrypt("");
        threadName = UsageEntry.decrypt("");
        logLabel = UsageEntry.decrypt("");
        sensorChangeError = UsageEntry.decrypt("");
        failureEventType = UsageEntry.decrypt("");
        noSensorMessage = UsageEntry.decrypt("");
        logTag = UsageEntry.decrypt("");
        accuracyMessage = UsageEntry.decrypt("");
        sensorServiceName = UsageEntry.decrypt("");
        errorMessage = UsageEntry.decrypt("");
    }
    static {MotionSensorMonitor.initStrings(false);}

    /**
     * Check if sensor shows low accuracy reading
     * @return boolean true if low accuracy
     */
    public boolean isAccuracyReported() {
        return accuracyReported;
    }

    /**
     * Start monitoring the accelerometer and gyroscope.
     *
     * @return True if started, else false
     */
    boolean start2() {

        this.accelerometer = this.sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        this.gyroscope = this.sensorManager.getDefaultSensor(
                Sensor.TYPE_GYROSCOPE);

        sensorThread = new HandlerThread(threadName);
        sensorThread.start();

        final Handler sensorHandler = new Handler(sensorThread.getLooper());
        this.accelerometerRegistered =
                this.sensorManager.registerListener(this, this.accelerometer,
                SensorManager.SENSOR_DELAY_GAME, sensorHandler);
        this.gyroscopeRegistered =
                this.sensorManager.registerListener(this, this.gyroscope,
                        SensorManager.SENSOR_DELAY_GAME,
                        sensorHandler);
        Logger2.info(logTag, logPrefix+this.gyroscopeRegistered+
                logLabel+this.accelerometerRegistered);

        if (!this.accelerometerRegistered && !this.gyroscopeRegistered) {
            Logger2.error(logTag, noSensorMessage);
            if(listener!=null){
                listener.track(failureEventType, sdk.EventType.MOTION_SENSOR_FAILURE);
            }
            stop();
            return false;
        } else {
            /* Setup initial states. */
            this.accelerometerPending = !this.accelerometerRegistered;
            this.gyroPending = !this.gyroscopeRegistered;
            this.lastEventTime = SystemClock.uptimeMillis();
            this.lastNanoTime = System.nanoTime();
            this.sampleCount = 0;
            this.firstSample = true;

            return true;
        }

    }

    /**
     * Stop the motion monitor service.
     */
    public void stop() {
        if (gyroscopeRegistered) {
            this.sensorManager.unregisterListener(this, gyroscope);
            this.gyroscopeRegistered = false;
        }
        if (accelerometerRegistered) {
            this.sensorManager.unregisterListener(this, accelerometer);
            this.accelerometerRegistered = false;
        }
        this.accuracyReported = false;
        if (sensorThread != null && sensorThread.isAlive()) {
            sensorThread.quitSafely();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Nothing to do.
    }

    static String errorMessage;
    @Override
    public void onSensorChanged(SensorEvent event) {
        try{
            long now = SystemClock.uptimeMillis();

            // report low accuracy sensor reading
            if (!accuracyReported &&
                    event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                Logger2.warn(logTag, accuracyMessage);
                accuracyReported = true;
            }

            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_GYROSCOPE) {
                if (gyroscopeRegistered) {
                    this.gyroX = event.values[0];
                    this.gyroY = event.values[1];
                    this.gyroZ = event.values[2];
                    this.gyroPending = true;
                }
            } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                if (accelerometerRegistered) {
                    this.accelX = event.values[0];
                    this.accelY = event.values[1];
                    this.accelZ = event.values[2];

                    float[] highPass = highPassFilter(event.values);
                    this.linearAccX = highPass[0];
                    this.linearAccY = highPass[1];
                    this.linearAccZ = highPass[2];

                    this.accelX *= -1;
                    this.accelY *= -1;
                    this.accelZ *= -1;
                    this.linearAccX *= -1;
                    this.linearAccY *= -1;
                    this.linearAccZ *= -1;


                    this.accelerometerPending = true;
                }
            }

            /*
             * Report the pending sensor values once both have been updated and
             * 100ms have passed, or a send is forced.
             * A disabled sensor is not waited for; its values are sent when it
             * is available.
             */
            if (this.gyroPending && this.accelerometerPending &&
                    (now - this.lastEventTime >= 100 || SharedState.forceSend==1)) {
                long delta = now - lastEventTime;
                this.lastEventTime = now;

                final int direction =
                        SharedState.forceSend != 0 ? 2 : 1;
                SharedState.forceSend =0;

                setChanged();
                notifyObservers(
                        new MotionSample(this.accelX, this.accelY,
                                this.accelZ, this.linearAccX, this.linearAccY,
                                this.linearAccZ, this.gyroX, this.gyroY,
                                this.gyroZ, this.lastEventTime, direction,
                                this.firstSample, delta));

                /*
                 * Mark any disabled sensors as already reported, since their
                 * pending values will not be updated.
                 */
                this.gyroPending = !this.gyroscopeRegistered;
                this.accelerometerPending = !this.accelerometerRegistered;

                this.firstSample = false;
            }
        }catch(Exception e){
            Logger2.warn(logTag, sensorChangeError, e);
            ErrorLogger.report(e);
        }
    }
}
