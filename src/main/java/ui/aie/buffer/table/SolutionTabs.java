/*
 * Builds a tabbed pane of AI Engine report tables from one graph model and keeps the selected tab
 * in step with selections made elsewhere. A constructor stores the model and report, then initTabs
 * adds tabs in a fixed order and records each navigable tab's index as the tab count just before
 * that tab is added. Last, initTabs registers this pane as a selection and GUI event listener.
 * handleGuiEvent uses the recorded indices to switch from the visible table to the one that lists
 * the type of the newly selected object. Grouping radio buttons read and write a per-table
 * grouping key in the ColorScheme preferences, and cleanup releases the child tables and
 * unregisters the listener.
 */
package ui.aie.buffer.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.StallMap;
import ui.aie.buffer.GraphNode.NodeType;
import ui.c.n.report.ReportType;
import ui.aie.array.options.AieArrayPainter;
import ui.aie.metrics.MetricsView;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportPanel;
import app.search.EventsTable;
import app.search.SearchableBar2;
import app.search.WaveformEventsView;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.core.resources.messages.Messages;

public class SolutionTabs extends ResourceTabbedPane implements GuiEventListener {
	/**
	 * Index of each navigable tab. Kernels, PL, buffers, ports and nets start at 0 and change only
	 * when initTabs adds that tab, so in reduced mode they keep 0.
	 */
	private int kernelsTab = 0;
	private int plTab = 0;
	private int buffersTab = 0;
	private int portsTab = 0;
	private int netsTab = 0;
	/**
	 * Tiles and interface channels start at -1 and keep that value when the model has no nodes.
	 */
	private int tilesTab = -1;
	private int interfaceChannelsTab = -1;
	
	/**
	 * Model whose objects every table shows; handleGuiEvent checks selections against it, and
	 * cleanup sets it to null.
	 */
	private AieGraphModel solution;
	
	AieFunctionTreePanel kernelTable;
	BufferTreeView bufferTable;
	AiePortsPanel portTable;
	NetsTableDialog netTable;
	AieTileTableView tileTable;
	ColorTree interfaceChannelsTable;
	AieTileStatusPanel runtimeStatusTable;
	DmaStatusDialog dmaStatusTable;
	EventsTabPanel errorEventsTable;
	/**
	 * Constraints object taken from the model; when it is null, the runtime status, DMA status and
	 * error events tabs are not built.
	 */
	StallMap graph;
	
	StallPanel stallTable;
	private EventsTable eventsTable;
	private SearchableBar2 eventsHeader;
	private PlTreeTablePanel plTable;
	/**
	 * Set only by the waveform constructor. Its presence adds the Events tab and makes
	 * isArrayReport return false.
	 */
	private WaveformEventsView eventModel;
	private ReportBase solutionModel;
	/**
	 * Stays -1 unless addStallsTab finds a router solution.
	 */
	private int stallsTab = -1;
	
	/**
	 * Each mode pairs a display label with the key stored in preferences. GROUP_BY_PARTITION
	 * stores the same key as GROUP_BY_TILE, so choosing it reads back as tile grouping.
	 */
	public enum GroupMode {
	    GROUP_BY_SUBGRAPH("Group by Subgraph", "GROUP_BY_SUBGRAPH"),
	    GROUP_BY_TILE("Group by Tile", "GROUP_BY_TILE"),
	    GROUP_BY_PARTITION("Group by Partition", "GROUP_BY_TILE"),
	    GROUP_BY_BROADCAST_NET("Group by broadcast net", "GROUP_BY_BROADCAST_NET"),
	    NO_GROUP("No Grouping", "NO_GROUP");

	    private String label;
	    private String key;

	    /**
	     * Expects the constant name, such as "NO_GROUP", and not the label or key; Enum.valueOf
	     * throws IllegalArgumentException for an unknown name. Parsing the partition mode's key
	     * "GROUP_BY_TILE" yields GROUP_BY_TILE.
	     */
	    public static GroupMode parse(String v) {
	        return Enum.valueOf(GroupMode.class, v);
	    }

	    GroupMode(String label, String key) {
	        this.label = label;
	        this.key = key;
	    }

