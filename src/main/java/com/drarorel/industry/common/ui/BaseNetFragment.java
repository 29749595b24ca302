/*
 * Fragment base that reads the network state on creation and again through onNetChange;
 * isNetConnect treats 1 and 0 as connected and shows a no-network toast only for -1.
 */
package com.drarorel.industry.common.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.NetBroadcastReceiver;
import com.drarorel.industry.common.utils.NetUtil;
import com.drarorel.industry.common.utils.UIUtils;

public class BaseNetFragment extends Fragment implements NetBroadcastReceiver.NetEvevt {
	/**
	 * Static, so it refers only to the fragment created last; it is separate from the same-named
	 * fields in the other base classes.
	 */
	public static NetBroadcastReceiver.NetEvevt evevt;//监听事件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//===== 用于网络判断
		evevt = this;
		inspectNet();
	}


	//====================================== 网络状态判断

	/**
	 * 网络状态值
	 */
	private int netMobile;

	/**
	 * 判断网络
	 */
	public boolean inspectNet(){
		// By onCreate the fragment is attached, so getActivity supplies the context here.
		this.netMobile= NetUtil.getNetWorkState(getActivity());
		return isNetConnect();
	}

	@Override
	public void onNetChange(int netMobile) {
		this.netMobile = netMobile;
		isNetConnect();
	}

	/**
	 * 网络判断
	 * @return  是否有网
	 */
	public boolean isNetConnect(){
		if (netMobile== 1) {
			return true;
		} else if (netMobile== 0) {
			return true;
		} else if (netMobile== -1) {
			UIUtils.showCommonToast(R.mipmap.emptypage_nonetwork_background);
			return false;
		}
		return false;
	}
}
