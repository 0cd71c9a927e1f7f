package com.lorreza.luxmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * Starts the app under Robolectric from the manifest's launcher intent and prints what the main
 * screen shows. Robolectric only records the activities that the app starts and has no light
 * sensor, so this does the host's part: it adds a light sensor, launches each started activity
 * until MainActivity, and feeds the sensor a few readings. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity main = launch();
        for (float lux : new float[]{120, 480, 950.5f}) {
            sendLux(lux);
        }
        print(main.getWindow().getDecorView());
    }

    /**
     * Adds a light sensor, starts the launcher activity, lets the splash run its wait and
     * launches the activity that it starts.
     */
    static Activity launch() {
        addLightSensor();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = startActivity(intent);
        idle(4000);
        return startActivity(shadowOf(splash).getNextStartedActivity());
    }

    static Activity startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addLightSensor() {
        if (sensorManager().getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        }
    }

    static void sendLux(float lux) {
        Sensor sensor = sensorManager().getDefaultSensor(Sensor.TYPE_LIGHT);
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{lux}).build());
        idle(0);
    }

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sets the manifest's UMENG_CHANNEL meta-data, as another build of the app would have it.
     */
    static void setChannel(String channel) {
        setMetaData("UMENG_CHANNEL", channel);
    }

    static void setMetaData(String key, String value) {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name)
                .applicationInfo.metaData.putString(key, value);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
