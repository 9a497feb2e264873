/*
 * Removes DCI cascades through the selected I/O banks: both the availability check and the run
 * filter the current selection down to IOBank objects, and the run hands each one to a single
 * CellUnplacer once the design-modified check passes.
 */
package ui.views.commands.dci;

import java.util.ArrayList;

import ui.bdcmd.CellUnplacer;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Removes the DCI cascades whose master banks are selected.
 */
public class RemoveDciCascadeBanksCommand extends ProjectCommand {

  public RemoveDciCascadeBanksCommand(FloorplanView view) {
    super(view);
  }

  /**
   * @return the selected I/O banks
   */
  private ArrayList<IOBank> getSelectedBanks() {
    ArrayList<IOBank> banks = new ArrayList<IOBank>();
    // Objects of other types in a mixed selection are skipped, so an empty list means no bank is
    // selected.
    for (SelectableObject object : getSelectedObjects()) {
      if (object instanceof IOBank) {
        banks.add((IOBank) object);
      }
    }
    return banks;
  }

  @Override
  protected boolean isAvailable() {
    return !getSelectedBanks().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "RemoveDciCascadeBanks";
  }

  @Override
  protected void run() {
    if (!designView.checkDesignModified()) {
      return;
    }
    CellUnplacer unplacer = new CellUnplacer();
    for (IOBank master : getSelectedBanks()) {
      unplacer.removeDciCascade(getDesignData(), master);
    }
  }
}
