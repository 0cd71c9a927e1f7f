/*
 * Base fragment that keeps the attaching activity as a Context for subclasses; the field stays
 * null until onAttach runs.
 */
package com.lorreza.luxmeter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
}
