package ui.views.commands.hardware;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.dlg.chooser.FileDialogs;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

public class ExportBitFileCmdHandler  extends ProjectAwareCommand {
  public ExportBitFileCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    // Both must hold. Completeness of the primary run is queried only after hasSimRun returns
    // true.
    return project.hasSimRun() && project.getPrimaryRun().isComplete();
  }

  @Override
  public boolean isVisibleDefault() {
    return true;
  }

  /**
   * Returns true if the input command should be enabled for the given runtime DesignStage. The command is disabled if it
   * shouldn't be available for the provided DesignStage.
   *
   * @param type the design stage
   * @return true if the input command is available for specific DesignStage
   */
  @Override
  public boolean isAvailable(DesignStage type) {
    // Enabled in every stage except PROJECT_MANAGER; type must be non-null, or equals throws.
    return !type.equals(DesignStage.PROJECT_MANAGER);
  }

  @Override
  protected void run() {
    exportBitstream(project, project.getPrimaryRun());
  }

  /**
   * Asks for a target path and exports the bitstream of the given run to it.
   */
  public void exportBitstream(ProjectManager project, Experiment run) {
    final String[] extensions = {"bit"}; // NON-NLS
    String fullFileName = FileDialogs.selectFileByExtensions(projectView.getWindow(), "Export Bitstream File", extensions, "Bitstream Files", true);
    if (!StringUtils2.isNotEmpty(fullFileName)) {
      // User cancelled
      return;
    }

    // add a '.bit' extension if none was given
    if (!FileUtils3.hasExtension(fullFileName)) {
      // For example, "design" becomes "design.bit". A name that already has an extension, such as
      // "design.txt", is kept unchanged.
      fullFileName = fullFileName + ".bit";

      File file = new File(fullFileName);
      // An existing file that is not writable stops the export with an error; a file that does not
      // exist yet passes.
      if (file.exists() && !FileUtils3.isWritable(file)) {
        String msg = "The file '"
            + FileUtils3.describeFile(file, false)
            + "' is not writable."
            + " Please choose another file.";
        HOptionPane.showTranslated(owner.getWindow(), msg, "File not Writable", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // The success notice is posted to the event thread. Nothing is shown here when the export
    // returns false.
    if (ExpRunCommands.exportBitFile(project, run, fullFileName)) {
      SwingUtilities.invokeLater(() -> {
        HOptionPane.showTranslated(owner.getWindow(),
            "Bitstream Export Successful", "Bitstream Export Successful",
            JOptionPane.INFORMATION_MESSAGE);
      });
    }
  }

  @Override
  public String getHandlerName() {
    return "ExportBitFile";
  }
}
