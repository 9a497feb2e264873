/*
 * Builds and shows the address editor's tree table of address paths, and lets the user change
 * paths by drag and drop, cell edits and a context menu. Loading has two stages. First, while the
 * block design's error-context lock is held, collectRows sorts each network's paths into
 * NetworkNode, MasterBlockNode, SpaceNode and InterfaceNode buckets that keep status counts. Then
 * rebuildTree turns those buckets into AddressRowNode rows and skips the levels and categories
 * that the ColorScheme filter settings hide. Drops and edits never change rows directly: they
 * issue BlockDesignCommands, and changes to filter settings trigger a full reload.
 */
package ui.views.systembuilder;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import ui.data.RsbObjectType;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddrSpace;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.ErrorContext;
import ui.data.addr.AddressPathData;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.MessageLeafNode;
import ui.data.addr.AddressBlock;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.table.editor.ComboCellEditor;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.utils.timer.ActionTimer;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.project.ProjectManager;
import ui.bdcmd.BlockDesignCommands;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.e.icon.Icons;

/**
 * Manages the Tree Table of Address Paths used in Address Editor
 */
public class AddressNetworkTreePanel extends ScrollableTreePanel implements TclEventListener
{
	/**
	 * Passed to every BlockDesignCommands call made from drops, cell edits and lock changes.
	 */
	private ProjectManager project;
	/**
	 * The owning view, which supplies the block design, its read-only state and its error context.
	 * Inside populateMenu a local variable named context shadows this field.
	 */
	private BlockDesignView context;
	/**
	 * Network buckets from the most recent successful load. rebuildTree and computeTotals read
	 * this list, and applyRows replaces its whole contents.
	 */
	private ArrayList<NetworkNode> groupRows = new ArrayList<>();

	/**
	 * Group-row names also serve as identity keys: findOrCreateGroup and the drop code find group
	 * rows by comparing NoneObject names with these strings, so changing a label changes matching
	 * as well.
	 */
	private static String unassignedLabel = "Unassigned";
	private static String incompletePathsLabel = "Incomplete Paths";
	private static String excludedLabel = "Excluded";
	private static String internalLabel = "Internal";
	private static String externalMastersLabel = "External Masters";
	/**
	 * Both track valid paths whose isAssigned() is false: collectRows sets the flag and increments
	 * the count once per such path, and reloadTree resets both.
	 */
	private boolean hasAssigned = false;
	private int assignedCount;
	/**
	 * Becomes true during addPathRows once any processed path has slave addresses. rebuildTree
	 * then shows every column instead of hiding the two slave address columns.
	 */
	private boolean showAllColumns = false;
	/**
	 * Holds slave blocks met on more than one non-excluded path in the last rebuild.
	 * seenInterfaces holds every slave block met so far and drives that check. The set is handed
	 * to the duplicates menu item.
	 */
	private HashSet<AddressBlock> duplicates = new HashSet<>();
	private ArrayList<AddressBlock> seenInterfaces = new ArrayList<>();
	private int retryCount = 0;

	/**
	 * The drop hint shown while dragging. popup and tooltip are set and cleared together, and
	 * dropLocation is the last drag point in table coordinates, used to place them.
	 */
	private Popup popup;
	private JToolTip tooltip;
	private Point dropLocation;
	private String searchText;

	/**
	 * Non-null only while a lock retry is queued. loadNetworks checks this field so that at most
	 * one retry timer exists at a time.
	 */
	private ActionTimer lockTimer;

	/**
	 * Hierarchical type of Master Block
	 */
	private enum MasterKind
	{
		/**
		 * Keys for the master bucket of paths whose getMasterBlock() is null. EXTERNAL groups
		 * external paths; INVALID buckets are never drawn as a master row.
		 */
		BLOCK("Block"),
		EXTERNAL("External"),
		INVALID("Invalid");

		private String m_name;

		/**
		 * Looks a value up by its constant identifier, such as "EXTERNAL", not by the display name
		 * held in m_name. An unknown name throws IllegalArgumentException.
		 */
		public static MasterKind fromName(String name)
		{
			return Enum.valueOf(MasterKind.class, name);
		}

		MasterKind(String name)
		{
			m_name = name;
		}
	}

	/**
	 * Top bucket for one network. Its counts cover every path added to it, and addEntry forwards
	 * each path to the matching master bucket, creating that bucket the first time its key is
	 * seen.
	 */
	private class NetworkNode extends StatusCounts
	{
		private MessageLeafNode network;
		private ArrayList<MasterBlockNode> masterBlocks = new ArrayList<>();

		private NetworkNode(MessageLeafNode network)
		{
			super();
			this.network = network;
		}

		@Override
		public void addEntry(AddressPathData p)
		{
			// Each level counts the path first, so every level tallies all paths below it. For
			// example, a network with three paths in two masters counts 3, and its masters count 2
			// and 1.
			super.addEntry(p);
			MasterBlockNode master = null;
			Object mb = p.getMasterBlock();

			// A path with no master block that is external gets the EXTERNAL key, so all such
			// paths in the network share one bucket.
			if (mb == null)
			{
				if (p.isExternal())
				{
					mb = MasterKind.EXTERNAL;
				}
			}

			// Matching is a linear equals scan. A null key never matches, so each path whose key
			// stays null (no master and not external) gets its own INVALID bucket.
			for (MasterBlockNode n : masterBlocks)
			{
				if ((mb != null) && mb.equals(n.getMasterBlock()))
					master = n;
			}

			if (master == null)
			{
				if (mb != null)
				{
					master = new MasterBlockNode(mb);
				}
				else
				{
					if (p.isExternal())
					{
						master = new MasterBlockNode(MasterKind.EXTERNAL);
					}
					else
					{
						MasterBlockNode invalid = new MasterBlockNode(MasterKind.INVALID);
						master = invalid;
					}
				}

				masterBlocks.add(master);
			}
			master.addEntry(p);
		}

		public MessageLeafNode getNetwork()
		{
			return network;
		}

		public ArrayList<MasterBlockNode> getMasterBlocks()
		{
			return masterBlocks;
		}
	}

	/**
	 * Second level, which groups one master's paths by address space. masterBlock is either an
	 * AnchorNode for block masters or a MasterKind value.
	 */
	private class MasterBlockNode extends StatusCounts
	{
		private Object masterBlock;
		private ArrayList<SpaceNode> spaces = new ArrayList<>();

		private MasterBlockNode(Object masterBlock)
		{
			super();
			this.masterBlock = masterBlock;
		}

		@Override
		public void addEntry(AddressPathData p)
		{
			super.addEntry(p);
			SpaceNode space = null;
			AddrSpace sp = p.getAddrSpace();

			// A null space never matches, so each path without an address space gets a separate
			// SpaceNode whose isValid() is false.
			for (SpaceNode n : spaces)
			{
				if ((sp != null) && sp.equals(n.getSpace()))
					space = n;
			}

			if (space == null)
			{
				space = new SpaceNode(sp);
				spaces.add(space);
			}
			space.addEntry(p);
		}

		/**
		 * False only for the INVALID key. rebuildTree then draws no master row, but it still shows
		 * the bucket's spaces under the parent row.
		 */
		public boolean isValid()
		{
			if (masterBlock.equals(MasterKind.INVALID))
				return false;
			else
				return true;
		}

		public Object getMasterBlock()
		{
			return masterBlock;
		}

		public ArrayList<SpaceNode> getSpaces()
		{
			return spaces;
		}
	}

	/**
	 * Third level, which groups a space's paths by master interface. A null space makes the bucket
	 * invalid, so no space row is drawn for it.
	 */
	private class SpaceNode extends StatusCounts
	{
		private AddrSpace space;
		private ArrayList<InterfaceNode> interfaces = new ArrayList<>();

		private SpaceNode(AddrSpace space)
		{
			super();
			this.space = space;
		}

		@Override
		public void addEntry(AddressPathData p)
		{
			super.addEntry(p);
			InterfaceNode iface = null;
			Endpoint ia = p.getMasterInterface();

			// As with spaces, a null interface never matches, so each path without an interface
			// gets its own bucket.
			for (InterfaceNode i : interfaces)
			{
				if ((ia != null) && ia.equals(i.getInterface()))
					iface = i;
			}

			if (iface == null)
			{
				iface = new InterfaceNode(ia);
				interfaces.add(iface);
			}
			iface.addEntry(p);
		}

