package ui.views.actions;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaCoreIterator;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.ProgramFpgaDialog;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.calibration.HardwareDashboardView;
import ui.views.messages.MessageDialogBase;

/**
 * Provides a command for launching the program FPGA dialog.
 */
public class LaunchProgramFpgaCmd extends ProjectAwareCommand {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public LaunchProgramFpgaCmd(ProjectDesignWindow sharedFrame) {
    super(sharedFrame);
  }

  /** @return True if the command should be active based on the current state of the application. */
  @Override
  public boolean isAvailable() {
    HwDevice device = DeviceUtils.getDeviceFor(projectView);
    if (device != null) {
      HwTarget target = device.getTarget();
      // Requires an open target and a device that is both programmable and ready to program.
      if (target != null && target.isOpen() && device.isProgrammable() && device.isReadyToProgram()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isVisibleDefault() {
    HwDevice device = DeviceUtils.getDeviceFor(projectView);
    return device != null && device.isProgrammable();
  }

  @Override
  public void run() {
    // Checked again at run time; if the device or target is no longer ready, nothing happens.
    if (!isAvailable()) return;
    HwDevice currentDevice = DeviceUtils.getDeviceFor(projectView);
    // Create the program FPGA dialog and set defaults
    ProgramFpgaDialog programDlg = new ProgramFpgaDialog(projectView, currentDevice);
    programDlg.showCentered();
    // Only a finished dialog starts programming; otherwise not even the current device changes.
    if (programDlg.isFinished()) {
      String demo = programDlg.getBitstreamPath();
      HwDevice selectedDevice = programDlg.getSelectedDevice();
      // The device chosen in the dialog becomes the current device before the task starts.
      DeviceUtils.setCurrentDevice(selectedDevice);
      // Set the path for programming and select the probes file to use, if supplied
      // Replace backslashes with forward slashes in the paths
      String path = demo.replaceAll("\\\\", "/");
      // The variable is reused and now holds the probes path; a null or empty value is left
      // unchanged.
      demo = programDlg.getProbesPath();
      if (StringUtils2.isNotEmpty(demo)) demo = demo.replaceAll("\\\\", "/");
      SrcFile src = programDlg.getSelectedHardwareSource();
      // Launch the program fpga task
      ProgramFpgaTask task = new ProgramFpgaTask(selectedDevice, path, demo, src, programDlg.isEosCheckSelected());
      ProgressDialog progress = new ProgressDialog(frame, task);
      progress.setFailed(true);
      progress.start();
    }
      }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override public String getHandlerName() { return "LaunchProgramFpga"; }

  /** Task to handle Program FPGA operations */
  private class ProgramFpgaTask extends MessageDialogBase {
    /**
     * Constructor for programming with a bit file only
     * @param device  The device to program
     * @param bitFile The path to the bit file
     */
    public ProgramFpgaTask(HwDevice device, String bitFile) {
      this.device = device;
      filePath = bitFile;
      // A null probes name makes doWork clear any probes file.
      fileName = null;
    }
    /**
     * Constructor used from Program FPGA dialog
     * @param device      The device to program
     * @param path        The path to the bit file
     * @param demoPath    The path to the probes file
     * @param src         The selected hardware source, or null
     * @param eosDetected The flag passed on to the programming commands
     */
    public ProgramFpgaTask(HwDevice device, String path, String demoPath, SrcFile src, boolean eosDetected) {
      this.device = device;
      filePath = path;
      fileName = demoPath;
      // absolutePath stays null without a hardware source, which sends doWork down the bit file
      // branch.
      if (src != null) {
        absolutePath = src.getFile().getAbsolutePath();
      }
      verifyAfter = eosDetected;
    }

    @Override public String getTitle() { return CommandId.PROGRAM_FPGA.getDisplayName(true); }
    @Override public String getProgressMessage() { return "Programming the device..."; }
    @Override public boolean isCancellable() { return false; }
    @Override public boolean isBlocking() { return false; }
    @Override public boolean isDismissable() { return true; }

    @Override public void doWork() {
      // A hardware source takes precedence: probes and programming files are cleared so that only
      // the device file is used.
      if (absolutePath != null) {
        // Clear any previous probes and programming files
        if (device.getProbesFile().length() > 0) HwCommands.setProbesFile(device, "");
        if (device.getProgrammingFile().length() > 0) HwCommands.setProgrammingFile(device, "");
        // Set the device file, if not already set, and program device
        if (!device.getHwDeviceFile().equals(absolutePath)) HwCommands.setHwDeviceFile(device, absolutePath);
        HwCommands.programHwDevices(device, verifyAfter);
      } else {
        // Clear any previous device file
        if (device.getHwDeviceFile().length() > 0) HwCommands.setHwDeviceFile(device, "");
        // An empty name clears any previously set probes file.
        HwCommands.setProbesFile(device, StringUtils2.isNotEmpty(fileName) ? fileName : "");
        HwCommands.programFpga(device, filePath, verifyAfter);
      }
      // Both branches refresh the device after programming.
      HwCommands.refreshDevice(device, true);
    }

    /**
     * The handler for when the program FPGA task finishes execution
     */
    @Override public void onFinished(int status) {
      // After a failure, dashboards and ILA monitors are left as they are.
      if (status == TaskStatus.STATUS_FAILED) return;
      refreshBusyDevices(projectView);
    }

    private HwDevice device;
    private String filePath;
    private String fileName;
    private String absolutePath;
    private boolean verifyAfter;
  }

  /**
   * Refreshes the waveforms of every dashboard, then restarts monitoring for ILA cores that are
   * still busy. The top view must provide an unconnected view.
   */
  public static void refreshBusyDevices(final ProjectDesignWindow projectView) {
    // Refresh all dashboards
    UnconnectedHardwareView hsv = projectView.getTopView().getHardwareView();
    for (HardwareDashboardView dashboard : hsv.getDashboardLayout().dashboards()) {
      dashboard.refreshWaveforms();
    }
    // Determine if there are any busy ILA's and if so relaunch the monitors
    ArrayList<String> busyList = new ArrayList<String>();
    for (IlaCoreIterator iter = DeviceUtils.getIlaCores(); iter.hasNext();) {
      IlaCore core = iter.next();
      if (core.isBusy()) {
        busyList.add(core.getName());
      }
    }
    // When no core is busy, nothing is scheduled.
    if (!busyList.isEmpty()) {
      // Launch the monitor of busy ILA's on the event dispatch thread
      SwingUtilities.invokeLater(new Runnable() {
        @Override public void run() { RunTriggerAction.startMonitoring(busyList, hsv, false); }
      });
    }
  }
}
