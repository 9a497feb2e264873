/*
 * Opens an ExportConstraintsDialog for the current design data; the command is available and
 * visible only while the project base is not empty. Each run creates a new dialog.
 */
package ui.views.commands.hardware;

import ui.dlg.instterm.ExportConstraintsDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class ExportConstraintsCmdHandler extends ProjectCommand {

  public ExportConstraintsCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public void run() {
    new ExportConstraintsDialog(frame, getDesignData()).showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportConstraints";
  }
}
