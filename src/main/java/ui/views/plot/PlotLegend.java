/*
 * Lists the plots of a PlotChartPanel in a TableDialog, each cell labelled with its position and
 * name and given an icon in the plot's color. doRemove fills the list model from the chart panel's
 * plots, and PlotPanel then keeps it in step by appending, replacing and removing entries. The
 * remove action, run by the Delete key, drops selected entries while more than one is listed, and
 * a GUI event of type 7 asks the chart panel to re-add the selected plots' series.
 */
package ui.views.plot;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.labtools.plot.PlotData;
import ui.dlg.base.TableDialog;
import ui.frmwork.events.GuiEvent;
import ui.e.icon.BorderIcon;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterlist.FilterList;
import ui.e.icon.Icons;

public class PlotLegend extends TableDialog {
	private PlotChartPanel chartPanel;
	private DefaultListModel<PlotData> plotModel;
	
	private AbstractAction removeAction;
	
	private static final String plotPrefix = "Plot ";
	private static final String separator = " - ";
	private static final String unknownPlotLabel = "Unknown Plot";
	
	public PlotLegend(PlotChartPanel view) {
		super(view.getOwner(), true, PAResource2.IlaBusPlotLegendPanel_ILABUSPLOTLEGENDPANEL);
		String name = "IlaBusPlotLegendPanel";
		this.chartPanel = view;
		setPreferredSize(ComponentUtils.scaledDimension(120,300));	    
		applyRemoval(null);
		bindRemoveKey();
		
		list.addMouseListener(createMouseListener());
		if (getScrollPane() != null)
			ComponentUtils.clearBordersRecursive(getScrollPane());
	}
		
	private void bindRemoveKey() {
		String removeName = "Remove";
		list.getActionMap().put(removeName, getRemoveAction());
		InputMap map = list.getInputMap();
		// Binds the pressed Delete keystroke; the action's own accelerator is the released Delete
		// keystroke.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), removeName);
	}


	@Override
	protected FilterList createList() {
		String listName = "Selectable ILA Bus Plots List";
		// Right clicks reach onRightClick after normal mouse handling; the tooltip is the plot
		// label, null off any cell and empty for a value that is not PlotData.
		list = new FilterList(PAResource2.IlaBusPlotLegendPanel_SELECTABLE_ILA_BUS_PLOTS_LIST) {

			@Override
             protected void processMouseEvent(MouseEvent e) {
                 super.processMouseEvent(e);
                 if (SwingUtilities.isRightMouseButton(e)) {
                     onRightClick(e);
                 }
             }
			
	            @Override
	            protected String getCellTooltipText(MouseEvent evt) {
                    ListModel model = getModel();
                    int index = locationToIndex(evt.getPoint());
                    if (index < 0)
                    	return null;
                    else {
                    	Object value = model.getElementAt(index);
                    	if (value instanceof PlotData)
                    		return getPlotLabel((PlotData) value);
                    	else
                    		return "";
                    }
	            }
			};
			return list;
	}
	
/**
 * The action is created once and reused, but its enabled state is recomputed on each call and
 * after each removal, so it reflects the plot count as of the latest call or removal.
 */
private AbstractAction getRemoveAction() {
		if (removeAction == null) {
			removeAction = new AbstractAction("Remove", Icons.REMOVE_ROW.getIcon()) {

				@Override
				public void actionPerformed(ActionEvent e) {
					// remove plot!
					for (int i : list.getSelectedIndices())
						if (isRemovable())
							removeAt(i);
					// isRemovable is checked before each removal, so the last listed plot is never
					// removed, and the action disables itself once one plot remains.
					setEnabled(isRemovable());
				}
			};
	
            removeAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
            removeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            
            removeAction.setEnabled(true);
		}
		removeAction.setEnabled(isRemovable());
		return removeAction;
	}
	
	public boolean isRemovable() {
		// only removable while more than one plot is listed
		return((plotModel != null) && (plotModel.size() > 1));
	}

