/*
 * Drives a two-level expandable list in which each group is a name from groupList and its single
 * child is a grid of the DrawDataBean items stored under that name in drawMap. Both collections
 * are the caller's objects and are shared with every grid adapter, so selection flags written here
 * are visible to the caller. Tapping a grid cell selects that one bean across all groups, redraws
 * the list and posts a string event on the default EventBus.
 */
package com.drarorel.industry.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.order.orderModel.DrawDataBean;
import com.drarorel.industry.order.orderView.CanAddInListViewGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyBaseExpandGridApter extends BaseExpandableListAdapter {
	/**
	 * Keys must match the strings in groupList; if a group's name is missing here, getChild and
	 * getChildView throw NullPointerException on the null list.
	 */
	private Map<String, List<DrawDataBean>> drawMap=new HashMap<>();
	private List<String> groupList=new ArrayList<>();
	Context context;
	public MyBaseExpandGridApter(Context context, Map<String, List<DrawDataBean>> drawMap, List<String> groupList) {
		this.drawMap = drawMap;
		this.groupList = groupList;
		this.context=context;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the grid holding all of that group's beans, so the
		// grid rather than the expandable list supplies one cell per bean.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return drawMap.get(groupList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ParentViewHold holder=null;
		if (convertView==null){
			holder=new ParentViewHold();
			convertView= LayoutInflater.from(context).inflate(R.layout.order_magazine_content_drawlayout_parent_layout,null);
			holder.tv_title_parent=convertView.findViewById(R.id.tv_title_parent);
			holder.line=convertView.findViewById(R.id.line);
			holder.line_bule=convertView.findViewById(R.id.line_bule);
			convertView.setTag(holder);
		}else {
			holder=(ParentViewHold)convertView.getTag();
		}
		holder.tv_title_parent.setText(groupList.get(groupPosition));
		// Both branches set the divider visibility and the title colour, so a recycled header
		// never keeps the state of the group it last showed.
		if (isExpanded){
			holder.line.setVisibility(View.GONE);
			holder.line_bule.setVisibility(View.VISIBLE);
			holder.tv_title_parent.setTextColor(context.getResources().getColor(R.color.app_blue_color));
		}else {
			holder.line.setVisibility(View.VISIBLE);
			holder.line_bule.setVisibility(View.GONE);
			holder.tv_title_parent.setTextColor(context.getResources().getColor(R.color.txt_black_color));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		GridViewHold holder;
		if (convertView == null) {
			holder = new GridViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_magazine_content_child_layout_girdview, null);
			holder.canAddInListViewGridView = (CanAddInListViewGridView) convertView.findViewById(R.id.channel_item_child_gridView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHold) convertView.getTag();
		}
		List<DrawDataBean> list =drawMap.get(groupList.get(groupPosition));
		// A fresh ChildAdapter over the group's live list is built on every bind, so after
		// notifyDataSetChanged the grid reflects the current isSelect flags; the adapter field
		// keeps only the most recent one.
		adapter=new ChildAdapter(context,list);
		holder.canAddInListViewGridView.setAdapter(adapter);
		holder.canAddInListViewGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Walks every bean in every group to keep the selection exclusive: tapping cell 2
				// in group 1 sets only group 1's bean at index 2 to true and every other bean to
				// false, including any selected earlier in another group.
				for (int i=0;i<groupList.size();i++){
					for (int j=0;j<drawMap.get(groupList.get(i)).size();j++){
						if (i==groupPosition&&j==position){
							drawMap.get(groupList.get(i)).get(j).setSelect(true);
						}else {
							drawMap.get(groupList.get(i)).get(j).setSelect(false);
						}
					}
				}
				// Requests a redraw so the child grids are rebuilt with the new flags; the event
				// that follows carries only a fixed string, not the chosen bean.
				notifyDataSetChanged();
				EventBus.getDefault().post("changePeData");
			}
		});
		return convertView;
	}

	ChildAdapter adapter;
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public class GridViewHold {
		CanAddInListViewGridView canAddInListViewGridView;
	}
	public class ChildViewHold {
		TextView id_tv_gridview_item;
		TextView id_tv_gridview_item2;
	}
	private class ParentViewHold {
		TextView tv_title_parent;
		View line;
		View line_bule;
	}
	/**
	 * Grid adapter for one group, reading the same bean objects that drawMap holds.
	 */
	public class ChildAdapter extends BaseAdapter {
		List<DrawDataBean> dataBeans = new ArrayList<>();
		private LayoutInflater inflater;
		public ChildAdapter(Context context, List<DrawDataBean> periodicalCoverBeans) {
			inflater = LayoutInflater.from(context);
			this.dataBeans = periodicalCoverBeans;
		}
		@Override
		public int getCount() {
			return dataBeans.size();
		}

		@Override
		public DrawDataBean getItem(int position) {
			return dataBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHold viewHolderOrderList;
			if (convertView == null) {
				viewHolderOrderList = new ChildViewHold();
				convertView = inflater.inflate(R.layout.order_magazine_content_gridview_item, null);
				viewHolderOrderList.id_tv_gridview_item = (TextView) convertView.findViewById(R.id.id_tv_gridview_item);
				viewHolderOrderList.id_tv_gridview_item2=(TextView) convertView.findViewById(R.id.id_tv_gridview_item2);
				convertView.setTag(viewHolderOrderList);
			} else {
				viewHolderOrderList = (ChildViewHold) convertView.getTag();
			}
			// Both TextViews get the month text and only their visibility differs: the second is
			// shown for the selected bean and the first for every other bean.
			viewHolderOrderList.id_tv_gridview_item.setText(dataBeans.get(position).getMonth());
			viewHolderOrderList.id_tv_gridview_item2.setText(dataBeans.get(position).getMonth());
			if (dataBeans.get(position).isSelect()){
				viewHolderOrderList.id_tv_gridview_item.setVisibility(View.GONE);
				viewHolderOrderList.id_tv_gridview_item2.setVisibility(View.VISIBLE);
			}else {
				viewHolderOrderList.id_tv_gridview_item.setVisibility(View.VISIBLE);
				viewHolderOrderList.id_tv_gridview_item2.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
