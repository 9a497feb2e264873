/*
 * Builds the Swing panel for the metrics report: a toolbar on top and a split pane that holds a
 * chart and an options panel for the current metric. At construction, one set of MetricBins per
 * metric type is loaded from the color scheme settings. The chosen type is kept in the
 * FRANK_AIE_METRIC_TYPE_PREFERENCE setting, which getCurrentMetric reads and selectMetric writes.
 * valueChanged pushes chart selections to the container's selection model, and handleGuiEvent
 * pulls selections from other sources back into the chart. applySelection adds or removes chart
 * bars in the shared highlight model, and editing, undo and select-all calls go to the chart when
 * it exists.
 */
package ui.aie.metrics;

import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.model.DefaultChartModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.CounterSummaries.StallMetric;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.Tile;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.aie.metrics2.MetricBins;
import ui.aie.metrics2.MetricsBar;
import ui.aie.metrics2.MetricsOptionsDialog;
import ui.c.n.report.ReportType;
import ui.data.Highlighter2;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.StringUtils2;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PlanaheadTab;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

/**
 * A container panel for the aie performance metrics feature.
 */
public class MetricsView extends BasePanel implements ChartModelListener, ListSelectionListener, GuiEventListener, ZoomableComponent
{
    /**
     * Suffix passed with each zoom command when it is added to the toolbar.
     */
    private static final String KEY_SUFFIX = "_aie_metrics";
    private final ReportBase owner;
    private final ColorScheme preferences;
    /**
     * Supplies the data model, the container returned by getContainer2, and the docking of the top
     * panel.
     */
    private MetricsView2 controller;
    private AieGraphModel report;
    /**
     * One MetricBins per metric type of the mapping info, filled by initMetrics before init builds
     * any component.
     */
    private HashMap<StallMetric, MetricBins> metricsByType;
    /**
     * Created only when a current metric exists and null otherwise, which is why most methods
     * check it.
     */
    private AieMetricsChart chartPanel;
    private OptionsSplitPane splitPane;
    /**
     * Package-private so ShowDialogAction can reset its model after the highlight range changes.
     * Like the chart, it is null when no metric exists.
     */
    MetricsOptionsDialog detailPanel; 
    private ToolBarPanel toolBar;
    private ResourceComboBox typeCombo;
    private ResourceToggleButton toggleButton;
    private ResourceJideButton highlightButton;
    private ResourceToggleButton percentButton;
    
    /**
     * Constructor
     * @param parent The parent report
     * @param controller The controller for this view
     */
    public MetricsView(ReportBase parent, MetricsView2 controller)
    {
        super( parent );
        owner = parent;
        this.controller = controller;
        // The data model must be read before initMetrics, which asks it for the metric types.
        report = this.controller.getDataModel();
        preferences = ColorScheme.getInstance();
        // initMetrics must run before init, because init and the toolbar call getCurrentMetric,
        // which reads metricsByType.
        initMetrics();
        init();
    }
    
    /**
     * Init bin structures from the stored preferences
     */
    private void initMetrics()
    {
        metricsByType = new HashMap<>();
        for (StallMetric metric: getMetricTypes())
        {
            MetricBins bins = new MetricBins(metric);
            // Each set of bins starts from the stored preferences rather than from defaults.
            bins.loadFromSettings( preferences );
            metricsByType.put( metric, bins);
        }
    }
    
    
    /**
     * Get the stall and shim metric types of the mapping info.
     * @return List of metric types
     */
    private List<StallMetric> getMetricTypes()
    {
        CounterSummaries mapping = report.getMappingInfo();
        ArrayList<StallMetric> metrics = new ArrayList<>();
       
        // A model without mapping info gives an empty list. Then no bins are made and
        // getCurrentMetric returns null.
        if (mapping != null)
        {
            // Stall metrics come before shim metrics, and the type combo lists them in this order.
            metrics.addAll( mapping.getStallMetrics());
            metrics.addAll( mapping.getShimMetrics());
        }

        return metrics;
    }
    
    /**
     * Get the common model for selection highlighting.
     * @return Highlighter2
     */
    private Highlighter2 getModel()
    {
        return getContainer2().getDataProvider();
    }
    
