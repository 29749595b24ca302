/*
 * Fills an expandable list whose groups are the date strings in parentMapList and whose children
 * are the PageDataBean items stored under each of those strings in mMapChild. The type string
 * chooses which of three child sub-layouts (foot, search or collect) is shown and filled, so one
 * adapter serves three different lists. Group rows and the header given to configureHeader turn a
 * key into a "today" or "yesterday" label by comparing it with zero-padded year-month-day strings
 * built from the current Calendar. As MineCustomExpandListview's HeaderAdapter, getHeaderState
 * returns a state of 0, 1 or 2 and configureHeader relabels the header, and both post plain
 * strings on the default EventBus.
 */
package com.drarorel.industry.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.mine.bean.BroulingFootBean;
import com.drarorel.industry.mine.view.MineCustomExpandListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFootExpandableListAdapter extends BaseExpandableListAdapter implements MineCustomExpandListview.HeaderAdapter {

    /**
     * Set from the constructor's Context by a cast, so the caller must pass an Activity or
     * construction fails with ClassCastException.
     */
    Activity context;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so changes
     * the caller makes show up after notifyDataSetChanged. Each entry should also be a key in
     * mMapChild.
     */
    List<String> parentMapList = new ArrayList<>();
    /**
     * Holds the caller's map reference. getChild and getChildView read it without a null check, so
     * every group key needs a list here.
     */
    private Map<String, List<BroulingFootBean.PageDataBean>> mMapChild = new HashMap<>();
    private String type;
    private MineCustomExpandListview listView;


    public MyFootExpandableListAdapter(Context context, List<String> parentMapList, Map<String, List<BroulingFootBean.PageDataBean>> mMapChild, MineCustomExpandListview listView, String type) {
        this.parentMapList = parentMapList;
        this.mMapChild = mMapChild;
        this.context = (Activity) context;
        this.listView = listView;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return parentMapList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentMapList.get(groupPosition);
    }

    /**
     * 获取二级条目数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Position -1 takes the fallback, as does a failed lookup. For example, a key missing from
        // the map makes get return null, and the size call then throws a NullPointerException,
        // which is caught. In both cases the count is 1, not 0.
        if (groupPosition != -1) {
            try {
                String key = parentMapList.get(groupPosition);
                return mMapChild.get(key).size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = parentMapList.get(groupPosition);
        // Unlike getChildrenCount, nothing is caught here, so a missing key or an out-of-range
        // childPosition throws.
        return mMapChild.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. A child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHold holdParent;
        // View-holder reuse: findViewById runs once per inflated row, and recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            holdParent = new ParentViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ry_mine_foot_title, null);
            holdParent.tv_title_parent = (TextView) convertView
                    .findViewById(R.id.txt_mine_foot);
            convertView.setTag(holdParent);
        } else {
            holdParent = (ParentViewHold) convertView.getTag();
        }

        // A key matches only if it uses the same zero-padded form getDate builds, such as month 3,
        // day 5 giving "-03-05". Any other key is shown as it is.
        if (parentMapList.get(groupPosition).equals(getDate())) {
            holdParent.tv_title_parent.setText("今天");
        } else if (parentMapList.get(groupPosition).equals(getYesterday())) {
            holdParent.tv_title_parent.setText("昨天");
        } else {
            holdParent.tv_title_parent.setText(parentMapList.get(groupPosition));
        }
        return convertView;
    }


    /**
     * 获取当前日期
     */
    private String getDate() {
        // Calendar.MONTH is zero-based, hence the +1. Values below 10 get a leading "0", so MONTH
        // 2 becomes "3" and then "03".
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        String last = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-" + (Integer.parseInt(day) < 10 ? "0" + day : day);
        return last;
    }

    /**
     * 获取昨天日期
     */
    private String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        // Subtracting a day also rolls the month and year, so on the first day of a month this
        // gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        return year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-" + (Integer.parseInt(day) < 10 ? "0" + day : day);
    }

    /**
     * 获取二级标签内容
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHold holdChild;
        if (convertView == null) {
            holdChild = new ChildViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ry_mine_foot, null);
            holdChild.txt_foot_title = (TextView) convertView.findViewById(R.id.txt_foot_title);
            holdChild.txt_foot_name = (TextView) convertView.findViewById(R.id.txt_foot_name);
            holdChild.ll_foot = (LinearLayout) convertView.findViewById(R.id.ll_foot);
            holdChild.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
            holdChild.ll_search = (LinearLayout) convertView.findViewById(R.id.ll_search);
            holdChild.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holdChild.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holdChild.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
            holdChild.txt_down_num = (TextView) convertView.findViewById(R.id.txt_down_num);
            holdChild.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holdChild.txt_periodical = (TextView) convertView.findViewById(R.id.txt_periodical);
            holdChild.txt_periodical_time = (TextView) convertView.findViewById(R.id.txt_periodical_time);
            holdChild.txt_periodical_type = (TextView) convertView.findViewById(R.id.txt_periodical_type);
            holdChild.txt_cited_num = (TextView) convertView.findViewById(R.id.txt_cited_num);
            holdChild.txt_title_search = (TextView) convertView.findViewById(R.id.txt_title_search);
            holdChild.view_foot = (View) convertView.findViewById(R.id.view_foot);
            holdChild.view_search = (View) convertView.findViewById(R.id.view_search);
            holdChild.view_collect = (View) convertView.findViewById(R.id.view_collect);

            convertView.setTag(holdChild);
        } else {
            holdChild = (ChildViewHold) convertView.getTag();
        }

        String key = parentMapList.get(groupPosition);
        // Throws if the key has no list or childPosition is past its end.
        BroulingFootBean.PageDataBean info = mMapChild.get(key).get(childPosition);

        // The divider lines are set only when there are two or more groups. With a single group, a
        // recycled row keeps whatever divider visibility it had before.
        if (parentMapList.size() > 1) {  // 分组为两项以上，按照每天条目划分
            // The last child of each group hides all three dividers, and every other child shows
            // them. A group of 3 children hides them at childPosition 2.
            if (childPosition == mMapChild.get(key).size() - 1) { // 每天的最后一个条目消隐下边线
                holdChild.view_foot.setVisibility(View.GONE);
                holdChild.view_search.setVisibility(View.GONE);
                holdChild.view_collect.setVisibility(View.GONE);
            } else {
                holdChild.view_foot.setVisibility(View.VISIBLE);
                holdChild.view_search.setVisibility(View.VISIBLE);
                holdChild.view_collect.setVisibility(View.VISIBLE);
            }
        }

        // type must not be null, or equals throws. Any value other than the three checked leaves
        // the sections' visibility and text as the layout or a recycled row left them.
        if (type.equals("foot")) {  // 浏览足迹布局

            holdChild.ll_foot.setVisibility(View.VISIBLE);
            holdChild.ll_collect.setVisibility(View.GONE);
            holdChild.ll_search.setVisibility(View.GONE);

            holdChild.txt_foot_title.setText(info.getTitle());
            // A null author is shown as an empty string, not as the text "null".
            if (info.getAuthor() == null) {
                holdChild.txt_foot_name.setText("");
            } else {
                holdChild.txt_foot_name.setText(info.getAuthor());
            }
        } else if (type.equals("search")) { // 搜索记录布局

            holdChild.ll_search.setVisibility(View.VISIBLE);
            holdChild.ll_foot.setVisibility(View.GONE);
            holdChild.ll_collect.setVisibility(View.GONE);

            holdChild.txt_title_search.setText(info.getTitle());

        } else if (type.equals("collect")) { // 收藏布局

            holdChild.ll_foot.setVisibility(View.GONE);
            holdChild.ll_collect.setVisibility(View.VISIBLE);
            holdChild.ll_search.setVisibility(View.GONE);

            if (info.getTitle() != null) {
                // The literal text "null" and line breaks are removed from the title. A null title
                // leaves the recycled row's previous title in place.
                String title = info.getTitle().replace("null", "").replace("\r", "").replace("\n", "");
                holdChild.txt_title.setText(title);
            }
            // With an author, the name line is the author, two spaces, then the institution. Any
            // literal "null" is then removed, which also covers a null institution. For example,
            // author "A" with a null institution becomes "A  null" and then "A  ".
            if (info.getAuthor() != null) {
                holdChild.txt_name.setVisibility(View.VISIBLE);
                if (!info.getAuthor().equals("")) {
                    holdChild.txt_name.setText(info.getAuthor().replace("\r", "").replace("\n", "") + "  " + info.getInstitution());
                    String train = holdChild.txt_name.getText().toString().replace("null", "");
                    holdChild.txt_name.setText(train);
                } else {
                    holdChild.txt_name.setText(info.getInstitution());
                    String train = holdChild.txt_name.getText().toString().replace("null", "");
                    holdChild.txt_name.setText(train);
                }
            } else if (info.getInstitution() != null) {
                holdChild.txt_name.setVisibility(View.VISIBLE);
                if (!info.getInstitution().equals("")) {
                    holdChild.txt_name.setText(info.getInstitution());
                    String train = holdChild.txt_name.getText().toString().replace("null", "");
                    holdChild.txt_name.setText(train);
                } else {
                    holdChild.txt_name.setVisibility(View.GONE);
                }
            } else {
                holdChild.txt_name.setVisibility(View.GONE);
            }

            holdChild.txt_down_num.setText("下载：" + info.getDownloadCnt());

            // Strings of 10 or more characters are cut to their first 10. The fixed placeholder
            // value on the next line counts as no date and is blanked. Strings of exactly 8
            // characters are kept whole. Other short strings are shown unless they are the literal
            // "null".
            if (info.getPubDate() != null) {
                if (!info.getPubDate().equals("")) {
                    if (info.getPubDate().length() >= 10) {
                        if (info.getPubDate().substring(0, 10).equals("0001-01-01")) {
                            holdChild.txt_time.setText("");
                        } else {
                            holdChild.txt_time.setText("" + info.getPubDate().substring(0, 10));
                        }
                    } else {
                        if (info.getPubDate().length() == 8) {
                            holdChild.txt_time.setText("" + info.getPubDate().substring(0, 8));
                        } else {
                            if (!info.getPubDate().equals("null")) {
                                holdChild.txt_time.setText("" + info.getPubDate());
                            } else {
                                holdChild.txt_time.setText("");
                            }
                        }
                    }
                } else {
                    holdChild.txt_time.setText("");
                }
            } else {
                holdChild.txt_time.setText("");
            }

            if (info.getDocSource() != null) {
                if (!info.getDocSource().equals("null")) {
                    holdChild.txt_periodical.setVisibility(View.VISIBLE);
                    holdChild.txt_periodical.setText("" + info.getDocSource());
                } else {
                    holdChild.txt_periodical.setVisibility(View.GONE);
                }
            } else {
                holdChild.txt_periodical.setVisibility(View.GONE);
            }

            if (info.getYear() != null) {
                if (!info.getYear().equals("null")) {
                    if (!info.getYear().equals("")) {
                        holdChild.txt_periodical_time.setVisibility(View.VISIBLE);
                        if (info.getIssue() != null) {
                            if (!info.getIssue().equals("")) {
                                holdChild.txt_periodical_time.setText(info.getYear() + "年" + info.getIssue() + "期");
                                String train = holdChild.txt_periodical_time.getText().toString().replace("null", "");
                                holdChild.txt_periodical_time.setText(train);
                            } else {
                                holdChild.txt_periodical_time.setText(info.getYear() + "年");
                                String train = holdChild.txt_periodical_time.getText().toString().replace("null", "");
                                holdChild.txt_periodical_time.setText(train);
                            }
                        } else {
                            holdChild.txt_periodical_time.setText(info.getYear() + "年");
                            String train = holdChild.txt_periodical_time.getText().toString().replace("null", "");
                            holdChild.txt_periodical_time.setText(train);
                        }
                    } else {
                        holdChild.txt_periodical_time.setVisibility(View.GONE);
                    }
                } else {
                    holdChild.txt_periodical_time.setVisibility(View.GONE);
                }
            } else {
                holdChild.txt_periodical_time.setVisibility(View.GONE);
            }

            // The resource type is hidden only when it is null or the literal "null". An empty
            // string still shows an empty view.
            if (info.getResourceType() != null) {
                if (!info.getResourceType().equals("null")) {
                    holdChild.txt_periodical_type.setVisibility(View.VISIBLE);
                    holdChild.txt_periodical_type.setText(info.getResourceType());
                } else {
                    holdChild.txt_periodical_type.setVisibility(View.GONE);
                }
            } else {
                holdChild.txt_periodical_type.setVisibility(View.GONE);
            }

            holdChild.txt_cited_num.setText("被引：" + info.getCitedCnt());

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 组元素布局
     */
    private class ParentViewHold {
        /**
         * Caches the group title view found in the group layout.
         */
        TextView tv_title_parent;

    }

    /**
     * 子元素内容控件集合
     */
    public static class ChildViewHold {
        /**
         * Caches every view of the child layout, holding fields for all three sections, so one
         * recycled row can switch sections by changing visibility alone.
         */
        TextView txt_foot_title;
        TextView txt_foot_name;

        TextView txt_title;
        TextView txt_name;
        TextView txt_address;
        TextView txt_down_num;
        TextView txt_time;
        TextView txt_periodical;
        TextView txt_periodical_time;
        TextView txt_periodical_type;
        TextView txt_cited_num;
        TextView txt_title_search;

        LinearLayout ll_foot;
        LinearLayout ll_collect;
        LinearLayout ll_search;

        /**
         * Divider lines, one per section, toggled as a set by the last-child rule in getChildView.
         */
        View view_foot;
        View view_search;
        View view_collect;
    }


    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 when childPosition is the group's last child and 0 when it is -1 on a
        // collapsed group, and it posts "gone" in both cases. Otherwise it returns 1. For a group
        // of 3 children, childPosition 2 gives 2, and -1 gives 0 if collapsed or 1 if expanded. An
        // empty child list gives childCount 0, so -1 matches the first branch and yields 2. The
        // fallback count of 1 makes childPosition 0 yield 2.
        final int childCount = getChildrenCount(groupPosition);
        LogUtils.e("=============childCount>>>>>>>>>>>>" + childPosition + "           " + childCount + "           " + listView.isGroupExpanded(groupPosition));
        if (childPosition == childCount - 1 ) {
            EventBus.getDefault().post("gone");
            return 2;

        }else if(childPosition == -1 && !listView.isGroupExpanded(groupPosition)){
             EventBus.getDefault().post("gone");
             return 0;

        } else {
            return 1;
        }
    }


    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        String timeName = "";
        // Uses the same today/yesterday labelling as getGroupView, applied to the header's
        // txt_mine_foot view.
        if (parentMapList.get(groupPosition).equals(getDate())) {
            ((TextView) header.findViewById(R.id.txt_mine_foot)).setText("今天");
            timeName = "今天";
        } else if (parentMapList.get(groupPosition).equals(getYesterday())) {
            ((TextView) header.findViewById(R.id.txt_mine_foot)).setText("昨天");
            timeName = "昨天";
        } else {
            ((TextView) header.findViewById(R.id.txt_mine_foot)).setText(parentMapList.get(groupPosition));
            timeName = parentMapList.get(groupPosition);
        }

        // Posts the label with "time" appended, for example "昨天time", which keeps it distinct from
        // the plain "gone" message posted by getHeaderState.
        EventBus.getDefault().post(timeName + "time");

    }

}
