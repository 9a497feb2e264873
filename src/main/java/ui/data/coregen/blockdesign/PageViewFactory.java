/*
 * Picks the toolbar subclass for a page by exact, case-sensitive header title and falls back to a
 * plain PageToolbarView. create builds the I/O toolbar without a model. createWithModel passes the
 * model but handles only the I/O page and returns null for any other header.
 */
package ui.data.coregen.blockdesign;

import ui.customizerjni.HACGCJModel;
import ui.views.DockableView;

public class PageViewFactory {

	public static PageToolbarView create(String header,
			ParamTreePanel treePanel, DockableView container) {

		PageToolbarView toolbar = null;
		if (header.equals("I/O Configuration"))
			toolbar = new IoConfigView(treePanel, container, null);
		else if (header.equals("DDR Configuration"))
			toolbar = new DdrConfigView(treePanel, container);
		else if (header.equals("Isolation Configuration"))
			toolbar = new SubsystemToolBar(treePanel, container);
		else if (header.equals("Clock Configuration"))
			toolbar = new ClockConfigView(treePanel, container);
		else if(header.equals("PS-PL Configuration"))
			toolbar = new PsPlConfigView2(treePanel, container);
		else
			toolbar = new PageToolbarView(treePanel, container);
		return toolbar;
	}

	public static PageToolbarView createWithModel(String header,
			ParamTreePanel treePanel, DockableView container,
			HACGCJModel model) {
		PageToolbarView toolbar = null;
		if (header.equals("I/O Configuration"))
			toolbar = new IoConfigView(treePanel, container, model);
		return toolbar;
	}
}
