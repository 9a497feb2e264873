/*
 * Shows the Highlight view through the inherited run; with no createView override, the command is
 * available only while the view already exists.
 */
package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Highlight view of the window.
 */
public class HighlightWindowCommand extends ShowViewCommand {

  public HighlightWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HIGHLIGHT);
  }

  @Override
  public String getHandlerName() {
    return "HighlightWindow";
  }
}
