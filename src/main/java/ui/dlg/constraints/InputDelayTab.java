/*
 * Wizard tab for input delays. createPrimaryPanel builds an InputDelayTableModel filled with the
 * set's matching constraints and hosts it in an InputDelayEditor. The constructor relies on that
 * editor existing after superclass construction, then reloads the rows and sets columns 1 and 2 to
 * a scaled width of 140.
 */
package ui.dlg.constraints;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

public class InputDelayTab extends DelayEditorBase
{    
    private InputDelayEditor inputDelayPanel;

    public InputDelayTab(TimingConstraintsWizard dialog, TimingConstraintsWizard.WizardPage page, ConstraintType2 type, FloorplanView parentWindow)
    {
        super(dialog, page, type, parentWindow);
        // A null panel here would mean createPrimaryPanel did not run during superclass
        // construction.
        FilterableTable2 table = getInputDelayPanel().getTable2();
        table.reloadRows();
        JTableUtils.setColumnPreferredWidth(table, 1, ComponentUtils.scaleFloat(140.0F));
        JTableUtils.setColumnPreferredWidth(table, 2, ComponentUtils.scaleFloat(140.0F));
    }
    
    @Override
    public JPanel createPrimaryPanel()
    {
        ConstraintSet model = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new InputDelayTableModel(model);
        tableModel.setConstraints(model.getFilteredConstraints(tableModel.getConstraints()));
        // This tab is passed as well, along with the data source, view and model.
        inputDelayPanel = new InputDelayEditor(dataSource, view, this, tableModel);
        return inputDelayPanel;
    }
    
    public InputDelayEditor getInputDelayPanel() { return inputDelayPanel; }
    /**
     * Delegates to the editor, so it requires createPrimaryPanel to have run.
     */
    public boolean validateInputDelays(boolean importMode) { return inputDelayPanel.validateConstraints(importMode); }
}
