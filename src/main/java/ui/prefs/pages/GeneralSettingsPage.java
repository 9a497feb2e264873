/*
 * Options page for choosing the default directory and for the recent-projects settings, stored in
 * the `PdmPreferences` returned by `RecentProjects.getPreferences`. The default directory is
 * stored under one key, either as one of four marker strings or as a stored path for a user-chosen
 * folder. `createDirectoryPanel` and `resetValues` both turn that stored value into a radio
 * selection, and `save` turns the selection back into a value. Radios, key presses, the browse
 * dialog, the spinner and the checkbox all call `notifyHostChanged` so the owner enables Apply.
 */
package ui.prefs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.pdm.core.PdmPreferences;
import ui.pdm.menu.resource.PdmResource;
import ui.pdm.gui.RecentProjects;
import ui.prefs.base.SettingsPage;
import ui.settings.dialog.OptionsDialog;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.resources.help.Descriptions;

/**
 * Options page for the default directory and the recent projects.
 */
public class GeneralSettingsPage extends SettingsPage {

    public static final String TITLE = "General";

    /**
     * All five radios share one `ButtonGroup` built in `createDirectoryPanel`, so exactly one
     * option is selected at a time.
     */
    private ResourceRadioButton workingDirRadio;
    private ResourceRadioButton lastDirRadio;
    private ResourceRadioButton homeDirRadio;
    private ResourceRadioButton desktopDirRadio;
    private ResourceRadioButton specifyDirRadio;
    /**
     * Enabled only while "Specify default directory" is selected or a valid stored path has been
     * loaded into it.
     */
    private FilePathField customDirField;


    /**
     * These marker strings are what gets written to preferences. Any stored value that is not one
     * of them is treated as a path, so changing a constant would make earlier saved values fall
     * into the path branch.
     */
    public static final String LAST_VISITED_DIR_VALUE = "PDM_DEFAULT_DIRECTORY_LAST_VISISTED_DIR";
    public static final String DESKTOP_WORKING_DIR_VALUE = "PDM_DEFAULT_DESKTOP_WORKING_DIR";
    public static final String WORKING_DIR_VALUE = "PDM_DEFAULT_DIRECTORY_WORKING_DIR";
    public static final String HOME_DIR_VALUE = "PDM_DEFAULT_DIRECTORY_HOME_DIR";


    private transient PdmPreferences preferences = RecentProjects.getPreferences();

    private ResourceSpinner recentProjectsSpinner;
    private CheckBox restoreLastProjectCheckBox;

    /**
     * Only the end of a browse counts as a change; starting a browse does nothing.
     */
    private transient BrowsableTextField.BrowseListener directoryListener = new BrowsableTextField.BrowseListener() {
        @Override
        public void onBrowseStart(BrowsableTextField source) {
        }


        @Override
        public void onBrowseEnd(BrowsableTextField source) {
            notifyHostChanged();
        }
    };


