/*
 * Applies one display name type, fixed at construction, to every DebugProbe in the project data.
 * Run gathers those probes into a ProbeList and hands it to a background task. The task sends the
 * type's id for all of them in one call. Afterwards each probe's node in the probes view is
 * refreshed.
 */
package ui.views.actions;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbe.DisplayNameType;
import ui.data.chipscope.ProbeList;
import ui.bdcmd.HwCommands;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.ProbesView;
import ui.views.messages.MessageDialogBase;

/**
 * Sets the name display type of all probes.
 */
public class SetProbeNameDisplayTypeAction extends ProjectAwareCommand {

  private DisplayNameType displayType;

    public SetProbeNameDisplayTypeAction(ProjectDesignWindow designWindow, DisplayNameType displayType) {
	    super(designWindow);
	    this.displayType = displayType;
	  }

  /**
   * @return  true always since it will be applied to all probes
   */
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public void run() {

    ArrayList<DebugProbe> probesList = new ArrayList<DebugProbe>();
    for (SelectableObject selectedObject : projectView.getProjectDataJ().getAllObjects()) {
      if (selectedObject instanceof DebugProbe) {
        probesList.add((DebugProbe)selectedObject);
      }
    }

    // With no probes found, neither a task nor a progress dialog is started.
    if (probesList.isEmpty()) {
      return;
    }
    ProbeList probes = new ProbeList(probesList);

    SetProbeNameDisplayTypeTask task = new SetProbeNameDisplayTypeTask(probes, displayType);
    new ui.dlg.base.ProgressDialog(frame, task).start();
  }

  /**
   * Returns the name of this command, used to map GUI actions to the command class that implements them.
   */
  @Override
  public String getHandlerName() {
    return "SetProbeNameDisplayType";
  }

  /**
   * Background task that applies the display type to the probes.
   */
  private class SetProbeNameDisplayTypeTask extends MessageDialogBase {

    ProbeList probes;
    private DisplayNameType displayTypeChoice;

    public SetProbeNameDisplayTypeTask(ProbeList probes, DisplayNameType displayTypeChoice) {
      this.probes = probes;
      this.displayTypeChoice = displayTypeChoice;
    }

    @Override
    public String getTaskTitle() {
      return "Set Probe Name Display Type";
    }

    @Override
    public String getTaskMessage() {
      return "Setting probe name display type...";
    }

    @Override
    public void runTask() {
      TclCommandManager.getCurrentStatus().setDeterminate(false);

      // The task checks for an empty list itself, even though run already returns early when no
      // probe was found.
      if (probes != null && probes.size() > 0) {
        // The id from getId is sent, not the enum value, and every probe in the list gets the same
        // type in this single call.
        HwCommands.setProbeDisplayType(probes, displayTypeChoice.getId());
      }
    }

    @Override
    public void onStatusChanged(int od) {
      // On each status change, the probes view is notified about exactly the probes gathered in
      // run; nothing happens if the project view or its probes view is null.
      ProbesView probesView = null;
      if (SetProbeNameDisplayTypeAction.this.projectView != null) {
        probesView = SetProbeNameDisplayTypeAction.this.projectView.getProbesView();
      }
      if (probesView != null) {
        for (DebugProbe probe : probes) {
          probesView.notifyNodeChanged(probe);
        }
      }
    }
  }
} // SetProbeNameDisplayTypeAction
