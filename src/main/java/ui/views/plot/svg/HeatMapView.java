package ui.views.plot.svg;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.AppWindow;
import ui.data.labtools.sio.HwScan;
import ui.frmwork.undo.UndoListener;
import ui.frmwork.undo.UndoState;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.BerLegendPanel;
import ui.views.hardware2.HeatMapChart;
import ui.views.hardware2.ScanPlotsView;

/** A view that uses an instance of HeatMapChart to display a heat map. */
public class HeatMapView extends JComponent implements SvgView {
    /** The scan data for this view. */
    private HwScan data;

    /** The heat map. */
    private HeatMapChart chart;

    /** The panel that displays a color legend. */
    private BerLegendPanel colorLegend;

    /** Initializes this view. */
    public HeatMapView(ProjectDesignWindow parentFrame, ScanPlotsView dataSource) {
        this.data = dataSource.getScanData();

        // create chart
        JPanel chartPanel = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getMinimumSize() {
                // Layout managers cannot squeeze the chart below 240x40.
                return new Dimension(240, 40);
            }
        };
        chartPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(4, 4, 4, 4));
        AppWindow aw = parentFrame.getAppWindow();
        chart = new HeatMapChart(aw, dataSource);
        // The axis wrapper, not the bare chart, is what sits in the panel.
        ChartAxis chartAxis = new ChartAxis(chart);
        chartPanel.add(chartAxis, BorderLayout.CENTER);

        // create color legend
        colorLegend = new BerLegendPanel();

        // gather components
        setLayout(new BorderLayout());
        // The default BorderLayout.CENTER gives the chart all the space the east legend does not
        // take.
        add(chartPanel);
        add(colorLegend, BorderLayout.EAST);

        // init
        update();
    }

    // INTERFACE SvgView
    public String getKey() {
        // The key is fixed and not taken from the scan data.
        return "Heat map";
    }

    // INTERFACE SvgView
    public HwScan getData() {
        return data;
    }

    // INTERFACE SvgView
    public void update() {
        chart.rebuild();
        // This must follow refresh so the legend reads the minimum and maximum of the freshly
        // computed chart.
        colorLegend.setRange(chart.getMinValue(), chart.getMaxValue());
    }

    // INTERFACE SvgView
    public void undo() {
        chart.undo();
    }

    // INTERFACE SvgView
    public void redo() {
        chart.redo();
    }

    // INTERFACE SvgView
    public boolean canUndo() {
        return chart.canUndo();
    }

    // INTERFACE SvgView
    public boolean canRedo() {
        return chart.canRedo();
    }

    // INTERFACE SvgView
    public void addChangeListener(UndoListener changeListener) {
    }

    // INTERFACE SvgView
    public void removeChangeListener(UndoListener changeListener) {
    }

    // INTERFACE Undoable
    public UndoState getState() {
        return chart.getState();
    }

    // INTERFACE Undoable
    public void handleGuiEvent(UndoState state) {
        chart.handleGuiEvent(state);
    }

    public boolean canZoomIn() {
        return chart.canZoomIn();
    }

    public boolean canZoomOut() {
        return chart.canZoomOut();
    }

    public boolean canZoom() {
        return chart.canZoomFit();
    }

    public void zoomIn() {
        chart.zoomIn();
    }

    public void zoomOut() {
        chart.zoomOut();
    }

    public void resetZoom() {
        chart.resetZoom();
    }

    public void zoomToFit() {
    }
}
