/*
 * Alert dialog that inflates its own layout instead of AlertDialog's built-in views. Both buttons
 * share this class as their click listener, and every tap closes the dialog.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norvavio.www.android.R;

/**
 * Confirm dialog with a title, a message, cancel and confirm. The texts are applied in onCreate,
 * so the setters must be called before show(). Only confirm calls the listener.
 */
public class RoundCornerDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Defaults used when a setter is not called: an empty title and message, and "确定" on the
     * confirm button.
     */
    private String title = "";
    private String message = "";
    private String confirmText = "确定";
    private ConfirmListener confirmListener;

    public RoundCornerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_round_corner);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView tvConfirm = findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss; without a listener, confirm only closes the dialog.
        if (v.getId() == R.id.tv_dialog_confirm && confirmListener != null) {
            confirmListener.onConfirmClick();
        }
        dismiss();
    }

    /**
     * Overloads AlertDialog.setTitle(CharSequence) rather than overriding it. A String argument
     * binds to this overload, which only stores the text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }
}
