/*
 * Tests the list of saved readings behind the second tab: rows appear newest first with min, max,
 * average and formatted times; a delete removes just its own row from both the adapter and the
 * database; and a page added before its view exists, or attached again, lists each row only once.
 * setUp empties the Luxinfo table, so every count starts from zero. Some rows are saved through
 * the meter page with a reading and a tap, and others are inserted straight through the DAO.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorreza.luxmeter.db.DatabaseFactory;
import com.lorreza.luxmeter.db.Luxinfo;
import com.lorreza.luxmeter.db.LuxinfoDao;
import com.lorreza.luxmeter.fragment.RecordFragment;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private MainActivity main;
    private LuxinfoDao dao;
    private GridView grid;

    @Before
    public void setUp() {
        AppStart.addLightSensor();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dao = DatabaseFactory.get(main).getLuxinfoDao();
        dao.deleteAll();
        grid = main.findViewById(R.id.record_list);
    }

    /**
     * The 5 ms sleep keeps the save times of consecutive saves apart, so the newest-first order is
     * fixed.
     */
    private void saveReading(float lux) throws InterruptedException {
        AppStart.sendLux(lux);
        main.findViewById(R.id.save_lux).performClick();
        Thread.sleep(5);
    }

    /**
     * Tab index 1 shows the list, and idle(0) runs the work the page posts while loading.
     */
    private void showRecords() {
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        AppStart.idle(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedRowsShowNewestFirst() throws InterruptedException {
        showRecords();
        // With no rows, the empty notice shows and the adapter holds nothing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_no).getVisibility());
        assertEquals(0, grid.getAdapter().getCount());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(0).performClick();
        saveReading(42);
        saveReading(77);
        showRecords();

        assertEquals(View.GONE, main.findViewById(R.id.record_no).getVisibility());
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        Luxinfo newest = (Luxinfo) adapter.getItem(0);
        View row = adapter.getView(0, null, grid);
        assertEquals("Min 77 Lux", text(row, R.id.min_content));
        assertEquals("Max 77 Lux", text(row, R.id.max_content));
        assertEquals("Average 77 Lux", text(row, R.id.average_content));
        // The start time uses formatDate1 with a "Start " prefix, and the save time uses
        // formatDate2.
        assertEquals("Start " + UiUtil.formatDate1(newest.getStarttime()), text(row, R.id.record_time_start));
        assertEquals(UiUtil.formatDate2(newest.getSavetime()), text(row, R.id.save_time));
        assertEquals("Min 42 Lux", text(adapter.getView(1, null, grid), R.id.min_content));
    }

    @Test
    public void deleteRemovesExactlyItsRow() {
        // The save times 1, 2 and 3 make the newest-first order 3, 2, 1, so deleting position 1
        // removes the row with min 2.
        for (int lux = 1; lux <= 3; lux++) {
            Luxinfo luxinfo = new Luxinfo();
            luxinfo.setLuxmin(lux);
            luxinfo.setSavetime(lux);
            dao.insert(luxinfo);
        }
        showRecords();
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(1, null, grid).findViewById(R.id.lux_record_delete).performClick();

        assertEquals(2, adapter.getCount());
        assertEquals(3, (int) ((Luxinfo) adapter.getItem(0)).getLuxmin());
        assertEquals(1, (int) ((Luxinfo) adapter.getItem(1)).getLuxmin());
        List<Luxinfo> left = dao.findAllByDESC();
        assertEquals(2, left.size());
        assertEquals(3, (int) left.get(0).getLuxmin());
        assertEquals(1, (int) left.get(1).getLuxmin());
    }

    @Test
    public void pageShownBeforeItsViewOrRecreatedListsEachRowOnce() {
        dao.insert(new Luxinfo());
        // a pager marks its first page visible before the page's view exists
        RecordFragment page = new RecordFragment();
        // The hint is set before the page is added, yet the list must show the one row exactly
        // once.
        page.setUserVisibleHint(true);
        main.getFragmentManager().beginTransaction().add(R.id.main_content, page).commitNow();
        assertEquals(1, ((GridView) page.getView().findViewById(R.id.record_list)).getCount());

        // Detaching and attaching rebuilds the view, and the row still appears once.
        main.getFragmentManager().beginTransaction().detach(page).commitNow();
        main.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(1, ((GridView) page.getView().findViewById(R.id.record_list)).getCount());
    }
}
