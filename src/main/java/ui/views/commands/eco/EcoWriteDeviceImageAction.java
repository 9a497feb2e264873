package ui.views.commands.eco;

import ui.dlg.connectnet.BitFileDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

/**
 * Opens the write device image dialog of the ECO flow; the dialog writes a device image for projects that use one.
 */
public class EcoWriteDeviceImageAction extends ProjectCommand {

  public EcoWriteDeviceImageAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOWriteDeviceImage";
  }

  @Override
  protected void run() {
    // The dialog is parented to the ECO navigator view.
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new BitFileDialog( navigator, designView, "Write Device Image" ).showCentered();
  }

}
