package ui.views.commands.window;

import com.jidesoft.docking.DockableFrame;

import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.project.ProjectAwareCommand;

/**
 * Shows a docked view of the window: the frame of the view is restored when it is hidden or
 * auto-hidden, and activated. Subclasses that create their view on demand override
 * {@link #createView()}.
 */
public class ShowViewCommand extends ProjectAwareCommand {

  protected final ViewItem viewType;

  /**
   * @param window the window that owns the view
   * @param viewType the view to show
   */
  public ShowViewCommand(ProjectDesignWindow window, ViewItem viewType) {
    super(window);
    this.viewType = viewType;
  }

  /**
   * @return the view this command shows
   */
  public ViewItem getViewType() {
    return viewType;
  }

  /**
   * Available once the window has the view, or can create it.
   */
  @Override
  protected boolean isAvailable() {
    return hasView() || canCreateView();
  }

  @Override
  public void run() {
    if (!hasView()) {
      createView();
    }
    DockableFrame frame = projectView.getConsoleFrame().getPlanAheadTab().getFrameByKey(viewType.getName());
    if (frame != null && frame.getContentPane().getComponentCount() == 0) {
      // A view made after the window was laid out reaches its frame when the window is shown again.
      projectView.getConsoleFrame().refreshViewState(projectView);
    }
    projectView.getConsoleFrame().getPlanAheadTab().showFrame(viewType);
  }

  /**
   * @return true when the window, or the main view that its design windows share, holds the view
   */
  protected boolean hasView() {
    return projectView.findView(viewType) != null || projectView.getConsoleFrame().getSharedView(viewType) != null;
  }

  /**
   * @return true when {@link #createView()} adds the view; false by default
   */
  protected boolean canCreateView() {
    return false;
  }

  /**
   * Adds the view to the window when it has none; nothing by default.
   */
  protected void createView() {
  }

  /**
   * Showing a view may happen while a task runs.
   */
  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "ShowView" + viewType.getName().replace(" ", "");
  }
}
