/*
 * Shows a project summary gadget as a form. In normal mode the rows hold the project's name,
 * location, product family, part, top module, and target and simulator languages, and the part,
 * module and language rows can be buttons that open and focus a settings page. In system view mode
 * the form is built from key/value pairs and contexts parsed from the Tcl result of
 * vsi::project_summary, after a one-second ActionTimer finds no task running. initContent rebuilds
 * the whole form each time and is called from project, event-bus and GUI event handlers, while a
 * FILE_SET_CHANGE instead arms a one-shot Tcl command listener. cleanup removes the listeners,
 * subscriptions, timer and busy predicate set up here.
 */
package ui.views.summary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.Board;
import ui.data.ComponentDisplay;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FormPanel;
import ui.dlg.bitstreamsettings.GeneralPage;
import ui.dlg.bitstreamsettings.SimulationSettingsPage;
import ui.dlg.project.settings.ProjectGeneralPage;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.dlg.project.settings.ProjectSettingsPage;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.project.ProjectSettingsCommand;

/**
 * Listens both as a GUI listener on the project manager and as a Tcl listener on the EventBus, and
 * rebuilds its content on either.
 */
class ProjectSummaryPanel extends TitledGadgetPanel implements GuiEventListener, TclEventListener {
    /**
     * Pending system-view refresh; non-null means one is scheduled, and initContent will not
     * schedule a second.
     */
    private ActionTimer summaryTimer;
    /**
     * When true the form gets separator rows, a shortened location with the full path as tooltip,
     * and no edit button in the title.
     */
    private boolean spacedLayout = false;
    /**
     * Busy predicate handed to AppEnvironment, reporting busy while summaryTimer exists and is
     * running; created at most once per panel.
     */
    private Predicate timerRunningFilter;
    /**
     * One-shot listener, added on FILE_SET_CHANGE and removed by itself on first use or by
     * cleanup.
     */
    private TclCommandManager.TclCommandListener contextListener;

    /**
     * Both constructors let the superclass set up the host first, so registerListeners can reach
     * the project through it.
     */
    ProjectSummaryPanel(ViewType vt, ProjectSummaryView psv) {
        super(vt, psv);
        registerListeners();
    }

    ProjectSummaryPanel(ViewType vt, DashboardView dashView) {
        super(vt, dashView);
        registerListeners();
    }

