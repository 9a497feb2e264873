package ui.views.actions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.dlg.probe.dashboard.NewDashboardDialog;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.HardwareView;
import ui.views.calibration.HardwareDashboardView;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.workspace.HardwareViewManager;

/**
 * Provides a command for opening a new hardware dashboard.
 */
public class NewHardwareDashboardCmd extends ProjectAwareCommand {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public NewHardwareDashboardCmd(ProjectDesignWindow sharedFrame) {
    super(sharedFrame);
  }

  /** @return True if the command should be active based on the current state of the application. */
  @Override
  public boolean isAvailable() {
    // Unavailable without a view or project, or when the project is read only.
    if (projectView == null || (project == null) || project.isReadOnly()) return false;
    HardwareView hwView = projectView.getHardwareView();
    // Also requires visibility and a hardware view that exists and is not empty.
    return isVisibleDefault() && hwView != null && !hwView.isEmpty();
  }

  @Override public boolean isVisibleDefault() { return projectView.supportsPrinting(); }

  /** @see ui.views.project.ProjectAwareCommand#run() */
  @Override
  public synchronized void run() {
    NewDashboardDialog dialog = new NewDashboardDialog(projectView);
    dialog.showCentered();
    if (dialog.isFinished()) {
      // The casts require the design panel to be a HardwareViewManager and the project view an
      // UnconnectedHardwareView; anything else throws ClassCastException.
      HardwareDashboardView placeholder = ((HardwareViewManager)projectView.getDesignPanel()).createDashboard(dialog.getName(), dialog.getSelectedPlotKeys());
      HashMap<String, IlaCoreWaveformView> foundKeys = new HashMap<String, IlaCoreWaveformView>();
      for (String key : dialog.getSelectedPlotKeys()) {
        // Each pending waveform window is taken out of the layout; keys without one are skipped.
        IlaCoreWaveformView view = ((UnconnectedHardwareView)projectView).getDashboardLayout().removePendingWindow(key);
        if (view != null) {
          foundKeys.put(key, view);
        }
      }
      if (foundKeys.size() > 0) {
        // Waveforms are attached through invokeLater, so the refreshWaveforms call below does not
        // wait for them.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            for (Map.Entry<String, IlaCoreWaveformView> entry : foundKeys.entrySet()) {
              // The ILA name is the part of the key between the first and the last '/'
              String ilaName = entry.getKey().substring(entry.getKey().indexOf('/')+1, entry.getKey().lastIndexOf('/'));
              placeholder.attachWaveform(entry.getValue(), ilaName);
            }
          }
        });
      }
      placeholder.refreshWaveforms();
      HardwareDashboardView.resetLayoutModified(projectView);
    }
      }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override public String getHandlerName() { return "NewHardwareDashboard"; }
}
