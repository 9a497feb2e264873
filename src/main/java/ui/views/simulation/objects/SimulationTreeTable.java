/*
 * Shows a windowed tree table of simulation objects whose rows, expansion, scroll position and
 * selection are held by the simulation controller, with each call keyed by the tree kind from
 * getObjectsModel. Mouse wheel, the custom scrollbar, expand and collapse, clicks, context menus
 * and drags are turned into controller calls rather than acting on the Swing table directly.
 * refresh pulls the current tree window message, lets the subclass populate the rows, then
 * restores column preferences, the scrollbar range and the selection. updateLayout reports row
 * height and visible height back to the controller. The shared updating flag stops scrollbar
 * changes from being sent back to the controller while the table is being rebuilt or torn down.
 */
package ui.views.simulation.objects;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuCustomizer;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import ui.data.DataTransferUtils;
import ui.data.SelectableObject;
import ui.data.simulation.SimulationObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.TreeRow;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.views.waveform.executive.protobuf.WVTree;

public abstract class SimulationTreeTable extends ScrollableTreePanel
{
	/**
	 * Stands in for the scroll pane's own vertical bar: its range mirrors controller values, and
	 * its changes become controller scroll calls instead of moving the viewport.
	 */
	protected JScrollBar scrollBar;

	/**
	 * scrollPosition is the last scrollbar value taken from the controller; onScrollChanged
	 * compares the new value against it to find the direction and step size.
	 */
	protected int defaultRowHeight = 120, minRowHeight = 80, maxRowHeight = 120, scrollPosition;
	/**
	 * Row index the drag handler adds to the controller selection before exporting; -1 means no
	 * row.
	 */
	protected int pressedRow;

    /**
     * Set once updateLayout sees a header with positive height; until then every refresh schedules
     * another updateLayout so the height sent to the controller subtracts the real header height.
     */
    protected boolean headerReady = false;

	/**
	 * Kept in a field so cleanup can remove the same listener instance from the dockable frame.
	 */
	protected DockableFrameAdapter dockableFrameListener;

	private static final String COLUMN_PREFS_KEY = "SIM_OBJECTS_TREE_TABLE_COL";

	/**
	 * context must be assigned before initTable, because _installListeners reads
	 * context.getDockableFrame(); clearDirectory is the inverse of SIMULATION_CLEAN_DIR, so it is
	 * false unless that setting is false.
	 */
	public SimulationTreeTable(AbstractSimulationObjectsView context, Resource2 r)
	{
		super(context.simulationFrame, true, true, false, r);
		String description = "Simulation objects tree table";
		this.context = context;
		clearDirectory = !AppEnvironment.getBoolSetting("SIMULATION_CLEAN_DIR", true);
		initTable();
	}

	protected void initTable()
	{
		// Scrolling is virtual: the table holds only the controller's window of rows, so the
		// pane's bar is hidden and the EAST scrollBar stays hidden until updateScrollBar finds a
		// maximum above zero.
		getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollBar = new JScrollBar(JScrollBar.VERTICAL);
		scrollBar.setVisible(false);
		add(scrollBar, BorderLayout.EAST);
		setExportEnabled(false);

		// Must run after scrollBar is created, since an adjustment listener is attached to it.
		_installListeners();

		// Column adds, removes and width (margin) changes notify the subclass; moves and column
		// selection changes are ignored.
		table3.getColumnModel().addColumnModelListener(new TableColumnModelListener()
		{
			@Override
			public void columnAdded(TableColumnModelEvent e)
			{
				SimulationTreeTable.this.onColumnsChanged();
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e)
			{
				SimulationTreeTable.this.onColumnsChanged();
			}

			@Override
			public void columnMoved(TableColumnModelEvent e)
			{

			}

			@Override
			public void columnMarginChanged(ChangeEvent e)
			{
				SimulationTreeTable.this.onColumnsChanged();
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e)
			{

			}
		});
	}

	@Override
	protected TableHeaderPopupMenuCustomizer createHeaderPopupCustomizer()
	{
		return null;
	}

	protected abstract SimTypeMapping.TreeKind getObjectsModel();

