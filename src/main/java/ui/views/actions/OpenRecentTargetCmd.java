/*
 * Builds and shows a popup for reopening recently used hardware targets in the program-and-debug
 * stage. run shows either the bare recent-target items or a full menu with auto-connect, a
 * recent-targets submenu and the target wizard, placed just right of and below the mouse pointer.
 * Each recent item parses its own comma-separated text into hardware URL, server URL, target and
 * server arguments. If no hardware view exists yet, it opens the hardware manager, then opens the
 * target in a progress dialog. The auto-connect and wizard items go through runOnTarget, which
 * also opens the hardware manager first and then runs the chosen command on the unconnected
 * hardware view.
 */
package ui.views.actions;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.ProgressStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.HardwareServerHistory;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;
import ui.views.designs.ProgramDebugView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class OpenRecentTargetCmd extends ProjectAwareCommand {
    /**
     * Chooses in run between the full menu and the plain list of recent targets.
     */
    private final boolean fullMenu;
    
    public OpenRecentTargetCmd(ProjectDesignWindow view, boolean fullMenu) {
        super(view);
        this.fullMenu = fullMenu;
    }
    
    @Override
    protected boolean isAvailable() {
        // Disabled while any application task is running.
        return !AppEnvironment.isTaskRunning();
    }

    @Override
    public boolean isVisibleDefault() {
        return projectView.supportsPrinting();
    }

    @Override
    public boolean isAvailableFor(DesignStage plan) {
        // Offered only for the program-and-debug stage.
        return plan.equals(DesignStage.PROGRAM_DEBUG);
    }

    @Override
    public boolean canRun(DesignStage plan) {
        return (isAvailable());
    }

    @Override
    public String getHandlerName() {
        return "OpenRecentTarget";
    }
    
    @Override
    public void executeFor(Command source, DesignStage plan) {
        if (isExecutable()) {
            ProgressStatus.getInstance().setActive(false);
            execute();
        }
    }
    
    @Override
    protected void run() {
        // Returns without showing any menu when the read-only check fails.
        if (!projectView.checkReadOnlyProject())
            return;
        JPopupMenu popup = new ResourcePopupMenu();
        if (fullMenu) {
            popup = buildFullMenu();
        } else {
            // The short form lists recent targets and the clear entry only, with no auto-connect
            // or wizard entries.
            for (Component c: buildRecentTargetItems(projectView.getMainView())) {
                popup.add(c);
            }
        }
        ComponentUtils.hideRedundantSeparators(popup);
        // The pointer position is in screen coordinates, so it is converted into the host
        // component's space before the popup is placed 10 pixels right of and below it.
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, projectView.getHost2());
        popup.show(projectView.getHost2(), p.x + 10, p.y + 10);
    }
    
    /**
     * Returns an empty list for a null main view or when no history entry is listed; otherwise one
     * item per entry, then a separator and a Clear List item. An entry equal to the current
     * target's name is skipped: with entries A and B and a current target named B, only A is
     * listed.
     */
    public static Collection<Component> buildRecentTargetItems(final MainViewManager mainView) {
        final ArrayList<Component> itemList = new ArrayList<Component>();
        if (mainView == null) return itemList;
        
        ArrayList<String> menuStr = HardwareServerHistory.getRecentHardwareTargets();
        HwTarget curTarget = DeviceUtils.getCurrentTarget();

        for (final String str : menuStr) {
            if (curTarget != null && curTarget.getName().equals(str))
                continue;
            final ResourceMenuItem targetItem = new ResourceMenuItem(str, Icons.HARDWARE_TARGET, (Resource2) null);
            // The full entry text is set as the tooltip of the item and its child components.
            ToolTipUtils.setTipRecursive(targetItem, str);
            targetItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The work is deferred with invokeLater, so it runs after the current menu
                    // event has been handled.
                    SwingUtilities.invokeLater(() -> {
                        final boolean withHwUrl = AppEnvironment.isHwUrlEnabled();
        
                        final String hwURL;
                        final String hsURL;
                        final String target;
                        final ArrayList<String> servArgs = new ArrayList<String>();
                        // The item text is the stored history entry, comma separated, with a
                        // leading hardware URL field only when hardware URLs are enabled. For
                        // example "url,srv,tgt,k1:v1:k2:v2" with URLs enabled gives hwURL url,
                        // hsURL srv, target tgt and server arguments k1 v1 k2 v2. With URLs
                        // disabled, "srv,tgt" gives an empty hwURL and no arguments.
                        String[] tokens = targetItem.getText().split(",");
        
                        hwURL = withHwUrl ? tokens[0] : "";
                        hsURL = withHwUrl ? tokens[1] : tokens[0];
                        target = withHwUrl ? tokens[2] : tokens[1];
                        int index = withHwUrl ? 3 : 2;
                        if (tokens.length > index) {
                            String[] servArgsList = tokens[index].split(":");
                            // Tokens are taken as key and value pairs, and a trailing key without
                            // a value is dropped, so "k1:v1:k2" yields only k1 and v1.
                            for (int i = 0; i < servArgsList.length; ++i) {
                                if (i + 1 == servArgsList.length)
                                    break;
                                // i is advanced here and again by the loop header, so each pass
                                // consumes two tokens.
                                String argStr = servArgsList[i++];
                                String value = servArgsList[i];
                                servArgs.add(argStr);
                                servArgs.add(value);
                            }
                        }
                        
                        ModeView p = mainView.getViewManager().getPlan(DesignStage.PROGRAM_DEBUG);
                        // Without a hardware design, the hardware manager is opened first. The
                        // plan is then looked up again, so the check below sees a design that
                        // the command created.
                        if (!(p instanceof ProgramDebugView) || ((ProgramDebugView)p).getHardwareView() == null) {
                            CommandHandler msrCmd = mainView.getCommand(CommandId.OPEN_HARDWARE_MANAGER);
                            msrCmd.execute();
                            p = mainView.getViewManager().getPlan(DesignStage.PROGRAM_DEBUG);
                        }
                        // If the plan still has no hardware view after the hardware manager ran,
                        // no target is opened.
                        if (p instanceof ProgramDebugView && ((ProgramDebugView)p).getHardwareView() != null) {
                            // If the current view is not the PROGRAM AND DEBUG view, switch
                            if (mainView.getViewManager().getCurrentDesignView() != ((ProgramDebugView)p).getHardwareView()) {
                                mainView.getViewManager().showPlan(DesignStage.PROGRAM_DEBUG);
                            }
        
                            // open the Hardware Target
                            UnconnectedHardwareView.OpenTargetDialog action = new UnconnectedHardwareView.OpenTargetDialog(
                                    hwURL, hsURL, target, servArgs,
                                    mainView.getCurrentDesignView(), 
                                    new UnconnectedHardwareView.CompletionCallback() {
                                        @Override
                                        public void run() {
                                            mainView.showPlan(DesignStage.PROGRAM_DEBUG);
                                            ModeView p = mainView.getPlan(DesignStage.PROGRAM_DEBUG);
                                            if (p != null) {
                                                p.getActiveView().getHardwareView().getTree().reloadTree();
                                            }
        
                                            HwDevice progDev = DeviceUtils.getCurrentDevice();
                                            if (progDev != null) {
                                                mainView.getDesignView().getSelectionModel().select(progDev, this);
                                            }
                                        }
                                    });
                            new ProgressDialog(mainView.getHostComponent(), action).start();
                            return;
                        }
                    });
                }
            });
            
            itemList.add(targetItem);
        }

        // The separator and clear entry are added only when at least one target item was added.
        if (itemList.size() > 0) {
            Descriptions.pendingToolTip = "Clear recent targets";
            JMenuItem clearItem = new ResourceMenuItem("Clear List",
                    PAResource3.OpenRecentTarget_CLEAR_LIST);
            clearItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The popup already built is left as it is; the next call to
                    // buildRecentTargetItems reads the history again.
                    HardwareServerHistory.clearRecentHardwareTargets();
                }
            });
            
            itemList.add(new JPopupMenu.Separator());
            itemList.add(clearItem);
        }
        
        return itemList;
    }
    
    /**
     * The auto-connect item is enabled only when its command exists and is executable. The
     * recent-targets submenu reuses buildRecentTargetItems on the top view, and the wizard item
     * takes its label, resource and tooltip from its command id.
     */
    private JPopupMenu buildFullMenu() {
        JPopupMenu popup = new ResourcePopupMenu();

        // Primary menu item
        JMenuItem targetItem = new ResourceMenuItem(CommandId.AUTO_CONNECT_TARGET);
        CommandHandler cmd = findCommand(CommandId.AUTO_CONNECT_TARGET);
        targetItem.setEnabled(cmd != null && cmd.isExecutable());
        targetItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                runOnTarget(frame.getSplitView(), CommandId.AUTO_CONNECT_TARGET);
            }
        });
        popup.add(targetItem);

        // Secondary dropdown item
        String name = "Recent Targets";
        String defaultToolTip = "Open a recently opened target";
        JMenu selectSubMenu = new ResourceMenu(name, PAResource3.ProgramDebugTab_OPEN_RECENTLY_OPENED_TARGET);
        popup.add(selectSubMenu);
        Collection<Component> items = buildRecentTargetItems(getTopView());
        // An empty recent list leaves the submenu disabled.
        selectSubMenu.setEnabled(items.size() > 0);
        for (Component item: items)
            selectSubMenu.add(item);
        popup.add(selectSubMenu);

        // Wizard item
        ResourceMenuItem wizardItem = new ResourceMenuItem(CommandId.OPEN_TARGET_WIZARD.getLabel(),
            CommandId.OPEN_TARGET_WIZARD.getResource());
        wizardItem.setToolTipText(CommandId.OPEN_TARGET_WIZARD.getToolTip());
        wizardItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                runOnTarget(frame.getSplitView(), CommandId.OPEN_TARGET_WIZARD);
            }
        });
        popup.add(wizardItem);

        return popup;
    }

    /**
     * Does nothing while hardware is busy, or when the hardware manager command is missing, not
     * executable or returns false. Otherwise the next command is looked up later on the event
     * thread and run only if the current design view is then the unconnected hardware view and the
     * command is executable.
     */
    void runOnTarget(final MainViewManager mainView, final CommandId nextCmdId) {
        if (mainView.getHardwareState().isHardwareBusy()) {
            return;
        }
        CommandHandler cmd = mainView.getCommand(CommandId.OPEN_HARDWARE_MANAGER);
        if (cmd != null && cmd.isExecutable()) {
            boolean result = cmd.execute();
            if (result) {
                // The current design view is read in a later event-thread task, not right after
                // execute returns.
                SwingUtilities.invokeLater(() -> {
                    ProjectDesignWindow view = mainView.getCurrentDesignView();
                    if (view != null && view instanceof UnconnectedHardwareView) {
                        CommandHandler auto = view.findCommand(nextCmdId);
                        if (auto != null && auto.isExecutable()) {
                            auto.execute();
                        }
                    }
                });
            }
        }
    }
}
