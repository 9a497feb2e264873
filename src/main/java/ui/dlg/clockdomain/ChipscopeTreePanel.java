/*
 * Shows debug cores, their ports, probe bits, channels and probed nets as a filterable tree table,
 * with an optional "Unassigned Debug Nets" row for debug nets not yet placed on a port.
 * rebuildTree walks the ProbeTree from the DebugNetManager and adds EventLocation rows: each node,
 * then its ports with one row per bit, then its channels with their nets and buses, then its child
 * nodes, and the unassigned row last. Dragging nets or pins onto a port, a bit or the unassigned
 * row is checked by getDropCandidatesFor, which posts a status message, and carried out by onDrop
 * through AddNetsDialog. Callers queue rows to reveal and select with addPortSelection,
 * addChannelSelection or addPendingSelection before reloadTree, which expands them, selects them
 * and clears the queues. reloadTree always resumes refreshing, so suspendUpdates is meant to come
 * before it.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.TclCommandManager;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.CellInstance;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeChannel;
import ui.data.chipscope.ProbeChannelIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.chipscope.ProbeNode;
import ui.data.chipscope.ProbeNodeIterator;
import ui.data.chipscope.ProbeState;
import ui.data.chipscope.ProbeTree;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.util.NetlistIterator;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.DebugPortMenu;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.ComboBoxCellEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.resources.help.Descriptions;

/**
 * Tree panel whose rows are EventLocation objects kept in treeModel and looked up by data object
 * through getRowFor.
 */
public class ChipscopeTreePanel extends ScrollableTreePanel {
	/**
	 * includeUnassigned adds the unassigned row, changes how deep expandTree opens and enables the
	 * context menu; readOnly builds from the read-only root and disables the menu.
	 */
	private boolean includeUnassigned, readOnly;
	/**
	 * Objects passed to the selection state at the end of the next reloadTree, then cleared.
	 */
	private ArrayList<SelectableObject> itemsToSelect;
	/**
	 * Objects whose rows should be revealed; addPortNode and addUnassignedNet check it while rows
	 * are built, and reloadTree clears it.
	 */
	private ArrayList<SelectableObject> pendingSelection;
	/**
	 * Parent rows of pending ports, gathered by addPortNode during a build and expanded by
	 * reloadTree after it collapses everything.
	 */
	private ArrayList<EventLocation> rowsToExpand;
	/**
	 * Null until createUnassignedNode runs; it is the key used with getRowFor to find the
	 * unassigned row.
	 */
	public NoneObject unassignedNets;

	public ChipscopeTreePanel(ProjectDesignWindow source, boolean includeUnassigned, boolean readOnly,
	                          Resource2 res) {
		super(source, true, res);
		this.readOnly = readOnly;
		this.includeUnassigned = includeUnassigned;
		init();
	}

	/**
	 * The queues are created before the model is built and rows loaded; drag and drop are switched
	 * on last.
	 */
	private void init() {
		unassignedNets = null;
		pendingSelection = new ArrayList<SelectableObject>();
		itemsToSelect = new ArrayList<SelectableObject>();
		rowsToExpand = new ArrayList<EventLocation>();
		createModel();
		reloadRows();
		setDragEnabled2(true);
		installDropTargets(true);
	}

