/*
 * Base command for the hardware export flow. run checks for IPI blocks, a primary run, its top
 * module, and that no more than one block design has a platform name. generateOutputProducts then
 * lets the user generate, skip or cancel output products before exportPlatform opens the export
 * UI. Platform block designs are found by evaluating get_property pfm_name through
 * TclCommandManager for each source file. The optional platformState is passed to
 * HwPlatformExporter for DSA extensible projects.
 */
package ui.views.commands.hardware;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.design.DesignFileUtils;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.project.platformexport.ExportHwPlatformModel;
import ui.dlg.project.platformexport.HwPlatformExporter;
import ui.dlg.project.platformexport.PlatformExportController;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ExportHardwareBaseCmdHandler extends ProjectAwareCommand {

  /**
   * Null when the one-argument constructor is used; exportPlatform is the only method here that
   * reads it.
   */
  protected final ExportHwPlatformModel.PlatformState platformState;

  public ExportHardwareBaseCmdHandler(ProjectDesignWindow designView) {
    this(designView, null);
  }

  public ExportHardwareBaseCmdHandler(ProjectDesignWindow designView,
                                      ExportHwPlatformModel.PlatformState platformState) {
    super(designView);
    this.platformState = platformState;
  }

  @Override
  public boolean isVisibleDefault() {
    // DSA extensible projects are hidden here; ExportPlatformHardwareCmdHandler overrides this
    // check to show itself for them.
    if(owner.getProject() != null && owner.getProject().isDsaExtensible())
      return false;

    // Diskless projects are excluded as well, and isAvailable returns the same result.
    return getProject() != null && !getProject().isDiskless();
  }

  @Override
  public boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public void run() {
    getProjectView().recordCommand("Export Hardware");

    // When hasIpiBlocks returns false, the text collected in reasons becomes the dialog body.
    StringList reasons = new StringList();
    if(!project.hasIpiBlocks(reasons)) {
      HOptionPane.showTranslated(projectView.getWindow(), reasons.toString(),
          "Cannot Export Hardware", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    Experiment experiment = getProject().getPrimaryRun();
    if (experiment == null) {
      HOptionPane.showTranslated(frame,
          "No implementation run was found. " +
              "Try adding one in the Design Runs View.",
          "Cannot Export Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // An empty top module name stops the export before any output product work.
    if (!StringUtils2.isNotEmpty(experiment.getTopModuleName(getProject()))) {
      HOptionPane.showTranslated(frame,
          "No top module was found for Design Run '" + experiment.getName() + "'.",
          "Cannot Export Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    List<String> bdTops = findPlatformBlockDesigns(project);
    // Zero or one platform design passes; with two or more, each key is listed on its own indented
    // line under the header, so two designs give two lines.
    if (bdTops.size() > 1) {
      HOptionPane.showTranslated(frame, "A platform project can contain only one top-level BD with platform settings.\n\n  " + String.join("\n  ", bdTops),
          "Cannot Export Hardware",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    generateOutputProducts();
  }

  private static List<String> findPlatformBlockDesigns(ProjectManager project) {
    List<String> bds = new ArrayList<>();
    List<SrcFile> sourceFiles = project.getDesigns().getSourceFiles();
    for (SrcFile srcFile : sourceFiles) {
      String tclName = srcFile.getFullPath();
      // Braces quote the path in Tcl so spaces in it do not split the argument.
      String tclCmd = String.format("[get_files -all {%s}]", tclName);
      String name = getVivadoProperty("pfm_name", tclCmd);
      // only files with a platform name count
      if (!StringUtils2.isNotEmpty(name)) {
        continue;
      }
      // The list collects getKey2 values, which the message for more than one design prints.
      bds.add(srcFile.getKey2());
    }

    return bds;
  }

  private static String getVivadoProperty(String vivadoProperty, String idContext) {
    String tcl = String.format("get_property %s %s",
        vivadoProperty, idContext);

    // The result is read through getLastResult after evalSilently, so the two calls must stay
    // together and in this order on the shared singleton.
    TclCommandManager.getInstance().evalSilently(tcl);
    return TclCommandManager.getInstance().getLastResult();
  }

  @Override
  public String getHandlerName() {
    return "NewExportHardware";
  }

  /**
   * Checks the prerequisites for exporting hardware.
   */
  private boolean checkExportPrerequisites() {
    Experiment runt = getProject().getPrimaryRun();
    boolean isOpenAble = runt.isLoaded();

    // status is 0 only when the bitstream step is done and the bitstream is not stale; in every
    // other case it is 1.
    int status = ExperimentJobs.getBitgenRunStep(runt).isDone() && !DesignActions.isBitstreamStale(runt) ? 0 : 1;

    // A loaded run with a current bitstream skips the DRC; otherwise runExportHardwareDrc must
    // return an empty message for the check to pass.
    if(isOpenAble && status == 0)
      return true;


    String msg = DesignActions.runExportHardwareDrc();
    if(!msg.isEmpty()) {
      HOptionPane.showTranslated(frame, msg,
          "Cannot Export Hardware", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    return true;
  }

  private void generateOutputProducts() {
    // Stale files come from findFilesNeedingTargetForExport; the completion task below checks
    // again with the project's getStaleFiles.
    List<SrcFile> staleFiles = DesignActions.findFilesNeedingTargetForExport();

    if (staleFiles.size() > 0) {
      // A single file is named in the message; with more than one, the message is replaced by a
      // count, so 3 files give "There are 3 files...".
      String message = "'" + staleFiles.get(0).getFile().getName()
          + "' needs generation of output products for export hardware flow.";

      if (staleFiles.size() > 1) {
        message = "There are " + staleFiles.size() + " files that need generation of output products to find processor instances.";
      }

      message += " What would you like to do?";

      // YES means generate, NO means skip and CANCEL means cancel; Cancel is the default, and
      // cancelling or closing the dialog matches no branch, so nothing happens.
      int action = HOptionPane.showOptions(frame, message, "Generate Output Products", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          new String[]{"Generate Output Products", "Skip Generate", "Cancel"}, "Cancel");

      if (action == JOptionPane.NO_OPTION) {
        // Skipping generation still requires hwHandoffFileExists to return an empty string; any
        // non-empty text is shown as the warning and the export stops.
        String ret = DesignActions.hwHandoffFileExists();
        if(!ret.isEmpty()) {
          HOptionPane.showTranslated(frame, ret,
              "Cannot Export Hardware", JOptionPane.WARNING_MESSAGE);
          return;
        }

        exportPlatform();
      } else if(action == JOptionPane.YES_OPTION) {
        // Runs after OutputProductDialog finishes; any file still stale means generation failed,
        // which is reported, and the export is abandoned.
        Runnable exportHwTask = new Runnable() {
          @Override
          public void run() {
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
              String ret = DesignActions.hwHandoffFileExists();
              if(!ret.isEmpty()) {
                HOptionPane.showTranslated(frame, ret,
                    "Cannot Export Hardware", JOptionPane.WARNING_MESSAGE);
                return;
              }

              exportPlatform();
            }
          }
        };

        // generate only when the stale files are either block designs or IPs, not both
        if (DesignFileUtils.anyMatches(staleFiles, DesignFileUtils.blockDesignFilter()) == DesignFileUtils.anyMatches(staleFiles, DesignFileUtils.ipFilter())) {
          return;
        }

        // Diskless projects also stop here, before the output product dialog opens.
        if (project.isDiskless()) {
          return;
        }

        // exportHwTask is registered before submit so that it runs once generation of the stale
        // files finishes.
        OutputProductDialog outputProductDialog = new OutputProductDialog(projectView, staleFiles, true, false);
        outputProductDialog.setOnFinished(exportHwTask);
        outputProductDialog.submit();

      }
    } else {
      // When nothing is stale, the same handoff check guards the export directly.
      String ret = DesignActions.hwHandoffFileExists();
      if(!ret.isEmpty()) {
        HOptionPane.showTranslated(frame, ret,
            "Cannot Export Hardware", JOptionPane.WARNING_MESSAGE);
        return;
      }

      exportPlatform();
    }
  }

  /**
   * Chooses the exporter by project type: DSA extensible projects get HwPlatformExporter with
   * platformState, all others the PlatformExportController wizard.
   */
  protected void exportPlatform() {
    if(owner.getProject().isDsaExtensible()) {
      HwPlatformExporter exporter = new HwPlatformExporter(projectView, platformState);
      exporter.runExportDialog();
    } else {
      PlatformExportController controller = new PlatformExportController(projectView);
      controller.showWizard();
    }
  }

}
