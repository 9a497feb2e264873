/*
 * Base panel for a waveform compare session: it opens an STAExecutive for the session's files and
 * turns each opened configuration into a WaveformView. It also lets the user switch between
 * grouped and flat display and pick another report to show side by side. Flow: initUi, then
 * openAnalyzer, then WAVEFORM_OPEN_WCFG, then loadWaveform. A flat view becomes secondaryWaveform,
 * any other altWaveform. Attaching a view starts a 1200 ms timer whose activateWaveform promotes
 * altWaveform to primaryWaveform, closes the old view, deletes the old analyzer and re-subscribes.
 * The compare combo drives onCompareSelected, which builds SideBySideWaveformPane instances linked
 * to the session.
 */
package ui.collapsible.tabs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import app.search.WaveformEventsView;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.collapsible.BasePanel;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.data.common.FeatureFlags;
import ui.e.icon.Icons;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtil;
import ui.utils.StringUtils2;
import ui.utils.callback.CallbackHandler;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.vitis_transaction_analyzer.STAExecutive;
import ui.views.waveform.namevalue.FilterConfig;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.WaveformExecutive;
import ui.views.waveform.config.WaveformUtils;

public abstract class WaveformComparePanel extends BasePanel implements GuiEventListener,
        TclEventListener,
        CallbackHandler {

    /**
     * Placeholder put first in the compare list; choosing it, or an empty entry, closes any side
     * pane instead of comparing.
     */
    private static final String compareDefaultLabel = "Select to compare";
    /**
     * Holds two adjacent panels selected by a boolean; loadWaveform puts each view into one of
     * them by whether it is flat.
     */
    protected ModeSwitcher syncView;
    /**
     * The activated view; activateWaveform sets it to altWaveform, and getActiveWaveform returns
     * it while groupByType is set.
     */
    private WaveformView primaryWaveform;
    private WaveformView altWaveform;
    private WaveformView secondaryWaveform;
    /**
     * Starts from the display filter config's enabled flag. The group button toggles it; it picks
     * the active view and which side-pane link is used.
     */
    protected boolean groupByType = true;
    private final WaveformReport compareSession;
    private STAExecutive analyzer;
    /**
     * Analyzer replaced by openAnalyzer, kept until activateWaveform has closed the old views,
     * then deleted.
     */
    private STAExecutive previousAnalyzer;
    /**
     * Set while this panel itself changes the compare combo or copies a title, so the combo
     * listener does not start a comparison.
     */
    private boolean suppressEvents;
    /**
     * Pending activation timer; while non-null, activateWaveform returns at once.
     */
    private ActionTimer waveformTimer;
    /**
     * True only during the synchronous part of syncWaveforms; the group button's action ignores
     * clicks then.
     */
    private boolean groupingChanging = false;
    private ResourceToggleButton groupByTypeItem = null;

    public WaveformComparePanel(WaveformReport report) {
        super(report);
        this.compareSession = report;
        FilterConfig config = getPrimaryModel();

        if (config != null) groupByType = config.isEnabled();

        initUi();
    }

    /**
     * The adjacent panel is chosen by whether the view is non-flat, and its contents are replaced.
     * The view's signal list is then filled with that kind's rules.
     */
    protected void loadWaveform(long wcfgIdx, long wdbIdx) {
        WaveformView waveform = createWaveform(wcfgIdx, wdbIdx);

        waveform.setReport(compareSession);

        boolean childWaveform = !waveform.isFlatWaveform();

        syncView.getAdjacentPanel(childWaveform).removeAll();
        syncView.getAdjacentPanel(childWaveform).add(waveform, BorderLayout.CENTER);
        fillSignals(waveform, childWaveform);

        revalidate();
    }

    protected void fillSignals(WaveformView waveform, boolean childWaveform) {
        FilterConfig config = getPrimaryModel();

        if (config == null) return;

        List existing = config.getRules(childWaveform);

        waveform.getSignalList().setItems(existing);
    }

    /**
     * Stores groupByType in the display config, then the waveform config, then refreshes
     * preferences. A missing config stops the chain at that point.
     */
    private void applyGrouping() {
        FilterConfig config = getPrimaryModel();

        if (config == null) return;

        config.setEnabled(groupByType);

        config = getSecondaryModel();

        if (config == null) return;

        config.setEnabled(groupByType);

        ReportHelper.refreshWaveformPrefs(compareSession.getSummary());
    }

    /**
     * After activation altWaveform is the same object as primaryWaveform, so cleaning
     * primaryWaveform covers it. The analyzer is deleted after the views are cleaned.
     */
    @Override
    public void cleanup() {
        super.cleanup();

        if (primaryWaveform != null) primaryWaveform.cleanup();
        if (secondaryWaveform != null) secondaryWaveform.cleanup();

        primaryWaveform = null;
        altWaveform = null;
        secondaryWaveform = null;

        if (waveformTimer != null && waveformTimer.isRunning()) {
            waveformTimer.stop();
        }

        waveformTimer = null;

        if (syncView != null) syncView.removeAll();
        if (analyzer != null) analyzer.delete();

        analyzer = null;
    }

    /**
     * Builds a view that starts an activation timer on every attach and adds this panel's toolbar
     * controls. It lists compare candidates and reacts to two GUI event types. It is recorded as
     * secondaryWaveform if flat, otherwise altWaveform, replacing any earlier view of that kind.
     */
    protected WaveformView createWaveform(long wcfgIdx, long wdbIdx) {
        WaveformView waveform = new WaveformView(null, wcfgIdx, wdbIdx, false) {

            @Override
            public void addNotify() {
                super.addNotify();

                scheduleActivate(executive);
            }

            @Override
            public void onCreateToolbarExtras() {
                addToolbarControls(viewHelper);
            }

            // Candidate names are sorted and the placeholder is put first: reports "b" and "a"
            // give [placeholder, "a", "b"].
            @Override
            public List<String> getSelectedNames() {
                List<ReportBase> reports = ReportMenus.findCompareCandidates(compareSession);
                List<String> candidates = new ArrayList<>(reports.size());

                for (ReportBase report : reports) {
                    candidates.add(report.getDisplayName(true));
                }

                Collections.sort(candidates);

                candidates.add(0, compareDefaultLabel);

                return candidates;
            }

            @Override
            public void handleGuiEvent(GuiEvent event) {
                // Type 522 carrying this owner's summary node re-applies the display scale to the
                // active view. Type 543 carrying this session passes it to handleReportChanged.
                switch (event.getType()) {
                    case 522:
                        Object data = event.getObject();

                        if ((data instanceof RunSummarySelectable) && data.equals(getOwner().getSummaryNode())) {
                            applyDisplayScale(getActiveWaveform());
                        }
                        break;

                    case 543:
                        data = event.getObject();
                        if ((data instanceof ReportBase) && data.equals(compareSession)) {
                            handleReportChanged((ReportBase) event.getObject());
                        }
                        break;
                }
            }
        };

        // Listener added only when the name-value panel and combo exist; the selection is handled
        // on a later EDT turn.
        if ((waveform.getNameValuePanel() != null) && (waveform.getNameValuePanel().getCompareToCombo() != null)) {
            waveform.getNameValuePanel().getCompareToCombo().addActionListener(event -> {
                if (suppressEvents) {
                    return;
                }

                SwingUtilities.invokeLater(() -> onCompareSelected(event));
            });
        }

        if (waveform.isFlatWaveform()) {
            secondaryWaveform = waveform;
        } else {
            altWaveform = waveform;
        }

        return waveform;
    }

    public STAExecutive getAnalyzer() {
        return analyzer;
    }

    /**
     * Null until a view is loaded and, for the grouped case, activated.
     */
    public WaveformView getActiveWaveform() {
        return groupByType ? primaryWaveform : secondaryWaveform;
    }

    public WaveformView getAltWaveform() {
        return altWaveform;
    }

    public WaveformView getSecondaryWaveform() {
        return secondaryWaveform;
    }

    /**
     * Every GUI event queues a refresh of the compare list and buttons.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        SwingUtilities.invokeLater(this::refreshCompareSelection);
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();

        switch (type) {
            case WAVEFORM_OPEN_WCFG:
                // The first configuration loads while nothing is active; later ones load only in
                // side-by-side sessions.
                if ((getActiveWaveform() == null) || compareSession.isSideBySide()) {
                    scheduleLoad(event.getFirstDataPtr(), event.getDataPtr(1));
                }

                break;
        }
    }

    /**
     * Runs for each view's toolbar. The show-command button needs a session owner; the group
     * toggle needs a flat configuration file. groupByTypeItem keeps the last toggle built.
     */
    protected void addToolbarControls(ToolBarPanel toolbar) {

        if (compareSession.getOwner() != null) {
            ReportHelper.addShowCommandButton(compareSession, toolbar);
        }

        if (!compareSession.hasFlatWcfgFile()) {
            return;
        }

        toolbar.addSeparator();

        groupByTypeItem = toolbar.addTextButton("groupbytype", "Group signals", (Resource2) null, groupByType);

        // Flips the mode, stores it in both configs, then brings both views and the mode switcher
        // in line.
        groupByTypeItem.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event_) {
                if (groupingChanging) {
                    return;
                }

                groupByType = !groupByType;

                applyGrouping();

                syncWaveforms();
            }
        });

        groupByTypeItem.setIcon(Icons.GROUP_BY_TYPE.getIcon());
        updateGroupTooltip();
    }

    private void updateGroupTooltip() {
        if (groupByTypeItem != null) {
            groupByTypeItem.setToolTipText(groupByType ? "Flatten signals" : "Group signals");
        }
    }

    @Override
    public void onItemChanged(Object item) {
    }

    /**
     * Keeps the old analyzer in previousAnalyzer for activateWaveform to delete. A failed database
     * open flags the session and stops. A failed main configuration is flagged, but the flat one
     * is still tried when the session has one.
     */
    public void openAnalyzer() {
        previousAnalyzer = analyzer;
        analyzer = new STAExecutive() {

            @Override
            public synchronized void delete() {
                super.delete();
            }
        };

        if (!analyzer.openWaveDatabase(compareSession.getWdbFileName())) {
            compareSession.setError(true);
            return;
        }

        if (!analyzer.openWaveConfiguration(compareSession.getWcfgFileName())) {
            compareSession.setError(true);
        }

        String childWcfgFile = compareSession.getFlatWcfgFileName();

        if (childWcfgFile == null) {
            return;
        }

        if (!analyzer.openWaveConfiguration(childWcfgFile)) {
            compareSession.setError(true);
        }
    }

    /**
     * Hook run before each activation timer starts; does nothing here.
     */
    public void prepareSync() {
    }

    public FilterConfig getPrimaryModel() {
        return compareSession.getDisplayWaveform();
    }

    public FilterConfig getSecondaryModel() {
        return compareSession.getWaveform();
    }

    /**
     * Marks both views' group toggles with the new mode and copies the title from the view being
     * left to the one being shown. It then selects the matching mode in syncView.
     */
    private void syncWaveforms() {
        groupingChanging = true;

        if (altWaveform != null) {
            altWaveform.getToolbar().getButton("groupbytype").setSelected(groupByType);
        }

        if (secondaryWaveform != null) {
            secondaryWaveform.getToolbar().getButton("groupbytype").setSelected(groupByType);
        }

        // Grouping on copies from the flat view to altWaveform; grouping off copies the other way.
        // If either view is missing, nothing is copied.
        WaveformView source = groupByType ? secondaryWaveform : altWaveform;
        WaveformView dest = groupByType ? altWaveform : secondaryWaveform;

        if ((source != null) && (dest != null)) {
            suppressEvents = true;

            WaveformUtils.copyTitle(source, dest);

            suppressEvents = false;
        }

        // The mode is selected twice: on the next EDT turn, and again after 250 ms together with
        // the tooltip update.
        new ActionTimer(250, true, false, "Sync waveforms") {
            @Override
            public void timerActionPerformed() {
                syncView.selectDefaultMode(groupByType);

                updateGroupTooltip();
            }
        };

        SwingUtilities.invokeLater(() -> syncView.selectDefaultMode(groupByType));

        // Cleared before either deferred selection runs, so only the synchronous steps are
        // covered.
        groupingChanging = false;
    }

    public void setPrimaryWaveform(WaveformView waveform) {
        this.primaryWaveform = waveform;
    }

    @Override
    public void uninstallListeners() {
        EventBus.getInstance().unsubscribe(this);

        ReportActions.unregisterGlobally(this);

        super.uninstallListeners();
    }

    /**
     * Pairs the two views as diff views and applies the display scale. It refreshes them, or in a
     * side-by-side session copies the old executive's state. Then it closes the old primary view,
     * drops the previous analyzer and re-subscribes to the new executives.
     */
    protected void activateWaveform(WaveformExecutive executive) {
        WaveformView altWaveform = this.altWaveform;
        WaveformView secondaryWaveform = this.secondaryWaveform;

        if (altWaveform != null && secondaryWaveform != null) {
            altWaveform.setDiffView(secondaryWaveform);
            secondaryWaveform.setDiffView(altWaveform);
        }

        // Skips activation while another timer is pending, when there is no altWaveform, when it
        // is already primary, or when it is disposed.
        if ((waveformTimer != null) || (altWaveform == null) || (altWaveform == primaryWaveform) || altWaveform.isDisposed()) {
            return;
        }

        applyDisplayScale(altWaveform);
        applyDisplayScale(secondaryWaveform);

        // Side by side: the old primary's non-empty executive state is given to the new executive
        // after the layout is revalidated and sizes are synced.
        if (compareSession.isSideBySide()) {
            if ((primaryWaveform != null) && !primaryWaveform.isDisposed() && (primaryWaveform.getExecutive() != null)) {
                String state = primaryWaveform.getExecutive().getState();

                if (StringUtils2.isNotEmpty(state)) {
                    ComponentUtils.revalidateTree(this);

                    WaveformUtils.syncSizes(primaryWaveform, altWaveform);

                    executive.setState(state);
                }
            }
        } else {
            ComponentUtils.revalidateTree(this);

            altWaveform.updateUndoState();
            altWaveform.expandAllTree();
            altWaveform.updateDisplay();
            altWaveform.refreshSearchResults();

            if (secondaryWaveform != null) {
                secondaryWaveform.updateUndoState();
                secondaryWaveform.expandAllTree();
                secondaryWaveform.updateDisplay();
                secondaryWaveform.refreshSearchResults();
            }
        }

        syncView.switchAdjacent(groupByType);
        syncView.getAdjacentPanel(groupByType).removeAll();

        // Closes the configuration of the old primary's diff view and stops listening to its
        // executive, then closes the old primary's own configuration.
        if (primaryWaveform != null && (primaryWaveform.getExecutive() != null)) {
            if (primaryWaveform.getDiffView() != null) {
                primaryWaveform.getDiffView().getExecutive().closeWcfg(true);

                EventBus.getInstance().unsubscribeFrom(primaryWaveform.getDiffView().getExecutive(), this);
            }

            primaryWaveform.getExecutive().closeWcfg(true);
        }

        if (previousAnalyzer != null) {
            previousAnalyzer.delete();
            previousAnalyzer = null;
        }

        EventBus bus = EventBus.getInstance();

        // Old subscriptions are dropped only when the primary actually changes.
        if ((primaryWaveform != null) && (primaryWaveform != altWaveform)) {
            bus.unsubscribeFrom(primaryWaveform.getExecutive(), this);
        }

        primaryWaveform = altWaveform;

        // Open-config events stay unfiltered so more configurations can load; the other four types
        // are limited to the primary and flat views' executives.
        bus.subscribe(EventType.WAVEFORM_OPEN_WCFG, null, this);

        bus.subscribe(EventType.WAVEFORM_UPDATE_WAVEFORM, primaryWaveform.getExecutive(), this);
        bus.subscribe(EventType.WAVEFORM_MOVE_CURSOR, primaryWaveform.getExecutive(), this);
        bus.subscribe(EventType.WAVEFORM_SELECTED_WAVE_OBJECT_NAMES, primaryWaveform.getExecutive(), this);
        bus.subscribe(EventType.WAVEFORM_SELECTED_WAVE_TRANSACTION, primaryWaveform.getExecutive(), this);

        if (secondaryWaveform != null) {
            bus.subscribe(EventType.WAVEFORM_UPDATE_WAVEFORM, secondaryWaveform.getExecutive(), this);
            bus.subscribe(EventType.WAVEFORM_MOVE_CURSOR, secondaryWaveform.getExecutive(), this);
            bus.subscribe(EventType.WAVEFORM_SELECTED_WAVE_OBJECT_NAMES, secondaryWaveform.getExecutive(), this);
            bus.subscribe(EventType.WAVEFORM_SELECTED_WAVE_TRANSACTION, secondaryWaveform.getExecutive(), this);
        }

        compareSession.attachPanel(this);
        compareSession.viewOpened();
    }

    /**
     * Adds the mode switcher, sets the trace temp directory flag, subscribes, then opens the
     * analyzer directly on a later EDT turn or through a task dialog.
     */
    private void initUi() {
        syncView = new ModeSwitcher();

        add(syncView);

        final String subtitle = compareSession.getSubtitle();
        final String name = compareSession.getName();

        // A non-empty WAVE_TEMP_DIR leaves the flag as it is. Otherwise the system-temp preference
        // clears the flag if it is set, and any other choice writes the configured directory.
        String traceTempDir = AppEnvironment.getEnvVar("WAVE_TEMP_DIR");

        if (!StringUtil.isNotEmpty(traceTempDir)) {
            if (AnalyzerPreferences.isTraceTempDirSystem()) {
                if (!FeatureFlags.getInstance().getValue("wave.temp_directory").isEmpty()) {
                    FeatureFlags.getInstance().setValue("wave.temp_directory", "");
                }
            } else {
                String cfgTempDir = AnalyzerPreferences.getTraceTempDirectory();

                FeatureFlags.getInstance().setValue("wave.temp_directory", cfgTempDir);
            }
        }

        Task task = new Task() {
            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void onProgress(int value) {
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getSubtitle() {
                return subtitle;
            }

            @Override
            public boolean isBlocking() {
                return false;
            }

            @Override
            public void run() {
                openAnalyzer();
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };

        _installListeners();

        // An already running task or an active session skips the dialog.
        if (AppEnvironment.isTaskRunning() || compareSession.isActive()) {
            SwingUtilities.invokeLater(this::openAnalyzer);
        } else {
            ReportActions.showDialog(task);
        }
    }

    private void _installListeners() {
        EventBus.getInstance().subscribe(EventType.WAVEFORM_OPEN_WCFG, null, this);

        ReportActions.registerGlobally(this);
    }

    /**
     * The timer clears waveformTimer before calling activateWaveform, because activateWaveform
     * returns early while the field is non-null.
     */
    private void scheduleActivate(WaveformExecutive executive) {
        prepareSync();

        waveformTimer = new ActionTimer(1200, true, false, "Waveform: Add Notify Timer") {
            @Override
            public void timerActionPerformed() {
                waveformTimer = null;

                activateWaveform(executive);
            }
        };
    }

    private void scheduleLoad(long wcfgIdx, long wdbIdx) {
        SwingUtilities.invokeLater(() -> loadWaveform(wcfgIdx, wdbIdx));
    }

    /**
     * Keeps the alt view's compare controls consistent with its signals and the current candidate
     * list.
     */
    private void refreshCompareSelection() {
        if (altWaveform == null || altWaveform.getNameValuePanel() == null || (altWaveform.getNameValuePanel().getCompareToCombo() == null)) {
            return;
        }

        // With fewer than multiple signals, an open comparison is closed and the compare button
        // disabled.
        if (!altWaveform.hasMultipleSignals()) { // Disable button
            if (ComponentUtils.isVisibleAndShowing(altWaveform.getNameValuePanel().closeButton)) {
                altWaveform.getNameValuePanel().closeButton.doClick();
            }

            if (ComponentUtils.isVisibleAndShowing(altWaveform.getNameValuePanel().getCompareButton())) {
                altWaveform.getNameValuePanel().getCompareButton().setEnabled(false);
            }

            return;
        }

        // A disabled button is only re-enabled on this pass; the list is rebuilt on the next call.
        if (altWaveform.hasMultipleSignals()) { // Enable button
            if (!altWaveform.getNameValuePanel().getCompareButton().isEnabled()) {
                altWaveform.getNameValuePanel().getCompareButton().setEnabled(true);
            } else { // List refresh
                suppressEvents = true;

                ResourceComboBox combo = altWaveform.getNameValuePanel().getCompareToCombo();
                String selected = combo.getSelectedText();

                combo.replaceAll(altWaveform.getSelectedNames().iterator());

                // If the previous choice has disappeared from the rebuilt list, the comparison is
                // closed; otherwise it is selected again.
                if (!combo.containsText(selected)) {
                    altWaveform.getNameValuePanel().closeButton.doClick();
                } else { // Re-select
                    combo.setSelectedItem(selected);
                }

                suppressEvents = false;
            }
        }
    }

    /**
     * Opens the report chosen in the active view's combo side by side, or closes the side pane
     * when the placeholder or an empty entry is chosen.
     */
    private void onCompareSelected(ActionEvent evt) {
        WaveformView wf = getActiveWaveform();

        if (wf == null || (wf.getNameValuePanel() == null) || (wf.getNameValuePanel().getCompareToCombo() == null)) {
            return;
        }

        String name = wf.getNameValuePanel().getCompareToCombo().getSelectedText();

        // Grouping uses the left link, which a primary pane sets; flat display uses the right
        // link.
        SideBySideWaveformPane sidePane = groupByType ? compareSession.getLinkedLeft() : compareSession.getLinkedRight();

        if (StringUtils2.isNotEmpty(name) && !name.equals(compareDefaultLabel)) {
            // The report already shown in the side pane is not reopened.
            if ((sidePane != null) && (sidePane.getSecondaryModel() != null) && sidePane.getSecondaryModel().getDisplayName(true).equals(name)) {
                return;
            }

            if (sidePane != null) {
                sidePane.resetSyncButton();
            }

            // Only ready candidates with the same display name match; with none, a warning is
            // shown.
            for (ReportBase reportbase : ReportMenus.findCompareCandidates(compareSession)) {
                if (reportbase.isReady() && reportbase.getDisplayName(true).equals(name)) {

                    // An events view first turns its events toggle off.
                    if (this instanceof WaveformEventsView) {
                        ResourceToggleButton button = ((WaveformEventsView) this).getEventsToggle();

                        if ((button != null) && button.isSelected()) {
                            button.doClick();
                        }
                    }

                    final WaveformReport report = (WaveformReport) reportbase;

                    // An open report must be closed first. Declining puts the combo back on the
                    // placeholder on a later EDT turn.
                    if (report.isOpen()) {
                        if (!ReportActions.showConfirm("To open the Compare Reports view, the selected report must be closed.\n\nOK to close it?", "Compare To")) {
                            SwingUtilities.invokeLater(() -> {
                                if (!wf.isDisposed() && (wf.getNameValuePanel() != null)) {
                                    wf.getNameValuePanel().getCompareToCombo()
                                            .selectItem(compareDefaultLabel);
                                }
                            });
                            return;
                        }

                        report.close();
                    }

                    final ReportBase candidate = reportbase;

                    // With a database file present, the panes open at once; otherwise a task
                    // refreshes the report, and each progress call opens them once the file
                    // exists.
                    if (report.hasWdbFile()) {
                        openSideBySide(report);

                        return;
                    }

                    ReportActions.showDialog(new Task() {
                        @Override
                        public boolean isEnabled() {
                            return true;
                        }

                        @Override
                        public String getName() {
                            return candidate.getName();
                        }

                        @Override
                        public void run() {
                            report.refreshView();
                        }

                        @Override
                        public boolean isBlocking() {
                            return false;
                        }

                        @Override
                        public String getSubtitle() {
                            return candidate.getSubtitle();
                        }

                        @Override
                        public boolean isCancelable() {
                            return false;
                        }

                        @Override
                        public void onProgress(int value) {
                            if (report.hasWdbFile()) {
                                openSideBySide(report);
                            }
                        }
                    });

                    return;
                }
            }

            ReportActions.showWarning("Report: '" + name + "' is no longer valid. Please choose a different report to compare", "Compare To");
        } else {
            if (sidePane != null) {
                sidePane.resetSyncButton();
            }
        }
    }

    /**
     * Each pane registers itself with the session in its constructor, so no reference is kept
     * here. A second, primary pane is built when the report has a flat configuration. It shares
     * the first pane's analyzer if one exists yet, and otherwise opens its own.
     */
    private void openSideBySide(final WaveformReport report) {
        SideBySideWaveformPane sideBySidePane = new SideBySideWaveformPane(compareSession, report);

        if (report.hasFlatWcfgFile()) {
            new SideBySideWaveformPane(compareSession, report, sideBySidePane.getAnalyzer(), true);
        }
    }

    /**
     * Uses the owner's summary frequency: a value adds a runtime goal marker to the view's
     * executive, a null value removes it. Other summary types leave the view unchanged.
     */
    private void applyDisplayScale(WaveformView wf) {
        if ((wf == null) || wf.isDisposed()) {
            return;
        }

        ReportBase report = getOwner();

        if (report == null) {
            return;
        }

        SummaryNode summary = report.getSummary();

        if ((summary instanceof RunSummarySelectable)) {
            Float frequency = ((RunSummarySelectable) summary).getFrequency();

            if (frequency != null) {
                wf.getExecutive().addAppRuntimeGoalMarker(frequency);
            } else {
                wf.getExecutive().removeAppRuntimeGoalMarker();
            }
        }
    }
}
