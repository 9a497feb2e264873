/*
 * Shows a checklist of preference groups, laid out in titled sections, and resets the checked ones
 * to factory defaults once the user confirms. The static settingEntries table drives everything:
 * buildSettingsPanels turns each row into a checkbox under its section panel and maps the box to
 * the row's payload, and submit later reads that map. Checking every box deletes the whole
 * settings file, while a partial selection goes through applySelectedSettings, which resets listed
 * keys through ColorScheme or calls one of its named restore actions. Button and checkbox
 * listeners keep the OK button in step with whether anything is checked.
 */
package ui.dlg.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.VerticalLayout;

import ui.PlanAhead;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.layout.VerticalFlowLayout;

/**
 * Extends StandardDialog2 and overrides its title text, body component and submit step.
 */
public class RestoreSettingsDialog extends StandardDialog2 {

    // Private members
    private HashMap<String, TextPanel> sectionPanels = new HashMap<String, TextPanel>();
    /**
     * Maps each checkbox to its row's payload. The payload is either a single String, which is a
     * setting key or one of the restore action names handled in applySelectedSettings, or a
     * List<String> of keys. Because this is a HashMap, iterating it does not follow the table's
     * order.
     */
    private HashMap<CheckBox, Object> settingCheckBoxes = new HashMap<CheckBox, Object>();

    /**
     * Holds the settings grid in the center and the check/uncheck buttons at the bottom, and is
     * returned as the dialog body.
     */
    private JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * Assigned in buildSettingsPanels, so it stays null until createBodyComponent has run that
     * method.
     */
    private TextPanel buttonPanel;

    /**
     * Kept so that submit can hide the owning dialog as well after a restore.
     */
    private Dialog owner;

