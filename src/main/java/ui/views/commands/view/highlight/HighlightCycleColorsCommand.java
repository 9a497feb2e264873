package ui.views.commands.view.highlight;

import java.awt.Color;

import ui.frmwork.ColorScheme;
import ui.views.ProjectDesignWindow;

/**
 * Highlights the selected objects in the next color of the highlight colors of the color scheme;
 * each run takes the following color, and after the last one the first again.
 */
public class HighlightCycleColorsCommand extends HighlightDefaultColorCommand {

  /**
   * Shared by all windows, so the cycle goes on when another window highlights.
   */
  private static int nextIndex = 0;

  public HighlightCycleColorsCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Without highlight colors besides the default one, the default color is used.
   */
  @Override
  protected Color getColor() {
    int count = ColorScheme.countNonDefaultHighlights();
    if (count == 0) {
      return super.getColor();
    }
    if (nextIndex >= count) {
      nextIndex = 0;
    }
    return ColorScheme.getInstance().getHighlightColor(nextIndex++);
  }

  @Override
  public String getHandlerName() {
    return "HighlightCycleColors";
  }
}
