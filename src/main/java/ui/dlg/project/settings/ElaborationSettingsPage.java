/*
 * Shows the Elaboration page of the project settings dialog. A blackbox/netlist radio pair stands
 * for the "link DCPs for elaboration" flag, and a checkbox stands for loading timing constraints;
 * both start from the source file set's options. The changed flag records whether the controls
 * differ from the stored options. The dialog's Apply button is enabled while changed is true, or
 * while Apply was already enabled when the page was entered. apply passes the selections to
 * DesignActions setters. reset and reset2 reload the controls from the stored options.
 */
package ui.dlg.project.settings;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import ui.bdcmd.DesignActions;
import ui.data.rtl.OptionSet;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.e.icon.Icons;

/**
 * Elaboration page of the project settings dialog
 */
public class ElaborationSettingsPage extends DialogPage {

    private ProjectSettingsDialog settingsDialog;
    private CheckBox loadConstraintsBox;
    private ResourceRadioButton blackboxRadio;
    private ResourceRadioButton netlistRadio;
    /**
     * True only while a control differs from the stored options; recomputed from scratch on each
     * control action.
     */
    private boolean changed = false;
    /**
     * Apply button state captured on entering the page, so another page's pending changes keep
     * Apply enabled here.
     */
    private boolean applyWasEnabled = false;

    public ElaborationSettingsPage(ProjectSettingsDialog dialog, String title) {
        super(title, Icons.PROJECT_SETTINGS.getIcon());
        settingsDialog = dialog;
        // Runs each time the page is added to a visible hierarchy. The Apply state is captured
        // only when this page has no pending change, because otherwise the button may have been
        // enabled by this page itself.
        addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorAdded(AncestorEvent event) {
                    if (!changed) {
                        applyWasEnabled = settingsDialog.getApplyButton().isEnabled();
                    }
                    updateApplyState();
                }

                @Override
                public void ancestorRemoved(AncestorEvent event) {}

                @Override
                public void ancestorMoved(AncestorEvent event) {}
            });
    }

    /**
     * Creates a new JPanel with a BoxLayout from the given Components in row or column.
     * 
     * @param components - the Components to add
     * @param axis - BoxLayout.X_AXIS or BoxLayout.Y_AXIS
     */
    private JPanel createBoxPanel(Component[] components, int axis) {
        // Only X_AXIS and Y_AXIS are accepted; any other value throws. A row panel gets trailing
        // horizontal glue, so its components stay on the left.
        if ((axis != BoxLayout.X_AXIS) && (axis != BoxLayout.Y_AXIS)) {
            throw new IllegalArgumentException("need x_axis or y_axis");
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, axis));

        for (Component c : components) {
            buttonPanel.add(c);
        }

        // fill the remaining width after the components
        if (axis == BoxLayout.X_AXIS) {
            buttonPanel.add(Box.createHorizontalGlue());
        }
        return buttonPanel;
    }

    /**
     * Create visual elements
     */
    @Override
    public void initComponents() {
        super.initComponents();

        // Read once to seed the controls; the listener and reset2 read the options again to see
        // their current values.
        OptionSet options = settingsDialog.getProject().getDesigns().getSourceFileSet().getSrcOptions();

        // Create main panel
        FormPanel form = new TitledPanel("Elaboration", new Insets(6, 4, 4, 4));

        // Add netlist elaboration radio button panel
        FormPanel netlistPanel = new FormPanel(true, new Insets(6, 4, 4, 4));
        netlistPanel.setBorder(ComponentUtils.createEmptyBorder());
        ButtonGroup group = new ButtonGroup();
        // One stored flag drives both radios, with the blackbox radio selected when it is false.
        // The shared ButtonGroup keeps only one of them selected.
        boolean netlistSelected = options.isLinkDcpsForElaboration();
        blackboxRadio = netlistPanel.addRadioButton(1,0,"Blackbox model (stub file)", 
                PAResource3.ProjectSettingsElabPage_BLACKBOX_MODEL, group, true, !netlistSelected, true); 
        netlistRadio = netlistPanel.addRadioButton(1, 1, "Netlist model", 
                PAResource3.ProjectSettingsElabPage_NETLIST_MODEL, group, true, netlistSelected, true);
        TitledPanel2 netlistBorder = new TitledPanel2("Link IP Model Options", new BorderLayout(0, 0));
        netlistBorder.add(netlistPanel, BorderLayout.CENTER);
        form.addComponentRow(0, 0, netlistBorder, true);

        String tip = "Netlist elaboration will link .dcp files of out-of-context modules.";

        // Add load constraints checkbox panel
        tip = "Netlist elaboration will load constraints.";
        FormPanel checkboxPanel = new FormPanel(true, new Insets(6, 4, 4, 4));
        checkboxPanel.setBorder(ComponentUtils.createEmptyBorder());
        loadConstraintsBox = checkboxPanel.addCheckBox(0, 0, "Load constraints", options.isLoadTimingConstraints(),
                PAResource3.ProjectSettingsElabPage_LOAD_CONSTRAINTS, true, true);
        TitledPanel2 checkboxBorder = new TitledPanel2("Constraints Option", new BorderLayout(0, 0));
        checkboxBorder.add(checkboxPanel, BorderLayout.CENTER);
        form.addComponentRow(0, 1, checkboxBorder, true);

        ActionListener actionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    OptionSet options = settingsDialog.getProject().getDesigns().getSourceFileSet().getSrcOptions();
                    // Compared against the stored options each time, so switching back to the
                    // stored choice clears changed. Example: if the stored value is netlist=false
                    // and the user selects netlist, changed becomes true; selecting blackbox again
                    // sets it back to false.
                    changed = (options.isLinkDcpsForElaboration() != netlistRadio.isSelected()) || (options.isLoadTimingConstraints() != loadConstraintsBox.isSelected());
                    updateApplyState();
                }
            };
        this.blackboxRadio.addActionListener(actionListener);
        this.netlistRadio.addActionListener(actionListener);
        this.loadConstraintsBox.addActionListener(actionListener);

        addContent(form);
    }

    @Override
    public void reset() {
        // Public reset reloads the stored values in the same way as reset2.
        reset2();
    }

    /**
     * Apply the new settings
     * 
     * @return true if new settings successfully applied
     */
    @Override
    protected boolean apply() {
        final DesignActions actions = null;
        actions.setLinkDcpsForElaboration(settingsDialog.getProject(), this.netlistRadio.isSelected());
        actions.setLoadTimingConstraints(settingsDialog.getProject(), this.loadConstraintsBox.isSelected());
        
        // Reset
        changed = false;
        // With changed cleared, Apply stays enabled only if it was already enabled when the page
        // was entered.
        this.updateApplyState();
        return true;
    }

    /**
     * Reset the values in the page to the current values and defaults
     */
    @Override
    protected void reset2() {
        // Clearing changed before reloading means the Apply state below depends only on
        // applyWasEnabled.
        changed = false;

        // Update netlist elaboration radio button panel
        OptionSet options = settingsDialog.getProject().getDesigns().getSourceFileSet().getSrcOptions();
        this.netlistRadio.setSelected(options.isLinkDcpsForElaboration());
        this.blackboxRadio.setSelected(!options.isLinkDcpsForElaboration());
        this.loadConstraintsBox.setSelected(options.isLoadTimingConstraints());

        updateApplyState();
    }

    private void updateApplyState() {
        // Enables or disables Apply through a button event named "APPLY". The button stays enabled
        // if it was enabled on entry, even after this page's changes are undone.
        if (this.applyWasEnabled || this.changed) {
            // enable the button
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
        }
        else {
            // disable the button
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
        }
    }
}
