/*
 * Wraps the generated-clocks panel as a wizard tab. createPrimaryPanel builds a generated-clock
 * table model, fills it from the shared constraint set, and creates the panel. The constructor
 * relies on that panel already existing when the superclass constructor returns; it then reloads
 * the rows and widens columns 1 to 3.
 */
package ui.dlg.constraints;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

public class GeneratedClocksTab extends ClockDialogBase
{
    
    private GeneratedClocksPanel generatedPanel;

    public GeneratedClocksTab(TimingConstraintsWizard dialog, TimingConstraintsWizard.WizardPage page, ConstraintType2 type, FloorplanView parentWindow)
    {
        super(dialog, page, type, parentWindow);
        // The panel must have been created during superclass construction, or getGeneratedPanel
        // returns null here.
        FilterableTable2 table = getGeneratedPanel().getTable2();
        table.reloadRows();
        JTableUtils.setColumnPreferredWidth(table, 3, ComponentUtils.scaleFloat(250.0F));
        JTableUtils.setColumnPreferredWidth(table, 2, ComponentUtils.scaleFloat(250.0F));
        JTableUtils.setColumnPreferredWidth(table, 1, ComponentUtils.scaleFloat(250.0F));
    }

    @Override
    public JPanel createPrimaryPanel()
    {
        ConstraintSet model = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new GeneratedClockTableModel(model);
        // The set is filtered by whatever the model's getConstraints returns, and the result
        // becomes the model's rows.
        tableModel.setConstraints(model.getFilteredConstraints(tableModel.getConstraints()));
        generatedPanel = new GeneratedClocksPanel(getDataSource(), view, tableModel);
        return generatedPanel;
    }
    
    public GeneratedClocksPanel getGeneratedPanel() { return generatedPanel; }
    /**
     * Delegates to the panel, so it requires createPrimaryPanel to have run.
     */
    public boolean validateClocks(boolean importMode) { return generatedPanel.validateClocks(importMode); }
}
