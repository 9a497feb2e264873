package ui.views.commands.reports;

import ui.dlg.chooser.FileDialogs;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Opens a report file chosen by the user in the document area of the design.
 */
public class OpenReportCommand extends ProjectCommand {

  private static final String TITLE = "Open Report";

  public OpenReportCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "OpenReport";
  }

  @Override
  protected void run() {
    String file = FileDialogs.selectFileWithFilter(frame, TITLE, new String[] { "rpt", "txt" }, "Report Files (*.rpt, *.txt)",
        FileDialogs.getStartDirectory(), false);
    // A cancelled chooser opens nothing.
    if (file != null) {
      projectView.getDesignPanel().openExpReportFile(file);
    }
  }
}
