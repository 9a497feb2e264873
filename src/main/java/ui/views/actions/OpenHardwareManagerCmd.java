/*
 * Decides when the Open Hardware Manager command is shown and enabled, and runs it. In lab tools
 * mode it is hidden while the unconnected hardware view is current; otherwise it needs an idle
 * state and no open project. Both run and executeFor lead to openHardwareManager. That method
 * refuses when a program-and-debug plan exists but the read-only check fails or the hardware is
 * busy, and also when the hardware probe check fails. It then either refreshes the targets of an
 * existing program-and-debug plan or opens the hardware through a background progress task, shows
 * that plan, and in lab tools mode adjusts the message view filters.
 */
package ui.views.actions;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageView;

public class OpenHardwareManagerCmd extends ViewCommand {

    public OpenHardwareManagerCmd(PlanAheadTab frame) {
        super(frame);
    }
    
    @Override
    public boolean isAvailable() {
        // Availability follows the visibility state, so the command is enabled whenever it is
        // shown.
        return isVisibleState();
    }

    @Override
    public boolean isVisibleDefault() {
        if (AppEnvironment.isLabToolsMode()) {
            return !(currentView() instanceof UnconnectedHardwareView);
        } else {
            return isNotBusy() && !hasProject();
        }
    }
    
    /*
     * Design view of the current project, or the project view when no project is open.
     */
    private ProjectDesignWindow currentView() {
        AppWindow currentProject = GuiActions.getCurrentProject();
        return currentProject != null ? currentProject.getDesignView() : getProjectView();
    }

    private boolean isNotBusy() {
        ProjectDesignWindow view = currentView();
        ProjectManager pm = (view != null) ? view.getProjectManager() : null;
        // Counts as not busy when there is no view or no project manager; otherwise the main view
        // must be unlocked and the manager neither running nor closing.
        return view == null || pm == null || !(view.getMainView().isLocked() || pm.isRunning() || pm.isClosing());
    }
    
    @Override
    public boolean isAvailableFor(DesignStage stage) {
        // Unlike isAvailable, the stage is ignored here and the busy check is added on top of the
        // visibility state.
        return isNotBusy() && isVisibleState();
    }

    @Override
    public void executeFor(Command source, DesignStage plan) {
        // isExecutable guards this dispatch path, while run calls openHardwareManager without that
        // check.
        if (isExecutable()) {
            openHardwareManager();
        }
    }

    @Override
    public void run() {
        openHardwareManager();
    }
    
    private void openHardwareManager() {
        // The read-only and hardware-busy checks apply only when a program-and-debug plan already
        // exists.
        if (frame.getSplitView().getPlan(DesignStage.PROGRAM_DEBUG) != null) {
            if (!owner.checkReadOnlyProject())
                return;
            if (frame.getSplitView().getHardwareState().isHardwareBusy())
                return;
        }
        // Without hardware probes a message dialog is shown and nothing is opened.
        if (!AppEnvironment.checkHwProbes()) {
            HOptionPane.showMessage(frame, "Labtools feature is not available.", "Labtools", 2);
            return;
        }
        ProjectDesignWindow view = currentView();
        // An existing program-and-debug plan only needs its targets refreshed; otherwise the
        // hardware is opened inside a progress dialog.
        if (view != null && view.getMainView().hasPlanViews(DesignStage.PROGRAM_DEBUG)) {
            DeviceUtils.refreshTargets();
        } else {
            HardwareManagerAction action = new HardwareManagerAction();
            new ProgressDialog(frame, action, true, false).start();
        }
        // The view is looked up again because opening the hardware may have created or replaced it
        // since the first lookup.
        ProjectDesignWindow viewAfter = currentView();
        if (viewAfter != null && viewAfter.getMainView().hasPlanViews(DesignStage.PROGRAM_DEBUG)) {
            viewAfter.getMainView().showPlan(DesignStage.PROGRAM_DEBUG);
            // Lab tools mode: adjust the severity filters of the messages view
            if (AppEnvironment.isLabToolsMode()) {
                MessageView view2 = viewAfter.getMainView().getMessageView();
                if (view2 != null) {
                    view2.applySeverityFilters(true, true, false, false, false, false);
                }
            }
        }
    }
    
    /**
     * Progress-dialog task that opens the hardware for the frame's project state, reported as a
     * background task.
     */
    private class HardwareManagerAction extends MessageDialogBase {
        public HardwareManagerAction() {
            super(frame.getSplitView());
        }
        
        @Override
        public String getTitle() {
            return CommandId.OPEN_HARDWARE_MANAGER.getDisplayName(true);
        }
        
        @Override
        public String getProgressMessage() {
            return "Opening Hardware Manager...";
        }

        @Override
        public void perform() {
            // The base behavior runs before the hardware is opened.
            super.perform();
            HwCommands.openHardware(frame.getProjectState());
            
        }
        
        @Override
        public boolean isBackgroundTask() {
            return true;
        }
    }

    @Override
    public String getHandlerName() {
        return "OpenHardwareManager";
    }

}
