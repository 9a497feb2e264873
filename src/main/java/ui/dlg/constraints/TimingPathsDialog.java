/*
 * Shows the timing paths of one clock-crossing report in a filterable, sortable table.
 * onCrossingChanged asks TimingReport, by report handle and crossing type, for each path with its
 * slack value and nodes. It wraps them in ClockInfo rows, swaps in a new PathTableModel and
 * retitles the active tab. Selecting table rows selects the distinct cell instances behind each
 * path's instance terminals. The toolbar offers select-all and a schematic view of the selected
 * paths, and the popup menu offers copying, path commands and highlighting. resetModel puts the
 * panel back to an empty table.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import ui.bdcmd.DialogService;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.constraints.CrossingListener.CrossingType;
import ui.data.CellInstance;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.Settings;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierSelection;
import ui.data.netlist.InstTerm;
import ui.data.timing.TimingPath;
import ui.data.timing.constraint.crossing.report.TimingReport;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.resources.PaResourceKey;
import ui.utils.ToolUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Reacts to toolbar commands through ActionListener and to report changes through
 * CrossingListener.
 */
public class TimingPathsDialog extends TreeBackedPanel  implements ActionListener, CrossingListener
{	
   	private PathTableModel tableModel;
   	private AbstractAction copyAction;
   	private ConstraintsBasePanel timingWindow;
	protected ToolBarPanel toolbar;
	
	private ResourceJideButton schematicButton;
	   
	/**
	 * Key under which the search action is registered for this table.
	 */
	private static final String PATHS_TABLE_KEY = "_tcw_paths_table";
	
	protected ResourceJideButton selectAllButton;
	
