/*
 * Unplace action that is always available. It runs the inherited unplace and then, if the
 * inherited unplaced flag shows nothing was unplaced, shows a balloon tip next to the ECO
 * navigator's unplace-cell button.
 */
package ui.views.commands.eco;

import java.awt.Component;

import ui.frmwork.CommandId;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.chooser.EcoNavigatorPanel;
import ui.views.delete.UnplaceAction;

public class UnplaceCellCommand extends UnplaceAction {
  // Constructors
  public UnplaceCellCommand( FloorplanView view ) {
    super( view );
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public void run() {
    // The flag is read only after the inherited run has done its work.
    super.run();
    // Report through a tool tip when nothing was unplaced
    if( !unplaced ) {
      EcoNavigatorPanel navigator = (EcoNavigatorPanel)designView.findView( ViewType2.ECO_NAVIGATOR );
      // component is null when the navigator view is not found, and that null is still passed to
      // showTip.
      Component component = navigator != null ? navigator.findButton( CommandId.ECO_UNPLACE_CELL ) : null;
      TooltipBalloon.showTip( (javax.swing.JComponent) component, "Select a cell to unplace" );
    }
  }

}