    /**
     * Indicate whether all chart entries are highlighted
     * @return True if there are entries and every one of them is highlighted.
     */
    public boolean isAllSelected()
    {
        return checkAllSelected();
    }
    
    
    /**
     * Highlight all chart entries and their items, or remove them from the highlight
     * @param value If true, add all entries to the highlight
     */
    public void updateSelection(boolean value)
    {
        applySelection(value, false);
    }
    
    
    /**
     * Shared code
     * @param value
     * @param showToolbar not used
     */
    public void applySelection(boolean value, boolean showToolbar)
    {
        // Does nothing until both the chart and the highlight model exist.
        if (chartPanel == null || getModel() == null)
        {
            return;
        }
        
        // All additions or removals happen between beginHighlight and endHighlight. The toolbar is
        // updated only after endHighlight.
        getModel().beginHighlight();
        
        if (value)
        {
            for (MetricsBar bar: chartPanel.getAllEntries())
            {
                Color color = bar.getRangeColor();
                getModel().addObject(bar,  color);
                // Each bar and its parent are highlighted in the bar's range color.
                getModel().addObject(bar.getParent(),  color);
            }
        }
        else
        {
            ArrayList<MetricsBar> list =  chartPanel.getAllEntries();
            getModel().removeMembers(list); 
            // Removal covers both the bars and the items that toItems returns for them.
            getModel().removeMembers(chartPanel.toItems(list)); 
        }
        
        getModel().endHighlight();
        updateToolBar();
    }
    
    /**
     * Create UI components
     */
    private void init()
    {
        setLayout( new BorderLayout() );
        JPanel content = new JPanel( new BorderLayout() );
        content.add( createToolBar(), BorderLayout.NORTH );
        splitPane = new OptionsSplitPane(getContainer2()) 
        {
            @Override
            public void setOptionsVisible( boolean value )
            {
                // Returning early when the state is unchanged keeps repeated calls from moving the
                // divider again.
                if (isOptionsVisible() == value)
                {
                    return ;
                }
                
                super.setOptionsVisible( value );
                Component comp = getComponent(getComponentCount() - 1);
                if (value && getVisibleRect().width > 0)
                {
                    // The last component is taken as the options panel, and the divider is placed
                    // so that panel gets its preferred width. For example, a visible width of 900
                    // and a preferred width of 250 put the divider at 650. This step is skipped
                    // while the pane has no visible width.
                    setDividerLocation( getDivider(), getVisibleRect().width - comp.getPreferredSize().width);
                }
            }
        };
        content.add(splitPane);
        
        // Without a current metric, the split pane stays empty and neither the chart nor the
        // detail panel is created.
        if (getCurrentMetric() != null)
        {
            JPanel chart = createChartPanel(); 
            detailPanel = new MetricsOptionsDialog( getCurrentMetric(), splitPane,  this );
            splitPane.addOptions( detailPanel, chart );
            // The options start hidden until the settings toggle shows them.
            splitPane.setOptionsVisible( false );
        }
        
        
        add( content );
    }
    
    
    /**
     * Initialize the contents of the chart panel
     * @return JPanel
     */
    private JPanel createChartPanel()
    {
        JPanel chartContainer = new TextPanel( new BorderLayout() );
        chartContainer.setBorder( ComponentUtils.createEmptyInsetsBorder( 15, 15, 0, 0 ) );
        
        DefaultChartModel model = new DefaultChartModel();
        model.setName("metrics");
        // This view listens to the chart model, and below also to the chart's selection model, the
        // container's selection model and the highlight model. cleanup removes only the last two.
        model.addChartModelListener( this );
        
        chartPanel = new AieMetricsChart(model, report, getCurrentMetric(), this); 
        ListSelectionModel selector = chartPanel.getSelectionsForModel( model );
        // Chart selection changes reach valueChanged only when the chart returns a selection
        // model.
        if (selector != null)
        {
            selector.addListSelectionListener( this );
        }
        chartContainer.add( new ChartAxis( chartPanel), BorderLayout.CENTER);
        getContainer2().getDataModel().addListener( this );
        getModel().addListener( this );
        return chartContainer;
    }
    
    
    /**
     * Get the tiles of the functions and nodes in the data model.
     * @return Set<Tile>
     */
    public HashSet<Tile> getSelectedKeys()
    {
        // Adds one Tile per core key and one per memory bank position. A null map is skipped.
        HashSet<Tile> result = new HashSet<>();
        
        if (report.getFunctionsBySlot() != null)
        {
            for (CoreSite core: report.getFunctionsBySlot().keySet())
            {
                result.add( new Tile(core));
            }
        }
        
        if (report.getNodesByPosition() != null)
        {
            for (MemoryBankSite mem: report.getNodesByPosition().keySet())
            {
                result.add( new Tile( mem.getColumn(), mem.getRow()));
            }
        }
        
        return result;
    }
    
