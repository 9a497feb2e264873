/*
 * Property dialog for an RPM entry with a General tab (name and cell count) and an Instances tab
 * listing the entry's cell instances. onObjectSet stores the entry, makes sure initContent has
 * built the panels, then refreshes the fields and the instance table. Subclasses extend it by
 * overriding initGeneralPanel and refreshFields and by adding tabs past index 1.
 */
package ui.dlg.rpm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.InstanceSequence;
import ui.data.rpm.RpmEntry;
import ui.data.rpm.RpmStore;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class RpmGroupPropPanel extends PropertyPanelsDialog {
  private static final int CELLS_TAB = 2;
  protected static final int GENERAL_TAB = 0;
  protected static final int INSTANCES_TAB = 1;
  protected ResourceTextField nameField;
  private ResourceTextField cellCountField;
  protected StatisticsTablePanel generalPanel;
  protected InstanceTablePanel instancesPanel;
  protected RpmEntry rpmGroup;
  protected RpmStore rpmStore;
  protected FormPanel layout;

  public RpmGroupPropPanel(FloorplanView context, Component owner) {
    super(context, owner);
    // Taken once from the design at construction; RpmGroupDialog treats a null store as having no
    // data.
    rpmStore = context.getDesign().getRpmStore();
  }

  @Override
  public void initContent() {
    initGeneralPanel();
    initInstancesPanel();
  }

  @Override
  public void onObjectSet(SelectableObject obj) {
    rpmGroup = (RpmEntry) obj;
    // Must come before the refreshes, which write into components created during initialization.
    ensureInitialized();
    refreshFields();
    refreshInstances();
  }

  protected void initGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    // Rows are placed by column and row; the name is row 0 and the cell count row 1, leaving later
    // rows for subclasses.
    layout = generalPanel.getTable();

    nameField = layout.addTextFieldWithLabel(0, 0, "Name: ", "", false );
    layout.addEmptyRow(1, 0);

    cellCountField = layout.addTextFieldWithLabel(0, 1, "Number of cells: ", "", false );
    layout.addEmptyRow(1, 1);
  }

  protected void refreshFields() {
    nameField.setText(rpmGroup.getName());

    int numCells = rpmGroup.getCellCount();
    String s = Integer.toString(numCells);
    cellCountField.setText(s);
  }

  private void initInstancesPanel() {
    instancesPanel =
            new InstanceTablePanel(context2, true, false, false, true);
    instancesPanel.setFocusComponent(parentComponent);
  }

  private void refreshInstances() {
    instancesPanel.setInstances(getHierarchyModel(), null, getInstances());
  }

  /**
   * Walks the entry's hierarchy sequence and keeps only CellInstance nodes, so no other node kind
   * reaches the instances table.
   */
  private Iterator getInstances() {
    ArrayList list = new ArrayList();
    InstanceSequence seq = rpmGroup.getInstanceSequence();
    while (seq.hasNext()) {
      HierarchyNode node = seq.nextNode();
      if (node instanceof CellInstance) list.add(node);
    }

    return list.iterator();
  }

  @Override
  public int getItemCount() {
    // Only General and Instances; any other index goes to the base class.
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
        resource = Strings2.RPMPropPanels_GENERAL;
        break;
      case INSTANCES_TAB:
        title = "Cells";
        resource = Strings2.RPMPropPanels_CELLS;
        break;
      default:
        // Indices other than 0 and 1 take the base class's key.
        resource = super.getItemLabelKey(index);
    }
    return resource;
  }

  @Override
  protected boolean supportsEditing() {
    return true;
  }
}
