/*
 * Opens CreatePortInterfaceDialog only after two checks pass. First, the design must pass
 * checkDesignModified; then, in a later event-queue turn via SwingUtilities.invokeLater, the user
 * must not cancel the partial-bus warning.
 */
package ui.views.commands;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.SelectionModel2;
import ui.data.signal.BusBitSignal;
import ui.dlg.ports.CreatePortInterfaceDialog;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;

/**
 * Opens the dialog for creating a port interface.
 * 
 * 
 */
public class CreatePortInterfaceCommand extends ProjectCommand {

  public CreatePortInterfaceCommand(FloorplanView designView) {
    super(designView);
  }

  @Override public boolean isAvailable() {
    return true;
  }

  @Override protected void run() {
    if (!designView.checkDesignModified())
      return;
    SwingUtilities.invokeLater(new Runnable() {
      @Override public void run() {
        if (!checkPartialBuses()) {
          return;
        }
        CreatePortInterfaceDialog dialog = new CreatePortInterfaceDialog(designView);
        dialog.showCentered();
      }
    });
  }

  @Override public String getHandlerName() {
    return "CreatePortInterface";
  }

  // Warns about buses of which only some bits are selected; false if the user cancels.
  private boolean checkPartialBuses() {
    SelectionModel2 sel = getDesignData().getSelection();
    // The selected bus bits are copied into a set that is used up one bus at a time. With bits 0
    // and 1 of a 4-bit bus selected, two bits remain after removeAll, so one warning appears; then
    // all four bits leave the set, so that bus is never warned about twice.
    Collection<BusBitSignal> toBeChecked = new HashSet<BusBitSignal>(sel.getObjectsOf(BusBitSignal.class));
    while (toBeChecked.isEmpty() == false) {
      BusBitSignal bbs = toBeChecked.iterator().next();
      Collection<BusBitSignal> allBits = bbs.getBus().getBusBits();
      allBits.removeAll(toBeChecked);
      if (allBits.isEmpty() == false) {
        int result = HOptionPane.showMessageOfType(getDesignView().getWindow(), "Cannot add sub set of bus bits from " + bbs.getBus().getName()
            + " to interface", "Partial Bus Found", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // Cancel stops here; any other answer moves on to the next bus.
        if (JOptionPane.CANCEL_OPTION == result) {
          return false;
        }
      }
      toBeChecked.removeAll(bbs.getBus().getBusBits());
    }
    return true;
  }

}
