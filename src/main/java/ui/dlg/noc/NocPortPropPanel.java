/*
 * Shows a read-only General tab for one NoC port: its name, the NoC site it belongs to and the NoC
 * channel it connects to. onObjectSet stores the port, calls ensureInitialized and fills the form.
 * The channel is resolved through the project's device model. Closing the tab reloads the fields,
 * and no tab reports a modification.
 */
package ui.dlg.noc;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.noc.NocPort;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property dialog for a noc port.
 */
public class NocPortPropPanel extends PropertyPanelsDialog {
  
  /**
   * Index of the single General tab.
   */
  public static final int TAB_GENERAL = 0;
  public static final int TAB_SECOND  = 1;
  
  // General tab field
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  private NocPort port;
  private SelectablePanel siteChooser;
  private SelectablePanel channelChooser;
  
  public NocPortPropPanel(ProjectDesignWindow context, Component parentComp) {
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
   * Rows are name and NoC site, with the NoC channel on the last row, so row is not advanced after
   * it.
   */
  private void buildGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();
    int col = 0;
    int row = 0;
    
    //Display Name
    nameField = createEditField(table, 0, col, row++, "Name: ", "",null,PAResource2.NocPortPropPanels_NAME, true, false);
    table.addLabel(0,row,"NoC Site:");
    siteChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row++, siteChooser,false);
    table.addLabel(0,row,"NoC Channel:");
    channelChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row, channelChooser,false);
    
  }
  
  @Override
  protected void onObjectSet(SelectableObject entity) {
    // The entity must be a NocPort, or this cast throws.
    this.port = (NocPort)entity;
    // The fields must be built before refreshFields writes into them.
    ensureInitialized();
    refreshFields();
  }
  
  private void refreshFields() {
    nameField.setText(this.port.getName());
    nameField.setEditable(false);
    siteChooser.setItem(this.port.getSite());
    // The port does not hold its channel directly; the channel is looked up by passing in the
    // project's device model.
    channelChooser.setItem(this.port.getChannel(this.context2.getProjectBase().getDeviceModel()));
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
        // Closing the tab reloads the fields from the port.
        refreshFields();
      break;
      default: break;
    }
    super.onItemClosed(tabNum);
  }
  
  @Override
  public boolean isItemModified(int tabNum) {
    return false;
  }
  
  /**
   * Callback when leaving a tab.
   */
  private void onTabLeave() {
  }

}
