// Replacement for Fragmentation (me.yokeyword.fragmentation): an AppCompatActivity that loads, shows and hides SupportFragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Adds fragments tagged with their class name, hides all but the chosen one when loading several,
 * and toggles them with show and hide. Every transaction is committed allowing state loss.
 */
public class SupportActivity extends AppCompatActivity {

    /** Fragments are added with their class name as tag, so this finds them again, also after a restore. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction().add(containerId, toFragment, tag);
        if (addToBackStack) {
            t.addToBackStack(tag);
        }
        t.commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            t.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                t.hide(toFragments[i]);
            }
        }
        t.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction().show(showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            t.hide(hideFragment);
        }
        t.commitAllowingStateLoss();
    }

    /** Back key: pops the fragment back stack if it has entries, otherwise finishes. */
    public void onBackPressedSupport() {
        // Unlike Fragmentation, the top fragment is not asked to handle back first.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
