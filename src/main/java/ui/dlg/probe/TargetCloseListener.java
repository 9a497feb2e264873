/*
 * Closes a dialog when its hardware target or the hardware server goes away. The constructor
 * subscribes to four EventBus events. Target events close only for a matching target pointer,
 * while server events always close. Closing cancels a BaseDialog or calls
 * TargetModalDialog.onWindowClosing, then unsubscribes. setTarget swaps the target without
 * changing the subscriptions.
 */
package ui.dlg.probe;

import javax.swing.JDialog;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.dlg.base.BaseDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;

public class TargetCloseListener implements TclEventListener
{
  private JDialog dialog;
  private HwTarget target;
  
  public TargetCloseListener (JDialog dialog, HwTarget target)
  {
    this.dialog = dialog;
    this.target = target;

    EventBus eventBus = EventBus.getInstance();
    eventBus.addListener (EventType.HW_TARGET_NEEDS_CLOSE, null, this);
    eventBus.addListener (EventType.HW_SERVER_NEEDS_CLOSE, null, this);
    eventBus.addListener (EventType.HW_TARGET_CLOSE, null, this);
    eventBus.addListener (EventType.HW_SERVER_CLOSE, null, this);
  }
  
  public void setTarget (HwTarget target) {
    this.target = target;
  }
  
  public void handleTclEvent (TclEvent evt)
  {
    EventType type = (EventType) evt.getType ();
    switch (type) {
      case HW_TARGET_NEEDS_CLOSE:
        if (target != null) {
          // Closes only when the event's pointer is a hardware target and is this dialog's
          // own target, provided a target is set.
          if (DeviceUtils.isHwTarget (evt.getFirstDataPtr())
              && target.getPointer() == evt.getFirstDataPtr()) {
            closeDialog();
          }
        }
        break;
  
      case HW_TARGET_CLOSE: {
          // Unlike HW_TARGET_NEEDS_CLOSE, this event checks only the pointer match, with no
          // isHwTarget test.
          long targetPtr = evt.getFirstDataPtr();
          if (target != null && target.getPointer() == targetPtr) {
            closeDialog();
          }
          break;
        }
        
      case HW_SERVER_NEEDS_CLOSE:
      case HW_SERVER_CLOSE:
        // Server events close the dialog whatever target is set, even when none is.
        closeDialog();
        break;
        
      default:
        break;
    }
  }
  
  private void closeDialog ()
  {
    if (dialog instanceof BaseDialog) {
      ((BaseDialog)dialog).cancel();
    }
    else if (dialog instanceof TargetModalDialog) {
      ((TargetModalDialog)dialog).onWindowClosing();
    }
    
    // The dialog's own close path can also call cleanup, so removeListener may run twice.
    // TargetModalDialog.onWindowClosing is one example.
    cleanup ();
  }
  
  public void cleanup ()
  {
    EventBus.getInstance().removeListener (this);
  }
  
}
