/*
 * Lets the user pick, save and delete color themes from a combo box, copying the chosen theme's
 * stored settings into the ColorScheme passed in. The theme model, current theme, updatingThemes
 * guard and listener collections are static, so every panel instance shares them, and refresh
 * re-syncs one panel with that shared state. Reloads go through refillThemeModel, which calls
 * ThemeManager.init and ensureCurrentTheme before filling the model, while updatingThemes keeps
 * the combo listener from applying a theme during the rebuild. After a theme is applied, the
 * registered ThemeChangeListeners are notified in registration order.
 */
package ui.dlg.settings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.frmwork.ColorScheme;
import ui.frmwork.Theme;
import ui.frmwork.ThemeManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.resources.help.Descriptions;

public class ThemeSettingsPanel extends JPanel {

    /**
     * Called by applySelectedTheme after the new theme's settings have been copied in.
     */
    public interface ThemeChangeListener {
        void onThemeChanged();
    }

    // Private members
    private ResourceComboBox themeCombo;
    /**
     * Shared by all instances. It is filled once and rebuilt only by a forced reload.
     */
    private static DefaultComboBoxModel themeModel = new DefaultComboBoxModel();
    /**
     * Set while code changes the model or selection, so the combo listener ignores the events
     * those changes fire.
     */
    private static boolean updatingThemes;
    private ColorScheme settings;
    /**
     * Static, so a theme chosen in one panel becomes the current theme for all of them.
     */
    private static Theme currentTheme;
    private static ArrayList<ThemeChangeListener> themeListeners = new ArrayList<ThemeChangeListener>();
    /**
     * The set rejects duplicate registrations, while the list keeps the notification order.
     */
    private static HashSet<ThemeChangeListener> themeListenerSet = new HashSet<ThemeChangeListener>();

    private ResourceJButton saveAsButton;
    private ResourceJButton deleteButton;
    private ActionListener themeComboListener;

