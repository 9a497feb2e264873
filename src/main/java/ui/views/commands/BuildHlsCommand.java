/*
 * Builds the HLS projects of a block design through Tcl after asking whether to clean first. run
 * opens BuildHlsDialog, where Yes is relabelled Clean and Build and No is relabelled Build; either
 * button starts a progress task that cannot be cancelled. The task sets the current design
 * context, starts Tcl sourcing, optionally runs the clean command, then runs the build command
 * with explore arguments read from the dialog. Its onFinished ends the sourcing.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.messages.MessageDialogBase;

public class BuildHlsCommand extends ProjectAwareCommand {

  /**
   * Kept with its BlockDesignView type so that availability checks and the build can reach its
   * block design, project and window.
   */
  private BlockDesignView system;

  public BuildHlsCommand(BlockDesignView system) {
    super(system);
    this.system = system;
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    // Offered only in system view mode once the block design has been generated.
    return AppEnvironment.isSystemViewMode() && system.getBlockDesign().isGenerated();
  }

  @Override
  public String getHandlerName() {
    return "BuildVsiHls";
  }

  @Override
  protected void run() {
    BuildHlsDialog dialog = new BuildHlsDialog();
    dialog.showCentered();
  }

  public class BuildHlsDialog extends StandardDialog2 {

    private CheckBox exploreCheck;
    private ResourceTextField exploreOptions;

    public BuildHlsDialog() {
      // The Yes/No/Cancel option type provides the yes, no and dismiss buttons that initButtons
      // relabels and lays out.
      super(system.getWindow(), "Build HLS", BaseDialog.OptionType.YES_NO_CANCEL_OPTION);
      init();
      ComponentUtils.setPreferredWidth(this.getContentPane(), ComponentUtils.scaleFloat(500.0F));
    }

    @Override
    protected String getTitleText() {
      return "Please specify the system to build HLS project";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));
      exploreCheck = panel.addCheckBox(0, 0, "Explore", true, (Resource2) null, true, false);
      exploreOptions = panel.addTextField(1, 0, "Explore Options: ", "", (Resource2) null, true, true);
      panel.addLabel(0, 1, "Would you like to clean before building HLS projects?", true);
      return panel;
    }

    @Override
    protected void initButtons(JPanel buttonsPanel) {
      super.initButtons(buttonsPanel);

      if (yesButton != null) {
        yesButton.setText("Clean and Build");
      }
      if (noButton != null) {
        noButton.setText("Build");
      }

      // Lays the buttons out in the order Clean and Build, Build, then the dismiss button.
      List<AbstractButton> defaultButtonList = Arrays.asList(yesButton, noButton, getDismissButton());
      layoutButtons(defaultButtonList);
    }

    @Override
    protected void onYes() {
      // The base handling runs first, then the build starts with cleaning.
      super.onYes();
      startBuildHls(true);
    }

    @Override
    protected void onNo() {
      super.onNo();
      startBuildHls(false);
    }

    /**
     * cleanFirst is final so that the anonymous task can read it when it executes later.
     */
    private void startBuildHls(final boolean cleanFirst) {
      MessageDialogBase task = new MessageDialogBase() {
        @Override
        public String getTitle() {
          return "Build HLS";
        }

        @Override
        public String getStatusMessage() {
          return "Building HLS projects...";
        }

        @Override
        public boolean isCancelable() {
          return false;
        }

        @Override
        public void execute() {
          super.execute();
          // The design context is set before sourcing starts, so both Tcl commands act on this
          // view's block design.
          BlockDesignCommands.setCurrentDesignContext(BuildHlsCommand.this.system.getProject(),
              BuildHlsCommand.this.system.getBlockDesign());
          // Sourcing stays open across the clean and build calls and is closed only in onFinished.
          TclCommandManager.getInstance().startSourcing();
          if (cleanFirst) {
            TclCommandManager.getInstance().evalAndPrint("vsi::clean_hls_projects");
          }
          // Builds the Tcl text; for example, with Explore checked and options "-x" it becomes
          // "vsi::build_hls_projects {explore} {-x} ", and with Explore unchecked any options text
          // is ignored.
          String command = "vsi::build_hls_projects ";
          // The checkbox and text field are read when the task executes, not when the button is
          // pressed.
          if (exploreCheck.isSelected()) {
            command += "{explore} ";
            if (StringUtils2.hasText(exploreOptions.getText())) {
              command += "{" + exploreOptions.getText() + "} ";
            }
          }
          TclCommandManager.getInstance().evalAndPrint(command);
        }

        @Override
        public void onFinished(final int resultCode) {
          // Ends the sourcing begun in execute before the base finish handling runs.
          TclCommandManager.getInstance().finishSourcing();
          super.onFinished(resultCode);
        }
      };

      ProgressDialog progressDlg = new ProgressDialog(system.getWindow(), task);
      progressDlg.start();

    }

  }

}
