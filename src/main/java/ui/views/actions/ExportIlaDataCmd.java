package ui.views.actions;

import ui.data.labtools.IlaSamples;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.ExportIlaDataDialog;

/**
 * Provides a command for exporting ILA data.
 */
public class ExportIlaDataCmd extends ProjectAwareCommand {

  /**
   * Starts empty so run can test its length without a null check; setExportPath must not pass
   * null.
   */
  private String exportPath = "";
  private UnconnectedHardwareView view;

  /**
   * Creates the object
   * @param sharedFrame The unconnected hardware view.
   */
  public ExportIlaDataCmd(UnconnectedHardwareView sharedFrame) {
    super(sharedFrame);
    view = sharedFrame;
  }

  @Override
  public boolean isAvailable() {
    IlaSamples ilas = view.getProject().getHwServer().getIlaSamples();
    // Available only when samples exist; a null sample set counts as none.
    return ilas != null ? ilas.getSamples().size() > 0 : false;
  }

  @Override
  public boolean isVisibleDefault() { return true; }

  @Override
  public void run() {
    ExportIlaDataDialog exportDialog = new ExportIlaDataDialog(view, view.getHost2());
    // The path persists across runs; while it is empty the dialog keeps its own default core
    // selection.
    if (exportPath.length() > 0) exportDialog.setSelectedCore(exportPath);
    exportDialog.showCentered();
  }

  /**
   * Set the selected path
   * @param path The path passed to the export dialog.
   */
  public void setExportPath(String path) { exportPath = path; }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override public String getHandlerName() { return "ExportILAData"; }
}
