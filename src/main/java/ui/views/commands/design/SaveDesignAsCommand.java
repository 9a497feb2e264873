/*
 * Asks the user for an .xdc file and saves the design's constraints there, splitting the chosen
 * path into directory and file name for DesignActions.saveDesignAs; it is available only while the
 * design is not empty.
 */
package ui.views.commands.design;

import java.io.File;

import ui.bdcmd.DesignActions;
import ui.dlg.chooser.FileDialogs;
import ui.project.Design;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Saves the constraints of the design to a new file chosen by the user.
 */
public class SaveDesignAsCommand extends ProjectCommand {

  private static final String TITLE = "Save Constraints As";

  public SaveDesignAsCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "SaveDesignAs";
  }

  @Override
  protected void run() {
    String path = FileDialogs.selectFileWithFilter(frame, TITLE, new String[] { "xdc" }, "Constraints Files (*.xdc)",
        FileDialogs.getStartDirectory(), true);
    // A cancelled chooser saves nothing.
    if (path == null) {
      return;
    }
    // For example, a chosen path of /work/top.xdc gives the directory /work and the name top.xdc.
    File file = new File(path);
    Design design = projectView.getProjectBase();
    DesignActions.saveDesignAs(design, file.getParent(), file.getName(), "");
  }
}
