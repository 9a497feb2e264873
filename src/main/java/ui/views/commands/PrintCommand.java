package ui.views.commands;

import java.awt.print.PrinterJob;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.schematic.BusPathGroup;

/**
 * Prints the active schematic of the window.
 */
public class PrintCommand extends ProjectAwareCommand {

  public PrintCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the active schematic, or null when the active view is no schematic
   */
  private BusPathGroup getSchematic() {
    DockableView view = projectView.getDesignPanel().getActiveView();
    return (view instanceof BusPathGroup) ? (BusPathGroup) view : null;
  }

  @Override
  protected boolean isAvailable() {
    return getSchematic() != null;
  }

  @Override
  public String getHandlerName() {
    return "Print";
  }

  @Override
  protected void run() {
    BusPathGroup schematic = getSchematic();
    if (schematic == null) {
      return;
    }
    PrinterJob job = PrinterJob.getPrinterJob();
    // Nothing is printed when the print dialog is cancelled.
    if (job.printDialog()) {
      schematic.printView(job);
    }
  }
}
