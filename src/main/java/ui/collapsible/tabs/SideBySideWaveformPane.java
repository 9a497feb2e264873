/*
 * Shows a second report's waveform under a view of an open compare session and keeps the two tied
 * together until the split is closed. The constructor registers the pane on the primary model as
 * its left or right link. It then opens an STAExecutive for the secondary model's files, either
 * directly or through a task dialog. The first WAVEFORM_OPEN_WCFG event builds the pane's
 * WaveformView and drops all bus subscriptions. On later EDT turns the pane becomes a second grid
 * row under the session's matching view, the two views become each other's diff targets, and a
 * time-offset spinner is wired in. The compare toolbar's close button undoes all of this and
 * clears both links.
 */
package ui.collapsible.tabs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.WaveformReport;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.vitis_transaction_analyzer.STAExecutive;
import ui.views.waveform.WaveformView;
import ui.views.waveform.diff.CompareToolBarPanel;
import ui.views.waveform.config.WaveformUtils;

public class SideBySideWaveformPane extends TextPanel implements TclEventListener {

    /**
     * Compare session whose views host this pane; its left or right link points back here until
     * unsplitWaveforms clears it.
     */
    final WaveformReport primaryModel;
    /**
     * Report shown in this pane: it supplies the files opened by openAnalyzer and becomes the
     * report of the pane's view.
     */
    final WaveformReport secondaryModel;
    /**
     * Null until the first open-config event; scheduleCreate treats a non-null value as "already
     * built".
     */
    WaveformView waveform;
    /**
     * Time-offset panel taken from the host view's compare toolbar; unsplitWaveforms detaches it
     * from its parent and nulls it.
     */
    private TextPanel layoutPanel;
    private FloatSpinner scrollBar;
    private STAExecutive analyzer;
    /**
     * True makes the pane the session's left link and makes openAnalyzer also open the flat
     * configuration file.
     */
    private boolean primaryPane;
    /**
     * Close button of the host's compare toolbar; clicking it runs unsplitWaveforms.
     */
    private ResourceJButton syncButton;

    public SideBySideWaveformPane(WaveformReport primaryModel, WaveformReport secondaryModel) {
        // Builds a non-primary pane, registered as the right link, that opens its own analyzer.
        this(primaryModel, secondaryModel, null, false);
    }

    public SideBySideWaveformPane(WaveformReport primaryModel, WaveformReport secondaryModel,
                                  STAExecutive analyzer, boolean primaryPane) {
        super(new BorderLayout());

        this.primaryModel = primaryModel;
        this.secondaryModel = secondaryModel;
        this.analyzer = analyzer;
        this.primaryPane = primaryPane;

        // Registration happens before any view exists, so the session can reach this pane, for
        // example through resetSyncButton, while it is still loading.
        if (this.primaryPane) {
            this.primaryModel.setLinkedLeft(this);
        } else {
            this.primaryModel.setLinkedRight(this);
        }

        initUi();
    }

    public void linkPeer(SideBySideWaveformPane peerPanel, WaveformView peerView) {
        alignWith(peerPanel, peerView);
    }

    public ResourceJButton getSyncButton() {
        return syncButton;
    }

    /**
     * Clicks only while the button is showing, so a pane that has not been split yet (button still
     * null) or is hidden is left alone.
     */
    public void resetSyncButton() {
        if ((syncButton != null) && syncButton.isShowing()) {
            syncButton.doClick();
        }
    }

    /**
     * Picks the host view from the session: the tertiary view when the new waveform is flat,
     * otherwise the secondary view. If the session has no such view, the pane is never inserted.
     */
    private void alignWith(final SideBySideWaveformPane other, WaveformView otherWaveform) {
        final WaveformView peer = otherWaveform.isFlatWaveform() ? primaryModel.getTertiaryWaveformView() : primaryModel.getSecondaryWaveformView();

        if (peer == null) {
            return;
        }

        SwingUtilities.invokeLater(() -> splitWaveforms(peer, other, otherWaveform));
    }

