package ui.flexml.columns;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ui.design.model.Network;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Toggleable;
import ui.frmwork.ZoomableComponent;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/**
 * An abstract report panel that stacks a graph component, supplied by a subclass, above a layers
 * tab pane in a proportional vertical split, and can switch between showing the split and showing
 * the graph alone. The constructor builds the split first and then applies the initial hidden
 * state, so a new panel starts without the layers pane. Subclasses supply both the graph panel and
 * the zoomable view.
 */
public abstract class SplitGraphPanel extends ReportPanel implements ZoomableComponent, EmptyMarker, Toggleable, CurrentLayoutProvider
{
    private final Network layers;
    private ProportionalSplitPane splitPane;
    private JPanel graphHolder;
    private boolean layersVisible = false;

    public SplitGraphPanel(ReportBase base, Network layers)
    {
        super(base);

        this.layers = layers;
        initComponents();
        setLayersVisible(layersVisible);
    }

    protected void initComponents()
    {
        splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
        graphHolder = new JPanel(new BorderLayout());
        graphHolder.setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, ThemeColors.getBorderColor()));
        // This is called from the constructor, so a subclass implementation must not depend on its
        // own field initialisers.
        JPanel graphPanel = createGraphComponent();
        graphHolder.add(graphPanel, BorderLayout.CENTER);
        splitPane.add(graphHolder);
        splitPane.add(createLayersPane());
        splitPane.setShowGripper(true);
        splitPane.setProportionalLayout(true);
        // The graph gets 70 percent of the split's height and the layers pane gets the rest.
        double[] proportions = new double[]{0.7};
        splitPane.setProportions(proportions);

        add(splitPane, BorderLayout.CENTER);
    }

    private JComponent createLayersPane()
    {
        LayersTabPane layersHolder = new LayersTabPane(layers);
        return layersHolder;
    }

    public abstract ZoomableComponent getGraphView();

    protected abstract JPanel createGraphComponent();

    /**
     * Each call asks the subclass for a new graph component. Showing puts it in the graph holder
     * and adds the split, while hiding removes the split and adds the new component directly. The
     * panel is then revalidated so the layout picks up the change.
     */
    public void setLayersVisible(boolean layersVisible)
    {
        this.layersVisible = layersVisible;

        if (layersVisible)
        {
            JPanel graphComponent = createGraphComponent();
            graphHolder.add(graphComponent);

            add(splitPane);
        }
        else
        {
            remove(splitPane);
            JPanel graphComponent = createGraphComponent();
            add(graphComponent);
        }

        splitPane.repaint();
        revalidate();
    }

    public boolean isLayersVisible()
    {
        return layersVisible;
    }

    /**
     * Only delegates to the base cleanup.
     */
    @Override
    public void cleanup()
    {
        super.cleanup();
    }
}
