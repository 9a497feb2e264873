/*
 * Gives the locked-reason popup its title and a scrolling body. The body text is read from the
 * composite file of the panel's current source file each time getComponent is called.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;

import ui.utils.popup.Popup2;

class IpLockedReasonProvider implements Popup2.TitledContent
{
  final IpLockedInfoAction action;
  IpLockedReasonProvider(IpLockedInfoAction action)
  {
    this.action = action;
  }

  @Override
  public String getTitle()
  {
    return "IP Locked Reason";
  }

  @Override
  public Component getComponent()
  {
    return Popup2.createScrollingContent(action.panel.sourceFile.getCompositeFile().getLockedReason());
  }
}
