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

  /** Available when one of the objects is one the window's highlighter can highlight. */
  @Override
  protected boolean isAvailable() {
    return !highlightable().isEmpty();
  }

  /** The objects the highlighter can highlight take the color there, which the Highlight view lists, and in the design context. */
  @Override
  protected void run() {
    Color color = getColor();
    ArrayList<SelectableObject> objects = highlightable();
    projectView.getHighlighter().addAllWithColor(objects, color);
    getDesignContext().highlight(objects, color, projectView);
  }

  /** The objects of the selection the window's highlighter can highlight (ObjectHighlighter.canHighlight). */
  private ArrayList<SelectableObject> highlightable() {
    ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>(getItems());
    objects.removeIf(o -> !projectView.getHighlighter().canHighlight(o));
    return objects;
  }

  @Override
  public String getHandlerName() {
    return "HighlightDefaultColor";
  }
}