	public TimingPathsDialog(ProjectDesignWindow source, ConstraintsBasePanel timingWindow, Resource2 constraintType)
	{
		super(source, constraintType);
    	this.timingWindow = timingWindow;
        // Runs before setModel and before the selection listener is added to table2.
        installSelection();
		tableModel = new PathTableModel();
		setModel(tableModel);
		
		// Must come before updateButtons, which uses schematicButton and toolbar.
		toolbar = createToolbar();
		updateButtons();

		// Acts only once a selection change has settled, so button state is not recomputed during
		// a drag.
		table2.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				if (!e.getValueIsAdjusting()) 
				{
					updateButtons();
				}
			}});
	}
	
	/**
	 * Builds the table with two overrides: one selects cell instances for changed rows, the other
	 * adjusts icons and alignment when cells are drawn.
	 */
	@Override
	protected FilterableTable2 initTable2()
	{			
		table2 = new FilterableTable2(getResource())
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				super.valueChanged(e);

				if (!e.getValueIsAdjusting()) 
				{
					// The first and last indices span every row whose selection changed, whether
					// it was selected or deselected.
					int firstIndex = e.getFirstIndex();
					int lastIndex = e.getLastIndex();
					
					for (int row = firstIndex; row <= lastIndex; row++)	
					{
						ArrayList al = new ArrayList();
						// Each view row is mapped to its model row through getActualRowAt, because
						// sorting or filtering can reorder the view.
						for (HierItem node : tableModel.getNodesAt(table2.getActualRowAt(row)))
						{
							// Select each instance behind the path's instance terminals only once
							if (node instanceof InstTerm && !al.contains(((InstTerm)node).getCellInstance()))
								al.add(((InstTerm)node).getCellInstance());
						}
						// Called once per row in the range, each time with that row's distinct
						// instances.
						selectionState.select(al, this);
					}
				} 
			}
			
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
			{
				Component comp = super.prepareRenderer(renderer, row, column);
				int modelCol = SelectableTablePanel.toViewRow(table2, column);

				// The icon is cleared on the other columns, so a reused renderer does not keep the
				// path icon.
				if (comp instanceof JLabel)
				{
					((JLabel)comp).setIcon(modelCol == PathTableModel.COL_PATH_NAME ? Icons.PATH.getIcon() : null);
				}
				  
				// Numeric cells are right-aligned.
				if (comp instanceof NumberCellRenderer)
					((NumberCellRenderer)comp).setHorizontalAlignment(SwingConstants.TRAILING);
				return comp;
			}
		};
				
  		setTransferHandler(createTransferHandler());
		return table2;
	}
	
	protected ToolBarPanel createToolbar()
	{
		ToolBarPanel toolbar = new ToolBarPanel("TCW", this, source, 1);
		
		SearchPanel.createSearchAction(this, toolbar, this, PATHS_TABLE_KEY, false);  
		
		// The names "select_all" and "Schematic" are the action commands matched in
		// actionPerformed.
		selectAllButton = toolbar.addNamedIconButton("select_all", 
				ToolBarPanel.getCommandIcon("select_all"), "Select All",
					PaResourceKey.TCWPathTablePanel_SELECT_ALL);
		
		selectAllButton.setToggled(false);
		
		schematicButton = toolbar.addNamedIconButton("Schematic", Icons.SCHEMATIC, "Schematic",
				PaResourceKey.TCWPathTablePanel_SCHEMATIC);
		schematicButton.setToggled(false);
		// Stays disabled until updateButtons sees at least one selected row.
		schematicButton.setEnabled(false);
		
		toolbar.addMarkButton();

		return toolbar;
	}
	
	protected void updateButtons() 
	{
		schematicButton.setEnabled(table2.getSelectedRowCount() > 0);
		toolbar.refreshAll();
	}
	
	/**
	 * Button state is refreshed after every command, including ones not matched here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals("select_all"))
		{
			selectAllRows();
		}
		else if (cmd.equals("Schematic"))
		{
			// The zoom below is queued with invokeLater, so it runs only after this call has
			// returned.
			showClockDomainCrossing();
			// Zoom to fit on the next event cycle
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					source.getCommand(CommandId.ZOOM_FIT).execute();
				}
			});
		} 
		updateButtons();
	}

	protected void showClockDomainCrossing()
	{
		ArrayList<TimingPath> selClocks = new ArrayList<TimingPath>();
		// Only TimingPath objects in the selection count. If there are none, no schematic is
		// opened and the setting is not touched.
		Collection<SelectableObject> selectedObjects = getSelectionState().getItems();

		for (SelectableObject obj : selectedObjects)
			if (obj instanceof TimingPath)
				selClocks.add((TimingPath)obj);
		
		if (selClocks.size() > 0)
		{
			ColorScheme pref = ColorScheme.getInstance();
			// The current value of this ColorScheme setting, default false, is saved and the
			// setting forced to true while the schematic opens. The saved value is restored
			// afterwards.
			boolean auto = pref.getBoolean(Settings.getKey(9), false);
			pref.setBoolean(Settings.getKey(9), true);
			HierSelection selNodes = new HierSelection();
			
			// Nodes come from the selected table rows, mapped to model rows, while the paths come
			// from the selection state.
			for (int sel : table2.getSelectedRows())
			{
				ArrayList<HierItem> al = tableModel.getNodesAt(table2.getActualRowAt(sel));
				if (al != null && !al.isEmpty())
					for (HierItem instTerm : al)
						selNodes.add(instTerm);
			}
			DialogService.showSchematicForTimingPaths(
					source.getCurrentDesign(), "Schematic - Clock Domain Crossing",
					selClocks, selNodes);

			// Puts back the value saved before the schematic was shown.
			pref.setBoolean(Settings.getKey(9), auto);
		}
	}
	
	protected void selectAllRows()
	{
		getTable2().selectAll();
	}
	
	
	
	/**
	 * The row goes straight to getItemAt, which returns null for an index outside the row list.
	 */
	@Override
	public SelectableObject getObjectAt(int row) 
	{
		return tableModel.getItemAt(row);
	}
	
  
	//
	// TreeBackedPanel overrides 
	//
	@Override
	protected void doRemove(Iterator<? extends Object> it)
	{
	}
	
	/**
	 * Runs from the constructor and from resetModel. Each call assigns a new ObjectHighlighter
	 * before the superclass installs selection, then adds mouse listeners.
	 */
	@Override
	protected void installSelection()
	{
		filterState = new ObjectHighlighter();
		super.installSelection();
		installMouseListeners();
	}
	
	/**
	 * Builds the menu from top to bottom: Copy, then path commands for the selected PATH objects,
	 * then a highlight submenu for all selected items, with separators between them.
	 */
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		String tip = "Copy text from selected constraints";
		ResourceMenuItem mi = new ResourceMenuItem (getCopyAction(), PaResourceKey.TCWPathTablePanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS);
		mi.setToggled(false);
						
		menu.add(mi);
		menu.addSeparator();

		ArrayList items = getSelectedObjectsOfType(ObjectType.PATH);
		TimingPathMenu objMenu = new TimingPathMenu(source.getDesign(), source, items);
		objMenu.populate(menu);
		menu.addSeparator();
		
		menu.add(new HighlightMenuBuilder(source, this.selectionState.getItemList()).build());
	}
   
    /**
     * Gets the copy action for menu or toolbar use.
 	 */
	public AbstractAction getCopyAction()
	{
		// Created on first use and cached, so the menu and any other caller share one action and
		// its Ctrl+C accelerator.
		if (copyAction == null)
		{
			String tip = "Copy text from selected constraints";
			copyAction = new AbstractAction( "Copy",Icons.COPY.getMenuIcon())
			{
				public void actionPerformed(ActionEvent e) 
				{
					copySelectedPaths();
				}
			};
			copyAction.putValue(Action.LONG_DESCRIPTION, getCopyText());
			copyAction.putValue(Action.SHORT_DESCRIPTION, getCopyText());
			copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));
			// Enabled state is set only when the action is created; updateCopyAction refreshes it
			// later from getSelectedObjects.
			copyAction.setEnabled(!selectionState.isEmpty());
		}
		return copyAction;
	}
	
	/**
	 * Clears the table and puts in an empty PathTableModel. The selection is reinstalled and a new
	 * button-refresh listener is added to table2's selection model before the copy action and
	 * buttons are updated.
	 */
	public void resetModel()
	{
		getTable2().removeAll();
		installSelection();
    	timingWindow.setActiveTabTitle("Timing Paths");
		tableModel = new PathTableModel();
		setModel(tableModel);
		
		table2.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				if (!e.getValueIsAdjusting()) 
				{
					updateButtons();
				}
			}});
		
		updateCopyAction();
		updateButtons();
	}
	private String getCopyText() 
	{
		return ToolTipUtils.buildTip("Copy",
				PaResourceKey.TCWPathTablePanel_COPY);
	}
   
    /**
     * Each distinct path gives one line of name, from point, to point and synchronizer depth,
     * separated by spaces. For example, path p1 from a to b with depth 2 gives "p1 a b 2".
     */
    public void copySelectedPaths()
    { 
		StringBuilder selected = new StringBuilder();
		
		Collection objects = null;
		// While the panel is hidden nothing is collected, and the clipboard is set to an empty
		// string.
		if (isVisible())
			objects = getSelectedObjectsOfType(ObjectType.PATH);
		
		if (objects != null)
		{
			SelectableObject lastObj = null;
			for (SelectableObject obj : (Collection<SelectableObject>) objects)
		    {  
		    	// Only an object equal to the one just before it is skipped, so repeats that are
		    	// not next to each other are copied again.
		    	if (obj != null && obj instanceof TimingPath && !obj.equals(lastObj))
		    	{
		    		lastObj = obj;
		    		TimingPath path = (TimingPath)obj;
		    		selected.append(path.getName()).append(" ").
		    				append(path.getFromPoint()).append(" ").
		    				append(path.getToPoint()).append(" ").
		    				append(path.getSynchronizerDepth()).append("\n");
		    	}
		    }
		}
		
		ToolUtils.copyToClipboard(selected.toString());
    }
   
    /**
     * Updates the enabled state of the copy action.
     */
    protected void updateCopyAction()
    {
    	getCopyAction().setEnabled(!getSelectedObjects().isEmpty());
    }

	
	//
	//-- CrossingListener Overrides
	//
	@Override
	public void onCrossingChanged(long rpt, CrossingType type)
	{
		// The count depends on the crossing type. Each index where TimingReport returns a non-null
		// path becomes one row.
		int count = getEndpointCount(rpt, type);
		ArrayList<ClockInfo> clockInfoList = new ArrayList<ClockInfo>(count);
		for (int idx = 0; idx < count; ++idx)
		{
			TimingPath clock = getEndpoint(rpt, type, idx);
			if (clock != null)
			{
				// The slack value becomes the second ClockInfo argument, which the table's
				// synchronizer depth column reads through getDivideFactor.
				int divideFactor = getPathSlack(rpt, type, idx);
				clockInfoList.add(new ClockInfo(clock, divideFactor, getPathNodes(rpt, type, idx)));
			}
		}
		
		// The list is sized for count up front; since null paths are skipped, trimToSize drops the
		// capacity that went unused.
		clockInfoList.trimToSize();
		
		// A new model is built for each report instead of updating the old one; reloadRows then
		// refreshes the table from it.
		tableModel = new PathTableModel(clockInfoList);
		setModel(tableModel);
		reloadRows();

		// For 3 rows from clkA to clkB of type SAFE, the title is "Paths (3) - clkA to clkB |
		// Safe".
		String tabTitle = "Paths (" + tableModel.getRowCount() + ")"
				+ " - " + TimingReport.getSourceClock(rpt) + " to " + TimingReport.getDestinationClock(rpt)
				+ " | " + setResource2(type);
    	timingWindow.setActiveTabTitle(tabTitle);
    	timingWindow.selectActiveTab();
		updateButtons();
	}
	
	/**
	 * Gives the tab-title label for a crossing type, or an empty string for a type outside the
	 * five cases.
	 */
	private String setResource2 (CrossingType v)
	{
		String prop = "";
		switch (v)
		{
		case ENDPOINTS:
			prop = "Endpoints";
			break;
		case SAFE:
			prop = "Safe";
			break;
		case UNSAFE:
			prop = "Unsafe/Unknown";
			break;
		case NO_ASYNC_REG:
			prop = "No ASYNC_REG";
			break;
		case MAX_DELAY:
			prop = "Max Delay Datapath Only";
			break;
		}
		
		return prop;
	}
	
	/**
	 * This and the helpers below each pick the TimingReport call for one of the five crossing
	 * types. Any other type returns 0 or null.
	 */
	private int getEndpointCount(long rpt, CrossingType v)
	{
		int count = 0;
		switch (v)
		{
		case ENDPOINTS:
			count = TimingReport.getEndpointCount(rpt);
			break;
		case SAFE:
			count = TimingReport.getSafeCount(rpt);
			break;
		case UNSAFE:
			count = TimingReport.getUnsafeCount(rpt);
			break;
		case NO_ASYNC_REG:
			count = TimingReport.getNoAsyncRegCount(rpt);
			break;
		case MAX_DELAY:
			count = TimingReport.getMaxDelayCount(rpt);
			break;
		}
		
		return count;
	}
	
	private TimingPath getEndpoint(long rpt, CrossingType v, int index)
	{
		TimingPath clock = null;
		switch (v)
		{
		case ENDPOINTS:
			clock = TimingReport.getEndpointPath(rpt, index);
			break;
		case SAFE:
			clock = TimingReport.getSafePath(rpt, index);
			break;
		case UNSAFE:
			clock = TimingReport.getUnsafePath(rpt, index);
			break;
		case NO_ASYNC_REG:
			clock = TimingReport.getNoAsyncRegPath(rpt, index);
			break;
		case MAX_DELAY:
			clock = TimingReport.getMaxDelayPath(rpt, index);
			break;
		}
		
		return clock;
	}
	
	/**
	 * The value it returns is stored in the local variable divideFactor and reaches the table
	 * through ClockInfo.
	 */
	private int getPathSlack(long rpt, CrossingType v, int index)
	{
		int divideFactor = 0;
		switch (v)
		{
		case ENDPOINTS:
			divideFactor = TimingReport.getEndpointSlack(rpt, index);
			break;
		case SAFE:
			divideFactor = TimingReport.getSafeSlack(rpt, index);
			break;
		case UNSAFE:
			divideFactor = TimingReport.getUnsafeSlack(rpt, index);
			break;
		case NO_ASYNC_REG:
			divideFactor = TimingReport.getNoAsyncRegSlack(rpt, index);
			break;
		case MAX_DELAY:
			divideFactor = TimingReport.getMaxDelaySlack(rpt, index);
			break;
		}
		
		return divideFactor;
	}
	
	private int getPathDepth(long rpt, CrossingType v, int index)
	{
		int divideFactor = 0;
		switch (v)
		{
		case ENDPOINTS:
			divideFactor = TimingReport.getEndpointDepth(rpt, index);
			break;
		case SAFE:
			divideFactor = TimingReport.getSafeDepth(rpt, index);
			break;
		case UNSAFE:
			divideFactor = TimingReport.getUnsafeDepth(rpt, index);
			break;
		case NO_ASYNC_REG:
			divideFactor = TimingReport.getNoAsyncRegDepth(rpt, index);
			break;
		case MAX_DELAY:
			divideFactor = TimingReport.getMaxDelayDepth(rpt, index);
			break;
		}
		
		return divideFactor;
	}

	private CellInstance getPathSegment(long rpt, CrossingType v, int index, int node)
	{
		CellInstance cell = null;
		switch (v)
		{
		case ENDPOINTS:
			cell = TimingReport.getEndpointSegment(rpt, index, node);
			break;
		case SAFE:
			cell = TimingReport.getSafeSegment(rpt, index, node);
			break;
		case UNSAFE:
			cell = TimingReport.getUnsafeSegment(rpt, index, node);
			break;
		case NO_ASYNC_REG:
			cell = TimingReport.getNoAsyncRegSegment(rpt, index, node);
			break;
		case MAX_DELAY:
			cell = TimingReport.getMaxDelaySegment(rpt, index, node);
			break;
		}
		
		return cell;
	}
	
	private ArrayList<HierItem> getPathNodes(long rpt, CrossingType v, int index)
	{
		ArrayList<HierItem> cells = null;
		switch (v)
		{
		case ENDPOINTS:
			cells = TimingReport.getEndpointNodes(rpt, index);
			break;
		case SAFE:
			cells = TimingReport.getSafeNodes(rpt, index);
			break;
		case UNSAFE:
			cells = TimingReport.getUnsafeNodes(rpt, index);
			break;
		case NO_ASYNC_REG:
			cells = TimingReport.getNoAsyncRegNodes(rpt, index);
			break;
		case MAX_DELAY:
			cells = TimingReport.getMaxDelayNodes(rpt, index);
			break;
		}
		
		return cells;
	}

	/**
	 * The base class builds its table through the same initTable2 that installs the selection and
	 * rendering overrides.
	 */
	@Override
	protected SortableTable createTable()
	{
		return initTable2();
	}
}
