/*
 * Builds the clock-constraints page of the timing constraints wizard. createPrimaryPanel loads an
 * exclusive-clock-groups model with the matching constraints from the data source's constraint set
 * and wraps that model in a panel. The constructor then reloads that panel's table and widens its
 * columns 1 and 2.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

public class ClockConstraintsDialog extends ConstraintsBasePanel {
  /**
   * Has no initializer, so a value assigned while the superclass constructor runs is not reset
   * afterwards by this class's field initialization.
   */
  private ExclusiveClockGroupsInteractionPanel table;

  public ClockConstraintsDialog(TimingConstraintsWizard dialog, TimingConstraintsWizard.WizardPage page, ConstraintType2 dataType, FloorplanView view) {
    super(dialog, page, dataType, view);

    // Relies on table having been set by createPrimaryPanel while super ran, since nothing else
    // assigns it.
    FilterableTable2 table2 = getTable().getTable2();
    table2.reloadRows();
    JTableUtils.setColumnPreferredWidth(table2, 1, ComponentUtils.scaleFloat(250.0F));
    JTableUtils.setColumnPreferredWidth(table2, 2, ComponentUtils.scaleFloat(250.0F));
  }

  @Override
  public JPanel createPrimaryPanel() {
    ConstraintSet constraintSet = getDataSource().getConstraintModel();
    AbstractConstraintsTableModel model = new ExclusiveClockGroupsInteractionModel(constraintSet);
    model.setConstraints(constraintSet.getConstraintsOfTypes(model.getConstraints()));

    table = new ExclusiveClockGroupsInteractionPanel(getDataSource(), view, model);
    return table;
  }

  @Override
  protected ArrayList<ConstraintType2> getDataList() {
    ArrayList<ConstraintType2> list = super.getDataList();
    list.add(ConstraintType2.CREATE_GENERATED_CLOCK);
    return list;
  }

  public ExclusiveClockGroupsInteractionPanel getTable() {
    return table;
  }
}
