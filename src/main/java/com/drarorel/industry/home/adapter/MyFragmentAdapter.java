/*
 * Feeds a ViewPager from a list of fragments and a parallel array of tab titles at the same
 * positions. setFragments first removes the current fragments from the FragmentManager in a single
 * transaction and runs it at once. It then swaps in the new list and notifies the pager. Because
 * getItemPosition always returns POSITION_NONE, that notification makes the pager drop every page
 * and request each one again through getItem.
 */
package com.drarorel.industry.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * 要显示的fragment集合
	 */
	private List<Fragment> mList = null;
	/**
	 * 要显示的tabtitle集合
	 */
	private String[] mArrTabTitle = null;

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> mList, String[] mArrTabTitle) {
		super(fm);
		this.fm = fm;
		this.mList = mList;
		this.mArrTabTitle = mArrTabTitle;
	}

	/**
	 * getItem 获取fragment
	 */
	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	/**
	 * getCount 获取页面总个数
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * getPageTitle 获取view的头部title 
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// The titles array is indexed by the same positions as the fragment list, so it needs at
		// least getCount() entries.
		return mArrTabTitle[position];
	}

	private FragmentManager fm;

	boolean[] fragmentsUpdateFlag = { false, false, false, false };
    public void setFragments(List<Fragment> mList){
        if(this.mList != null){
            // All old fragments are removed in one transaction. executePendingTransactions makes
            // the removal finish before the new list is installed, so the pager cannot find and
            // reattach an old fragment under the same position tag.
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:this.mList){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
		return POSITION_NONE;//强制返回POSITION_NONE，强迫fragment刷新
    }

}
