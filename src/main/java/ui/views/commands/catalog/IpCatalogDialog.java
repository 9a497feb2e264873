package ui.views.commands.catalog;

import javax.swing.SwingUtilities;

import ui.data.common.TaskStatus;
import ui.data.coregen.IpCatalogActions;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * The IP catalog of a window.
 */
public class IpCatalogDialog {

  /**
   * Progress task that loads the IP catalog of the project, which was disabled, and then opens the
   * catalog view of the window.
   */
  public static class Settings extends MessageDialogBase {

    private static final String MESSAGE = "Loading IP catalog...";

    private final ProjectDesignWindow frame;

    public Settings(ProjectDesignWindow frame) {
      this.frame = frame;
    }

    @Override
    public String getTitle() {
      return "IP Catalog";
    }

    @Override
    public String getMessage() {
      return MESSAGE;
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public void runTask() {
      TaskStatus status = new TaskStatus(MESSAGE);
      status.setDeterminate(false);
      IpCatalogActions.openIpCatalog(frame.getProject(), status, true);
    }

    /**
     * The catalog view opens only when the catalog is enabled now; it opens on the event thread.
     */
    @Override
    public void onDone(int status) {
      if (!frame.getProject().getIpMgr().isCatalogDisabled()) {
        SwingUtilities.invokeLater(() -> frame.getDesignPanel().getOrCreateCoreView());
      }
    }
  }
}
