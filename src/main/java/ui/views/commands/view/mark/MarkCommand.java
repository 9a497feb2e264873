package ui.views.commands.view.mark;

import java.awt.Color;
import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.frmwork.ColorScheme;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Marks the selected objects. The mark is recorded as a Tcl command when mark recording is on;
 * the color is the one last set, or the default mark color of the color scheme.
 */
public class MarkCommand extends ProjectAwareCommand {

  private Color color;

  public MarkCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @param color the color of the next marks
   */
  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * @return the color the objects are marked in
   */
  public Color getColor() {
    return (color != null) ? color : ColorScheme.getInstance().getColor3(ColorScheme.ColorKey.MARK_DEFAULT);
  }

  /**
   * Available when one of the objects may be marked.
   */
  @Override
  protected boolean isAvailable() {
    for (SelectableObject item : getItems()) {
      if (getDesignContext().isMarkable(item)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void run() {
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    for (SelectableObject item : getItems()) {
      if (getDesignContext().isMarkable(item)) {
        items.add(item);
      }
    }
    // Without Tcl mark recording, confirmAndMark keeps the mark as a highlight colour of the mark
    // handler, which the Mark view, the icons and the unmark commands do not read; the objects
    // are marked here as the first-commit Mark menu items do (HighlightMenuBuilder.MarkColorAction).
    if (FeatureFlags.isTclMarkRecordingEnabled()) {
      projectView.getProjectDataJ().confirmAndMark(projectView.getWindow(), projectView.getProjectBase(), items, getColor());
    } else {
      getDesignContext().mark(items, getColor(), projectView);
    }
  }

  @Override
  public String getHandlerName() {
    return "Mark";
  }
}