	    public String getLabel() {
	        return label;
	    }

	    public String getKey() {
	        return key;
	    }
	}
	


	
	/**
	 * Uses the split panel both as the report panel and as the source of the model, and always
	 * builds the full, non-reduced tab set.
	 */
	public SolutionTabs(AbstractSplitPanel libraryNavSolutionReportPanel) {
		this(libraryNavSolutionReportPanel, libraryNavSolutionReportPanel.getDataModel(), false);
	}
	
	/**
	 * When reduced is true and the model has nodes, only Tiles and Interface Channels are added,
	 * because this constructor never sets an event model.
	 */
	public SolutionTabs(ReportPanel reportPanel, AieGraphModel sol, boolean reduced) {
		super(reportPanel.getResource());
		solutionModel = reportPanel.getSolutionModel();
		solution = sol;
		// The constraints are pointed at this model before they are kept as graph, so the runtime
		// tables built from graph see the current map.
		if (solution.getConstraints() != null) {
			solution.getConstraints().setCurrentMap(sol);
		}
		graph = solution.getConstraints();
		initTabs(reduced);
	}
	
	
	/**
	 * Waveform variant: graph stays null, so the runtime status tabs are skipped, while the event
	 * model adds an Events tab. The Stalls tab still appears when there is a router solution.
	 */
	public SolutionTabs(WaveformEventsView aieEventModel, ReportBase reportBase) {
		super(null);
		this.eventModel = aieEventModel;
		this.solutionModel = reportBase;
		this.solution = aieEventModel.getDatabase();
		initTabs(false);
	}
	
	

    

	public EventsTable getEventsTable() {
		return eventsTable;
	}
	
	public StallPanel getStallTable() {
		return stallTable;
	}
	
	/**
	 * If no Stalls tab was added, this passes -1, which JTabbedPane treats as clearing the
	 * selection.
	 */
	public void selectStallsTab() {
		this.setSelectedIndex(stallsTab);
	}
	public ReportBase getSolutionModel() {
		return solutionModel;
	}
	
	public AieGraphModel getSolution() {
		return solution;
	}
	
	/**
	 * Calls getReportType only when there is no event model, so the waveform variant always counts
	 * as not an array report.
	 */
	public boolean isArrayReport() {
		return eventModel == null && solutionModel.getReportType().equals(ReportType.AIE_ARRAY_REPORT);
	}

	public boolean hasEventModel() {
		return eventModel != null;
	}
	
	/**
	 * Default set offered to callers: subgraph, tile (or partition) and no grouping, without
	 * broadcast net.
	 */
	public void addGroupingTabs(ToolBarPanel toolbar, String groupingKey, Runnable callback) {
		ArrayList<GroupMode> modes = new ArrayList<>();
		modes.add(GroupMode.GROUP_BY_SUBGRAPH);
		modes.add(GroupMode.GROUP_BY_TILE);
		modes.add(GroupMode.NO_GROUP);
		addGroupingTabs(toolbar, groupingKey, callback, modes);
	}
	
