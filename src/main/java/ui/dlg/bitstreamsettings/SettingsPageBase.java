/*
 * Gives every settings page the project it edits, passing the dialog and title or help topic
 * through to the section panel, and requires each subclass to supply a bindProject hook.
 */
package ui.dlg.bitstreamsettings;

import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.views.designs.MainViewManager;

/**
 * Base class for settings pages
 */

@SuppressWarnings("serial")
public abstract class SettingsPageBase extends SectionDialogPanel {

	/**
	 * Set by both constructors after the superclass constructor returns, so it is null during that
	 * constructor.
	 */
	protected ProjectManager project;

	public SettingsPageBase(SettingsDialog host, ProjectManager project, String title) {
		super(host, title);
		this.project = project;
	}

	public SettingsPageBase(SettingsDialog host, ProjectManager project, String label, String helpTopicId) {
		super(host, label, helpTopicId);
		this.project = project;
	}

	public abstract void bindProject(SettingsDialog host, ProjectManager projectInfo, MainViewManager ui);

}
