/*
 * A BaseDialog bound to a hardware target. Each constructor creates a TargetCloseListener, which
 * cancels the dialog when the target or its server closes. submit and cancel run the base action,
 * then unsubscribe the listener. cleanup unsubscribes first and then runs the base cleanup.
 * setTarget retargets the listener.
 */
package ui.dlg.probe;

import java.awt.Component;

import ui.data.labtools.HwTarget;
import ui.dlg.base.BaseDialog;

@SuppressWarnings("serial")
public abstract class TargetDialog extends BaseDialog
{
  private TargetCloseListener helper;
  
  public TargetDialog (Component parent, HwTarget target, String title) {
    super (parent, title);
    helper = new TargetCloseListener (this, target);
  }
  
  public TargetDialog (Component parent, HwTarget target, String title, BaseDialog.OptionType type) {
    super (parent, title, type);
    helper = new TargetCloseListener (this, target);
  }
  
  public void setTarget (HwTarget target) {
    helper.setTarget (target);
  }
  
  @Override
  public void submit() {
    super.submit ();
    helper.cleanup();
  }
  
  @Override
  public void cancel() {
    super.cancel ();
    helper.cleanup();
  }
  
  @Override
  public void cleanup () {
    helper.cleanup();
    super.cleanup();
  }
  
}