    private void registerListeners() {
        // No edit button is offered during pin planning or in system view mode; the listener
        // registration below happens in every mode.
        if (!getProject().getProjectManager().isPinPlanning() && !AppEnvironment.isSystemViewMode()) {
            ActionListener l = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // With merged settings the general SETTINGS command is looked up, otherwise
                    // the project settings command; a missing or non-executable command falls back
                    // to openSettings.
                    CommandHandler ch = getProject().findCommand(AppEnvironment.isMergeSettings() ? StandardCommand.SETTINGS : CommandId.PROJECT_SETTINGS);
                    if (ch == null || !ch.isExecutable()) {
                        getProject().openSettings();
                    } else {
                        ch.execute();
                    }
                }
            };
            // spacedLayout still holds its field default here, since only the constructor has run
            // on this instance.
            if (!spacedLayout) {
                String tt = "Edit project settings";
                ToolbarButton editButton = createPlainButton("Edit", PAResource3.ProjectSettingsGadget_EDIT_PROJECT_SETTINGS, l);
                editButton.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 5));
                addTitleButton(editButton);
            }
        }

        ProjectManager project = getProject().getProjectManager();
        // Project manager events arrive in handleGuiEvent, which only reacts to type 275.
        project.addEventListener(this);

        EventBus gm = EventBus.getInstance();

        // Project-scoped Tcl events; each lands in handleTclEvent.
        gm.subscribe(EventType.RUN_MODIFY, project, this);
        // Options changes are subscribed on the active source set only, and handleTclEvent also
        // checks the fileset key against the project's designs.
        gm.subscribe(EventType.FILE_SET_OPTIONS_CHANGE, project.getDesigns().getActiveSourceSet(), this);
        // These two are subscribed with null instead of the project.
        gm.subscribe(EventType.FILE_SET_CHANGE, null, this);
        gm.subscribe(EventType.PROJECT_RENAME, null, this);
        gm.subscribe(EventType.PART_MODIFIED, project, this);
        gm.subscribe(EventType.BOARD_MODIFIED, project, this);
        gm.subscribe(EventType.PROJECT_CHANGE, project, this);

        contextListener = new TclCommandManager.TclCommandListener() {
            @Override
            public void onCommandFinished(String cmd) {
                // Commands finishing while the UI itself is running leave the listener armed, so
                // the rebuild waits for a command from outside the UI.
                if (AppEnvironment.isRunningInUi()) return;
                run();
            }

            @Override
            public void onCommandStarted(String cmd) {

            }

            private void run() {
                // Removing itself first makes the listener fire once per FILE_SET_CHANGE, even if
                // more commands finish before the queued rebuild runs.
                TclCommandManager.getInstance().removeCommandListener(contextListener);
                // The rebuild touches Swing components, so it is queued onto the event dispatch
                // thread.
                SwingUtilities.invokeLater(() -> {
                    initContent();
                    contentScroll.revalidate();
                });
            }

            @Override
            public void onSourcingStarted() {
                run();
            }
        };
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initContent() {
        // Every rebuild starts from an empty scroll area and adds one fresh FormPanel at the end.
        contentScroll.clearRows();
        FormPanel fp = new FormPanel(false);
        fp.setOpaque(false);
        int row = 0;
        // In system view mode the outer form stays empty here and is filled by the timer callback;
        // if a timer is already pending nothing new is scheduled.
        if (AppEnvironment.isSystemViewMode()) {
            if (summaryTimer == null) {
                if (timerRunningFilter == null) {
                    timerRunningFilter = new Predicate() {
                        @Override
                        public boolean test(Object o) {
                            return summaryTimer != null && summaryTimer.isRunning();
                        }
                    };

                    AppEnvironment.addBusyPredicate(timerRunningFilter);
                }
                // A 1000 ms ActionTimer that retries until no task is running, then builds the
                // context summaries once.
                summaryTimer = new ActionTimer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Returning without stopping the timer leaves the refresh pending, and the
                        // busy predicate keeps reporting busy meanwhile.
                        if (AppEnvironment.isTaskRunning()) return;
                        summaryTimer.stop();
                        // Clearing the field lets the next initContent schedule a new timer and
                        // makes the busy predicate report idle.
                        summaryTimer = null;
                        // A null host means the panel has been detached, so the tick only tears
                        // down the timer.
                        if (host == null) return;
                        contentScroll.clearRows();
                        FormPanel fp = new FormPanel(false);
                        fp.setOpaque(false);
                        addContextSummaries(fp);
                        contentScroll.addComponentRow(0, 0, fp, true);

                    }
                }, true, true, "SystemView Project Summary Timer");

            }
        } else {
            // Without a PlanAheadTab host the method returns early, leaving the scroll area
            // cleared and empty.
            PlanAheadTab tab = host != null ? (PlanAheadTab) host.getHost() : null;
            if (tab == null) return;
            // In spaced layout each row is framed by separators placed with ++row, so labels and
            // separators never share a row index.
            if (spacedLayout) addSeparator(fp, row++);
            createTextField(fp, 0, row, "Project name: ", tab.getProjectManager().getName(), true);
            if (spacedLayout) addSeparator(fp, ++row);

            row++;
            String path = tab.getProjectManager().getProjectDirPath();
            // Only in spaced layout a long path keeps its last 25 characters: a 40-character path
            // becomes "..." plus characters 15 to 39, 28 characters in all, with the full path in
            // the tooltip.
            if (spacedLayout && path.length() > 25) {
                path = "..." + path.substring(path.length() - 25);
            }
            ResourceTextField textField = createTextField(fp, 0, row, "Project location: ", path, true);
            if (spacedLayout) addSeparator(fp, ++row);
            if (spacedLayout) textField.setToolTipText(tab.getProjectManager().getProjectDirPath());

            DeviceInfo dev = tab.getProjectManager().getPart();
            DeviceConnectorType family = DeviceConnectorType.find(dev.getFamily());
            // The family row is hidden only when the simple view is on and the device is marked
            // hidden; otherwise the known connector type name is shown, or the architecture's
            // display name when find returns null.
            if (!ComponentDisplay.isSimpleView() || !ComponentDisplay.isHidden(dev)) {
                row++;
                createTextField(fp, 0, row, "Product family: ", family != null ? family.toString() : (dev.getArchitecture().getTargetDisplayName()), true);
                if (spacedLayout) addSeparator(fp, ++row);
            }

            row++;
            Object target = tab.getProjectManager().getTargetDevice();
            String targetDeviceStr;
            // Any target that is not a DeviceInfo is treated as a Board; its text gets the board's
            // part name in parentheses when that part exists and is not hidden in simple view.
            if (target instanceof DeviceInfo)
                targetDeviceStr = ((DeviceInfo) target).getName();
            else {
                // a board target also shows the part it carries
                targetDeviceStr = target.toString();
                DeviceInfo deviceInfo = ((Board) target).getPart();
                if (deviceInfo != null && (!ComponentDisplay.isSimpleView() || !ComponentDisplay.isHidden(deviceInfo))) {
                    targetDeviceStr += " (" + deviceInfo.getName() + ")";
                }

            }

            // Part, top module and target language buttons share this command, swapped for the
            // merged SETTINGS command when settings are merged.
            Command generalCommand = CommandId.GENERAL_SETTINGS;

            if(AppEnvironment.isMergeSettings())
                generalCommand = StandardCommand.SETTINGS;

            fp.addLabel(0, row, "Project part: ", false);
            JComponent c;
            // During pin planning the part is a read-only text field, built into a throwaway
            // FormPanel so that only the field itself is placed in the value column.
            if (tab.getProjectManager().isPinPlanning()) {
                c = createTextField(new FormPanel(), 0, row, "", targetDeviceStr, true);
            } else {
                c = createToolbarButton(targetDeviceStr, generalCommand, createNavigateAction("part"));
            }
            // The post-increment here plus the row++ below advances row by two after the part row.
            fp.addComponentRow(1, row++, wrapCenter(c), true);
            if (spacedLayout) addSeparator(fp, ++row);

            row++;
            String topModule = tab.getProjectManager().getDesigns().getActiveSourceSet().getTopModuleName();
            // An empty or missing top module name is shown as "Not defined".
            if (!StringUtils2.isNotEmpty(topModule)) topModule = "Not defined";
            fp.addLabel(0, row, "Top module name: ", false);
            if (tab.getProjectManager().isPinPlanning()) {
                c = createIconTextLabel(topModule);
            } else {
                c = createToolbarButton(topModule, generalCommand, createNavigateAction("topModule"));
            }
            fp.addComponentRow(1, row, wrapCenter(c), true);
            if (spacedLayout) addSeparator(fp, ++row);

            row++;
            String lang = tab.getProjectManager().getTargetLangName();
            fp.addLabel(0, row, "Target language: ", false);
            if (tab.getProjectManager().isPinPlanning()) {
                c = createIconTextLabel(lang);
            } else {
                c = createToolbarButton(lang, generalCommand, createNavigateAction("targetLanguage"));
            }
            fp.addComponentRow(1, row, wrapCenter(c), true);
            if (spacedLayout) addSeparator(fp, ++row);

            // Simulator language uses its own command, again replaced by SETTINGS when settings
            // are merged.
            Command g = CommandId.SIMULATION_SETTINGS;

            if(AppEnvironment.isMergeSettings())
            {
                g = StandardCommand.SETTINGS;
            }

            row++;
            String compLang = tab.getProjectManager().getSimulatorLangName();
            fp.addLabel(0, row, "Simulator language: ", false);
            if (tab.getProjectManager().isPinPlanning()) {
                c = createIconTextLabel(compLang);
            } else {
                // After the button's command, this action applies the simulation page of whichever
                // settings dialog is visible; if none is visible nothing more happens.
                c = createToolbarButton(compLang, g, new TitledGadgetPanel.Action2() {
                    @Override
                    public void run() {
                        if(AppEnvironment.isMergeSettings()) {
                            VivadoSettingsCommand vivadoSettingsCommand = (VivadoSettingsCommand) getProject().getConsoleFrame().findCommand(StandardCommand.SETTINGS);
                            SettingsDialog settingsDialog = vivadoSettingsCommand.getSettingsDialog(false);
                            if (settingsDialog != null && settingsDialog.isVisible()) {
                                SimulationSettingsPage simSettings = (SimulationSettingsPage) settingsDialog.findProjectPageByName("Simulation");
                                settingsDialog.showPage(simSettings);
                                // Applying is queued after the page switch so it runs once the
                                // dialog has processed showPage.
                                SwingUtilities.invokeLater(() -> {
                                    simSettings.applySimulation();
                                });
                            }
                        } else {
                            // Unmerged settings look the command up on the main frame, not on the
                            // console frame.
                            ProjectSettingsCommand settingsCommand =
                                    (ProjectSettingsCommand) getProject().getConsoleFrame().getMainFrame().findCommand(CommandId.SIMULATION_SETTINGS);
                            ProjectSettingsDialog projectSettingsDialog = settingsCommand.getSettingsDialog();
                            if (projectSettingsDialog != null && projectSettingsDialog.isVisible()) {
                                ProjectSettingsPage page = (ProjectSettingsPage) projectSettingsDialog.findPage("Simulation");
                                SwingUtilities.invokeLater(() -> {
                                    page.applySettings();
                                });
                            }
                        }
                    }
                });
            }
            fp.addComponentRow(1, row, wrapCenter(c), true);
            if (spacedLayout) addSeparator(fp, ++row);
        }
        // In system view mode this adds the still-empty form; the timer later replaces it.
        contentScroll.addComponentRow(0, 0, fp, true);
    }

    /**
     * Fills fp with a key/value form at row 0 and, when present, a titled Contexts form at row 1,
     * both parsed from the Tcl result.
     */
    private void addContextSummaries(FormPanel fp) {
        TclCommandManager tcl = TclCommandManager.getInstance();
        String s = "vsi::project_summary";
        // The summary command works on the current project, so this panel's project is made
        // current before evaluating it.
        ProjectCommands.makeCurrentProject(((PlanAheadTab) host.getHost()).getProjectManager());
        // A nonzero result code adds nothing, leaving fp empty.
        int err = tcl.evalSilently(s);
        if (err != 0) return;
        String res = tcl.getLastResult();
        // A result without the word Contexts is ignored entirely.
        if (StringUtils2.isNotEmpty(res) && res.contains("Contexts")) {
            // key/value pairs listed before the "Contexts" section
            String summary = res.substring(0, res.indexOf("Contexts"));
            FormPanel tmpFp = new FormPanel(false);
            tmpFp.setOpaque(false);
            // isKey says which buffer receives characters, iB is the brace depth and li the next
            // form row.
            boolean isKey = true;
            int li = 0;
            int iB = 0;
            StringBuilder key = new StringBuilder();
            StringBuilder value = new StringBuilder();
            // Tcl-list style parse: a top-level space or the closing brace of a braced word ends a
            // word, and words alternate key then value. For example "name p1 {Top Module} {my top}
            // " yields the rows name=p1 and Top Module=my top.
            for (int i = 0; i < summary.length(); i++) {
                char c = summary.charAt(i);
                if (c == '}') {
                    // Only the brace that returns to depth 0 ends a word; inner closing braces are
                    // dropped while their text is kept.
                    if (--iB == 0) {
                        if (isKey) {
                            isKey = false;
                        } else {
                            createTextField(tmpFp, 0, li++, key.toString(), value.toString(), true);
                            key = new StringBuilder();
                            value = new StringBuilder();
                            isKey = true;
                        }
                    }
                } else if (c == '{') {
                    iB++;
                } else if (c == ' ') {
                    char prevChar = i > 0 ? summary.charAt(i - 1) : ' ';
                    // A space after a closing brace or another space is skipped, so a run of
                    // separators counts as one.
                    if (prevChar == '}' || prevChar == ' ') continue;
                    // Inside braces a space belongs to the current word.
                    if (iB > 0) {
                        if (isKey) {
                            key.append(c);
                        } else {
                            value.append(c);
                        }
                    } else {
                        if (isKey) {
                            isKey = false;
                        } else {
                            createTextField(tmpFp, 0, li++, key.toString(), value.toString(), true);
                            key = new StringBuilder();
                            value = new StringBuilder();
                            isKey = true;
                        }
                    }
                } else {
                    if (isKey)
                        key.append(c);
                    else
                        value.append(c);
                }
            }
            fp.addComponentRow(0, 0, tmpFp, true);
            // Everything from the word Contexts onward; the outer braces are stripped next,
            // keeping the text between the first '{' and the last '}'.
            String contexts = res.substring(res.indexOf("Contexts"));
            if (contexts.contains("{") && contexts.contains("}")) {
                // each braced group is one context, shown as its own block
                contexts = contexts.substring(contexts.indexOf("{") + 1, contexts.lastIndexOf("}"));
                tmpFp = new FormPanel("Contexts");
                tmpFp.setOpaque(false);
                li = 0;
                iB = 0;
                isKey = true;
                key = new StringBuilder();
                value = new StringBuilder();
                for (int i = 0; i < contexts.length(); i++) {
                    char c = contexts.charAt(i);
                    // Between contexts, everything up to the next opening brace is skipped, and
                    // that brace opens depth 1.
                    if (iB == 0) {
                        if (c == '{')
                            iB++;
                        continue;
                    }
                    if (iB > 0) {
                        if (c == '}') {
                            // Closing a context emits its last pair and a horizontal separator;
                            // for "{a 1 b 2} {c 3}" the rows are a=1, b=2, separator, c=3,
                            // separator.
                            if (--iB == 0) {
                                createTextField(tmpFp, 0, li++, key.toString(), value.toString(), false);
                                tmpFp.addComponentRow(0, li++, new JSeparator(SwingConstants.HORIZONTAL), true);
                                key = new StringBuilder();
                                value = new StringBuilder();
                                isKey = true;
                            } else {
                                // A nested braced word closing at depth 1 ends a key or value, the
                                // same way as at the top level of the first loop.
                                if (isKey) {
                                    isKey = false;
                                } else {
                                    createTextField(tmpFp, 0, li++, key.toString(), value.toString(), false);
                                    key = new StringBuilder();
                                    value = new StringBuilder();
                                    isKey = true;
                                }
                            }
                            continue;
                        }
                        if (c == '{') {
                            iB++;
                        } else if (c == ' ') {
                            char prevChar = i > 0 ? contexts.charAt(i - 1) : ' ';
                            if (prevChar == '}' || prevChar == ' ') continue;
                            // Depth 1 is the context's own list, so there a space separates words;
                            // deeper spaces are part of a braced word.
                            if (iB > 1) {
                                if (isKey) {
                                    key.append(c);
                                } else {
                                    value.append(c);
                                }
                            } else {
                                if (isKey) {
                                    isKey = false;
                                } else {
                                    createTextField(tmpFp, 0, li++, key.toString(), value.toString(), false);
                                    key = new StringBuilder();
                                    value = new StringBuilder();
                                    isKey = true;
                                }
                            }

                        } else {
                            if (isKey) {
                                key.append(c);
                            } else {
                                value.append(c);
                            }
                        }
                    }
                }
                // Contexts go to row 1, under the key/value form at row 0.
                fp.addComponentRow(0, 1, tmpFp, false);
            }
        }
    }

    /**
     * The item strings "part", "topModule" and "targetLanguage" pick which field gets focus; any
     * other string switches pages without focusing.
     */
    private Action2 createNavigateAction(final String item) {
        return new Action2() {
            @Override
            public void run() {


                // Merged settings go through the console frame's SETTINGS command and its General
                // project page, which is shown before focusing.
                if(AppEnvironment.isMergeSettings())
                {
                    VivadoSettingsCommand vivadoSettingsCommand =
                            (VivadoSettingsCommand) getProject().getConsoleFrame().findCommand(StandardCommand.SETTINGS);

                    SettingsDialog settingsDialog = vivadoSettingsCommand.getSettingsDialog(false);
                    // Only an already visible dialog is navigated; otherwise the action does
                    // nothing.
                    if (settingsDialog != null && settingsDialog.isVisible()) {
                        GeneralPage generalSettings = (GeneralPage) settingsDialog.findProjectPageByName("General");
                        settingsDialog.showPage(generalSettings);
                        // Focus is requested in a later event so it happens after the page switch
                        // has been handled.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (item.equals("part")) {
                                    generalSettings.focusDevice();
                                } else if (item.equals("topModule")) {
                                    generalSettings.focusRtlOptions();
                                }else if (item.equals("targetLanguage")) {
                                    generalSettings.focusTargetLanguage();
                                }
                            }
                        });
                    }
                } else {


                    // The unmerged dialog's General page is looked up but not shown with showPage
                    // before its field is focused.
                    ProjectSettingsCommand settingsCommand =
                            (ProjectSettingsCommand) getProject().getConsoleFrame().getMainFrame().findCommand(CommandId.GENERAL_SETTINGS);
                    ProjectSettingsDialog projectSettingsDialog = settingsCommand.getSettingsDialog();
                    if (projectSettingsDialog != null && projectSettingsDialog.isVisible()) {
                        ProjectGeneralPage generalPage = (ProjectGeneralPage) projectSettingsDialog.findPage("General");
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (item.equals("part")) {
                                    generalPage.focusDevice();
                                } else if (item.equals("topModule")) {
                                    // In this dialog the top module item focuses the hardware
                                    // field rather than RTL options.
                                    generalPage.focusHardware();
                                } else if (item.equals("targetLanguage")) {
                                    generalPage.focusLanguage();
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    // GUI EVENT
    @Override
    public void handleGuiEvent(GuiEvent e) {
        // Only event type 275 rebuilds the form; all other project manager events are ignored.
        switch (e.getType()) {
            case 275:
                initContent();
                contentScroll.revalidate();
                break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent e) {
        EventType type = (EventType) e.getType();
        switch (type) {
            case FILE_SET_OPTIONS_CHANGE:
                // Options changes for a fileset not found in the project's designs are dropped;
                // found ones fall through to the rebuild below.
                if (((PlanAheadTab) host.getHost()).getProjectManager().getDesigns().findFileSet(new FileSet(e.getKey())) == null)
                    break; //not one of the filesets we care about
            case RUN_MODIFY:
            case PROJECT_RENAME:
            case PART_MODIFIED:
            case BOARD_MODIFIED:
            case PROJECT_CHANGE:
                initContent();
                contentScroll.revalidate();
                break;
            // A fileset change does not rebuild at once; it arms contextListener so the rebuild
            // runs after the next outside Tcl command finishes or sourcing starts.
            case FILE_SET_CHANGE:
                // After cleanup contextListener is null, so late events cannot re-arm it.
                if (contextListener != null) {
                    TclCommandManager.getInstance().addCommandListener(contextListener);
                }
                break;
        }
    }

    //CLEANUP
    @Override
    public void cleanup() {
        // Listener, timer and predicate are released before the event unsubscriptions and the
        // superclass cleanup.
        if (contextListener != null) {
            TclCommandManager.getInstance().removeCommandListener(contextListener);
        }
        contextListener = null;
        // Stopping the timer keeps a pending tick from rebuilding a panel that is being disposed.
        if (summaryTimer != null) {
            summaryTimer.stop();
        }
        // The predicate is removed before the field is nulled, so AppEnvironment stops counting
        // this panel as busy.
        AppEnvironment.removeBusyPredicate(timerRunningFilter);
        timerRunningFilter = null;
        summaryTimer = null;
        ((PlanAheadTab) host.getHost()).getProjectManager().removeEventListener(this);
        EventBus.getInstance().unsubscribe(this);
        // Superclass cleanup runs last, after this panel no longer reaches the host.
        super.cleanup();
    }

}
