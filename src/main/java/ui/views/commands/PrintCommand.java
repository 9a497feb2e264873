package ui.views.commands;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.schematic.BusPathGroup;

/**
 * Prints the active view of the window when it has print content; a schematic prints through its
 * own printView.
 */
public class PrintCommand extends ProjectAwareCommand {

  public PrintCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the active view when it has print content, or null
   */
  private DockableView getPrintView() {
    DockableView view = projectView.getDesignPanel().getActiveView();
    return (view instanceof BusPathGroup || (view != null && view.hasPrintContent())) ? view : null;
  }

  /**
   * @return what the command prints of the active view, or null when it prints nothing
   */
  public Printable getPrintable() {
    DockableView view = getPrintView();
    return (view == null) ? null : view.getPrintable();
  }

  @Override
  protected boolean isAvailable() {
    return getPrintView() != null;
  }

  @Override
  public String getHandlerName() {
    return "Print";
  }

  @Override
  protected void run() {
    DockableView view = getPrintView();
    PrinterJob job = PrinterJob.getPrinterJob();
    if (view instanceof BusPathGroup) {
      // Nothing is printed when the print dialog is cancelled.
      if (job.printDialog()) {
        ((BusPathGroup) view).printView(job);
      }
      return;
    }
    Printable printable = getPrintable();
    if (printable == null) {
      return;
    }
    job.setPrintable(printable);
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException ex) {
        HOptionPane.showTranslated(view, "Printer job failed: " + StringUtils2.orDefault(ex.getMessage(), " "),
            AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
