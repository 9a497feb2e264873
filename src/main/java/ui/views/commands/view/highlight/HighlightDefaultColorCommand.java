package ui.views.commands.view.highlight;

import java.awt.Color;
import java.util.ArrayList;

import ui.data.SelectableObject;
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

  /** The objects take the color in the window's highlighter, which the Highlight view lists, and in the design context. */
  @Override
  protected void run() {
    Color color = getColor();
    projectView.getHighlighter().addAllWithColor(new ArrayList<SelectableObject>(getItems()), color);
    getDesignContext().highlight(getItems(), color, projectView);
  }

  @Override
  public String getHandlerName() {
    return "HighlightDefaultColor";
  }
}
