/*
 * Drives the meter page of MainActivity under Robolectric: each test builds the activity with a
 * light sensor added, pushes readings through AppStart.sendLux and reads back the dial, the
 * labels, the toasts and the saved Luxinfo rows. The recording state is reached through
 * LuxUtil.get() and can outlive one activity, so setUp empties the table, stops any recording
 * still running and sets haveSave to true before each test. With that reset, a save made before
 * any recording stores the current reading alone, which is the first branch that
 * saveWritesTheRowOfEachBranch checks.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lorreza.luxmeter.db.DatabaseFactory;
import com.lorreza.luxmeter.db.Luxinfo;
import com.lorreza.luxmeter.db.LuxinfoDao;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.util.LuxUtil;
import com.lorreza.luxmeter.view.CommonDialog;
import com.lorreza.luxmeter.view.LuxmeterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoupeFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LuxinfoDao dao;

    @Before
    public void setUp() {
        // The sensor has to exist before setup(), because the activity looks up the default light
        // sensor while it is being built and resumed.
        AppStart.addLightSensor();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        dao = DatabaseFactory.get(main).getLuxinfoDao();
        dao.deleteAll();
        if (LuxUtil.get().isRecording()) {
            LuxUtil.get().stopRecord();
        }
        LuxUtil.get().setHaveSave(true);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * idle(0) runs whatever the click posted to the main looper, so the assertions that follow see
     * its effects.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        AppStart.idle(0);
    }

    @Test
    public void readingsShowOnDialAndLabelsWhileResumed() {
        AppStart.sendLux(512.7f);
        // 512.7 lux shows as 512 on both the dial and the label, so the reading is truncated, not
        // rounded.
        assertEquals(512, ((LuxmeterView) main.findViewById(R.id.luxmeter_center)).getLux());
        assertEquals("Current 512Lux", text(R.id.luxmeter_text));
        assertEquals("Indoor light", text(R.id.lux_des));
        // 5 lux and 50000 lux fall into the lowest and the highest description bands.
        AppStart.sendLux(5);
        assertEquals("Dark", text(R.id.lux_des));
        AppStart.sendLux(50000);
        assertEquals("Direct sunlight", text(R.id.lux_des));

        // Pausing has to unregister the sensor listener, and resuming has to register it again,
        // which the 150 reading on the label then proves.
        controller.pause();
        assertTrue(shadowOf(AppStart.sensorManager()).getListeners().isEmpty());
        controller.resume();
        AppStart.sendLux(150);
        assertEquals("Current 150Lux", text(R.id.luxmeter_text));
    }

    @Test
    public void recordingFollowsMinMaxAverage() {
        // A reading taken before recording starts leaves the minimum at "--", so the statistics
        // only count readings taken while recording.
        AppStart.sendLux(999);
        assertEquals("Min --", text(R.id.lux_min));
        click(R.id.start_lux);
        assertEquals("Stop recording", text(R.id.start_lux));
        // For 100, 300 and 201 the minimum is 100 and the maximum is 300; the sum is 601, and 601
        // / 3 = 200.33 shows as 200.
        for (float lux : new float[]{100, 300, 201}) {
            AppStart.sendLux(lux);
        }
        assertEquals("Min 100 Lux", text(R.id.lux_min));
        assertEquals("Max 300 Lux", text(R.id.lux_max));
        assertEquals("Average 200 Lux", text(R.id.lux_average));

        click(R.id.start_lux);
        assertEquals("Start recording", text(R.id.start_lux));
        // After recording stops, a 5000 reading changes neither the maximum nor the count, which
        // stays at 3.
        AppStart.sendLux(5000);
        assertEquals("Max 300 Lux", text(R.id.lux_max));
        assertEquals(3, LuxUtil.get().getLuxCount());
    }

    @Test
    public void saveWritesTheRowOfEachBranch() {
        // With the write permission granted up front, each save writes at once instead of asking
        // for the permission first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a single reading
        AppStart.sendLux(42);
        click(R.id.save_lux);
        assertEquals("Reading saved", ShadowToast.getTextOfLatestToast());
        // while recording: the stats so far, ending now
        click(R.id.start_lux);
        AppStart.sendLux(10);
        AppStart.sendLux(30);
        // A save during recording stores min 10, max 30 and average 20; it starts at the
        // recording's start time and ends at the moment of the save.
        click(R.id.save_lux);
        // finished and unsaved: the stats with the recording's end; then the current reading alone
        click(R.id.start_lux);
        // The recording is stopped, so 77 is not counted and the count stays at 2.
        AppStart.sendLux(77);
        assertEquals(2, LuxUtil.get().getLuxCount());
        // The first save stores the finished recording with its end time and sets haveSave; the
        // second save then stores only the current reading of 77.
        click(R.id.save_lux);
        click(R.id.save_lux);

        List<Luxinfo> rows = dao.findAll();
        // The four rows come back in the order they were saved: the single 42, the running
        // recording, the finished recording and the single 77.
        assertEquals(4, rows.size());
        assertRow(rows.get(0), 42, 42, 42);
        // A single reading's row has the same start, end and save time.
        assertEquals(rows.get(0).getStarttime(), rows.get(0).getEndtime());
        assertEquals(rows.get(0).getStarttime(), rows.get(0).getSavetime());
        assertRow(rows.get(1), 10, 30, 20);
        assertEquals(LuxUtil.get().getStartTime(), rows.get(1).getStarttime());
        assertTrue(rows.get(1).getEndtime() >= rows.get(1).getStarttime());
        assertRow(rows.get(2), 10, 30, 20);
        assertEquals(LuxUtil.get().getStartTime(), rows.get(2).getStarttime());
        assertEquals(LuxUtil.get().getEndTime(), rows.get(2).getEndtime());
        assertTrue(LuxUtil.get().isHaveSave());
        assertRow(rows.get(3), 77, 77, 77);
        assertEquals(rows.get(3).getStarttime(), rows.get(3).getEndtime());
    }

    /**
     * Compares the row's minimum, maximum and average as ints.
     */
    private static void assertRow(Luxinfo row, int min, int max, int average) {
        assertEquals(min, (int) row.getLuxmin());
        assertEquals(max, (int) row.getLuxmax());
        assertEquals(average, (int) row.getLuxaverage());
    }

    @Test
    public void saveWaitsForThePermissionAnswer() {
        AppStart.sendLux(88);
        click(R.id.save_lux);
        // Without the permission, a save shows a toast, requests the permission with request code
        // 0 and writes nothing.
        assertEquals("Storage access is needed to save readings", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(dao.findAll().isEmpty());

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied answer still writes nothing. The granted answer that follows saves the pending
        // reading of 88 and shows the usual toast.
        main.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dao.findAll().isEmpty());
        main.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, dao.findAll().size());
        assertEquals(88, (int) dao.findAll().get(0).getLuxmax());
        assertEquals("Reading saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpDialogOpensAndCloses() {
        click(R.id.question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        assertEquals("About lux", shadowOf(dialog).getTitle().toString());
        // The dialog's confirm button has to close the dialog.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