    // Statics
    private static final List<Triple<String, String, Object>> settingEntries = Collections.unmodifiableList(
        new ArrayList<Triple<String, String, Object>>() {{
            // Each Triple is (section, checkbox label, payload). The list is filled once in the
            // anonymous ArrayList's instance initializer and then wrapped as unmodifiable. The
            // order in which sections first appear decides which column each one lands in.
            add(new Triple<String, String, Object>("General", "Default Project Directory", "PROJECT_LOCATION_PREFERENCE"));
            add(new Triple<String, String, Object>("General", "Default IP Example Project Directory", "DEFAULT_IP_EXAMPLE_LOCATION"));
            // A List payload resets every key in it through ColorScheme.resetSettings, while a
            // plain String payload resets one key through resetSetting.
            add(new Triple<String, String, Object>("General", "Source Files", Arrays.asList(new String[] { "COPY_SOURCES_INTO_PROJECT", "RECURSIVE_ADD_SOURCES_INTO_PROJECT", "SHOW_PATH_IN_EDITOR" })));
            add(new Triple<String, String, Object>("General", "Target Language", "DEFAULT_TARGET_LANGUAGE"));
            add(new Triple<String, String, Object>("General", "Recent", Arrays.asList(new String[] { "NUM_RECENT_PROJECTS", "NUM_RECENT_DIRECTORIES", "NUM_RECENT_FILES", "REOPEN_LAST_PROJECT_ON_STARTUP" })));
            add(new Triple<String, String, Object>("General", "Record Highlight and Mark Tcl commands", Arrays.asList(new String[] { "RECORD_HIGHLIGHT_MARK_COMMANDS" })));
            add(new Triple<String, String, Object>("General", "Relationally Placed Macro (RPM)", Arrays.asList(new String[] { "ENABLE_RPM_SUPPORT_IN_GUI" })));
            // Evaluated once, when the class initializes this list, so the Scaling row exists only
            // if the environment was not headless at that moment.
            if (AppEnvironment.isNotHeadless())
                add(new Triple<String, String, Object>("General", "Scaling", Arrays.asList(new String[] { "SCALING_TYPE", "SCALE_BY" })));
            add(new Triple<String, String, Object>("General", "Spacing", "DISPLAY_DENSITY"));
            add(new Triple<String, String, Object>("General", "Messages", "MSG_DISPLAY_LIMIT"));
            add(new Triple<String, String, Object>("General", "File Saving", "CONFIRM_SAVE_TEXT_EDITS"));
            add(new Triple<String, String, Object>("General", "Tooltips and Quick Help", Arrays.asList(new String[] { "LANGUAGE_LOCALE", "TOOLTIP_INITIAL_DELAY", "TOOLTIP_DISMISS_DELAY" })));
            add(new Triple<String, String, Object>("General", "Documentation", "OPEN_PDF_WITH_DOCNAV"));
            add(new Triple<String, String, Object>("General", "IP Catalog", "DEFAULT_IP_REPOS"));
            add(new Triple<String, String, Object>("General", "I/O Placement", "ENFORCE_LEGAL_IO_PLACEMENT"));
            add(new Triple<String, String, Object>("General", "Timing", "TIMING_PATH_DELAY_ACTION"));
            add(new Triple<String, String, Object>("General", "3rd Party Tools", Arrays.asList(new String[] { "MODELSIM_INSTALL_PATH", "QUESTASIM_INSTALL_PATH" })));

            // This payload is an action name rather than a key. applySelectedSettings matches it
            // and calls restoreColors instead of resetSetting.
            add(new Triple<String, String, Object>("Colors", "Colors and Display Properties", "restoreColors"));

            // Inserts the Text Editor rows at this point, so that section sits between Colors and
            // Window Behavior in the right column.
            addTextEditorEntries();

            // A long key list still becomes a single checkbox, so checking it resets all of these
            // keys together.
            add(new Triple<String, String, Object>("Window Behavior", "Warnings and Confirmations", Arrays.asList(new String[] { "CONFIRM_CLOSE_DESIGN",
                                                                                                                        "CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH",
                                                                                                                        "CONFIRM_CLOSE_PROJECT",
                                                                                                                        "CONFIRM_UPGRADE_OLD_PROJECT",
                                                                                                                        "CONFIRM_EXIT_APPLICATION",
                                                                                                                        "CONFIRM_RESET_RUN",
                                                                                                                        "ELABORATION",
                                                                                                                        "SIMULATION_CONFIRM_RELAUNCH",
                                                                                                                        "SIMULATION_CONFIRM_CLOSE",
                                                                                                                        "SIMULATION_CONFIRM_RESET",
                                                                                                                        "CONFIRM_RERUN_SYNTHESIS",
                                                                                                                        "CONFIRM_RERUN_IMPLEMENTATION",
                                                                                                                        "SHOW_EDIT_LAUNCH_OPTIONS",
                                                                                                                        "CONFIRM_RERUN_STALE_PARENT_RUNS",
                                                                                                                        "PROMPT_CREATE_NEW_RUN",
                                                                                                                        "PROMPT_FOR_UNMAPPED_SLAVE_ADDR_BLOCKS",
                                                                                                                        "ASK_UPDATE_CREATE_CONSTRS_FILE",
                                                                                                                        "WARN_S6_SELECTIO_GT_CROSSTALK",
                                                                                                                        "CONFIRM_READ_ONLY_PROJECT",
                                                                                                                        "CONFIRM_SELECTION_TOO_MANY_OBJECTS",
                                                                                                                        "ASK_MIGRATE_DEBUG_COMMANDS",
                                                                                                                        "WAVEFORM_ADD_WCFG_TO_PROJECT",
                                                                                                                        "IES_INSTALL_PATH",
                                                                                                                        "XCELIUM_INSTALL_PATH",
                                                                                                                        "VCSMX_INSTALL_PATH",
                                                                                                                        "RIVIERA_INSTALL_PATH",
                                                                                                                        "ACTIVEHDL_INSTALL_PATH",
                                                                                                                        "PROMPT_AUTO_DETECT_SIO_LINKS",
                                                                                                                        "CONFIRM_PROGRAM_EFUSE",
                                                                                                                        "CONFIRM_SHOW_IP_HIERARCHY",
                                                                                                                        "CONFIRM_DELETE_HW_DASHBOARD",
                                                                                                                        "CONFIRM_CLOSE_WAVEFORMS",
                                                                                                                        "CONFIRM_SAVE_EDITED_SOURCES",
                                                                                                                        "PROMPT_CLOSE_TARGET_ERROR",
                                                                                                                        "CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS" })));

            add(new Triple<String, String, Object>("Window Behavior", "Notifications", Arrays.asList(new String[] { "NOTIFY_SYNTHESIS_FAIL",
                                                                                                            "NOTIFY_IMPLEMENTATION_FAIL",
                                                                                                            "NOTIFY_SYNTHESIS_SUCCESS",
                                                                                                            "NOTIFY_IMPLEMENTATION_SUCCESS",
                                                                                                            "NOTIFY_GENERATE_SCRIPTSS_SUCCESS",
                                                                                                            "NOTIFY_BITGEN_SUCCESS",
                                                                                                            "NOTIFY_BITGEN_FAIL",
                                                                                                            "SKIP_RUN_SETUP_DEBUG",
                                                                                                            "CONFIRM_CONFIG_CHANGES_FOUND",
                                                                                                            "NOTIFY_MANAGE_IP_INFO",
                                                                                                            "SHOW_CW_MSG_DIALOG_DESIGN",
                                                                                                            "SHOW_CW_MSG_DIALOG_PACKAGER",
                                                                                                            "FED_SHOW_HIGH_NUMBER_NETS_MSG",
                                                                                                            "FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG",
                                                                                                            "DISPLAY_TCLAPP_INFO_DIALOG",
                                                                                                            "DISPLAY_XHUBAPP_INFO_DIALOG",
                                                                                                            "SHOW_BAD_STALE_ON_SAVE_MSG",
                                                                                                            "CONFIRM_SET_CFGMEM" })));

            add(new Triple<String, String, Object>("Window Behavior", "Alerts", Arrays.asList(new String[] { "ALERT_RUN_SUCCESS",
                                                                                                      "ALERT_RUN_FAIL",
                                                                                                      "SHOW_TOUCHPOINT_SURVEY_BITGEN",
                                                                                                      "ALERT_UNSUPPORTED_OS"
            })));
    }

    // This is a method of the anonymous ArrayList subclass, which is why it can call add directly.
    // It runs from the instance initializer while the list is still mutable, before the
    // unmodifiable wrapper is applied.
    private void addTextEditorEntries() {
        // Text Editor
        String textSection = "Text Editor";
        add(new Triple<String, String, Object>(textSection, "Text Editor", Arrays.asList(new String[] { "CODE_EDITOR",
                                                                                                 "CODE_EDITOR_ENABLE_CODE_FOLDING",
                                                                                                 "CODE_EDITOR_SKIP_EMPTY_LINES_ON_LINE_COMMENTS",
                                                                                                 "CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION",
                                                                                                 "CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING",
                                                                                                 "CODE_EDITOR_OPEN_ON_BREAK_SIMULATION",
                                                                                                 "CODE_EDITOR_GO_TO_BREAKPOINT_SIMULATION",
                                                                                                 "CODE_EDITOR_UNDO_LIMIT",
                                                                                                 "CODE_EDITOR_MAX_FIND_HISTORY_LENGTH",
                                                                                                 "SHOW_PATH_IN_EDITOR",
                                                                                                 "CODE_EDITOR_DISPLAY_LINE_NUMBERS",
                                                                                                 "CODE_EDITOR_DISPLAY_MATCHING_WORDS",
                                                                                                 "CODE_EDITOR_INDENT_ON_PASTING",
        })));
        add(new Triple<String, String, Object>(textSection, "Code Completion", Arrays.asList(new String[] { "CODE_EDITOR_CODE_COMPLETION",
                                                                                                     "CODE_EDITOR_AUTO_INTELLIHINTS_DELAY",
                                                                                                     "CODE_EDITOR_CODE_COMPLETION_KEY" })));
        add(new Triple<String, String, Object>(textSection, "Syntax Checking", Arrays.asList(new String[] { "CODE_EDITOR_ENABLE_SYNTAX_CHECKING",
                                                                                                     "CODE_EDITOR_LSP_ENABLE_2022_2__",
                                                                                                     "CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS",
                                                                                                     "CODE_EDITOR_DISPLAY_SYNTAX_NOTES",
        })));
        add(new Triple<String, String, Object>(textSection, "Tabs", Arrays.asList(new String[] { "CODE_EDITOR_USE_TAB_CHARACTER",
                                                                                          "CODE_EDITOR_TAB_SIZE",
                                                                                          "CODE_EDITOR_ALWAYS_TAB_IF_SELECTION",
        })));
        // These are action names again. restoreFontsAndColors and restoreStyles each call
        // PlanAhead's updateWindows after restoring.
        add(new Triple<String, String, Object>(textSection, "Fonts and Colors", "restoreFontsAndColors"));
        add(new Triple<String, String, Object>(textSection, "Languages", "restoreStyles"));
    }}
    );

