/*
 * Finds the design's ECO navigator view and opens the net creation dialog centered on it.
 */
package ui.views.commands.eco;

import ui.dlg.connectnet.CreateNetDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

/**
 * Opens the create nets dialog of the ECO flow.
 */
public class EcoCreateNetsAction extends ProjectCommand {

  public EcoCreateNetsAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    // Neither selection nor project state matters here, so the entry is enabled whenever it
    // appears.
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOCreateNets";
  }

  @Override
  protected void run() {
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new CreateNetDialog( navigator, designView ).showCentered();
  }

}
