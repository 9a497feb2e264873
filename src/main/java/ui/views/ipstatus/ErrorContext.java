package ui.views.ipstatus;

import ui.views.designs.MainViewManager;

/**
 * Gives the IP status model access to the project whose designs it checks when it reports the
 * state of an IP.
 */
public interface ErrorContext {

  /**
   * @return the view manager of the project the IP status is reported for
   */
  MainViewManager getProjectManager();
}