	/**
	 * Buttons are always added in the order subgraph, tile, broadcast net, no grouping, whatever
	 * the order of modes. Each button starts selected when the stored preference matches its key,
	 * and the shared ButtonGroup keeps only one selected.
	 */
	public void addGroupingTabs(ToolBarPanel toolbar, String groupingKey, Runnable callback, Collection<GroupMode> modes) {
		ButtonGroup group = new ButtonGroup();
		ArrayList<ResourceRadioButton> buttons = new ArrayList<>();
		if (modes.contains(GroupMode.GROUP_BY_SUBGRAPH)) {
			GroupAction action_1 = new GroupAction(GroupMode.GROUP_BY_SUBGRAPH, groupingKey, callback);

			ResourceRadioButton item_1 = new ResourceRadioButton(action_1.getValue(Action.NAME).toString(), group, isSubgraphGrouping(groupingKey),
					Messages.AieCompileSolutionView_GROUP_BY_SUBGRAPH);
			new GroupAction(GroupMode.GROUP_BY_SUBGRAPH, groupingKey, callback);
			item_1.setAction(action_1);
			buttons.add(item_1);
		}
		if (modes.contains(GroupMode.GROUP_BY_TILE)) {
			// When the model has graph nodes, the second button shows the partition label, but it
			// stores the tile key, so isTileGrouping still marks it selected.
			GroupAction action_2 = new GroupAction(solution.hasGraphNodes() ? GroupMode.GROUP_BY_PARTITION : GroupMode.GROUP_BY_TILE, groupingKey, callback);

			ResourceRadioButton item_2 = new ResourceRadioButton(action_2.getValue(Action.NAME).toString(), group, isTileGrouping(groupingKey),
					Messages.AieCompileSolutionView_GROUP_BY_TILE);
			item_2.setAction(action_2);
			buttons.add(item_2);
		}
		if (modes.contains(GroupMode.GROUP_BY_BROADCAST_NET)) {
			GroupAction action_4 = new GroupAction(GroupMode.GROUP_BY_BROADCAST_NET, groupingKey, callback);
			ResourceRadioButton item_4 = new ResourceRadioButton(action_4.getValue(Action.NAME).toString(), group, isBroadcastNetGrouping(groupingKey),
					Messages.AieCompileSolutionView_GROUP_BY_BROADCAST_NET);
			item_4.setAction(action_4);
			buttons.add(item_4);
		}
		if (modes.contains(GroupMode.NO_GROUP)) {
			GroupAction action_3 = new GroupAction(GroupMode.NO_GROUP, groupingKey, callback);
			ResourceRadioButton item_3 = new ResourceRadioButton(action_3.getValue(Action.NAME).toString(), group, isNoGrouping(groupingKey),
					Messages.AieCompileSolutionView_NO_GROUPING);
			item_3.setAction(action_3);
			buttons.add(item_3);
		}
		// The whole list is shown as one popup button on the toolbar.
		toolbar.addListPopupButton(buttons);
	}
	

	
	/**
	 * When no preference is stored, the default is the subgraph key, so subgraph reads as selected
	 * and tile and no grouping read as not selected.
	 */
	public boolean isSubgraphGrouping(String groupingKey) {
		return ColorScheme.getInstance().getPreference(groupingKey, GroupMode.GROUP_BY_SUBGRAPH.getKey())
				.equals(GroupMode.GROUP_BY_SUBGRAPH.getKey());
	}

	public boolean isTileGrouping(String groupingKey) {
		return ColorScheme.getInstance().getPreference(groupingKey, GroupMode.GROUP_BY_SUBGRAPH.getKey())
				.equals(GroupMode.GROUP_BY_TILE.getKey());
	}
	/**
	 * The default here is NO_GROUP, so broadcast net is never selected unless its key was stored.
	 */
	public boolean isBroadcastNetGrouping(String groupingKey) {
		return ColorScheme.getInstance().getPreference(groupingKey, GroupMode.NO_GROUP.getKey())
				.equals(GroupMode.GROUP_BY_BROADCAST_NET.getKey());
	}

	public boolean isNoGrouping(String groupingKey) {
		return ColorScheme.getInstance().getPreference(groupingKey, GroupMode.GROUP_BY_SUBGRAPH.getKey())
				.equals(GroupMode.NO_GROUP.getKey());
	}
	
