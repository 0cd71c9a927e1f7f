/*
 * View subclass that can only be built from code, since its single constructor takes just a
 * Context.
 */
package com.lorreza.luxmeter.view;

import android.content.Context;
import android.view.View;

public class BaseDrawView extends View {

    public BaseDrawView(Context context) {
        super(context);
    }
}
