/*
 * Place-cell action that is always available and reports selection problems as a balloon tip
 * beside the ECO navigator's place-cell button.
 */
package ui.views.commands.eco;

import java.awt.Component;

import ui.frmwork.CommandId;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.chooser.EcoNavigatorPanel;

public class PlaceCellCommand extends PlaceCellAction {
  public PlaceCellCommand( FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  // The tool tip is used to report a place cell selection problem
  @Override
  protected void reportSelectionError( final String msg ) {
    EcoNavigatorPanel ep = (EcoNavigatorPanel)designView.findView( ViewType2.ECO_NAVIGATOR );
    // component is null when the navigator view is not found, and that null is still passed to
    // showTip.
    Component component = ep != null ? ep.findButton( CommandId.ECO_PLACE_CELL ) : null;
    TooltipBalloon.showTip( (javax.swing.JComponent) component, msg );
  }
}
