package ui.views.commands.dci;

import java.util.ArrayList;

import ui.bdcmd.CellUnplacer;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Creates a DCI cascade of the selected I/O banks: the first selected bank is the master, the
 * other banks are its members.
 */
public class CreateDciCascadeCommand extends ProjectCommand {

  public CreateDciCascadeCommand(FloorplanView view) {
    super(view);
  }

  /**
   * @return the selected I/O banks, in selection order
   */
  protected ArrayList<IOBank> getSelectedBanks() {
    ArrayList<IOBank> banks = new ArrayList<IOBank>();
    for (SelectableObject object : getSelectedObjects()) {
      if (object instanceof IOBank) {
        banks.add((IOBank) object);
      }
    }
    return banks;
  }

  /**
   * A cascade needs a master and at least one member.
   */
  @Override
  protected boolean isAvailable() {
    return getSelectedBanks().size() > 1;
  }

  @Override
  public String getHandlerName() {
    return "CreateDciCascade";
  }

  @Override
  protected void run() {
    ArrayList<IOBank> banks = getSelectedBanks();
    if (banks.size() < 2 || !designView.checkDesignModified()) {
      return;
    }
    IOBank master = banks.remove(0);
    new CellUnplacer().addDciCascade(getDesignData(), master, banks);
  }
}
