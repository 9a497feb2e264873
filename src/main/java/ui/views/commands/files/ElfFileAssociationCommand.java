/*
 * Drives the ELF file association menu command. It stops when checkReadOnlyProject reports false.
 * When the output-product check flag is on, it first looks for source files that still need output
 * products and offers to generate them before the association dialog opens. The paths through run,
 * runOrGenerateTargets and the inner GenerateTargetsDialog all lead to associateElfFiles, which
 * checks that processor instances can be found from the source hierarchy before showing
 * ElfFileAssociationDialog. All checks read shared state from the project's ELF association
 * object; visibility depends on project sources, environment settings, console state and
 * hasProject().
 */
package ui.views.commands.files;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.design.DesignFileUtils;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.BaseDialog;
import ui.dlg.design.ElfFileAssociationDialog;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.CommandId;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.data.netlist.Net;

/**
 * Command for handling Associate Elf file menu item
 */
public class ElfFileAssociationCommand extends ProjectAwareCommand {

  /**
   * Default constructor
   * @param window the owner window
   */
  public ElfFileAssociationCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected void run() {
    // Returns early when checkReadOnlyProject returns false, so nothing below runs for such a
    // project.
    if (!projectView.checkReadOnlyProject()) return;

    // Deferred step handed to runOrGenerateTargets; it re-reads the files needing products and, if
    // any remain, warns and stops instead of opening the association dialog.
    Runnable work = new Runnable() {
      @Override
      public void run() {
        if (!reportGenerationFailures()) return;
        associateElfFiles();
      }
    };
    // With the flag off, the product check and its warning are skipped entirely and the dialog
    // path runs directly.
    if (FeatureFlags.isOutputProductCheckEnabled()) runOrGenerateTargets(work);
    else associateElfFiles();
  }

