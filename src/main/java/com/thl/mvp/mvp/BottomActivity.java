/*
 * XActivity whose layout is fixed to the bottom-activity layout resource.
 */
package com.thl.mvp.mvp;

import com.thl.mvp.R;

public abstract class BottomActivity extends XActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_bottom;
    }
}
