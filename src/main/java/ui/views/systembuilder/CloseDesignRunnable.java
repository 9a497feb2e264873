/*
 * Runnable given to the save step; when run, it starts a progress dialog on the view's host that
 * executes a CloseBlockDesignTask.
 */
package ui.views.systembuilder;

import ui.dlg.base.ProgressDialog;

class CloseDesignRunnable implements Runnable {

	final BlockDesignView view;

	CloseDesignRunnable(BlockDesignView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		CloseBlockDesignTask task = new CloseBlockDesignTask(this, view.getMainViewManager());
		ProgressDialog dialog = new ProgressDialog(view.getHost2(), task);
		dialog.start();
	}	
}
