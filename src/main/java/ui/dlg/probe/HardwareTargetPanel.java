/*
 * A read-only property dialog showing a hardware target's name, type, status and device count. At
 * construction it subscribes to HW_TARGET_CHANGE and HW_TARGET_UPDATE on the EventBus, and cleanup
 * removes it. onObjectSet stores the target, makes sure the content exists, then fills the fields
 * and the base panel content. Events refresh the same way, but only for the target being shown.
 * The General panel is built here, and the details item at index 1 comes from the base class.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.HwTarget;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

@SuppressWarnings("serial")
public class HardwareTargetPanel extends PropertyPanelsDialog implements TclEventListener
{
  private static final int 
  TAB_GENERAL = 0,
  TAB_DETAILS = 1,
  TAB_SETTINGS = 2;
  
  private HwTarget target;
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField, typeField, deviceCountField, statusField;
  
  public HardwareTargetPanel (ProjectDesignWindow owner, Component parentComponent)
  {
    super (owner, parentComponent);

    EventBus eventBus = EventBus.getInstance();
    // Both registrations cover every target. handleTclEvent narrows them by comparing event
    // pointers.
    eventBus.addListener (EventType.HW_TARGET_CHANGE,  null, this);
    eventBus.addListener (EventType.HW_TARGET_UPDATE,  null, this);
  }
  
  @Override
  public void cleanup ()
  {
    // Removes this listener from the bus before the base cleanup runs.
    EventBus.getInstance().removeListener (this);
    super.cleanup ();
  }
  
  public void handleTclEvent (TclEvent evt)
  {
    EventType type = (EventType) evt.getType ();
    switch (type) {
      case HW_TARGET_CHANGE:
      case HW_TARGET_UPDATE:
        // Events for other targets, or any event before a target is set, are ignored. The refresh
        // order is text fields, then base panel content, then onPanelActivated.
        if (target != null && evt.getFirstDataPtr () == target.getPointer ()) {
          refreshFields ();
          updatePanelContent (target);
          onPanelActivated ();
        }
        break;
        
      default:
        break;
    }
  }
  
  private void initPanel ()
  {
	  generalPanel = new StatisticsTablePanel (); 
	  FormPanel fpanel = generalPanel.getTable ();
	  
	  int j = 0;
	  // j numbers the rows: Name 0, Type 1, Status 2 and Number of devices 3. The last row uses j
	  // without incrementing it.
	  nameField   = fpanel.addTextFieldWithLabel (0, j++, "Name: ",               "", false);
	  typeField   = fpanel.addTextFieldWithLabel (0, j++, "Type: ",               "", false);
	  statusField = fpanel.addTextFieldWithLabel (0, j++, "Status: ",             "", false);
	  deviceCountField = fpanel.addTextFieldWithLabel (0, j  , "Number of devices:", "", false);
  }
  
  private void refreshFields ()
  {
    nameField.setText (target.getTargetName ());
    typeField.setText (target.getType ());
    statusField.setText (target.getStatus ());
    // The count is converted to text with String.valueOf, so 4 devices shows 4.
    deviceCountField.setText (String.valueOf (target.getDeviceCount ()));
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
    // Creates the details item at index 1. The General panel is handed out later through
    // createItemPanel.
    createPanel (TAB_DETAILS); 
  }
  
  @Override
  protected void onObjectSet (SelectableObject obj)
  {
    // The cast accepts only HwTarget objects. The fields that refreshFields writes are created in
    // initPanel, so content must be initialized first.
    target = (HwTarget) obj;
    ensureInitialized();
    refreshFields ();
    updatePanelContent (target);
  }

  @Override
  public int getItemCount ()
  {
    // Only indices 0 (General) and 1 (details) are shown.
    return 2;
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
    Resource2 key = null;
    
    if (n == TAB_GENERAL) {
      String s = "General";
      key = PAResource.HardwareTargetPropPanels_GENERAL;
    }
    
    return key != null ? key : super.getItemLabelKey(n);
  }

  @Override
  public boolean canApply ()
  {
    return true;
  }
  
  @Override
  public boolean isItemModified (int tabIndex)
  {
    boolean isModified = false;

    if (tabIndex == TAB_GENERAL) {
      // isGeneralEnabled returns false, so the General item never reports changes.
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
    // With no target there is nothing to refresh.
    if (this.target == null) {
      return;
    }
    
    refreshFields ();
    super.updatePanelContent (target);
    super.onItemChanged (tabIndex);
  }
  
  @Override
  public void onItemSelected (int tabIndex)
  {
    if (this.target == null) {
      return;
    }

    // Only the details item forwards selection to the base class. Selecting General does nothing
    // more.
    if (tabIndex == TAB_DETAILS) {
      super.onItemSelected (tabIndex);
    }
  }
  
}