    /**
     * Inserts this pane under the host view `first` and pairs it with the pane's own view
     * `second`. The host keeps its toolbar, minus find and diff-filter buttons, and the pane's
     * toolbar is hidden.
     */
    private void splitWaveforms(final WaveformView first, final SideBySideWaveformPane pane, final WaveformView second) {
        first.getFindButton().setVisible(false);

        if (first.getDiffFilterButton() != null) {
            first.getDiffFilterButton().setVisible(false);
        }

        second.getToolbar().setVisible(false);

        second.setReport(secondaryModel);

        ((GridLayout) first.splitPane.getLayout()).setRows(2);
        first.splitPane.add(pane);

        // The host is registered with flag true and the pane's view with false; unsplitWaveforms
        // clears both.
        first.setDiffTarget(second, true);
        second.setDiffTarget(first, false);

        CompareToolBarPanel panel = first.getNameValuePanel();

        // The compare toolbar supplies the offset panel, spinner and close button kept in this
        // pane's fields.
        panel.addTimeOffsetControls(true);

        layoutPanel = panel.timeOffsetPanel;

        scrollBar = panel.timeOffsetSpinner;

        // Each spinner change marks both views as closing while offsetTimes shifts them. The flags
        // are cleared on a later EDT turn, so work queued during the offset still sees them set.
        scrollBar.addChangeListener(event -> SwingUtilities.invokeLater(() -> {
            first.setClosing(true);
            second.setClosing(true);

            WaveformUtils.offsetTimes(first, second, false, true);

            SwingUtilities.invokeLater(() -> {
                first.setClosing(false);
                second.setClosing(false);
            });
        }));

        syncButton = panel.closeButton;

        syncButton.addActionListener(event -> unsplitWaveforms(second));

        first.getToolbar().revalidate();
        first.getNameValuePanel().hideCompareView();
    }

    /**
     * Detaches the pane's view and closes its configuration, then restores the primary view and
     * its diff view to a single-row layout with find, diff-filter and compare controls back.
     */
    private void unsplitWaveforms(WaveformView second) {
        second.setDiffTarget(null, false);
        second.executive.closeWcfg(true);

        WaveformView primaryWaveform = primaryModel.getWaveformView();

        // Either entry may be null and is skipped.
        WaveformView[] views = new WaveformView[]{primaryWaveform, primaryWaveform.getDiffView()};

        for (WaveformView view : views) {
            if (view == null) {
                continue;
            }

            view.getFindButton().setVisible(true);

            if (view.getDiffFilterButton() != null) {
                view.getDiffFilterButton().setVisible(true);
            }

            OptionsSplitPane splitPane = view.splitPane;

            SideBySideWaveformPane peer = null;

            // Only the first SideBySideWaveformPane child of each split pane is removed.
            for (Component component : splitPane.getComponents()) {
                if (component instanceof SideBySideWaveformPane) {
                    peer = ((SideBySideWaveformPane) component);
                    break;
                }
            }

            if (peer != null) {
                TextPanel layoutPanel = peer.layoutPanel;

                if (layoutPanel != null) {
                    layoutPanel.removeAll();
                    layoutPanel.getParent().remove(layoutPanel);
                    peer.layoutPanel = null;
                }

                view.splitPane.remove(peer);
            }

            view.setDiffTarget(null, true);

            ((GridLayout) view.splitPane.getLayout()).setRows(1);

            view.getNameValuePanel().showCompareView();
            view.getToolbar().revalidate();
        }

        primaryModel.setLinkedRight((SideBySideWaveformPane) null);
        primaryModel.setLinkedLeft((SideBySideWaveformPane) null);
    }

    public WaveformReport getSecondaryModel() {
        return secondaryModel;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // Only WAVEFORM_OPEN_WCFG is acted on; the other subscribed types do nothing. Data pointer
        // 0 is passed as the configuration index and pointer 1 as the database index.
        EventType type = (EventType) event.getType();

        switch (type) {
            case WAVEFORM_OPEN_WCFG:
                scheduleCreate(event.getFirstDataPtr(), event.getDataPtr(1));
                break;
        }
    }

    public STAExecutive getAnalyzer() {
        return analyzer;
    }