    /**
     * Return the active (selected) metrics data
     * @return MetricBins
     */
    final MetricBins getCurrentMetric()
    {
        MetricBins metric = null;
        // The default is the first key in the HashMap's iteration order, not the first in the
        // metric list. With no bins, the default is STALL_CYCLE.
        StallMetric defaultVal = (metricsByType != null && metricsByType.size() > 0) ? metricsByType.keySet().iterator().next() : StallMetric.STALL_CYCLE;
        
        // If nothing is stored, the setting falls back to the default's name.
        String t = preferences.getStringSetting("FRANK_AIE_METRIC_TYPE_PREFERENCE", defaultVal.getName());
        StallMetric selectedMetric = null;
        if (StringUtils2.isNotEmpty( t ))
        {
            selectedMetric = StallMetric.fromName( t );
        }
        
        // An empty or unknown stored name, or one without bins, falls back to the default. The
        // result is still null when metricsByType is empty.
        if (selectedMetric == null)
        {
            metric = metricsByType.get(defaultVal);
        }
        else
        {
            metric = metricsByType.get( selectedMetric );
            if (metric == null)
            {
                metric = metricsByType.get(defaultVal);
            }
        }
        
        return metric;
    }
    
    /**
     * Sets the selection to a profile metric and stores it in the preferences.
     * @param type (StallCycle, ..
     */
    final void selectMetric(final StallMetric type)
    {
        MetricBins metric = metricsByType.get( type );
        // Skipped before the chart and options panel exist, or for a type without bins, so the
        // preference is stored only when it is applied.
        if (metric != null && chartPanel != null && detailPanel != null)
        {
            chartPanel.setMetricsSource( metric );
            detailPanel.setModel( metric );
            preferences.setStringSetting("FRANK_AIE_METRIC_TYPE_PREFERENCE", type.getName());
        }
    }
    
    
    /**
     * Initiallize the top toolbar for this report
     * @return ToolBarPanel
     */
    private ToolBarPanel createToolBar() 
    {
        toolBar = new ToolBarPanel( ReportType.AIE_METRICS_REPORT, getContainer2() );
        
        toolBar.addCommandToComponent( CommandId.ZOOM_IN, this, KEY_SUFFIX );
        toolBar.addSeparator();

        toolBar.addCommandToComponent( CommandId.ZOOM_OUT, this, KEY_SUFFIX );
        toolBar.addSeparator();

        toolBar.addCommandToComponent( CommandId.ZOOM_FIT, this, KEY_SUFFIX );
        toolBar.addSeparator();
        
        // The Info toggle asks the controller to dock or undock the top panel to match the
        // toggle's state.
        ResourceToggleButton showTablesToggle = toolBar.addTextButton( "Info", "Show tables", Messages.AieMetricsReportContainer_SHOW_TABLES, true );
        showTablesToggle.setAction( new AbstractAction() 
        {
            public void actionPerformed( ActionEvent e )
            {
                controller.setTopPanelDocked( showTablesToggle.isSelected() );
            }
        } );
        
        showTablesToggle.setIcon(Icons.INFORMATION.getIcon()); 
        toolBar.addSeparator();
        
        toolBar.getLeadingBar().add( createTypeCombo());
        toolBar.addSeparator();
        percentButton = toolBar.addNamedToggle( "show_percent", 
            Icons.PERCENT, 
            "Show percentage", 
            Messages.AieMetricsReportContainer_SHOW_PERCENTAGE);
        
        percentButton.addActionListener( new ActionListener()
        {
            
            @Override
            public void actionPerformed( ActionEvent e )
            {
                setShowPercent( percentButton.isSelected() );
                if (typeCombo != null)
                {
                    // The combo is repainted because its renderer changes the labels when percent
                    // mode changes.
                    typeCombo.repaint();
                }
            }
        });
        
        // createToolBar runs before the chart is created, so the initial state comes from the
        // FRANK_AIE_METRIC_SHOW_PERCENTAGE setting, which defaults to true.
        percentButton.setSelected( isShowPercent() );
        toolBar.addSeparator();

        String name = "Highlight";
        // The button's own action does nothing; clicks are handled by the ShowDialogAction
        // listener added below.
        highlightButton = new ResourceJideButton( new NoOpAction(), Messages.AieMetricsReportContainer_HIGHLIGHT);
        highlightButton.setIcon( Icons.HIGHLIGHT.getIcon() );
        highlightButton.setText( name );
        highlightButton.addActionListener( new ShowDialogAction( this ) );
        toolBar.getLeadingBar().add( highlightButton );
        toolBar.addSeparator();
       
        toolBar.addIconCommandButton(CommandId.UNHIGHLIGHT_ALL,
            Icons.UNHIGHLIGHT, 0);
        toolBar.addSeparator();

        toggleButton = toolBar.addSettingsExpansion();
        toggleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                if (getCurrentMetric() == null)
                {
                    // No metric available, nothing to show.
                    return;
                }
                
                if (splitPane != null)
                {
                    // Flips the options panel. The overridden setOptionsVisible sizes the divider
                    // when the panel opens.
                    boolean show = !splitPane.isOptionsVisible();
                    splitPane.setOptionsVisible( show );
                }
            }
        });
        
        return toolBar;
    }
    
    /**
     * Enable/disable buttons on toolbar for this UI element
     */
    public void updateToolBar()
    {
        toolBar.updateButtons( null, true );
    }
    
    /**
     * Reload (refresh) the chart panel.
     */
    public void refreshChart()
    {
        if (chartPanel != null)
        {
            chartPanel.reload();
        }
    }
    
    /**
     * Return the chart for this report
     * @return AieMetricsChart
     */
    public AieMetricsChart getChartPanel()
    {
        return chartPanel;
    }
    
    /**
     * Initiallize the type seletor for this report view
     * @return JPanel
     */
    private JPanel createTypeCombo()
    {
        JPanel typeContainer = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
        
        if (getCurrentMetric() != null)
        {
            // The combo is built only when a metric exists, and it starts on the current metric's
            // type.
            typeCombo = new MetricsTypeCombo();
            typeCombo.setSelectedItem( getCurrentMetric().getMetric() );
            
            Dimension d = typeCombo.getPreferredSize();
            // Ten scaled pixels are added to the preferred width.
            typeCombo.setPreferredSize( new Dimension( d.width + ComponentUtils.scaleFloat(10),
                d.height) );
            typeContainer.add( typeCombo);
        }
        
        return typeContainer;
    }

    /**
     * Check whether every chart entry is highlighted.
     * @return True if there are entries and all of them are highlighted.
     */
    private boolean checkAllSelected()
    {
        // chartPanel is not checked for null here, so this must only run once the chart exists.
        ArrayList<MetricsBar> list = chartPanel.getAllEntries();
        for (MetricsBar bar: list)
        {
            if (!getModel().contains( bar ))
            {
                return false;
            }
        }
        // An empty chart counts as not all selected.
        return list.size() > 0;
    }

    /**
     * Handle combo box selection changes
     */
    class MetricsTypeCombo extends ResourceComboBox
    {

        private MetricsTypeCombo()
        {
            // The items are the metric types in list order, and selection changes go to
            // TypeSelectionListener.
            super( getMetricTypes().toArray(), Messages.AieMetricsReportContainer_METRICS_TYPE_COMBO_BOX );
            addActionListener( new TypeSelectionListener( this, MetricsView.this ) );
            setRenderer( new MetricsTypeRenderer());
        }
        
        private class MetricsTypeRenderer extends ResourceComboBox.ItemRenderer
        {
            @Override
            public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus)
            {
                super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
                if (value instanceof StallMetric)
                {
                    String item = ((StallMetric) value).getName();
                    
                    if (percentButton != null && percentButton.isSelected())
                    {
                        // In percent mode, the label is cut one character before the first
                        // parenthesis and " (%)" is appended, so "Load (ns)" becomes "Load (%)".
                        // Names with no parenthesis, or that start with one, just get " (%)"
                        // added.
                        int pos = item.indexOf("(");
                        if (pos > 0)
                        {
                            item = item.substring( 0, pos - 1)  + " (%)";
                        }
                        else
                        {
                            item += " (%)";
                        }
                    }
                    
                    setText( item);
                }
                return this;
            }
        }
    }
    
    /**
     * Performs an operation on the selection model when the selected object changes.
     * @param e The {@link ListSelectionEvent} correlated with the change.
     */
    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        // Ignores events while the selection is still adjusting, as well as changes the chart
        // makes to itself.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        
        if (chartPanel.isUpdatingSelection())
        {
            return;
        }
        
        SelectionModel2 model = getContainer2().getDataModel();
        
        if (model == null)
        {
            return;
        }
        
        ArrayList<SelectableObject> items = chartPanel.getSelectedAndItems();
        

        model.detachListener( this );
        // This view is passed as the source, so handleGuiEvent does not copy the same selection
        // back into the chart.
        model.setSelection( items, this );
    }

    /**
     * @return True when the chart allows editing.
     */
    @Override
    public boolean isEditable()
    {
        return chartPanel != null && chartPanel.isEditable();
    }

    /**
     * @return True when the chart has changes.
     */
    @Override
    public boolean hasChanges()
    {
        return chartPanel != null && chartPanel.hasChanges();
    }

    /**
     * @return True when the chart is in a valid state.
     */
    @Override
    public boolean isValidState()
    {
        return chartPanel != null && chartPanel.isValidState();
    }
    
    /**
     * Undo the most recent change.
     */
    @Override
    public void undoEdit()
    {
        if (chartPanel != null)
        {
            chartPanel.undoEdit();
        }
    }

    /**
     * Redo an undone change.
     */
    @Override
    public void redoEdit()
    {
        if (chartPanel != null)
        {
            chartPanel.redoEdit();
        }
    }

    /**
     * Select all items.
     */
    @Override
    public void selectAll()
    {
        if (chartPanel != null)
        {
            chartPanel.selectAll();
        }
    }

    /**
     * Deselect all items.
     */
    @Override
    public void deselectAll()
    {
        if (chartPanel != null)
        {
            chartPanel.deselectAll();
        }
    }
    
    
    /**
     * Perform clean up and uninstall listeners.
     */
    @Override
    public void cleanup()
    {
        // Removes the two listeners that createChartPanel added. This also runs when the chart was
        // never created.
        getContainer2().getDataModel().removeListener( this );
        getModel().removeListener( this );
        
        if (chartPanel != null)
        {
            chartPanel.cleanup();
        }
    }
    
    /**
     * Get the container for this panel.
     * @see ui.views.PlanaheadTab
     * @return PlanaheadTab instance
     */
    public PlanaheadTab getContainer2()
    {
        // Delegates to the controller, so it is usable from the constructor onward.
        return controller.getContainer2();
    }
    
    /**
     * Handle highlight events
     * @param e GuiEvent
     */
    @Override
    public void handleGuiEvent(GuiEvent e)
    {
        switch (e.getType())
        {
            // Type 85 clears the chart selection and refreshes the toolbar. Like type 7, it needs
            // the chart to exist.
            case 85:
                chartPanel.clearSelection();
                updateToolBar();
                chartPanel.repaint();
                repaint();
                break;
            case 7:
                
                // Type 7 events from other sources copy the selected array tiles and site
                // connections into the chart. Events this view raised only cause a repaint.
                if (!e.getSource().equals(this))
                {
                    // Sync selections when the selection has been updated from another source.
                    ObjectType2[] types = {FrankObjectType.FRANK_AIE_ARRAY_TILE, FrankObjectType.FRANK_AIE_SITE_CONNECTION };
                    chartPanel.selectItems( getContainer2().getDataModel().getSelection(types) );
                }
                chartPanel.repaint();
                repaint();
                break;
        }
    }
    
    /**
     * Chart model changes are not handled.
     */
    public void chartModelChanged()
    {
        
    }
    
    private class NoOpAction extends AbstractAction
    {
        @Override
        public void actionPerformed( ActionEvent e )
        {
            
        }
    }
    
    /**
     * Has no effect before the chart exists.
     */
    private void setShowPercent(boolean val)
    {
        if (chartPanel != null)
        {
            chartPanel.setShowPercentage( val );
        }
    }
    
    private boolean isShowPercent()
    {
        // Reads the chart's state when the chart exists, and otherwise the stored setting, which
        // defaults to true.
        return (chartPanel != null) ? chartPanel.isShowPercentage() : 
            ColorScheme.getInstance().getBoolSetting("FRANK_AIE_METRIC_SHOW_PERCENTAGE", true);
    }

}
