/*
 * Runs a file search over several roots as a framework Task, optionally under a progress dialog
 * whose cancel reaches cancelPerformed. Matches go into the caller's results list, one root at a
 * time through FileUtils3.searchAll. onProgress forwards to the callback on the Swing event
 * thread.
 */
package ui.utils.check;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.GuiActions;
import ui.utils.callback.CallbackHandler;
import ui.utils.cancel.CancelCallback;

public class SearchDialogTask implements Task, CancelCallback {
	
	private String m_title;
	private String description;
	private CallbackHandler m_callBackClass;
	private List<File> searchRoots;
	private String[] patterns;
	List<File> results;
	private volatile boolean cancelled = false;
	
	/**
	 * Create a search dialog task
	 * @param title Title of the task
	 * @param description The task description
	 */
	public SearchDialogTask(String title, String description, List<File> searchRoots, String[] patterns, List<File> results, boolean showProgress, CallbackHandler callBackMethod) {
		this.m_title = title;
		this.description = description;
		this.m_callBackClass = callBackMethod;
		this.searchRoots = searchRoots;
		this.patterns = patterns;
		this.results = results;
		
		// All fields are assigned before this point, so the dialog sees a complete task when start
		// runs.
		if (showProgress) {
			ProgressDialog dialog = new ProgressDialog(GuiActions.getCurrentProject(), this);
			dialog.setCancelCallback(this);
			dialog.start();
		}
	}
	

	@Override
	public boolean isCancellable() {
		return true;
	}

	@Override
	public void cancelPerformed() {
		cancelled = true;
	}

	@Override
	public void onProgress(int pctComplete) {
		if(this.m_callBackClass == null) return;
		
		// The percentage is dropped: the callback only receives this task, and invokeLater runs it
		// on the event thread.
		SwingUtilities.invokeLater(() -> m_callBackClass.onCallback(this));
	}



	@Override
	public String getDescriptionText() {
		return description;
	}


	@Override
	public String getTitle() {
		return m_title;
	}


	@Override
	public boolean isVisible() {
		return true;
	}


	@Override
	public void runSearch() {
		// Results go into the list passed to the constructor. A cancel stops before the next root.
		for (File root : searchRoots) {
			// cancelled is volatile because the dialog sets it from another thread. A cancel takes
			// effect between roots, not inside searchAll.
			if (cancelled)
				return;
			FileUtils3.searchAll(Collections.singletonList(root), results, patterns);
		}
	}


	@Override
	public boolean isSearchable() {
		return true;
	}
}