    public WaveformView getWaveform() {
        return waveform;
    }

    private void createWaveform(long wcfgIdx, long wdbIdx) {
        // The anonymous view refreshes itself 1200 ms after being attached, unless it has been
        // disposed or replaced by then. It also asks both models to update.
        waveform = new WaveformView(null, wcfgIdx, wdbIdx, false) {
            @Override
            public void addNotify() {
                super.addNotify();

                new ActionTimer(1200, true, false, "Waveform: Add Notify Timer") {
                    @Override
                    public void timerActionPerformed() {
                        if ((waveform == null) || waveform.isDisposed()) {
                            return;
                        }

                        waveform.updateUndoState();
                        waveform.expandAllTree();
                        waveform.updateDisplay();

                        primaryModel.requestUpdate(false, false);
                        secondaryModel.requestUpdate(false, false);
                    }
                };
            }

            @Override
            public void handleTclEvent(TclEvent event) {
                super.handleTclEvent(event);
            }

            @Override
            public void onFilterToggled() {
            }
        };

        // The diff-filter button is hidden on the pane's own view as well as on the host.
        if (waveform.getDiffFilterButton() != null) {
            waveform.getDiffFilterButton().setVisible(false);
        }

        add(waveform, BorderLayout.CENTER);

        revalidate();

        // Linking is queued on the EDT after the view has been added and revalidated.
        SwingUtilities.invokeLater(() -> linkPeer(SideBySideWaveformPane.this, waveform));
    }

    /**
     * Runs openAnalyzer through a task dialog named after the secondary model. If a task is
     * already running, it runs on a later EDT turn instead.
     */
    private void initUi() {
        final String subtitle = secondaryModel.getSubtitle();
        final String name = secondaryModel.getName();

        Task task = new Task() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public void run() {
                openAnalyzer();
            }

            @Override
            public boolean isBlocking() {
                return false;
            }

            @Override
            public String getSubtitle() {
                return subtitle;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void onProgress(int value) {
            }
        };

        _installListeners();

        if (AppEnvironment.isTaskRunning()) {
            SwingUtilities.invokeLater(this::openAnalyzer);
        } else {
            ReportActions.showDialog(task);
        }
    }

    /**
     * Reuses an analyzer passed to the constructor. A fresh one stops after a failed database
     * open, and a failed open flags the secondary model. A primary pane always opens the flat
     * configuration as well, without checking the result.
     */
    private void openAnalyzer() {
        if (analyzer == null) {
            analyzer = new STAExecutive() {

                @Override
                public synchronized void delete() {
                    super.delete();
                }
            };

            if (!analyzer.openWaveDatabase(secondaryModel.getWdbFileName())) {
                secondaryModel.setError(true);
                return;
            }

            if (!analyzer.openWaveConfiguration(secondaryModel.getWcfgFileName())) {
                secondaryModel.setError(true);
            }
        }

        if (primaryPane) {
            analyzer.openWaveConfiguration(secondaryModel.getFlatWcfgFileName());
        }
    }

    /**
     * Subscriptions use a null source, so events from any executive reach handleTclEvent.
     */
    private void _installListeners() {
        EventBus bus = EventBus.getInstance();

        bus.subscribe(EventType.WAVEFORM_OPEN_WCFG, null, this);

        bus.subscribe(EventType.WAVEFORM_UPDATE_WAVEFORM, null, this);
        bus.subscribe(EventType.WAVEFORM_MOVE_CURSOR, null, this);
    }

    /**
     * Checked both before and inside the queued task, so two quick open events still build only
     * one view.
     */
    private void scheduleCreate(long wcfgIdx, long wdbIdx) {
        if (waveform != null) {
            return;
        }

        SwingUtilities.invokeLater(() -> {
            if (waveform != null) {
                return;
            }

            createWaveform(wcfgIdx, wdbIdx);
            // After the first view is built the pane leaves the bus, so configurations opened
            // later elsewhere do not build another one.
            unregisterListeners();
        });
    }

    private void unregisterListeners() {
        EventBus.getInstance().unsubscribe(this);
    }
}
