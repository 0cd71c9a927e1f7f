/*
 * Foreground service behind the floating meter. onCreate posts a low-importance notification, adds
 * a 150 dp square overlay window showing a LuxmeterViewTable on the skin chosen in MarketFragment,
 * and starts a LuxmeterManager whose refreshData callbacks draw each reading. onDestroy stops the
 * readings, removes the window and clears the flag. The static isStart flag tracks whether the
 * service is running, and each change is broadcast under MarketFragment.BROAD_STR.
 */
package com.lorreza.luxmeter.screenpick;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.fragment.MarketFragment;
import com.lorreza.luxmeter.manager.LuxmeterManager;
import com.lorreza.luxmeter.util.UiUtil;
import com.lorreza.luxmeter.view.LuxmeterViewTable;

/**
 * Foreground service that shows the floating meter: an overlay window holding a LuxmeterViewTable
 * on the chosen skin, fed by a LuxmeterManager.
 */
public class FloatService extends Service implements LuxmeterManager.SersorCallback {
    /**
     * Channels exist only from API 26, so this id is used only on that branch.
     */
    private static final String CHANNEL_ID = "float_meter";
    /**
     * Written only through setStart, which also broadcasts the change.
     */
    public static boolean isStart = false;

    private WindowManager windowManager;
    private LuxmeterViewTable tableView;
    private LuxmeterManager luxmeterManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.float_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // A foreground notification id must be non-zero, hence 1.
        startForeground(1, builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.float_channel)).build());

        int size = UiUtil.dp2px(this, 150);
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; FLAG_NOT_FOCUSABLE leaves key
        // input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        tableView = new LuxmeterViewTable(this);
        // The skin array is indexed by the stored selection, so that position must stay inside
        // LOUPE_MARKET.
        tableView.setBackgroundResource(MarketFragment.LOUPE_MARKET[MarketFragment.getSelectPos()]);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay needs the draw-over-apps permission; without it the window manager
        // refuses the view.
        windowManager.addView(tableView, params);
        luxmeterManager = new LuxmeterManager(this, this);
        setStart(true);
    }

    @Override
    public void refreshData(float lux) {
        // The reading is truncated toward zero, e.g. 12.9 lux shows as 12.
        tableView.setLux((int) lux);
        tableView.invalidate();
    }

    @Override
    public void onDestroy() {
        // Readings stop before the view they draw into is removed.
        luxmeterManager.unregister();
        windowManager.removeView(tableView);
        setStart(false);
        super.onDestroy();
    }

    private void setStart(boolean start) {
        isStart = start;
        sendBroadcast(new Intent(MarketFragment.BROAD_STR));
    }
}
