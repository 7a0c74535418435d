/*
 * Shows a titled list of strings in an AlertDialog and reports the tapped entry through a
 * callback.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ShowSelectDialog {

    public static void show(Context context, String title, final String[] arry, final DialogSelectCallBack callBack){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(arry, new DialogInterface.OnClickListener() {

            // which is the tapped index, so the callback gets the index and its string, e.g.
            // tapping the second of {"A","B"} gives (1, "B"); a list item tap also closes the
            // dialog.
            public void onClick(DialogInterface dialog, int which) {
                callBack.callback(which,arry[which]);
            }

        });
        builder.show();
    }


    public interface DialogSelectCallBack{
        void callback(int position,String dataName);
    }

}
