/*
 * Shows live light-sensor readings and records min, max and average into the database.
 * `LightSensorManager` delivers readings to `onLightChange`, which keeps the last value in
 * `tempLux` and posts the view updates. While the shared `LuxUtil` is recording, each reading is
 * added to it and the three statistic labels refresh. The start button toggles recording. The save
 * button passes a storage-permission check (request code 0) before `saveLux` inserts a `Luxinfo`
 * row through the DAO. Listening starts in `onResume` and stops in `onPause`.
 */
package com.lorreza.luxmeter.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.db.DatabaseFactory;
import com.lorreza.luxmeter.db.Luxinfo;
import com.lorreza.luxmeter.db.LuxinfoDatabase;
import com.lorreza.luxmeter.manager.LightSensorManager;
import com.lorreza.luxmeter.util.LuxLevelUtil;
import com.lorreza.luxmeter.util.LuxUtil;
import com.lorreza.luxmeter.util.PermissionUtil;
import com.lorreza.luxmeter.util.UiUtil;
import com.lorreza.luxmeter.view.CommonDialog;
import com.lorreza.luxmeter.view.LuxmeterView;
import com.umeng.analytics.MobclickAgent;

public class LoupeFragment extends BaseFragment implements View.OnClickListener, LightSensorManager.OnLightChangeListener {

    TextView lux_des, lux_min, lux_max, lux_average, luxmeter_text;

    LightSensorManager manager;
    LuxmeterView luxmeter_center;

    Button save_lux, start_lux;

