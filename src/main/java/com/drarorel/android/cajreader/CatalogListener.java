/*
 * Supplies the render's catalog entries to the catalog adapter. When an entry is opened, it turns
 * the page view to that entry.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.pageview.CatalogAdapter;
import com.drarorel.android.cajreader.pageview.PageRange2;

import java.util.List;

class CatalogListener implements CatalogAdapter.CatalogCallback{
	final PageRender render;
	CatalogListener(PageRender render){
		this.render = render;
	}
	@Override
	public List<PageRange2> getCatalog() {
		return render.getCatalog1();
	}
	@Override
	public void openCatalogItem(int position) {
		PageRange2 item = render.getCatalog1().get(position);
		// Turns to the entry's end index, passing its start and end offsets.
		render.mRenderView.turnToPage(item.endIndex, item.startOffset, item.endOffset);
		//关闭目录对话框
		if(render.isPortraitScreen()){
			render.dismissNavigationDialog();
		}
	}
}
