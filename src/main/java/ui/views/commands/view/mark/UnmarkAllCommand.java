package ui.views.commands.view.mark;

import ui.data.ObjectMarkHandler;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Removes every mark of the design. The removal is sent as a Tcl command when mark recording is
 * on; the marks are removed locally as well.
 */
public class UnmarkAllCommand extends ProjectAwareCommand {

  public UnmarkAllCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return getDesignContext().hasMarks();
  }

  @Override
  protected void run() {
    ObjectMarkHandler handler = projectView.getProjectDataJ();
    handler.unmarkAll(projectView.getProjectBase());
    handler.removeMarks(handler.getMarkedObjects().iterator(), projectView);
  }

  @Override
  public String getHandlerName() {
    return "UnmarkAll";
  }
}
