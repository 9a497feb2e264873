/*
 * Opens the pin creation dialog centered over the ECO navigator view found in the design.
 */
package ui.views.commands.eco;

import ui.dlg.connectnet.CreatePinDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

/**
 * Opens the create pins dialog of the ECO flow.
 */
public class EcoCreatePinsAction extends ProjectCommand {

  public EcoCreatePinsAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    // No selection or project check is made, so the command can run whenever it is shown.
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOCreatePins";
  }

  @Override
  protected void run() {
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new CreatePinDialog( navigator, designView ).showCentered();
  }

}
