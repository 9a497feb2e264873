package ui.views.commands.eco;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Runs the design rule checks of the ECO flow: the report DRC command of the design.
 */
public class EcoChecksAction extends ProjectCommand {

  public EcoChecksAction( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    CommandHandler drc = designView.findCommand( CommandId.REPORT_DRC );
    return drc != null && drc.isExecutable();
  }

  @Override
  public String getHandlerName() {
    return "ECOChecks";
  }

  @Override
  protected void run() {
    CommandHandler drc = designView.findCommand( CommandId.REPORT_DRC );
    if ( drc != null && drc.isExecutable() ) {
      drc.execute();
    }
  }

}