		public boolean isValid()
		{
			return (space != null);
		}

		public AddrSpace getSpace()
		{
			return space;
		}

		public ArrayList<InterfaceNode> getInterfaces()
		{
			return interfaces;
		}
	}

	/**
	 * Leaf bucket that holds the path list in insertion order. addPathRows turns this list into
	 * path rows.
	 */
	private class InterfaceNode extends StatusCounts
	{
		private Endpoint iface;
		private ArrayList<AddressPathData> paths = new ArrayList<>();

		private InterfaceNode(Endpoint iface)
		{
			super();
			this.iface = iface;
		}

		@Override
		public void addEntry(AddressPathData p)
		{
			super.addEntry(p);
			paths.add(p);
		}

		public boolean isValid()
		{
			return (iface != null);
		}

		public Endpoint getInterface()
		{
			return iface;
		}

		public ArrayList<AddressPathData> getPaths()
		{
			return paths;
		}
	}

	/**
	 * Tally shared by every bucket level. matchesFilter reads the has-methods to decide whether a
	 * bucket is shown at all.
	 */
	private abstract class StatusCounts
	{
		//# Count for items in each of the filtered groups.
		//#    Assigned: Valid, not internal or excluded, assigned
		//#    Unassigned: Valid, not internal or excluded, unassigned
		//#    Excluded: Valid and excluded
		//#    Internal: Valid and internal
		//#    Unconnected: Not valid
		private int assignedCount;
		private int unassignedCount;
		private int excludedCount;
		private int internalCount;
		private int unconnectedCount;

		public void addEntry(AddressPathData p)
		{
			// Precedence is: invalid first, then internal, then excluded, then assigned versus
			// unassigned. For example, a valid path that is both internal and excluded counts only
			// as internal.
			if (p.isValid())
			{
				if (p.isInternal())
				{
					internalCount++;
				}
				else if (p.isExcluded())
				{
					excludedCount++;
				}
				else
				{
					if (p.isAssigned())
					{
						assignedCount++;
					}
					else
					{
						unassignedCount++;
					}
				}
			}
			else
			{
				unconnectedCount++;
			}
		}

		public boolean hasAssigned()
		{
			return (assignedCount > 0);
		}

		public boolean hasUnassigned()
		{
			return (unassignedCount > 0);
		}

		public boolean hasExcluded()
		{
			return (excludedCount > 0);
		}

		public boolean hasInternal()
		{
			return (internalCount > 0);
		}

		public boolean hasUnconnected()
		{
			return (unconnectedCount > 0);
		}

		public int getAssignedCount()
		{
			return assignedCount;
		}

		public int getUnassignedCount()
		{
			return unassignedCount;
		}

		public int getExcludedCount()
		{
			return excludedCount;
		}

		public int getInternalCount()
		{
			return internalCount;
		}

		public int getUnconnectedCount()
		{
			return unconnectedCount;
		}
	}

	/**
	 * Holds the five sums built by computeTotals. The setters let each sum be accumulated in
	 * place.
	 */
	public class TotalCounts
	{
		private int assignedCount;
		private int unassignedCount;
		private int excludedCount;
		private int internalCount;
		private int unconnectedCount;

		public TotalCounts(int assignedCount, int unassignedCount, int excludedCount, int internalCount, int unconnectedCount)
		{
			this.assignedCount = assignedCount;
			this.unassignedCount = unassignedCount;
			this.excludedCount = excludedCount;
			this.internalCount = internalCount;
			this.unconnectedCount = unconnectedCount;
		}

		public int getAssignedCount()
		{
			return assignedCount;
		}

		public void setAssignedCount(int assignedCount)
		{
			this.assignedCount = assignedCount;
		}

		public int getUnassignedCount()
		{
			return unassignedCount;
		}

		public void setUnassignedCount(int unassignedCount)
		{
			this.unassignedCount = unassignedCount;
		}

		public int getExcludedCount()
		{
			return excludedCount;
		}

		public void setExcludedCount(int excludedCount)
		{
			this.excludedCount = excludedCount;
		}

		public int getInternalCount()
		{
			return internalCount;
		}

		public void setInternalCount(int internalCount)
		{
			this.internalCount = internalCount;
		}

		public int getUnconnectedCount()
		{
			return unconnectedCount;
		}

		public void setUnconnectedCount(int unconnectedCount)
		{
			this.unconnectedCount = unconnectedCount;
		}
	}

	/**
	 * The model is created and loaded before the listeners are registered, so the first load does
	 * not wait for any event. Column 0 stays fixed while scrolling.
	 */
	public AddressNetworkTreePanel (BlockDesignView view)
	{
		super(view, true, PaResource.AddressNetworkTreeTablePanel_ADDRESS_NETWORK_TREE_TABLE_PANEL);
		project = view.getProject();
		context = view;

		createModel();
		RolloverTableUtils.install(getTable10());
		view.getProjectDataJ().addListener(this);
		project.addListener(this);
		setDragEnabled2(true);
		installDropTargets(true);
		ColorScheme.getInstance().addListener(this);

		setFixedColumns(new int[]{0});
		table3.sortColumn(0); // this will sort group names ascending
	}

	/**
	 * @return Collection of candidate Address Paths selected to receive the drop of the target object
	 */
	@Override
	protected Collection<SelectableObject> getDropCandidatesFor(SelectableObject t)
	{
		// A drop is possible only while a valid, draggable AddressPathData is being dragged; the
		// target t decides the rest. Returning null means "no drop here", and the hint is hidden
		// as well.
		SelectableObject dragged = source.getProjectDataJ().getDraggedObject();

		boolean valid = false;
		boolean accepts = false;

		if ((dragged instanceof AddressPathData) && ((AddressPathData)dragged).isValid())
		{
			valid = (((AddressPathData)dragged).isDraggable());
		}

		if (valid)
		{
			AddressPathData dpath = ((AddressPathData)dragged);

			// On an address space row, only paths of that same space that are unassigned or
			// excluded are accepted; an assigned, included path already belongs there.
			if (t instanceof AddrSpace)
			{
				if (dpath.getAddrSpace().equals(t))
				{
					if (dpath.isAssigned() && !dpath.isExcluded())
					{
						accepts = false;
					}
					else
					{
						accepts = true;
					}
				}
				else
				{
					accepts = false;
				}
			}
			else
			{
				// On the Excluded group row, only paths not yet excluded are accepted. When space
				// rows are shown, the group's NoneObject holds the spaces that addPathRows added,
				// and the first of them must equal the dragged path's space.
				if ((t instanceof NoneObject) && (t.getName().equals(excludedLabel)))
				{
					if (!dpath.isExcluded())
					{
						// unassigned/assigned paths
						if (ColorScheme.getInstance().getBoolean(AddressEditorView.AddressEditorFilter.SHOW_ADDRESS_SPACES.getKey(), AddressEditorView.AddressEditorFilter.SHOW_ADDRESS_SPACES.isVisible()))
						{
							NoneObject nobj = (NoneObject)t;
							Iterator<?> iter = nobj.getItems().iterator();
							Object cand = iter.next();
							if (dpath.getAddrSpace().equals(cand))
							{
								accepts = true;
							}
							else
							{
								accepts = false;
							}
						}
						else
						{
							accepts = true;
						}
					}
					else
					{
						accepts = false;
					}
				}
				else
				{
					accepts = false;
				}
			}
		}
		else
		{
			accepts = false;
		}

		if (!accepts)
		{
			hideTooltip();
			return null;
		}

		// get all the selected paths (same address space)
		AddrSpace pathSpace = null;
		boolean pathExcluded = false;
		SelectionModel2 state = getSelectionState();
		Collection<SelectableObject> objs = state.getSelectedObjects();
		ArrayList<SelectableObject> list = new ArrayList<>();

		// The candidates are the whole current selection, not just the dragged object. The hint
		// uses the space and excluded flag of the last selected path.
		for (SelectableObject o : objs)
		{
			if (o instanceof AddressPathData)
			{
				AddressPathData path = (AddressPathData)o;
				pathSpace = path.getAddrSpace();
				pathExcluded = path.isExcluded();
				list.add(path);
			}
		}

		if (list.size() == 0)
		{
			hideTooltip();
			return null;
		}

		// A NoneObject target here can only be the Excluded group, so the hint offers "exclude";
		// an excluded selection overrides this with "include".
		showAssignTip(pathSpace, (t instanceof NoneObject), pathExcluded);

		return list;
	}

