/*
 * Clears every highlight from the window's highlighter and from the design context, the two stores
 * that HighlightDefaultColorCommand fills together.
 */
package ui.views.commands.view.highlight;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Removes every highlight of the design.
 */
public class UnhighlightAllCommand extends ProjectAwareCommand {

  public UnhighlightAllCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Availability depends on the window's highlighter alone.
   */
  @Override
  protected boolean isAvailable() {
    return projectView.getHighlighter().hasHighlights();
  }

  @Override
  protected void run() {
    projectView.getHighlighter().removeAll();
    getDesignContext().clearHighlights(projectView);
  }

  @Override
  public String getHandlerName() {
    return "UnhighlightAll";
  }
}
