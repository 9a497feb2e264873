/*
 * Offers an update of runs after software-only parameter changes. run() starts a repeating
 * ActionTimer, and each tick waits until the GUI and tasks are idle and the Tcl event loop is
 * running before opening the update dialog. The dialog lets the user choose whether to regenerate
 * power/IO reports and the device image, then runs DesignActions.updateSwParamChanges in a
 * progress task. The timer is the shared state: it is stopped and cleared when the project no
 * longer reports a handoff-only stale state, when the task finishes, or when the dialog is
 * cancelled, and a later run() creates a new one.
 */
package ui.views.ipcommands;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class IPParameterUpdateAction extends ProjectAwareCommand {

  /**
   * Holds the polling timer between run() and the stop paths; null means no poll is active, which
   * is how startStatusTimer avoids creating a second timer.
   */
  private ActionTimer statusTimer;

  public IPParameterUpdateAction(ProjectDesignWindow projectView) {
    super(projectView);
  }

  @Override
  public boolean isVisibleDefault() {
    return getProject().isI2Arch();
  }

  @Override
  protected boolean isAvailable() {
    // True only while the hardware handoff is the sole stale output; the timer checks this on each
    // tick and stops itself once it turns false.
    return getProject().isOnlyHwHandoffStale();
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  protected void run() {
    startStatusTimer();
  }

  private void startStatusTimer() {
    // Calls made while a timer already exists do nothing, so at most one timer drives the dialog.
    if (statusTimer == null) {
      statusTimer = new ActionTimer(2000, true, true, "Update Runs with software only parameters") {
        @Override
        public void timerActionPerformed() {
          // don't run the action if task is running
          if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning()) {
            return;
          }
          // don't run the action unless the Tcl event loop is running
          if (!TclCommandManager.getInstance().isTclEventLoopRunning())  {
            return;
          }

          // Availability is checked only after the idle tests pass, so the timer is stopped only
          // when the project is seen in an idle state.
          if (!IPParameterUpdateAction.this.isAvailable()) {
            stopStatusTimer();
            return;
          }

          ParameterUpdateDialog dialog = new ParameterUpdateDialog(getProjectView());
          dialog.pack();
          dialog.showCentered();
        }
      };
    }
  }

  private void stopStatusTimer() {
    statusTimer.stop();
    // Clearing the field lets the next run() build a fresh timer.
    statusTimer = null;
  }

  @Override
  public String getHandlerName() {
    return "IPParameterUpdate";
  }

  private class ParameterUpdateDialog extends StandardDialog2 {

    private static final String TITLE = "IP Parameter Update";
    private CheckBox powerIoReportsBox;
    private CheckBox writeImageBox;

    public ParameterUpdateDialog(ProjectDesignWindow parent) {
      super(parent.getWindow(), TITLE);
      project = parent.getProject();
      init();
      ComponentUtils.setContentWidth(getContentPane(), ComponentUtils.scaleFloat(500.0F));
    }

    @Override
    protected String getTitleText() {
      return "A software only parameter has been updated. In order to make the updated parameters available to " +
              "Vitis, they will have to be re-exported. In addition, the design checkpoints created by the runs " +
              "need to be updated with the new parameters. Implementation runs may be set out-of-date if the " +
              "Device Image needs to be re-generated.";
    }

    /*
     * The "Hardware handoff" checkbox is always shown; the other two are only shown
     * when their outputs are stale.
     */
    @Override
    protected Component createBodyComponent() {
      boolean staleReport = project.isAnySWReportStale();
      boolean staleImage = project.isWdiStale();
      // Row counter: each y++ puts the next check box on the next row, giving rows 0, 1 and 2.
      int y = 0;
      FormPanel paramsPanel = new FormPanel("Options");
      paramsPanel.addCheckBox(0, y++, "Hardware handoff", true,
          PaResourceKey.UpdateRunsWithSoftwareOnlyParams_HARDWARE_HANDOFF, false, true);
      powerIoReportsBox = paramsPanel.addCheckBox(0, y++, "Generate Power/IO Reports", staleReport,
          PaResourceKey.UpdateRunsWithSoftwareOnlyParams_GENERATE_POWER_IO_REPORTS, staleReport, true);
      writeImageBox = paramsPanel.addCheckBox(0, y++, "Write Device Image", staleImage,
          PaResourceKey.UpdateRunsWithSoftwareOnlyParams_WRITE_DEVICE_IMAGE, staleImage, true);

      // Visibility follows the stale flags read above, so a report or image that is up to date is
      // not offered.
      powerIoReportsBox.setVisible(staleReport);
      writeImageBox.setVisible(staleImage);

      return paramsPanel;
    }

    @Override
    protected void initButtons(JPanel parent) {
      super.initButtons(parent);

      okButton.setText("Update ");
      layoutButtons(Arrays.asList(new AbstractButton[]{getDefaultButton2()}));
    }

    @Override
    public void submit() {
      Task parameterUpdateTask = new Task() {
        @Override
        public String getTitle() {
          return TITLE;
        }

        @Override
        public String getProgressMessage() {
          return "Updating software only parameters";
        }

        @Override
        public boolean isCancellable() {
          return false;
        }

        @Override
        public boolean isModal() {
          return false;
        }

        @Override
        public boolean isLongRunning() {
          return false;
        }

        @Override
        public void doWork() {
          // The report and image choices are read from the check boxes only when the task runs, so
          // createBodyComponent must already have built them.
          DesignActions.updateSwParamChanges(project, powerIoReportsBox.isChecked(), writeImageBox.isChecked());
        }

        @Override
        public void onFinished(int status) {
          // Stopping here ends the polling once the update has run, whatever the finishing status,
          // so this timer does not offer the dialog again.
          stopStatusTimer();
        }
      };

      // The progress task is started first and super.submit() completes the dialog afterwards; the
      // task reports itself as non-modal and not cancellable.
      new ProgressDialog(projectView.getWindow(), parameterUpdateTask).start();
      super.submit();
    }

    @Override
    public void cancel() {
      super.cancel();
      // Cancelling also stops polling, so dismissing the dialog declines the update until run() is
      // invoked again.
      stopStatusTimer();
    }
  }
}
