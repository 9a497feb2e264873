/*
 * Saves a ColorScheme as a named custom theme through a save-as dialog. The name list shows the
 * existing non-default themes, and an optional default name is preselected with the OK state
 * updated to match. submit keeps the dialog open for non-ASCII names. Otherwise it creates the
 * theme through ThemeManager and shows an error if that returns null.
 */
package ui.dlg.strategy;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collection;

import ui.dlg.SaveAsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Theme;
import ui.frmwork.ThemeManager;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

public class ThemeSaveDialog extends SaveAsDialog {
	private ColorScheme themeStore;
	public ThemeSaveDialog(Dialog parent, ColorScheme themeStore, String defaultName) {
		super(parent, "Theme");
		this.themeStore = themeStore;
		init();
		if (defaultName != null) {
			// Selecting the default name in the list fills the choice, and updateOkState then
			// re-evaluates the OK button for it.
			fileList.setSelectedValue(defaultName, true);
			updateOkState();
		}
	}
	@Override
	protected String getTitleText() {
		return "Save the current color as a custom theme." ;
	}
	@Override
	public void submit() {
		if (!StringUtils2.isAscii(nameField.getText()))  {
			ComponentUtils.showNonAsciiWarning(this, getTitle(), "for theme name");
			return;	// don't close dialog
		}
		// The dialog still closes through super.submit after a failed save; the error message is
		// the only sign of the failure.
		if (ThemeManager.createTheme(themeStore, nameField.getText()) == null)
			HOptionPane.showTranslated(this,
									"Error saving theme " + nameField.getText(), 
									"Error Saving Theme", 0);
		super.submit();
	}	
	@Override
	protected Collection<String> getItemNames() {
		Collection<Theme> existingThemes = ThemeManager.getThemes();
		Collection<String> existingNames = new ArrayList<String>();
		for (Theme theme : existingThemes) {
			// Default themes are left out, so only custom theme names appear in the list.
			if (theme.isDefault())
				continue;
			existingNames.add(theme.getName());
		}
		return existingNames;
	}
}
