/*
 * Shows download tasks as list rows. Each row displays the task ID as its name, a progress bar,
 * the author, a download count and a time. The pair of normal and in-progress icons comes from the
 * file-type text found in the task ID. The adapter reads the caller's own list reference directly.
 */
package com.drarorel.industry.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.collection.ui.BGAProgressBar;

import download.TaskInfo;

import java.util.ArrayList;

public class SearchDownAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<TaskInfo> listdata = new ArrayList<>();
	public SearchDownAdapter(Context context, ArrayList<TaskInfo> listdata){
		mcontext = context;
		this.listdata = listdata;
	}
	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =null;
		Holder holder=null;
		// View-holder reuse: views are looked up once per inflated row and taken from the tag
		// afterward.
		if(convertView == null){
			holder = new Holder();
			view = LayoutInflater.from(mcontext).inflate(R.layout.item_fragment_down, null);
			holder.fileName = (TextView) view.findViewById(R.id.txt_title);
			holder.fileProgress = (BGAProgressBar) view.findViewById(R.id.progress_collect);
			holder.start_download = (ImageView) view.findViewById(R.id.start_download);
			holder.img_collect = (ImageView) view.findViewById(R.id.img_collect);
			holder.img_collect_ing = (ImageView) view.findViewById(R.id.img_collect_ing);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_down_num = (TextView) view.findViewById(R.id.txt_down_num);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		// Checks run in the order caj, epub, pdf, so an ID containing several of these gets the
		// first match. An ID with none of them keeps the recycled row's previous icons.
		if (listdata.get(position).getTaskID().contains("caj")) {
			holder.img_collect.setImageResource(R.mipmap.download_caj_normal);
			holder.img_collect_ing.setImageResource(R.mipmap.download_caj_loading);
		}else if (listdata.get(position).getTaskID().contains("epub")) {
			holder.img_collect.setImageResource(R.mipmap.download_epub_normal);
			holder.img_collect_ing.setImageResource(R.mipmap.download_epub_loading);
		}else if (listdata.get(position).getTaskID().contains("pdf")) {
			holder.img_collect.setImageResource(R.mipmap.download_pdf_normal);
			holder.img_collect_ing.setImageResource(R.mipmap.download_pdf_loading);
		}
		
		// The task ID doubles as the displayed name, with line breaks removed.
		holder.fileName.setText(listdata.get(position).getTaskID().replace("\r", "").replace("\n", ""));
		holder.fileProgress.setProgress(listdata.get(position).getProgress());


		// getAuthor must be non-null here, or replace throws.
		holder.txt_name.setText(listdata.get(position).getAuthor().replace("\r", "").replace("\n", ""));
		// The prefix is added only when the text does not already contain "下载", so "12" becomes
		// "下载：12", while "下载：12" is shown unchanged.
		if (!listdata.get(position).getNum().contains("下载")) {
			holder.txt_down_num.setText("下载：" + listdata.get(position).getNum());
		}else {
			holder.txt_down_num.setText(listdata.get(position).getNum());
		}
		holder.txt_time.setText(listdata.get(position).getPunishTime());

		return view;
	}

	static class Holder{
		TextView fileName = null;
		BGAProgressBar fileProgress = null;
		ImageView start_download;
		ImageView img_collect, img_collect_ing;
		TextView  txt_name, txt_down_num,  txt_time;
	}
}
