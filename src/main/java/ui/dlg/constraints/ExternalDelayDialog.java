/*
 * Wizard page for set external delay constraints: it builds an ExternalDelayTableModel over the
 * wizard's constraint set, wraps it in an ExternalDelayTablePanel, and widens the two port
 * columns. Before constraints are created, validateDelays checks the min and max delays of every
 * checked row and reports all problems it found in one error dialog.
 */
package ui.dlg.constraints;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.xdc.constraint.wizard.ExternalDelayConstraint;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

/**
 * Panel to create set external delay constraints between an output port and an input port.
 */
public class ExternalDelayDialog extends ConstraintsBasePanel {
    /**
     * Assigned in createPrimaryPanel; since neither field has an initializer, values set while the
     * superclass constructor runs are kept, and adding an initializer would wipe them afterwards.
     */
    private ExternalDelayTableModel delayModel;
    private ExternalDelayTablePanel contentPanel;


    /**
     * @param owner        the owning TimingConstraintsWizard dialog
     * @param currentPage  the wizard page, {@link TimingConstraintsWizard.WizardPage}
     * @param parentType   the constraint type
     * @param stateContext the selection state context
     */
    public ExternalDelayDialog(TimingConstraintsWizard owner, TimingConstraintsWizard.WizardPage currentPage, ConstraintType2 parentType, FloorplanView stateContext) {
        super(owner, currentPage, parentType, stateContext);
        // Adjust table column features
        FilterableTable2 table = getContentPanel().getTable2();
        table.reloadRows();
        // Both port columns get the same width, 250 scaled by ComponentUtils for the display.
        JTableUtils.setColumnPreferredWidth(table, ExternalDelayTableModel.OUTPUT_PORT_COLUMN, ComponentUtils.scaleFloat(250f));
        JTableUtils.setColumnPreferredWidth(table, ExternalDelayTableModel.INPUT_PORT_COLUMN, ComponentUtils.scaleFloat(250f));
    }


    @Override
    public JPanel createPrimaryPanel() {
        ConstraintSet dataModel = getDataSource().getConstraintModel();
        delayModel = new ExternalDelayTableModel(dataModel);
        // Fills the model with the keys of the constraint set's constraints whose types the model
        // reports, replacing any rows it held.
        delayModel.setConstraints(dataModel.getKeysByType(delayModel.getConstraints()));

        contentPanel = new ExternalDelayTablePanel(getDataSource(), this, delayModel);
        return contentPanel;
    }


    public FloorplanView getViewContext() {
        return getDataSource().getMainWindow();
    }


    public TimingConstraintsWizard getDialogOwner() {
        return dataSource;
    }


    public ExternalDelayTablePanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Verifies the external delay min and max delay values for each row have valid values.
     *
     * @param silent TRUE to not show a message; otherwise, FALSE to show messages
     * @return TRUE if all rows are valid having valid delay values; otherwise, FALSE
     */
    public boolean validateDelays(boolean silent) {
        // Each message stays empty unless its problem occurs, so the final text lists only the
        // problems found, in a fixed order.
        String msgMinRequired = "";
        String msgMinInvalid = "";
        String msgMaxRequired = "";
        String msgMaxInvalid = "";
        String msgMinMax = "";

        boolean valid = true;

        getContentPanel().validate();

        for (int row = 0; row < delayModel.getRowCount(); row++) {
            ExternalDelayConstraint extDelay = (ExternalDelayConstraint) delayModel.getConstraintAt(row);
            // Rows with no constraint, and rows whose constraint is not enabled, are never checked
            // and never make the result invalid.
            if (extDelay == null) continue;
            if (extDelay.isEnabled()) {
                // Min delay
                if (extDelay.getMinDelay() == null) {
                    msgMinRequired = "Some ports have a missing min delay value.\n";
                    valid = false;
                } else {
                    Float minDelay = extDelay.getMinDelay();
                    // A stored value of zero or less is invalid: a min delay of 0.0 sets this
                    // message, while 0.1 passes; only the first such row sets it.
                    if (msgMinInvalid.isEmpty() && minDelay <= 0.0) {
                        msgMinInvalid = "Some ports have an invalid min delay value.\n";
                        valid = false;
                    }
                }

                // Max delay
                if (extDelay.getMaxDelay() == null) {
                    msgMaxRequired = "Some ports have a missing max delay value.\n";
                    valid = false;
                } else {
                    Float maxDelay = extDelay.getMaxDelay();
                    if (msgMaxInvalid.isEmpty() && maxDelay <= 0.0) {
                        msgMaxInvalid = "Some ports have an invalid max delay value.\n";
                        valid = false;
                    }
                }
                // Min-Max
                if (extDelay.getMinDelay() != null && extDelay.getMaxDelay() != null) {
                    Float minDelay = extDelay.getMinDelay();
                    if (extDelay.getMaxDelay() < minDelay) {
                        if (msgMinMax.isEmpty()) {
                            msgMinMax = "Some ports have an max delay value that is less than its min delay.\n";
                            valid = false;
                        }
                    }
                }
            }
        }
        // In silent mode the result is only returned, with no dialog shown.
        if (!valid) {
            if (!silent) {
                String msg = msgMinRequired + msgMinInvalid + msgMaxRequired + msgMaxInvalid + msgMinMax + "Please specify valid values or uncheck the row, if you don't want to create that constraint.";
                HOptionPane.showTranslated(dataSource, msg, "External Feedback Delays", JOptionPane.ERROR_MESSAGE);
            }
        }
        return valid;
    }

}
