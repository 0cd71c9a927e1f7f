package com.lorreza.luxmeter.ad;

import android.util.Log;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.util.DownloadUtil;
import com.lorreza.luxmeter.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Keeps the ad display switch read from a small control file stored under the app's SD path.
 */
public class AdShowFileUtil {
    public final static String AD_CONTROL_FILENAME = ".symconf_ls";
    public final static String AD_CONTROL_URL = "http://config.meterapp.example/luxmeter/luxmeter_contrl_show.txt";
    /**
     * Holds the first line of the control file as raw text; stays null until a file has been read,
     * and an empty file also gives null.
     */
    public static String isShow;

    /**
     * Reads any copy already on disk first, so isShow is set even if the download is slow or
     * fails; a successful download rewrites the file and reads it again.
     */
    public static void downladActionSwitch() {
        readAdChangeFile();
        String filePath = UiUtil.getSdPath(Myapp.mContext);
        new DownloadUtil().download(AD_CONTROL_URL, filePath, AD_CONTROL_FILENAME,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("xcf", "--------onDownloadSuccess--------");
                        readAdChangeFile();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    // Failure is ignored; isShow keeps whatever the earlier read produced.
                    @Override
                    public void onDownloadFailed(Exception e) {

                    }
                });
    }

    public static void readAdChangeFile() {
        File adFile = new File(UiUtil.getSdPath(Myapp.mContext) , AD_CONTROL_FILENAME);
        BufferedReader read = null;
        try {
            read = new BufferedReader(new FileReader(adFile));
            isShow = read.readLine();
            Log.i("xcf", "isShow:" + isShow);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
