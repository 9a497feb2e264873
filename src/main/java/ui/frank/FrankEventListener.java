/*
 * Routes GUI events about summary nodes, binary containers and report designs to the shared report
 * settings and the global search. The constructor registers the instance with ReportActions, and
 * cleanup undoes that registration. handleGuiEvent picks an action from the numeric event type and
 * casts the event object to the type that action expects. Open actions record the item as recent,
 * then use a delayed timer that queues the global search update and the sprite test timer on the
 * Swing event thread. Close and remove actions only detach the item from the global search.
 */
package ui.frank;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.report.open.ReportOpener;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.search.results.GlobalSearch;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.SummaryNode;
import ui.utils.collections.CollectionUtils;
import ui.utils.timer.ActionTimer;

public class FrankEventListener implements GuiEventListener, TclEventListener {
    public FrankEventListener() {
        _installListeners();
    }

    public void cleanup() {
        ReportActions.unregisterGlobally(this);
    }

    @Override
    public void handleGuiEvent(GuiEvent evt) {
        // Events without a source or an object are dropped here, so every case below can cast
        // getObject safely against null.
        if (evt != null && evt.hasSource() && evt.hasObject()) {
            // One flag, true only when reports are not read-only, is passed as the add, update and
            // expand arguments; the refresh cases pass false for update instead.
            boolean bSetFront = !ReportActions.isReadOnly();
            switch(evt.getType()) {
                case 500:
                    // Each case trusts the event type to match the object class; a mismatched
                    // object throws ClassCastException here.
                    this.openHolderReports((SummaryNode)evt.getObject(), bSetFront, bSetFront, bSetFront);
                    break;
                case 502:
                    this.closeHolder((SummaryNode)evt.getObject());
                    break;
                case 503:
                    this.refreshHolder((SummaryNode)evt.getObject(), bSetFront, false);
                    break;
                case 511:
                    this.openReportFile((BinaryContainer2)evt.getObject(), bSetFront, bSetFront, bSetFront);
                    break;
                case 514:
                    this.refreshReport((BinaryContainer2)evt.getObject(), bSetFront, false);
                    break;
                case 517:
                    this.refreshDesign((ReportBase)evt.getObject(), bSetFront, bSetFront, bSetFront);
                    break;
                case 518:
                    // The command host is activated only when the reports are writable and a host
                    // exists; the removal below runs in either case.
                    if (bSetFront && (ReportActions.getCommandHost()) != null) {
                        (ReportActions.getCommandHost()).activate();
                    }
                    this.removeDesign((ReportBase)evt.getObject());
                    break;
                case 519:
                    // As the last case, 519 needs no break.
                    this.closeDesign((ReportBase)evt.getObject());
            }

        }
    }

    @Override
    public void handleTclEvent(TclEvent evt) {
        EventType type = (EventType)evt.getType();
        // Every event type reaches the default branch and returns, so Tcl events currently change
        // nothing.
        switch(type) {
            default:
                return;
        }

    }

    /**
     * Updates the active summary in the settings first, then opens the holder's folder reports in
     * the global search.
     */
    public void refreshHolder(SummaryNode holder, boolean bAdd, boolean bUpdate) {
            (ReportActions.getReportSettings()).refreshActiveSummary(holder, bAdd, bUpdate);
            GlobalSearch.openFolderReports(holder);
    }

    public void refreshReport(BinaryContainer2 oReport, boolean bAdd, boolean bUpdate) {
            ReportActions.getReportSettings().refreshActiveXclbin(oReport, bAdd, bUpdate);
            GlobalSearch.openFolderReports(oReport);
    }

    /**
     * Closed, unloaded reports are ignored; otherwise the report is recorded as recent and the
     * sprite test timer is queued on the event thread.
     */
    public void refreshDesign(ReportBase oReport, boolean bAdd, boolean bUpdate, boolean bExpand) {
        if (oReport.isOpen() || oReport.isLoaded()) {
            (ReportActions.getReportSettings()).addRecentReport(oReport, bAdd, bUpdate, bExpand);
            SwingUtilities.invokeLater(() -> {SpriteTestTimer.startSpriteTestTimer();});
        }
    }

    public void removeDesign(ReportBase oReport) {
            GlobalSearch.detachReportSafely(oReport);
    }

    /**
     * Same open-or-loaded guard as refreshDesign, but it records a recent file and starts no
     * timer.
     */
    public void updateDesign(ReportBase oReport, boolean bAdd, boolean bUpdate, boolean bExpand) {
        if (oReport.isOpen() || oReport.isLoaded()) {            
            (ReportActions.getReportSettings()).addRecentFile(oReport, bAdd, bUpdate, bExpand);
        }
    }

    public void openHolderReports(SummaryNode oHolder, boolean bAdd, boolean bUpdate, boolean bExpand) {
        // A null holder returns before any settings change or timer is created.
        if (oHolder == null) {
            return;
        }
        (ReportActions.getReportSettings()).addRecentSummary(oHolder, bAdd, bUpdate, bExpand);

        // Opening every report of the holder happens only when this preference is enabled and the
        // holder has at least one report.
        if (AnalyzerPreferences.isRecentEnabled("FRANK_AUTOMATICALLY_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE")) {
        List oFiles = ReportHelper.getProjectReports(oHolder, false);
            if (CollectionUtils.isNotEmpty(oFiles)) {
            new ReportOpener(oFiles, true);
            }
        }
            // Delay the search update so the holder is registered first
            new ActionTimer(1500, true, false, "Global Search Timer") {
                    @Override
                    public void timerActionPerformed() {
                    // The holder is put in a FileItem array, so SummaryNode must be usable as a
                    // FileItem.
                    SwingUtilities.invokeLater(() -> {
                GlobalSearch.openFolders(Arrays.asList(new FileItem[]{oHolder}));
            });
            // Swing runs invokeLater tasks in the order they are posted, so the search folders are
            // opened before the sprite test timer starts.
            SwingUtilities.invokeLater(() -> {SpriteTestTimer.startSpriteTestTimer();});
            }
            };
    }

    public void closeHolder(SummaryNode oHolder) {
        GlobalSearch.detachFolder(oHolder);
    }

    public void closeDesign(ReportBase oReport) {
        GlobalSearch.detachReportSafely(oReport);
    }

    /**
     * Unlike openHolderReports, this records the container and schedules the delayed search update
     * without opening any reports first.
     */
    public void openReportFile(BinaryContainer2 oHolder, boolean bAdd, boolean bUpdate, boolean bExpand) {
        ReportActions.getReportSettings().addRecentXclbin(oHolder, bAdd, bUpdate, bExpand);

        new ActionTimer(1500, true, false, "Global Search Timer") {
            @Override
            public void timerActionPerformed() {
                        SwingUtilities.invokeLater(() -> {
                        GlobalSearch.openFolders(Arrays.asList(new FileItem[]{oHolder}));
                });
                SwingUtilities.invokeLater(() -> {SpriteTestTimer.startSpriteTestTimer();});
            }
        };
    }

    /**
     * Called from the constructor, so each new instance registers itself once; cleanup must be
     * called to remove it.
     */
    private void _installListeners() {
        ReportActions.registerGlobally(this);
    }

    /**
     * Subscribes this listener on the shared EventBus for project and design creation events.
     */
    private void registerProjectListeners() {
        EventBus oBus = EventBus.getInstance();
        oBus.addListener(EventType.PROJECT_NEW, null, this);
        oBus.addListener(EventType.DESIGN_NEW, null, this);
    }
}