    private transient ActionListener changeListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            notifyHostChanged();
        }
    };

    public GeneralSettingsPage(OptionsDialog o) {
        super(o, TITLE);
    }

    @Override
    protected void buildContent() {

        StatisticsTablePanel p = new StatisticsTablePanel();
        p.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
        FormPanel f = p.getTable();

        int row = 0;

        // Directory panel on row 0 and recent panel on row 1 of the scrollable form.
        JPanel g = this.createDirectoryPanel();
        f.addComponentRow(0, row++, g, true);


        JPanel g2 = this.createRecentPanel();
        f.addComponentRow(0, row++, g2, true);

        contentPanel = p;
    }


    private JPanel createDirectoryPanel() {
        FormPanel p = new TitledPanel("Default Directory");

        int r = 0;

        ButtonGroup bs = new ButtonGroup();

        String workingDir = AppEnvironment.getUserDir();
        // The radio label shows the working directory shortened to 65 characters, while the
        // tooltip below carries the full path.
        workingDir = StringUtils2.shorten(workingDir, 65, true);

        String rm = "Use last directory as default directory";
        lastDirRadio = p.addRadioButton(0, r++, "Last directory", PdmResource.PdmSettingsGeneralPage_USE_LAST_DIRECTORY_AS_DEFAULT_DIRECTORY, bs, true, false, true);
        lastDirRadio.setToolTipText(Descriptions.getText(PdmResource.PdmSettingsGeneralPage_USE_LAST_DIRECTORY_AS_DEFAULT_DIRECTORY));

        String wm = "Use the working directory as default directory";
        workingDirRadio = p.addRadioButton(0, r++, "Working directory (" + workingDir + ")", PdmResource.PdmSettingsGeneralPage_USE_WORKING_DIRECTORY_AS_DEFAULT, bs, true,
                true, true);
        workingDirRadio.setToolTipText(Descriptions.getText(PdmResource.PdmSettingsGeneralPage_USE_WORKING_DIRECTORY_AS_DEFAULT) + " (" + AppEnvironment.getUserDir() + ")");

        String hm = "Use your home directory as default directory";
        homeDirRadio = p.addRadioButton(0, r++, "Home directory (" + AppEnvironment.getUserHomeDir() + ")",
                PdmResource.PdmSettingsGeneralPage_USE_YOUR_HOME_DIRECTORY_AS_DEFAULT_DIRECTORY, bs, true, false, true);

        String dm = "Use your desktop directory as default directory";
        desktopDirRadio = p.addRadioButton(0, r++, "Desktop directory (" + AppEnvironment.getDesktopDir() + ")", PdmResource.PdmSettingsGeneralPage_USE_YOUR_DESKTOP_DIRECTORY_AS_DEFAULT,
                bs, true, false, true);

        String sm = "Specify directory as default directory";
        // `r` is not advanced here so the path field sits in column 1 of the same row as this
        // radio.
        specifyDirRadio = p.addRadioButton(0, r, "Specify default directory:", PdmResource.PdmSettingsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_DIRECTORY, bs, true, false, false);
        customDirField = new FilePathField(owner, "Specify default directory", null, true, true, PdmResource.PdmSettingsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_DIRECTORY);
        p.addComponentRow(1, r, customDirField, true);
        customDirField.setEnabled(false);

        // A missing key falls back to the last-visited marker.
        String directorySettingValue = preferences.getString("PDM_DEFAULT_DIRECTORY_PREFERENCE", LAST_VISITED_DIR_VALUE);

        switch (directorySettingValue) {
            case LAST_VISITED_DIR_VALUE:
                lastDirRadio.setSelected(true);
                break;
            case WORKING_DIR_VALUE:
                workingDirRadio.setSelected(true);
                break;
            case HOME_DIR_VALUE:
                homeDirRadio.setSelected(true);
                break;
            case DESKTOP_WORKING_DIR_VALUE:
                desktopDirRadio.setSelected(true);
                break;
            default:
                // any other value is a custom directory; fall back to the last directory if it is unusable
                File preferenceFile = new File(FileUtils3.resolvePath(directorySettingValue));
                // The stored path must resolve to an existing, readable directory. Example: a path
                // to a deleted folder rewrites the preference to the last-visited marker right
                // away, before any Save, and selects "Last directory". `directoryChangeListener`
                // is registered only after this switch.
                if (preferenceFile.exists() && preferenceFile.isDirectory() && preferenceFile.canRead()) {
                    specifyDirRadio.setSelected(true);
                    customDirField.setEnabled(true);
                    customDirField.getEditor().setText(FileUtils3.getDisplayPath(preferenceFile, false));
                } else {
                    preferences.putString("PDM_DEFAULT_DIRECTORY_PREFERENCE", LAST_VISITED_DIR_VALUE);
                    lastDirRadio.doClick();
                }
                break;
        }

        //
        // listeners
        //
        ActionListener directoryChangeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                notifyHostChanged();
                if (specifyDirRadio.isSelected()) {
                    customDirField.setEnabled(true);
                } else {
                    customDirField.setEnabled(false);
                }
            }
        };

        // Any key release in the path editor marks the page changed, including keys that do not
        // alter the text.
        customDirField.getEditor().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                notifyHostChanged();
            }
        });

        workingDirRadio.addActionListener(directoryChangeListener);
        lastDirRadio.addActionListener(directoryChangeListener);
        homeDirRadio.addActionListener(directoryChangeListener);
        desktopDirRadio.addActionListener(directoryChangeListener);
        specifyDirRadio.addActionListener(directoryChangeListener);
        // The browse listener marks the page changed once a browse finishes.
        customDirField.setChangeListener(directoryListener);

        return p;
    }


    private JPanel createRecentPanel() {
        FormPanel p = new TitledPanel("Recent");

        int r = 0;

        // Defaults are false for restoring the last project and 10 for the recent-project count.
        boolean restoreLastProject = preferences.getBoolean("PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE",
                false);
        restoreLastProjectCheckBox = p.addCheckBox(0, r++, "Restore last project on startup", restoreLastProject,
                PdmResource.PdmSettingsGeneralPage_RESTORE_LAST_PROJECT_ON_STARTUP, true, true);
        restoreLastProjectCheckBox.setName("restore_last_project_on_startup");
        restoreLastProjectCheckBox.addActionListener(changeListener);

        int numberOfRecentProjects = preferences.getInt("PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE",
                10);

        // The spinner allows 1 to 50 and starts at the stored count.
        recentProjectsSpinner = p.addSpinner(0, r, "Number of recent projects to list: ", null,
                PdmResource.PdmSettingsGeneralPage_NUMBER_OF_RECENT_PROJECTS_TO_LIST, 1, 50,
                numberOfRecentProjects, true, false);
        p.addEmptyRow(1, r++);

        recentProjectsSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                notifyHostChanged();
            }
        });

        return p;
    }


    @Override
    protected String getDescription() {
        return "Specify various settings related to " + AppEnvironment.getProductName();
    }



    public void refresh() {
    }


    /**
     * @return false if a custom directory is selected but none was entered
     */
    @Override
    public boolean save() {
        // The selection is checked in the order working, last, home, desktop; anything else is the
        // custom path. An empty custom path returns false before any preference is written,
        // including the recent-project settings.
        String directorySettingValue;
        if (workingDirRadio.isSelected()) {
            directorySettingValue = WORKING_DIR_VALUE;
        } else if (lastDirRadio.isSelected()) {
            directorySettingValue = LAST_VISITED_DIR_VALUE;
        } else if (homeDirRadio.isSelected()) {
            directorySettingValue = HOME_DIR_VALUE;
        } else if (desktopDirRadio.isSelected()) {
            directorySettingValue = DESKTOP_WORKING_DIR_VALUE;
        } else {
            String customPath = customDirField.getCheckedText(false, true);
            if (customPath == null || customPath.isEmpty()) {
                return false;
            }
            File filePrefs = new File(customPath);
            // A readable directory is stored through `toStoredPath`, the form that `resolvePath`
            // turns back into a file when loading. Otherwise the saved value falls back to the
            // working-directory marker on Linux and to the home-directory marker elsewhere.
            if (filePrefs.exists() && filePrefs.isDirectory() && filePrefs.canRead()) {
                directorySettingValue = FileUtils3.toStoredPath(customPath);
            } else {
                directorySettingValue = AppEnvironment.isLinuxRun() ? WORKING_DIR_VALUE : HOME_DIR_VALUE;
            }
        }
        if (StringUtils2.isNotEmpty(directorySettingValue)) {
            preferences.putString("PDM_DEFAULT_DIRECTORY_PREFERENCE", directorySettingValue);
        }

        // The spinner value is cast to `Integer` and stored as the recent-project count.
        preferences.putInt("PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE", (Integer) recentProjectsSpinner.getValue());
        // The restore flag is written only while its checkbox is visible.
        if (restoreLastProjectCheckBox != null && restoreLastProjectCheckBox.isVisible()) {
            preferences.putBoolean("PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE",
                    restoreLastProjectCheckBox.isSelected());
        }

        return true;
    }



    @Override
    public void resetValues() {
        // Clears and disables the path field first, so a non-custom stored value leaves it empty.
        customDirField.getEditor().setText(null);
        customDirField.setEnabled(false);

        String directorySettingValue = preferences.getString("PDM_DEFAULT_DIRECTORY_PREFERENCE", LAST_VISITED_DIR_VALUE);

        // Decodes the same way as `createDirectoryPanel`, but uses `setSelected` instead of
        // `doClick`, and `setSelected` fires no action events to the radio listeners.
        switch (directorySettingValue) {
            case WORKING_DIR_VALUE:
                workingDirRadio.setSelected(true);
                break;
            case LAST_VISITED_DIR_VALUE:
                lastDirRadio.setSelected(true);
                break;
            case HOME_DIR_VALUE:
                homeDirRadio.setSelected(true);
                break;
            case DESKTOP_WORKING_DIR_VALUE:
                desktopDirRadio.setSelected(true);
                break;
            default:
                File preferenceFile = new File(FileUtils3.resolvePath(directorySettingValue));
                if (preferenceFile.exists() && preferenceFile.isDirectory() && preferenceFile.canRead()) {
                    specifyDirRadio.setSelected(true);
                    customDirField.setEnabled(true);
                    customDirField.getEditor().setText(FileUtils3.getDisplayPath(preferenceFile, false));
                } else {
                    // An unusable stored path is again overwritten with the last-visited marker
                    // during the reset.
                    preferences.putString("PDM_DEFAULT_DIRECTORY_PREFERENCE", LAST_VISITED_DIR_VALUE);
                    lastDirRadio.setSelected(true);
                }
                break;
        }

        int numberOfRecentProjects = preferences.getInt("PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE",
                10);
        // Recent-project count and restore flag are reloaded with the same defaults as when the
        // panel was built.
        recentProjectsSpinner.setValue(numberOfRecentProjects);
        restoreLastProjectCheckBox.setSelected(preferences.getBoolean("PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE",
                false));
    }

}
