/*
 * Opens the dialog that punches a net to a top-level port, and enables the command only while the
 * selection holds a net.
 */
package ui.views.commands.eco;

import java.util.List;

import ui.data.FloorplanSession;
import ui.data.netlist.Net;
import ui.dlg.connectnet.PunchNetToTopPortDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class PunchNetToTopPortCommand extends ProjectCommand {

  public PunchNetToTopPortCommand( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    // Available when at least one net is selected
    List sel = designView.getProjectDataJ().getSelectedObjects();
    // The selection is filtered down to Net objects; when that gives an empty list, the command is
    // unavailable.
    List nets = FloorplanSession.collect( designView.getDesignData(), sel, Net.class );
    return !nets.isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ECOPunchNetToTopPort";
  }

  @Override
  protected void run() {
    new PunchNetToTopPortDialog( designView.getHost2(), designView ).showCentered();
  }

}
