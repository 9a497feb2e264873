/*
 * Builds the software contexts of a block design through Tcl in Release or Debug mode, optionally
 * cleaning first. run opens BuildSoftwareDialog, where Yes is relabelled Clean and Build and No is
 * relabelled Build; either button starts a progress task that cannot be cancelled. The task starts
 * Tcl sourcing, sets the current design context, may run the clean command, then runs the build
 * with the chosen mode. Its onFinished ends the sourcing.
 */
package ui.views.commands;

import com.google.common.collect.Lists;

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
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.messages.MessageDialogBase;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class BuildSoftwareCommand extends ProjectAwareCommand {

  /**
   * Kept with its BlockDesignView type so that availability checks and the task can reach its
   * block design, project and window.
   */
  private BlockDesignView system;

  public BuildSoftwareCommand(BlockDesignView system) {
    super(system);
    this.system = system;
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return AppEnvironment.isSystemViewMode() && system.getBlockDesign().isGenerated();
  }

  @Override
  public String getHandlerName() {
    return "BuildVsiSoftwareContext";
  }

  @Override
  protected void run() {
    BuildSoftwareDialog dialog = new BuildSoftwareDialog();
    dialog.showCentered();
  }

  public class BuildSoftwareDialog extends StandardDialog2 {

    private ResourceComboBox buildMode;

    public BuildSoftwareDialog() {
      super(system.getWindow(), "Build Software", BaseDialog.OptionType.YES_NO_CANCEL_OPTION);
      init();
      ComponentUtils.setPreferredWidth(this.getContentPane(), ComponentUtils.scaleFloat(500.0F));
    }

    @Override
    protected String getTitleText() {
      return "Specify the system to build software";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));
      // Release comes first in the combo; the selected text is placed in braces in the build
      // command.
      List<String> buildModes = Lists.newArrayList("Release", "Debug");
      buildMode = panel.addComboBox(0, 0, "Build: ", (Resource2) null, buildModes.iterator(), false, false);
      panel.addLabel(0, 1, "Would you like to clean before building software contexts?", true);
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
      super.onYes();
      // The base handling runs first, then the build starts with cleaning.
      startBuildSoftware(true);
    }

    @Override
    protected void onNo() {
      super.onNo();
      startBuildSoftware(false);
    }

    private void startBuildSoftware(final boolean cleanFirst) {
      MessageDialogBase task = new MessageDialogBase() {
        @Override
        public String getTitle() {
          return "Build Software Contexts";
        }

        @Override
        public String getStatusMessage() {
          return "Building Software Contexts...";
        }

        @Override
        public boolean isCancelable() {
          return false;
        }

        @Override
        public void execute() {
          super.execute();
          // Here sourcing starts before the design context is set, the reverse of the order in the
          // HLS build.
          TclCommandManager.getInstance().startSourcing();
          BlockDesignCommands.setCurrentDesignContext(BuildSoftwareCommand.this.system.getProject(),
              BuildSoftwareCommand.this.system.getBlockDesign());
          // The clean command runs before the build in the same sourcing session.
          if (cleanFirst) {
            TclCommandManager.getInstance().evalAndPrint("vsi::clean_projects");
          }
          // For example, with Debug selected the command is "vsi::build_sw_projects {Debug}"; the
          // combo is read when the task runs.
          TclCommandManager.getInstance().evalAndPrint("vsi::build_sw_projects {" + buildMode.getSelectedText() + "}");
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
