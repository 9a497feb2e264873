package ui.views.commands.eco;

import java.util.List;

import javax.swing.JOptionPane;

import ui.bdcmd.TclCommands;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.device.bel.Bel;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Places the selected cell on the selected bel with the place_cell Tcl command. The cell is left
 * unfixed. Subclasses decide how a wrong selection is reported.
 */
public class PlaceCellAction extends ProjectCommand {

  private static final String TITLE = "Place Cell";

  public PlaceCellAction(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ECOPlaceCell";
  }

  /**
   * Tells the user why the selection cannot be placed.
   *
   * @param msg the reason
   */
  protected void reportSelectionError(final String msg) {
    HOptionPane.showTranslated(projectView.getWindow(), msg, TITLE, JOptionPane.WARNING_MESSAGE);
  }

  @Override
  protected void run() {
    FloorplanDesign design = designView.getDesignData();
    List sel = getDesignContext().getSelectedObjects();
    List cells = FloorplanSession.collect(design, sel, CellInstance.class);
    List bels = FloorplanSession.collect(design, sel, Bel.class);
    // Exactly one cell and one bel are needed; anything else is reported, not guessed.
    if (cells.size() != 1 || bels.size() != 1) {
      reportSelectionError("Select one cell and one bel to place the cell on");
      return;
    }
    TclCommands.placeCell(design, (CellInstance) cells.get(0), (Bel) bels.get(0), false);
  }
}
