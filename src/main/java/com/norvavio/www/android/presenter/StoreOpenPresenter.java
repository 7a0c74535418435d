/*
 * Presenter bound to StoreOpenActivity, with no requests or logic of its own.
 */
package com.norvavio.www.android.presenter;

import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.ui.activity.StoreOpenActivity;

public class StoreOpenPresenter extends XPresent<StoreOpenActivity> {
}
