/*
 * Opens the application's journal file in the document area under the product name followed by "
 * Journal"; the command is available only when the owner has a project.
 */
package ui.views.commands.files;

import java.io.File;

import ui.PlanAheadTab;
import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;

public class ViewJournalFileCommand extends ViewCommand {

  public static String getName() {
    return AppEnvironment.getProductName() + " Journal";
  }

  public ViewJournalFileCommand(PlanAheadTab pPALayout) {
    super(pPALayout);
  }

  @Override
  protected boolean isAvailable() {
    return owner.hasProject();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  protected void run() {
    String file = AppEnvironment.getJournalPath();
    // The path is read on every run rather than stored.
    owner.getDocumentArea().openFile(new File(file), getName());
  }

  @Override
  public String getHandlerName() {
    return "ViewJournalFile";
  }
}
