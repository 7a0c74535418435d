/*
 * Runs a 60-second CountDownTimer with a one-second interval. Each tick keeps the button disabled
 * in the hint colour, and the finish callback re-enables it in orange. The timer is kept in a
 * field so that a new start, or detaching from the window, can cancel it.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.norvavio.www.android.R;

/**
 * The SMS-code button: start() disables it for 60 s with "N秒后再试", then offers "重新验证",
 * like RegisterActivity.TimeCount.
 */
public class CountDownButton extends AppCompatButton {

    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Cancelling the previous timer stops two countdowns from writing the text in turn when
        // start is called again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
                // Integer division floors the remaining milliseconds, so 59400 ms shows "59秒后再试".
                setText(millisUntilFinished / 1000 + "秒后再试");
            }

            @Override
            public void onFinish() {
                setText("重新验证");
                setEnabled(true);
                setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks from updating a view that has left the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
