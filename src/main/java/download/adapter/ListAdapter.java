/*
 * Backs a list of download rows with a list of TaskInfo objects and keeps that list in step with a
 * DownLoadManager. The constructor registers an inner listener for all tasks. Its progress,
 * success and error callbacks find the matching task by ID, update its fields and call
 * notifyDataSetChanged so that getView redraws the rows. getView binds each task's text, icon and
 * progress to a recycled row and wires click handlers that start or stop that task through the
 * manager. The list is held by reference, so changes made by the caller and by the listener act on
 * the same objects.
 */
package download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.industry.R;
import com.drarorel.industry.collection.ui.BGAProgressBar;
import com.drarorel.industry.common.view.EmptyLayout;

import download.DownLoadListener;
import download.DownLoadManager;
import download.TaskInfo;
import download.dbcontrol.bean.SQLDownLoadInfo;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {


    private ArrayList<TaskInfo> listdata = new ArrayList<>();
    private Context mcontext;
    private DownLoadManager downLoadManager;


    public ListAdapter(Context context, DownLoadManager taskManager, ArrayList<TaskInfo> listdata) {
        mcontext = context;
        this.downLoadManager = taskManager;

        // Replaces the empty initial list with the caller's own list object rather than a copy.
        this.listdata = listdata;

        // Registering here routes every task's callbacks to this adapter; without it, rows would
        // never show progress, completion or errors.
        downLoadManager.setAllTaskListener(new DownloadManagerListener());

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
        return 0;
    }

    private class DownloadManagerListener implements DownLoadListener {


        /**
         * Start and stop events change no row state; the downloading flag is set by the click
         * handlers in getView instead.
         */
        @Override
        public void onStart(SQLDownLoadInfo sqlDownloadInfo) {

        }

        @Override
        public void onStop(SQLDownLoadInfo sqlDownloadInfo, boolean isStopByUser) {
        }


        @Override
        public void onProgress(SQLDownLoadInfo sqlDownloadInfo, boolean isDownloading) {

            // Linear search by task ID that stops at the first match, so with duplicate IDs only
            // the first task is updated; an unknown ID changes nothing and triggers no redraw.
            for (TaskInfo task : listdata) {


                if (task.getTaskID().equals(sqlDownloadInfo.getTaskID())) {
                    task.setDownFileSize(sqlDownloadInfo.getDownloadSize());
                    task.setFileSize(sqlDownloadInfo.getFileSize());
                    ListAdapter.this.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onSuccess(SQLDownLoadInfo sqlDownloadInfo) {

            for (TaskInfo task : listdata) {


                if (task.getTaskID().equals(sqlDownloadInfo.getTaskID())) {
                    // Once finished is true, getView hides the progress bar and start button and
                    // shows only the finished icon.
                    task.setFinished(true);
                    ListAdapter.this.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(SQLDownLoadInfo sqlDownloadInfo) {

            for (TaskInfo task : listdata) {


                if (task.getTaskID().equals(sqlDownloadInfo.getTaskID())) {
                    // Clearing the downloading flag on error makes the start button reappear so
                    // the user can retry; the finished flag is left as it was.
                    task.setOnDownloading(false);
                    ListAdapter.this.notifyDataSetChanged();
                    break;
                }
            }
        }

    }


    /**
     * Caches the row's child views and is stored as the row's tag, so findViewById runs only when
     * a row is first inflated.
     */
    static class Holder {
        TextView fileName = null;
        BGAProgressBar fileProgress = null;
        ImageView start_download;
        ImageView img_collect;
        ImageView img_collect_ing;
        TextView txt_name;
        TextView txt_down_num;
        TextView txt_time;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view;
        if (convertView == null) {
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
        } else {
            view = convertView;
            // A recycled row keeps its previous content, so every view below must be set again on
            // each call.
            holder = (Holder) view.getTag();
        }


        // Icons are picked by substring of the task ID, checked in the order caj, epub, pdf. For
        // example, "report.pdf" gets the pdf icons. An ID matching none of these keeps the icons
        // left on the recycled row.
        if (listdata.get(position).getTaskID().contains("caj")) {
            holder.img_collect.setImageResource(R.mipmap.download_caj_normal);
            holder.img_collect_ing.setImageResource(R.mipmap.download_caj_loading);
        } else if (listdata.get(position).getTaskID().contains("epub")) {
            holder.img_collect.setImageResource(R.mipmap.download_epub_normal);
            holder.img_collect_ing.setImageResource(R.mipmap.download_epub_loading);
        } else if (listdata.get(position).getTaskID().contains("pdf")) {
            holder.img_collect.setImageResource(R.mipmap.download_pdf_normal);
            holder.img_collect_ing.setImageResource(R.mipmap.download_pdf_loading);
        }
        // Carriage returns and line feeds are stripped from the ID and the author before they are
        // shown.
        holder.fileName.setText(listdata.get(position).getTaskID().replace("\r", "").replace("\n", ""));
        holder.fileProgress.setProgress(listdata.get(position).getProgress());
        holder.txt_name.setText(listdata.get(position).getAuthor().replace("\r", "").replace("\n", ""));
        // A count that already contains "下载" is shown as is, and any other count gets that prefix.
        // For example, "12" becomes "下载：12", and no prefix is doubled.
        if (listdata.get(position).getNum().contains("下载")) {
            holder.txt_down_num.setText(listdata.get(position).getNum());
        } else {
            holder.txt_down_num.setText("下载：" + listdata.get(position).getNum());
        }
        holder.txt_time.setText(listdata.get(position).getPunishTime());

        // The flag is cleared before the redraw, so the row switches to showing the start button.
        holder.fileProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers capture the position passed to this call and are reassigned on
                // every bind, so a recycled row always acts on its current task.
                listdata.get(position).setOnDownloading(false);
                downLoadManager.stopTask(listdata.get(position).getTaskID());
                notifyDataSetChanged();
            }
        });

        holder.start_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connectivity, a long toast is shown and neither the task nor its flag
                // changes.
                if (EmptyLayout.isConnectivity(mcontext)){
                    listdata.get(position).setOnDownloading(true);
                    downLoadManager.startTask(listdata.get(position).getTaskID());
                    notifyDataSetChanged();
                }else {
                    Toast.makeText(mcontext, "无网络连接", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Each branch sets all four views because of row recycling. A finished task shows only its
        // finished icon. A downloading task shows the loading icon and the progress bar. Any other
        // task shows the loading icon and the start button.
        if (listdata.get(position).isFinished()) {
            holder.img_collect_ing.setVisibility(View.GONE);
            holder.img_collect.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
            holder.start_download.setVisibility(View.GONE);
        } else {
            if (listdata.get(position).isOnDownloading()){
                holder.img_collect_ing.setVisibility(View.VISIBLE);
                holder.img_collect.setVisibility(View.GONE);
                holder.fileProgress.setVisibility(View.VISIBLE);
                holder.start_download.setVisibility(View.GONE);
            }else {
                holder.img_collect_ing.setVisibility(View.VISIBLE);
                holder.img_collect.setVisibility(View.GONE);
                holder.fileProgress.setVisibility(View.GONE);
                holder.start_download.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }
}