	/**
	 * Sends the row height and the height left for rows. Example: panel height 500, horizontal
	 * scrollbar 15, header 24 gives 500 - 15 - 24 - 1 = 460.
	 */
	protected void updateLayout()
	{
    	getController().setTreeWindowRowHeight(getObjectsModel(), table3.getRowHeight());
        int height = table3.getTableHeader().getHeight();
        if (height > 0)
            headerReady = true;
		// available height without the horizontal scrollbar and the header
		getController().setTreeWindowTreeHeight(getObjectsModel(), (int) getSize().getHeight() -
                getScrollPane().getHorizontalScrollBar().getHeight() - height - 1);
	}

	protected SimulationExecutive getController()
	{
		return context.simulationModel;
	}

	protected void _installListeners()
	{
		dockableFrameListener = new DockableFrameAdapter()
		{
			// Acts only when this view's frame is the workspace's current tab; deferred so the new
			// layout has settled, and the null check covers a cleanup that ran before the deferred
			// code.
			@Override
			public void dockableFrameMoved(DockableFrameEvent e)
			{
				if (context.simulationFrame == context.simulationFrame.getWorkspace().getCurrentTab())
				{
					SwingUtilities.invokeLater(() ->
						{
							if (context != null)
								updateLayout();
						});
				}
			}
		};

		context.getDockableFrame().addDockableFrameListener(dockableFrameListener);

		// Each resize updates the controller's window size so it matches the rows that now fit.
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent componentEvent)
			{
				updateLayout();
			}
		});

		scrollBar.addAdjustmentListener(new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				SimulationTreeTable.this.onScrollChanged(e);
			}
		});

		// Expand and collapse are passed to the controller by node ID, so expansion state is kept
		// in the tree window and not only in the Swing tree.
		table3.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeExpanded(TreeExpansionEvent event)
			{
				ScopeTreeNode lastPathComponent = (ScopeTreeNode) event.getPath().getLastPathComponent();
				getController().expandTreeWindow(getObjectsModel(), lastPathComponent.treeNode.getNode().getID());
			}

			public void treeCollapsed(TreeExpansionEvent event)
			{
				ScopeTreeNode lastPathComponent = (ScopeTreeNode)event.getPath().getLastPathComponent();
				getController().collapseTreeWindow(getObjectsModel(), lastPathComponent.treeNode.getNode().getID());
			}
		});

		// Only the sign of the rotation matters: each wheel event moves the window by one row, so
		// a rotation of -3.0 still calls scrollTreeWindowUp with 1. The listener is attached to
		// both the table and the scroll pane.
		MouseAdapter o = new MouseAdapter()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				double wheelRotation = e.getPreciseWheelRotation();
				int amount = e.getScrollAmount();
				// negative rotation scrolls up
				if (wheelRotation < 0)
				{
					getController().scrollTreeWindowUp(getObjectsModel(), 1);
				}
				else if (wheelRotation > 0)
				{
					getController().scrollTreeWindowDown(getObjectsModel(), 1);
				}
			}
		};
		table3.addMouseWheelListener(o);
		scrollPane.addMouseWheelListener(o);
	}

	protected abstract void onColumnsChanged();

	protected abstract boolean shouldSkipRefresh();


	/**
	 * table3.isEmpty() is passed to the controller; a null message leaves the current table
	 * untouched.
	 */
	public void refresh()
	{
		WVTree.WVTreeMessage model = getController().getTreeWindowMessage(getObjectsModel(), table3.isEmpty());
		if (model == null)
			return;
		// suppress scroll handling while the table is rebuilt
		updating = true;

		// Lets the subclass veto the rebuild after the message has been fetched.
		if (shouldSkipRefresh())
			return;

		// Column preferences are saved as a string before clearing and reapplied after populate,
		// so user column settings survive each rebuild.
		String tablePrefs = TableUtils.getTablePreferenceByName(table3);
		clearTable();
		populate(model);

		TableUtils.setTablePreferenceByName(table3, tablePrefs);

		// The order matters: subclass reset, then scrollbar range from the controller, then
		// selection from the node flags on the newly built rows.
		onTableReset();

		updateScrollBar();

		restoreSelection();

		// first column always fixed

		setFixedColumns(new int[]{0});

		// The title update and the layout retry run later on the event thread; the layout retry
		// runs only until headerReady is set.
		SwingUtilities.invokeLater(() ->
		{
			if (context == null)
				return;
			context.updateTitle2(getTitle());
            if (!headerReady)
				updateLayout();
		});
		// Cleared before onColumnsChanged so scroll handling is active again when the subclass
		// reacts.
		updating = false;

		onColumnsChanged();
	}

	protected abstract void populate(WVTree.WVTreeMessage model);

	protected abstract void onTableReset();

	/**
	 * Text appears only while the filter field is not empty: a count of 1 gives "(1 match) " and 3
	 * gives "(3 matches) ", while an empty filter blanks the label.
	 */
	@Override
	public void updateMatchCount()
	{
		StringBuilder str = new StringBuilder();
		if (StringUtils2.isNotEmpty(context.filterField.getText()))
		{
			str.append("(");
			int count = getMatchCount();
			str.append(count).append(" match");
			if (count != 1)
				str.append("es");
			str.append(") ");
		}
		matchLabel.setText(str.toString());
	}

	/**
	 * The count comes from the controller's tree objects, not from table rows, because the table
	 * holds only the visible window.
	 */
	@Override
	public int getMatchCount()
	{
		return getController().getNumberOfTreeObjects(getObjectsModel());
	}

	@Override
	protected void populateMenu(JPopupMenu contextMenu)
	{
	}

	@Override
	protected SortableTable createTable()
	{
		return null;
	}

	@Override
	public void onCleanup()
	{
		clearTable();
	}

	/**
	 * Drag works as export only: canImport returns false, so importData always returns false and
	 * drops are refused.
	 */
	protected void initDragAndDrop()
	{
		table3.setDragEnabled(true);
		table3.setTransferHandler(new TransferHandler()
		{
			@Override
			public int getSourceActions(JComponent c)
			{
				return COPY_OR_MOVE;
			}

			@Override
			protected Transferable createTransferable(JComponent component)
			{
				// make sure the pressed row is part of the selection
				if (pressedRow != -1 && table3.getRowAt(pressedRow) instanceof ScopeTreeNode && ((ScopeTreeNode)table3.getRowAt(pressedRow)).treeNode != null)
				{
					ScopeTreeNode node = (ScopeTreeNode)table3.getRowAt(pressedRow);
					long id = node.treeNode.getNode().getID();
					if (!getController().isSelectedTreeWindow(getObjectsModel(), id))
						getController().mouseSelectTreeWindowEvent(getObjectsModel(), node.treeNode.getNode().getID(), null);
				}
				ArrayList<SelectableObject> objects = getSelectedObjects();
				ArrayList<Long> ids = getController().getTreeWindowSelection(getObjectsModel());
				// The selected IDs go both to WaveformUtils.setPendingIds and into the
				// transferable.
				WaveformUtils.setPendingIds(ids);
				return new ObjectTransferable(objects, ids);
			}

			@Override
			protected void exportDone(JComponent source, Transferable data, int action)
			{
			}

			@Override
			public boolean canImport(TransferSupport support)
			{
				return false;
			}

			@Override
			public boolean importData(TransferSupport support)
			{
				return canImport(support);
			}

			protected DataFlavor getDefaultFlavor()
			{
				return new DataTransferUtils.SelectionTransferable().getTransferDataFlavors()[0];
			}
		});
	}

	/**
	 * Adds the simulation data flavor, which carries the list of object IDs; other flavors fall
	 * through to SelectionTransferable, built from the joined object names and the objects.
	 */
	class ObjectTransferable extends DataTransferUtils.SelectionTransferable
	{
		private ArrayList<Long> objectIds;

		ObjectTransferable(ArrayList<SelectableObject> list, ArrayList<Long> objectIds)
		{
			super(SimulatorUtils.joinObjectNames(list), list);
			this.objectIds = objectIds;
		}

		@Override
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException
		{
			if (flavor.equals(SimulationExecutive.getSimulationDataFlavor()))
				return objectIds;
			return super.getTransferData(flavor);
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			if (flavor.equals(SimulationExecutive.getSimulationDataFlavor()))
				return true;
			return super.isDataFlavorSupported(flavor);
		}
	}

	/**
	 * Builds the controller menu for the lead object and clicks its "Go To Source Code" item if
	 * there is one; does nothing if there is no lead object, no menu or no such item.
	 */
	@Override
	protected void onClicked()
	{
		if (getLeadObject() == null)
			return;
		SimulationObject object = (SimulationObject) super.getLeadObject();
		if (object == null)
			return;
		// run the source code action of the object's menu, if it has one
		long id = object.getID();
		WVMenu.WVMenuMessage model = getController().getTreeWindowMenu(getObjectsModel(),
				Arrays.asList(id));
		ResourcePopupMenu popupMenu = getController().viewHandler.buildMenu(model, Arrays.asList(id));
		if (popupMenu == null) return;
		JMenuItem menuItem = popupMenu.findMenuItem("Go To Source Code");
		if (menuItem != null)
			menuItem.doClick();
	}

	/**
	 * A row under the pointer that is not yet selected is selected in the controller, with the
	 * mouse event passed along; the menu is then built for the whole selection and shown offset by
	 * 10, 20, or not shown at all if nothing is selected.
	 */
	protected void showContextMenu(MouseEvent event)
	{
		int row = table3.rowAtPoint(event.getPoint());
		if (row != -1)
		{
			Object obj = table3.getRowAt(row);
			if (obj instanceof ScopeTreeNode)
			{
				ScopeTreeNode node = (ScopeTreeNode) table3.getRowAt(row);
				if (!getController().isSelectedTreeWindow(getObjectsModel(), node.treeNode.getNode().getID()))
					getController().mouseSelectTreeWindowEvent(getObjectsModel(), node.treeNode.getNode().getID(), event);
			}
		}
		if (!getController().hasSelectionTreeWindow(getObjectsModel())) return;

		ArrayList<Long> ids = getController().getTreeWindowSelection(getObjectsModel());
		WVMenu.WVMenuMessage menuMessage = getController().getTreeWindowMenu(getObjectsModel(), ids);
		ResourcePopupMenu popupMenu = getController().viewHandler.buildMenu(menuMessage,
						ids);
		if (popupMenu != null)
			ComponentUtils.showPopupWithOffset(popupMenu, this, event, 10, 20);
	}

	@Override
	public SelectableObject getLeadObject()
	{
		return (SimulationObject) super.getLeadObject();
	}

	/**
	 * Returns null for an empty table or a row the tree model has no TreeRow for; otherwise the
	 * row's getValue2.
	 */
	@Override
	public SelectableObject getObjectAt(int row)
	{
		if (table3.getRowCount() == 0)
			return null;
		TreeRow node = treeModel.getTypedRow(row);
		if (node == null) return null;
		return node.getValue2();
	}

	/**
	 * Returns null for an empty table and a possibly empty list otherwise; it scans the visible
	 * rows, keeps those whose node ID is in the controller selection, and looks each one up by the
	 * node's own row number.
	 */
	protected ArrayList<SelectableObject> getSelectedObjects2()
	{
		if (table3.getRowCount() == 0)
			return null;
		// create the list of objects
		ArrayList<Long> ids = getController().getTreeWindowSelection(getObjectsModel());
		ArrayList<SelectableObject> selectedObjects = new ArrayList<>(ids.size());
		int rowCount = table3.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			ScopeTreeNode node = (ScopeTreeNode) table3.getRowAt(i);
			if (ids.contains(node.treeNode.getNode().getID()))
			{
				SelectableObject object = getObjectAt(node.treeNode.getRowNumber());
				if (object != null)
					selectedObjects.add(object);
			}
		}
		return selectedObjects;
	}

	/**
	 * Returns null when the point is below the last row.
	 */
	public Pair2<Integer, SimulationObject> getRowAndObjectAt(MouseEvent event)
	{
		int row = table3.rowAtPoint(event.getPoint());
		if (row != -1)
			return new Pair2<>(row, (SimulationObject) getObjectAt(row));
		return null;
	}

	/**
	 * Clears the selection first, then the row map, the tree model if one exists, and the table's
	 * child components.
	 */
	public void clearTable()
	{
		table3.clearSelection();
		rowMap.clear();
		if (treeModel != null)
			treeModel.clear();
		table3.removeAll();
	}

	public ScopeTreeModel getTreeModel()
	{
		return (ScopeTreeModel) treeModel;
	}


	/**
	 * The model of the table as it is shown (with its sorting and filtering wrappers), which maps
	 * view columns to model columns.
	 */
	public javax.swing.table.TableModel getTableModel()
	{
		return table3.getModel();
	}

	public String getTitle()
	{
		return getTreeModel().getTitle();
	}

	public class IconCellRenderer extends StyledLabelRenderer
	{
		public IconCellRenderer(SimulationTreeTable t)
		{
			super(t);
		}

		public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean isFocused, int row, int column)
		{
			super.getTableCellRendererComponent(table, object, isSelected, isFocused, row, column);
			if (getTable3().getRowAt(row) instanceof ScopeTreeNode)
				setIcon(SimulatorUtils.getSimulatorIcon(((ScopeTreeNode)getTable3().getRowAt(row)).treeNode.getIcon()));
			return this;
		}
	}

	/**
	 * The event argument is not read, so a null event just sends the current scrollbar value if it
	 * differs from scrollPosition.
	 */
	public void resetScroll()
	{
		onScrollChanged(null);
	}

	protected boolean updating = false;

	/**
	 * Classifies the change by its size. With scrollPosition 10 and unit increment 1, a value of
	 * 11 scrolls down one row; with block increment 10, a value of 20 pages down; a value of 37
	 * calls scrollTreeWindowTo(37). scrollPosition is not updated here; updateScrollBar resets it
	 * on the next refresh.
	 */
	protected void onScrollChanged(AdjustmentEvent e)
	{
		int value = scrollBar.getValue();
		// ignore if the value is unchanged or the table is being rebuilt
		if (scrollPosition == value || updating)
			return;

		int delta = Math.abs(value - scrollPosition);
		// down
		if (value > scrollPosition)
		{
			// arrow click
			if (delta == scrollBar.getUnitIncrement())
			{
				getController().scrollTreeWindowDown(getObjectsModel(), 1);
			}
			// clicking track
			else if (delta == scrollBar.getBlockIncrement())
			{
				getController().scrollTreeWindowPageDown(getObjectsModel());
			}
			// thumb pos change
			else
			{
				getController().scrollTreeWindowTo(getObjectsModel(), value);
			}
		}
		// up
		else
		{
			// arrow click
			if (delta == scrollBar.getUnitIncrement())
			{
				getController().scrollTreeWindowUp(getObjectsModel(), 1);
			}
			// clicking track
			else if (delta == scrollBar.getBlockIncrement())
			{
				getController().scrollTreeWindowPageUp(getObjectsModel());
			}
			// thumb pos change
			else
			{
				getController().scrollTreeWindowTo(getObjectsModel(), value);
			}
		}
	}

	protected void scrollToSelectedRow()
	{
		table3.scrollRowToVisible(table3.getSelectedRow());
	}

	/**
	 * The value is the controller's value plus the tree model's Y offset; during refresh updating
	 * is true, so setValue does not send the change back to the controller.
	 */
	protected void updateScrollBar()
	{
		scrollBar.setMaximum(getController().getTreeWindowVsbMaximum(getObjectsModel()));
		scrollBar.setVisibleAmount(getController().getTreeWindowVsbExtent(getObjectsModel()));

		scrollPosition = getController().getTreeWindowVsbValue(getObjectsModel()) + getTreeModel().getYOffset();

		scrollBar.setVisible(getController().getTreeWindowVsbMaximum(getObjectsModel()) > 0);
		scrollBar.setValue(scrollPosition);
	}

	/**
	 * Selection comes from the controller's per-node selected flag; add(0, node) puts each new
	 * node first, so the array is in reverse row order.
	 */
	protected void restoreSelection()
	{
		int rowCount = table3.getRowCount();
		// collect the selected nodes in reverse row order
		ArrayList<ScopeTreeNode> selected = new ArrayList<ScopeTreeNode>();
		for (int x = 0; x < rowCount; x++)
		{
			if (!(table3.getRowAt(x) instanceof ScopeTreeNode))
				continue;
			ScopeTreeNode node = (ScopeTreeNode) table3.getRowAt(x);
			if (node.treeNode.getNode().getIsSelected())
				selected.add(0, node);
		}
		if (!selected.isEmpty())
		{
			ScopeTreeNode[] sels = new ScopeTreeNode[selected.size()];
			selected.toArray(sels);
			table3.setSelectedRows(sels);
		}
	}

	@Override
	public void cleanup()
	{
		// Set first so scroll events during teardown are ignored; the listener is removed before
		// context is nulled because the removal goes through context, and the deferred code checks
		// context for null.
		updating = true;
		context.getDockableFrame().removeDockableFrameListener(dockableFrameListener);
		super.cleanup();
		context = null;
		scrollBar = null;
	}

	public AbstractSimulationObjectsView context;

	/**
	 * Starts as false and is set in the constructor as the inverse of the SIMULATION_CLEAN_DIR
	 * setting.
	 */
	protected boolean clearDirectory = false;
}