    /**
     * Last reading truncated to int. The posted runnable reads this field when it runs, so it
     * shows the newest value at that moment, not necessarily the value that posted it.
     */
    int tempLux;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.luxmeter_layout, container, false);
        initView(view);
        // The manager is only created here. Listening does not begin until `onResume`.
        initSensor(context);
        return view;
    }

    private void initView(View view) {

        ImageView topview = view.findViewById(R.id.top_bg);
        topview.getLayoutParams().width = Myapp.getmSWidth();
        // Keeps the top image at a 1080:462 ratio. For example, a width of 720 gives 720*462/1080
        // = 308 with integer division.
        topview.getLayoutParams().height = Myapp.getmSWidth()*462/1080;
        ImageView botomview = view.findViewById(R.id.bottom_bg);

        // The bottom image is 20dp narrower than the screen and keeps a 989:174 ratio. For
        // example, a width of 700px gives 700*174/989 = 123.
        int bottom_w = Myapp.getmSWidth() - UiUtil.dp2px(context,20);
        int bottom_h = bottom_w*174/989;

        botomview.getLayoutParams().width = bottom_w;
        botomview.getLayoutParams().height = bottom_h;

        ImageView lampimg = view.findViewById(R.id.lux_lamp);
        lampimg.getLayoutParams().width = Myapp.getmSWidth()/3;
        lampimg.getLayoutParams().height = Myapp.getmSWidth()/3;

        view.findViewById(R.id.question).setOnClickListener(this);

        luxmeter_text = view.findViewById(R.id.luxmeter_text);
        luxmeter_center = view.findViewById(R.id.luxmeter_center);

        start_lux = view.findViewById(R.id.start_lux);
        save_lux = view.findViewById(R.id.save_lux);

        start_lux.setOnClickListener(this);
        save_lux.setOnClickListener(this);

        lux_min = view.findViewById(R.id.lux_min);
        lux_min.setText(Html.fromHtml(getString(R.string.str_min)));

        lux_max = view.findViewById(R.id.lux_max);
        lux_max.setText(Html.fromHtml(getString(R.string.str_max)));

        lux_average = view.findViewById(R.id.lux_average);
        lux_average.setText(Html.fromHtml(getString(R.string.str_average)));

        lux_des = view.findViewById(R.id.lux_des);
    }

    private void initSensor(Context context) {
        manager = new LightSensorManager(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoupeFragment");
        // The `isListening` check stops a second registration when the fragment resumes while
        // still listening. An unavailable sensor means no readings and no UI updates.
        if (manager != null && manager.isSensorAvailable() && !manager.isListening()) {
            startLightSensor();
        }
    }

    private void startLightSensor() {
        manager.startListening(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoupeFragment");
        if (manager != null) {
            // Stopped on every pause, so readings and recording samples arrive only while the
            // fragment is resumed.
            manager.stopListening();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.save_lux:

                // Saving is routed through the permission check. The insert happens either there
                // or later in `onRequestPermissionsResult`.
                initPermission();


                break;

            case R.id.question:
                showQuestionDialog();
                break;

            case R.id.start_lux:


                startLux();

                break;

        }
    }

    private void initPermission() {
        // Below Android M no runtime request is needed, so the save runs at once. When
        // `PermissionUtil` returns false nothing is saved here. The 0 argument is the request code
        // that `onRequestPermissionsResult` checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PermissionUtil.initPermission(context,R.string.permission_reason3,Manifest.permission.WRITE_EXTERNAL_STORAGE,0)){

                saveLux();

                Toast.makeText(context,R.string.str_save_success,Toast.LENGTH_SHORT).show();
            }
        } else {
            saveLux();

            Toast.makeText(context,R.string.str_save_success,Toast.LENGTH_SHORT).show();
        }

    }

    private void showQuestionDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.lux_intro);
        View view = View.inflate(context, R.layout.question_layout, null);

        Button confirm_button = view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void startLux(){
        // Toggles the shared recording state and sets the button label to the action the next tap
        // will perform.
        if(LuxUtil.get().isRecording()){
            LuxUtil.get().stopRecord();
            start_lux.setText(R.string.str_start_record);
        }else{
            LuxUtil.get().startRecord();
            start_lux.setText(R.string.str_stop_record);
        }
    }

    private void saveLux() {

        Luxinfo luxinfo = new Luxinfo();

        // While recording, the stats collected so far are saved with an end time of now. When
        // there is no unsaved recording, for example a count of 0 with a reading of 250, the row
        // gets max=min=average=250 and three equal timestamps.
        if(LuxUtil.get().isRecording()){
            saveInfo(luxinfo,true);
        }else if(LuxUtil.get().isHaveSave() || LuxUtil.get().getLuxCount() == 0){
            // no unsaved recording: store the current reading alone
            luxinfo.setLuxmax(tempLux);
            luxinfo.setLuxmin(tempLux);
            luxinfo.setLuxaverage(tempLux);

            long currentTime = System.currentTimeMillis();
            luxinfo.setStarttime(currentTime);
            luxinfo.setEndtime(currentTime);
            luxinfo.setSavetime(currentTime);

        }else{
            // A stopped recording that has not been saved yet uses the end time `LuxUtil` kept
            // when recording stopped.
            saveInfo(luxinfo,false);

            // Marking the recording as saved makes the next save, with recording still stopped,
            // store a single reading instead of the same recording again.
            LuxUtil.get().setHaveSave(true);
        }


        LuxinfoDatabase luxinfoDatabase = DatabaseFactory.get(context);
        luxinfoDatabase.getLuxinfoDao().insert(luxinfo);
    }

    /**
     * `isrecord` true means recording is still running, so there is no stored end time yet and the
     * current time is used instead.
     */
    private void saveInfo(Luxinfo luxinfo, boolean isrecord){
        luxinfo.setLuxmin(LuxUtil.get().getLuxMin());
        luxinfo.setLuxmax(LuxUtil.get().getLuxMax());
        luxinfo.setLuxaverage(LuxUtil.get().getLuxAverage());

        luxinfo.setStarttime(LuxUtil.get().getStartTime());
        if(isrecord){
            luxinfo.setEndtime(System.currentTimeMillis());
        }else{
            luxinfo.setEndtime(LuxUtil.get().getEndTime());
        }
        luxinfo.setSavetime(System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, sent by `initPermission`, leads to a save. If any permission is
        // denied, nothing is saved and no message appears.
        if (requestCode == 0) {
            if (UiUtil.hasAllPermissionsGranted(grantResults)) {
                saveLux();

                Toast.makeText(context,R.string.str_save_success,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLightChange(float lux) {
        tempLux = (int) lux;
        // Posting through `luxmeter_text` runs every view update below on the UI thread's message
        // queue.
        luxmeter_text.post(new Runnable() {
            @Override
            public void run() {

                if(luxmeter_center != null){
                    luxmeter_center.setLux(tempLux);
                    luxmeter_center.invalidate();
                }

                // Samples are added inside the runnable, so a recording counts one value per
                // executed runnable. That value is `tempLux` at run time.
                if(LuxUtil.get().isRecording()){
                    LuxUtil.get().add2List(tempLux);

                    lux_max.setText(Html.fromHtml(getString(R.string.str_max1,LuxUtil.get().getLuxMax())));

                    lux_min.setText(Html.fromHtml(getString(R.string.str_min1,LuxUtil.get().getLuxMin())));

                    lux_average.setText(Html.fromHtml(getString(R.string.str_average1,LuxUtil.get().getLuxAverage())));
                }

                luxmeter_text.setText(Html.fromHtml(getString(R.string.str_lux_curr, tempLux + "Lux")));
                // The description line is recomputed from the same truncated reading on every
                // update.
                lux_des.setText(LuxLevelUtil.getLuxLevel(tempLux));
            }
        });
    }
}
