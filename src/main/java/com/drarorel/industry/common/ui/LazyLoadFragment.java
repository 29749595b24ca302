/*
 * Fragment base that defers data loading until its view exists and the user can see it.
 * onCreateView inflates the subclass layout, marks the view ready and runs the check, and
 * setUserVisibleHint runs it again on each visibility change. lazyLoad runs on every visible
 * check, and stopLoad runs on a hidden check after a load. Network state is read when the view is
 * created and is only stored by onNetChange, with no toast.
 */
package com.drarorel.industry.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.NetBroadcastReceiver;
import com.drarorel.industry.common.utils.NetUtil;
import com.drarorel.industry.common.utils.UIUtils;

/**
 * 基类的碎片
 */
public abstract class LazyLoadFragment extends Fragment implements NetBroadcastReceiver.NetEvevt{
    public static NetBroadcastReceiver.NetEvevt evevt;//监听事件
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected final String TAG = "LazyLoadFragment";

    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container ,false);
        // Set before the check below, because a visibility hint that arrived earlier was ignored
        // while no view existed.
        isInit = true;

        //===== 用于网络判断
        evevt = this;
        inspectNet();

        isCanLoadData();
        return view;
    }

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 是否可以加载数据
     * 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     */
    private void isCanLoadData(){
        // Visibility hints can arrive before onCreateView; they are dropped here and replayed by
        // the call in onCreateView.
        if(!isInit){
            return;
        }
        if(getUserVisibleHint()){
            // isLoad is not checked first, so lazyLoad runs again on each visible check, for
            // example on both the onCreateView check and a later true hint.
            lazyLoad();
            isLoad = true;
        } else {
            if(isLoad){
                stopLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets a recreated view load again and keeps hints from loading into
        // a destroyed view.
        isInit = false;
        isLoad = false;
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    protected void showToast(String msg){
        if(!TextUtils.isEmpty(msg)){
            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void stopLoad(){

    }

    protected View getContentView(){
        return view;
    }

    protected <T extends View> T findViewById(int id){
        // view is null before onCreateView, so calling this earlier throws.
        return getContentView().findViewById(id);
    }




    //====================================== 网络状态判断

    /**
     * 网络状态值
     */
    private int netMobile;

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
    }

    /**
     * 判断网络
     */
    public boolean inspectNet(){
        this.netMobile= NetUtil.getNetWorkState(getActivity());
        return isNetConnect();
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
