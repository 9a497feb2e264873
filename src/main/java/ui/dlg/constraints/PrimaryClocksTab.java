/*
 * Builds the primary-clocks wizard tab from two tables over one constraint set. The recommended
 * table becomes primaryTable, and the pulse-width-only table becomes secondaryTable inside a
 * bordered panel. applyTimingChange refilters both models from a changed set and refreshes their
 * buttons. validateClocks checks each table against the other table's commands plus the data
 * vector, so a clock name is checked across both tables.
 */
package ui.dlg.constraints;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

public class PrimaryClocksTab extends ClockDialogBase
{
    // Tables
    private PrimaryClockTablePanel recommendedTable;
    private PrimaryClockTablePanel pulseWidthTable;

    public PrimaryClocksTab(TimingConstraintsWizard dialog, TimingConstraintsWizard.WizardPage page, ConstraintType2 type, FloorplanView parentWindow)
    {
        super(dialog, page, type, parentWindow);

        // Both tables must already exist from buildTables running during superclass construction.
        FilterableTable2 table = getRecommendedTable().getTable2();
        JTableUtils.setColumnPreferredWidth(table, 1, ComponentUtils.scaleFloat(200.0F));
        JTableUtils.setColumnPreferredWidth(table, 2, ComponentUtils.scaleFloat(200.0F));
        
        table = getPulseWidthTable().getTable2();
        JTableUtils.setColumnPreferredWidth(table, 1, ComponentUtils.scaleFloat(200.0F));
        JTableUtils.setColumnPreferredWidth(table, 2, ComponentUtils.scaleFloat(200.0F));
    }
    
    /**
     * Both tables are built, but only the recommended one is returned as the tab's main panel; the
     * pulse-width table is shown through secondaryPanel.
     */
    public ConstraintsSelectableTablePanel buildTables()
    {
        buildRecommendedTable();
        buildPulseWidthTable();
        
        return recommendedTable;
    }

    /**
     * Create the table that presents recommended clock constraints.
     */
    protected void buildRecommendedTable()
    {
        ConstraintSet model = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new PrimaryClockTableModel(model);
        tableModel.setConstraints(model.getFilteredConstraints(tableModel.getConstraints()));
        String name = "Recommended Constraints Table";
        recommendedTable = new PrimaryClockTablePanel(getDataSource(), view, tableModel, PAResource3.PrimaryClocksPanel_RECOMMENDED_CONSTRAINTS_TABLE);
        recommendedTable.setTableName("Recommended Constraints");
        // Sharing the panel as primaryTable lets the base class refresh its buttons.
        primaryTable = recommendedTable;
    }

    /**
     * Create the table that presents pulse width only clock constraints.
     */
    protected void buildPulseWidthTable()
    {
        ConstraintSet model = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new PrimaryClockTableModel2(model);
        tableModel.setConstraints(model.getFilteredConstraints(tableModel.getConstraints()));
        String name = "Pulse Width Check Only Table";
        pulseWidthTable = new PrimaryClockTablePanel(getDataSource(), view, tableModel, PAResource3.PrimaryClocksPanel_PULSE_WIDTH_CHECK_ONLY_TABLE);

        pulseWidthTable.setTableName("Pulse Width Check Only");
        // Only the pulse-width table gets the timing listener from getTableData.
        pulseWidthTable.setTimingListener(getTableData());

        // Create a bordered panel holding the pulse width table.
        secondaryPanel = new JPanel(new BorderLayout());
        secondaryTable = pulseWidthTable;
        secondaryPanel.setBorder(ComponentUtils.createLineBorderOpt("Constraints for Pulse Width Check Only", true));
        // The table itself is added unless it has a toolbar, in which case the toolbar is wrapped
        // above it as a header.
        JPanel panel = secondaryTable;
        // Add the tool bar, if there is one.
        if (secondaryTable.toolBar != null)
        	panel = ComponentUtils.wrapWithHeader(secondaryTable.toolBar, secondaryTable);
        secondaryPanel.add(panel, BorderLayout.CENTER);
        // The buttons are refreshed once the table is in place, so they start in step with its
        // current rows.
        secondaryTable.updateButtons();
    }

    @Override
    public void applyTimingChange(ConstraintSet source)
    {    
        // Models that are not AbstractConstraintsTableModel instances are left untouched.
        TableModel tableModel = getRecommendedTable().getActualModel();
        if (tableModel instanceof AbstractConstraintsTableModel)
        {
            AbstractConstraintsTableModel cstrModel = (AbstractConstraintsTableModel)tableModel;
            // Each model is refiltered from the new set using the constraints it currently holds.
            cstrModel.setConstraints(source.getFilteredConstraints(cstrModel.getConstraints()));
        }
        tableModel = getPulseWidthTable().getActualModel();
        if (tableModel instanceof AbstractConstraintsTableModel)
        {
            AbstractConstraintsTableModel cstrModel = (AbstractConstraintsTableModel)tableModel;
            cstrModel.setConstraints(source.getFilteredConstraints(cstrModel.getConstraints()));
        }
        primaryTable.updateButtons();
        secondaryTable.updateButtons();
        
        // The existing-constraints tab is rescheduled only when that panel is an
        // ExistingConstraintsPanel, which also excludes null.
        if (existingConstraintsPanel instanceof ExistingConstraintsPanel)
            scheduleExistingTabUpdate();
    }

    public PrimaryClockTablePanel getRecommendedTable() { return recommendedTable; }
    public PrimaryClockTablePanel getPulseWidthTable() { return pulseWidthTable; }

    /**
     * Example: the recommended table is validated against the pulse-width commands plus the data
     * vector, then the pulse-width table against the recommended commands plus the data vector.
     */
    public boolean validateClocks(boolean importMode)
    {
    	// The recommended table holds only the data vector when its command list is built.
    	recommendedTable.setItems(getDataVector());
    	Vector<Object> recList = recommendedTable.buildCommandList();
    	Vector<Object> pulseList = pulseWidthTable.buildCommandList();
    	Vector<Object> recPulseList = new Vector<Object>(recList.size() + getDataVector().size());
    	recPulseList.addAll(pulseList);
    	recPulseList.addAll(getDataVector());
    	recommendedTable.setItems(recPulseList);
    	boolean res1 = recommendedTable.validateClocks(importMode);
    	// The same vector is cleared and refilled for the second table instead of a new one being
    	// allocated.
    	recPulseList.clear();
    	recPulseList.addAll(recList);
    	recPulseList.addAll(getDataVector());
    	pulseWidthTable.setItems(recPulseList);
    	boolean res2 = pulseWidthTable.validateClocks(importMode);
    	// Both validations have already run, so errors from both tables are reported before the
    	// results are combined.
    	return res1 && res2;
    }

    @Override
    public JPanel createPrimaryPanel()
    { return buildTables(); }

}
