/*
 * A command message dialog built from a MessageCollector. Its title comes from the collector's
 * summary, its cancel button is hidden and it does not close on its own.
 */
package ui.dlg;

import java.awt.Component;

import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

@SuppressWarnings("serial")
public class MessageDialog extends CmdMessageDialog
{
  public MessageDialog(Component parentComponent,
                       String title,
                       MessageCollector msgCollector)
  {
    super(parentComponent, title, null, "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW",
          msgCollector, null);
    // Called from the constructor so the cancel button is hidden as soon as the dialog exists.
    addExtraButtons();
  }
  
  @Override
  protected void initCore() 
  {
    title = buildSummary(true, true);
  }
  
  public void showMessage(String msg)
  {
    setMessage(msg);
  }
  
  @Override
  protected void addExtraButtons()
  {
    cancelButton.setVisible(false);
  }
  
  protected boolean allowsAutoClose() 
  {
    return false;
  }
}
