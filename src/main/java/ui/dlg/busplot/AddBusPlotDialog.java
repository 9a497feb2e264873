/*
 * Builds a form dialog for choosing the X and Y data, radix, graph type, width and color of a new
 * bus plot, taken from the plot set of a chart panel. The constructor reads the plot set, fills
 * the name and width lists, builds the form and applies default choices. Item listeners on the two
 * data combos then keep each radix in step with the chosen data's type. Public getters expose the
 * choices, and submit refuses an X and Y name pair that an existing plot already uses. Subclasses
 * hook in through initData, addOptionRows and applyDefaults.
 */
package ui.dlg.busplot;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import ui.data.labtools.plot.PlotData;
import ui.data.labtools.plot.PlotSet;
import ui.data.labtools.plot.types.DataType;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.UnconnectedHardwareView;
import ui.views.plot.PlotChartPanel;

@SuppressWarnings("serial")
public class AddBusPlotDialog extends TargetWindowDialog
{
    // Dialog Size properties
    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 500;

    /**
     * Order matters: index 0 means signed and index 1 unsigned, which isXSigned, isYSigned and the
     * radix listeners rely on.
     */
    private static final String[] RADIX_OPTIONS = new String[]
    { "Signed Integer", "Unsigned Integer" };
    /**
     * Index 0 is read as a line graph by isLineGraph.
     */
    private static final String[] GRAPH_TYPES = new String[]
    { "Line", "Point" };
    /**
     * Label texts for the width combo, indexed like GRAPH_TYPES: 0 for line, 1 for point.
     */
    protected static final String[] WIDTH_LABELS = new String[]
    { "Line Width:", "Point Size:" };

    /**
     * Bounds the width choices, because initData offers 1 up to MAX_PLOT_COUNT - 1.
     */
    protected static final int MAX_PLOT_COUNT = 6;

    protected UnconnectedHardwareView plotsView;
    protected PlotChartPanel plotSource;
    protected PlotSet busData;

    protected ResourceComboBox xRadixCombo;
    protected ResourceComboBox xDataCombo;
    protected ResourceComboBox yRadixCombo;
    protected ResourceComboBox yDataCombo;
    protected ResourceComboBox graphTypeCombo;
    protected ResourceComboBox lineWidthCombo;
    protected RecordableLabel lineWidthLabel;
    protected ColorExComboBox plotColorChooser;

    protected ArrayList<String> dataNames;
    protected ArrayList<PlotData> busPlots;
    // Select plot for editing
    protected ResourceComboBox plotSelector = null;
    /**
     * Integers offered in lineWidthCombo; getLineWidth casts the selection back to Integer.
     */
    protected ArrayList<Integer> lineWidths;

