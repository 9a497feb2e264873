package ui.views.plot.svg;

import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.batik.swing.gvt.JGVTComponentListener;
import org.apache.batik.swing.svg.JSVGComponent;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import ui.data.labtools.sio.HwScan;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.undo.UndoManager2;
import ui.frmwork.undo.UndoListener;
import ui.frmwork.undo.UndoState;
import ui.utils.chart.EdtUtil;
import ui.utils.chart.ScrollableChartView;
import ui.utils.chart.ZoomableSvgCanvas;

/** A view that uses a {@link ScrollableChartView} to display an SVG chart. */
public class SvgChartView extends JComponent implements JGVTComponentListener, ZoomableComponent, SvgView {
    /** The scan data for this view. */
    private HwScan data;

    /** The key that this view uses to extract a document from the scan data object. */
    private String key;

    /** The chart canvas that displays the chart. */
    private ScrollableChartView chartCanvas;

    /** The overlay that renders the legend text. */
    private SvgTextOverlay textOverlay;

    /** The title label. */
    private JLabel titleLabel;

    /** The undo manager. */
    private UndoManager2 undoManager;

    /** The last transform recorded. */
    private AffineTransform transform;

    /** Whether the transform is currently being updated to handle in undo/redo event. */
    private boolean updatingTransform;

    /**
     * Constructs a chart canvas.
     * @param data the scan data that contains the chart to display
     * @param key the key of the chart in the scan data
     */
    public SvgChartView(HwScan data, String key) {
        this.data = data;
        this.key = key;
        // Integer.MAX_VALUE keeps the undo history effectively unbounded.
        undoManager = new UndoManager2(this, Integer.MAX_VALUE);
        setLayout(new BorderLayout());
        ZoomableSvgCanvas innerChartCanvas = new ZoomableSvgCanvas(null, true, false);
        innerChartCanvas.addJGVTComponentListener(this);
        // The canvas's initial transform is the baseline that the first recorded state hands back.
        transform = innerChartCanvas.getInitialTransform();
        chartCanvas = new ScrollableChartView(innerChartCanvas);
        add(chartCanvas);
        // The legend panel must exist before update below, because update writes to textOverlay
        // and titleLabel.
        add(createLegendPanel(), BorderLayout.EAST);
        innerChartCanvas.setInheritsPopupMenu(true);
        chartCanvas.setInheritsPopupMenu(true);
        setInheritsPopupMenu(true);
        update();
    }

    // INTERFACE SvgView
    public String getKey() {
        return key;
    }

    // INTERFACE SvgView
    public HwScan getData() {
        return data;
    }

    // INTERFACE SvgView
    public void update() {
        ZoomableSvgCanvas canvas = chartCanvas.getCanvas();
        String svgDocumentText = data.getChartSvg(key);
        // Only IOException is caught. On a failed load, the axes, legend and title are still
        // updated from the scan data.
        try {
            // stylize SVG document
            SVGDocument doc = EdtUtil.loadDocument((JSVGComponent) canvas, (Object) svgDocumentText);
            Element e = doc.getRootElement();
            // Aspect ratio "none" stretches the plot to the canvas in both directions instead of
            // letterboxing it.
            e.setAttribute("preserveAspectRatio", "none");
            canvas.setDocument(doc);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // set up axes
        NumericRange xrange = new NumericRange(data.getXMin(key), data.getXMax(key));
        String xlabel = data.getXLabel(key);
        NumericRange yrange = new NumericRange(data.getYMin(key), data.getYMax(key));
        String ylabel = data.getYLabel(key);
        chartCanvas.setAxes(xrange, xlabel, yrange, ylabel);
        textOverlay.update();
        titleLabel.setText(data.getTitle(key));
    }

    // INTERFACE SvgView
    public void undo() {
        undoManager.undo();
    }

    // INTERFACE SvgView
    public void redo() {
        undoManager.redo();
    }

    // INTERFACE SvgView
    @Override
    public boolean canUndo() {
        return undoManager.canUndo();
    }

    // INTERFACE SvgView
    public boolean canRedo() {
        return undoManager.canRedo();
    }

    // INTERFACE SvgView
    public void addChangeListener(UndoListener changeListener) {
        undoManager.addListener(changeListener);
    }

    // INTERFACE SvgView
    public void removeChangeListener(UndoListener changeListener) {
        undoManager.removeListener(changeListener);
    }

    // INTERFACE Undoable
    public UndoState getState() {
        // Each call returns the transform saved by the previous call and saves the current one. So
        // for a pan from T0 to T1, the state handed back holds T0, the view before the change.
        TransformState returned = new TransformState(transform);
        transform = chartCanvas.getCanvas().getRenderingTransform();
        return returned;
    }

    // INTERFACE Undoable
    public void handleGuiEvent(UndoState stateChange) {
        if (stateChange instanceof TransformState) {
            TransformState state = (TransformState) stateChange;
            // The flag makes componentTransformChanged skip recording, so applying an undo or redo
            // does not push a new history entry.
            updatingTransform = true;
            chartCanvas.getCanvas().setRenderingTransform(state.getTransform());
            updatingTransform = false;
        }
    }

    // INTERFACE JGVTComponentListener
    public void componentTransformChanged(ComponentEvent e) {
        // Only user pan and zoom changes are recorded, never transforms applied by restoreState.
        if (!updatingTransform) {
            undoManager.recordState();
        }
    }

    /** An {@link UndoState} that stores a transform, in order to record pan and zoom actions on the chart. */
    private class TransformState implements UndoState {
        private AffineTransform transform;

        public TransformState(AffineTransform t) {
            // Copying keeps later canvas changes from altering the stored state. A null transform
            // is stored as identity.
            this.transform = t != null ? new AffineTransform(t) : new AffineTransform();
        }

        public AffineTransform getTransform() {
            // A copy is returned so callers cannot modify the stored state.
            return new AffineTransform(transform);
        }

        @Override
        public int getSize() {
            return -1;
        }
    }

    // INTERFACE ZoomableComponent

    /** Returns whether the zoom in operation is possible. */
    public boolean canZoomIn() {
        return chartCanvas.getCanvas().canZoomIn();
    }

    /** Returns whether the zoom out operation is possible. */
    public boolean canZoomOut() {
        return chartCanvas.getCanvas().canZoomOut();
    }

    /** Returns whether the zoom operation is possible. */
    public boolean canZoom() {
        return chartCanvas.getCanvas().canZoomReset();
    }

    /** Increases zoom in this component. */
    public void zoomIn() {
        chartCanvas.getCanvas().zoomIn();
    }

    /** Decreases zoom in this component. */
    public void zoomOut() {
        chartCanvas.getCanvas().zoomOut();
    }

    /** Resets zoom in this component. */
    public void resetZoom() {
        chartCanvas.getCanvas().resetZoom();
    }

    public void zoomToFit() {
        chartCanvas.getCanvas().zoomToFit();
    }

    /** Creates and returns the chart legend. */
    private Component createLegendPanel() {
        JComponent legendPanel = new JPanel();
        legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));

        // labels
        titleLabel = new JLabel();
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        // Alignment 0.5 centers the label horizontally in the vertical BoxLayout column.
        titleLabel.setAlignmentX(0.5f);
        titleLabel.setAlignmentY(0.5f);
        // The height is fixed at 50 while the width comes from the label's own preferred size.
        titleLabel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().width, 50));

        // add components
        legendPanel.add(titleLabel);
        // The overlay loads its legend document in its own constructor.
        textOverlay = new SvgTextOverlay(data, key);
        legendPanel.add(textOverlay);
        return legendPanel;
    }
}
