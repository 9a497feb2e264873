/*
 * Lists a chart's plots as check boxes so the user can choose which to remove, with the plots
 * marked in the view checked in advance. OK is enabled only while at least one plot is checked and
 * at least one is left unchecked, so the view always keeps a plot. A custom renderer labels each
 * row by its position and name. getSelectedPlots hands the checked plots back to the caller.
 */
package ui.dlg.busplot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.labtools.plot.PlotData;
import ui.dlg.probe.TargetWindowDialog;
import ui.resources.Strings2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.UnconnectedHardwareView;
import ui.views.plot.PlotChartPanel;

@SuppressWarnings("serial")
public class RemoveBusPlotDialog extends TargetWindowDialog
{
    private static final String UNKNOWN_PLOT_LABEL = "Unknown Plot";

    protected UnconnectedHardwareView plotsView;

    // Current plot dataset from PlotSource
    protected ArrayList<PlotData> busPlots;

    private DefaultListModel legendModel;
    private ResourceCheckBoxList legendList;

    public RemoveBusPlotDialog(UnconnectedHardwareView plotsView,
            PlotChartPanel plotSource)
    {
        super(plotsView.getWindow(), null, "Remove bus plots");
        this.plotsView = plotsView;
        // The list from the chart is used as it is; the legend model is filled from it once in
        // reloadLegend.
        busPlots = plotSource.getPlots();

        legendModel = new DefaultListModel();
        String name = "ILA Bus Legend List";
        // The list must exist before init, since createBodyComponent wraps it in a scroll pane.
        legendList = new ResourceCheckBoxList(legendModel,
                Strings2.RemoveBusPlotDialog_ILA_BUS_LEGEND_LIST);
        legendList.setCellRenderer(new BusPlotCellRenderer());

        init();
        // Order matters: the model must be filled before marked plots can be checked, and the
        // listener is added last, which then sets the OK state once for the initial selection.
        reloadLegend();
        selectExistingPlots();
        addSelectionListener();

        setPreferredSize(ComponentUtils.scaledDimension(500, 350));
    }

    private void addSelectionListener()
    {
        legendList.getCheckBoxListSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    @Override
                    public void valueChanged(ListSelectionEvent e)
                    {
                        // Do not remove all the plots
                        okButton.setEnabled(hasPartialSelection());
                    }
                });
        
        okButton.setEnabled(hasPartialSelection());
    }

    /**
     * 
     * @return true when plots to be removed and plots to be kept are both not
     *         empty.
     */
    private boolean hasPartialSelection()
    {
        List list = legendList.getSelectedElements();
        // With three plots, checking one or two enables OK, while checking none or all three
        // disables it.
        return !list.isEmpty() && list.size() < legendModel.size();
    }

    private void reloadLegend()
    {
        // Add plots to the legend list
        legendModel.clear();

        for (PlotData b : busPlots)
        {
            legendModel.addElement(b);
        }
    }

    private void selectPlotInList(PlotData plot)
    {
        if (legendModel == null)
            return;
        
        for(int i=0; i<legendModel.size(); i++)
        {
            // Uses equals and stops at the first match, so only one row is checked per marked
            // plot.
            if (legendModel.get(i).equals(plot))
            {
                legendList.getCheckBoxListSelectionModel().addSelectionInterval(i, i);
                return;
            }
        }
    }

    private void selectExistingPlots()
    {
        // Select existing legend
        ObjectMarkHandler j = plotsView.getMarkHandler();
        if (j != null)
        {
            // Every marked legend object is treated as a PlotData; one that is not in the list is
            // ignored by selectPlotInList.
            for (SelectableObject obj : j
                    .getMarkedObjects(ObjectType.HW_ILA_BUS_PLOT_LEGEND))
            {
                selectPlotInList((PlotData) obj);
            }
        }
    }

    private int indexOfPlot(PlotData plot)
    {
        if (legendModel == null || plot == null)
        {
            return -1;
        }
        return legendModel.indexOf(plot);
    }
    
    private String getPlotLabel(PlotData plot)
    {
        if (plot == null)
        {
            return RemoveBusPlotDialog.UNKNOWN_PLOT_LABEL;
        }

        int index = indexOfPlot(plot);
        if (index < 0)
        {
            // A plot not in the model is shown by name alone, without a position.
            return plot.getName();
        }

        // E.g. the third row of the list reads Plot 2 : followed by the plot's name.
        return "Plot " + index + " : " + plot.getName();
    }

    @Override
    protected String getTitleText()
    {
        return "Remove bus plot(s) from current plots view. Won't allow removing all plots.";
    }

    @Override
    protected Component createBodyComponent()
    {
        JPanel panel = createContentPanel();

        // Add legend list
        panel.add(new ScrollPane(legendList), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Get selected plots to remove.
     * 
     * @return array list of plots.
     */
    public ArrayList<PlotData> getSelectedPlots()
    {
        ArrayList<PlotData> plots = new ArrayList<PlotData>();
        List selectedPlots = legendList.getSelectedElements();
        // Elements that are not PlotData are skipped, so the result holds only plots.
        for (Object o : selectedPlots)
        {
            if (o instanceof PlotData)
            {
                plots.add((PlotData) o);
            }
        }

        return plots;
    }

    private class BusPlotCellRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList<?> list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            // The superclass call sets colors and selection state; only the text is replaced
            // afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            PlotData b = (PlotData) value;
            if (b != null)
            {
                setText(getPlotLabel(b));
            }

            return this;
        }
    }
}
