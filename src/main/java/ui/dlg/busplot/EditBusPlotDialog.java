/*
 * Reuses the add-plot form to edit one existing plot of the plot set: the plot marked in the view,
 * or else the first plot, becomes selectedPlot and its settings fill the controls. With more than
 * one plot, a selector lets the user switch plots, and each switch reloads every control from the
 * newly chosen plot. The duplicate check skips the plot being edited. The has...Changed methods
 * compare the form against selectedPlot so callers can tell which aspects were altered.
 */
package ui.dlg.busplot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.labtools.plot.PlotData;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource;
import ui.views.UnconnectedHardwareView;
import ui.views.plot.PlotChartPanel;

@SuppressWarnings("serial")
public class EditBusPlotDialog extends AddBusPlotDialog
{
    /**
     * Filled during the superclass constructor through initData, so these fields must keep having
     * no initializer, or Java would reset them after super returns.
     */
    private ArrayList<String> plotNames;
    private PlotData selectedPlot;

    public EditBusPlotDialog(UnconnectedHardwareView plotsView,
            PlotChartPanel plotSource)
    {
        super(plotsView, plotSource);
        // Replaces the title the superclass constructor passed up.
        setTitle("Edit a bus plot");
    }

    @Override
    protected String getTitleText()
    {
        return "Edit a bus plot in current plots view.";
    }

    @Override
    protected void initData()
    {
        super.initData();

        // Built before the form is created, since addOptionRows feeds these names to the selector.
        plotNames = buildPlotNames();

        // Find selected plot
        ObjectMarkHandler j = plotsView.getMarkHandler();
        if (j != null)
        {
            SelectableObject legend = j
                    .getMarkedObject(ObjectType.HW_ILA_BUS_PLOT_LEGEND);
            if (legend != null)
            {
                // The marked legend object is the plot itself, so it is cast directly.
                selectedPlot = (PlotData) legend;
            }
        }

        if (selectedPlot == null)
        {
            // Falls back to the first plot, which needs at least one plot in the set.
            selectedPlot = busPlots.get(0);
        }
    }

    private ArrayList<String> buildPlotNames()
    {
        ArrayList<String> names = new ArrayList<String>();
        int index = 0;
        for (PlotData bp : busPlots)
        {
            // Names follow list position, e.g. three plots give Plot 0, Plot 1 and Plot 2.
            names.add("Plot " + index++);
        }

        return names;
    }

    private int findSelectedPlotIndex()
    {
        if (selectedPlot == null || busPlots == null || busPlots.size() <= 1)
        {
            return 0;
        }

        int i = 0;
        for (PlotData p : busPlots)
        {
            // Identity match; a selected plot not found in the list falls back to index 0.
            if (p == selectedPlot)
            {
                return i;
            }

            i++;
        }

        return 0;
    }

    @Override
    protected int addOptionRows(FormPanel form, int row)
    {
        // A selector appears only for two or more plots; a single plot gets a fixed label and
        // plotSelector stays null.
        if (busPlots != null && busPlots.size() > 1)
        {
            plotSelector = form
                    .addComboBoxWithLabel(0, row++, "Plot: ",
                            PAResource.EditBusPlotDialog_PLOT,
                            plotNames.iterator(), false, true);
            // Set before the listener is attached, so this initial choice does not call
            // applyDefaults while the data combos do not exist yet.
            plotSelector.setSelectedIndex(findSelectedPlotIndex());

            plotSelector.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Switching plots reloads every control from the chosen plot.
                    selectedPlot = busPlots.get(getPlotSelectionIndex());
                    applyDefaults();
                }
            });
        }
        else
        {
            form.addLabel(0, row, "Plot : ");
            form.addLabel(1, row++, "Plot 0");
        }

        return row;
    }

    @Override
    protected void applyDefaults()
    {
        // The data combos are set before the radix combos because their item listeners may change
        // the radix; setting the radix afterwards makes the stored values win.
        xDataCombo.setSelectedIndex(selectedPlot.getXIndex());
        yDataCombo.setSelectedIndex(selectedPlot.getYIndex());
        xRadixCombo
                .setSelectedIndex(selectedPlot.isXSigned() ? 0 : 1);

        yRadixCombo
                .setSelectedIndex(selectedPlot.isYSigned() ? 0 : 1);

        if (selectedPlot.isLineGraph())
        {
            graphTypeCombo.setSelectedIndex(0);
            // The width combo and its label change meaning with the graph type: line width for
            // line graphs, point size for point graphs.
            lineWidthLabel.setText(WIDTH_LABELS[0]);
            lineWidthCombo.setSelectedItem(selectedPlot.getLineWidth());
        }
        else
        {
            graphTypeCombo.setSelectedIndex(1);
            lineWidthLabel.setText(WIDTH_LABELS[1]);
            lineWidthCombo.setSelectedItem(selectedPlot.getPointSize());
        }

        plotColorChooser.setSelectedColor(selectedPlot.getColor());
    }

    private int getPlotSelectionIndex()
    {
        if (plotSelector == null || plotSelector.getItemCount() <= 1)
        {
            return 0;
        }
        return plotSelector.getSelectedIndex();
    }

    @Override
    protected boolean isDuplicatePlot()
    {
        // Skips the edited plot so keeping its own X and Y names is not a duplicate; e.g. editing
        // Plot 1 of three compares only against Plot 0 and Plot 2.
        int index = getPlotSelectionIndex();
        
        for (int i=0; i<busPlots.size(); i++)
        {
            if (i != index)
            {
                PlotData b = busPlots.get(i);
                if (b.getX().equalsIgnoreCase(xDataCombo.getSelectedText())
                        && b.getYName().equalsIgnoreCase(yDataCombo.getSelectedText()))
                {
                    return false;
                }
            }
        }
     
        return true;
    }

    /**
     * Check whether style such as: line graph, line width, or color has
     * changed. Does not check plot name.
     */
    public boolean hasStyleChanged()
    {
        if (selectedPlot != null)
        {
            if (!selectedPlot.getColor().equals(getPlotColor()))
                return true;

            boolean lineGraph = isLineGraph();
            if(selectedPlot.isLineGraph() != lineGraph)
                return true;

            // The width combo is compared against the line width or the point size, according to
            // the graph type now chosen.
            if (lineGraph)
            {
                if (selectedPlot.getLineWidth() != getLineWidth())
                    return true;
            }
            else
            {
                if (selectedPlot.getPointSize() != getLineWidth())
                    return true;
            }
        }

        return false;
    }

    public boolean hasDataChanged()
    {
        if (selectedPlot != null)
        {
            // The comparison ignores case, so a change of letter case alone does not count as a
            // data change.
            if (!selectedPlot.getX().equalsIgnoreCase(xDataCombo.getSelectedText()))
            {
                return true;
            }

            if (!selectedPlot.getYName().equalsIgnoreCase(yDataCombo.getSelectedText()))
            {
                return true;
            }
        }

        return false;
    }
    
    public boolean hasRadixChanged()
    {
        if (selectedPlot != null)
        {
            if (selectedPlot.isXSigned() != isXSigned())
            {
                return true;
            }

            if (selectedPlot.isYSigned() != isYSigned())
            {
                return true;
            }
        }

        return false;
    }

}