    // Lifecycle
    public RestoreSettingsDialog(Dialog owner) {
        // The title includes the product name reported by AppEnvironment.
        super(owner, "Restore " + AppEnvironment.getProductName() + " Settings");
        this.owner = owner;
        init();
        // OK starts disabled. The Check All click that buildSettingsPanels queues on the event
        // thread later enables it through that button's listener.
        okButton.setEnabled(false);
    }

    // Methods
    @Override
    protected String getTitleText() { return "Please select all settings you would like to restore to factory default settings."; }

    @Override
    protected Component createBodyComponent() {
        // StatisticsTablePanel supplies the FormPanel table that receives the two-column grid.
        StatisticsTablePanel statistics = new StatisticsTablePanel();
        // Must run before buttonPanel is added below, because buildSettingsPanels is what assigns
        // it.
        buildSettingsPanels(statistics.getTable());

        contentPanel.add(statistics, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        return contentPanel;
    }

    /**
     * Returns true only for the listed General rows, which buildSettingsPanels drops when
     * AppEnvironment.isVivadoLab() is true; every other section returns false. For example,
     * ("General", "Timing") is hidden, while ("Colors", "Timing") would not be.
     */
    private boolean isHiddenInBasicMode(String section, String itemName) {
        if (section.equals("General") && (itemName.equals("Source Files") || itemName.equals("Target Language") || itemName.equals("IP Catalog")
            || itemName.equals("I/O Placement") || itemName.equals("Package Pins") || itemName.equals("Timing") || itemName.equals("3rd Party Tools"))) {
            return true;
        }
        return false;
    }

    /**
     * Builds the section grid and the checkbox map from settingEntries, then the Check All and
     * Uncheck All buttons. It wires every control so that okButton follows the current selection.
     */
    private void buildSettingsPanels(final FormPanel statistics) {

        // Step 1 - Create the 2x1 table
        TextPanel table = new TextPanel(new GridLayout(1, 2, 8, 8));
        // One row and two columns with 8-pixel gaps, giving a left and a right column of stacked
        // sections.
        statistics.addComponentRow(0, 0, table, true);

        TextPanel leftPanel = new TextPanel(new VerticalLayout(8));
        TextPanel rightPanel = new TextPanel(new VerticalLayout(8));
        table.add(leftPanel);
        table.add(rightPanel);

        // Step 2 - Create all sections in the aggregate list of entries
        for (Triple<String, String, Object> entry : settingEntries) {
            final String sectionName = entry.getFirst();
            final String itemName = entry.getSecond();

            // Skipped rows never get a checkbox, so they are absent from settingCheckBoxes and
            // never count toward allSelected in submit.
            if (AppEnvironment.isVivadoLab() && isHiddenInBasicMode(sectionName, itemName))
                continue;

            TextPanel section = sectionPanels.get(sectionName);
            if (section == null) {
                // Lazy allocate panels as needed
                section = new TextPanel(sectionName);
                section.setLayout(new VerticalFlowLayout());
                sectionPanels.put(sectionName, section);

                // Add to the appropriate column
                // Only the first section goes into the left panel
                if (leftPanel.getComponentCount() == 0) {
                    leftPanel.add(section);
                } else {
                    rightPanel.add(section);
                }
            }

            // The checkbox itself is the map key that ties this row to its payload.
            CheckBox panel = new CheckBox(itemName, (Resource2) null);
            settingCheckBoxes.put(panel, entry.getThird());
            section.add(panel);
        }

        ResourceJButton checkAllButton = new ResourceJButton("Check All", Strings2.SettingsRestoreDialog_CHECK_ALL);
        // Checks every box and enables OK. If no rows were created the map is empty, and OK is
        // still enabled.
        checkAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CheckBox panel : settingCheckBoxes.keySet()) {
                    panel.setSelected(true);
                }
                okButton.setEnabled(true);
            }
        });
        ResourceJButton uncheckAllButton = new ResourceJButton("Uncheck All", Strings2.SettingsRestoreDialog_UNCHECK_ALL);
        // Mirrors Check All: it clears every box and disables OK.
        uncheckAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CheckBox panel : settingCheckBoxes.keySet()) {
                    panel.setSelected(false);
                }
                okButton.setEnabled(false);
            }
        });

        buttonPanel = new TextPanel();
        buttonPanel.add(checkAllButton);
        buttonPanel.add(uncheckAllButton);

        // Each box re-checks the whole selection on every click, so OK stays enabled while at
        // least one box is ticked. For example, unticking the last checked box disables it.
        for (CheckBox panel : settingCheckBoxes.keySet()) {
            panel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    okButton.setEnabled(anySettingSelected());
                }
            });
        }

        // select all sections by default
        SwingUtilities.invokeLater(() -> {
           // Queued on the event thread instead of run immediately, so all rows start checked once
           // the current setup work has finished, and OK is enabled through Check All's listener.
           checkAllButton.doClick();
        });
    }

    /**
     * Scans the boxes and stops at the first checked one. It returns false when the map is empty.
     */
    private boolean anySettingSelected() {
        for (CheckBox panel : settingCheckBoxes.keySet()) {
            if (panel.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void submit() {
        // Both flags start true and are AND-ed over every box. With box A checked and box B
        // unchecked, allSelected ends false and noneSelected ends false, so the partial path runs.
        // An empty map leaves noneSelected true, so submit returns with nothing done.
        boolean allSelected = true;
        boolean noneSelected = true;

        for (CheckBox panel : settingCheckBoxes.keySet()) {
            allSelected = allSelected && panel.isSelected();
            noneSelected = noneSelected && !panel.isSelected();
        }

        // nothing to restore
        if (noneSelected) return;

        // Reached only when at least one box is checked. Anything other than Yes at the prompt
        // below leaves every setting untouched.
        String productName = AppEnvironment.getProductName();
        String title = productName + " Settings";
        if (HOptionPane.showMessageOfType(getParent(), "OK to restore the selected items?", title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;

        // When every row is checked, the file at getSettingsFilePath() is deleted instead of
        // resetting key by key. This also drops settings whose rows were hidden by the filter.
        // ColorScheme.autoSave is turned off and nothing in this class turns it back on.
        if (allSelected) {
            File settingsFile = new File(AppEnvironment.getSettingsFilePath());
            settingsFile.delete();

            // disable color scheme auto-save
            ColorScheme.autoSave = false;
        } else {
            // Partial path: only the checked rows are reset, in HashMap iteration order.
            applySelectedSettings();
        }

        // Shown on both paths, telling the user that a restart is needed before the defaults
        // apply.
        String restartText = "For the default setting to take effect, please save your work and restart " + productName + ".";
        String titleText = "Restart " + productName;
        HOptionPane.showTranslated(getParent(), restartText, titleText, JOptionPane.INFORMATION_MESSAGE);

        // Hands off to the base class submit, then hides the owning dialog too.
        super.submit();
        owner.setVisible(false);
    }

    /**
     * Dispatches each checked row by payload type. A String payload is compared against the
     * restore action names and otherwise falls back to resetSetting for a single key; a List
     * payload goes to resetSettings.
     */
    private void applySelectedSettings() {
        ColorScheme colorScheme = ColorScheme.getInstance();

        for (CheckBox panel : settingCheckBoxes.keySet()) {
            if (panel.isSelected()) {
                if (settingCheckBoxes.get(panel) instanceof String) {

                    if (settingCheckBoxes.get(panel).equals("restoreColors")) {
                        // Restores colors only, with no updateWindows call on this branch.
                        colorScheme.restoreColors();

                    } else if (settingCheckBoxes.get(panel).equals("restoreFontsAndColors")) {
                        // Restores fonts and editor colors together, then calls PlanAhead's
                        // updateWindows.
                        colorScheme.restoreFonts();
                        colorScheme.restoreEditorColors();
                        PlanAhead.getInstance().updateWindows();

                    } else if (settingCheckBoxes.get(panel).equals("restoreStyles")) {
                        colorScheme.restoreStyles();
                        PlanAhead.getInstance().updateWindows();

                    } else if (settingCheckBoxes.get(panel).equals("restoreFonts")) {
                        colorScheme.restoreFonts();
                        colorScheme.restoreStyles();
                        PlanAhead.getInstance().updateWindows();

                    } else if (settingCheckBoxes.get(panel).equals("restoreEditorColors")) {
                        colorScheme.restoreEditorColors();

                    } else {
                        // Any other String is treated as one setting key, for example
                        // "DISPLAY_DENSITY" for the Spacing row.
                        colorScheme.resetSetting((String)settingCheckBoxes.get(panel));
                    }
                } else {
                    // Every non-String payload in settingEntries is built with Arrays.asList over
                    // a String array, which is what this cast relies on.
                    colorScheme.resetSettings((List<String>)settingCheckBoxes.get(panel));
                }
            }
        }
    }
}