	private void showAssignTip(AddrSpace spc, boolean unassigned, boolean excluded)
	{
		// hideTooltip clears dropLocation, so the point is saved and restored around the call to
		// keep the popup position.
		Point loc = dropLocation;
		hideTooltip();
		dropLocation = loc;
		String text;
		tooltip = table.createToolTip();

		// Message choice: an excluded selection gives "include"; otherwise a drop on the Excluded
		// group gives "exclude" and a drop on a space gives "assign". Each message is followed by
		// the space name.
		if (excluded)
		{
			text = "Include in address space ";
			tooltip.setTipText(Descriptions.getText(PaResource.AddressNetworkTreeTablePanel_INCLUDE_IN_ADDRESS_SPACE) + " " + BlockDesign.getSpaceName(spc));
		}
		else
		{
			if (unassigned)
			{
				text = "Exclude from address space ";
				tooltip.setTipText(Descriptions.getText(PaResource.AddressNetworkTreeTablePanel_EXCLUDE_FROM_ADDRESS_SPACE) + " " + BlockDesign.getSpaceName(spc));
			}
			else
			{
				text = "Assign in address space ";
				tooltip.setTipText(Descriptions.getText(PaResource.AddressNetworkTreeTablePanel_ASSIGN_IN_ADDRESS_SPACE) + " " + BlockDesign.getSpaceName(spc));
			}
		}

		PopupFactory factory = PopupFactory.getSharedInstance();
		// The screen position is the table's screen origin plus the drag point, raised by 25
		// pixels. For example, a table at (100,200) and a drag point of (40,60) place the tip at
		// (140,235).
		Point pt = table.getLocationOnScreen();

		if (dropLocation != null)
		{
			pt.x += dropLocation.x;
			pt.y += (dropLocation.y - 25);
			popup = factory.getPopup(table3, tooltip, pt.x, pt.y);
			popup.show();
		}
		else
		{
			hideTooltip();
		}
	}

	private void hideTooltip()
	{
		// The guard on popup means a call with no open hint leaves dropLocation untouched, so a
		// point just recorded by dragOver survives.
		if (popup != null)
		{
			popup.hide();
			tooltip = null;
			popup = null;
			dropLocation = null;
		}
	}

	/**
	 * Remembers the drag location used to place the drop tooltip
	 */
	@Override
	public void dragOver(DropTargetDragEvent e)
	{
		// The point is recorded before delegating, so showAssignTip has the current position when
		// it places the hint.
		Point pt = e.getLocation();
		dropLocation = pt;
		super.dragOver(e);
	}

	/**
	 * Assigns, includes or excludes the dropped paths depending on the drop target
	 */
	@Override
	protected void onDrop(SelectableObject target, Collection<SelectableObject> dragged)
	{
		// The hint is removed first, even when a read-only design then refuses the drop.
		hideTooltip();

		if (context.isReadOnly())
		{
			return;
		}

		boolean dropOnspc = target instanceof AddrSpace;
		// A drop counts only on a space row or on the Excluded group; any other target does
		// nothing.
		boolean dropOnex = (target instanceof NoneObject) && (target.getName().equals(excludedLabel));

		if (dropOnspc || dropOnex)
		{
			ArrayList<AddressBlock> blocks = new ArrayList<>();
			ArrayList<AddrSpace> spc = new ArrayList<>();
			ArrayList<AddressBlock> unassign = new ArrayList<>();
			ArrayList<AddrSegment> exclude = new ArrayList<>();
			ArrayList<AddrSegment> include = new ArrayList<>();

			for (SelectableObject t : dragged)
			{
				if (t instanceof AddressPathData)
				{
					AddressPathData path = (AddressPathData)t;

					// A drop never changes internal paths.
					if (path.isInternal())
					{
						continue;
					}

					// A path without a segment is unmapped. A drop on a space assigns its slave
					// block if isAssignable() allows it. A drop on Excluded records space and
					// block pairs in spc and blocks, which stay index-aligned for
					// excludeAddrBlocks.
					AddrSegment frag = path.getSegment();
					if (frag == null)
					{
						// unmapped - assign in address space
						if (dropOnspc && path.isAssignable())
						{
							unassign.add(path.getSlaveBlock());
						}
						if (dropOnex)
						{
							spc.add(path.getAddrSpace());
							blocks.add(path.getSlaveBlock());
						}
						continue;
					}
					else
					{
						// exclude or include
						if (dropOnspc)
						{
							if (frag.isExcluded())
							{
								exclude.add(frag);
							}
						}
						if (dropOnex)
						{
							if (!frag.isExcluded())
							{
								include.add(frag);
							}
						}
					}
				}
			}

			// Commands run in a fixed order: assign, include segments, exclude segments, then
			// exclude unmapped blocks. Empty lists are skipped, so no command is issued for them.
			if (unassign.size() > 0)
			{
				BlockDesignCommands.assignAddresses(project, context.getBlockDesign(), unassign);
			}
			if (exclude.size() > 0)
			{
				BlockDesignCommands.includeAddrSegments(project, context.getBlockDesign(), exclude);
			}
			if (include.size() > 0)
			{
				BlockDesignCommands.excludeAddrSegments(project, context.getBlockDesign(), include);
			}
			if (spc.size() > 0)
			{
				if (blocks.size() > 0)
				{
					BlockDesignCommands.excludeAddrBlocks(project, context.getBlockDesign(), spc, blocks);
				}
			}
		}
	}

	/**
	 * @return True if the last load found valid paths that are not assigned
	 */
	public boolean hasAssignedPaths()
	{
		return hasAssigned;
	}

	/**
	 * @return Number of valid paths found by the last load that are not assigned
	 */
	public int getAssignedCount()
	{
		return assignedCount;
	}

	/**
	 * Reloads the tree after a change in a filter setting
	 */
	protected void refreshAfterSettings()
	{
		reloadTree(true, true);
	}

	/**
	 * Only resets the expanded state; no rows are rebuilt.
	 */
	public void refreshTable()
	{
		treeModel.resetExpandedState();
	}

	@Override
	protected SortableTable createTable()
	{
		// table3 must be assigned here, because createSelectionModel and the rest of the panel
		// read it.
		table3 = new AddressTreeTable(this, getResource());
		return table3;
	}

	@Override
	protected ListSelectionModel createSelectionModel()
	{
		return new PathSelectionModel(table3);
	}

	/**
	 * During a drag, HoverSelectionModel also marks the hovered row. dragExit and finishDrop swap
	 * back to a new PathSelectionModel.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// set the hover selection model. mark items for drop
		table3.setSelectionModel(new HoverSelectionModel(this, table3));
		repaint();
	}

	@Override
	public void dragExit(DropTargetEvent dte)
	{
		// set the regular selection model
		table3.setSelectionModel(new PathSelectionModel(table3));
		repaint();
	}

	@Override
	protected void finishDrop(DropTargetDropEvent dtde, boolean success)
	{
		// Drag state is cleared before completion is reported, so the next drag starts with no
		// leftover target or location.
		table.setSelectionModel(new PathSelectionModel(table));
		dragTarget = null;
		lastDragLocation = null;
		dtde.dropComplete(success);
		repaint();
	}

	/**
	 * Selection model to highlight Address Paths
	 */
	private class PathSelectionModel extends SelectableTablePanel.RowSelectionModel
	{
		public PathSelectionModel(JTable table)
		{
			super(table);
		}

