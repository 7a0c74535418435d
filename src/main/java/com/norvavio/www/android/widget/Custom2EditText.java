package com.norvavio.www.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The multi-line goods description field (edt_good_detail); only the EditText API is used.
 */
public class Custom2EditText extends AppCompatEditText {

    public Custom2EditText(Context context) {
        super(context);
    }

    public Custom2EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Custom2EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
