package ui.views.fileopen;

import java.io.File;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.views.PlanaheadTab;

/**
 * Provides a command for opening an HTML view for a file.
 */
public class HtmlViewCmd extends CommandHandler {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public HtmlViewCmd(PlanaheadTab sharedFrame) {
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
    String file = FileDialogs.selectFileByExtensions(view.getWindow(), "Select HTML File", FileFilters.htmlExtensions(), "HTML Files", false);
    // Stop when the selection is null or empty.
    if (!StringUtils2.isNotEmpty(file)) return;
    // Without a document area the chosen file is ignored silently.
    if (getView().getDocumentArea() != null) {
      getView().getDocumentArea().createHtmlViewFor(new File(file));
    }
      }

  /** @see ui.frmwork.cmd.CommandHandler#getHandlerName() */
  @Override public String getHandlerName() { return "HtmlViewCmdHandler"; }

}
