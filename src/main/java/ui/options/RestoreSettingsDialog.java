/*
 * Shows a dialog of checkboxes, one per restorable preference group, laid out in titled sections
 * across two or three columns, and restores the chosen preferences when OK is pressed.
 * populateOptions turns the static restorableOptions table into checkboxes and records in
 * checkBoxValues the key or key list behind each box. The Check All, Uncheck All and per-box
 * listeners keep OK enabled only while at least one box is checked. submit asks for confirmation,
 * then either deletes the whole settings file when every box is checked or hands each selected key
 * to ColorScheme, and finally asks for a restart and hides the owner dialog.
 */
package ui.options;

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

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.core.resources.messages.Messages;

public class RestoreSettingsDialog extends StandardDialog2 {

    /**
     * Maps a section title to its section panel, so a later entry with a title already seen, such
     * as the second General row, joins the existing panel instead of creating a new one.
     */
    private HashMap<String, TextPanel> groupPanels = new HashMap<>();
    /**
     * Maps each checkbox to what it restores: either a single preference key String or a List of
     * keys. Its key set is the full set of boxes, so every bulk action and the OK logic iterate
     * it, and HashMap order means that iteration does not follow table order.
     */
    private HashMap<CheckBox, Object> checkBoxValues = new HashMap<>();
    private JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * Created inside populateOptions, so it stays null until that method has run;
     * createBodyComponent relies on that order.
     */
    private TextPanel buttonPanel2;
    /**
     * Kept so that submit can hide the dialog that opened this one after a confirmed restore.
     */
    private Dialog owner;

    public RestoreSettingsDialog(Dialog d) {
        super(d, "Restore " + AppEnvironment.getAppName()  + " Options");
        owner = d;
        init();
        // OK starts disabled; the Check All click that populateOptions queues with invokeLater
        // runs later on the event thread, checks every box and enables OK again.
        okButton.setEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return "Please select all options you would like to restore to factory default settings.";
    }

    @Override
    protected Component createBodyComponent() {

        StatisticsTablePanel statsPanel = new StatisticsTablePanel();
        // Must run before the next two lines: it fills the table and creates buttonPanel2, which
        // would otherwise still be null when it is added to the south.
        populateOptions(statsPanel.getTable());
        contentPanel.add(statsPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel2, BorderLayout.SOUTH);
        return contentPanel;
    }

    /**
     * Only the section is compared; the title argument plays no part in the result.
     */
    private boolean isGeneralSection(String section, String title) {
        return section.equals("General");
    }

