/*
 * Shows stored light readings in a grid. They are loaded from the database when the view is
 * created and reloaded each time the fragment becomes visible to the user. The same list instance
 * backs the adapter, so a refresh refills that list and notifies the adapter rather than building
 * a new adapter.
 */
package com.lorreza.luxmeter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.adapter.RecordAdapter;
import com.lorreza.luxmeter.db.DatabaseFactory;
import com.lorreza.luxmeter.db.Luxinfo;
import com.lorreza.luxmeter.db.LuxinfoDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecordFragment extends BaseFragment {
    private RecordAdapter recordAdapter;
    private GridView record_list;
    private LuxinfoDao luxinfoDao;
    /**
     * Passed to RecordAdapter in initView and refilled in place on every reload.
     */
    private ArrayList<Luxinfo> luxinfos = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_layout, container, false);
        luxinfoDao = DatabaseFactory.get(context).getLuxinfoDao();
        // Cleared before adding because the fragment instance outlives its view, so a recreated
        // view would otherwise append a second copy of the rows.
        luxinfos.clear();
        luxinfos.addAll(luxinfoDao.findAllByDESC());
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView. The adapter null check skips the
        // reload until both the DAO and the grid exist.
        if(isVisibleToUser && recordAdapter != null){
            luxinfos.clear();
            luxinfos.addAll(luxinfoDao.findAllByDESC());
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View rootView) {
        record_list = rootView.findViewById(R.id.record_list);

        // The record_no view replaces the grid whenever the adapter reports zero items.
        record_list.setEmptyView(rootView.findViewById(R.id.record_no));
        recordAdapter = new RecordAdapter(context, luxinfos);
        record_list.setAdapter(recordAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecordFragment"); //统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordFragment");
    }
}
