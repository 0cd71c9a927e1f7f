/*
 * Dialog subclass whose constructor only passes the Context on.
 */
package com.lorreza.luxmeter.view;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
