package ui.dlg.clock;

/**
 * Base of the command panels whose constraint runs between from and to points.
 */
public abstract class BaseConstraintDialog extends CommandPanel {

  /**
   * Builds the command again from the current editor values.
   */
  public void refresh() {
    setCommand(createCommand());
  }

  /**
   * Puts the given start and end points in the from and to editors. Panels with such editors
   * override this; the base keeps its editors as they are.
   */
  public void setFromTo(String from, String to) {
  }
}