	public void removeAt(int i) {
		if ((i >= 0) && (i < plotModel.size()))
			plotModel.remove(i);
	}
	
	/**
	 * Example: the third entry with description d gives "Plot 2 - d"; positions are zero-based,
	 * and the separator differs from getPlotLabel's " : ".
	 */
	public String getLabelAt(int j) {
		if ((j >= 0) && (j < plotModel.size())) {
			PlotData data = plotModel.get(j);
			return plotPrefix + j + separator + data.getDescription();
		} else
			return null;
	}
	
	@Override
	public SelectableObject getItemAt(int j) {
		if ((j >= 0) && (j < plotModel.size()))
			return plotModel.get(j);
		else
			return null;
	}
	
	public int getCount() {
		if (plotModel == null)
			return 0;
		else
			return plotModel.size();
	}
	
	private int indexOfPlot(PlotData data) {
		if ((plotModel == null) || (data == null))
		   return -1;
		else
		   return plotModel.indexOf(data);
	}
	
	/**
	 * A null plot gives "Unknown Plot", an unlisted plot its bare name, and a listed one its
	 * zero-based position, e.g. "Plot 0 : name" for the first.
	 */
	public String getPlotLabel(PlotData plot) {
		if (plot == null)
			return unknownPlotLabel;
		else {
			int index = indexOfPlot(plot);
			if (index < 0)
				return plot.getName();
			else
			    return plotPrefix + index + " : " + plot.getName();
		}
	}
	
	/**
	 * The cast assumes every list value is PlotData; a null value keeps the default rendering.
	 */
	private class PlotCellRenderer extends DefaultListCellRenderer {

		 @Override
	        public Component getListCellRendererComponent(
	            JList<?> list,
	            Object value,
	            int index,
	            boolean isSelected,
	            boolean cellHasFocus) {
			 
			    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			    
			    PlotData stroke = (PlotData)value;
			    if (stroke != null) {
			    	setText(getPlotLabel(stroke));
			    	setIcon(new BorderIcon(stroke.getColor()));
			    }

	            return this;
	        }
	    }

	@Override
	protected void doRemove(Iterator it) {
		plotModel = new DefaultListModel<PlotData>();
		Iterator<PlotData> it2 = chartPanel.getPlots().iterator();
		while(it2.hasNext()) {
			installKeyHandlers(it2.next());
		}
		String listName = "Plot List";
		
		this.setModel(plotModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new PlotCellRenderer());
	}

	/**
	 * A plot already listed is not added again, so repeated adds leave one entry.
	 */
	public void installKeyHandlers(PlotData next) {
		if (next != null) {
		   // always append at end!
		   if (!plotModel.contains(next))
		      plotModel.addElement(next);
	  }
	}

	public void clear() {
		plotModel.clear();		
	}

	public void removePlots(ArrayList<PlotData> rejects) {
		Iterator<PlotData> iter = rejects.iterator();
		while (iter.hasNext())
			plotModel.removeElement(iter.next());
	}
	
	/**
	 * Removing and then inserting at k keeps the entry's position; a null plot or out-of-range k
	 * leaves the list unchanged.
	 */
	public void replacePlot(int k, PlotData plot) {
		if ((plot != null) && (k >= 0) && (k < plotModel.size())) {
			plotModel.remove(k);
			plotModel.insertElementAt(plot, k);
		}
	}
	
	/**
	 * Base handling runs first; selected plots are refreshed only while more than one plot is
	 * listed.
	 */
	@Override
	public void handleGuiEvent(GuiEvent evt) {	
		super.handleGuiEvent(evt);
		
		// re-add the selected plot's series to the chart
		if (evt.getType() == 7) {
			 Collection selection = selectionState.getSelection();
			if (selection != null) {
			   for (Object o : selection)
			      if ((o instanceof PlotData) && (plotModel != null) && plotModel.size() > 1)
			         chartPanel.refreshPlot((PlotData) o);
			}
		}
	}

	
}
