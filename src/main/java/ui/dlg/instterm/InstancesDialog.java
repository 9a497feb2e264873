/*
 * Lists cell instances in the shared item table of AbstractItemDialog, titled "Instances" plus the
 * row count. The add action opens a cell selection dialog owned by the parent dialog, and the
 * objects it returns are merged into the base class's item set.
 */
package ui.dlg.instterm;

import java.awt.Dialog;
import java.util.Collection;

import ui.dlg.base.TreeBackedPanel;
import ui.dlg.instprop.CellSelectDialog;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

/**
 * Dialog containing a list of instances.
 */
public class InstancesDialog extends AbstractItemDialog {
  public InstancesDialog(Dialog ownerDialog, ProjectDesignWindow view, Collection items, Resource2 helpTopicName) {
    super(ownerDialog, view, items, helpTopicName);
  }


  @Override
  public String getTypeName() {
    return "Instances";
  }


  @Override
  protected TreeBackedPanel createTable2() {
    return new InstanceTablePanel(view, false, false, true, false);
  }


  @Override
  protected Collection loadItems() {
    // show cell selection dialog and return the selected cells
    CellSelectDialog cellDlg = new CellSelectDialog(ownerDialog, view, null, false, false, true, true, true, null);
    cellDlg.showCentered();

    // The base class adds what this returns to a HashSet, so cells already listed are not
    // duplicated.
    return cellDlg.getSelectedObjects();
  }
}
