/*
 * Always-available command, handled under the name Route, that opens the route-design dialog from
 * the ECO navigator view and passes it the floorplan view.
 */
package ui.views.commands.eco;

import ui.dlg.connectnet.RouteDesignDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

public class RouteCommand extends ProjectCommand {

  public RouteCommand( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "Route";
  }

  @Override
  protected void run() {
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new RouteDesignDialog( navigator, designView ).showCentered();
  }

}
