package ui.views.commands.eco;

import ui.dlg.connectnet.ConnectNetDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

/**
 * Opens the connect nets dialog of the ECO flow for the selected pins, ports and nets.
 */
public class EcoConnectNetsAction extends ConnectNetAction {

  public EcoConnectNetsAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOConnectNets";
  }

  @Override
  protected void run() {
    // The dialog is parented to the ECO navigator view.
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new ConnectNetDialog( navigator, designView, getSelectedItems() ).showCentered();
  }

}