		@Override
		public boolean isSelectedIndex(int row)
		{
			// Selection is read from the shared SelectionModel2, not from the list model's own
			// state, so a row stays highlighted across rebuilds as long as its object is selected.
			// Rows outside the table read as unselected.
			SelectionModel2 state = getSelectionState();

			if (state == null)
			{
				return false;
			}
			else
			{
				JTable table = tableRef.get();

				if ((table == null) || (row < 0) || (row >= table.getRowCount()))
				{
					return false;
				}
				else
				{
					SelectableObject obj = getObjectAtView(row);

					// An Endpoint row counts only when fully selected, so an interface with just
					// some of its paths selected is not highlighted.
					if (obj instanceof Endpoint)
					{
						// cell interface
						return state.isSelected(obj) && !state.isPartiallySelected(obj);
					}
					else
					{
						return (obj != null) && state.isSelected(obj);
					}
				}
			}
		}
	}

	private void createModel()
	{
		// Starts with an empty model, asks the error context to schedule an update, then loads
		// right away, expanded, from whatever the context holds now.
		treeModel = new AddressTableModel(new ArrayList<AddressRowNode>());
		setModel4(treeModel);

		BlockDesign bd = context.getBlockDesign();
		if (bd != null)
		{
			ErrorContext errors = bd.getErrorContext();
			errors.scheduleUpdate();
		}

		loadNetworks(true, false);
	}

	/**
	 * Reloads the tree based on filter settings
	 * @param expand Whether to expand or collapse the tree after reload
	 * @param updateRowCount Whether to force the row count to update in the table showing the result
	 */
	public void reloadTree(boolean expand, boolean updateRowCount)
	{
		// Per-load fields are reset here because collectRows and addPathRows only ever add to
		// them; without this, counts and duplicates would grow with each reload.
		treeModel.clear();
		hasAssigned = false;
		assignedCount = 0;
		showAllColumns = false;
		seenInterfaces.clear();
		duplicates.clear();
		loadNetworks(expand, updateRowCount);
	}

	/**
	 * Loads the networks while holding the network lock.
	 * If the lock is busy, the load is retried from a timer.
	 */
	private void loadNetworks(boolean expand, boolean updateRowCount)
	{
		// load based on filter settings
		ArrayList<NetworkNode> map = new ArrayList<>();
		BlockDesign bd = context.getBlockDesign();

		if (bd != null)
		{
			ErrorContext errors = bd.getErrorContext();

			// The buckets are collected and turned into rows while the lock is held, and the lock
			// is released only afterwards.
			if (errors.tryLock())
			{
				collectRows(errors, map);
				applyRows(map, expand, updateRowCount);
				errors.unlock();
			}
			else
			{
				// If a retry is already queued, this request is dropped, and the queued retry runs
				// with its own captured map, expand and updateRowCount. Each time the timer fires
				// it tries the lock again; on success it stops itself before loading.
				if (lockTimer == null)
				{
					// queue failed lock request
					lockTimer = new ActionTimer(300, true, true, "Acquire Network Lock.")
					{
						@Override
						public void timerActionPerformed()
						{
							if (errors.tryLock())
							{
								stopLockTimer();
								collectRows(errors, map);
								applyRows(map, expand, updateRowCount);
								errors.unlock();
							}
						}
					};
				}
			}
		}
	}

	/**
	 * Copies the collected rows and rebuilds the tree model from them.
	 */
	private void applyRows(ArrayList<NetworkNode> map, boolean expand, boolean updateRowCount)
	{
		// groupRows is replaced in place and the rows are rebuilt from the current filter
		// settings. expand chooses between expandAll and collapsing, and updateRowCount fires a
		// full data-changed event.
		groupRows.clear();
		groupRows.addAll(map);
		rebuildTree();

		if (expand)
		{
			expandAll();
		}
		else
		{
			collapseTreeModel();
		}

		if (updateRowCount)
		{
			treeModel.fireTableDataChanged();
		}
	}

	/**
	 * Copies the address paths into Network, Master Block and Space structures while the lock is held.
	 * The tree model itself is built later from these structures.
	 */
	private void collectRows(ErrorContext errors, ArrayList<NetworkNode> map)
	{
		List<MessageLeafNode> enets = errors.getNetworks(false);

		// loads network nodes and sub-ordinate list of masters, spaces and paths
		for (MessageLeafNode n : enets)
		{
			NetworkNode netNode = new NetworkNode(n);

			List<AddressPathData> paths = n.getPaths();
			for (AddressPathData path : paths)
			{
				// When inactive paths are hidden they are skipped entirely: they are not counted,
				// not put in buckets and not included in any total.
				if (AppEnvironment.hideInactiveAddressPaths())
				{
					if (!path.isActive())
						continue;
				}

				// Feeds hasAssigned and assignedCount; only valid paths that are not assigned
				// count.
				if (path.isValid())
				{
					if (!path.isAssigned())
					{
						hasAssigned = true;
						assignedCount++;
					}
				}
				netNode.addEntry(path);
			}
			// Every network gets a bucket, even one whose paths were all skipped. Such an empty
			// bucket has all counts at zero, so matchesFilter hides it.
			map.add(netNode);
		}
	}

	private void stopLockTimer()
	{
		if (lockTimer != null)
		{
			lockTimer.stop();
			lockTimer = null;
		}
	}

	/**
	 * Computes total path counts
	 */
	protected TotalCounts computeTotals()
	{
		// Sums the network-level counts from the last load. Filter settings do not apply here, so
		// hidden categories still count.
		TotalCounts total = new TotalCounts(0, 0, 0, 0, 0);

		for (NetworkNode n : groupRows)
		{
			total.setAssignedCount(total.getAssignedCount() + n.getAssignedCount());
			total.setUnassignedCount(total.getUnassignedCount() + n.getUnassignedCount());
			total.setExcludedCount(total.getExcludedCount() + n.getExcludedCount());
			total.setInternalCount(total.getInternalCount() + n.getInternalCount());
			total.setUnconnectedCount(total.getUnconnectedCount() + n.getUnconnectedCount());
		}

		return total;
	}

	/**
	 * @return True if current filter settings include at least one of the path groups associated with the row
	 */
	private boolean matchesFilter(StatusCounts counts)
	{
		// A bucket is shown if it holds at least one path of any enabled category. With the
		// defaults (internal off), a network holding only internal paths is hidden, while one with
		// an internal path and an unassigned path is shown.
		boolean accepted = false;
		ColorScheme ss = ColorScheme.getInstance();
		boolean accAssigned = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS", true);
		boolean accUnassigned = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS", true);
		boolean accExcluded = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS", true);
		boolean accInternal = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS", false);
		boolean accUnconnected = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS", true);

		if (accAssigned && counts.hasAssigned() || accUnassigned && counts.hasUnassigned() || accExcluded && counts.hasExcluded() || accInternal && counts.hasInternal() || accUnconnected && counts.hasUnconnected())
		{
			return true;
		}
		return accepted;
	}

