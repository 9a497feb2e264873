package ui.views.commands;

import ui.TclCommandManager;
import ui.dlg.chooser.FileDialogs;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Imports I/O ports from a CSV or XDC file chosen by the user, with the read_csv or read_xdc Tcl
 * command.
 */
public class ImportPortsCommand extends ProjectAwareCommand {

  private static final String TITLE = "Import I/O Ports";

  public ImportPortsCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return project != null && !project.isReadOnlyProject();
  }

  @Override
  public boolean isVisibleDefault() {
    return project != null && project.isPinPlanning();
  }

  @Override
  public String getHandlerName() {
    return "ImportPorts";
  }

  @Override
  protected void run() {
    String file = FileDialogs.selectFileWithFilter(frame, TITLE, new String[] { "csv", "xdc" }, "I/O Port Files (*.csv, *.xdc)",
        FileDialogs.getStartDirectory(), false);
    // A cancelled chooser imports nothing.
    if (file == null) {
      return;
    }
    // The braces keep a path containing spaces as one Tcl word.
    String command = file.toLowerCase().endsWith(".csv") ? "read_csv" : "read_xdc";
    TclCommandManager.getInstance().evalAndPrint(command + " {" + file + "}");
  }
}
