/*
 * Wraps the platform sensor service around the device's first light sensor and forwards each
 * reading to a single listener. The constructor finds the sensor, and startListening registers
 * this object with a sampling period picked from the device brand. onSensorChanged stores the
 * latest value and calls the listener, and stopListening unregisters. isListening records whether
 * registration succeeded, so stopping is skipped when nothing was registered. currentLux keeps the
 * last reading for polling through getCurrentLux.
 */
package com.lorreza.luxmeter.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * 光照传感器管理类
 * 负责监听手机光照传感器并获取当前光照强度
 */
public class LightSensorManager implements SensorEventListener {
    
    private static final String TAG = "LightSensorManager";
    
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mLightSensor;
    private OnLightChangeListener mListener;
    private boolean isListening = false;
    /**
     * Stays 0 until the first sensor event arrives, so a poll before then reads 0 lux.
     */
    private float currentLux = 0;
    
    // 支持的品牌（小写，与小写化的 Build.BRAND 比较）
    private static final String BRAND_XIAOMI = "xiaomi";
    private static final String BRAND_HUAWEI = "huawei";
    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_VIVO = "vivo";
    private static final String BRAND_SAMSUNG = "samsung";
    
    /**
     * 光照强度变化监听器接口
     */
    public interface OnLightChangeListener {
        void onLightChange(float lux);
    }
    
    /**
     * 构造函数
     * @param context 上下文
     */
    public LightSensorManager(Context context) {
        // Holding the application context keeps the manager from keeping an activity alive.
        this.mContext = context.getApplicationContext();
        initSensor();
    }
    
    /**
     * 初始化传感器
     */
    private void initSensor() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // Returning here leaves mLightSensor null, so isSensorAvailable reports false and
        // startListening returns false.
        if (mSensorManager == null) {
            Log.e(TAG, "传感器服务无法获取");
            return;
        }
        
        // 获取光照传感器
        List<Sensor> lightSensors = mSensorManager.getSensorList(Sensor.TYPE_LIGHT);
        if (lightSensors != null && !lightSensors.isEmpty()) {
            // When several light sensors exist, only the first one listed is used.
            mLightSensor = lightSensors.get(0);
            Log.d(TAG, "找到光线传感器: " + mLightSensor.getName());
        } else {
            Log.e(TAG, "未找到光线传感器");
        }
    }
    
    /**
     * 注册监听器
     * @param listener 回调接口
     * @return 是否注册成功
     */
    public boolean startListening(OnLightChangeListener listener) {
        // Only the first non-null listener is kept; later calls reuse it even if they pass a
        // different one.
        if (mListener == null) {
            mListener = listener;
        }
        
        if (mSensorManager != null && mLightSensor != null) {
            // 根据品牌获取采样率设置
            int samplingPeriod = getBrandSpecificSamplingPeriod();
            
            // registerListener returns false when registration fails, and that result becomes
            // isListening.
            isListening = mSensorManager.registerListener(
                    this, 
                    mLightSensor, 
                    samplingPeriod);
                    
            Log.d(TAG, "传感器监听启动: " + isListening + ", 采样率: " + samplingPeriod + "μs");
            return isListening;
        }
        return false;
    }
    
    /**
     * 根据不同品牌设置不同的传感器采样率
     * @return 采样率常量或采样间隔（微秒）
     */
    private int getBrandSpecificSamplingPeriod() {
        // Lowercased so the comparison matches the lowercase constants however the brand string is
        // capitalised.
        String brand = Build.BRAND.toLowerCase();
        switch (brand) {
            case BRAND_XIAOMI:
                // 小米设备上使用正常采样
                return SensorManager.SENSOR_DELAY_NORMAL;
            case BRAND_HUAWEI:
                // 华为设备上使用正常采样
                return SensorManager.SENSOR_DELAY_NORMAL;
            // registerListener accepts either a SENSOR_DELAY constant or a period in microseconds.
            // Here 500000 µs means half a second between samples, slower than the constants used
            // for the other brands.
            case BRAND_OPPO:
                // OPPO设备上使用更慢的采样
                return 500000; // 500ms
            case BRAND_VIVO:
                // vivo设备上使用更慢的采样
                return 500000; // 500ms
            case BRAND_SAMSUNG:
                // 三星设备上使用UI采样
                return SensorManager.SENSOR_DELAY_UI;
            default:
                // 对于其他品牌，默认使用正常采样率
                return SensorManager.SENSOR_DELAY_NORMAL;
        }
    }
    
    /**
     * 停止监听传感器
     */
    public void stopListening() {
        // Guarded by isListening, so a call made without a successful start, or a repeated call,
        // does nothing.
        if (mSensorManager != null && isListening) {
            mSensorManager.unregisterListener(this);
            isListening = false;
            Log.d(TAG, "传感器监听已停止");
        }
    }
    
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
            // For a light sensor event, values[0] holds the ambient illuminance in lux.
            currentLux = sensorEvent.values[0];
            Log.d(TAG, "当前光照强度: " + currentLux + " lux");
            
            if (mListener != null) {
                mListener.onLightChange(currentLux);
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "传感器精度变化: " + accuracy);
    }
    
    /**
     * 判断设备是否支持光照传感器
     * @return 是否支持
     */
    public boolean isSensorAvailable() {
        return mLightSensor != null;
    }
    
    /**
     * 获取当前光照强度
     * @return 光照强度(lux)
     */
    public float getCurrentLux() {
        return currentLux;
    }
    
    /**
     * 是否正在监听传感器
     * @return 是否正在监听
     */
    public boolean isListening() {
        return isListening;
    }
}
