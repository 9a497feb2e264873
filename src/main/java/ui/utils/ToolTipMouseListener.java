/*
 * Mirrors a button's tooltip into an application window's status while the mouse is over the
 * button, and clears that status when the mouse leaves. The window is the target itself when it is
 * an AppWindow, and otherwise the one found from the target.
 */
package ui.utils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import ui.AppWindow;

public class ToolTipMouseListener extends MouseAdapter {
  /** Get a status at the bottom of this window. */
  private Component target;

  public ToolTipMouseListener(final Component c) {
    target=c;
  }

  @Override
  public void mouseEntered(final MouseEvent e) {
    // The cast requires that the listener be attached only to buttons.
    final AbstractButton b=(AbstractButton) e.getComponent();
    final String toolTipText=b.getToolTipText();
    if (toolTipText != null && !toolTipText.isEmpty()) {
      final AppWindow pw=findToolTipHost();
      if (pw != null)
        pw.notifyEvent(toolTipText);
    }
  }

  @Override
  public void mouseExited(final MouseEvent e) {
    final AppWindow pw=findToolTipHost();
    if (pw != null)
      pw.clearStatus();
  }

  private AppWindow findToolTipHost() {
    if (target instanceof AppWindow)
      return (AppWindow) target;
    else
      return AppWindow.findWindow(target);
  }
}
