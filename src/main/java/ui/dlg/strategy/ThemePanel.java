/*
 * Lets the user pick, save and delete color themes for a ColorScheme. Picking a theme in the combo
 * copies that theme's stored colors into the scheme, then notifies registered ThemeListener
 * objects in registration order. refreshThemes reloads ThemeManager, re-derives the current theme
 * from the scheme, and repopulates the combo with the selection listener detached, so repopulating
 * never overwrites the scheme's colors. The combo marks the current theme with "*" while the
 * scheme's settings differ from the theme's stored ones.
 */
package ui.dlg.strategy;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.frmwork.ColorScheme;
import ui.frmwork.Theme;
import ui.frmwork.ThemeManager;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.resources.help.Descriptions;

/**
 * Sub-panel to select/edit Themes
 */
public class ThemePanel extends JPanel
{

    private ResourceComboBox themeComboBox;
    private ColorScheme themeOwner;
    private Theme currentTheme;
    private ArrayList<ThemeListener> listeners;
    /**
     * Mirrors the listener list for duplicate checks, while the list keeps notification order.
     */
    private HashSet<ThemeListener> listenerSet;
    private ResourceJButton saveAsButton;
    private ResourceJButton deleteButton;

    private ActionListener themeSelectionListener;

    public ThemePanel(ColorScheme themeOwner) {
        this.themeOwner = themeOwner;
        listenerSet = new HashSet<ThemeListener>();
        listeners = new ArrayList<ThemeListener>();

        // Order matters: the combo and its listener, then the buttons, must exist before
        // refreshThemes, which uses both.
        createThemeComboBox();

        initActions();

        refreshThemes();

        JLabel label = new RecordableLabel("Themes:");
        add(label);
        add(themeComboBox);
        add(saveAsButton);
        add(deleteButton);

        label.setLabelFor(themeComboBox);

        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    public void addThemeListener(ThemeListener listener)
    {
        // A listener that is already registered is ignored, so each one is notified once per
        // change.
        if (!listenerSet.contains(listener)) {
            listeners.add(listener);
            listenerSet.add(listener);
        }
    }

    public void removeThemeListener(ThemeListener listener)
    {
        if (listeners != null) {
            listeners.remove(listener);
            listenerSet.remove(listener);
        }
    }

    public void clearThemeListeners()
    {
        if (listeners != null) {
            listeners.clear();
            listenerSet.clear();
        }
    }

    private void syncCurrentTheme() {

        // The scheme's stored theme name wins when ThemeManager finds it. With no name the earlier
        // currentTheme is kept, and the fallback below runs only when no theme is held.
        String originTheme = themeOwner.getThemeName();
        if (originTheme != null) {
            currentTheme = ThemeManager.findTheme(originTheme);
        }

        if (currentTheme == null) {
            // The fallback picks the default theme when the scheme's background color equals the
            // default theme's, otherwise the light theme, and writes that name back to the scheme.
            if (ThemeManager.getDefaultTheme().getStore().getColor2(ColorScheme.ColorKey.GE_BACKGROUND).
                    equals(themeOwner.getColor2(ColorScheme.ColorKey.GE_BACKGROUND))) {
                currentTheme = ThemeManager.getDefaultTheme();
            } else {
                currentTheme = ThemeManager.getLightTheme();
            }
            themeOwner.setThemeName(currentTheme.getName());
        }
    }

    private void initActions() {

        // The shared description is set just before the button it describes is created.
        Descriptions.description = "Save the current setting as a new custom theme";
        saveAsButton = new ResourceJButton("Save As...", PaResourceKey.ThemePanel_SAVE_AS);

        saveAsButton.setMnemonic('A');
        saveAsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String originalTheme = null;
                    // Default themes are not passed as the original, so the save dialog gets null
                    // for them.
                    if (!currentTheme.isDefault()) {
                        originalTheme = currentTheme.getName();
                    }
                    ThemeSaveDialog dlg = new ThemeSaveDialog(OptionsDialog.getInstance(), themeOwner, originalTheme);
                    dlg.showCentered();
                    // The list is reloaded only when the dialog reports it finished.
                    if (dlg.isFinished()) {
                        refreshThemes();
                    }
                }
            });

        Descriptions.description = "Delete the selected custom theme";
        deleteButton = new ResourceJButton("Delete", PaResourceKey.ThemePanel_DELETE);

        deleteButton.setMnemonic('D');
        deleteButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    deleteCurrentTheme();
                }
            });

        updateDeleteButton();
    }

    private void deleteCurrentTheme()
    {
        ThemeManager.deleteTheme(currentTheme);
        refreshThemes();
    }

    private void updateDeleteButton()
    {
        // Default themes cannot be deleted, and with no current theme the button is also disabled.
        boolean enabled = currentTheme != null && !currentTheme.isDefault();
        deleteButton.setEnabled(enabled);
    }

    /**
     * combo box with a "*" suffix when the current theme has been changed
     */
    private void createThemeComboBox()
    {
        final String name = "ThemeComboBox";

        themeComboBox = new ResourceComboBox(name, PaResourceKey.ThemePanel_THEMECOMBOBOX)
        {
            @Override
            public String getDisplayText(Object object)
            {
                String value = object.toString();

                if (object instanceof Theme) {
                    Theme theme = (Theme) object;
                    // Example: when theme T is current and a color in the scheme has been edited,
                    // its entry shows as "T*".
                    if (theme.equals(currentTheme) && !theme.getStore().hasSameSettings(themeOwner)) {
                        value += "*";
                    }
                }

                return value;
            }

            @Override
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();

                // Width is fixed at 200 scaled units whatever the content, and the maximum size
                // equals this preferred size.
                return new Dimension(ComponentUtils.scaleFloat(200), size.height);
            }

            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };

        themeComboBox.setMaximumRowCount(12);

        themeSelectionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The scheme takes on the chosen theme's stored settings before listeners run, so
                // they see the new colors.
                currentTheme = (Theme) themeComboBox.getSelectedItem();
                themeOwner.copyFrom(currentTheme.getStore());
                if (listeners != null) {
                    for (ThemeListener listener : listeners) {
                        listener.onThemeChanged();
                    }
                }
                updateDeleteButton();
            }
        };

        themeComboBox.addActionListener(themeSelectionListener);
    }

    private void refreshThemes()
    {
        // Detached so that clearing, refilling and reselecting do not copy theme colors into the
        // scheme or notify listeners; unsaved edits in the scheme therefore survive a refresh.
        themeComboBox.removeActionListener(themeSelectionListener);
        themeComboBox.removeAllItems();
        ThemeManager.init();
        syncCurrentTheme();
        for (Theme theme : ThemeManager.getThemes()) {
            themeComboBox.addItem(theme); 
        }
        themeComboBox.setSelectedItem(currentTheme);

        themeComboBox.addActionListener(themeSelectionListener);
        themeComboBox.setMaximumRowCount(10);

        updateDeleteButton();
    }

    /**
     * Called after the scheme has taken on a newly selected theme's settings.
     */
    public interface ThemeListener
    {
        void onThemeChanged();
    }
}
