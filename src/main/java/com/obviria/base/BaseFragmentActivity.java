/*
 * Switches which fragment fills the home_content container by hiding the current one and showing
 * or adding the target, so fragments keep their views and state between switches.
 */
package com.obviria.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obviria.R;

public abstract class BaseFragmentActivity extends BaseActivity {

    protected Fragment currentFragment;

    /**
     * Picking the current fragment or null commits nothing; commitAllowingStateLoss lets a switch
     * run after state is saved.
     */
    protected void display(Fragment target) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != target) {
            if (target == null) {
                return;
            }
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            if (target.isAdded()) {
                fragmentTransaction.show(target);
            } else {
                fragmentTransaction.add(R.id.home_content, target);
            }
            currentFragment = target;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


}
