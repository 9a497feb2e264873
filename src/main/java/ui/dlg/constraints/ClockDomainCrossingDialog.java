/*
 * Builds the clock-domain-crossing page of the timing constraints wizard from three parts: a table
 * of recommended crossings, a table of non-recommended crossings under a red-titled border, and a
 * timing path table as the active component. The constructor registers the path table with both
 * crossing tables, so a link click in either one reaches it. When timing data changes,
 * applyTimingChange reloads both table models and refreshes their buttons. setContentsTabTitle
 * then checks again whether any non-recommended row is in use, and shows or hides the warning note
 * to match.
 */
package ui.dlg.constraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

public class ClockDomainCrossingDialog extends ConstraintsBasePanel {
    /**
     * Set as the status text once in the constructor; after that, setContentsTabTitle only
     * switches whether it is visible.
     */
    public static final String NON_RECOMMENDED_NOTE = "Non-recommended CDC constraints will be created and flagged by the Methodology report or Report CDC as a problem which can lead to hardware malfunction.";

    private ClockDomainCrossingTable recommendedTable;
    private NotRecommendedTablePanel nonRecommendedTable;
    /**
     * True when some row of the non-recommended table is also found by isInAnyTable; it is worked
     * out again on every setContentsTabTitle call.
     */
    private boolean issueFound = false;

    public ClockDomainCrossingDialog(TimingConstraintsWizard dialog, TimingConstraintsWizard.WizardPage page, ConstraintType2 aType, FloorplanView view) {
        super(dialog, page, aType, view);
        // Relies on both tables already existing once the base constructor returns. Each table has
        // its rows loaded and model columns 1 to 3 widened, with the widths scaled for the
        // display.
        FilterableTable2 table = getRecommendedTable().getTable2();
        table.reloadRows();
        JTableUtils.setColumnPreferredWidth(table,1, ComponentUtils.scaleFloat(100));
        JTableUtils.setColumnPreferredWidth(table,2, ComponentUtils.scaleFloat(100));
        JTableUtils.setColumnPreferredWidth(table,3, ComponentUtils.scaleFloat(170));
        table = getNonRecommendedTable().getTable2();
        table.reloadRows();
        JTableUtils.setColumnPreferredWidth(table,1, ComponentUtils.scaleFloat(100));
        JTableUtils.setColumnPreferredWidth(table,2, ComponentUtils.scaleFloat(100));
        JTableUtils.setColumnPreferredWidth(table,3, ComponentUtils.scaleFloat(170));
        recommendedPanel.setBorder(ComponentUtils.createLineBorderOpt("Recommended Constraints (clock domain crossings are safe)", true));
        // Connects the path table to both tables. The recommended table reports link clicks
        // through its listeners, and the non-recommended table reports them through
        // applyPathChange; without this, clicking a link reaches no path table.
        if (activeComponent != null && activeComponent instanceof TimingPathsDialog) {
            TimingPathsDialog pathTable = (TimingPathsDialog)activeComponent;
            if (primaryTable instanceof ClockDomainCrossingTable) {
                ((ClockDomainCrossingTable)primaryTable).addListener(pathTable);
            }
            if (secondaryTable instanceof NotRecommendedTablePanel) {
                ((NotRecommendedTablePanel)secondaryTable).addConstraintRow(pathTable);
            }
        }
        setStatusText(NON_RECOMMENDED_NOTE);
    }

    @Override
    protected ArrayList<ConstraintType2> getDataList() {
        // The rows come from the page's own constraint type plus the false-path and bus-skew
        // constraint types.
        ArrayList<ConstraintType2> arr = new ArrayList<ConstraintType2>(2);
        arr.add(timingData);
        arr.add(ConstraintType2.SET_FALSE_PATH);
        arr.add(ConstraintType2.SET_BUS_SKEW);
        return arr;
    }

    @Override
    public JPanel createPrimaryPanel() {
        // Both tables are built here, but only the recommended one is returned; the other is
        // placed inside secondaryPanel.
        createRecommendedTable();
        createNonRecommendedTable();
        return recommendedTable;
    }

    protected void createRecommendedTable() {
        ConstraintSet dataSource = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new ClockDomainCrossingTableModel(dataSource);
        // The result of the model's getConstraints() is passed as the type filter when matching
        // constraints are taken from the set.
        tableModel.setConstraints(dataSource.getConstraintsOfTypes(tableModel.getConstraints()));
        recommendedTable = new ClockDomainCrossingTable(getDataSource(), view, tableModel);
        primaryTable = recommendedTable;
    }

