// Replacement for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the load-more footer, a plain spinner.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }
}
