/*
 * Asks whether edited constraints should update the existing files or go into a new constraint
 * set. Yes is relabelled Update and No is relabelled Create, with a dismiss button beside them.
 * hide2 stores the choice, so isCreateNewSet means something only after the dialog closes.
 * savePreference writes the answer under ASK_UPDATE_CREATE_CONSTRS_FILE only when Remember
 * preference is checked, and getSavedPreference reads it back.
 */
package ui.dlg.constraints2;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;

public class UpdateOrCreateConstraintsDialog extends MessageDialog {
	
	private static final String SAVE_TITLE = "Save Constraints";
	
	private boolean createNewSet;
	private CheckBox rememberCheckBox;
	
	public UpdateOrCreateConstraintsDialog(ProjectDesignWindow projectDesignWindow) {
		super(projectDesignWindow.getWindow(), 3, SAVE_TITLE);
		setOptionType(BaseDialog.OptionType.YES_NO_CANCEL_OPTION);
		initDialog();
		setPreferredDimensions(ComponentUtils.scaleFloat(450.0f), getPreferredSize().height - 20);
	}
	
	public boolean isCreateNewSet() {
		return createNewSet;
	}
	
	@Override
	public void hide2() {
		// createNewSet takes the value of isCancelled() at close time, and savePreference maps the
		// same state to always_create.
		createNewSet = isCancelled();
		super.hide2();
	}
	
	public String getSavedPreference() {
		ColorScheme colorScheme = ColorScheme.getInstance();
		
		// The stored value is compared case-insensitively and returned in lower case, e.g.
		// "ALWAYS_UPDATE" gives "always_update". Any other value gives null.
		String pref = colorScheme.getPreference("ASK_UPDATE_CREATE_CONSTRS_FILE", null);
		if (StringUtils2.isNotEmpty(pref)) {
			if (pref.toLowerCase().equals("always_update".toLowerCase())) {
				return "always_update";
			} else if (pref.toLowerCase().equals("always_create".toLowerCase())) {
				return "always_create";
			}
		}
		return null;
	}
	
	public void savePreference() {
		if (rememberCheckBox.isSelected()) {
			// Halted maps to always_update and cancelled to always_create. Any other outcome
			// stores an empty string, which getSavedPreference reads back as null.
			String directionResult = isHalted() ? "always_update" :
				 isCancelled() ? "always_create" : "";
			ColorScheme colorScheme = ColorScheme.getInstance();
			colorScheme.setPreference("ASK_UPDATE_CREATE_CONSTRS_FILE", directionResult);
		}
	}
	
	@Override
	protected String getTitleText() {
		return "Some existing constraints have been edited or deleted. Do you want to Update the "
		+ "existing constraint files to reflect these changes or Create a new constraint set?"
		+ "\n\nCreating a new constraint set will make copies of existing constraint files and "
		+ "update these copies.";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel submitPanel = new FormPanel();

		rememberCheckBox = submitPanel.addCheckBox(0, 0, "Remember preference", false, PAResource2.ModifiedConstraintsWithoutTargetDialog_REMEMBER_PREFERENCE, true, true);
		
		return submitPanel;
	}
	
	@Override
	protected void initButtons(JPanel buttonsPanel) {
		super.initButtons(buttonsPanel);
		getYesButton().setText(" Update ", PAResource2.ModifiedConstraintsWithoutTargetDialog_UPDATE);
		getNoButton().setText(" Create ", PAResource2.ModifiedConstraintsWithoutTargetDialog_CREATE);
		// Lays out the buttons as Update, Create, then dismiss.
		layoutButtons(Arrays.asList(new AbstractButton[] {getYesButton(), getNoButton(), getDismissButton()}));
	}
	
}
