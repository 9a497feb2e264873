package ui.views.commands.items;

import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.project.ProjectAwareCommand;

/**
 * Base for commands that act on one view item of a window; by default the command shows the
 * item's view.
 */
public class ViewItemCommand extends ProjectAwareCommand {

  protected final ViewItem toggleItem;

  public ViewItemCommand(ProjectDesignWindow window, ViewItem toggleItem) {
    super(window);
    this.toggleItem = toggleItem;
  }

  @Override
  protected boolean isAvailable() {
    return projectView.findView(toggleItem) != null;
  }

  @Override
  protected void run() {
    projectView.getConsoleFrame().getPlanAheadTab().showFrame(toggleItem);
  }

  /**
   * Acting on a view may happen while a task runs.
   */
  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "ViewItem" + toggleItem.getName().replace(" ", "");
  }
}
