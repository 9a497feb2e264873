/*
 * Creates or replaces a cluster configuration from an option entry and reports the outcome in a
 * dialog. execute removes any existing configuration with the same name and adds a new one with
 * defaults. It then sets that configuration's category and key, commits it, and marks the current
 * task status done or failed. onDone later notifies the listener, then shows either the collected
 * errors or a generic failure message when nothing was collected but the commit did not succeed.
 */
package ui.data.experiment;

import java.awt.Component;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.strategy.OptionEntry;
import ui.frmwork.Task.DialogListener;
import ui.frmwork.events.GuiEvent;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.messages.MessageDialogBase;

public class CreateClusterAction extends MessageDialogBase {
	private Component parent;
	/**
	 * Starts empty and is replaced by the add/remove error list only when that list is non-empty,
	 * so onDone shows the detailed message only in that case.
	 */
	private StringList errors = new StringList();
	private OptionEntry option;
	private ClusterConf clusterConf;
	private boolean success;
	private DialogListener listener;
	private String m_title = "Create Cluster";

	public CreateClusterAction(String title, Component parent, OptionEntry option, DialogListener l) {
		this.parent = parent;
		this.option = option;
		this.clusterConf = null;
		this.listener = l;
		if (StringUtils2.isNotEmpty(title)) {
			m_title = title;
		}
	}

	@Override
	public String getTitle() {
	  return m_title;		
	}
	
	@Override
	public String getMenuTitle() {
	  return m_title +  "...";	
	}	

	@Override
	public void execute() {
		TaskStatus status = TclCommandManager.getCurrentStatus();
		ClusterConfManager mgr = ClusterConfManager.getInstance();
		if (option != null) {
			// the option is changing or adding a new item
			String name = option.getName();
			String category = option.getCategory();
			String key = option.getKey();
			String description = option.getDescription();
			StringList eResults = new StringList();
			// Removal errors go into the same list as add errors, so a failed removal marks the
			// whole action failed even when the add itself succeeds.
			ClusterConf dupeName = ExperimentJobs.findClusterByName(name);
			if (dupeName != null) {
				// remove duplicates
				mgr.removeClusterConf(dupeName, eResults);
			}
			clusterConf = mgr.addClusterConfWithDefaults(name, description, eResults);
			if (eResults.isEmpty()) {
				if (clusterConf != null) {
					StringList warnings = new StringList();
					clusterConf.setCategory(category);
					clusterConf.setKey(key);
					// Commit warnings are collected but never shown; only the boolean result
					// decides success.
					success = mgr.commitClusterConf(clusterConf, warnings);
					if (success) {
						mgr.fireEvent(new GuiEvent(172, this, clusterConf));
					}
				}
			} else {
				errors = eResults;
				success = false;
			}
		} else {
			success = false;
		}
		if ((clusterConf != null) && (success)) {
			status.setState(TaskStatus.STATUS_DONE);
		} else {
			status.setState(TaskStatus.STATUS_FAILED);
		}
	}

	@Override
	public void onDone(int arg) {
		if (listener != null) {
			listener.dialogDone(arg);
		}
		if (!errors.isEmpty()) {
			// For errors "a" and "b" with the default title, the text becomes "Create Cluster
			// failed.\na\nb\n".
			StringBuilder builder = new StringBuilder(m_title + " failed.\n");
			NameIterator iter = errors.createIterator();
			while (iter.hasNext()) {
				builder.append(iter.nextName()).append("\n");
			}
			HOptionPane.showTranslated(parent, builder.toString(), m_title, JOptionPane.ERROR_MESSAGE);
		} else if (!success) {
			HOptionPane.showTranslated(parent, m_title + " failed.\n", m_title, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public boolean isCancellable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
}
