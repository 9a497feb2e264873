/*
 * Opens a popup explaining why the panel's current source file is restricted. An
 * IpRestrictedReasonProvider supplies the popup content. The popup is anchored on the event source
 * when that is a Component, and on the panel's context otherwise. A listener calls the popup's
 * cleanup once the popup is hidden or cancelled.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.utils.popup.Popup2;
import ui.views.BannerAction;

class IpRestrictedInfoAction extends BannerAction
{
  final SourceFilePropertiesPanel panel;

  IpRestrictedInfoAction(SourceFilePropertiesPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    IpRestrictedReasonProvider provider = new IpRestrictedReasonProvider(this);
    Component invoker = panel.getContext();
    // Falls back to the panel context for non-component sources, so the popup always has an
    // invoker.
    if (e.getSource() instanceof Component)
    {
      invoker = (Component) e.getSource();
    }
    final Popup2 popup = new Popup2(provider, invoker);
    popup.addPopupMenuListener(new PopupMenuListener()
    {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent pme)
      {}

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
      {
        popup.cleanup();
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent pme)
      {
        popup.cleanup();
      }
    });
    popup.show();
  }
}
