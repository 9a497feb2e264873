package ui.views.commands.display;

import java.awt.Component;
import java.awt.Container;

import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Shows the world view (the overview of the whole picture) in the current view.
 */
public class ShowWorldViewCommand extends ProjectCommand {

  public ShowWorldViewCommand(FloorplanView view) {
    super(view);
  }

  /**
   * Searches the component tree of the current holder depth first for its world view.
   *
   * @return the world view, or null when the holder has none
   */
  private WorldViewOverview findOverview(Component component) {
    if (component instanceof WorldViewOverview) {
      return (WorldViewOverview) component;
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        WorldViewOverview overview = findOverview(child);
        if (overview != null) {
          return overview;
        }
      }
    }
    return null;
  }

  private WorldViewOverview getOverview() {
    DockableView holder = getHolder();
    return (holder != null) ? findOverview(holder) : null;
  }

  @Override
  public boolean isAvailable() {
    WorldViewOverview overview = getOverview();
    return overview != null && !overview.isOverviewVisible();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public void run() {
    WorldViewOverview overview = getOverview();
    if (overview != null) {
      overview.expand();
    }
  }

  @Override
  public String getHandlerName() {
    return "ShowWorldView";
  }
}
