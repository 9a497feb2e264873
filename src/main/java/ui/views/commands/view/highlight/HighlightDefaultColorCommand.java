package ui.views.commands.view.highlight;

import java.awt.Color;

import ui.frmwork.ColorScheme;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Highlights the selected objects in the default highlight color of the color scheme.
 */
public class HighlightDefaultColorCommand extends ProjectAwareCommand {

  public HighlightDefaultColorCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the color the objects are highlighted in
   */
  protected Color getColor() {
    return ColorScheme.getInstance().getDefaultHighlightColor();
  }

  @Override
  protected boolean isAvailable() {
    return !getItems().isEmpty();
  }

  @Override
  protected void run() {
    getDesignContext().highlight(getItems(), getColor(), projectView);
  }

  @Override
  public String getHandlerName() {
    return "HighlightDefaultColor";
  }
}