  /**
   * Reports output products generation failures
   * @return true, if no failures
   */
  private boolean reportGenerationFailures() {
    // Any non-empty list counts as a failure and returns false, so the caller does not open the
    // association dialog.
    ArrayList<SrcFile> failedProducts = project.getElfAssociation().getFilesNeedingProducts();
    if (failedProducts.size() > 0) {
      String title = "Failed to generate output products";
      String msg = "Failed to generate output products for " + failedProducts.size() + " files.";
      // With one file the message names it; otherwise it gives the count, e.g. three files give
      // "Failed to generate output products for 3 files."
      if (failedProducts.size() == 1) msg = "Failed to generate output products for '" +  failedProducts.get(0).getName() + "'.";
      HOptionPane.showTranslated(frame, msg, "Associate Elf FIles", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Shows the dialog to associate ELF files
   */
  private void associateElfFiles() {
    // Both checks below apply only when hasProject() is false; with no processor instances known,
    // the dialog would have nothing to associate, so the user is told to refresh the hierarchy and
    // the method returns.
    if (project.getElfAssociation().getProcessorInstances().size() == 0
        && (!project.hasProject())) {
      String msg = "Source design hierarchy is needed to find processor instances. Please refresh hierarchy from Sources view and try again.";
      HOptionPane.showTranslated(projectView.getWindow(), msg, CommandId.ELF_FILE_ASSOCIATION.getDisplayName(true), JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (project.getElfAssociation().isHierarchyStale()  && (!project.hasProject())) {
      String question = "Source design hierarchy is not up-to-date to find processor instances. You can refresh hierarchy from Sources view. Do you still want to continue without refreshing hierarchy?";
      // Continue is the first option, so its index 0 matches OK_OPTION; Cancel, the default, or
      // closing the prompt returns without showing the dialog.
      if (HOptionPane.showOptions(frame, question, CommandId.ELF_FILE_ASSOCIATION.getDisplayName(true),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          new String[]{"Continue", "Cancel"}, "Cancel")
          != JOptionPane.OK_OPTION) {
        return;
      }       
    }

    // The dialog is built before it is known whether there are sources; hasSources then chooses
    // between showing it and a warning.
    ElfFileAssociationDialog dialog = new ElfFileAssociationDialog(projectView);
    if (dialog.hasSources()) dialog.showDialog();
    else {       
      String msg = "No user accessible processors found for ELF file association.";
      HOptionPane.showTranslated(projectView.getWindow(), msg, CommandId.ELF_FILE_ASSOCIATION.getDisplayName(true), JOptionPane.WARNING_MESSAGE);
    }

    // Disposed on both branches, after showDialog has returned when it was shown.
    dialog.dispose();
  }

  /**
   * Generates output products, if needed, before running the given work to associate ELF files
   * @param work the given work task
   */
  private void runOrGenerateTargets(Runnable work) {
    ArrayList<SrcFile> failedProducts = project.getElfAssociation().getFilesNeedingProducts();
    // A non-empty list opens GenerateTargetsDialog, whose Yes and No handlers carry the flow on;
    // only an empty list runs the work immediately.
    if (failedProducts.size() > 0) {
      new GenerateTargetsDialog("Generate Targets To Associate ELF Files", failedProducts).showDialog();
    }
    else work.run();
  }

  // A dialog to show a list of files that need to run Generate Targets
  class GenerateTargetsDialog extends MessageDialog {
    /**
     * Files listed in the dialog body and passed on to output product generation.
     */
    private ArrayList<SrcFile> products;
    /**
     * Scroll pane wrapping the read-only text area, set in createBodyComponent.
     */
    private JScrollPane  textPane;

    /**
     * Default constructor
     * @param title the dialog title
     * @param products the list of products that need to be generated
     */
    public GenerateTargetsDialog(String title, ArrayList<SrcFile> products) {
      super(ElfFileAssociationCommand.this.frame, 3, BaseDialog.YES_NO_CANCEL_OPTION, title);
      this.products = products;
      init();
    }

    @Override
    protected String getTitleText() { 
      return "To find processor instances, output products for below files must be generated. If you skip generation,"
              + " processor instances may not be populated."; 
    }

    @Override
    protected Component createBodyComponent() {
      // Capacity guesses about 40 characters per file; each file is written through its toString,
      // one per line.
      StringBuilder sb = new StringBuilder(products.size()*40);
      for (SrcFile file : products) {
        sb.append(file + "\n");
      }
      String textAreaName = "Text Area";
      // Line-numbered text area made read-only and scrolled to the top so the list starts at the
      // first file.
      final NumberedTextArea textArea = new NumberedTextArea(true,false, PAResource.ElfFileAssociation_TEXT_AREA);
      textArea.setText(sb.toString());
      textArea.setEditable(false);
      textArea.scrollToTop();
      textPane = new ScrollPane(textArea);
      return textPane;
    }

    @Override
    protected void initButtons(JPanel panel) {
      // Relabels Yes and No for this case and lays out Yes, No and the dismiss button in that
      // order.
      super.initButtons(panel);
      yesButton.setText("Generate Output Products", PAResource.ElfFileAssociation_GENERATE_OUTPUT_PRODUCTS);
      noButton.setText("Skip Generate", PAResource.ElfFileAssociation_SKIP_GENERATE);
      layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[]{yesButton, noButton, getDismissButton()})));
    }

    @Override
    protected void onYes() {
      super.onYes();
      // Mixed block design and IP files are refused with a message; otherwise generation is
      // submitted only when hasDesign() is false. Neither branch goes on to associateElfFiles.
      boolean hasBD = DesignFileUtils.hasFileType(products, DesignFileUtils.blockDesignType());
      boolean hasIP = DesignFileUtils.hasFileType(products, DesignFileUtils.ipType());
      if (hasBD && hasIP) {
        HOptionPane.showTranslated(frame, "Cannot Generate Products for both Block Designs and IP at the same time.", "Associate ELF Files", JOptionPane.INFORMATION_MESSAGE);
      } else if (!project.hasDesign()) {
        new OutputProductDialog(projectView, products, true, false).submit();
      }
    }

    @Override
    protected void onNo() {
      super.onNo();
      // Skipping generation goes straight to the hierarchy checks and dialog, even with products
      // still missing.
      associateElfFiles();
    }
  }

  @Override
  public boolean isVisibleDefault() {
    // Visible only with design sources present, outside hardware-manager-only mode, with embedded
    // flow enabled, the console inactive and hasProject() false.
    return project.hasDesignSources() && !AppEnvironment.isHardwareManagerOnly() && !AppEnvironment.isEmbeddedFlowDisabled()  
            && (!owner.getConsoleFrame().isConsoleActive()) && (!project.hasProject());
  }

  @Override
  protected boolean isAvailable() {
    // Availability follows the current visible state.
    return isVisibleState();
  }

  @Override
  public boolean isAvailable(Net net) {
    // Returns true for every net, including null.
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ElfFileAssociation";
  }
}
