/*
 * Takes the selected object from the project data and accepts it only when it is a source file
 * marked as a system generator design. It then opens that file through the open design action,
 * using its absolute path.
 */
package ui.views.commands;

import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;
import ui.views.fileset.OpenDesignAction;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the selected DSP (system generator) source.
 */
public class LaunchSysgenCommand extends ProjectAwareCommand {

  public LaunchSysgenCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected system generator source, or null
   */
  private SrcFile getSelectedDesign() {
    SelectableObject object = projectView.getProjectDataJ().getSelectedObject();
    if (object instanceof SrcFile && ((SrcFile) object).isSysgenDesign()) {
      return (SrcFile) object;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    // The command is available only while such a source is selected.
    return getSelectedDesign() != null;
  }

  @Override
  public String getHandlerName() {
    return "LaunchSysgen";
  }

  @Override
  protected void run() {
    SrcFile design = getSelectedDesign();
    // The selection is read again at run time; if it no longer holds a system generator source,
    // nothing is opened.
    if (design != null) {
      new OpenDesignAction(projectView).openPath(design.getFile().getAbsolutePath());
    }
  }
}
