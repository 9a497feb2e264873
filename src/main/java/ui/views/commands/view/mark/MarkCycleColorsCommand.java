package ui.views.commands.view.mark;

import java.awt.Color;

import ui.frmwork.ColorScheme;
import ui.views.ProjectDesignWindow;

/**
 * Marks the selected objects in the next color of the mark colors of the color scheme; each
 * run takes the following color, and after the last one the first again.
 */
public class MarkCycleColorsCommand extends MarkCommand {

  /**
   * Shared by all windows, so the cycle goes on when another window marks.
   */
  private static int nextIndex = 0;

  public MarkCycleColorsCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Without mark colors besides the default one, the default mark color is used.
   */
  @Override
  public Color getColor() {
    int count = ColorScheme.getKeysWithT().size() - 1;
    if (count == 0) {
      return super.getColor();
    }
    if (nextIndex >= count) {
      nextIndex = 0;
    }
    return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.valueOf("MARK_" + ++nextIndex));
  }

  @Override
  public String getHandlerName() {
    return "MarkCycleColors";
  }
}
