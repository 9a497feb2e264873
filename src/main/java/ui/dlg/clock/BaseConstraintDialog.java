package ui.dlg.clock;

import ui.views.ProjectDesignWindow;

/**
 * Base of the command panels whose constraint runs between from and to points. The from, through
 * and to targets are edited in a {@link PathTargetsHelper} that the subclass makes with
 * {@link #createTableHelper(ProjectDesignWindow, CommandPanel.ListenerAdapter)} while its main
 * panel is built.
 */
public abstract class BaseConstraintDialog extends CommandPanel {

  // No initializer: the helper is made from createMainPanel, which the CommandPanel constructor
  // calls before the fields of this class would be initialized.
  private PathTargetsHelper tableHelper;

  /**
   * Makes the target tables; the listener hears every change of a target.
   */
  protected PathTargetsHelper createTableHelper(ProjectDesignWindow window, CommandPanel.ListenerAdapter listener) {
    tableHelper = new PathTargetsHelper(window, this, listener);
    return tableHelper;
  }

  /**
   * The from, through and to targets; null until the main panel is built.
   */
  public PathTargetsHelper getTableHelper() {
    return tableHelper;
  }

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

  @Override
  public void cleanup() {
    if (tableHelper != null) {
      tableHelper.cleanup();
    }
    super.cleanup();
  }
}
