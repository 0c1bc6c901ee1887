/*
 * A singleton holding the accelerometer state shared by FallSensorListener, FallCountdownTimer and
 * FallAlertHandler. That state is the window of acceleration magnitudes, the calibrated gravity
 * value and the alarm and check flags. setContext must be called before startListening, because
 * the sensor service is fetched from that context.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.Handler;

import java.util.LinkedList;

public final class FallDetector {
    public static boolean enabled = true;
    private static FallDetector instance;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    Context context;

    float currentG;

    /**
     * Gravity in m/s² used until calibration replaces it with the average of ten resting samples.
     */
    float localG = 9.81F;

    /**
     * Sliding window of magnitudes; FallSensorListener keeps it at 50 to 51 entries and empties it
     * on an out-of-range sample or a confirmed fall.
     */
    LinkedList<Float> gQueue = new LinkedList<Float>();

    float gSquared;

    CountDownTimer countDownTimer;

    /**
     * True while a background countdown runs; FallSensorListener ignores samples until
     * FallCountdownTimer clears it.
     */
    boolean alarmActive = false;

    boolean calibrated = false;
    LinkedList<Float> calibrationQueue = new LinkedList<Float>();

    long lastTimestamp = 0;

    /**
     * Set for the length of one detectFall pass and reset on each of its returns.
     */
    boolean checking = false;

    Handler messageHandler = new FallAlertHandler(this);

    private SensorEventListener sensorListener = new FallSensorListener(this);

    public static synchronized FallDetector getInstance() {
        if (instance == null) {
            instance = new FallDetector();
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void startListening() {
        this.sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        String accelerometerType = "" + accelerometer.toString();
        String accelerometerName = "Name:" + accelerometer.getName()
                + ",Type:" + accelerometer.getType();
        // SENSOR_DELAY_FASTEST asks for the highest rate the device offers, so the 50-sample
        // window covers as little time as possible.
        this.sensorManager.registerListener(this.sensorListener, accelerometer,
                SensorManager.SENSOR_DELAY_FASTEST);
    }
}
