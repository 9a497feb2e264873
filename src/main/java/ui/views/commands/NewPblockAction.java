/*
 * Opens a PblockDialog for a new pblock, but only after projectView.checkDesignModified agrees to
 * continue; the editor is shown for the current design data with null and zero for every other
 * argument.
 */
package ui.views.commands;

import ui.dlg.PblockDialog;
import ui.views.FloorplanView;

public class NewPblockAction extends ProjectCommand
{
  public NewPblockAction(FloorplanView src)
  {
    super(src);
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  @Override
  public void run()
  {
    if (!projectView.checkDesignModified())
    {
      return;
    }
    PblockDialog dialog = new PblockDialog(designView);
    dialog.showPblockEditor(getDesignData(), null, null, null, null, 0, 0, 0, 0);
    dialog.showCentered();
  }

  @Override
  public String getHandlerName()
  {
    return "NewPblock";
  }
}
