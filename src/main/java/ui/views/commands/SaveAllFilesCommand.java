/*
 * Asks the tab's document area to save its documents through saveAllActive.
 */
package ui.views.commands;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * Saves all open file editors
 */
public class SaveAllFilesCommand extends CommandHandler
{
  public SaveAllFilesCommand(PlanaheadTab view)
  {
    super(view);
  }

  @Override
  public boolean isVisibleDefault()
  {
    return view != null && view.getDocumentArea() != null;
  }

  public boolean isAvailable()
  {
    // The command is shown whenever the tab has a document area, but it is enabled only when that
    // area reports modified sources.
    return view != null && view.getDocumentArea() != null && view.getDocumentArea().hasModifiedSources();
  }

  protected void run()
  {
    view.getDocumentArea().saveAllActive();
  }

  public String getHandlerName()
  {
    return "SaveAllFiles";
  }
}
