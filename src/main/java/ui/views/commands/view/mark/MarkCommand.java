package ui.views.commands.view.mark;

import java.awt.Color;
import java.util.ArrayList;

import ui.data.SelectableObject;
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
    projectView.getProjectDataJ().confirmAndMark(projectView.getWindow(), projectView.getProjectBase(), items, getColor());
  }

  @Override
  public String getHandlerName() {
    return "Mark";
  }
}
