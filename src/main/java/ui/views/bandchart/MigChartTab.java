/*
 * Fills the calibration-margins tab pane with one chart tab per counted row, each holding a
 * MigChartView inside a ScrollPane. When createMarginView returns an overlay, the tab shows the
 * overlay instead of the bare scroll pane. Left-aligned (nibble-mode) charts are always added, and
 * a center-aligned set follows when the picosecond flag is on. applyModeState adds a single chart
 * for index 0 with cross hairs off. onPanelSelected and findResult reach the chart through the
 * viewport's first child, so they only act when that child is a MigChartView.
 */
package ui.views.bandchart;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import ui.data.common.FeatureFlags;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;
import ui.views.bits.CalibrationMarginsPanel;
import ui.e.icon.Icons;

public class MigChartTab extends CalibrationMarginsPanel {
    public MigChartTab(AbstractMarginPanel context) {
        super(context, "mig_chart");
    }

    @Override
    protected void configureToolbar(ToolBarPanel toolBar) {
        // The picosecond toggle is shown, and starts selected, only when the picosecond feature
        // flag is enabled. Flipping it resets readPanel.
        marginCheck = toolBar.addNamedToggle(picoSecondLabel, Icons.PICOSECOND, "Show table in picoseconds", (Resource2) null);
        marginCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                readPanel.reset();
            }
        });
        marginCheck.setVisible(FeatureFlags.isPicosecondEnabled());
        marginCheck.setSelected(FeatureFlags.isPicosecondEnabled());
    }

    @Override
    protected void refreshSections() {
        if (context.isSinglePattern(true)) {
            // Each addChartPanels call allocates a new sections array, so after the second call
            // sections holds only the center-aligned set.
            addChartPanels(context.countRows(true, true), true);
            if (FeatureFlags.isPicosecondEnabled()) {
                addChartPanels(context.countRows(true, true), false);
            }
        } else {
            addChartPanels(context.countRows(true, true), true);
            if (FeatureFlags.isPicosecondEnabled()) {
                addChartPanels(context.countRows(true, true), false);
            }
        }
    }

    private void addChartPanels(int count, boolean nibbleMode) {
        // The array has at least one slot even when count is zero, but in that case the loop adds
        // no tabs.
        this.sections = new OverlayPanel[Math.max(1, count)];

        for (int i = 0; i < count; i++) {
            MigChartView chartView;
            if (nibbleMode) {
                chartView = new MigChartView(this.context, i);
            } else {
                chartView = new MigChartView(this.context, i, false);
            }
            ScrollPane container = new ScrollPane(chartView);
            this.sections[i] = createMarginView(container, i);

            JPanel panel;

            // When an overlay wraps the scroll pane, the chart view is removed from the viewport
            // and the overlay is what goes into the tab.
            if (this.sections[i] != null) {
                container.getViewport().remove(chartView);
                panel = ComponentUtils.wrapWithHeaderOptional(this.tableToolbar, this.sections[i], false);
                // A title "DDR" with i = 2 in nibble mode gives "Chart (DDR2) - Left Aligned".
                this.tabPane.addResourceTab("Chart (" + this.context.title + i + ") - " + (nibbleMode ? "Left" : "Center") + " Aligned", panel, (Resource2) null);
            } else {
                panel = ComponentUtils.wrapWithHeaderOptional(this.tableToolbar, container, false);
                this.tabPane.addResourceTab("Chart (" + this.context.title + i + ") - " + (nibbleMode ? "Left" : "Center") + " Aligned", panel, (Resource2) null);
            }

            // Horizontal scrolling is turned off for each container after its tab is added.
            container.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
    }

    @Override
    protected void applyModeState(boolean nibbleMode) {
        // Only one section is kept, for index 0, and the four-argument constructor turns cross
        // hairs off.
        this.sections = new OverlayPanel[1];
        MigChartView chartView = null;
        if (nibbleMode) {
            chartView = new MigChartView(this.context, 0, true, false);
        } else {
            chartView = new MigChartView(this.context, 0, false, false);
        }
        ScrollPane container = new ScrollPane(chartView);
        this.sections[0] = createMarginView(container, 0);

        JPanel panel;

        if (this.sections[0] != null) {
            container.getViewport().remove(chartView);
            panel = ComponentUtils.wrapWithHeaderOptional(this.tableToolbar, this.sections[0], false);
            this.tabPane.addResourceTab("Chart (" + this.context.title + "0) - " + (nibbleMode ? "Left" : "Center") + " Aligned", panel, (Resource2) null);
        } else {
            panel = ComponentUtils.wrapWithHeaderOptional(this.tableToolbar, container, false);
            this.tabPane.addResourceTab("Chart (" + this.context.title + "0) - " + (nibbleMode ? "Left" : "Center") + " Aligned", panel, (Resource2) null);
        }

    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType eventType = (EventType) event.getType();
    }

    @Override
    public void onPanelSelected(ScrollPane panel) {
        if (panel != null) {
            // Only the first viewport child is checked; any other component leaves the cross hairs
            // as they are.
            Component c = panel.getViewport().getComponent(0);
            if (c instanceof MigChartView) {
                ((MigChartView) c).updateCrossHairs();
            }
        }
    }

    @Override
    protected BitChart findResult(ScrollPane container) {
        Component c = container.getViewport().getComponent(0);
        if (c instanceof MigChartView) {
            // Returns null when the viewport's first child is not a chart view, for example after
            // it was moved into an overlay.
            return ((MigChartView) c).getChart();
        }
        return null;
    }
}