	@Override
	protected SortableTable createTable() {
		// table3 is assigned here and returned, so the panel and the overrides below share the
		// same table.
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			protected TableCellRenderer createCellRenderer() {
				TableCellRenderer renderer = super.createCellRenderer();
				// The tree cell renderer of the first column is forced to left alignment.
				if (renderer instanceof AlignedTreeCellRenderer) {
					((AlignedTreeCellRenderer) renderer).setAlignment(Alignment.LEFT);
				}
				return renderer;
			}

			@Override
			public String getLabel() {
				return "CHIPSCOPE_TREE_COLUMNS";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int column) {
				switch (column) {
					case 0:
						// Column 0 draws names as styled labels, adds a flag icon when the row is
						// both flagged and marked, and shortens text that does not fit.
						return new StyledLabelRenderer(
								ChipscopeTreePanel.this, Alignment.LEFT) {
							@Override
							public Component getTableCellRendererComponent(
									JTable table, Object value, boolean isSelected,
									boolean hasFocus, int row, int column) {
								String text = value.toString();
								Component comp = super.getTableCellRendererComponent(
										table, value, isSelected, hasFocus, row, column);

								if (value instanceof EventLocation) {
									EventLocation loc = (EventLocation) value;
									if (loc.isFlagged() && loc.isMarked()) {
										setIcon(Icons.PR_FLAVOR.getIcon());
									}
								}
								// Shortening applies only to left-type alignments and non-empty
								// text drawn by a StyledLabel.
								if ((alignment != Alignment.DEFAULT)
								    && (alignment != Alignment.RIGHT)
								    && StringUtils2.hasText(text)
								    && (comp instanceof StyledLabel)) {
									if (table instanceof FilterableTreeTable) {
										Rectangle cellRect =
												table.getCellRect(row, column, false);
										Rectangle viewR = new Rectangle();
										Rectangle textR = new Rectangle();

										// Lays the label out in the cell to get a text rectangle,
										// whose width is then replaced by the width JTableUtils
										// computes for this row's label.
										SwingUtilities.layoutCompoundLabel(
												(StyledLabel) comp,
												getFontMetrics(getFont()), getText(),
												getIcon(), getVerticalAlignment(),
												getHorizontalAlignment(),
												getVerticalTextPosition(),
												getHorizontalTextPosition(), cellRect,
												viewR, textR, getIconTextGap());

										FilterableTreeTable ftt = (FilterableTreeTable) table;
										TreeRow rowObj = (TreeRow) ftt.getRowAt(row);
										textR.width = JTableUtils.computeLabelTextWidth(
												ftt, rowObj, (JLabel) comp, cellRect.width);
										String cuttedText = StringUtils2.truncateText(
												((StyledLabel) comp).getFontMetrics(
														((StyledLabel) comp)
																.getFont()), text,
												textR, table.getInsets(), alignment);
										// When the text was cut, the first style range is moved
										// left by the number of removed characters. Example: text
										// of 40 chars cut to 30 gives diff 10; a range starting at
										// 25 moves to 15, while one starting at 8 would land at
										// -2, so it is set to start 3 with length 27 (30 - 3).
										if (StringUtils2.hasText(cuttedText)
										    && !cuttedText.equals(text)) {
											int diff = text.length() - cuttedText.length();
											int new_length = cuttedText.length() - 3;
											StyleRange[] ranges =
													((StyledLabel) comp)
															.getStyleRanges();
											if ((ranges != null) && (ranges.length > 0)) {
												int new_start =
														ranges[0].getStart() - diff;
												if (new_start < 3) {
													ranges[0].setStart(3);
													ranges[0].setLength(new_length);
												} else {
													ranges[0].setStart(new_start);
												}
											}
											setText(cuttedText);
											// The full text stays reachable as a tooltip.
											setToolTipText(text);
										}
									}
								}
								return comp;
							}
						};
					// Column 3 shows combo boxes; ComboCellEditor below edits the same column.
					case 3:
						return new ComboBoxRenderer();
					default:
						return new SelectableTablePanel.BaseCellRenderer(ChipscopeTreePanel.this);
				}
			}

			@Override
			public TableCellEditor createColumnEditor(int column) {
				switch (column) {
					case 3:
						return new ComboCellEditor();
					default:
						return super.createColumnEditor(column);
				}
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				int col = columnAtPoint(event.getPoint());
				int row = rowAtPoint(event.getPoint());
				Object obj = getValueAt(row, col);

				String tipText =
						"Unassigned Debug Nets - Collect nets from Netlist and Schematic views for debugging";
				// Any cell whose value text contains the unassigned label gets the long
				// description, in every column.
				if ((obj != null) && obj.toString().contains("Unassigned Debug Nets")) {
					return Descriptions.getDescription(
							PaResource.DebugCoresTreePanel_UNASSIGNED_DEBUG_NETS_COLLECT_NETS);
				} else if (col == 0) {
					TreeRow rowObj = (TreeRow) getRowAt(row);
					if (rowObj instanceof EventLocation) {
						Rectangle cellRect = this.getCellRect(row, col, false);
						TableCellRenderer rend = getActualCellRenderer(row, col);
						if (rend instanceof JLabel) {
							int width = JTableUtils.computeLabelTextWidth(
									ChipscopeTreePanel.this.table3, rowObj,
									(JLabel) rend, cellRect.width);

							int labelWidth = StringUtils2.textWidth(rowObj.toString(),
									((JLabel) rend).getFontMetrics(
											((JLabel) rend).getFont()));
							if (labelWidth > width) {
								return rowObj.toString();
							}
						}
					}
				}
				return super.getToolTipText(event);
			}
		};
		return table3;
	}

	// Collects the selected nets/pins that may be dropped on the target and shows what the drop would do.
	@SuppressWarnings("unused")
	@Override
	protected Collection<SelectableObject> getDropCandidatesFor(
			SelectableObject obj) {
		// While the GUI is busy an empty set is returned, whereas an unsupported target or nothing
		// to drop returns null.
		if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning()) {
			return Collections.emptySet();
		}
		// The status message is cleared first, so a rejected drop leaves none behind.
		source.getHost().notifyListenersEmpty();
		// Hovering over any other row type expands it, letting a drag reach deeper rows, and
		// offers no drop.
		if ((obj.getObjectType() != ObjectType.NETS)
		    && (obj.getObjectType() != ObjectType.BUS_NET)
		    && (obj.getObjectType() != ObjectType.NET)
		    && (obj.getObjectType() != ObjectType.DEBUG_CHANNEL)
		    && (obj.getObjectType() != ObjectType.DEBUG_PORT)) {
			treeModel.expandRow(getRowFor(obj), true);
			return null;
		}
		int numPins = 0;
		int numNets = 0;
		ArrayList<SelectableObject> items =
				new ArrayList<SelectableObject>(16);
		// Nets are kept for every allowed target; pins only when the target is a bit or a port;
		// both must be selectable.
		for (SelectableObject o : selectionState.getSelectedItems()) {
			if ((o instanceof Net) || (o instanceof InstTerm)) {
				HierItem item = (HierItem) o;
				if (!((o instanceof InstTerm)
				      && (obj.getObjectType() != ObjectType.DEBUG_CHANNEL)
				      && (obj.getObjectType() != ObjectType.DEBUG_PORT))
				    && item.isSelectable()) {
					items.add(o);
					if (o instanceof Net) {
						numNets++;
					} else {
						numPins++;
					}
				}
			}
		}

		// Bus pins count by their bit width and are added only for bit or port targets. Example: 2
		// nets and one 8-bit bus pin give count 10 and numPins 8.
		@SuppressWarnings("unchecked")
		ArrayList<SelectableObject> busTerms =
				(ArrayList<SelectableObject>) selectionState.getByType(ObjectType.BUS_PIN);
		int count = items.size();
		if ((obj.getObjectType() == ObjectType.DEBUG_CHANNEL)
		    || (obj.getObjectType() == ObjectType.DEBUG_PORT)) {
			for (SelectableObject bt : busTerms) {
				AHBusInstTerm abt = (AHBusInstTerm) bt;
				if (abt.isSelectable()) {
					items.add(abt);
					count += abt.getBitCount();
					numPins += abt.getBitCount();
				}
			}
		}
		if (items.size() == 0) {
			return null;
		}
		// The message names a single item as "'name' pin" or "'name' net"; several give counts
		// such as "3 pins and 2 nets".
		String net = "";
		if (items.size() == 1) {
			net = "'" + source.getProjectState().nameOf((HierItem) items.get(0))
			      + ((numPins > 0) ? "' pin" : "' net");
		} else {
			if (numPins > 0) {
				net = numPins
				      + " pin"
				      + ((numPins > 1) ? "s" : "");
			}
			if ((numPins > 0) && (numNets > 0)) {
				net += " and ";
			}
			if (numNets > 0) {
				net += numNets + " net"
				       + ((numNets > 1) ? "s" : "");
			}
		}
		String msg = "";
		// A bit target is rejected when the core is locked or when count - usedWidth(index) +
		// width exceeds the capacity. Example: width 8, used width 5 at the bit's index, 4 items
		// give 7, accepted for capacity 8.
		if (obj.getObjectType() == ObjectType.DEBUG_CHANNEL) {
			ProbeBit bit = (ProbeBit) obj;
			DebugPort port = bit.getPort();
			if (port.getCore().isLocked()) {
				return null;
			}
			if ((count - port.getUsedWidth(bit.getIndex()) + port.getWidth()) > port.getState()
					.getCapacity()) {
				return null;
			}
			String actionText = "Insert";
			String targetText = "to Debug Port";
			String sourceText = "from Channel";
			msg = PaResource.DebugCoresTreePanel_INSERT + " " + net + " "
			      + PaResource.DebugCoresTreePanel_TO_DEBUG_PORT + " '"
			      + port.getCore().getName() + "/" + port.getName() + "' " +
			      PaResource.DebugCoresTreePanel_FROM_CHANNEL + " '"
			      + bit.getDisplayName() + "'";
		} else if (obj.getObjectType() == ObjectType.DEBUG_PORT) {
			DebugPort port = (DebugPort) obj;
			if (port.getCore().isLocked()) {
				return null;
			}
			// A port target is rejected when the items plus the bit count at index 0 exceed
			// capacity, e.g. 5 items + 12 > 16.
			if ((count + port.getBitCountAt(0)) > port.getState().getCapacity()) {
				return null;
			}
			String actionText = "Assign";
			String targetText = "to Debug Port";
			msg = PaResource.DebugCoresTreePanel_ASSIGN + " " + net + " "
			      + PaResource.DebugCoresTreePanel_TO_DEBUG_PORT + " '"
			      + port.getCore().getName() + "/" + port.getName() + "'";
		} else {
			String actionText = "Add";
			String targetText = "to Unassigned Debug Nets";
			msg = PaResource.DebugCoresTreePanel_ADD + " " + net + " "
			      + PaResource.DebugCoresTreePanel_TO_UNASSIGNED_DEBUG_NETS;
		}
		// The message describes the drop in the status area, and the items become the drag's
		// candidates.
		source.getHost().notifyListeners(msg);
		return items;
	}

	/**
	 * Removes from items, in place, the data objects of the port row's direct children, and
	 * returns the same collection.
	 */
	public Collection<SelectableObject> removeAssigned(
			Collection<SelectableObject> items, DebugPort port) {
		EventLocation loc = (EventLocation) getRowFor(port);
		for (Object bo : loc.getChildren()) {
			if (bo instanceof EventLocation) {
				EventLocation loc_c = (EventLocation) bo;
				SelectableObject obj = loc_c.getDataObject();
				if (items.contains(obj)) {
					items.remove(obj);
				}
			}
		}
		return items;
	}

	@Override
	protected void onDrop(SelectableObject target,
	                      Collection<SelectableObject> items) {
		// No drop while busy, or when the project read-only check fails or the window is not
		// writable.
		if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning()) {
			return;
		}
		if (!source.checkReadOnlyProject() || !source.isWritable()) {
			return;
		}
		AddNetsDialog dialog =
				new AddNetsDialog(source, items, target, source.getWindow(), this);
		// The actual insertion is carried out by AddNetsDialog, started through a ProgressDialog.
		new ProgressDialog(source.getHost(), dialog, true, false).start();

	}

	/**
	 * True when any item's row is the row at index 0 of table3; used to let the menu show all its
	 * entries.
	 */
	private boolean containsRootRow(Collection<SelectableObject> items) {
		for (SelectableObject obj : items) {
			EventLocation loc = (EventLocation) getRowFor(obj);
			Object root = table3.getRowAt(0);
			if (root.equals(loc)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		// The menu is built only for an editable tree that has the unassigned row.
		if (includeUnassigned && !readOnly) {
			Collection<SelectableObject> selectedItems =
					source.getProjectSelection().getSelectedItems();
			ArrayList<SelectableObject> items =
					new ArrayList<SelectableObject>();
			boolean hasProbeType = false;
			for (SelectableObject obj : selectedItems) {
				// The probe-type submenu appears only if some selected port has a probe type and
				// its core is not locked.
				if (!hasProbeType && (obj instanceof DebugPort)
				    && ((DebugPort) obj).hasProbeType()
				    && !((DebugPort) obj).getCore().isLocked()
						) {
					hasProbeType = true;
				}
				items.add(obj);
			}
			DebugPortMenu protMenu = new DebugPortMenu(source, items);
			protMenu.setShowAll(containsRootRow(selectedItems));
			menu.add(protMenu.propertiesItem());
			menu.add(protMenu.deleteItem());
			menu.addSeparator();
			menu.add(protMenu.getDebugWizardItem());
			menu.add(protMenu.getCreateDebugCoreItem());
			menu.add(protMenu.getCreateDebugPortItem());
			menu.add(protMenu.getAssignDebugNetItem());
			menu.add(protMenu.getDisconnectDebugPortItem());
			menu.add(protMenu.getRemoveUnconnectedItem());
			if (hasProbeType) {
				menu.add(protMenu.getProbeTypeMenu());
			}
			menu.add(protMenu.getRemoveFromUnassignedItem());
			menu.addSeparator();
			menu.add(protMenu.schematicItem());
			protMenu.addSelectionMenus(menu);
		}
	}

	/**
	 * The model starts with no rows and takes its tree data from the net manager.
	 */
	private void createModel() {
		DebugNetManager netManager =
				source.getProject()
						.getNetManager(source.getProjectState());
		ArrayList<EventLocation> data =
				new ArrayList<EventLocation>();
		ChipscopeTreeModel tree = new ChipscopeTreeModel(data, netManager.getTreeData());
		setModel4(tree);
	}

	public void refresh() {
		rebuildTree();
	}

	public void rebuildTree() {
		// Rows, queued expansions and the row map are cleared first; a null or empty root leaves
		// the tree empty, without even the unassigned row.
		treeModel.clear();
		rowsToExpand.clear();
		clearRowMap();
		DebugNetManager netManager =
				source.getProject()
						.getNetManager(source.getProjectState());
		ProbeTree root = netManager.getRootTree();

		if (root == null) {
			return;
		}
		// The null test is made on the normal root; a read-only panel then switches to the
		// read-only root.
		if (readOnly) {
			root = netManager.getReadOnlyRoot();
		}
		if (root.isEmpty()) {
			return;
		}
		// The refresh flag is only reset; the rows are rebuilt in either case.
		if (root.needsRefresh()) {
			root.setNeedsRefresh(false);
		}
		int numInvalid = 0;
		ProbeNodeIterator iter = root.getNodes();
		while (iter.hasNext()) {
			ProbeNode node = iter.next();
			// Null nodes are skipped silently, invalid ones are counted and their whole subtree is
			// left out.
			if (node == null) {
				continue;
			}

			if (!node.isValid()) {
				numInvalid++;
			} else {
				EventLocation loc =
						new EventLocation(source.getProjectBase(), node, treeModel);
				// Top-level nodes go in at root level, followed by their ports, channels and child
				// nodes in that order.
				addRowAfter(null, loc);
				if (node.hasPorts()) {
					addPorts(loc, node);
				}
				if (node.hasChannels()) {
					addChannels(loc, node);
				}
				numInvalid += addNodesRecursive(loc, node);
			}
		}
		if (numInvalid > 0) {
			AppEnvironment.logText("There are " + numInvalid
			                       + " invalide nodes...");
		}
		// The unassigned row is added after all node rows.
		if (includeUnassigned) {
			createUnassignedNode();
		}
		expandTree();
	}

	private void addChannels(EventLocation parent, ProbeNode node) {
		// One map per node, shared by all its channels, records which probe each net or bus
		// belongs to.
		HashMap<SelectableObject, DebugProbe> probeHash =
				new HashMap<SelectableObject, DebugProbe>();
		ProbeChannelIterator iter = node.getChannels();

		if (iter != null) {
			CellInstance inst = node.getCellInstance();
			while (iter.hasNext()) {
				ProbeChannel channel = iter.nextChannel();
				EventLocation loc =
						new EventLocation(source.getProjectBase(), channel, treeModel);
				addRowAfter(parent, loc);

				addNetNodes(inst, channel, loc, probeHash);
			}
		}
	}

	private void addPorts(EventLocation parent, ProbeNode node) {
		node.getNodeInfo();

		ProbeIterator iter = node.getPorts();
		if (iter != null) {
			while (iter.hasNext()) {
				DebugPort port = iter.nextPort();
				ProbeState state = port.getState();
				// Ports whose state says not shown are skipped; a port with no state is shown.
				if ((state != null) && !state.isShown()) {
					continue;
				}
				addPortNode(parent, port);
			}
		}
	}

	/**
	 * Depth-first, in the same order as rebuildTree, returning the number of invalid nodes found
	 * in the subtree.
	 */
	private int addNodesRecursive(EventLocation loc, ProbeNode node) {
		int numInvalid = 0;
		ProbeNodeIterator iter = node.getChildNodes();
		while (iter.hasNext()) {
			while (iter.hasNext()) {
				ProbeNode n = iter.next();
				if (n == null) {
					continue;
				}

				if (!n.isValid()) {
					numInvalid++;
				} else {
					EventLocation next =
							new EventLocation(source.getProjectBase(), n, treeModel);
					addRowAfter(loc, next);
					if (n.hasPorts()) {
						addPorts(next, n);
					}
					if (n.hasChannels()) {
						addChannels(next, n);
					}
					numInvalid += addNodesRecursive(next, n);
				}
			}
		}
		return numInvalid;
	}

	private void expandTree() {
		table3.expandFirstLevel();
		table3.expandNextLevel();
		// Without the unassigned row, the first level is expanded once more.
		if (!includeUnassigned) {
			table3.expandFirstLevel();
		}
		JTableUtils.installAutoResize(table3);
	}

	/**
	 * Creates the key object for the unassigned row, adds the row at root level and fills it.
	 */
	private void createUnassignedNode() {
		unassignedNets = new NoneObject(ObjectType.NETS, "Unassigned Debug Nets");
		EventLocation unassigned =
				new EventLocation(source.getProjectBase(), unassignedNets,
				                  treeModel);
		addRowAfter(null, unassigned);
		updateUnassignedNets();
	}

	public void updateUnassignedNets() {
		source.getProject().getNetManager(source.getProjectState());
		EventLocation unassigned = (EventLocation) getRowFor(unassignedNets);
		// Returns when there is no unassigned row or the project state has no debug net iterator.
		if (unassigned == null) {
			return;
		}
		NetlistIterator messageIndex = source.getProjectState().getDebugNetIterator();
		if (messageIndex == null) {
			return;
		}
		unassignedNets.setIterator(messageIndex);
		// Complete buses come first, then the remaining single nets, each added as a child of the
		// unassigned row.
		for (SelectableObject selectable : collectUnassignedNets()) {
			addUnassignedNet(selectable);
		}
	}

	// Returns the buses whose bits are all contained in the given nets, sorted.
	public static Collection<BusNet> getCompleteBuses(Collection<ui.data.ahier.Net> items) {
		// Counts bits seen per bus; a bus is kept once its count reaches its bit count, e.g. the
		// fourth bit of a 4-bit bus. The result is sorted, so BusNet must be comparable.
		HashSet<BusNet> buses = new HashSet<BusNet>();
		HashMap<BusNet, Integer> assignedBits = new HashMap<BusNet, Integer>();
		for (ui.data.ahier.Net net : items) {
			if (((ui.data.ahier.Net) null).isBusBit(net)) {
				BusNet bus = ((ui.data.ahier.Net) null).getBusOf(net);
				int nvis = 1;
				if (assignedBits.containsKey(bus)) {
					nvis = assignedBits.get(bus) + 1;
				}
				assignedBits.put(bus, nvis);
				if (bus.getBitCount() == nvis) {
					buses.add(bus);
				}
			}
		}
		ArrayList<BusNet> busList =
				new ArrayList<BusNet>(buses.size());
		busList.addAll(buses);
		Collections.sort(busList);
		return busList;
	}

	@Override
	public void onCleanup() {
		// The unassigned key is given an empty iterator in place of the project's debug net
		// iterator.
		treeModel.clear();
		rowsToExpand.clear();
		if (unassignedNets != null) {
			ArrayList<?> types = new ArrayList<Object>();
			unassignedNets.setIterator(types.iterator());
		}
	}

	@Override
	public boolean isEmpty() {
		// One row or none counts as empty, so a tree holding only the unassigned row is empty.
		return treeModel.getRowCount(true) <= 1;
	}

	public void addPendingSelection(
			ArrayList<SelectableObject> selection) {
		pendingSelection.addAll(selection);
	}

	public void addChannelSelection(DebugCoreInst channel) {
		// Ignored while TclCommandManager is sourcing; the channel itself becomes pending and its
		// selectable is queued for selection.
		if (TclCommandManager.getInstance().isSourcing()) {
			return;
		}
		pendingSelection.add(channel);
		itemsToSelect.add(channel.getSelectable());
	}

	public void addPortSelection(DebugPort port) {
		if (TclCommandManager.getInstance().isSourcing()) {
			return;
		}
		pendingSelection.add(port);
		itemsToSelect.add(port);
	}

	public void refreshAfterEdit(@SuppressWarnings("unused") DriverSet oldSet) {
		// Same as refreshTree, then the unassigned row is expanded.
		suspendUpdates();
		reloadTree();
		EventLocation loc = (EventLocation) getRowFor(unassignedNets);
		treeModel.expandRow(loc, true);
	}

	public void setSingleSelectionMode() {
		table3.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Adds a row per probed net of the channel, read from the cell instance's terminals whose
	 * names start with the channel name and "_".
	 */
	private void addNetNodes(CellInstance inst, ProbeChannel channel,
	                         EventLocation loc, HashMap<SelectableObject, DebugProbe> probeMap) {
		HashMap<BusNet, Set<Net>> buses = new HashMap<BusNet, Set<Net>>();
		ArrayList<Net> nets = new ArrayList<Net>();
		HashMap<?, ?> terminalProbes = channel.getProbeMap();

		Iterator<?> iter = inst.getTermIter();
		while (iter.hasNext()) {
			InstTerm term = (InstTerm) iter.next();
			String termName = term.getName();
			// A trailing index is stripped and the name lowercased for the probe lookup, e.g.
			// "CH0_DATA[3]" looks up "ch0_data".
			if (termName.endsWith("]") && (termName.lastIndexOf("[") > 0)) {
				termName =
						termName.substring(0, termName.lastIndexOf("["));
			}
			DebugProbe probe =
					(DebugProbe) terminalProbes.get(termName
							.toLowerCase());
			if (!term.getName()
					.startsWith(channel.getName() + "_")) {
				continue;
			}
			Net net = term.getNet();
			// The probe is recorded before the null check, so a terminal with no net still puts an
			// entry for the null key.
			probeMap.put(net, probe);
			if (net != null) {
				BusNet bus = (term.isBusTerm()) ? Net.getBusNet(net) : null;
				if (bus != null) {
					probeMap.put(bus, probe);
					Set<Net> busBits = buses.get(bus);
					if (busBits == null) {
						busBits = new HashSet<Net>();
						buses.put(bus, busBits);
					}
					busBits.add(net);
				} else {
					nets.add(net);
				}
			}
		}
		// A bus all of whose bits are probed becomes one row; the bits of a partly probed bus are
		// listed as separate net rows.
		for (Map.Entry<BusNet, Set<Net>> entry : buses.entrySet()) {
			if (entry.getKey().getBitCount() == entry.getValue()
					.size()) {
				EventLocation b_loc =
						new EventLocation(source.getProjectBase(), entry.getKey(), treeModel);
				b_loc.setProbe(probeMap.get(entry.getKey()));
				addRowAfter(loc, b_loc);
			} else {
				nets.addAll(entry.getValue());
			}
		}
		for (Net net : nets) {
			EventLocation loc2 =
					new EventLocation(source.getProjectBase(), net, treeModel);
			loc2.setProbe(probeMap.get(net));
			addRowAfter(loc, loc2);
		}
	}

	private EventLocation addPortNode(EventLocation loc, DebugPort port) {
		if (loc != null) {
			EventLocation pnode =
					new EventLocation(source.getProjectBase(), port, treeModel);
			addRowAfter(loc, pnode);
			// A pending port queues its parent row for expansion, once; then the bit rows are
			// added under the port row.
			if (pendingSelection.contains(port)
			    && !rowsToExpand.contains(loc)) {
				rowsToExpand.add(loc);
			}
			refreshPortChannels(port);
			return pnode;
		}
		return null;
	}

	public void refreshPortChannels(DebugPort port) {
		// Calls removeRowTree on the port row, then adds one row per bit index 0 to width - 1;
		// nothing happens if the port has no row.
		EventLocation pnode = (EventLocation) getRowFor(port);
		if (pnode != null) {
			removeRowTree(pnode);
			int width = port.getWidth();
			for (int i = 0; i < width; i++) {
				ProbeBit channel = port.getBit(i);
				EventLocation channelNode =
						new EventLocation(source.getProjectBase(), channel, treeModel);
				addRowAfter(pnode, channelNode);
			}
		}
	}

	public void removePortNode(DebugPort port) {
		EventLocation pnode = (EventLocation) getRowFor(port);
		if (pnode != null) {
			((ChipscopeTreeModel) treeModel).removeNode(pnode);
		}
	}

	public void addUnassignedNet(SelectableObject selectable) {
		boolean expand = false;
		EventLocation unassigned = (EventLocation) getRowFor(unassignedNets);
		if (unassigned == null) {
			return;
		}
		// The unassigned row is marked adjusting while children are added.
		unassigned.setAdjusting(true);
		if (selectable instanceof ui.data.ahier.Net) {
			EventLocation loc = new EventLocation(source.getProjectBase(), selectable, treeModel);
			addRowAfter(unassigned, loc, true);
		} else {
			BusNet bus = (BusNet) selectable;
			EventLocation busLoc = new EventLocation(source.getProjectBase(), bus, treeModel);
			addRowAfter(unassigned, busLoc, true);
			Iterator<?> iter = bus.getBitIterator();
			while (iter.hasNext()) {
				ui.data.ahier.Net bit = (ui.data.ahier.Net) iter.next();

				EventLocation loc =
						new EventLocation(source.getProjectBase(), bit, treeModel);
				addRowAfter(busLoc, loc, true);
				if (pendingSelection.contains(bit)) {
					expand = true;
				}
			}
		}
		unassigned.setAdjusting(false);
		// The unassigned row is expanded when the item or any of its bits is pending.
		if (pendingSelection.contains(selectable)) {
			expand = true;
		}
		if (expand) {
			treeModel.expandRow(unassigned, true);
		}
	}

	public void removeChannel(DebugCoreInst channel) {
		EventLocation loc = (EventLocation) getRowFor(channel.getSelectable());
		if (loc != null) {
			removeRowTree(loc);
			// When the channel belongs to a port and is its parent's only child, the parent row is
			// removed instead; the queues are cleared in either case.
			if ((channel.getParentPort() != null)
			    && (loc.getParent() != null)
			    && (loc.getParent()
					.getChildrenCount() == 1)) {
				removeRow((TreeRow) loc.getParent());
			} else {
				removeRow(loc);
			}
			itemsToSelect.clear();
			pendingSelection.clear();
			rowsToExpand.clear();
		}
	}

	public void removePort(DebugPort port) {
		EventLocation loc = (EventLocation) getRowFor(port);
		if (loc != null) {
			// Clears the port's subtree, removes its row and empties the queues.
			removeRowTree(loc);
			removeRow(loc);
			itemsToSelect.clear();
			pendingSelection.clear();
			rowsToExpand.clear();
		}
	}

	@Override
	public void reloadRows() {
		// Preferred widths of columns 0, 1 and 3 are reapplied after each reload, scaled for the
		// display; column 2 keeps its width.
		super.reloadRows();
		setColumn0Width();
		setColumn1Width();
		setColumn3Width();
	}

	private void setColumn0Width() {
		TableColumn column = JTableUtils.getTableColumnByIndex(table3, 0);
		if (column != null) {
			column.setPreferredWidth(ComponentUtils.scaleFloat(500));
		}
	}

	private void setColumn1Width() {
		TableColumn column = JTableUtils.getTableColumnByIndex(table3, 1);
		if (column != null) {
			column.setPreferredWidth(ComponentUtils.scaleFloat(100));
		}
	}

	private void setColumn3Width() {
		TableColumn column = JTableUtils.getTableColumnByIndex(table3, 3);
		if (column != null) {
			column.setPreferredWidth(ComponentUtils.scaleFloat(130));
		}
	}

	/**
	 * In a dialog the tree only offers its rows for choosing: rows cannot be dragged out of it.
	 */
	public void setDialogMode(boolean dialogMode) {
		setDragEnabled2(!dialogMode);
	}

	/**
	 * Follows the selection of the window again, after {@link #detachListeners()}.
	 */
	public void attachListeners() {
		// Removed first, so attaching twice registers the panel once.
		getSelectionState().removeListener(this);
		// Removing first keeps the listener from being registered twice.
		getSelectionState().addListener(this);
	}

	/**
	 * Stops following the selection of the window, as a dialog does while it is closed.
	 */
	public void detachListeners() {
		getSelectionState().removeListener(this);
	}

	/**
	 * Builds the rows from the debug net manager.
	 */
	public void loadTree() {
		// Does not suspend refreshing first, unlike refreshTree.
		reloadTree();
	}

	/**
	 * Rebuilds rows that may be stale, with refreshing suspended until the new rows are in.
	 */
	public void refreshTree() {
		suspendUpdates();
		reloadTree();
	}

	/**
	 * True when a debug core node of the tree stands for the cell.
	 */
	public boolean containsInstance(CellInstance cell) {
		// Compares the cell with the cell instance of every row, at any depth.
		if (cell == null || treeModel == null) {
			return false;
		}
		for (Object row : treeModel.getRows(true)) {
			if (row instanceof EventLocation && cell.equals(((EventLocation) row).getCellInstance())) {
				return true;
			}
		}
		return false;
	}

	public void suspendUpdates() {
		treeModel.suspendRefresh();
	}

	/**
	 * Order matters: rebuild, collapse all, resume refresh, then expand queued rows and their
	 * parents and select queued items, so expansion acts on the new rows.
	 */
	public void reloadTree() {
		treeModel.clear();
		refresh();
		treeModel.collapseAll();
		treeModel.resumeRefresh();
		for (EventLocation loc : rowsToExpand) {
			treeModel.expandRow(loc, true);
			EventLocation loc2 = (EventLocation) loc.getParent();
			if (loc2 != null) {
				treeModel.expandRow(loc2, true);
			}
		}
		if (itemsToSelect.size() > 0) {
			// Queued items are selected only when the project state has a selection, and are
			// dropped either way.
			if (source.getProjectState().hasSelection()) {
				getSelectionState().selectItems(itemsToSelect.iterator(), this);
			}
			itemsToSelect.clear();
		}
		pendingSelection.clear();
		rowsToExpand.clear();
	}

	@SuppressWarnings("unchecked")
	private Collection<SelectableObject> collectUnassignedNets() {
		source.getProject().getNetManager(source.getProjectState());
		HashSet allNets = new HashSet();
		NetlistIterator netIter = source.getProjectState().getDebugNetIterator();
		if (netIter != null) {
			while (netIter.hasNext()) {
				Net net = netIter.nextNet();
				allNets.add(net);
			}

		}
		Collection<BusNet> buses = getCompleteBuses(allNets);
		ArrayList<SelectableObject> nets = new ArrayList<SelectableObject>();
		for (BusNet bus : buses) {
			Iterator<?> iter = bus.getBitIterator();
			while (iter.hasNext()) {
				allNets.remove(iter.next());
			}
			nets.add(bus);
		}
		netIter = source.getProjectState().getDebugNetIterator();
		if (netIter != null) {
			while (netIter.hasNext()) {
				Net net = netIter.nextNet();
				if (allNets.contains(net)) {
					nets.add(net);
				}
			}

		}
		return nets;
	}

	/**
	 * Edits column 3 using the combo box of the row being edited.
	 */
	private class ComboCellEditor extends ComboBoxCellEditor {
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
		                                             boolean isSelected,
		                                             int row, int column) {
			Component comp =
					super.getTableCellEditorComponent(table, value, isSelected,
					                                  row, column);
			// The view row is mapped to the model and then through the table wrappers, so sorting
			// or filtering does not pick the wrong row.
			int modelRow = table.convertRowIndexToModel(row);
			int actualIndex =
					TableModelWrapperUtils.getActualRowAt(table.getModel(), modelRow);
			EventLocation loc =
					(EventLocation) ChipscopeTreePanel.this.treeModel.getRowAt(actualIndex);
			// For a port with a probe type, the combo box is preset to the port's current value
			// before editing starts.
			if (loc.isPort()) {
				DebugPort port = (DebugPort) loc.getDataObject();
				if (port.hasProbeType()) {
					loc.comboBox.setSelectedItem(port.getProbeTypeValue());
				}
			}
			setComboBox(loc.comboBox);
			return comp;
		}
	}
}