	/**
	 * Returns before adding any tab or registering listeners when the report is missing or
	 * disposed. Example, assuming each addResourceTab appends one tab, for a full build with a
	 * router solution, a graph, no event model and nodes: Stalls 0, Tile Status 1, DMA Status 2,
	 * Error Events 3, Kernels 4, PL 5, Buffers 6, Ports 7, Nets 8, Tiles 9, Interface Channels 10.
	 */
	private void initTabs(boolean reduced) {
		if (getSolutionModel() == null || getSolutionModel().isDisposed()) {
			return;
		}
		if (!reduced) {
			addStallsTab();
		}
		// The runtime tabs need both a full build and a non-null graph, and no index is recorded
		// for them, so they never take part in tab switching.
		if (!reduced && getGraph() != null) {
			// Tile Status Table
			JPanel panel = new JPanel(new BorderLayout());
			String tablename = "AI Engine Runtime Status Table"; //$NON-NLS-1$
			runtimeStatusTable = new AieTileStatusPanel(this, null);
			panel.add(runtimeStatusTable.getStatusTable(), BorderLayout.NORTH);
			panel.add(runtimeStatusTable, BorderLayout.CENTER);
			addResourceTab("Tile Status", panel, null); //$NON-NLS-1$
			runtimeStatusTable.getTable3().attachTo(this, "Status"); //$NON-NLS-1$
		
		

			// DMA Status Table
			JPanel dmaStatusPanel = new JPanel(new BorderLayout());
			String dmatablename = "AI Engine DMA Runtime Status Table"; //$NON-NLS-1$
			dmaStatusTable = new DmaStatusDialog(this, null);
		
			dmaStatusPanel.add(dmaStatusTable.getToolBar(), BorderLayout.NORTH);
			dmaStatusPanel.add(dmaStatusTable, BorderLayout.CENTER);
			addResourceTab("DMA Status", dmaStatusPanel, null); //$NON-NLS-1$
			dmaStatusTable.getTable3().attachTo(this, "Status"); //$NON-NLS-1$
			
			// Error Events Table
			JPanel errorEventsPanel = new JPanel(new BorderLayout());
			String errorEventsTableName = "AI Engine Runtime Error Events Table"; //$NON-NLS-1$
			// The error events table reads the same graph object that guards this block.
			errorEventsTable =
					new EventsTabPanel(getGraph());
			errorEventsPanel.add(errorEventsTable, BorderLayout.CENTER);
			addResourceTab("Error Events", errorEventsPanel, null); //$NON-NLS-1$
		}
		// With an event model, Events comes right after the runtime tabs and before Kernels.
		if (hasEventModel()) {
			addEventsTab();
		}
		if (!reduced) {

			// Kernel Table
			JPanel panel = new JPanel(new BorderLayout());
			String functiontablename = "Function Tree Table"; //$NON-NLS-1$
			kernelTable =
					new AieFunctionTreePanel(this, Messages.AieCompileSolutionView_FUNCTION_TREE_TABLE); //$NON-NLS-1$
			panel.add(kernelTable.getFunctionTable(), BorderLayout.NORTH);
			panel.add(kernelTable, BorderLayout.CENTER);
			// The count taken before adding the tab becomes that tab's index; doing it after
			// adding would be off by one.
			kernelsTab = getTabCount();
			addResourceTab("Kernels", panel,
					Messages.AieCompileSolutionView_KERNELS); //$NON-NLS-1$
			kernelTable.getTable3().attachTo(this, "Kernels"); //$NON-NLS-1$

			JPanel plPanel = new JPanel(new BorderLayout());
			String pltablename = "PL Table"; //$NON-NLS-1$
			plTable =
					new PlTreeTablePanel(this, Messages.AieCompileSolutionView_PL_TABLE); //$NON-NLS-1$
			plPanel.add(plTable.getViewMenu(), BorderLayout.NORTH);
			plPanel.add(plTable, BorderLayout.CENTER);
			plTab = getTabCount();
			addResourceTab("PL", plPanel,
					Messages.AieCompileSolutionView_PL); //$NON-NLS-1$
			plTable.getTable3().attachTo(this, "PL"); //$NON-NLS-1$
			
			// Without nodes, no Buffers tab is built and buffersTab keeps 0, the same value as an
			// unbuilt Kernels tab.
			if (solution.hasNodes()) {
				// Buffer Table
				JPanel buffersPanel = new JPanel(new BorderLayout());
				String buffertablename = "Buffer Tree Table"; //$NON-NLS-1$
				bufferTable =
						new BufferTreeView(this, Messages.AieCompileSolutionView_BUFFER_TREE_TABLE); //$NON-NLS-1$
				buffersPanel.add(bufferTable.getBufferTable(), BorderLayout.NORTH);
				buffersPanel.add(bufferTable, BorderLayout.CENTER);
				buffersTab = getTabCount();
				addResourceTab("Buffers", buffersPanel,
						Messages.AieCompileSolutionView_BUFFERS); //$NON-NLS-1$
				bufferTable.getTable3().attachTo(this, "Buffers"); //$NON-NLS-1$
			}
			
			// Port Table
			JPanel portsPanel = new JPanel(new BorderLayout());
			String porttablename = "Ports Tree Table"; //$NON-NLS-1$
			portTable =
					new AiePortsPanel(this, Messages.AieCompileSolutionView_PORTS_TREE_TABLE); //$NON-NLS-1$
			portsPanel.add(portTable.getToolbar(), BorderLayout.NORTH);
			portsPanel.add(portTable, BorderLayout.CENTER);
			portsTab = getTabCount();
			addResourceTab("Ports", portsPanel,
					Messages.AieCompileSolutionView_PORTS); //$NON-NLS-1$
			portTable.getTable3().attachTo(this, "Ports"); //$NON-NLS-1$

			// Net Table
			JPanel netsPanel = new JPanel(new BorderLayout());
			String nettablename = "Net Tree Table"; //$NON-NLS-1$
			netTable =
					new NetsTableDialog(this, Messages.AieCompileSolutionView_NET_TREE_TABLE); //$NON-NLS-1$
			netsPanel.add(netTable.getTreeTable(), BorderLayout.NORTH);
			netsPanel.add(netTable, BorderLayout.CENTER);
			netsTab = getTabCount();
			addResourceTab("Nets", netsPanel,
					Messages.AieCompileSolutionView_NETS); //$NON-NLS-1$
			netTable.getTable3().attachTo(this, "Nets"); //$NON-NLS-1$

		}
		// Runs even in reduced mode, so a reduced pane with nodes holds just these two tabs.
		if (solution.hasNodes()) {
			// Tile Table
			JPanel tilesPanel = new JPanel(new BorderLayout());
			String tiletablename = "Tile Table"; //$NON-NLS-1$
			tileTable =
					new AieTileTableView(this, Messages.AieCompileSolutionView_TILE_TABLE); //$NON-NLS-1$
			tilesPanel.add(tileTable.getInstanceTable(), BorderLayout.NORTH);
			tilesPanel.add(tileTable, BorderLayout.CENTER);
			tilesTab = getTabCount();
			addResourceTab("Tiles", tilesPanel,
					Messages.AieCompileSolutionView_TILES); //$NON-NLS-1$
			tileTable.getTable3().attachTo(this, "Tiles"); //$NON-NLS-1$
	
			// Interface Channels Table
			JPanel interfaceChannelsPanel = new JPanel(new BorderLayout());
			String interfacechannelstablename = "Interface Channels Table"; //$NON-NLS-1$
			interfaceChannelsTable = new ColorTree(this, null);
			interfaceChannelsPanel.add(interfaceChannelsTable.getShimTilesTable(), BorderLayout.NORTH);
			interfaceChannelsPanel.add(interfaceChannelsTable, BorderLayout.CENTER);
			interfaceChannelsTab = getTabCount();
			addResourceTab("Interface Channels", interfaceChannelsPanel, null); //$NON-NLS-1$
			interfaceChannelsTable.getTable3().attachTo(this, "Interface Channels"); //$NON-NLS-1$
		}
		// Listeners are registered only after every index is recorded, so events never see
		// half-set indices.
		ReportActions.getSessionContext().getSelectionManager().addListener(this);
		ReportActions.getSessionContext().getEventManager().addGuiEventListener(this);
	}
	
