package ui.views.fileopen;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * Provides a command for opening a Generic Tree Table view for a protobuf file.
 */
public class GenericTreeTableViewCmd extends CommandHandler {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public GenericTreeTableViewCmd(PlanaheadTab sharedFrame) {
    super(sharedFrame);
  }

  /** @see ui.frmwork.cmd.CommandHandler#isVisibleDefault() */
  @Override
  public boolean isVisibleDefault() {
    // Shown only when licensed; availability stays true either way.
    return AppEnvironment.isLicensed();
  }

  @Override
  protected boolean isAvailable() { return true; }

  @Override
  protected void run() {
    // The chooser offers only the listed protobuf extensions.
    String file = FileDialogs.selectFileByExtensions(view.getWindow(), "Select Generic Tree Table Protobuf File", new String[] {"gtp", "xprf", "xhls", "xutil", "pb"}, "Generic Tree Table Protobuf Files", false);
    // A null or empty selection opens nothing.
    if (StringUtils2.isNotEmpty(file)) {
      // Without a document area the chosen file is dropped silently.
      if (getView().getDocumentArea() != null) {
        getView().getDocumentArea().createTextView(file);
      }
    }
      }

  /** @see ui.frmwork.cmd.CommandHandler#getHandlerName() */
  @Override public String getHandlerName() { return "GenericTreeTableViewCmdHandler"; }

}
