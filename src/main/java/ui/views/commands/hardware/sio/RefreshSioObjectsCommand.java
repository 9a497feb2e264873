/*
 * Enabled whenever the project data has any serial I/O flag set; running it passes the current
 * items to the hardware utilities for dispatch.
 */
package ui.views.commands.hardware.sio;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Refreshes the properties of the selected serial I/O objects from the hardware.
 */
public class RefreshSioObjectsCommand extends ProjectAwareCommand {

  public RefreshSioObjectsCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return HardwareSioUtils.hasAnySioFlag(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "RefreshSioObjects";
  }

  @Override
  protected void run() {
    // Copying into a new list keeps the dispatched list apart from the collection getItems
    // returns.
    HardwareSioUtils.dispatchItemsAlt(new ArrayList<SelectableObject>(getItems()));
  }
}