	public StallMap getGraph() {
		return graph;
	}
	
	/**
	 * Public, so callers can add the tab later; the index is recorded before the tab is added, as
	 * in initTabs.
	 */
	public void addStallsTab() {
		if (solution.getRouterSolution() != null) {
			// Stalls Table
			JPanel stallsPanel = new JPanel(new BorderLayout());
			String stalltablename = "Stall Analysis Table"; //$NON-NLS-1$
			
			stallTable = new StallPanel(solutionModel, solution, null);
			stallsPanel.add(stallTable, BorderLayout.CENTER);
			this.stallsTab = getTabCount();
			addResourceTab("Stalls", stallsPanel, null); //$NON-NLS-1$
		}
	}

	/**
	 * Uses plain addTab and records no index, so handleGuiEvent never switches to or from the
	 * Events tab.
	 */
	private void addEventsTab() {
		if (hasEventModel()) {
			// Events table
			eventsTable = new EventsTable(eventModel);
			eventsHeader = new SearchableBar2(eventModel);
			JPanel eventsPanel = new JPanel(new BorderLayout());
			eventsPanel.add(eventsHeader, BorderLayout.NORTH);
			eventsPanel.add(eventsTable, BorderLayout.CENTER);
			addTab("Events", eventsPanel); //$NON-NLS-1$
		}
	}
	
