/*
 * Static helpers that each run one fragment transaction to put fragments.get(position) into a
 * container view. replaceFragment swaps out whatever the container holds. switchFragment hides
 * every visible fragment in the list and then shows or adds the chosen one, so the others stay in
 * the manager. Both set custom enter and exit animations only when both resource ids are non-zero,
 * and both commit at the end.
 */
package com.drarorel.industry.collection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment切换，一种简单的实现
 */

public class FragmentHelper {

    /**
     * @param fragmentManager
     * @param fragments
     * @param position        当前显示的 position
     * @param containerViewId
     * @param e               进入动画
     * @param e_a             退出动画
     */
    public static void replaceFragment(FragmentManager fragmentManager, List<Fragment> fragments, int position, int containerViewId, int e, int e_a) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (e != 0 && e_a != 0)
            fragmentTransaction.setCustomAnimations(e, e_a);
        fragmentTransaction.replace(containerViewId, fragments.get(position));
        // 提交事务
        fragmentTransaction.commit();
    }

    /**
     * 隐藏其他所有可见的Fragment，显示指定位置的Fragment，未添加过的则先添加
     *
     * @param fragmentManager
     * @param fragments
     * @param position
     * @param containerViewId
     * @param e
     * @param e_a
     */
    public static void switchFragment(FragmentManager fragmentManager, List<Fragment> fragments, int position, int containerViewId, int e, int e_a) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //先隐藏当前显示的fragment
        for (int i = 0; i < fragments.size(); i++) {
            // Only fragments that are currently visible are hidden; entries never added are
            // skipped.
            if(fragments.get(i).isVisible()){
                transaction.hide(fragments.get(i));
            }
        }

        if (e != 0 && e_a != 0)
            transaction.setCustomAnimations(e, e_a);

        Fragment fragment = fragments.get(position);
        // A fragment already in the manager is shown instead of added again, so it is not placed
        // in the container twice.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerViewId, fragment);
        }

        transaction.commit();
    }

}