    protected void createNonRecommendedTable() {
        ConstraintSet dataSource = getDataSource().getConstraintModel();
        AbstractConstraintsTableModel tableModel = new NotRecommendedTableModel(dataSource);
        tableModel.setConstraints(dataSource.getConstraintsOfTypes(tableModel.getConstraints()));
        nonRecommendedTable = new NotRecommendedTablePanel(getDataSource(), view, tableModel);
        nonRecommendedTable.setTimingListener(getTableData());

        secondaryPanel = new JPanel(new BorderLayout());
        secondaryTable = nonRecommendedTable;
        secondaryPanel.setBorder(ComponentUtils.createLineBorderOpt("Non-recommended Constraints (missing synchronizer and/or set_max_delay -datapath_only already exists)", true));
        // The title turns red only when the border created above is a CompoundBorder whose outer
        // part is a TitledBorder2; any other border keeps its default title colour.
        Border border = secondaryPanel.getBorder();
        if (border instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder) border;
            Border outb = cb.getOutsideBorder();
            if (outb instanceof TitledBorder2) {
                TitledBorder2 tb = (TitledBorder2) outb;
                tb.setTitleColor(Color.RED);
            }
        }
        JPanel comp = secondaryTable;
        // When the table has a toolbar, the table is wrapped so that the toolbar sits above it as
        // a header.
        if (secondaryTable.toolBar != null) {
            comp = ComponentUtils.wrapWithHeader(secondaryTable.toolBar,secondaryTable);
        }
        secondaryPanel.add(comp, BorderLayout.CENTER);
    }

    @Override
    public void applyTimingChange(ConstraintSet changedTimingModel) {
        // update model & notify table
        ConstraintTableModel model = recommendedTable.getActualConstraintsModel();
        // If the recommended model is null, list stays null and neither model is reloaded, but the
        // buttons of both tables are still refreshed.
        ArrayList list = null;
        if (model!=null) {
            list = changedTimingModel.getConstraintsOfTypes(model.getConstraints());
        }
        if (list!=null) {
            model.setConstraints(list);
        }

        // The non-recommended model is given the same list that was fetched for the recommended
        // model's types.
        model = nonRecommendedTable.getActualConstraintsModel();
        if (list != null && model != null) {
            model.setConstraints(list);
        }
        primaryTable.updateButtons();
        secondaryTable.updateButtons();

        // The existing-constraints tab is scheduled for an update only when that panel is an
        // ExistingConstraintsPanel.
        if (existingConstraintsPanel instanceof ExistingConstraintsPanel) {
            scheduleExistingTabUpdate();
        }

    }

    public void refreshPathTable() {
        // Does nothing until createPathTable has set activeComponent to the path table.
        if (activeComponent != null && activeComponent instanceof TimingPathsDialog) {
            TimingPathsDialog pathTable = (TimingPathsDialog)activeComponent;
            pathTable.resetModel();
        }
    }

    protected JPanel createPathTable() {
        String s = "Path Table";
        JPanel panel = new TimingPathsDialog(view, this, PaResource.ClockDomainCrossingsPanel_PATH_TABLE);
        panel.setName("Timing Paths");
        // Stored so that the constructor and refreshPathTable can find the path table again.
        activeComponent = panel;
        return panel;
    }

    @Override
    protected void setContentsTabTitle(String title) {
        super.setContentsTabTitle(title);
        // Cleared first so that a true value from an earlier call never carries over. The loop
        // stops at the first row found in any table; for example, with three rows where only the
        // second is in use, it is set true after two checks.
        issueFound = false;
        AbstractConstraintsTableModel model = nonRecommendedTable.getConstraintsModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            Constraint constraint = model.getConstraintAt(i);
            if (isInAnyTable(constraint)) {
                issueFound = true;
                break;
            }
        }
        setStatusVisible(issueFound);
    }

    public boolean isIssueFound() {
        return issueFound;
    }

    public ClockDomainCrossingTable getRecommendedTable() {
        return recommendedTable;
    }

    public NotRecommendedTablePanel getNonRecommendedTable() {
        return nonRecommendedTable;
    }

    @Override
    protected Component createActiveComponent() {
        return createPathTable();
    }
}
