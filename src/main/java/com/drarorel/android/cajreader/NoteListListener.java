/*
 * Supplies the render's notes to the note list and performs its row actions by position. Opening
 * turns to the note's page at the top-left of its bounds, editing hands the note to the page view,
 * sharing goes through ShareListener, and deleting asks for confirmation first.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;
import android.widget.BaseAdapter;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.alertdialog.AlertDialog;
import com.drarorel.android.component.listener.ShareListener;

import java.util.List;

class NoteListListener implements com.drarorel.android.cajreader.pageview.NoteAdapter.NoteCallback{
	final PageRender render;

	NoteListListener(PageRender render){
		this.render = render;
	}
	@Override
	public List<NoteObject> getNotes() {
		return render.getNote1();
	}
	@Override
	public void openNote(int position) {
		NoteObject note = render.getNote1().get(position);
		Rect bounds  = note.bounds();
		render.mRenderView.turnToPage(note.getPage(),bounds.left,bounds.top);
		//关闭目录对话框
		if(render.isPortraitScreen()){
			render.dismissNavigationDialog();
		}
	}
	@Override
	public void editNote(int position, BaseAdapter adapter) {
		// The NoteModifiedListener reports the change and invalidates this adapter when the edit
		// is reported.
		render.mRenderView.editNote(render.getNote1().get(position), new NoteModifiedListener( this, adapter));
	}
	@Override
	public void shareNote(int position) {
		ShareListener shareListener = ShareListener.getInstance();
		// Nothing happens when no ShareListener exists or when it refuses notes for this file id.
		if(null != shareListener && shareListener.canShareNote(render.mFileId)){
			shareListener.setShareTo(ShareListener.SHARE_TO.AUTO);
			shareListener.share(render,null, render.getNote1().get( position), render.mFileId);
		}
	}
	@Override
	public void deleteNote(int position, BaseAdapter adapter) {
		//弹出删除笔记提示
		AlertDialog.Builder builder = new AlertDialog.Builder(render);
		builder.setTitle(R.string.text_info);
		builder.setMessage(R.string.text_delete_prompt);
		// Only the confirm button removes the note; the cancel button has no listener.
		builder.setPositiveButton(R.string.text_ok, new NoteDeleteClickListener2(this, position, adapter));
		builder.setNegativeButton(R.string.text_cancel, null);
		builder.show();
	}
}
