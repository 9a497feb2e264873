/*
 * Shows the project's run status in a panel: while a run, or a run that follows it, is active, it
 * switches to a progress card with a cancel button. Otherwise it shows a label coloured by the
 * failed or stale state, plus a details action when the state is stale. setProject wires
 * everything: it tears down the previous project through cleanup, takes the state object from the
 * run manager, rebuilds the layout, registers for registry, project and bus events, and starts a
 * timer that calls refreshState. refreshState rebuilds per-run process info on each call and then
 * picks showState or showLabelState, which subclasses override together with buildLayout.
 */
package ui.views.statemonitor;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.process.ProcessInfo;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageOptionDialog;
import ui.dlg.report2.ResetToPreviousStepTask;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.project.ProjectState;
import ui.project.ProjectState.StateKey;
import ui.resources.help.Descriptions;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.StaleDetailsView;

/**
 * Component that reports the progress of running flows to the user. When nothing is running,
 * shows the state of the flow instead.
 */
public class StateMonitor
    implements Task.DialogListener, GuiEventListener, TclEventListener {

    /**
     * Window that supplies the project, split view, design view, menus and detached flag used
     * throughout.
     */
    private AppWindow host;

    protected JPanel container;

    protected ProjectManager project;

    /**
     * Polling timer created per project in setProject with a 3000 ms period; stopTimer unregisters
     * it from the current project.
     */
    private ActionTimer stateTimer;

    /**
     * Status object taken from the run manager in setProject and nulled by cleanup; buildLayout
     * and every refresh read it, so it must be set before either runs.
     */
    protected ProjectState projectState;

    protected StyledLabel stateLabel;

    private JPanel cardPanel;

    private StateProgressPanel progressPanel;

    /**
     * Holds the stale details action built by addProcessEntries; refreshState shows it only when
     * the state is stale and no progress is displayed.
     */
    protected BannerPanel2 stateButtons = new BannerPanel2();

    /**
     * Snapshot recorded by whichever of showState or showLabelState ran last; reset to null when a
     * new project is set.
     */
    protected StateKey lastState = null;

    /**
     * Per-run process info from the refresh that last rebuilt the stale buttons; null whenever the
     * state is not stale, which forces a rebuild the next time it becomes stale.
     */
    private HashMap<Experiment, ProcessInfo> lastStates;

    /**
     * Details view made by the latest addProcessEntries call; setProject re-points it at the
     * host's split view and cleanup drops it.
     */
    private StaleDetailsView processList;

    public StateMonitor(AppWindow host) {
        init(host);
    }

    /**
     * Called from the constructor, so in a subclass it runs, together with the overridden
     * buildLayout, before the subclass constructor body. The container must exist before
     * setProject, because buildLayout fills it and updateVisibility toggles it.
     */
    protected void init(AppWindow host) {
        this.host = host;

        container = new JPanel();
        container.setOpaque(false);

        setProject(host.getProjectState());

        updateVisibility();
    }

    public void addTo(JPanel tabsPanel, String panelID) {
        tabsPanel.add(container, panelID);
    }

    /**
     * Replaces all children of the container each time setProject receives a non-null project;
     * with a null project it only clears the container. The two cards are keyed by the label's and
     * the progress panel's component names, which showState and showLabelState pass to
     * CardLayout.show, so those names and the card keys must stay equal.
     */
    protected void buildLayout() {
        container.removeAll();

        if (project != null) {
            container.setLayout(new BorderLayout());

            FormPanel lbar = new FormPanel(false, ComponentUtils.createZeroInsets());
            {
                lbar.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 0, 0, 2));

                lbar.setOpaque(false);
            }

            int rowIndex = 0;

            cardPanel = new JPanel();
            {
                cardPanel.setOpaque(false);
                cardPanel.setLayout(new CardLayout());
            }

            JPanel bar1 = new JPanel();
            {
                bar1.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 0, 5));

                bar1.setLayout(new BorderLayout(0, 0));
                bar1.setOpaque(false);
            }

            // Reads projectState, so projectState must already be assigned, as setProject does
            // before calling this method.
            String text = projectState.getStatusText();

            stateLabel = new StyledLabel(text);
            stateLabel.setName("state_label");
            {
                stateLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 1, 0, 1));

                stateLabel.setOpaque(false);

                stateLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
                stateLabel.setVerticalAlignment(SwingConstants.BOTTOM);
                stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);

                Font f = stateLabel.getFont().deriveFont(Font.BOLD);

                stateLabel.setFont(f);

                bar1.add(stateLabel, BorderLayout.CENTER);
                bar1.add(stateButtons, BorderLayout.EAST);
            }

            // The card key is the label's name, "state_label"; showLabelState selects the card by
            // the same name.
            cardPanel.add(bar1, stateLabel.getName());

            progressPanel = new StateProgressPanel();
            progressPanel.setName("state_progress");

            cardPanel.add(progressPanel, progressPanel.getName());

            lbar.addComponentRow(rowIndex, 0, cardPanel, true);

            container.add(lbar, BorderLayout.WEST);
        }
    }

    /**
     * cleanup runs while this.project still holds the old project, because stopTimer unregisters
     * the timer from it and the listeners are removed from it; assigning first would unregister
     * from the new project instead. Passing null leaves the monitor hidden by updateVisibility,
     * and refreshState returns at once.
     */
    public void setProject(ProjectManager project) {
        if (processList != null) {
            processList.setProjectContext(host.getSplitView());
        }

        if (this.project != null) {
            cleanup();
        }

        this.project = project;

        if (project != null) {
            projectState = project.getRunMgr().getState();
            // Clears the snapshot so nothing from the previous project carries over.
            lastState = null;

            buildLayout();

            ExperimentRegistry.getInstance().addListener(project, this);

            project.addEventListener(this);

            EventBus.getInstance().subscribe(EventType.PROJ_DESIGN_MODE_SET, this.project, this);
            EventBus.getInstance().subscribe(EventType.RUN_LAUNCH, this.project, this);
            EventBus.getInstance().subscribe(EventType.RUN_CURRENT, this.project, this);

            // Each tick calls refreshState, so the display is rebuilt from the runs every 3000 ms
            // as well as on the explicit calls from setProject and updateVisibility.
            stateTimer = new ActionTimer(3000, true, "StateMonitor Timer") {
                @Override
                public void timerActionPerformed() {
                    refreshState();
                }
            };
            {
                this.project.registerTimer(stateTimer);
            }
        }

        updateVisibility();

        refreshState();
    }

    @Override
    public void onFinished(int state) {
        host.refreshMenus();
    }

    /**
     * The null test on project comes first, so the later calls on project never see null.
     * refreshState runs only on the path that makes the container visible.
     */
    public void updateVisibility() {
        if (project == null || (project != null && project.isPinPlanning())
            || project.isScratchIoPlannerDesign() || host.isDetached()) {
            container.setVisible(false);
            return;
        }

        container.setVisible(true);

        refreshState();
    }

    /**
     * Returns the progress panel's button, so it depends on the base buildLayout having created
     * progressPanel.
     */
    public ResourceJButton getCancelButton() {
        return progressPanel.cancelButton;
    }

    /**
     * Progress wins when the status text starts with "Running", or failing that when the primary
     * run is running or has a next run from the run manager. The secondary is consulted only when
     * there is no primary, and there a finished secondary also counts. Example: if the primary is
     * present but idle and getNextRun returns null, showProgress stays false even while a
     * secondary run is running.
     */
    private void refreshState() {
        if (project == null) {
            return;
        }

        Experiment primary = project.getPrimaryRun();
        Experiment secondary = project.getSecondaryRun();
        ArrayList<Experiment> runs = project.getRunMgr().getRuns();
        HashMap<Experiment, ProcessInfo> processes = new HashMap<Experiment, ProcessInfo>();

        for (Experiment r : runs) {
            // Filled fresh on each call, so statesChanged can compare it with the map kept from an
            // earlier call.
            ProcessInfo pi = new ProcessInfo();

            r.getStatus().fill(pi);

            processes.put(r, pi);
        }

        String statusText = projectState.getStatusText();

        boolean showProgress = false;

        showProgress = statusText.startsWith("Running");

        // Without a running status text, check the runs themselves
        if (!showProgress) {
            Experiment running = null;

            if (primary != null) {

                // If primary run is running
                if (primary.isRunning()) {
                    running = primary;
                }

                // If there is a dependent run running then treat it as running
                if (running == null) {
                    running = primary.getNextRun(project.getRunMgr());
                }

            }
            else
            // If we have secondary runs
            if (secondary != null) {

                // Secondary run is running or finished
                if (secondary.isRunning() || secondary.isFinished()) {
                    running = secondary;
                }

                // If there is a dependent run running then treat it as running
                if (running == null) {
                    running = secondary.getNextRun(project.getRunMgr());
                }

            }

            showProgress = running != null;
        }

        if (showProgress) {
            // The cancel action keeps the runs seen in this refresh, not those current when the
            // button is clicked.
            final Experiment finalPrimary = primary;
            final Experiment finalSecondary = secondary;

            // pctDone 0 and indeterminate false are fixed on this path, and the action is always
            // cancellable.
            showState(statusText, 0, false, true, new Runnable() {
                @Override
                public void run() {
                    // Cannot cancel while a background task is active.
                    if (host.getSplitView().hasBackgroundTask()) {
                        return;
                    }

                    // A running primary goes to cancelImplementation. Everything else asks
                    // confirmCancel, whose wording says synthesis when the secondary is running or
                    // finished and Out-of-Context otherwise, and proceeds only on index 0, the
                    // Cancel Process option.
                    if (finalPrimary != null && finalPrimary.isRunning()) {
                        cancelImplementation();
                    }
                    else {
                        ArrayList<Experiment> resetRuns = null;

                        if (confirmCancel(finalSecondary != null
                            && (finalSecondary.isRunning() || finalSecondary.isFinished())) == 0) {

                            // The primary supplies the runs to reset when it exists, otherwise the
                            // secondary; with neither, resetRuns stays null and no dialog opens.
                            if (finalPrimary != null) {
                                resetRuns = finalPrimary.getResetRuns(project.getRunMgr());
                            }
                            else if (finalSecondary != null) {
                                resetRuns = finalSecondary.getResetRuns(project.getRunMgr());
                            }

                            if (resetRuns != null) {
                                RunDeleteTask.showDialog(host.getTopLevelAncestor(), project, resetRuns,
                                    true, null);
                            }
                        }
                    }
                }
            });
        }
        else {
            showLabelState();

            // When the state is not stale, the details button is hidden and the saved map dropped,
            // so the next stale refresh rebuilds the buttons.
            if (!projectState.isStale()) {
                stateButtons.setVisible(false);

                lastStates = null;

                return;
            }

            boolean changed = false;

            // The buttons are rebuilt only on the first stale refresh or when any run's process
            // info differs, so the banner is not recreated on every timer tick while nothing
            // changes.
            if (lastStates != null && lastStates.size() > 0) {
                changed = statesChanged(processes);
            }

            if (lastStates == null || changed) {
                lastStates = processes;

                ArrayList<ActionItem> items = new ArrayList<ActionItem>();

                addProcessEntries(items, processes);

                stateButtons.setItems(items);
            }

            stateButtons.setVisible(true);
        }
    }

    /**
     * Compares processes with lastStates, which the caller ensures is non-null. A size mismatch
     * counts as a change; otherwise each old key is looked up in the new map, a key present on
     * only one side is a change, and differsFrom decides the rest. Example: two runs before and
     * after with one differsFrom true returns true, and equal maps return false.
     */
    private boolean statesChanged(HashMap<Experiment, ProcessInfo> processes) {
        if (processes == null) {
            return true;
        }

        if (lastStates.size() != processes.size()) {
            return true;
        }

        Set<Map.Entry<Experiment, ProcessInfo>> entries = lastStates.entrySet();

        if (entries.isEmpty()) {
            return false;
        }

        for (Map.Entry<Experiment, ProcessInfo> be : entries) {
            Experiment key = be.getKey();

            ProcessInfo oldpi = lastStates.get(key);
            ProcessInfo newpi = processes.get(key);

            if (oldpi == null && newpi == null) {
                continue;
            }

            if (oldpi == null && newpi != null || oldpi != null && newpi == null) {
                return true;
            }

            if (lastStates.get(key).differsFrom(processes.get(key))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Relies on buildLayout having created progressPanel and cardPanel. The progress card is
     * chosen by the panel's name "state_progress".
     */
    protected void showState(String statusText, int pctDone, boolean indeterminate,
        boolean cancellable, Runnable action) {

        progressPanel.show2(statusText, pctDone, indeterminate, cancellable, action);

        CardLayout cl = (CardLayout) cardPanel.getLayout();

        cl.show(cardPanel, progressPanel.getName());

        lastState = projectState.snapshot();
    }

    /**
     * The foreground is the label's current colour unless the snapshot reports failure, which
     * takes precedence, or staleness. Example: with failed and stale both true, the text gets the
     * error colour.
     */
    protected void showLabelState() {
        StateKey st = projectState.snapshot();

        String text = st.statusText;

        if (!text.equals(stateLabel.getText())) {
            stateLabel.setText(text);
        }

        Color fg = stateLabel.getForeground();

        if (st.failed) {
            fg = getErrorColor();
        }
        else if (st.stale) {
            fg = getWarningColor();
        }

        // Old ranges are cleared first so colours from an earlier state do not stack; the new
        // range spans the whole text in bold.
        stateLabel.clearStyleRanges();
        stateLabel.addStyleRange(new StyleRange(0, text.length(), Font.BOLD, fg));

        //
        // Show the label card
        //

        CardLayout cl = (CardLayout) cardPanel.getLayout();

        cl.show(cardPanel, stateLabel.getName());

        lastState = st;
    }

    /**
     * Overridable so subclasses can supply their own error and warning colours for showLabelState.
     */
    protected Color getErrorColor() {
        return new Color(251, 65, 78);
    }

    protected Color getWarningColor() {
        return ThemeColors.getWarningColor();
    }

    /**
     * Progress card with a message label, busy indicator, progress bar and cancel button laid out
     * left to right; the button runs whichever action show2 last stored.
     */
    private static class StateProgressPanel extends JPanel {

        private StyledLabel messageLabel;

        private JProgressBar progressBar;

        private Runnable pendingAction;

        private ResourceJButton cancelButton;

        private RecordableLabel busyIndicator;

        public StateProgressPanel() {
            setOpaque(false);
            setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));

            messageLabel = new StyledLabel();
            messageLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 0, 0, 0));
            messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            messageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
            add(messageLabel);

            busyIndicator = new RecordableLabel();
            add(busyIndicator);

            progressBar = new JProgressBar(0, 100);
            add(progressBar);
            // Bar width is a scaled 80, and its range is 0 to 100.
            ComponentUtils.setPreferredWidth(progressBar, ComponentUtils.scaleFloat(80.0F));

            ActionListener action = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancel();
                }
            };

            cancelButton = new ResourceJButton("Cancel", Strings2.StateMonitor_CANCEL);
            {
                cancelButton.setMnemonic('C');
                cancelButton.addActionListener(action);
                cancelButton.setName("Cancel");
                cancelButton.setFocusable(false);
                // Keeps the button's natural width but fixes its height to a scaled 20.
                cancelButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width,
                    ComponentUtils.scaleFloat(20.0F)));
            }
            add(cancelButton);
        }

        /**
         * From the first "(" onwards the new text is drawn plain, leaving the leading part in the
         * label's own font. Example: in "Running synth (step 2)" the "(" is at index 14, so the
         * plain range covers 22 - 14 = 8 characters; a "(" at index 0 gets no range.
         */
        public void show2(String statusText, int pctDone, boolean indeterminate, boolean cancellable,
            Runnable action) {

            String text = statusText;

            if (!text.equals(messageLabel.getText())) {
                // Only update the label when the text changes
                messageLabel.setText(text);

                messageLabel.clearStyleRanges();

                int index = text.indexOf("(");

                if (index > 0) {
                    messageLabel.addStyleRange(new StyleRange(index, text.length() - index, Font.PLAIN));
                }
            }

            // The bar is made indeterminate whatever pctDone and indeterminate say; the
            // indeterminate flag only decides the busy indicator, which is shown when the flag is
            // false.
            progressBar.setIndeterminate(true);

            busyIndicator.setVisible(!indeterminate);

            cancelButton.setVisible(cancellable);
            // Still shown but disabled while AppEnvironment reports a task running; this is
            // re-evaluated on every refresh.
            cancelButton.setEnabled(!AppEnvironment.isTaskRunning());

            setAction(action);
        }

        private void setAction(Runnable action) {
            this.pendingAction = action;
        }

        private void cancel() {
            pendingAction.run();
        }

        /**
         * Fixed 20-pixel height, unscaled, with the width left to the layout.
         */
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();

            d.height = 20;

            return d;
        }
    }

    /**
     * Returns the index chosen in the two-option dialog: 0 is Cancel Process and 1 is Do Not
     * Cancel Process, which is also the default. deleteAll picks the synthesis wording and title,
     * otherwise the Out-of-Context ones.
     */
    private int confirmCancel(boolean deleteAll) {
        Object[] options = {"Cancel Process", "Do Not Cancel Process"};

        String runImplMessage =
            "OK to cancel your running synthesis process?";
        String runOOCImplMessage =
            "OK to cancel your running Out-of-Context process?";

        String message =
            "OK to cancel " + " " + (deleteAll ? "synthesis" : "Out-of-Context") + " process?";

        return HOptionPane.showChoice(host, StringUtils2.wrapMessage(message),
            (deleteAll ? "Cancel Synthesis" : "Cancel Out-of-Context"), JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
    }

    /**
     * Replaces processList with a new details view over the given processes, titled with the
     * current status text, and adds its details action when it has one. A null or empty map adds
     * nothing, so the caller sets an empty item list.
     */
    private void addProcessEntries(AbstractList<ActionItem> items,
        HashMap<Experiment, ProcessInfo> processes) {

        if (processes == null || processes.size() == 0) {
            return;
        }

        String title = projectState.getStatusText();

        processList = new StaleDetailsView(processes, host.getSplitView(), title);

        if (processList.getDetailsAction() != null) {
            items.add(processList.getDetailsAction());
        }
    }

    /**
     * Implementation runs, with dependents added in PR flow projects, are reset to the previous
     * step without asking, after a stop request is set on the module manager. Any other primary
     * run gets a three-button dialog: Reset Run, Reset Step and dismiss.
     */
    private boolean cancelImplementation() {
        Experiment run = project.getPrimaryRun();

        ArrayList<Experiment> eruns = new ArrayList<Experiment>();

        eruns.add(run);

        if (run.isImplementationRun()) {
            if (project.isPrFlowProject()) {
                List<Experiment> dependentRuns = run.getDependentRuns(project);

                eruns.addAll(dependentRuns);
            }

            project.getModuleMgr().setStopRequested(true);

            ResetToPreviousStepTask.resetWithoutStrategy(host.getTopLevelAncestor(), project, eruns, false, null);

            return true;
        }

        String message =
            "You are about to cancel your running implementation process. Would you like to reset the entire run, or reset the implementation status to the previously completed step?";
        String title = "Delete Generated Files";

        MessageOptionDialog dlg = new MessageOptionDialog(
            host, JOptionPane.QUESTION_MESSAGE,
            message, "Cancel Implementation", true,
            BaseDialog.OptionType.YES_NO_CANCEL_OPTION, Strings2.StateMonitor_YOU_ABOUT_TO_CANCEL_YOUR_RUNNING);

        ResourceJButton deleteRunButton = dlg.getYesButton();
        ResourceJButton resetPreviousStepButton = dlg.getNoButton();

        // Set each button's description along with its text

        Descriptions.pendingDescription = "Reset the entire implementation run";
        deleteRunButton.setText("Reset Run", Strings2.StateMonitor_RESET_RUN);

        Descriptions.pendingDescription =
            "Reset the implementation status to the previously completed step";
        resetPreviousStepButton.setText("Reset Step", Strings2.StateMonitor_RESET_STEP);

        List<ResourceJButton> buttons = new ArrayList<ResourceJButton>(
            Arrays.asList(deleteRunButton, resetPreviousStepButton, dlg.getDismissButton()));

        dlg.layoutButtons(buttons);
        dlg.hideDontShowAgain();

        // Sourcing is started before the dialog is shown and finished after showCentered returns,
        // bracketing the user's choice.
        TclCommandManager.getInstance().startSourcing();
        dlg.showCentered();
        TclCommandManager.getInstance().finishSourcing();

        if (dlg.isIdle())
            return false; // Cancel the current operation.

        // When isHalted is true, only the primary run goes to RunDeleteTask. Otherwise eruns is
        // reset to its previous step; here it holds just the primary run, because dependents are
        // added only in the implementation branch.
        if (dlg.isHalted()) {
            List<Experiment> element = Collections.singletonList(project.getPrimaryRun());

            RunDeleteTask.showDialog(host.getTopLevelAncestor(), project, element, true, null);
        }
        else {

            ResetToPreviousStepTask.resetWithoutStrategy(host.getTopLevelAncestor(), project, eruns, false, null);
        }

        return true;
    }

    /**
     * Stops the timer, removes the registry and project listeners and every bus subscription, then
     * drops projectState and processList.
     */
    public void cleanup() {
        stopTimer();

        if (project != null) {
            ExperimentRegistry.getInstance().removeListener(project, this);
            project.removeEventListener(this);
        }

        EventBus.getInstance().unsubscribe(this);

        projectState = null;
        processList = null;
    }

    /**
     * Unregisters through the current project, so it must run before project is reassigned; a
     * second call does nothing because the field is nulled.
     */
    private void stopTimer() {
        if (stateTimer != null) {
            project.unregisterTimer(stateTimer);

            stateTimer.stop();
            stateTimer = null;
        }
    }

    /**
     * Types 156 and 157 make the design view active in the split view, and type 270 rechecks
     * visibility and refreshes the menus; every other type is ignored.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        switch (event.getType()) {
            case 156:
            case 157:
                host.getSplitView().setActiveView(host.getDesignView());
                break;
            case 270:
                updateVisibility();
                host.refreshMenus();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent event) {
    }

}