    public AddBusPlotDialog(UnconnectedHardwareView plotsView,
            PlotChartPanel plotSource)
    {
        super(plotsView.getWindow(), null, "Add Bus Plot");
        this.plotsView = plotsView;
        this.plotSource = plotSource;

        // busData must be set before initData, which pulls the plot list and the data names from
        // it.
        this.busData = plotSource.getPlotSet();

        // initData fills the lists that createBodyComponent reads, so it runs before init; an
        // override in a subclass runs while this constructor is still in progress.
        initData();
        init();
        setPreferredSize(ComponentUtils.scaledDimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    }

    protected void initData()
    {
        busPlots = busData.getPlots();
        dataNames = busData.getDataNames();
        lineWidths = new ArrayList<Integer>();

        // With MAX_PLOT_COUNT of 6 this yields the widths 1, 2, 3, 4 and 5.
        for (int i = 1; i < MAX_PLOT_COUNT; i++)
        {
            lineWidths.add(i);
        }
    }

    @Override
    protected String getTitleText()
    {
        return "Add a new bus plot in current plots view.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));

        // Subclasses may insert rows above the data choices; the returned row is where the X data
        // combo goes.
        int row = addOptionRows(form, 0);

        // Both data combos list the same dataNames, so a combo index is also an index into the
        // plot set's data types.
        xDataCombo = form
                .addComboBoxWithLabel(
                        0,
                        row++,
                        "Data for X Axis: ",
                        PaResource.AddBusPlotDialog_DATA_FOR_X_AXIS,
                        dataNames.iterator(), false, true);

        xRadixCombo = form.addComboBoxWithLabel(0, row++, "X Axis Radix: ",
                PaResource.AddBusPlotDialog_X_AXIS_RADIX,
                Arrays.asList(RADIX_OPTIONS).iterator(), false, true);

        yDataCombo = form
                .addComboBoxWithLabel(
                        0,
                        row++,
                        "Data for Y Axis: ",
                        PaResource.AddBusPlotDialog_DATA_FOR_Y_AXIS,
                        dataNames.iterator(), false, true);

        yRadixCombo = form.addComboBoxWithLabel(0, row++, "Y Axis Radix: ",
                PaResource.AddBusPlotDialog_Y_AXIS_RADIX,
                Arrays.asList(RADIX_OPTIONS).iterator(), false, true);

        graphTypeCombo = form.addComboBoxWithLabel(0, row++, "Graph Type: ",
                PaResource.AddBusPlotDialog_GRAPH_TYPE,
                Arrays.asList(GRAPH_TYPES).iterator(), false, true);

        lineWidthCombo = form.addComboBoxWithLabel(0, row++, "Line Width: ",
                PaResource.AddBusPlotDialog_LINE_WIDTH, lineWidths.iterator(),
                false, true);

        // Kept so subclasses can switch the label between line width and point size text.
        lineWidthLabel = (RecordableLabel) lineWidthCombo.getLabel();

        plotColorChooser = form.addColorBox(0, row++, "Plot Color: ",
                PaResource.AddBusPlotDialog_PLOT_COLOR, false, true, true);

        // Defaults are applied before the listeners exist, so the initial selections do not
        // trigger radix changes.
        applyDefaults();

        addDataListeners();
        return form;
    }

    protected void addDataListeners()
    {
        xDataCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Index 0 always forces unsigned; for other entries only a SIGNED type changes the
                // radix, and any other type leaves the current radix as it is.
                int selectedIndex = xDataCombo.getSelectedIndex();
                
                // First data selects unsigned radix
                if (selectedIndex == 0)
                {
                    xRadixCombo.setSelectedIndex(1);
                }
                else
                {
                    DataType type = busData.getDataType(selectedIndex);
                    // Select Signed radix for SIGNED data type
                    if (DataType.SIGNED == type)
                    {
                        xRadixCombo.setSelectedIndex(0);
                    }
                }
            }
        });
        yDataCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Same rule as the X listener, applied to the Y data and the Y radix.
                int selectedIndex = yDataCombo.getSelectedIndex();
                
                // First data selects unsigned radix
                if (selectedIndex == 0)
                {
                    yRadixCombo.setSelectedIndex(1);
                }
                else
                {
                    DataType type = busData.getDataType(selectedIndex);
                    // Select Signed radix for SIGNED data type
                    if (DataType.SIGNED == type)
                    {
                        yRadixCombo.setSelectedIndex(0);
                    }
                }
            }
        });
    }

    protected void applyDefaults()
    {
        // Select first data as default x-axis
        xDataCombo.setSelectedIndex(0);
        xRadixCombo.setSelectedIndex(1);
        // Select 4th data as default y-axis
        yDataCombo.setSelectedIndex(3);
        yRadixCombo.setSelectedIndex(0);
        graphTypeCombo.setSelectedIndex(0);
        // Passes an autoboxed 1 so it matches the Integer items taken from lineWidths.
        lineWidthCombo.setSelectedItem(1);

        // By Default, select black as the default plot color
        plotColorChooser.setSelectedColor(Color.black);
    }

    /**
     * Hook that adds no rows here and returns row unchanged; it runs before any data combo exists,
     * so overrides must not touch them.
     */
    protected int addOptionRows(FormPanel form, int row)
    {
        return row;
    }

    public boolean isXSigned()
    {
        // Radix index 0 is signed, following the order of RADIX_OPTIONS.
        return xRadixCombo.getSelectedIndex() == 0;
    }

    public boolean isYSigned()
    {
        return yRadixCombo.getSelectedIndex() == 0;
    }

    public String getXDataName()
    {
        return xDataCombo.getSelectedText();
    }

    public String getYDataName()
    {
        return yDataCombo.getSelectedText();
    }

    public Color getPlotColor()
    {
        return (Color) plotColorChooser.getSelectedItem();
    }

    public boolean isLineGraph()
    {
        return graphTypeCombo.getSelectedIndex() == 0;
    }

    public int getLineWidth()
    {
        // The item is an Integer from lineWidths, unboxed here.
        return (Integer) lineWidthCombo.getSelectedItem();
    }

    /**
     * Returns 0 whenever no plot selector was built, which is always the case in this class.
     */
    public int getSelectedPlotIndex()
    {
        if (plotSelector == null)
            return 0;

        return plotSelector.getSelectedIndex();
    }

    /**
     * Check whether current settings match an existing plot. Only checks for X
     * and Y data name.
     * 
     * @return false if there is a same plot, otherwise true.
     */
    protected boolean isDuplicatePlot()
    {
        // Names are compared ignoring case, so an X name that differs only in letter case still
        // counts as a match.
        for (int i = 0; i < busPlots.size(); i++)
        {
            PlotData b = busPlots.get(i);
            // If duplicate x and y name, then return false
            if (b.getX().equalsIgnoreCase(xDataCombo.getSelectedText())
                    && b.getYName().equalsIgnoreCase(yDataCombo.getSelectedText()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a message instead of submitting when the X and Y data match an
     * existing plot.
     */
    @Override
    public void submit()
    {
        // A false result means a matching plot exists; the dialog then stays open and shows a
        // warning.
        if (!isDuplicatePlot())
        {
            HOptionPane
                    .showTranslated(
                            this,
                            "There is a same plot defined already.  Please either change 'Data for X Axis' or 'Data for Y Axis'.",
                            "Add a new plot", 2);
        }
        else
        {
            super.submit();
        }
    }
}
