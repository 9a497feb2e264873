/*
 * Provides a dialog for picking a new project's name and location. A ProjectNameChooser supplies
 * the fields. A listener on its name field enables the default button only while a name is
 * present. Accessors return the chosen name and path. Cancelling removes a newly created location
 * directory before closing.
 */
package ui.dlg.newproject;

import java.awt.Component;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ProjectNameChooser;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;

public class NewProjectDialog extends StandardDialog2
{

	protected static final String PROJECT_NAME = "New Vivado Lab Edition Project";
	protected ProjectNameChooser projectPanel;

	public NewProjectDialog()
	{
		super(GuiActions.getCurrentProject(), PROJECT_NAME);

		initLayout();
	}

	private void initLayout()
	{
		int width = 600;
		int height = 235;
		// The 600 by 235 size is scaled for the display.
		setPreferredSize(ComponentUtils.scaledDimension(width, height));
		// projectPanel must exist before init(), because createBodyComponent reads it when the
		// body is built.
		projectPanel = new ProjectNameChooser(this, PROJECT_NAME, false);

		init();

		// Deferred to the event thread, so the preview updates after the dialog has finished
		// building.
		SwingUtilities.invokeLater(() -> projectPanel.updatePreview());
	}

	@Override
	protected String getTitleText()
	{
		return "Specify the name and location for a new Vivado Lab Edition project.";
	}

	@Override
	protected Component createBodyComponent()
	{
		FormPanel form = new FormPanel(false);
		projectPanel.addFields(form, 0, 0);

		// Each document change, including removal, re-evaluates the default button.
		projectPanel.getNameField().getDocument().addDocumentListener(new DocumentListener()
		{

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updateOkButton();
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updateOkButton();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				updateOkButton();
			}
		});

		return form;
	}

	private void updateOkButton()
	{
		boolean enabled = false;

		if (projectPanel.hasProjectName())
		{
			enabled = true;
		}

		getDefaultButton2().setEnabled(enabled);
	}

	public String getProjectName()
	{
		return projectPanel.getProjectName();
	}

	public String getProjectPath(boolean includeProjectName)
	{
		return projectPanel.getProjectLocation(includeProjectName);
	}

	@Override
	public void cancel()
	{
		// File.delete only removes an empty directory or a file. It returns false rather than
		// throwing.
		if (projectPanel.isNewLocation())
		{
			String path = projectPanel.getProjectLocation(false);
			new File(path).delete();
		}

		super.cancel();
	}
}