	/**
	 * Rebuilds network tree from scratch
	 * The rebuild includes duplicate logic of presenting unmapped, excluded and internal paths both
	 * grouped as well as mixed with the regular paths.
	 * The nesting order of the hierarchy and visibility depends on the filter state that
	 * controls the visibility of show network/master/space and group labels
	 * @see ui.views.systembuilder.AddressEditorView.AddressEditorFilter
	 */
	private void rebuildTree()
	{
		// Only clearRowMap runs here. Removing the model's rows is left to treeModel.clear() in
		// reloadTree, and the model starts empty on the first load.
		clearRowMap();
		ColorScheme ss = ColorScheme.getInstance();
		boolean accAssigned = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS", true);
		boolean accUnassigned = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS", true);
		boolean accExcluded = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS", true);
		boolean accInternal = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS", false);
		boolean accUnconnected = ss.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS", true);


		// When every category is off the tree stays empty, and the count and column passes below
		// are skipped as well.
		if (!(accAssigned || accUnassigned || accExcluded || accInternal || accUnconnected))
		{
			// no paths should be loaded at all
			return;
		}

		for (NetworkNode n : groupRows)
		{
			if (!matchesFilter(n))
			{
				continue;
			}

			// Each level is optional. When a level is hidden, its children attach to the nearest
			// shown ancestor, and a null parent means the root.
			ColorScheme ds = ColorScheme.getInstance();
			boolean showNetwork = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_NETWORKS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_NETWORKS.isVisible());
			AddressRowNode topNode = null;

			// add the network node under the root if filter enabled
			if (showNetwork)
			{
				topNode = new AddressRowNode(treeModel, n.getNetwork());
				addRowAfter(null, topNode);
			}

			for (MasterBlockNode mbNode : n.getMasterBlocks())
			{
				if (!matchesFilter(mbNode))
				{
					continue;
				}

				// Block masters reuse an existing row under the same parent, matched by equals, so
				// with networks hidden one block row gathers paths from all networks. Other valid
				// masters, namely EXTERNAL, go to the External Masters group.
				boolean showMaster = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_MASTER_BLOCKS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_MASTER_BLOCKS.isVisible()) && mbNode.isValid();
				AddressRowNode topNode2 = topNode;

				if (showMaster)
				{
					if (mbNode.getMasterBlock() instanceof AnchorNode)
					{
						topNode2 = findOrCreateBlockNode(topNode, (AnchorNode)mbNode.getMasterBlock());
					}
					else
					{
						topNode2 = findOrCreateExternalMasters(topNode);
					}
				}

				for (SpaceNode spNode : mbNode.getSpaces())
				{
					if (!matchesFilter(spNode))
					{
						continue;
					}

					// Space rows are always created new, never merged, so the same space can
					// appear once per master bucket.
					boolean showSpace = (ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_ADDRESS_SPACES.getKey(), AddressEditorView.AddressEditorFilter.SHOW_ADDRESS_SPACES.isVisible())) && (spNode.isValid());
					AddressRowNode topNode3 = (showSpace) ? new AddressRowNode(treeModel, spNode.getSpace()) : topNode2;

					if (showSpace)
					{
						addRowAfter((TreeRow)topNode2, (TreeRow)topNode3);
					}

					for (InterfaceNode iNode : spNode.getInterfaces())
					{
						if (!matchesFilter(iNode))
						{
							continue;
						}

						boolean showIface = (ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_MASTER_INTERFACES.getKey(), AddressEditorView.AddressEditorFilter.SHOW_MASTER_INTERFACES.isVisible())) && (iNode.isValid());
						AddressRowNode topNode4 = (showIface) ? new AddressRowNode(treeModel, iNode.getInterface()) : topNode3;

						if (showIface)
						{
							addRowAfter((TreeRow)topNode3, (TreeRow)topNode4);
						}

						addPathRows(iNode.getPaths(), topNode4);
					}
				}
			}
		}

		// store the child count on each group row
		for (Object o : treeModel.getRows(true))
		{
			if (o instanceof AddressRowNode)
			{
				AddressRowNode n = (AddressRowNode)o;
				if (n.getValue2() instanceof NoneObject)
				{
					NoneObject nobj = (NoneObject)n.getValue2();
					int count = n.getChildrenCount();
					nobj.setCount(count);
				}
			}
		}

		// The slave base and high columns are hidden unless addPathRows saw a path with slave
		// addresses.
		if (!showAllColumns)
		{
			TableColumnChooser.hideColumn(table3, AddressTableModel.SLAVE_BASE_COLUMN);
			TableColumnChooser.hideColumn(table3, AddressTableModel.SLAVE_HIGH_COLUMN);
		}
		else
		{
			TableColumnChooser.showAllColumns(table3);
		}

		onRowsChanged(true);
	}

	/**
	 * The following inserts each address path into the index position in accordance to the filter settings
	 * Address paths groups are once again nested under unassigned, excluded and internal
	 */
	private void addPathRows(ArrayList<AddressPathData> paths, AddressRowNode topRow)
	{
		ColorScheme ds = ColorScheme.getInstance();
		boolean accAssigned = ds.getBoolean("RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS", true);
		boolean accUnassigned = ds.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS", true);
		boolean accExcluded = ds.getBoolean("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS", true);
		boolean accInternal = ds.getBoolean("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS", false);
		boolean accUnconnected = ds.getBoolean("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS", true);
		boolean accUnassignedGroup = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_UNASSIGNED_GROUPS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_UNASSIGNED_GROUPS.isVisible());
		boolean accExcludeGroup = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_EXCLUDED_GROUPS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_EXCLUDED_GROUPS.isVisible());
		boolean accInternalGroup = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_INTERNAL_GROUPS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_INTERNAL_GROUPS.isVisible());
		boolean accUnconnectedGroup = ds.getBoolean(AddressEditorView.AddressEditorFilter.SHOW_UNCONNECTED_GROUPS.getKey(), AddressEditorView.AddressEditorFilter.SHOW_UNCONNECTED_GROUPS.isVisible());

		for (AddressPathData path : paths)
		{
			AddressRowNode pathNode = new AddressRowNode(treeModel, path);

			// Invalid paths are dropped entirely when unconnected paths are off. Every other test
			// needs both the category flag and the path state, so a path whose own category is off
			// falls through to the next test. For example, with internal off, an internal
			// unassigned path lands under Unassigned. A path that matches no enabled test gets no
			// row.
			if (accUnconnected || path.isValid())
			{
				if (accUnconnected && !path.isValid())
				{
					// Each category goes either under its group row, found or created under
					// topRow, or, when its group is hidden, directly under topRow through
					// insertRow.
					if (accUnconnectedGroup)
					{
						AddressRowNode uNode = findOrCreateGroup(topRow, incompletePathsLabel);
						addRowAfter((TreeRow)uNode, (TreeRow)pathNode);
					}
					else
					{
						insertRow(topRow, pathNode);
					}
				}
				else
				{
					if (accInternal && path.isInternal())
					{
						if (accInternalGroup)
						{
							AddressRowNode iNode = findOrCreateGroup(topRow, internalLabel);
							addRowAfter((TreeRow)iNode, (TreeRow)pathNode);
						}
						else
						{
							insertRow(topRow, pathNode);
						}
					}
					else
					{
						if (accExcluded && path.isExcluded())
						{
							if (accExcludeGroup)
							{
								AddressRowNode exNode = findOrCreateGroup(topRow, excludedLabel);
								// The Excluded group's NoneObject collects the spaces of its
								// paths; getDropCandidatesFor compares a dragged path against the
								// first of them.
								NoneObject nobj = (NoneObject)exNode.getValue2();
								nobj.add(path.getAddrSpace());
								addRowAfter((TreeRow)exNode, (TreeRow)pathNode);
							}
							else
							{
								insertRow(topRow, pathNode);
							}
						}
						else
						{
							if (accUnassigned && !path.isAssigned())
							{
								if (accUnassignedGroup)
								{
									AddressRowNode unNode = findOrCreateGroup(topRow, unassignedLabel);
									addRowAfter((TreeRow)unNode, (TreeRow)pathNode);
								}
								else
								{
									insertRow(topRow, pathNode);
								}
							}
							else
							{
								if (accAssigned && (path.isAssigned() && !path.isExcluded()))
								{
									insertRow(topRow, pathNode);
								}
							}
						}
					}
				}
			}

			// Duplicate tracking runs for every non-excluded path, whether or not it got a row. A
			// slave block seen a second time goes into duplicates.
			if (!path.isExcluded())
			{
				if (seenInterfaces.contains(path.getSlaveBlock()))
				{
					duplicates.add(path.getSlaveBlock());
				}
				else
				{
					seenInterfaces.add(path.getSlaveBlock());
				}
			}

			// Once true, it stays true for the rest of the load.
			showAllColumns = showAllColumns || path.hasSlaveAddresses();
		}

	}

	private void insertRow(AddressRowNode topRow, AddressRowNode pathNode)
	{
		// Direct path rows go in front of the first group row, so plain paths are listed ahead of
		// groups. For example, children [pathA, Unassigned] give position 1, so adding pathB
		// yields [pathA, pathB, Unassigned]. With no group row, the path is appended at the end.
		int position = setAlignment(topRow);

		if (position == -1)
		{
			addRowAfter((TreeRow)topRow, (TreeRow)pathNode); // no none object node so just add at the end
		}
		else
		{
			if (topRow != null)
			{
				addRowAt((TreeRow)topRow, (TreeRow)pathNode, position);
			}
			else
			{
				insertRow((TreeRow)pathNode, position, true);
			}
		}
	}

	private int setAlignment(AddressRowNode topRow)
	{
		// Returns the child index of the first NoneObject row under topRow, or under the root when
		// topRow is null. It returns -1 when there is none. External Masters rows count as group
		// rows here too.
		List kids;

		if (topRow != null)
		{
			kids = topRow.getChildren();
		}
		else
		{
			Expandable root = (Expandable)treeModel.getRoot();
			kids = root.getChildren();
		}

		for (Object obj : kids)
		{
			if (obj instanceof AddressRowNode)
			{
				AddressRowNode row = (AddressRowNode)obj;
				if (row.getValue2() instanceof NoneObject)
				{
					if (topRow != null)
						return topRow.getChildIndex(row);
					else
					{
						Expandable root = (Expandable)treeModel.getRoot();
						return root.getChildIndex(row);
					}
				}
			}
		}
		// no group row found under the parent
		return -1;
	}

	private AddressRowNode findOrCreateBlockNode(AddressRowNode parent, AnchorNode node)
	{
		// Only direct children of parent are searched, matched by AnchorNode equals. A new row is
		// appended at the end.
		List kids;

		if (parent != null)
		{
			kids = parent.getChildren();
		}
		else
		{
			Expandable root = (Expandable)treeModel.getRoot();
			kids = root.getChildren();
		}

		for (Object obj : kids)
		{
			if (obj instanceof AddressRowNode)
			{
				AddressRowNode row = (AddressRowNode)obj;
				if (row.getValue2() instanceof AnchorNode)
				{
					AnchorNode mb = (AnchorNode)row.getValue2();
					if (mb.equals(node))
						return row;
				}
			}
		}

		// block row not found, create
		AddressRowNode mnode = new AddressRowNode(treeModel, node);
		addRowAfter((TreeRow)parent, (TreeRow)mnode);
		return mnode;
	}

	private AddressRowNode findOrCreateExternalMasters(AddressRowNode parent)
	{
		// Same lookup as findOrCreateGroup, fixed to the External Masters label.
		List kids;

		if (parent != null)
		{
			kids = parent.getChildren();
		}
		else
		{
			Expandable root = (Expandable)treeModel.getRoot();
			kids = root.getChildren();
		}

		for (Object obj : kids)
		{
			if (obj instanceof AddressRowNode)
			{
				AddressRowNode row = (AddressRowNode)obj;
				if (row.getValue2() instanceof NoneObject)
				{
					NoneObject group = (NoneObject)row.getValue2();
					if (group.getName().equals(externalMastersLabel))
						return row;
				}
			}
		}

		// group not found, create
		AddressRowNode mnode = new AddressRowNode(treeModel, new NoneObject(ObjectType.NONE, externalMastersLabel));
		addRowAfter((TreeRow)parent, (TreeRow)mnode);
		return mnode;
	}

	private AddressRowNode findOrCreateGroup(AddressRowNode parent, String field)
	{
		// Matches direct children by NoneObject name. A new group's count is filled in at the end
		// of rebuildTree.
		List kids;

		if (parent != null)
		{
			kids = parent.getChildren();
		}
		else
		{
			Expandable root = (Expandable)treeModel.getRoot();
			kids = root.getChildren();
		}

		for (Object obj : kids)
		{
			if (obj instanceof AddressRowNode)
			{
				AddressRowNode row = (AddressRowNode)obj;
				if (row.getValue2() instanceof NoneObject)
				{
					NoneObject group = (NoneObject)row.getValue2();
					if (group.getName().equals(field))
						return row;
				}
			}
		}
		// group not found, create
		AddressRowNode group = new AddressRowNode(treeModel, new NoneObject(ObjectType.NONE, field));
		addRowAfter((TreeRow)parent, (TreeRow)group);
		return group;
	}

	/**
	 * Hook called after the tree rows are rebuilt or cleared
	 */
	protected void onRowsChanged(boolean reset)
	{

	}

	/**
	 * Adds the path commands and the export/import items
	 */
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		// stop any edits in-progress
		if (table3.isEditing() && (table3.getCellEditor() != null))
		{
			// Commits any pending cell edit before the menu commands act on the data.
			table3.getCellEditor().stopCellEditing();
		}

		SystemBuilderMenus menuProvider = new SystemBuilderMenus((BlockDesignView)source, source.getProjectDataJ().getSelectedObjects());
		ResourceMenuItem mi;
		BlockDesign bd = context.getBlockDesign();
		// With no block design, the menu is treated as writable.
		boolean readonly = (bd != null) ? bd.isReadOnly() : false;


		menu.add(menuProvider.createSelectItem());

		if (!readonly)
		{
			mi = menuProvider.createAssignItem();
			mi.setIcon(Icons.RSB_ADDR_PATH_ASSIGNED.getIcon());

			// Each path command is added only when it is enabled for the current selection.
			if (mi.isEnabled())
			{
				menu.add(mi);
			}

			mi = menuProvider.createUnassignItem();
			mi.setIcon(Icons.RSB_ADDR_PATH.getIcon());

			if (mi.isEnabled())
			{
				menu.add(mi);
			}

			mi = menuProvider.createExcludeFromAddrSpaceItem();

			if (mi.isEnabled())
			{
				menu.add(mi);
			}

			mi = menuProvider.createIncludeInAddrSpaceItem();

			if (mi.isEnabled())
			{
				menu.add(mi);
			}

			mi = menuProvider.createDuplicatesItem(duplicates);
			if (mi.isEnabled())
			{
				menu.add(mi);
			}
			menu.addSeparator();
			menu.add(menuProvider.createAutoAssignAddressItem());
			menu.add(menuProvider.createUnassignAddressItem());

			if (AppEnvironment.enableAddrPathLock())
			{
				menu.add(menuProvider.createLockMenu());
				menu.add(menuProvider.createUnlockAllItem());
			}
		}

		// This local shadows the context field. The export covers every address space and every
		// path in the project data, not just the selection.
		ArrayList<SelectableObject> context = source.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_ADDR_SPACE);
		context.addAll(source.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_ADDR_PATH));

		menu.add(createExportItem(context));
		menu.add(createImportItem());
	}

	/**
	 * Saves the filter search string set by user
	 */
	public void saveSearchText()
	{
		searchText = getFilterField().getSearchingText();
	}

	/**
	 * Clears the filter string text box but does not change the saved search string
	 */
	public void clearSearchFilter()
	{
		// Acts only when saveSearchText stored non-empty text; otherwise the filter box is left
		// alone.
		if (StringUtils2.isNotEmpty(searchText))
		{
			getFilterField().setSearchingText("");
			getFilterField().applyFilter();
		}
	}

	/**
	 * Restores the last specified filter search string set by user
	 */
	public void restoreSearchText()
	{
		if (StringUtils2.isNotEmpty(searchText))
		{
			// The saved text is put back and then forgotten, so a second restore does nothing.
			getFilterField().getTextField().setText(searchText);
			getFilterField().applyFilter();
			searchText = "";
		}
	}

	public ResourceMenuItem createExportItem(final Collection<SelectableObject> objects)
	{
		ResourceMenuItem item = new ResourceMenuItem("Export to file", PaResource.AddressNetworkTreeTablePanel_EXPORT_TO_FILE);

		item.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ExportAddressesDialog dlg = new ExportAddressesDialog(source, objects);
				dlg.showCentered();
			}
		});
		// The enabled state is fixed when the menu is built; it does not change if a task starts
		// while the menu is open.
		item.setEnabled(!AppEnvironment.isTaskRunning());
		return item;
	}

	public ResourceMenuItem createImportItem()
	{
		ResourceMenuItem item = new ResourceMenuItem("Import from file", PaResource.AddressNetworkTreeTablePanel_IMPORT_FROM_FILE);

		item.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				ImportAddressesDialog dlg = new ImportAddressesDialog(source);
				dlg.showCentered();
			}
		});
		item.setEnabled(!AppEnvironment.isTaskRunning());
		return item;
	}

	/**
	 * Clears the table rows and the network data of the block design
	 */
	public void resetView()
	{
		// Assumes getBlockDesign() is non-null. Along with the rows, the error context's network
		// data is cleared.
		expandTreeModel();
		getTable3().getTreeModel().clear();
		clearRowMap();
		onRowsChanged(false);
		BlockDesign bd = context.getBlockDesign();
		ErrorContext errors = bd.getErrorContext();
		errors.clear();
	}

	public void updateNetworkState(boolean async, boolean suppressMessage)
	{
		// rebuild the network on GUI
		BlockDesign bd = context.getBlockDesign();

		// async schedules an update; otherwise suppressMessage requests a silent update, and with
		// both false no update is requested. The tree is then reloaded, collapsed, from whatever
		// the error context holds.
		if (async)
			bd.getErrorContext().scheduleUpdate();
		else if (suppressMessage)
			bd.getErrorContext().updateSilently();

		reloadTree(false, false);
	}

	/**
	 * Empties the AddressTableModel of rows, which allows all garbage to be collected immediately
	 */
	@Override
	public void cleanup()
	{
		treeModel.clear();
		// Stopping the timer keeps a queued lock retry from loading into a cleared panel.
		stopLockTimer();
		super.cleanup();
	}

	@Override
	public void handleGuiEvent(GuiEvent ev)
	{
		// Only filter-setting keys trigger a reload, which is expanded and refreshes the row
		// count; other settings are ignored.
		if (ev.getType() == ColorScheme.SETTING_CHANGED)
		{
			Object item = ev.getObject();
			if (item != null)
			{
				if (item.equals("RSB_ADDRESS_EDITOR_SHOW_ADDRESS_NETWORKS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_ADDRESS_SPACES") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_MASTER_BLOCKS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_MASTER_INTERFACES") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_GROUPS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_GROUPS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_GROUPS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_GROUPS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS") ||
					item.equals("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS"))
				{
					refreshAfterSettings();
				}
			}

		}
	}

	/**
	 * Label renderer that shows the full name of design items
	 */
	protected class AddressLabelRenderer extends SelectableTablePanel.BaseCellRenderer
	{
		public AddressLabelRenderer(SelectableTablePanel panel)
		{
			super(panel);
		}

		@Override
		protected void customizeStyledLabel(JTable table, Object value, boolean selected, boolean focus, int row, int column)
		{
			super.customizeStyledLabel(table, value, selected, focus, row, column);
			// The view row is mapped through the sort and filter wrappers to the tree model row
			// before the lookup. Design items show their full name, while spaces keep the
			// formatted label from AddressRowNode.
			int rowModel = TableModelWrapperUtils.getActualRowAt(table3.getModel(), table3.convertRowIndexToModel(row), treeModel);
			SelectableObject obj = getObjectAt(rowModel);

			if (!(obj instanceof AddrSpace) && (obj instanceof DesignItem))
			{
				setText(((DesignItem)obj).getFullName());
			}
			ComponentUtils.addGrayParenStyle(this);
		}
	}

	/**
	 * Combo editor for the range of each Address Block
	 */
	class RangeCellEditor extends ComboCellEditor
	{
		@Override
		protected void selectionChanged(int rowView, int col, Object value)
		{
			// Ignores calls that carry no cell. Otherwise row and column are reset to -1 before
			// the value is written.
			if ((rowView != -1) && (col != -1))
			{
				column = row = -1;
			}
			else
			{
				return;
			}

			// The view row is mapped through the table's model wrappers to reach the
			// AddressRowNode. setNameValue then validates the range and issues the command.
			int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(table3.getModel(), rowView);
			AddressRowNode node = (AddressRowNode)treeModel.getTypedRow(rowModel);
			node.setNameValue(value);
			stopCellEditing();
		}

		@Override
		protected ComboBoxModel createModel2(int row)
		{
			// Assumes the row holds a path with a segment. The choices are the segment's valid
			// ranges, with the current range preselected.
			int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(table3.getModel(), row);
			AddressRowNode node = (AddressRowNode)treeModel.getTypedRow(rowModel);
			AddressPathData path = (AddressPathData)node.getValue2();
			AddrSegment seg = path.getSegment();
			DefaultComboBoxModel<?> model = new DefaultComboBoxModel<>((seg.getValidRanges().toArray()));
			model.setSelectedItem(treeModel.getTypedRow(rowModel).getRawValue(AddressTableModel.RANGE_COLUMN));
			return model;
		}
	}

	/**
	 * Valid Lock types options for each Address Block
	 */
	class LockCellEditor extends ComboCellEditor
	{
		@Override
		protected void selectionChanged(int rowView, int col, Object value)
		{
			// Same flow as RangeCellEditor, but the value is written through setLockValue.
			if ((rowView != -1) && (col != -1))
			{
				column = row = -1;
			}
			else
			{
				return;
			}

			int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(table3.getModel(), rowView);
			AddressRowNode node = (AddressRowNode)treeModel.getTypedRow(rowModel);
			node.setLockValue(value);
			stopCellEditing();
		}

		@Override
		protected ComboBoxModel createModel2(int row)
		{
			// The choices are the segment's lock types, with the current lock string preselected.
			int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(table3.getModel(), row);
			AddressRowNode node = (AddressRowNode)treeModel.getTypedRow(rowModel);
			AddressPathData path = (AddressPathData)node.getValue2();
			AddrSegment seg = path.getSegment();
			DefaultComboBoxModel<?> model = new DefaultComboBoxModel<>((seg.getLockTypes().toArray()));
			model.setSelectedItem(treeModel.getTypedRow(rowModel).getRawValue(AddressTableModel.LOCK_COLUMN));
			return model;
		}
	}

	/**
	 * Table model of the address tree
	 */
	public class AddressTableModel extends ExpandableTableModel
	{
		/**
		 * Model column indices, which AddressTreeTable also matches as bare numbers from 0 to 8.
		 * LOCK_COLUMN is defined only when path locking is enabled, so the column count is 8 or 9.
		 */
		private static final int NAME_COLUMN = 0;
		private static final int INTERFACE_COLUMN = 1;
		private static final int SLAVE_SEGMENT_COLUMN = 2;
		private static final int MASTER_BASE_COLUMN = 3;
		private static final int RANGE_COLUMN = 4;
		private static final int MASTER_HIGH_COLUMN = 5;
		private static final int SLAVE_BASE_COLUMN = 6;
		private static final int SLAVE_HIGH_COLUMN = 7;
		private static final int LOCK_COLUMN = 8;
		
		protected ColumnModel columnModel;

		public AddressTableModel (List<AddressRowNode> rows)
		{
			super(rows);
			columnModel = new ColumnModel();
			defineColumns();
		}

		/**
		 * Define the table columns
		 */
		protected void defineColumns()
		{
			columnModel.addColumn(new ColumnInfo(NAME_COLUMN, String.class, "Name"));
			columnModel.addColumn(new ColumnInfo(INTERFACE_COLUMN, String.class, "Interface"));
			columnModel.addColumn(new ColumnInfo(SLAVE_SEGMENT_COLUMN, String.class, "Slave Segment"));
			columnModel.addColumn(new ColumnInfo(MASTER_BASE_COLUMN, String.class, "Master Base Address"));
			columnModel.addColumn(new ColumnInfo(RANGE_COLUMN, String.class, "Range"));
			columnModel.addColumn(new ColumnInfo(MASTER_HIGH_COLUMN, String.class, "Master High Address"));
			columnModel.addColumn(new ColumnInfo(SLAVE_BASE_COLUMN, String.class, "Slave Base Address"));
			columnModel.addColumn(new ColumnInfo(SLAVE_HIGH_COLUMN, String.class, "Slave High Address"));
			if(AppEnvironment.enableAddrPathLock())
				columnModel.addColumn(new ColumnInfo(LOCK_COLUMN, String.class, "Lock"));
		}

		public int toModelColumn(int viewIndex)
		{
			return columnModel.toModelIndex(viewIndex);
		}

		public int toViewColumn(int modelIndex)
		{
			return columnModel.toViewIndex(modelIndex);
		}

		@Override
		public int getColumnCount()
		{
			return columnModel.getColumnCount();
		}

		@Override
		public String getColumnName(int col)
		{
			return columnModel.getColumnName(col);
		}

		@Override
		public Class getColumnClass(int column)
		{
			return columnModel.getColumnClass(column);
		}

		@Override
		public CellSpan getCellSpanAt(int row, int col)
		{
			// Non-path rows (networks, masters, spaces, interfaces and groups) span the name cell
			// across every column. With locking on, that is one cell covering 9 columns.
			if (col == NAME_COLUMN)
			{
				AddressRowNode node = (AddressRowNode)getTypedRow(row);
				if (!(node.getValue2() instanceof AddressPathData))
				{
					return new CellSpan(row, NAME_COLUMN, 1, getColumnCount());
				}
			}
			return super.getCellSpanAt(row, col);
		}
	}

	public class AddressRowNode extends TreeRow
	{
		private SelectableObject userObject;
		private String m_name;

		public AddressRowNode(ExpandableTableModel model, SelectableObject t)
		{
			super(model);
			userObject = t;

			// Space labels are built once here: full name, address bit count, then the base
			// addresses when present, otherwise the range string.
			if (userObject instanceof AddrSpace)
			{
				AddrSpace spc = (AddrSpace)userObject;
				String range = "";
				if (spc.hasBaseAddresses())
				{
					range = spc.getBaseAddressesStr();
				}
				else
				{
					range = spc.getRangeString();
				}
				m_name = String.format("%s (%d address bits : %s)", spc.getFullName(), spc.getMaxNumAddrBits(), range);
			}
		}

		/**
		 * @return A formatted string that makes sense in a relation to what the table object is
		 */
		@Override
		public String getLabel(boolean zeroRelative)
		{
			if (userObject instanceof AddrSpace)
			{
				return m_name;
			}
			else if (userObject instanceof NoneObject)
			{
				int count = ((NoneObject)userObject).getCount();
				String name = ((NoneObject)userObject).getName();

				// zeroRelative appends the child count, for example "Unassigned (4)"; a negative
				// count shows the bare name.
				if (zeroRelative)
				{
					if (count >= 0)
						return name + " (" + count + ")";
				}
				return name;
			}
			else if (userObject == null)
			{
				return "";
			}
			else
			{
				return getValue2().toString();
			}
		}

		@Override
		public SelectableObject getValue2()
		{
			return userObject;
		}

		@Override
		public boolean isCellEditable(int col)
		{
			// Base, range and lock cells can be edited only for valid, non-internal, assigned and
			// included paths in a writable design. All other cells are read-only.
			if (col == AddressTableModel.MASTER_BASE_COLUMN || col == AddressTableModel.RANGE_COLUMN || col == AddressTableModel.LOCK_COLUMN)
			{
				if (context.isReadOnly() || !(userObject instanceof AddressPathData))
				{
					return false;
				}

				AddressPathData path = (AddressPathData)userObject;
				return path.isValid() && !path.isInternal() && path.isAssigned() && !path.isExcluded();
			}
			else
			{
				return false;
			}
		}

		@Override
		public Object getRawValue(int col)
		{
			AddressPathData path;
			AddrSegment segment;
			Endpoint iface;
			AddressBlock mapped;
			String lockStr;

			// The name column returns the row itself so the tree renderer can use its label. Other
			// columns answer only for path rows. Address columns need a segment that is not a
			// dummy, and anything else yields null.
			if ((userObject != null) && (col == AddressTableModel.NAME_COLUMN))
			{
				return this;
			}
			else
			{
				if (userObject instanceof AddressPathData)
				{
					path = (AddressPathData)userObject;
					segment = path.getSegment();
					path.getMasterInterface();
					mapped = path.getSlaveBlock();
					iface = path.getInterface();
					// Paths without a segment report "none" as their lock.
					lockStr = (path.getSegment() != null) ? path.getSegment().getLockTypeString() : "none";

					if ((iface != null) && (col == AddressTableModel.INTERFACE_COLUMN))
					{
						return iface;
					}
					else
					{
						if ((mapped != null) && (col == AddressTableModel.SLAVE_SEGMENT_COLUMN))
						{
							return mapped.getName();
						}
						else
						{
							if ((segment != null) && (!segment.isDummy()))
							{
								if (col == AddressTableModel.MASTER_BASE_COLUMN)
								{
									return segment.getLogBaseAddr();
								}
								else
								{
									if (col == AddressTableModel.RANGE_COLUMN)
									{
										return segment.getLogOffsetText();
									}
									else
									{
										if (col == AddressTableModel.MASTER_HIGH_COLUMN)
										{
											return segment.getLogHighAddr();
										}
										else if (col == AddressTableModel.SLAVE_BASE_COLUMN)
										{
											return segment.getPhyBaseAddr();
										}
										else if (col == AddressTableModel.SLAVE_HIGH_COLUMN)
										{
											return segment.getPhyHighAddr();
										}
										else if (col == AddressTableModel.LOCK_COLUMN)
										{
											return lockStr;
										}
									}
								}
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * Sets a new input value at the selected column index (0-based)
		 */
		@Override
		public void setValueAt(Object value, int column)
		{
			if (value instanceof String)
			{
				if ((column == AddressTableModel.MASTER_BASE_COLUMN) && (userObject instanceof AddressPathData))
				{
					AddressPathData path = (AddressPathData)userObject;
					AddrSegment frag = path.getSegment();
					// Underscores are stripped, so "8000_0000" becomes "80000000". Text equal to
					// the current base issues no command. Non-string values go to the superclass
					// instead.
					String basev = value.toString().replace("_", "");

					if (!frag.getLogBaseAddrText().equals(basev))
					{
						if (validateBaseAddress(frag, path.getAddrSpace(), basev))
						{
							if (!context.isReadOnly())
							{
								BlockDesign dv = context.getBlockDesign();
			
								if (dv != null)
								{
									BlockDesignCommands.setSegmentOffset(project, dv, frag, basev);
								}
							}
						}
					}
				}
			}
			else
			{
				super.setValueAt(value, column);
			}
		}

		public void setNameValue(Object value)
		{
			if (userObject instanceof AddressPathData)
			{
				AddressPathData path = (AddressPathData)userObject;
				AddrSegment segment = path.getSegment();
				// Assumes a segment exists. An unchanged range, or one rejected by validateRange,
				// issues no command.
				if (!segment.getRange().equals(value))
				{
					if (validateRange(segment, path.getAddrSpace(), (String)value))
					{
						if (!context.isReadOnly())
						{
							BlockDesign bd = context.getBlockDesign();
							
							if (bd != null)
							{
								BlockDesignCommands.setSegmentRange(project, bd, segment, (String)value);
							}
						}
					}
				}
			}
		}

		/**
		 * @param value New base address, which is a hex value, with optional 0x preceding it.
		 * @return True if valid
		 */
		private boolean validateBaseAddress(AddrSegment segment, AddrSpace space, String value)
		{
			String val = value;
			boolean ret = false;

			try
			{
				// Only a lowercase "0x" prefix is removed. The parse serves only to reject non-hex
				// text; canMoveSegmentTo receives the hex digits, not the BigInteger.
				if (val.startsWith("0x"))
				{
					val = val.substring(2);
				}
				BigInteger base = new BigInteger(val, 16);

				StringList list = new StringList();
				// A refused move shows the first message, if any, as a warning and returns false.
				if (space.canMoveSegmentTo(val, segment.getRange(), segment, list))
				{
					ret = true;
				}
				else if (list.getMessages().hasNext())
				{
					HOptionPane.showTranslated(source.getParentFrame(), list.getMessages().nextName(),
							"Set Base Address", JOptionPane.WARNING_MESSAGE);
				}
			}
			catch (NumberFormatException ne)
			{
				ret = false;
			}

			return ret;
		}

		private boolean validateRange(AddrSegment segment, AddrSpace space, String newRange)
		{
			StringList list = new StringList();
			// Checks the new range at the segment's current base address.
			if (!space.canMoveSegmentTo(segment.getLogBaseAddrText(), newRange, segment, list))
			{
				if (list.getMessages().hasNext())
				{
					HOptionPane.showTranslated(source.getParentFrame(), list.getMessages().nextName(),
							"Set Range", JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}
			else
			{
				return true;
			}
		}

		public void setLockValue(Object value)
		{
			if (userObject instanceof AddressPathData)
			{
				AddressPathData path = (AddressPathData)userObject;
				// Paths without a segment are ignored, and the value is passed in its string form.
				if (path.getSegment() != null)
				{
					List<AddrSegment> frags = new ArrayList<>();
					frags.add(path.getSegment());
					BlockDesignCommands.setLockType(project, context.getBlockDesign(), frags, String.valueOf(value));
				}
			}
		}
	}
}
