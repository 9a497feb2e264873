/*
 * A wizard-style dialog bound to a hardware target through a TargetCloseListener, which calls
 * onWindowClosing when the target or server closes. finishAndDispose and onWindowClosing both
 * unsubscribe the listener before the base behaviour runs. setTarget retargets the listener.
 */
package ui.dlg.probe;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Dialog;

import ui.data.labtools.HwTarget;
import ui.utils.wizard.WizardDialogBase;

@SuppressWarnings("serial")
public abstract class TargetModalDialog extends WizardDialogBase
{
  private TargetCloseListener helper;
  
  public TargetModalDialog (Component parent, HwTarget target, String title) {
    // JideSwingUtilities.getFrame finds the frame that contains parent, and that frame becomes the
    // owner.
    super (JideSwingUtilities.getFrame(parent), title);
    helper = new TargetCloseListener (this, target);
  }
  
  public TargetModalDialog (Dialog parent, HwTarget target, String title) {
    super (parent, title);
    helper = new TargetCloseListener (this, target);
  }
  
  public void setTarget (HwTarget target) {
    helper.setTarget (target);
  }
  
  @Override
  public void finishAndDispose() {
    releaseHelper();
    super.finishAndDispose();
  }

  @Override
  public void onWindowClosing() {
    releaseHelper();
    super.onWindowClosing();
  }

  private void releaseHelper() {
    helper.cleanup ();
  }
  
}
