/*
 * Extends the RPM group property dialog with a third tab that lists the group's subgroups, and
 * adds a subgroup-count row to the General tab. Index 2 is served here; tab indices 0, 1 and any
 * others fall through to RpmGroupPropPanel.
 */
package ui.dlg.rpm;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.rpm.RpmGroup;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class RpmGroupDialog extends RpmGroupPropPanel {
  private RpmSubGroupTable subGroupTable;
  private ResourceTextField subGroupCountField;
  /**
   * Index of the added tab, after the base class's General (0) and Instances (1); TAB_COUNT is one
   * more than the base count.
   */
  private static final int SUBGROUPS_TAB = 2;
  private static final int TAB_COUNT = 3;
  private RpmGroup group;

  public RpmGroupDialog(FloorplanView context, Component owner) {
    super(context, owner);
  }

  @Override
  public void initContent() {
    // The base call builds the General panel through the overridden initGeneralPanel, so the
    // subgroup count row exists before the table is created.
    super.initContent();
    initSubGroupTable();
  }

  @Override
  public void onObjectSet(SelectableObject obj) {
    // Stored before super.onObjectSet so that refreshSubGroups, which runs afterwards, reads the
    // new group.
    group = (RpmGroup) obj;
    super.onObjectSet(obj);
    refreshSubGroups();
  }

  private void initSubGroupTable() {
    subGroupTable = new RpmSubGroupTable((FloorplanView) context2);
    subGroupTable.setFocusComponent(parentComponent);
  }

  private void refreshSubGroups() {
    // Without a store the table keeps its previous contents.
    if (rpmStore == null) return;
    Collection subGroups = rpmStore.getSubGroups(group);
    subGroupTable.setObjects(subGroups.iterator());
  }

  @Override
  protected void initGeneralPanel() {
    super.initGeneralPanel();
    // Row 2 sits below the base class's name (row 0) and cell count (row 1).
    subGroupCountField = layout.addTextFieldWithLabel(0, 2, "Number of subgroups: ", "", false );
    layout.addEmptyRow(1, 2);
  }

  @Override
  protected void refreshFields() {
    super.refreshFields();
    int numSubGroups = 0;
    if (rpmStore != null) {
      // Stays 0 when the design has no RPM store.
      numSubGroups = rpmStore.getSubGroupCount(rpmGroup);
    }
    String s = Integer.toString(numSubGroups);
    subGroupCountField.setText(s);
  }

  @Override
  public int getItemCount() {
    return TAB_COUNT;
  }

  @Override
  public JPanel createItemPanel(int index) {
    switch (index) {
      case SUBGROUPS_TAB:
        return subGroupTable;
      default:
        return super.createItemPanel(index);
    }
  }

  @Override
  public String getItemTitle(int index) {
    switch (index) {
      case SUBGROUPS_TAB:
        return "Subgroups";
      default:
        return super.getItemTitle(index);
    }
  }

  @Override
  public Resource2 getItemLabelKey(int index) {
    String title = null;
    Strings2 resource = null;
    switch (index) {
      case SUBGROUPS_TAB:
        title = "Subgroups";
        resource = Strings2.RPMGroupPropPanels_SUBGROUPS;
        break;
      default:
    }
    return (resource == null) ? super.getItemLabelKey(index) : resource;
  }
}
