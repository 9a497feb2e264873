/*
 * Shows a read-only General tab for one NoC channel: its name, its source and destination ports,
 * and the bandwidth that the project's NoC site map gives it. initContent builds the form.
 * onObjectSet stores the channel, calls ensureInitialized and then copies the channel's values
 * into the fields through refreshFields. Closing the tab reloads those fields from the model, and
 * no tab reports a modification.
 */
package ui.dlg.noc;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.noc.NocChannel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property dialog for a noc channel.
 */
public class NocChannelPropPanel extends PropertyPanelsDialog {
  
  /**
   * Index of the single General tab. getItemCount reports one tab, so the overrides below only
   * serve this index.
   */
  public static final int TAB_GENERAL = 0;
  public static final int TAB_SECOND  = 1;
  
  // General tab field
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  /**
   * Channel being shown. onObjectSet sets it, and refreshFields reads it, so it must be set before
   * any refresh.
   */
  private NocChannel channel;
  private SelectablePanel sourcePortChooser;
  private SelectablePanel destinationPortChooser;
  private ResourceTextField bandwidthField;

  
  /**
   * Only the shared dialog context is needed here; the entity arrives later through onObjectSet.
   */
  public NocChannelPropPanel(ProjectDesignWindow context, Component parentComp) {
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
   * Builds the form top to bottom, advancing row after each line: name, source port, destination
   * port, then bandwidth on the last row.
   */
  private void buildGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();
    int col = 0;
    int row = 0;
    
    //Display Name
    nameField = createEditField(table, 0, col, row++, "Name: ", "",null,PAResource2.NocChannelPropPanel_NAME, true, false);
    table.addLabel(0,row,"Source Noc Port:");
    sourcePortChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row++, sourcePortChooser,false);
    table.addLabel(0,row,"Destination Noc Port:");
    destinationPortChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row++, destinationPortChooser, false);    
    bandwidthField = createEditField(table, 0, col, row, "Bandwidth (MBps): ","",null,(Resource2)null, false, false);

  }

  @Override
  protected void onObjectSet(SelectableObject entity) {
    // The entity must be a NocChannel, or this cast throws.
    this.channel = (NocChannel)entity;
    // refreshFields writes into fields that only buildGeneralPanel creates, so the content must
    // exist before they are filled.
    ensureInitialized();
    refreshFields();
  }

  private void refreshFields() {
    nameField.setText(this.channel.getName());
    nameField.setEditable(false);
    sourcePortChooser.setItem((SelectableObject)this.channel.getSource().getPort());
    destinationPortChooser.setItem((SelectableObject)this.channel.getDestination().getPort());
    
    // -1 means no bandwidth was found. It stays -1 when no channel in the site map has this
    // channel's id.
    int capacity = -1;
    for (NocChannel chnl : this.context2.getProjectBase().getNocSiteMap().getChannels()) {
      // Channels are matched by id, and the bandwidth is then asked for using the site map's own
      // channel object.
      if (chnl.getId() == this.channel.getId()) {
        capacity = this.context2.getProjectBase().getNocSiteMap().getBandwidth(chnl);
        break;
      }
    }
    // For example, a capacity of 400 shows "400". An unmatched channel, or a reported bandwidth of
    // -1, shows "N/A".
    bandwidthField.setText((capacity != -1) ? Integer.toString(capacity) : "N/A");    
  }

  @Override
  public int getItemCount() {
    return 1;
  }
  
    @Override
  public JPanel createItemPanel(int tabNum) {
    // Only the General tab is built here; any other index goes to the base dialog.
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
        helpRes = PAResource2.NocChannelPropPanel_GENERAL;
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
        // Closing the tab reloads every field from the channel, so anything typed into them is
        // replaced.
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
