/*
 * Asks for a new project name and location, then saves the open project there in the background.
 * The name chooser supplies the form fields and the checks. submit() builds the project file path
 * from the chooser's values and stops with an error box if that path can't be written. Only after
 * that does it run the base submit and start the save action inside a progress dialog.
 */
package ui.h.l.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ProjectNameChooser;
import ui.pdm.gui.ProjectActions;
import ui.project.action.SaveProjectAction;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.views.PlanaheadTab;

@SuppressWarnings("serial")
public class SaveProjectAsDialog extends StandardDialog2 {

	private static final String TITLE = "Save Project As";

	private ProjectNameChooser fileChooser;

	private CheckBox saveOptions;

	private PlanaheadTab window;

	public SaveProjectAsDialog(Component parent, PlanaheadTab window) {
		super(parent, TITLE);
		this.window = window;
		fileChooser = new ProjectNameChooser(parent, TITLE, true);
		initDialog();
	}

	@Override
	protected String getTitleText() {
		return "Save this project to a new name and location.";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel form = createFormPanel();
		fileChooser.addFields(form, 0, 0);

		JPanel box = new JPanel(new BorderLayout());
		box.add(form, BorderLayout.CENTER);
		return box;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// The width is fixed at 550 scaled by ComponentUtils.scaleFloat, while the height stays
		// the one the layout asks for.
		dim.width = ComponentUtils.scaleFloat(550.0F);
		return dim;
	}

	@Override
	public void submit() {
		// Each failed check returns before super.submit, so nothing is saved. The chooser's checks
		// decide for themselves what to report.
		if (!fileChooser.validateInputs(true)) {
			return;
		}

		if (!fileChooser.validateLocation()) {
			return;
		}

		String name = fileChooser.getProjectName();
		String location = fileChooser.getProjectLocation(true);

		String projectFilePath = ProjectActions.buildProjectFilePath(location, name);

		// For an unwritable path the user sees the full path followed by the permission hint, and
		// the method returns before anything is submitted or saved.
		if (!FileUtils3.isWritable(projectFilePath)) {
			String msg = projectFilePath + " is not writable.\nPlease check your file and folder access permission settings.";
			HOptionPane.showTranslated(window.getWindow(), msg, TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Reached only after every check has passed. The save then runs as a SaveProjectAction
		// driven by a ProgressDialog owned by the tab's window.
		super.submit();

		SaveProjectAction saveAction = new SaveProjectAction(window, projectFilePath);
		ProgressDialog dialog = new ProgressDialog(window.getWindow(), saveAction);
		dialog.start();
	}

}
