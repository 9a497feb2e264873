/*
 * Always enabled; running it finds the ECO navigator view and opens the debug probe writing dialog
 * centered on it.
 */
package ui.views.commands.eco;

import ui.dlg.connectnet.WriteProbesDialog;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

/**
 * Opens the write debug probes dialog of the ECO flow.
 */
public class EcoWriteProbesAction extends ProjectCommand {

  public EcoWriteProbesAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    // Selection and project state are not consulted, so availability never changes.
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOWriteProbes";
  }

  @Override
  protected void run() {
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    new WriteProbesDialog( navigator, designView ).showCentered();
  }

}
