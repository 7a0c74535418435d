// Replacement for Fragmentation (me.yokeyword.fragmentation): a support Fragment with visibility callbacks and replaceFragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Tracks resumed state, hidden state, the user-visible hint and the parent's visibility. On each
 * change it recomputes visibility and passes it down to child SupportFragments.
 */
public class SupportFragment extends Fragment {
    private boolean mSupportVisible, mResumed, mLazyInited;

    /** Called the first time the fragment becomes visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time the fragment becomes visible: resume, show after hide, ViewPager page selection. */
    public void onSupportVisible() {
    }

    public void replaceFragment(SupportFragment toFragment, boolean addToBackStack) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction t = getFragmentManager().beginTransaction().replace(getId(), toFragment, tag);
        if (addToBackStack) {
            t.addToBackStack(tag);
        }
        t.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = mResumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInited) {
                mLazyInited = true;
                // Always passes null here, where Fragmentation hands over the saved state.
                onLazyInitView(null);
            }
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisible();
            }
        }
    }
}
