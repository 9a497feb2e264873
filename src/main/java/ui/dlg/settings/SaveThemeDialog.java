/*
 * Saves the current ColorScheme as a named custom theme through ThemeManager, listing existing
 * custom theme names to choose from. submit rejects names that match a built-in theme, names that
 * are not ASCII, and target files that cannot be written, and it reaches super.submit only after
 * createTheme returns a non-null theme.
 */
package ui.dlg.settings;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

import ui.dlg.SaveAsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Theme;
import ui.frmwork.ThemeManager;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

public class SaveThemeDialog extends SaveAsDialog {

    // Private members
    private ColorScheme themeSet;

    // Lifecycle
    public SaveThemeDialog(Dialog parent, ColorScheme themeSet, String initialName) {
        super(parent, "Theme");
        this.themeSet = themeSet;
        // init() runs before fileList is touched below.
        init();
        // Preselects the given name in the list, then brings the OK state in line with that
        // selection.
        if (initialName != null) {
            fileList.setSelectedValue(initialName, true);
            updateOkState();
        }
    }

    // Methods
    @Override
    protected String getTitleText() {
        return "Save the current color as a custom theme.";
    }

    @Override
    public void submit() {
        String name = nameField.getText();
        // The comparison ignores case, so a name that differs from a built-in theme name only in
        // letter case is rejected too.
        if ((name.compareToIgnoreCase(ThemeManager.getDefaultThemeName()) != 0)
            && (name.compareToIgnoreCase(ThemeManager.getLightThemeName()) != 0)) {

            if (! StringUtils2.isAscii(name)) {
                ComponentUtils.showNonAsciiWarning(this,
                                                   getTitle(),
                                                   "for theme name");
                return;
            }
            // The read-only path and a null result from createTheme both show an error and keep
            // the dialog open.
            if (! ThemeManager.canWriteTheme(themeSet, name)) {
                HOptionPane.showTranslated(this,
                                    "Theme file '" + FileUtils3.ensureExtension(ThemeManager.getThemesDir() + FileUtils3.FILE_SEPARATOR + name, "xmltheme") + "' is read-only.",
                                    "Error Saving Theme",
                                    JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                if (ThemeManager.createTheme(themeSet, name) == null) {
                    HOptionPane.showTranslated(this, "Error saving theme " + name, "Error Saving Theme", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            super.submit();
        } else {
            HOptionPane.showTranslated(this, "Name '" + name + "' matches a default theme name.", "Error Saving Theme", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    protected Collection<String> getItemNames() {
        // Built-in themes are skipped, so only custom themes are offered as names.
        ArrayList<String> names = new ArrayList<String>();
        for (Theme theme : ThemeManager.getThemes()) {
            if (theme.isDefault()) {
                continue;
            }
            names.add(theme.getName());
        }
        return names;
    }
}
