package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the timing constraints (XDC) editor in the document area of the window, or brings the
 * open editor to front.
 */
public class TimingConstraintsWindowCommand extends ProjectAwareCommand {

  public TimingConstraintsWindowCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * The editor needs a loaded design.
   */
  @Override
  protected boolean isAvailable() {
    return projectView.hasProjectData() && !projectView.getProjectBase().isEmpty();
  }

  @Override
  protected void run() {
    projectView.getDesignPanel().getOrCreateXdcEditor();
  }

  @Override
  public String getHandlerName() {
    return "TimingConstraintsWindow";
  }
}
