/*
 * Renames one debug probe. The command is offered only when ILA cores exist and exactly one probe
 * is selected. Run takes the first probe in the project data and asks for a name in a dialog. If
 * the dialog finishes, a background task sends that name to the hardware. When the task's status
 * changes, the probes view is told to redraw that probe's node.
 */
package ui.views.actions;

import ui.TclCommandManager;
import ui.data.chipscope.DebugProbe;
import ui.frmwork.CommandId;
import ui.bdcmd.HwCommands;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.ProbesView;

public class SetProbeCustomNameAction extends ProjectAwareCommand {
  /**
   * Constructor.
   * @param designWindow View implementing this command.
   */
  public SetProbeCustomNameAction(ProjectDesignWindow designWindow) {
	    super(designWindow);
	  }

  /**
   * @return  true if ILA cores are found and exactly one probe is selected
   */
  @Override
  public boolean isAvailable() {
    return ui.data.labtools.DeviceUtils.countIlaCores() > 0 && ui.data.labtools.DeviceUtils.countSelectedProbes(projectView) == 1;
  }

  @Override
  public boolean isVisibleDefault() {
    // Visibility follows availability, so the command is hidden, not just disabled, when there are
    // no ILA cores or the selection is not exactly one probe.
    return isAvailable();
  }

  @Override
  public void run() {
    DebugProbe probe = findProbe();
    if (probe != null) {
      ui.dlg.probe.RenameProbeDialog dlg = new ui.dlg.probe.RenameProbeDialog(projectView, probe);
      dlg.showCentered();

      // A dialog closed without finishing starts no task and leaves the probe unchanged.
      if (dlg.isFinished()) {
        SetProbeCustomNameTask task = new SetProbeCustomNameTask(probe, dlg.getCustomName());
        new ui.dlg.base.ProgressDialog(frame, task).start();
      }
    }
  }

  /**
   * Returns the first DebugProbe among the project data's objects, skipping every other object
   * type, or null when there is none.
   */
  public DebugProbe findProbe() {

    for (ui.data.SelectableObject selectedObject : projectView.getProjectDataJ().getAllObjects()) {
      if (selectedObject instanceof DebugProbe) {
        return (DebugProbe)selectedObject;
      }
    }
    return null;
  }

  /**
   * Returns the name of this command, used to map GUI actions to the command class that implements them.
   */
  @Override
  public String getHandlerName() {
    return "SetProbeCustomName";
  }

  protected String getCommandLabel() {
    return CommandId.SET_PROBE_CUSTOM_NAME.getDisplayName(true);
  }

  private class SetProbeCustomNameTask extends ui.views.messages.MessageDialogBase {

    DebugProbe probe;
    String customName;

    public SetProbeCustomNameTask(DebugProbe probe, String customName) {
      this.probe = probe;
      this.customName = customName;

    }

    @Override
    public String getTaskTitle() {
      return CommandId.SET_PROBE_CUSTOM_NAME.getLabel();
    }

    @Override
    public String getTaskMessage() {
      return "Setting probe custom name...";
    }

    @Override
    public void runTask() {
      TclCommandManager.getCurrentStatus().setDeterminate(false);

      if (probe != null) {
        // When the probe already has a custom name, the new value is sent even if it is empty;
        // with no existing name, an empty entry sends nothing.
        if (StringUtils2.isNotEmpty(probe.getCustomName())) { // Replace an existing custom name.
          HwCommands.setProbeCustomName(probe, customName);
        } else if (StringUtils2.isNotEmpty(customName)) { // Set it with new custom name given.
          HwCommands.setProbeCustomName(probe, customName);
        }
      }
    }

    @Override
    public void onStatusChanged(int od) {
      // This runs on every status change, not only on completion, and does nothing when there is
      // no project view or probes view.
      ProbesView probesView = null;
      if (SetProbeCustomNameAction.this.projectView != null) {
        probesView = SetProbeCustomNameAction.this.projectView.getProbesView();
      }
      if (probesView != null) {
      // Update custom name.
        probesView.notifyNodeChanged(probe);
      }
    }
  }

} // SetProbeCustomNameAction
