/*
 * Shows the programmable-logic blocks of an AIE graph model and their ports as a sortable tree
 * table, either flat or nested under one row per subgraph. The constructor installs the table
 * model, registers the panel with the session selection manager, fills the rows and then builds
 * the toolbar. The grouping tabs on that toolbar call rebuildRows again whenever the grouping mode
 * changes. Each row type supplies its own cell values per column. The Buffers and Connected Ports
 * cells render as hyperlinks that dispatch their linked objects to the selection manager, and
 * clicking a cell whose styled text is a file path opens that file.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.SubgraphInstance;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.renderer.IndentedTreeCellRenderer;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;

public class PlTreeTablePanel extends ScrollableTreePanel
{
	/**
	 * Model column indexes, shared by getRawValue, getColumnName and isRelationColumn; COL_COUNT
	 * must stay one past the highest index.
	 */
	private static final int COL_NAME = 0;

	private static final int COL_TYPE = 1;

	private static final int COL_DATA_WIDTH = 2;

	private static final int COL_FREQUENCY = 3;

	private static final int COL_BUFFERS = 4;

	private static final int COL_CONNECTED_PORTS = 5;

	private static final int COL_COLUMN = 6;

	private static final int COL_CHANNEL = 7;

	private static final int COL_PACKET_IDS = 8;

	private static final int COL_COUNT = 9;

	/**
	 * The solution model every row builder reads; taken from the owner once, in the constructor.
	 */
	private final AieGraphModel plData;
	private SolutionTabs owner;
	private CheckBox toolbar;
	private ToolBarPanel viewMenu;
	private PlTableModel columnModel;
	/**
	 * Key under which the search action and the expand/collapse buttons are registered.
	 */
	private static final String PL_TABLE_KEY = "_aie_pl_table";

	/**
	 * Order matters: owner and plData must be set before rebuildRows, which reads both, and the
	 * view menu is created last so its grouping refresher acts on an already filled table.
	 */
	public PlTreeTablePanel(final SolutionTabs owner, final Resource2 resource) {
		super(ReportActions.getSessionContext(), true, resource);
		this.owner = owner;
		this.plData = owner.getSolution();
		setModel4(new PlTableModel());
		ReportActions.getSessionContext().getSelectionManager().register(this);
		rebuildRows();
		createViewMenu();
	}

	@Override
	protected SortableTable createTable() {
		// Stored in the inherited table3 field, which ExpandCollapseAction and
		// LinkCellEditorRenderer read later.
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public String getLabel() {
				return "AIE_PL_TREE_TABLE_COL";
			}

			@Override
			public TableCellRenderer createColumnRenderer(final int columnIndex) {
				if(isRelationColumn(columnIndex))
				{
					return new LinkCellEditorRenderer();
				}
				else
				{
					return new IndentedTreeCellRenderer(PlTreeTablePanel.this) {
						@Override
						protected void customizeStyledLabel(final JTable table, final Object value,
								final boolean isSelected, final boolean hasFocus, final int row,
								final int column) {
							super.customizeStyledLabel(table, value, isSelected,
									hasFocus, row, column);
							// Colours the text after the last ": " blue, e.g. "port: in0" gives
							// cutIndex 4 and a range from offset 5 of length 9-4-1 = 4, covering "
							// in0"; any "(" anywhere in the text turns this styling off.
							final String text = getText();
							if(text == null) return;
							boolean fauxEntry = text.lastIndexOf("(") >= 0;
							if(!fauxEntry) {
								final int cutIndex = text.lastIndexOf(": ");
								if(cutIndex >= 0) {
									addStyleRange(new StyleRange(cutIndex + 1,
											text.length() - cutIndex - 1,
											Font.PLAIN, Color.blue));
								}
							}
						}
					};
				}
			}

			@Override
			public TableCellEditor createColumnEditor(final int columnIndex) {
				if(isRelationColumn(columnIndex)) {
					return new LinkCellEditorRenderer();
				} else
					return new StringCellEditor();
			}

			@Override
			protected void processMouseEvent(final MouseEvent event) {
				// A left-button release over a file path opens the file and is consumed, so the
				// table's default click handling (selection, editing) does not run for it.
				boolean processed = false;
				if(SwingUtilities.isLeftMouseButton(event)
						&& event.getID() == MouseEvent.MOUSE_RELEASED) {
					final String filename = getStyledTooltipText(event);
					if(StringUtils2.isFilePath(filename)) {
						processed = true;
						AieGraphMenu.openFile(plData, filename, PlTreeTablePanel.this);
					}
				}
				if(!processed) {
					super.processMouseEvent(event);
				}
			}

			@Override
			protected void processMouseMotionEvent(final MouseEvent event) {
				// The cursor is chosen before the event is passed on, so hovering a file path
				// shows the hand cursor.
				Cursor cursor = Cursor.getDefaultCursor();
				if(StringUtils2.isFilePath(getStyledTooltipText(event))) {
					cursor = ComponentUtils.HAND_CURSOR;
				}
				setCursor(cursor);
				super.processMouseMotionEvent(event);
				// restore the cursor after the superclass handled the event
				setCursor(cursor);
			}

			@Override
			public String getToolTipText(final MouseEvent event) {
				// Returns null in headless mode before any cursor change or tooltip lookup.
				if(AppEnvironment.isHeadless())
					return null;
				final String filename = getStyledTooltipText(event);
				setCursor(filename != null ? ComponentUtils.HAND_CURSOR : Cursor
						.getDefaultCursor());
				// File-path cells get an "Open <path>" tooltip; other cells keep the table's
				// normal tooltip.
				return StringUtils2.isFilePath(filename) ? "Open " + filename
						: super.getToolTipText(event);
			}
		};
		return table3;
	}

	public ToolBarPanel getViewMenu() {
		return viewMenu;
	}

	/**
	 * Relation columns get the hyperlink renderer and editor, and they are the only columns any
	 * row can report as editable.
	 */
	private boolean isRelationColumn(final int columnIndex) {
		return columnIndex == COL_BUFFERS || columnIndex == COL_CONNECTED_PORTS;
	}

	/**
	 * Builds the toolbar: search, expand/collapse buttons and the grouping tabs, whose refresher
	 * rebuilds every row when the mode changes.
	 */
	private ToolBarPanel createViewMenu() {
		viewMenu = new ToolBarPanel("aie_pl_table", null, source);
		SearchPanel.createSearchAction(viewMenu, this, PL_TABLE_KEY, false);
		SearchPanel.bindSearchButton(viewMenu.getButton("search"), this);

		// One action serves both buttons; ExpandCollapseAction expands only for the "expand_all"
		// command and collapses for anything else.
		final ExpandCollapseAction acl = new ExpandCollapseAction();
		viewMenu.addNamedButton("collapse_all", "Collapse All",
				Messages.AiePLNodesTreeTable_COLLAPSE_ALL, null, acl, PL_TABLE_KEY);
		viewMenu.addNamedButton("expand_all", "Expand All",
				Messages.AiePLNodesTreeTable_EXPAND_ALL, null, acl, PL_TABLE_KEY);
		viewMenu.addSeparator();

		final Runnable refresher = new Runnable() {
			@Override
			public void run() {
				rebuildRows();
			}
		};
		final ArrayList<SolutionTabs.GroupMode> modes = new ArrayList<SolutionTabs.GroupMode>();
		modes.add(SolutionTabs.GroupMode.GROUP_BY_SUBGRAPH);
		modes.add(SolutionTabs.GroupMode.NO_GROUP);
		// The grouping key depends on the report kind and must match the key isGroupByEnabled
		// reads, or the tabs and the row builder would disagree on the mode.
		owner.addGroupingTabs(viewMenu, owner.isArrayReport() ? "AIE_ARRAY_PL_TABLE_GROUP_BY"
				: "AIE_GRAPH_PL_TABLE_GROUP_BY", refresher, modes);
		viewMenu.refreshAll();
		return viewMenu;
	}

	/**
	 * Add options to a provided context menu.
	 *
	 * @param menu
	 */
	@Override
	protected void populateMenu(final JPopupMenu menu) {
		// A fresh AieGraphMenu is built for each popup, so goto and select-all items reflect the
		// current model.
		final AieGraphMenu aieGraphMenu = new AieGraphMenu(plData);
		aieGraphMenu.addGotoItems(menu);
		menu.add(aieGraphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
		menu.add(aieGraphMenu
				.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
		menu.add(aieGraphMenu
				.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
		menu.add(aieGraphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_NET));

		// Built from the selection at popup time, but only added after the separator below.
		final HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(
				getOwner(), getSelectedObjects(), true);
		menu.add(aieGraphMenu.fitSelectionItem());

		menu.addSeparator();
		highlightMenu.addHighlightMenu(menu, getSelectedObjects());
		menu.add(aieGraphMenu.copyItem());
		menu.add(aieGraphMenu.createExportItem());
	}

	/**
	 * Picks the builder from the owner's current grouping mode; with auto-expand on, the rows are
	 * expanded and reloaded here on top of the reload and expand each builder already does.
	 */
	private void rebuildRows() {
		if(isGroupByEnabled()) {
			buildGroupedRows();
		} else
			buildFlatRows();
		if(!owner.getSolutionModel().isAutoExpandDisabled()) {
			expandAll();
			reloadRows();
		}
	}

	/**
	 * The grouping state lives in the owner, keyed the same way as the grouping tabs.
	 */
	private boolean isGroupByEnabled() {
		return owner
				.isSubgraphGrouping(owner.isArrayReport() ? ("AIE_ARRAY_PL_TABLE_GROUP_BY")
						: "AIE_GRAPH_PL_TABLE_GROUP_BY");
	}

	/**
	 * Builds the subgraph tree: first single-port I/O blocks under their graph's group row, then a
	 * breadth-first walk of all subgraphs adding each PL function or external buffer with its
	 * ports as child rows. setAdjusting brackets the bulk insertion.
	 */
	public void buildGroupedRows() {
		final Deque<SubgraphInstance> todo = new ArrayDeque<SubgraphInstance>();
		todo.addAll(plData.getRootHierarchy().getSubgraphs());
		// With no subgraphs under the root there is nothing to group by, so the flat layout is
		// used; this check comes before clear because buildFlatRows clears the model itself.
		if(todo.size() == 0) {
			buildFlatRows();
			return;
		}
		treeModel.clear();
		treeModel.setAdjusting(true);
		final HashMap<SubgraphInstance, GroupRow> subgraphToRowMap = new HashMap<SubgraphInstance, GroupRow>();
		// Add single-port I/O nodes under the group row of their graph
		ArrayList<BlockInstance> values = new ArrayList<BlockInstance>(
				plData.getFunctionsByName().values());
		// Natural ordering keeps names such as "in2" before "in10".
		Collections.sort(values, new NaturalOrderComparator());
		for(BlockInstance pl : values) {
			if(pl.isIoPort() && !pl.isExternalBuffer() && pl.getPortCount() == 1) {
				// The block's graph name is looked up as a path in the hierarchy map to find its
				// subgraph.
				final SubgraphInstance subgraph = plData.getHierarchyByPath().get(
						pl.getGraphName());
				final GroupRow parent = getOrCreateGroupRow(subgraph,
						subgraphToRowMap);
				addRowAfter(parent, new NodeRow(pl), true);
			}
		}
		// pop takes from the head while add appends to the tail, so subgraphs are visited level by
		// level.
		while(todo.size() > 0) {
			final SubgraphInstance subgraph = todo.pop();
			for(SubgraphInstance subsub : subgraph.getSubgraphs()) {
				todo.add(subsub);
			}
			// A group row is only looked up here; it is created lazily below, so a subgraph with
			// no PL function or external buffer gets a row only if it is an ancestor of one that
			// does.
			GroupRow parent = subgraphToRowMap.isEmpty() ? null : subgraphToRowMap
					.get(subgraph);

			for(BlockInstance pl : subgraph.getSites()) {
				if(pl.isPlFunction() || pl.isExternalBuffer()) {
					if(parent == null) {
						parent = getOrCreateGroupRow(subgraph, subgraphToRowMap);
					}
					final NodeRow node = new NodeRow(pl);
					addRowAfter(parent, node, true);
					for(BlockPort port : pl.getAllPorts()) {
						addRowAfter(node, new PortRow(port), true);
					}
				}
			}

		}
		treeModel.setAdjusting(false);
		if(!owner.getSolutionModel().isAutoExpandDisabled()) {
			reloadRows();
			expandAll();
		}
	}

	/**
	 * Returns the cached row for a subgraph, or creates the missing rows along its path from just
	 * below the root. E.g. root R > A > B with nothing cached: hierarchy becomes [A, B], A is
	 * added at top level, B under A, and B's row is returned; if A was cached, only B is created,
	 * under A.
	 */
	private GroupRow getOrCreateGroupRow(final SubgraphInstance subgraph,
			final HashMap<SubgraphInstance, GroupRow> subgraphToRowMap) {
		GroupRow row;
		SubgraphInstance top = plData.getRootHierarchy();
		final Deque<SubgraphInstance> hierarchy = new ArrayDeque<SubgraphInstance>();
		hierarchy.add(subgraph);
		row = subgraphToRowMap.get(subgraph);
		if(row != null) return row;
		GroupRow parent = null;
		SubgraphInstance current = subgraph.getParent();
		// Walks up by reference until the root; the root itself never gets a row, so top-level
		// subgraphs are added with a null parent.
		while(current != top) {
			hierarchy.addFirst(current);
			current = current.getParent();
		}
		for(SubgraphInstance subgraph2 : hierarchy) {
			if(subgraphToRowMap.get(subgraph2) == null) {
				row = new GroupRow(subgraph2);
				subgraphToRowMap.put(subgraph2, row);
				addRowAfter(parent, row, true);
				parent = row;
			} else {
				parent = subgraphToRowMap.get(subgraph2);
			}
		}
		return row;
	}

	/**
	 * Same content as the grouped view, all at top level: one naturally sorted list is scanned
	 * twice, first for single-port I/O blocks, then for PL functions and external buffers, whose
	 * ports become child rows.
	 */
	public void buildFlatRows() {
		treeModel.clear();
		treeModel.setAdjusting(true);
		final ArrayList<BlockInstance> values = new ArrayList<BlockInstance>(
				plData.getFunctionsByName().values());
		values.sort(new NaturalOrderComparator());
		for(BlockInstance pl : values) {
			if(pl.isIoPort() && !pl.isExternalBuffer() && pl.getPortCount() == 1) {
				addRowAfter(null, new NodeRow(pl), true);
			}
		}
		for(BlockInstance pl : values) {
			if(pl.isPlFunction() || pl.isExternalBuffer()) {
				final NodeRow node = new NodeRow(pl);
				addRowAfter(null, node, true);
				for(BlockPort port : pl.getAllPorts()) {
					addRowAfter(node, new PortRow(port), true);
				}
			}
		}
		treeModel.setAdjusting(false);
		if(!owner.getSolutionModel().isAutoExpandDisabled()) {
			reloadRows();
			expandAll();
		}
	}

	/**
	 * Common base so the table model can be typed over all three row kinds.
	 */
	private abstract class PlRow extends TreeRow {
	}

	private class GroupRow extends PlRow {
		private SubgraphInstance group;

		public GroupRow(final SubgraphInstance group) {
			this.group = group;
		}

		@Override
		public String getLabel(final boolean fullname) {
			return group.getName();
		}

		@Override
		public Object getRawValue(final int columnIndex) {
			// The name cell holds the row itself rather than a string; every other cell of a group
			// row is blank.
			if(columnIndex == COL_NAME)
				return this;
			else
				return "";
		}

		@Override
		public SelectableObject getValue2() {
			// Selecting a group row selects its subgraph.
			return group;
		}
	}

	private class NodeRow extends PlRow {
		private BlockInstance node;

		public NodeRow(final BlockInstance node) {
			this.node = node;
		}

		@Override
		public String getLabel(final boolean fullname) {
			return node.getName();
		}

		/**
		 * Type is shown only for I/O ports; external buffers leave all columns after Type blank.
		 * Otherwise nullable values appear only when present, channel only when not -1, and the
		 * Buffers and Connected Ports counts only for I/O ports.
		 */
		@Override
		public Object getRawValue(final int columnIndex) {
			if(columnIndex == COL_NAME)
				return this;
			else if(columnIndex == COL_TYPE) {
				if(node.isIoPort())
					return node.getKindName();
			} else {
				// This empty branch skips the whole column chain for external buffers, so they
				// fall through to "".
				if(node.isExternalBuffer())
					; // Do nothing
				else if(columnIndex == COL_DATA_WIDTH) {
					final Integer dataWidth = node.getDataWidth();
					if(dataWidth != null) return dataWidth;
				}

				else if(columnIndex == COL_FREQUENCY) {
					Double frequency = node.getFrequency();
					if(frequency != null) return frequency;
				}

				else if(columnIndex == COL_COLUMN) {
					if(node.getOffset() != null) return node.getOffset();
				} else if(columnIndex == COL_CHANNEL) {
					int channel = node.findChannelIndex();
					if(channel != -1) return channel;
				} else if(columnIndex == COL_PACKET_IDS) {
					return node.getPlioIndexList();
				} else if(columnIndex == COL_CONNECTED_PORTS) {
					if(node.isIoPort()) {
						return node.getNeighborPorts().size();
					}
				} else if(columnIndex == COL_BUFFERS) {
					if(node.isIoPort()) {
						return node.getAllBuffers().size();
					}
				}
			}
			return "";
		}

		/**
		 * Editing is what lets the hyperlink editor take clicks, so only I/O-port relation cells
		 * with at least one buffer or connection are editable.
		 */
		@Override
		public boolean isCellEditable(final int columnIndex) {
			if(node.isIoPort() && isRelationColumn(columnIndex)) {
				if(columnIndex == COL_BUFFERS) {
					return node.getAllBuffers().size() > 0;
				} else if(columnIndex == COL_CONNECTED_PORTS) {
					return node.getConnections().size() > 0;
				}
			}
			return false;
		}

		@Override
		public SelectableObject getValue2() {
			return node;
		}
	}

	private class PortRow extends PlRow {
		private BlockPort port;

		public PortRow(final BlockPort port) {
			this.port = port;
		}

		@Override
		public String getLabel(final boolean fullname) {
			return port.getDisplayName();
		}

		/**
		 * Most values come from the port's PLIO block when it has one, with port-level fallbacks
		 * for Column, Channel and Connected Ports when it has none.
		 */
		@Override
		public Object getRawValue(final int columnIndex) {
			final BlockInstance pl = port.getPlioNode();
			switch(columnIndex) {
			case COL_NAME:
				return this;
			case COL_TYPE:
				return "";
			case COL_DATA_WIDTH:
				if(pl != null) {
					final Integer dataWidth = pl.getDataWidth();
					if(dataWidth != null) return dataWidth;
				}
				return "";
			case COL_FREQUENCY:
				if(pl != null) {
					Double frequency = pl.getFrequency();
					if(frequency != null) return frequency;
				}
				return "";

			case COL_BUFFERS:
				if(pl != null) return pl.getAllBuffers().size();
				break;
			case COL_CONNECTED_PORTS:
				// Counts the block's neighbour ports other than this one: with neighbours [p, q,
				// r] the row for p shows 2.
				if(pl != null) {
					ArrayList<BlockPort> al = pl.getNeighborPorts();
					al.remove(port);
					return al.size();
				} else {
					// Without a PLIO block the count comes from the port's own connections, and a
					// null connection list counts as 0.
					return port.getConnections() != null ? port.getConnections()
							.size() : 0;
				}
			case COL_COLUMN: {
				if(pl != null && pl.getOffset() != null) return pl.getOffset();
				else {
					// A negative south column means none was found, and the cell is left blank.
					int column = port.findSouthColumn();
					return column >= 0 ? column : "";
				}
			}
			case COL_CHANNEL: {
				if(pl != null) {
					int channel = pl.findChannelIndex();
					if(channel != -1) return channel;
				} else {
					if(port.findSouthOffset() >= 0) return port.findSouthOffset();
				}
				return "";
			}
			case COL_PACKET_IDS: {
				if(pl != null) return pl.getPlioIndexList();
				return "";
			}
			}
			return "";
		}

		@Override
		public SelectableObject getValue2() {
			return port;
		}

		@Override
		public boolean isCellEditable(final int columnIndex) {
			// Connected Ports is always editable for a port with a PLIO block; without one it
			// needs a non-null, non-empty connection list. Buffers needs a PLIO block with at
			// least one buffer.
			if(isRelationColumn(columnIndex)) {
				BlockInstance pl = port.getPlioNode();
				if(columnIndex == COL_BUFFERS) {
					if(pl != null)
						return pl.getAllBuffers().size() > 0;
				} else if(columnIndex == COL_CONNECTED_PORTS) {
					if(pl != null)
						return true;
					else
						return port.getConnections() != null
								&& port.getConnections().size() > 0;
				}
			}
			return false;
		}
	}

	private class PlTableModel extends ExpandableTableModel<PlRow> {
		@Override
		public int getColumnCount() {
			return COL_COUNT;
		}

		@Override
		public String getColumnName(final int columnIndex) {
			switch(columnIndex) {
			case COL_NAME:
				return "Name";
			case COL_TYPE:
				return "Type";
			case COL_DATA_WIDTH:
				// HTML headers split long titles over two lines.
				return "<html>Data<br>Width";
			case COL_FREQUENCY:
				return "<html>Frequency<br>(Mhz)";
			case COL_BUFFERS:
				return "Buffers";
			case COL_CONNECTED_PORTS:
				return "<html>Connected<br>Ports";
			case COL_COLUMN:
				return "Column";
			case COL_PACKET_IDS:
				return "<html>Packet<br>IDs";
			case COL_CHANNEL:
				return "Channel";
			}
			return "unknown";
		}

		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			// Every column reports String even though getRawValue may return Integer or Double
			// values.
			return String.class;
		}
	}

	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if("expand_all".equals(e.getActionCommand())) {
				table3.expandAll();
			} else
				table3.collapseAll();
		}
	}

	/**
	 * One instance per relation column serves both rendering and editing; links is recomputed for
	 * the cell being drawn or edited, and a click dispatches that list to the selection manager.
	 */
	public class LinkCellEditorRenderer extends HyperlinkTableCellEditorRenderer {
		public ArrayList<SelectableObject> links;

		public LinkCellEditorRenderer() {
			setActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					ReportActions.getSessionContext().getSelectionManager()
							.dispatch(links.iterator(), this);
				}
			});
		}

		/**
		 * Converts the view column to the model index first so reordered columns still resolve to
		 * the right relation. The lists built here mirror the counts in getRawValue: a port's
		 * Connected Ports excludes the port itself.
		 */
		private void updateLinks(final int row, final int column) {
			final int colIndex = table3.convertColumnIndexToModel(column);
			if(table3.getRowAt(row) instanceof PortRow) {
				BlockPort port = (BlockPort)((PortRow)table3.getRowAt(row)).getValue2();
				BlockInstance pl = port.getPlioNode();

				if(colIndex == COL_BUFFERS && pl != null) {
					links = new ArrayList<SelectableObject>(pl.getAllBuffers());
				} else if(colIndex == COL_CONNECTED_PORTS) {
					if(pl != null) {
						links = new ArrayList<SelectableObject>(pl.getNeighborPorts());
						links.remove(port);
					} else {
						// A port without a PLIO block links to its neighbours.
						links = new ArrayList<SelectableObject>(port.getNeighbors());
					}
				}
			} else if(table3.getRowAt(row) instanceof NodeRow) {
				BlockInstance node = (BlockInstance)((NodeRow)table3.getRowAt(row))
						.getValue2();
				// Block rows only have links for I/O ports, matching NodeRow.isCellEditable.
				if(node.isIoPort()) {
					if(colIndex == COL_BUFFERS) {
						links = new ArrayList<SelectableObject>(node.getAllBuffers());
					} else if(colIndex == COL_CONNECTED_PORTS) {
						links = new ArrayList<SelectableObject>(node.getNeighborPorts());
					}
				}
			}
		}

		@Override
		public Component createTableCellEditorRendererComponent(final JTable table,
				final int row, final int column) {
			// Links are refreshed on both creation and configuration because the same instance is
			// reused across rows.
			updateLinks(row, column);
			return new HyperlinkButton(2);
		}

		@Override
		public void configureTableCellEditorRendererComponent(final JTable table,
				final Component component, final boolean isSelected, final Object value,
				final boolean hasFocus, final boolean isEditing, final int row,
				final int column) {
			updateLinks(row, column);
			super.configureTableCellEditorRendererComponent(table, component, isSelected,
					value, hasFocus, isEditing, row, column);
		}
	}
}
