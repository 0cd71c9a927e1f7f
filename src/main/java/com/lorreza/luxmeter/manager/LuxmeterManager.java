/*
 * Registers an anonymous listener on the default light sensor at the normal rate as soon as the
 * object is constructed, and passes the lux value of each reading to the callback. unregister
 * detaches the listener.
 */
package com.lorreza.luxmeter.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LuxmeterManager {
    private Context context;
    private SersorCallback callback;

    private SensorManager sensorMamager;
    private Sensor sensor;

    public LuxmeterManager(Context context, SersorCallback callback) {
        this.context = context;
        this.callback = callback;
        initSensor();
    }

    /**
     * unregisterListener with only a listener removes it from every sensor it was registered on.
     */
    public void unregister(){
        if(sensorMamager!=null){
            sensorMamager.unregisterListener(sensorEventListener);
        }
    }

    public void initSensor() {
        sensorMamager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorMamager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorMamager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor calls initSensor.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a light sensor event, values[0] is the illuminance in lux.
            float lux = event.values[0];
            if (callback != null) {
                callback.refreshData(lux);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public interface SersorCallback {
        void refreshData(float lux);
    }
}
