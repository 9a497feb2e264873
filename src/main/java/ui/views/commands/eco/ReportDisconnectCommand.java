/*
 * Disconnect-nets action that is always available and shows its disconnect message as a balloon
 * tip next to the ECO navigator's disconnect-nets button.
 */
package ui.views.commands.eco;

import java.awt.Component;

import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.chooser.EcoNavigatorPanel;

public class ReportDisconnectCommand extends DisconnectNetsAction {

  public ReportDisconnectCommand( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  protected void reportDisconnect( final String msg, final Resource2 tip ) {
    EcoNavigatorPanel ep = (EcoNavigatorPanel)designView.findView( ViewType2.ECO_NAVIGATOR );
    // component is null when the navigator view is not found, and that null is still passed to
    // showTip along with msg.
    Component component = ep != null ? ep.findButton( CommandId.ECO_DISCONNECT_NETS ) : null;
    TooltipBalloon.showTip( (javax.swing.JComponent) component, msg );
  }

}
