package ui.dlg.constraints;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

/**
 * Wizard panel that hosts the forwarded clock table and forwards validation to it.
 */
public class ForwardedClockPanel extends ClockDialogBase
{
    /** Table to display the clocks. */
    private ForwardedClockTable forwardedTable;

    /**
     * Constructor.
     */
    public ForwardedClockPanel(TimingConstraintsWizard parentDialog, TimingConstraintsWizard.WizardPage page,
            ConstraintType2 type, FloorplanView parentWindow)
    {
        super(parentDialog, page, type, parentWindow);

        // forwardedTable is assigned only in createPrimaryPanel, so it must have run before this
        // line. The field has no initializer, so a value set during the super constructor is not
        // reset.
        FilterableTable2 table = getForwardedTable().getTable2();
        table.reloadRows();
        // Widths are keyed by model column and scaled for display.
        JTableUtils.setColumnPreferredWidth(table, GeneratedClockTableModel.COLUMN_SOURCE,
                ComponentUtils.scaleFloat(250f));
        JTableUtils.setColumnPreferredWidth(table, GeneratedClockTableModel.COLUMN_NAME,
                ComponentUtils.scaleFloat(250f));
        JTableUtils.setColumnPreferredWidth(table, GeneratedClockTableModel.COLUMN_MASTER,
                ComponentUtils.scaleFloat(250f));
    }

    @Override
    public JPanel createPrimaryPanel()
    {
        //
        // Create the primary panel.
        //
        ConstraintSet constraintSet = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel model = new ForwardedClockTablePanel(constraintSet);
        // The model is filled from the constraint set before the table is built around it.
        model.setConstraints(constraintSet.collectConstraints(model.getConstraints()));
        forwardedTable = new ForwardedClockTable(getDataSource(), view, model);
        return forwardedTable;
    }

    /**
     * Get the clock table.
     * 
     * @return Returns the clockTable.
     */
    public ForwardedClockTable getForwardedTable()
    {
        return forwardedTable;
    }

    /**
     * Validate clock domains.
     * 
     * @param validateOnly If <code>true</code>, no message is displayed.
     * 
     * @return <code>true</code> if all enabled clocks have valid names and no duplicate names were found.
     */
    public boolean validateClocks(boolean validateOnly)
    {
        // Fails if createPrimaryPanel has not yet assigned the table.
        return forwardedTable.validateClocks(validateOnly);
    }
}
