package com.norvavio.www.android.ui.fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MainActivity 用它判断 Fragment 是否已被恢复
 */
public class DemoFragment extends SupportFragment {
}