    private void populateOptions(FormPanel panel) {

        // Decides both whether the middle column is added and whether the second section may be
        // placed in it.
        boolean threeColumns = AppEnvironment.isAlwaysTrueS();

        int columns = threeColumns ? 3 : 2;
        // With a non-zero row count GridLayout ignores the column argument, so the grid gets one
        // equal cell per column actually added below: two or three.
        TextPanel majorPanel = new TextPanel(new GridLayout(1, 3, 8, 8));

        panel.addComponentRow(0, 0, majorPanel, true);

        TextPanel leftColumn = new TextPanel(new VerticalLayout(8));
        TextPanel middleColumn = new TextPanel(new VerticalLayout(8));
        TextPanel rightColumn = new TextPanel(new VerticalLayout(8));

        majorPanel.add(leftColumn);
        if (threeColumns) {
            majorPanel.add(middleColumn);
        }
        majorPanel.add(rightColumn);

        for (Triple<String, String, Object> opt : restorableOptions) {
            String sectionTitle = opt.getFirst();
            String label = opt.getSecond();
            
            // When this environment check holds, every entry whose section is General is left out,
            // so no General panel or checkbox is created.
            if(AppEnvironment.isVivadoLab() && isGeneralSection(sectionTitle, label)) {
                continue;
            }

            TextPanel section = groupPanels.get(sectionTitle);

            if (section == null) {
                section = new TextPanel(sectionTitle);
                section.setLayout(new VerticalFlowLayout());
                groupPanels.put(sectionTitle, section);

                // Sections are placed in first-seen order: the first goes left, the second goes to
                // the middle when three columns are used, and all later ones go right. With three
                // columns and the full table, General goes left, Trace to the middle, and Reports
                // and Window Behavior both go right. If General is skipped, Trace goes left, the
                // next section to the middle and the rest right.
                if (leftColumn.getComponentCount() == 0) {
                    leftColumn.add(section);
                } else if (threeColumns && middleColumn.getComponentCount() == 0) {
                    middleColumn.add(section);
                } else {
                    rightColumn.add(section);
                }
            }

            CheckBox chkBox = new CheckBox(label, (Resource2) null);

            // Every box is recorded here before the listener loop below runs, so that loop reaches
            // every box created in this method.
            checkBoxValues.put(chkBox, opt.getThird());
            section.add(chkBox);
        }

        ResourceJButton checkButton = new ResourceJButton("Check All", Messages.FrankSettingsRestoreDialog_CHECK_ALL);
        checkButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (CheckBox c : checkBoxValues.keySet()) {
                    c.setSelected(true);
                }
                // Every box is now checked, so OK is enabled directly without calling anySelected.
                okButton.setEnabled(true);
            }
        });

        ResourceJButton uncheckButton = new ResourceJButton("Uncheck All", Messages.FrankSettingsRestoreDialog_UNCHECK_ALL);
        uncheckButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (CheckBox c : checkBoxValues.keySet()) {
                    c.setSelected(false);
                }
                // Every box is now cleared, so OK is disabled directly.
                okButton.setEnabled(false);
            }
        });

        buttonPanel2 = new TextPanel();
        buttonPanel2.add(checkButton);
        buttonPanel2.add(uncheckButton);

        // Each box's listener recomputes the OK state from the whole set on every click, not from
        // its own state, so unchecking one box keeps OK enabled while another is still checked.
        for (CheckBox c : checkBoxValues.keySet()) {
            c.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    okButton.setEnabled(anySelected());
                }
            });
        }

        // Deferred to the event thread after construction, so the dialog opens with every box
        // checked and OK enabled; doClick also fires the Check All listener above.
        SwingUtilities.invokeLater(() -> checkButton.doClick());

    }

    /**
     * Linear scan that stops at the first checked box; it returns false when the map is empty.
     */
    private boolean anySelected() {

        for (CheckBox c : checkBoxValues.keySet()) {
            if (c.isSelected()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void submit() {

        // Both flags start true and are cleared in one pass: any checked box clears noneSelected
        // and any unchecked box clears allSelected. With no boxes at all both stay true, and the
        // check below returns.
        boolean allSelected = true;
        boolean noneSelected = true;

        for (CheckBox c : checkBoxValues.keySet()) {
            allSelected = allSelected && c.isSelected();
            noneSelected = noneSelected && !c.isSelected();
        }

        // Returning here skips super.submit, so the dialog stays open and no prompt is shown.
        if (noneSelected) {
            return;
        }

        int result = HOptionPane.showMessageOfType(getParent(), "OK to restore the selected items?", "Restore "  + AppEnvironment.getAppName() + " Options", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Any answer other than Yes, including closing the prompt, leaves the settings untouched
        // and the dialog open.
        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        // Everything selected: drop the whole settings file instead of restoring single keys
        if (allSelected) {            
            // ColorScheme.autoSave is cleared together with the delete, whether or not the file
            // existed.
            File settings = new File(AppEnvironment.getSettingsFilePath());
            settings.delete();
            ColorScheme.autoSave = false;
        } else {
            applySelectedOptions();
        }

        HOptionPane.showTranslated(getParent(), "For the default setting to take effect, please restart " + AppEnvironment.getAppName() + ".", "Restart " + AppEnvironment.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        // The restart notice is shown before super.submit, and the owner dialog is hidden last.
        super.submit();
        owner.setVisible(false);
    }

    /**
     * Dispatches each checked box by the type of its stored value: the String "restoreColors"
     * calls restoreColors, any other String restores that one key, and a List restores all its
     * keys at once. For example, checking Recent passes its five-key list to restoreDefaults.
     * Boxes are handled in HashMap order.
     */
    private void applySelectedOptions() {

        ColorScheme scheme = ColorScheme.getInstance();


        for (CheckBox c : checkBoxValues.keySet()) {
            if (c.isSelected()) {
                if (checkBoxValues.get(c) instanceof String) {
                    if(checkBoxValues.get(c).equals("restoreColors")) {
                        scheme.restoreColors();
                    }
                    else {
                        scheme.restoreDefault((String) checkBoxValues.get(c));
                    }                    
                } else {
                    // The unchecked cast holds because the table stores only Strings and Lists of
                    // Strings as third elements.
                    scheme.restoreDefaults((List<String>) checkBoxValues.get(c));
                }
            }
        }

    }

    /**
     * Each Triple holds a section title, a checkbox label, and either one preference key or a list
     * of keys restored together. The list is built once when the class loads, so the environment
     * checks inside run then and not for each dialog, and it is wrapped unmodifiable afterwards.
     */
    private static final List<Triple<String, String, Object>> restorableOptions = Collections.unmodifiableList(new ArrayList<Triple<String, String, Object>>() {
        {
            add(new Triple<String, String, Object>("General", "Default Directory", "FRANK_DEFAULT_DIRECTORY_PREFERENCE"));
            add(new Triple<String, String, Object>("Trace", "Trace Temp Directory", "FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY"));
            add(new Triple<String, String, Object>("General", "Recent", Arrays.asList("FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE" , "FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE", "FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE", "FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE",
                    "FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE")));

            // The Scaling entry exists only if this check held when the class loaded.
            if (AppEnvironment.isNotHeadless()) {
                add(new Triple<String, String, Object>("General", "Scaling", Arrays.asList("SCALING_TYPE", "SCALE_BY")));
            }

            add(new Triple<String, String, Object>("General", "Spacing", "DISPLAY_DENSITY"));
            add(new Triple<String, String, Object>("General", "Report Tabs", "FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE"));

            // Adds the whole Reports section only when this check holds; without it that section
            // never appears in the grid.
            if (AppEnvironment.isAlwaysTrueS()) {
                add(new Triple<String, String, Object>("Reports", "Compile Summary", "FRANK_HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "Link Summary", "FRANK_HIDE_LINK_SUMMARY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "Link Strategy", "FRANK_HIDE_LINK_STRATEGY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "Run Summary", "FRANK_HIDE_RUN_SUMMARY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "Binary Container", "FRANK_HIDE_XCLBIN_REPORTS_PREFERENCE"));                
                add(new Triple<String, String, Object>("Reports", "AI Engine Compile Summary", "FRANK_HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "AI Engine Run Summary", "FRANK_HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE"));
                add(new Triple<String, String, Object>("Reports", "FlexML Summary", "FRANK_HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE"));
            }

            // These two entries use one-element lists, so they go through restoreDefaults rather
            // than restoreDefault.
            add(new Triple<String, String, Object>("Window Behavior", "Warnings", Arrays.asList("CONFIRM_EXIT_APPLICATION")));
            add(new Triple<String, String, Object>("Window Behavior", "Alerts", Arrays.asList("ALERT_UNSUPPORTED_OS")));
        }
    });

}