    // Lifecycle
    public ThemeSettingsPanel(ColorScheme settings) {
        this.settings = settings;
        // Create
        createThemeCombo();
        createButtons();
        // A non-forced reload reuses the shared model if another instance has already filled it.
        reloadThemes(false);
        JLabel label = new RecordableLabel("Themes:");
        // Assemble
        add(label);
        add(themeCombo);
        add(saveAsButton);
        add(deleteButton);
        label.setLabelFor(themeCombo);
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    public void addThemeChangeListener(ThemeChangeListener listener) {
        if (!themeListenerSet.contains(listener)) {
            themeListeners.add(listener);
            themeListenerSet.add(listener);
        }
    }

    public void removeThemeChangeListener(ThemeChangeListener listener) {
        if (themeListeners != null) {
            themeListeners.remove(listener);
            themeListenerSet.remove(listener);
        }
    }

    public void clearThemeChangeListeners() {
        if (themeListeners != null) {
            themeListeners.clear();
            themeListenerSet.clear();
        }
    }

    /**
     * A stored name that resolves wins. If a stored name fails to resolve, currentTheme becomes
     * null and the comparison below decides; if no name is stored, an existing currentTheme is
     * kept. The fallback compares only the GE_BACKGROUND color: a match with the default theme
     * picks the default theme, anything else picks the light theme, and that choice is written
     * back as the theme name.
     */
    private void ensureCurrentTheme() {
        // Attempt to recover the last theme by its stored name
        final String currentThemeName = settings.getThemeName();
        if (currentThemeName != null) {
            currentTheme = ThemeManager.findTheme(currentThemeName);
        }
        if (currentTheme == null) {
            // If no theme name is stored or it could not be found,
            // get the color scheme we are currently using and check it against the default theme
            if (ThemeManager.getDefaultTheme().getStore().getColor2(ColorScheme.ColorKey.GE_BACKGROUND).equals(settings.getColor2(ColorScheme.ColorKey.GE_BACKGROUND))) {
                currentTheme = ThemeManager.getDefaultTheme();
            } else {
                currentTheme = ThemeManager.getLightTheme();
            }
            settings.setThemeName(currentTheme.getName());
        }
    }

    private void createButtons() {
        Descriptions.currentText = "Save the current setting as a new custom theme";
        saveAsButton = new ResourceJButton("Save As...", Strings2.SettingsThemePanel_SAVE_AS);
        saveAsButton.setMnemonic('A');
        saveAsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                String name = null;
                // For a built-in theme null is passed, so the save dialog preselects no name.
                if (!currentTheme.isDefault()) {
                    name = currentTheme.getName();
                }
                SaveThemeDialog dialog = new SaveThemeDialog(SettingsDialog.getInstance(), settings, name);
                dialog.showCentered();
                // Only a finished save forces a rebuild from ThemeManager and then reapplies the
                // combo's selection.
                if (dialog.isFinished()) {
                    // Reload themes in place
                    reloadThemes(true);
                    applySelectedTheme();
                }
            }
        });

        Descriptions.currentText = "Delete the selected custom theme";
        deleteButton = new ResourceJButton("Delete", Strings2.SettingsThemePanel_DELETE);
        deleteButton.setMnemonic('D');
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                deleteCurrentTheme();
            }
        });
        updateDeleteButton();
    }

    private void deleteCurrentTheme() {
        // After the deletion, the forced reload and apply switch the settings to whatever the
        // combo then has selected.
        ThemeManager.deleteTheme(currentTheme);
        reloadThemes(true);
        applySelectedTheme();
    }

    private void updateDeleteButton() {
        // Built-in themes, and the state before any theme is known, leave Delete disabled.
        final boolean deletable = (currentTheme != null) && !currentTheme.isDefault();
        deleteButton.setEnabled(deletable);
    }

    private void createThemeCombo() {
        final String description = "Select the colors and font that have been saved.";
        themeCombo = new ResourceComboBox("ThemeComboBox", Strings2.SettingsThemePanel_SELECT_COLORS_AND_FONT_THAT_HAVE) {
            @Override
            public String getDisplayText(Object object) {
                // Marks the current theme with a trailing asterisk when the live settings no
                // longer match its stored copy, for example "MyTheme*" after a color edit.
                String displayText = object.toString();
                if (object instanceof Theme) {
                    Theme theme = (Theme)object;
                    if (theme.equals(currentTheme)) {
                        // Add the asterisk if the current theme is out of sync with the user selection
                        if (!theme.getStore().hasSameSettings(settings)) {
                            displayText += "*";
                        }
                    }
                }
                return displayText;
            }
            @Override
            public Dimension getPreferredSize() {
                final Dimension super_size = super.getPreferredSize();
                // Width is fixed at 200 scaled units, and the height comes from the default
                // computation.
                return new Dimension(ComponentUtils.scaleFloat(200.0f), super_size.height);
            }
            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
        themeCombo.setMaximumRowCount(12);

        themeComboListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                if (!updatingThemes) {
                    applySelectedTheme();
                }
            }
        };
        themeCombo.addActionListener(themeComboListener);
    }

    public void applySelectedTheme() {
        // Relies on the model holding only Theme objects, which is how refillThemeModel fills it.
        currentTheme = (Theme)themeCombo.getSelectedItem();
        // The live settings are overwritten before any listener runs, so listeners see the new
        // values.
        settings.copyFrom(currentTheme.getStore());
        if (themeListeners != null) {
            for (ThemeChangeListener listener : themeListeners) {
                listener.onThemeChanged();
            }
        }
        updateDeleteButton();
    }

    public void refresh() {
        updatingThemes = true;
        // Re-attaches the shared model and current theme without triggering an apply, for example
        // after another instance has changed them.
        themeCombo.setModel(themeModel);
        themeCombo.setSelectedItem(currentTheme);
        updateDeleteButton();
        updatingThemes = false;
    }

    private void reloadThemes(boolean force) {
        updatingThemes = true;
        refillThemeModel(force);
        themeCombo.setModel(themeModel);
        themeCombo.setSelectedItem(currentTheme);
        // Called after createThemeCombo in the constructor, so 10 is the row count that ends up in
        // effect.
        themeCombo.setMaximumRowCount(10);
        updateDeleteButton();
        updatingThemes = false;
    }

    private void refillThemeModel(boolean force) {
        // A forced reload clears the model and rebuilds it from a freshly initialized
        // ThemeManager. Otherwise only an empty model is filled, so later constructions reuse the
        // existing one.
        if (force) {
            themeModel.removeAllElements();
            ThemeManager.init();
            ensureCurrentTheme();
            for (Theme theme : ThemeManager.getThemes()) {
                themeModel.addElement(theme);
            }
        } else if (themeModel.getSize() == 0) {
            ThemeManager.init();
            ensureCurrentTheme();
            for (Theme theme : ThemeManager.getThemes()) {
                themeModel.addElement(theme);
            }
        }
    }
}
