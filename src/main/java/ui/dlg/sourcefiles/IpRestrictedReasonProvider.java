/*
 * Gives the restricted popup its title and a scrolling body. The body is the locked-reason text of
 * the current source file's composite file, read when getComponent is called.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;

import ui.utils.popup.Popup2;

class IpRestrictedReasonProvider implements Popup2.TitledContent
{
  final IpRestrictedInfoAction action;
  IpRestrictedReasonProvider(IpRestrictedInfoAction action)
  {
    this.action = action;
  }

  @Override
  public String getTitle()
  {
    return "IP Restricted Reason";
  }

  @Override
  public Component getComponent()
  {
    return Popup2.createScrollingContent(action.panel.sourceFile.getCompositeFile().getLockedReason());
  }
}
