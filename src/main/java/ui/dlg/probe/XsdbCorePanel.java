/*
 * A read-only property dialog showing one General item with an HwDeviceInfo's name, type and
 * device. The device appears in a SelectablePanel. It subscribes to no events, so the fields
 * change only through onObjectSet or onItemClosed. canApply is false.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.HwDeviceInfo;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

@SuppressWarnings("serial")
public class XsdbCorePanel extends PropertyPanelsDialog
{
  private static final int 
  TAB_GENERAL = 0,
  TAB_DEVICE  = 1;

  private HwDeviceInfo target;
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField, typeField;
  private SelectablePanel devicePanel;
  
  public XsdbCorePanel (ProjectDesignWindow owner, Component parentComponent)
  {
    super (owner, parentComponent);
  }
  
  private void initPanel ()
  {
    generalPanel = new StatisticsTablePanel (); 
    FormPanel fpanel = generalPanel.getTable ();
    
    int j = 0;
    nameField     = fpanel.addTextFieldWithLabel (0, j++, "Name: ",           "", false);
    typeField     = fpanel.addTextFieldWithLabel (0, j++, "Type: ",           "", false);
    
    // The device row uses the row after Type, j = 2, with the label in column 0 and the panel in
    // column 1.
    fpanel.addLabel (0, j, "Device: ");
    devicePanel = new SelectablePanel (context2, parentComponent);
    fpanel.addComponentRow (1, j, devicePanel, false);
  }
  
  private void refreshFields ()
  {
    nameField.setText (target.getName());
    typeField.setText (target.getTypeName());
    devicePanel.setItem (target.getDevice());
  }
  
  @Override
  protected boolean supportsEditing ()
  {
    return false;
  }
  
  @Override
  protected void initContent ()
  {
    initPanel ();
  }
  
  @Override
  protected void onObjectSet (SelectableObject obj)
  {
    // A different object, including the first one set, reruns initContent, which builds a new
    // panel and new fields. Setting the same object again only makes sure the content exists.
    boolean rebuild = target != obj;
    target = (HwDeviceInfo) obj;

    if (rebuild) {
      initContent ();
    }
    else {
      ensureInitialized();
    }
    refreshFields ();
  }
  
  @Override
  public boolean isItemModified (int tabIndex)
  {
    boolean isModified = false;

    if (tabIndex == TAB_GENERAL) {
      isModified = isGeneralEnabled();
    }
    else {
      isModified = super.isItemModified (tabIndex);
    }
    return isModified;
  }
  
  boolean isGeneralEnabled ()
  {
    return false;
  }

  @Override
  public void onItemClosed (int tabIndex)
  {
    // With no object set there is nothing to refresh.
    if (this.target == null) {
      return;
    }
    
    refreshFields ();
    super.onItemChanged (tabIndex);
  }
  
  @Override
  public int getItemCount ()
  {
    // Only the General item at index 0 is shown.
    return 1;
  }
  
  @Override
  public JPanel createItemPanel (int n)
  {
    switch (n) {
      case TAB_GENERAL:
        return generalPanel;
      default:
        return super.createItemPanel (n);
    }
  }

  @Override
  public String getItemTitle (int n)
  {
    switch (n) {
      case TAB_GENERAL:
        return generalPanel.getName();
      default:
        return super.getItemTitle (n);
    }
  }
  
  @Override
  public Resource2 getItemLabelKey (int n)
  {
    Resource2 nr = null;
    switch (n) {
      case TAB_GENERAL:
        String s = "General";
        // Any index other than TAB_GENERAL falls through to the base class key.
        nr = PAResource.HardwareXsdbCorePropPanels_GENERAL;
        break;
    }
    
    return nr != null ? nr : super.getItemLabelKey(n);
  }

  @Override
  public boolean canApply ()
  {
    // Returns false, unlike HardwareTargetPanel, which returns true.
    return false;
  }

}
