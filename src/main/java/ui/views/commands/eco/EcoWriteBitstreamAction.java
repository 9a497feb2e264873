/*
 * Opens a bitstream file dialog over the design's ECO navigator view, with no availability
 * condition.
 */
package ui.views.commands.eco;

import ui.dlg.connectnet.BitFileDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

/**
 * Opens the write bitstream dialog of the ECO flow.
 */
public class EcoWriteBitstreamAction extends ProjectCommand {

  public EcoWriteBitstreamAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOWriteBitstream";
  }

  @Override
  protected void run() {
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    // The same BitFileDialog class also serves the device image command; the title string passed
    // here distinguishes this use.
    new BitFileDialog( navigator, designView, "Write Bitstream" ).showCentered();
  }

}
