package ui.views.commands.console;

import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView2;
import ui.views.ViewItem;

/**
 * Base for Tcl console views of a window, shown under the given view type.
 */
public class ConsoleViewBase extends TclConsoleView2 {

  public ConsoleViewBase(ProjectDesignWindow host, ViewItem type) {
    super(type, host);
  }

  /**
   * @return true when the view may be docked; by default it may
   */
  public boolean isDockable() {
    return true;
  }
}
