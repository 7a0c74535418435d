/*
 * Shows a dialog where the user enters a key and a value, passing both to a ConfirmListener when
 * the confirm button is tapped. The title, button text and button colour live in fields and are
 * copied to the views only in onCreate, so their setters take effect only when called before the
 * dialog is first created.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavio.www.android.R;

public class RoundCornerPreDialog extends AlertDialog implements View.OnClickListener {

    private String title="添加属性";
    private String confirmText="确定";
    private int confirmColorBg= Color.parseColor("#cb9865");

    private TextView tvTitle;
    private EditText edtSKey;
    private EditText edtSValue;
    private TextView tvConfirm;

    /**
     * Must be set before the confirm button is tapped; onClick calls it without a null check.
     */
    private ConfirmListener confirmListener;

    public RoundCornerPreDialog(Context context) {
        super(context);
    }

    public RoundCornerPreDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_pre);
        Window window= getWindow();
        // A transparent window background leaves only the content layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the dialog; the back key still can.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        //不然dialog里边的EditText无法弹出键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initView() {
        tvTitle= findViewById(R.id.tv_title);
        edtSKey= findViewById(R.id.edt_shuxing);
        edtSValue= findViewById(R.id.edt_shuxing_value);
        tvConfirm= findViewById(R.id.tv_confirm);

        tvTitle.setText(title);
        tvConfirm.setText(confirmText);
        tvConfirm.setBackgroundColor(confirmColorBg);
    }

    private void initEvent() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                // Both entries are trimmed, and an empty or whitespace-only entry is replaced by a
                // fixed default before the listener is called.
                String edtKey=edtSKey.getText().toString().trim();
                String edtValue=edtSValue.getText().toString().trim();
                if (TextUtils.isEmpty(edtKey)){
                    edtKey="圈口号";
                }
                if (TextUtils.isEmpty(edtValue)){
                    edtValue="#24";
                }
                confirmListener.onConfirmClick(edtKey,edtValue);
                // The dialog closes only after the listener has returned.
                dismiss();
                break;
        }
    }

    /**
     * For String arguments this overload is chosen over Dialog.setTitle(CharSequence), so it only
     * stores the text for onCreate and does not change a title already on screen.
     */
    public void setTitle(String title){
        this.title=title;
    }
    public void setConfirmText(String confirmText){
        this.confirmText=confirmText;
    }
    public void setConfirmBg(int confirmColorBg){
        this.confirmColorBg=confirmColorBg;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener{
        void onConfirmClick(String key, String value);
    }


}
