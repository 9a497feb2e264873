/*
 * Hardware export command for projects that are not DSA extensible and have at least one design.
 * run checks for a primary run and a top module, then generateOutputProducts offers to generate
 * stale output products before it opens ExportHardwareDialog2. Generation runs through
 * OutputProductDialog with a completion task that reads the stale files again and opens the export
 * dialog only when none remain. The methods marked deprecated form a separate path ending in
 * ExportHardwareDialog. That path checks for hwh children of block designs, the synthesis top,
 * processors and a bitstream step that is still running.
 */
package ui.views.commands.hardware;

import java.util.List;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.design.DesignFileUtils;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.dlg.project.ExportHardwareDialog;
import ui.dlg.project.ExportHardwareDialog2;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.SetTopModuleCommand;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class ExportHardwareCmdHandler extends ProjectAwareCommand {

  public ExportHardwareCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  public boolean isVisibleDefault() {
    // DSA extensible projects are served by ExportPlatformHardwareCmdHandler, and isAvailable
    // returns the same result as this method.
    if(owner.getProject().isDsaExtensible())
      return false;

    return project.getDesigns().hasAny();
  }

  @Override
  public boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public void run() {
    getProjectView().recordCommand("Export Hardware");

    Experiment experiment = getProject().getPrimaryRun();
    if (experiment == null) {
      HOptionPane.showTranslated(frame,
          "No implementation run was found. " +
              "Try adding one in the Design Runs View.",
          "Cannot Export Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    if (!StringUtils2.isNotEmpty(experiment.getTopModuleName(getProject()))) {
      HOptionPane.showTranslated(frame,
          "No top module was found for Design Run '" + experiment.getName() + "'.",
          "Cannot Export Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    generateOutputProducts();
  }

  @Override
  public String getHandlerName() {
    return "ExportHardware";
  }

  private void generateOutputProducts() {
    // Unlike the base handler, this list comes straight from the project's getStaleFiles.
    List<SrcFile> staleFiles = project.getDesigns().getStaleFiles();
    if (staleFiles.size() > 0) {
      String message = "'" + staleFiles.get(0).getFile().getName() + "' needs generation of output products for export hardware flow.";

      if (staleFiles.size() > 1) {
        message = "There are " + staleFiles.size() + " files that need generation of output products to find processor instances.";
      }

      message += " What would you like to do?";

      // Cancelling or closing the dialog matches neither branch below, so no export dialog opens.
      int action = HOptionPane.showOptions(frame, message, "Generate Output Products", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          new String[]{"Generate Output Products", "Skip Generate", "Cancel"}, "Cancel");

      if (action == JOptionPane.YES_OPTION) {
        Runnable exportHwTask = new Runnable() {
          @Override
          public void run() {
            // Read again after generation; files still stale are reported, by name when there is
            // exactly one file and by count otherwise, e.g. 2 files give "for 2 files".
            List<SrcFile> staleFiles = project.getDesigns().getStaleFiles();
            if (staleFiles.size() > 0) {
              String message = "Failed to generate output products for " + staleFiles.size() + " files.";

              if (staleFiles.size() == 1) {
                message = "Failed to generate output products for '" + staleFiles.get(0).getName() + "'.";
              }

              HOptionPane.showTranslated(frame,
                  message,
                  "Generate Output Products",
                  JOptionPane.WARNING_MESSAGE);
            } else {
              ExportHardwareDialog2 dialog = new ExportHardwareDialog2(projectView);
              dialog.showCentered();
            }
          }
        };

        // Stale IP files outside block designs abort with an exception before any generation
        // starts.
        if (DesignFileUtils.anyMatches(staleFiles, DesignFileUtils.ipFilter())) {
          throw new IllegalStateException("should not contain IP files (outside of BDs)");
        }

        OutputProductDialog outputProductDialog = new OutputProductDialog(projectView, staleFiles, true, false);
        outputProductDialog.setOnFinished(exportHwTask);
        outputProductDialog.submit();
      } else if (action == JOptionPane.NO_OPTION) {
        // Skip opens the export dialog without generating output products.
        ExportHardwareDialog2 dialog = new ExportHardwareDialog2(projectView);
        dialog.showCentered();
      }
    } else {
      ExportHardwareDialog2 dialog = new ExportHardwareDialog2(projectView);
      dialog.showCentered();
    }
  }

  @Deprecated
  private boolean ensureOutputProducts() {
    // no hwh file yet: generate the block design targets
    if (!hasHwhFile()) {
      // Sub-design targets are generated over all source files only when no block design has an
      // hwh child yet; the result is checked again on return.
      List<SrcFile> bdrcFiles = project.getDesigns().getSourceFiles();
      DesignActions.generateSubDesignTargetsAndExport(project, bdrcFiles);
    }

    return hasHwhFile();
  }

  @Deprecated
  private boolean hasHwhFile() {
    List<SrcFile> sourceFiles = project.getDesigns().getSourceFiles();
    for (SrcFile file : sourceFiles) {
      // Only enabled block-design files with a composite extension are inspected, and the "hwh"
      // suffix is matched case-insensitively.
      if (file.hasCompositeExtension() && file.getFileType().isBlockDesign() && file.isEnabled()) {
        for (SrcFile child : file.getCompositeFile().getChildren()) {
          if (child.getName().toLowerCase().endsWith("hwh")) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Checks run in a fixed order and each failure returns early: output products, block designs,
   * the synthesis top, processors when the view is a BlockDesignView, then a running bitstream
   * step.
   */
  @Deprecated
  private void exportHardwareChecked() {
    if (!ensureOutputProducts()) {
      HOptionPane.showTranslated(frame,
          "Export Hardware requires output products for a block design. Generate output products by selecting 'Generate Block Design'.",
          "No Output Products Found",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    } else if (project.getDesigns().getBlockDesigns().isEmpty()) {
      HOptionPane.showTranslated(projectView.getWindow(), "Project does not have block design.", CommandId.EXPORT_HARDWARE.getDisplayName(true), JOptionPane.WARNING_MESSAGE);
      return;
    }
    getProjectView().recordCommand("Export Hardware");

    if (!SetTopModuleCommand.checkSynthesisTop(projectView)) {
      return;
    }

    if (projectView instanceof BlockDesignView) {
      if (!((BlockDesignView) projectView).getBlockDesign().hasProcessors()) {
        HOptionPane.showTranslated(frame,
            "Try adding a processor to your design",
            "No Addressing Masters Found",
            JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    }

    // The question is asked only while bitstream generation runs; No cancels, while Yes or closing
    // the dialog continues without the bit file.
    if (project.getPrimaryRun().isRunning() && project.getPrimaryRun().isBitstreamStage()
        && HOptionPane.showMessageOfType(frame,
            "Bitstream generation is still running. Do you want to export now without the bit file?",
            "Export Hardware for SDK",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
      return;
    }

    new ExportHardwareDialog(projectView).showCentered();
  }
}
