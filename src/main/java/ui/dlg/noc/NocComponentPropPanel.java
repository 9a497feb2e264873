/*
 * Shows a read-only General tab for one NoC component: its name, mode and type name. When a
 * traffic instance is mapped to the component, that instance is also shown as a selectable item.
 * onObjectSet stores the component, calls ensureInitialized and fills the form through
 * refreshFields, which runs again when the tab closes. The instance is looked up in the project's
 * BEL map or site map, depending on the component's type.
 */
package ui.dlg.noc;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.noc.NocComponent;
import ui.data.traffic.NocTrafficInst;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property dialog for a noc component
 */
public class NocComponentPropPanel extends PropertyPanelsDialog {
  
  /**
   * Index of the single General tab that these overrides serve.
   */
  public static final int TAB_GENERAL = 0;
  public static final int TAB_SECOND  = 1;
  
  // General tab fields
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  private ResourceTextField modeField;
  private ResourceTextField typeField;
  private NocComponent component;
  private SelectablePanel cellChooser;
  /**
   * Kept as a field so the label can be hidden together with the cell chooser.
   */
  private RecordableLabel cellLabel;
  
  public NocComponentPropPanel(ProjectDesignWindow context, Component parentComp) {
    super(context, parentComp);
  }
  
  /** Editing is checked against the design like the other traffic panels. */
  protected boolean supportsEditing() {
    return true;
  }

  protected boolean isTabbed() {
    return true;
  }
  
  @Override
  protected void initContent() {
    buildGeneralPanel();
  }
  
  /**
   * Rows are name, mode and type, then the cell label and chooser share the last row, so row is
   * not advanced after it.
   */
  private void buildGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();
    int col = 0;
    int row = 0;
    
    //Display Name
    nameField = createEditField(table, 0, col, row++, "Name: ", "",null,PAResource2.NocComponentPropPanels_NAME, true, false);
    modeField = table.addTextFieldWithLabel(col, row++, "Mode: ", "", false);
    typeField = table.addTextFieldWithLabel(col, row++, "Type: ", "", false);
    cellLabel = table.addLabel(0,row,"NoC Cell:");
    cellChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row, cellChooser,false);
  }
  
  @Override
  protected void onObjectSet(SelectableObject entity) {
    // The entity must be a NocComponent, or this cast throws.
    this.component = (NocComponent)entity;
    // The fields filled below exist only after the form has been built.
    ensureInitialized();
    refreshFields();
  }
  
  private void refreshFields() {
    nameField.setText(this.component.getName());
    nameField.setEditable(false);
    modeField.setText(this.component.getMode());
    typeField.setText(this.component.getType().getName());
    NocTrafficInst instance = null;
    // Components of a BEL-based type are looked up in the NoC BEL map, and all others in the NoC
    // site map.
    if (this.component.getType().isBelBased()) {
      instance = this.context2.getProjectBase().getNocBelMap().getTrafficInst(this.component);
    } else {
      instance = this.context2.getProjectBase().getNocSiteMap().getTrafficInst(this.component);
    }
    // With no mapped instance, the whole cell row is hidden and the chooser is cleared, so the
    // instance of a previously shown component does not stay visible.
    if (instance != null) {
      cellChooser.setVisible(true);
      cellLabel.setVisible(true);
      cellChooser.setItem(instance);
    } else {
      cellChooser.setVisible(false);
      cellLabel.setVisible(false);
      cellChooser.setItem(null);
    }
  }
  
  @Override
  public int getItemCount() {
    return 1;
  }
  
  @Override
  public JPanel createItemPanel(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        return generalPanel;
    }
    return super.createItemPanel(tabNum);
  }
  
  @Override
  public String getItemTitle(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL: return "General";
    }
    return super.getItemTitle(tabNum);
  }
  
  @Override
  public Resource2 getItemLabelKey(int tabNum) {
    Resource2 helpRes = null;
    String helpTopic = "";
    switch (tabNum) {
      case TAB_GENERAL:
        helpTopic = "General";
        // The General tab gets no label key.
        helpRes = null;
      break;
      
      default:
        helpRes = super.getItemLabelKey(tabNum);
      break;
    }
    return helpRes;
  }
  
  @Override
  public void onItemSelected(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        onTabLeave();
      break;
      default: break;
    }
    super.onItemSelected(tabNum);
  }
  
  @Override
  public void onItemClosed(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        // Closing the tab reloads the fields from the component.
        refreshFields();
      break;
      default: break;
    }
    super.onItemClosed(tabNum);
  }
  
  @Override
  public boolean isItemModified(int tabNum) {
    // No tab reports unsaved changes.
    return false;
  }
  
  /**
   * Callback when leaving a tab.
   */
  private void onTabLeave() {
  }  
}
