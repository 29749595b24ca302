/*
 * Fragment base for screens that handle the back key themselves; subclasses implement
 * onBackPressed.
 */
package com.drarorel.industry.common.utils.fragmentutils;

import androidx.fragment.app.Fragment;

/**
 * 能处理返回键的 Fragment：启动时把自己交给宿主 Activity（BackHandledInterface）
 */
public abstract class BackHandledFragment extends Fragment {

    public BackHandledFragment() {
    }

    /**
     * @return true 表示返回键已被处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every onStart, so the most recently started fragment becomes the
        // host's selected one; a host that doesn't implement BackHandledInterface is left alone.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
