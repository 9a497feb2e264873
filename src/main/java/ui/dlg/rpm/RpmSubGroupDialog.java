/*
 * Property dialog for one RPM subgroup with a General tab and an Instances tab. onObjectSet stores
 * the subgroup and makes sure initContent has built both panels. It then fills in the name, the
 * parent RPM and the cell count, and loads the instances from the RPM store. The parent RPM is
 * shown with an RpmGroupMenu, which carries the popup menu for that entry.
 */
package ui.dlg.rpm;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.rpm.RpmStore;
import ui.data.rpm.RpmSubGroup;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class RpmSubGroupDialog extends PropertyPanelsDialog {
  private RpmSubGroup rpmSubGroup;
  private RpmStore rpmStore;
  private InstanceTablePanel instancesPanel;
  private static final int GENERAL_TAB = 0;
  private static final int INSTANCES_TAB = 1;
  private static final int CELLS_TAB = 2;
  private StatisticsTablePanel generalPanel;
  private FormPanel layout;
  private ResourceTextField nameField;
  private RpmGroupMenu rpmField;
  private ResourceTextField cellCountField;

  public RpmSubGroupDialog(FloorplanView context, Component owner) {
    super(context, owner);
    // Read once at construction; the lookups below fall back to 0 or null when the design has no
    // store.
    this.rpmStore = context.getDesign().getRpmStore();
  }

  @Override
  public void onObjectSet(SelectableObject obj) {
    rpmSubGroup = (RpmSubGroup) obj;
    // Must come before the refreshes, since the fields and table are created during
    // initialization.
    ensureInitialized();
    refreshFields();
    refreshInstances();
  }

  @Override
  protected void initContent() {
    initGeneralPanel();
    initInstancesPanel();
  }

  private void initInstancesPanel() {
    instancesPanel =
            new InstanceTablePanel(context2, true, false, false, true);
    instancesPanel.setFocusComponent(parentComponent);
  }

  private void refreshInstances() {
    instancesPanel.setInstances(getHierarchyModel(), null, getInstances());
  }

  private Iterator getInstances() {
    // Without a store this yields null rather than an iterator, and that null goes straight to the
    // instances table.
    return (rpmStore != null) ? rpmStore.getInstances(rpmSubGroup).iterator() : null;
  }

  protected void initGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    layout = generalPanel.getTable();

    // Rows are counted by y: name at 0, RPM at 1, cell count at 2, each followed by an empty cell
    // in column 2.
    int y = 0;
    nameField = layout.addTextFieldWithLabel(0, y, "Name: ", "", false );
    layout.addEmptyRow(2, y);
    y++;

    // Built once here and reused; refreshFields only changes the entry it points at.
    rpmField = new RpmGroupMenu((FloorplanView) context2, parentComponent);
    layout.addLabel(0, y, "RPM: ");
    layout.addComponentRow(1, y, rpmField, false);
    layout.addEmptyRow(2, y);
    y++;

    cellCountField = layout.addTextFieldWithLabel(0, y, "Number of cells: ", "", false );
    layout.addEmptyRow(2, y);
  }

  protected void refreshFields() {
    nameField.setText(rpmSubGroup.getName());

    // Shows 0 when there is no store.
    int numCells = rpmStore != null ? rpmStore.getCellCount(rpmSubGroup) : 0;
    String s = Integer.toString(numCells);
    cellCountField.setText(s);

    // Points the RPM component at the subgroup's parent entry, which also becomes that component's
    // item.
    rpmField.setRpmGroup(rpmSubGroup.getRpm());
  }

  @Override
  public int getItemCount() {
    // Two tabs; any index outside 0 and 1 falls to the base class.
    return 2;
  }

  @Override
  public JPanel createItemPanel(int index) {
    switch (index) {
      case GENERAL_TAB:
        return generalPanel;
      case INSTANCES_TAB:
        return instancesPanel;
    }
    return super.createItemPanel(index);
  }

  @Override
  public String getItemTitle(int index) {
    switch (index) {
      case GENERAL_TAB:
        return "General";
      case INSTANCES_TAB:
        return "Instances";
    }
    return super.getItemTitle(index);
  }

  @Override
  public Resource2 getItemLabelKey(int index) {
    Resource2 resource = null;
    String title = "";
    switch (index) {
      case GENERAL_TAB:
        title = "General";
        resource = Strings2.RPMSubGroupPropPanels_GENERAL;
        break;
      case INSTANCES_TAB:
        title = "Cells";
        resource = Strings2.RPMSubGroupPropPanels_CELLS;
        break;
      default:
        resource = super.getItemLabelKey(index);
    }
    return resource;
  }

  @Override
  protected boolean supportsEditing() {
    return true;
  }
}
