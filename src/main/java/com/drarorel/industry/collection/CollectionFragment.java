/*
 * Shows a two-tab page where a radio group swaps a child fragment inside the frame_collect
 * container. onCreateView inflates the layout and finds the views. onActivityCreated then fills
 * list_fragment, shows position 0 through FragmentHelper.switchFragment, and only after that
 * attaches the radio listener. Later taps go through FragmentHelper.replaceFragment on the child
 * fragment manager.
 */
package com.drarorel.industry.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.drarorel.industry.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {

    private Context context;
    private RadioGroup rgCollet;
    private RadioButton rbDownLoad;
    private RadioButton rbCollect;
    private FrameLayout frameCollect;
    /**
     * Child fragments in tab order; the radio handler passes positions 0 and 1 into this list, so
     * the add order in initFragment fixes which button shows which page.
     */
    private List<Fragment> list_fragment = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 相当于activity的setContentView,加载布局，以便后续查找里面的控件
        View rootView = inflater.inflate(R.layout.fragment_collection, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
    }

    private void initView(View rootView) {
        rgCollet =  rootView.findViewById(R.id.rg_collet);
        rbDownLoad =  rootView.findViewById(R.id.rb_down_load);
        rbCollect =  rootView.findViewById(R.id.rb_collect);
        frameCollect =  rootView.findViewById(R.id.frame_collect);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        Fragment_DownLoad fragment_downLoad = Fragment_DownLoad.newInstance();
        Fragment_Collect fragment_collect = Fragment_Collect.newInstance();
        // Clearing first keeps exactly two entries if onActivityCreated runs again for a rebuilt
        // view, so positions 0 and 1 still match the buttons.
        list_fragment.clear();
        list_fragment.add(fragment_downLoad);//0
        list_fragment.add(fragment_collect);//1
        //参数解释：FragmentManager fragmentManager, List<Fragment> fragments,
        // 当前显示的 position, int containerViewId,分别为进入及退出动画资源
        FragmentHelper.switchFragment(getChildFragmentManager(), list_fragment, 0, R.id.frame_collect, 0, 0);
        initRadioGroup();
    }

    /**
     * 选择下方fragment
     */
    private void initRadioGroup() {
        rgCollet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_down_load:
                        // replace takes out whatever the container holds, including the fragment
                        // added by switchFragment, and puts the chosen list entry in its place.
                        FragmentHelper.replaceFragment(getChildFragmentManager(), list_fragment, 0, R.id.frame_collect, 0, 0);
                        break;
                    case R.id.rb_collect:
                        FragmentHelper.replaceFragment(getChildFragmentManager(), list_fragment, 1, R.id.frame_collect, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
