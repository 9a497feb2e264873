package ui.views.actions;

import java.util.ArrayList;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;

/**
 * Runs the trigger of the selected ILAs immediately.
 */
public class RunTriggerImmediateAction extends RunTriggerAction {

    /**
     * The immediate variant passes isImmediate() true to the run command and to the
     * auto-retrigger.
     */
    public RunTriggerImmediateAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }

    @Override
    boolean isImmediate() {
        return true;
    }

    @Override
    public String getHandlerName() {
        return "RunTriggerImmediate";
    }

    @Override
    protected String getCommandLabel() {
        return CommandId.TRIGGER_IMMEDIATE.getDisplayName(true);
    }

    @Override
    public void run() {
        // Handles only the first selected ILA that is not idle and has no enabled flag. That ILA
        // is stopped with immediate set and then monitored, and the method returns without running
        // any other selected ILA.
        ArrayList<String> names = DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ());
        for (String name : names) {
            String status = DeviceUtils.findCoreByName(name).getStatusText();
            // if selected, check to see if ila is either running or waveReady
            if (!"IDLE".equalsIgnoreCase(status) && !projectView.getHardwareView().isEnabledFlag(name)) {
                ArrayList<String> names2 = new ArrayList<String>();
                names2.add(name);
                // stop the trigger, then monitor the ILA for an immediate retrigger
                RunTriggerAction.stopMonitoringNames(names2);
                CommandHandler handler = projectView.findCommand(CommandId.STOP_TRIGGER);
                if (handler.isExecutable() && handler instanceof StopTriggerAction) {
                    ((StopTriggerAction)handler).setImmediate(true);
                    // Immediate is reset right after execute so later stops by the regular command
                    // are not immediate.
                    handler.execute();
                    ((StopTriggerAction)handler).setImmediate(false);

                    // start waveform monitoring
                    RunTriggerAction.startMonitoring(names2, projectView, true);
                    // If the stop command cannot execute, the loop goes on and may fall through to
                    // the normal run, which skips non-idle ILAs.
                    return;
                }
            }
        }
        // allow method to run directly
        super.run();
    }
}