	/**
	 * True for a block instance that is PL or IO, and for a port whose owning node is one; any
	 * other object gives false.
	 */
	private boolean isBlockSelection(SelectableObject obj) {
		if(obj instanceof BlockInstance) {
			return ( (BlockInstance) obj).isPlOrIo();
		} else if(obj instanceof BlockPort) {
			return isBlockSelection( ( (BlockPort) obj).getNode() );
		}
		return false;
	}
	

	/**
	 * Switches tabs only when the visible tab cannot show the selected object. Selections from
	 * MetricsView toggle between Tiles and Interface Channels; selections from the array painter
	 * or overlay pick among the compile tables.
	 */
	@Override
	public void handleGuiEvent(GuiEvent event) {
		int eventType = event.getType();
		if (event.getSource() instanceof MetricsView) {
			// 7: the selection changed
			if (eventType == 7) {
				int selectedTable = this.getSelectedIndex();
				// On Tiles, a selected site connection moves to Interface Channels; on Interface
				// Channels, a selected array tile moves back to Tiles.
				if (selectedTable == tilesTab) {
					Collection<?> siteConnections = ReportActions.getSessionContext().getSelectionManager().getSelected(FrankObjectType.FRANK_AIE_SITE_CONNECTION);
					if (siteConnections.size() > 0) {
						this.setSelectedIndex(interfaceChannelsTab);
					}
				    
				} else if (selectedTable == interfaceChannelsTab) {
					Collection<?> tiles = ReportActions.getSessionContext().getSelectionManager().getSelected(FrankObjectType.FRANK_AIE_ARRAY_TILE);
					if (tiles.size() > 0) {
						this.setSelectedIndex(tilesTab);
					}
				}
				
			}
		}

		else if (event.getSource() instanceof AieArrayPainter || event.getSource() instanceof GraphOverlayPane) {
			if (eventType == 7) {
				// get selection
                SelectableObject obj = ReportActions.getSessionContext().getSelectionManager().getSelectedObject();

                // Objects that belong to another model are ignored, so several panes can share one
                // selection manager.
                if(!solution.isCurrentObject(obj)) {
                    return;
                }

                int selectedTable = this.getSelectedIndex();

                // The buffer and net checks form a second chain after the first, so a later match
                // overrides an earlier one. Example: a selected Buffer skips the block and port
                // branches, then moves to buffersTab.
                if (selectedTable == kernelsTab) {
                    if ( isBlockSelection(obj) ) {
                        this.setSelectedIndex(plTab);
                    } else if( obj instanceof BlockPort || (obj instanceof BlockInstance && !((BlockInstance)obj).getNodeType().equals(NodeType.FUNCTION)) ) {
                        this.setSelectedIndex(portsTab);
                    }

                    if( obj instanceof Buffer) {
                        this.setSelectedIndex(buffersTab);
                    } else if(obj instanceof Net) {
                        this.setSelectedIndex(netsTab);
                    }
                } else if (selectedTable == buffersTab) {
                    if ( isBlockSelection(obj) ) {
                        this.setSelectedIndex(plTab);
                    } else if( obj instanceof BlockInstance) {
                        if(((BlockInstance)obj).getNodeType().equals(NodeType.FUNCTION)) {
                            this.setSelectedIndex(kernelsTab);
                        } else {
                            this.setSelectedIndex(portsTab);
                        }
                    } else if(obj instanceof BlockPort) {
                        this.setSelectedIndex(portsTab);
                    } else if(obj instanceof Net) {
                        this.setSelectedIndex(netsTab);
                    }
                } else if (selectedTable == portsTab) {
                    if( obj instanceof Buffer) {
                        this.setSelectedIndex(buffersTab);
                    } else if(obj instanceof Net) {
                        this.setSelectedIndex(netsTab);
                    }
                } else if (selectedTable == netsTab) {
                    if ( isBlockSelection(obj) ) {
                        this.setSelectedIndex(plTab);
                    } else if( obj instanceof BlockInstance) {
                        if(((BlockInstance)obj).getNodeType().equals(NodeType.FUNCTION)) {
                            this.setSelectedIndex(kernelsTab);
                        } else {
                            this.setSelectedIndex(portsTab);
                        }
                    } else if(obj instanceof BlockPort) {
                        this.setSelectedIndex(portsTab);
                    } else if( obj instanceof Buffer)  {
                        this.setSelectedIndex(buffersTab);
                    }
                }
            }
		}
		// 85: the tables have to be repainted
		if (eventType == 85) {
			if (kernelTable != null) {
				kernelTable.repaint();
			}
			if (bufferTable != null) {
				bufferTable.repaint();
			}
			if (portTable != null) {
				portTable.repaint();
			}
			if (netTable != null) {
				netTable.repaint();
			}
			if (tileTable != null) {
				tileTable.repaint();
			}
			if (interfaceChannelsTable != null) {
				interfaceChannelsTable.repaint();
			}
			if (plTable != null) {
				plTable.repaint();
			}
		}
	}
	/**
	 * Child tables are cleaned first, then references are cleared so the model and tables can be
	 * collected, and then the tabs are removed.
	 */
	public void cleanup() {
		if (eventsTable != null) {
			eventsTable.cleanup();
		}
		if (stallTable != null) {
			stallTable.cleanup();
		}
		if (kernelTable != null) {
			kernelTable.cleanup();
		}
		if (bufferTable != null) {
			bufferTable.cleanup();
		}
		if (portTable != null) {
			portTable.cleanup();
		}
		if (netTable != null) {
			netTable.cleanup();
		}
		if (tileTable != null) {
			tileTable.cleanup();
		}
		if (interfaceChannelsTable != null) {
			interfaceChannelsTable.cleanup();
		}
		if (plTable != null) {
			plTable.cleanup();
		}
	
		if (runtimeStatusTable != null) {
			runtimeStatusTable.cleanup();
		}
		if (dmaStatusTable != null) {
			dmaStatusTable.cleanup();
		}
		graph = null;
		this.solution = null;
		this.stallTable = null;
		this.eventsTable = null;
		this.kernelTable = null;
		this.bufferTable = null;
		this.portTable = null;
		this.netTable = null;
		this.tileTable = null;
		this.interfaceChannelsTable = null;
		this.plTable = null;
		this.eventsHeader = null;
		this.eventModel = null;
		dmaStatusTable = null;
		runtimeStatusTable = null;
		
		removeAll();
		// The session context is checked before unregistering because it can be null by the time
		// the pane is disposed.
		if (ReportActions.getSessionContext() != null) {
			ReportActions.getSessionContext().getSelectionManager().removeListener(this);
			ReportActions.getSessionContext().getEventManager().removeGuiEventListener(this);
		}
	}
	
	/**
	 * Radio button action that writes one grouping mode for one preference key.
	 */
	public class GroupAction extends AbstractAction {

		private GroupMode mode;
		String target;
		private Runnable callback;

		/**
		 * This action takes the target and updates the colorscheme object for
		 * the target.
		 *
		 * @param mode
		 *            the grouping mode to store.
		 * @param target
		 *            the preference key of the target.
		 * @param callback
		 *            run after the preference has been updated.
		 */
		public GroupAction(GroupMode mode, String target, Runnable callback) {
			this.mode = mode;
			this.callback = callback;
			this.target = target;
			putValue(Action.NAME, mode.getLabel());
			putValue(Action.ACTION_COMMAND_KEY, mode.getLabel());
			putValue(Action.SHORT_DESCRIPTION, mode.getLabel());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The key is stored before the callback runs, so the callback reads the new grouping;
			// callback must not be null.
			ColorScheme.getInstance().setPreference(target, mode.getKey());
			callback.run();
		}
			
	}
	
}
