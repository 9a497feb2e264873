/*
 * Hosts a fixed set of table and tree panels as cards in a CardLayout and switches between them,
 * recording which table card and which tree card was last shown. The constructor that takes a
 * FloorplanView builds the netlist and device cards, and the constructor that takes a
 * BlockDesignView builds the block-design cards, so the fields of the other set stay null. Each
 * show method optionally loads new items into its panel, flips the layout to that card and updates
 * currentView or currentTreeView. The getters, getRowCount9 and getActiveComponent read those two
 * fields. Every card is also collected in childViews so cleanup can release them all.
 */
package ui.views.browser;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dialog.tables.ArcTablePanel;
import ui.dialog.tables.BelPinsPanel;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.MetricListDialog;
import ui.dialog.tables.NodeListPanel;
import ui.dialog.tables.PlaceLocTablePanel;
import ui.dialog.tables.SitePinTablePanel;
import ui.dialog.tables.SiteTablePanel;
import ui.dialog.tables.TileTablePanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstTermTreePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.InstanceTreeTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.dlg.instterm2.NetTreeTablePanel;
import ui.views.signals.SignalTreePanel;
import ui.dlg.pblock2.PblockTable;
import ui.dlg.pblock2.PblockTreeTable;
import ui.dlg.rpm.RpmTablePanel;
import ui.views.FloorplanView;
import ui.views.packagetree.PackageTablePanel;
import ui.views.signals.SignalTablePanel;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.BlockInterfaceTablePanel;
import ui.views.systembuilder.CellsTablePanel;
import ui.views.systembuilder.InterfaceConnTablePanel;
import ui.views.systembuilder.InterfaceTablePanel;
import ui.views.systembuilder.NetTablePanel;
import ui.views.systembuilder.PortTablePanel;
import ui.views.systembuilder.SystemBuilderTablePanel;

public class ViewSwitcherPanel extends JPanel {
	/**
	 * Card keys for CardLayout; each panel is added under one of these and shown with the same
	 * constant, and CardLayout.show does nothing for a key no panel was added under.
	 */
	private static final String NETS_CARD = "nets";
	private static final String NETS_TREE_CARD = "nets tree";

	private static final String INSTANCES_CARD = "instances";
	private static final String INSTANCES_TREE_CARD = "instances tree";

	private static final String SITES_CARD = "sites";
	private static final String BELS_CARD = "bels";
	private static final String BELPINS_CARD = "belpins";
	private static final String SITEPINS_CARD = "sitepins";
	private static final String PBLOCKS_CARD = "pblocks";
	private static final String PBLOCKS_TREE_CARD = "pblocks tree";
	private static final String PINS_CARD = "pins";
	private static final String PINS_TREE_CARD = "pins tree";
	private static final String RPMS_CARD = "rpms";
	private static final String CLOCK_REGIONS_CARD = "clockregions";
	private static final String TILES_CARD = "tiles";
	private static final String ARCS_CARD = "arcs";
	private static final String NODES_CARD = "nodes";
	private static final String IOBANKS_CARD = "iobanks";
	private static final String PORTS_CARD = "ports";
	private static final String PORTS_TREE_CARD = "ports tree";
	private static final String PACKAGE_PINS_CARD = "packagepins";

	// block
	private static final String SYSTEM_NETS_CARD = "system nets";
	private static final String BLOCK_PINS_CARD = "block pins";
	private static final String EXTERNAL_PORTS_CARD = "external ports";
	private static final String BLOCKS_CARD = "blocks";
	private static final String INTERFACE_CONNECTION_CARD = "interface connection";
	private static final String BLOCK_PORTS_CARD = "block ports";
	private static final String EXTERNAL_INTERFACES_CARD = "external interfaces";

    /**
     * Shared by every show method; the panel itself is the container passed to show.
     */
    protected CardLayout cards;

    /**
     * The FloorplanView constructor fills the fields from here through packagePinsView; the
     * BlockDesignView constructor leaves them null.
     */
    private NetTable netsView;
    private NetTreeTablePanel netsTreeView;

    private InstanceTablePanel instancesView;
    private InstanceTreeTablePanel instancesTreeView;

    private SiteTablePanel sitesView;
    private SitePinTablePanel sitePinsView;
    private PlaceLocTablePanel belsView;
    private BelPinsPanel belPinsView;

    private PblockTable pblocksView;
    private PblockTreeTable pblocksTreeView;

    private RpmTablePanel rpmsView;

    private InstTermPinsPanel pinsView;
    private InstTermTreePanel pinsTreeView;

    private TileTablePanel tilesView;
    private ArcTablePanel arcsView;
    private NodeListPanel nodesView;
    private MetricListDialog ioBanksView;
    private ClockRegionTablePanel clockRegionsView;

    private SignalTablePanel portsView;
    private SignalTreePanel portsTreeView;

    private PackageTablePanel packagePinsView;

    // block
    private NetTablePanel systemNetsView;
    private PortTablePanel blockPinsView;
    private PortTablePanel externalPortsView;
    private CellsTablePanel blocksView;
    private InterfaceConnTablePanel interfaceConnectionView;
    private BlockInterfaceTablePanel blockPortsView;
    private InterfaceTablePanel externalInterfacesView;

    // to keep track of which view is showing in this browser
    protected TreeBackedPanel currentView;
    /**
     * Set only by the five tree show methods and never cleared, so it keeps its value after a
     * table card is shown, just as currentView keeps its value after a tree card is shown.
     */
    protected ScrollableTreePanel currentTreeView;

    // all component view children that may need cleanup
    private ArrayList<SelectableTablePanel> childViews = new ArrayList<SelectableTablePanel>(20);

    /**
     * Builds the netlist and device cards. Each add call goes through the add override below, so
     * every panel is also recorded in childViews. CardLayout shows the first added component until
     * show is called, so the instances table is visible at first, while currentView and
     * currentTreeView stay null until a show method runs.
     */
    public ViewSwitcherPanel(FloorplanView project) {
        cards = new CardLayout();
        setLayout(cards);

        this.netsView = new NetTable(project, false, true, true, false);
        this.netsTreeView = new NetTreeTablePanel(project, true);

        this.instancesView = new InstanceTablePanel(project, true, false, false, true);
        this.instancesTreeView = new InstanceTreeTablePanel(project, true);

        // The boolean arguments are passed through to the panel constructors unchanged.
        this.pinsView = new InstTermPinsPanel(project, true, false, true, false);
        this.pinsTreeView = new InstTermTreePanel(project, true);

        this.portsView = new SignalTablePanel(project);
        this.portsTreeView = new SignalTreePanel(project);

        add(this.instancesView, INSTANCES_CARD);
        add(this.instancesTreeView, INSTANCES_TREE_CARD);

        add(this.netsView, NETS_CARD);
        add(this.netsTreeView, NETS_TREE_CARD);

        add(this.pinsView, PINS_CARD);
        add(this.pinsTreeView, PINS_TREE_CARD);

        add(this.portsView, PORTS_CARD);
        add(this.portsTreeView, PORTS_TREE_CARD);

        this.sitesView = new SiteTablePanel(project);
        this.sitePinsView = new SitePinTablePanel(project);
        this.belsView = new PlaceLocTablePanel(project);
        this.belPinsView = new BelPinsPanel(project);
        this.arcsView = new ArcTablePanel(project);
        this.nodesView = new NodeListPanel(project);
        this.pblocksView = new PblockTable(project, true);
        this.pblocksTreeView = new PblockTreeTable(project, true);
        this.rpmsView = new RpmTablePanel(project);
        this.tilesView = new TileTablePanel(project);
        this.ioBanksView = new MetricListDialog(project, true);
        this.clockRegionsView = new ClockRegionTablePanel(project, true);
        this.packagePinsView = new PackageTablePanel(project);

        add(this.belPinsView, BELPINS_CARD);
        add(this.belsView, BELS_CARD);
        add(this.sitePinsView, SITEPINS_CARD);
        add(this.arcsView, ARCS_CARD);
        add(this.nodesView, NODES_CARD);
        add(this.sitesView, SITES_CARD);
        add(this.pblocksView, PBLOCKS_CARD);
        add(this.pblocksTreeView, PBLOCKS_TREE_CARD);
        add(this.rpmsView, RPMS_CARD);
        add(this.tilesView, TILES_CARD);
        add(this.ioBanksView, IOBANKS_CARD);
        add(this.clockRegionsView, CLOCK_REGIONS_CARD);
        add(this.packagePinsView, PACKAGE_PINS_CARD);
    }

    /**
     * Builds only the block-design cards. The system nets table is added first, so it is the
     * visible card until a show method runs.
     */
    public ViewSwitcherPanel(BlockDesignView view) {
        cards = new CardLayout();
        setLayout(cards);

        this.systemNetsView = new NetTablePanel(view);
        this.blockPinsView = new PortTablePanel(view);
        this.externalPortsView = new PortTablePanel(view);
        this.blocksView = new CellsTablePanel(view);
        this.interfaceConnectionView = new InterfaceConnTablePanel(view);
        this.blockPortsView = new BlockInterfaceTablePanel(view);
        this.externalInterfacesView = new InterfaceTablePanel(view);

        add(this.systemNetsView, SYSTEM_NETS_CARD);
        add(this.blockPinsView, BLOCK_PINS_CARD);
        add(this.externalPortsView, EXTERNAL_PORTS_CARD);
        add(this.blocksView, BLOCKS_CARD);
        add(this.interfaceConnectionView, INTERFACE_CONNECTION_CARD);
        add(this.blockPortsView, BLOCK_PORTS_CARD);
        add(this.externalInterfacesView, EXTERNAL_INTERFACES_CARD);
    }

    /**
     * Returns the recorded table only when it is one of the listed panel types, and null
     * otherwise. For example, after showSites, hasTableView is true but this returns null because
     * SiteTablePanel is not in the list.
     */
    public TreeBackedPanel getCurrentView() {
        if ((this.currentView instanceof InstanceTablePanel) ||
            (this.currentView instanceof InstTermPinsPanel) ||
            (this.currentView instanceof NetTable) ||
            (this.currentView instanceof PblockTable) ||
            (this.currentView instanceof SignalTablePanel) ||
            (this.currentView instanceof NetTablePanel) ||
            (this.currentView instanceof PortTablePanel) ||
            (this.currentView instanceof CellsTablePanel) ||
            (this.currentView instanceof InterfaceConnTablePanel) ||
            (this.currentView instanceof BlockInterfaceTablePanel) ||
            (this.currentView instanceof InterfaceTablePanel)) {
            return this.currentView;
        }

        return null;
    }

    /**
     * Returns the recorded table cast to SystemBuilderTablePanel, or null when no table has been
     * shown or the recorded one is not of that type.
     */
    public SystemBuilderTablePanel getCurrentBlockView() {
        if (this.currentView instanceof SystemBuilderTablePanel) {
            return (SystemBuilderTablePanel) this.currentView;
        }

        return null;
    }

    /**
     * Returns null until one of the tree show methods has run.
     */
    public ScrollableTreePanel getCurrentTreeView() {
        if (!hasTreeView()) {
            return null;
        }

        return this.currentTreeView;
    }

    /**
     * Every component added with constraints, including each card added by the constructors, must
     * be a SelectableTablePanel. Otherwise the cast throws ClassCastException before the card
     * reaches the layout. The childViews initializer runs before either constructor body, so the
     * list exists for these calls.
     */
    @Override
    public void add(Component component, Object constraints) {
        childViews.add((SelectableTablePanel) component);
        super.add(component, constraints);
    }

    /**
     * With a null iterator the panel keeps its current rows and only the card is switched, which
     * lets callers re-show a view without reloading it. All show methods below follow the same
     * rule.
     */
    public void showInstances(Hierarchy parentModule, Iterator iter) {
        if (iter != null) {
            this.instancesView.setInstances(parentModule, null, iter);
        }

        this.cards.show(this, INSTANCES_CARD);
        this.currentView = this.instancesView;
    }

    public void showInstancesTree(Hierarchy parentModule, Iterator iter) {
        if (iter != null) {
            // Tree panels receive new data through onChangeEvent rather than a set method.
            this.instancesTreeView.onChangeEvent(parentModule, iter);
        }

        this.cards.show(this, INSTANCES_TREE_CARD);
        // Updates only the tree field, so currentView still names whatever table was shown before.
        this.currentTreeView = this.instancesTreeView;
    }

    public void showNets(Hierarchy parentModule, Iterator iter) {
        if (iter != null) {
            this.netsView.setNetlist(parentModule, null, iter);
        }

        this.cards.show(this, NETS_CARD);
        this.currentView = this.netsView;
    }

    public void showNetsTree(Hierarchy parentModule, Iterator iter) {
        if (iter != null) {
            this.netsTreeView.onChangeEvent(parentModule, iter);
        }

        this.cards.show(this, NETS_TREE_CARD);
        this.currentTreeView = this.netsTreeView;
    }

    public void showPblocks(Iterator iter) {
        if (iter != null) {
            this.pblocksView.setItems(iter);
        }

        this.cards.show(this, PBLOCKS_CARD);
        this.currentView = this.pblocksView;
    }

    public void showPblocksTree(Iterator iter) {
        if (iter != null) {
            // Passes a null hierarchy, so only the iterator supplies the pblocks.
            this.pblocksTreeView.setPblocks((Hierarchy) null, iter);
        }

        this.cards.show(this, PBLOCKS_TREE_CARD);
        this.currentTreeView = this.pblocksTreeView;
    }

    public void showSites(Iterator iter) {
        if (iter != null) {
            this.sitesView.setItems(iter);
        }

        this.cards.show(this, SITES_CARD);
        this.currentView = this.sitesView;
    }

    public void showSitePins(Iterator iter) {
        if (iter != null) {
            this.sitePinsView.setItems(iter);
        }

        this.cards.show(this, SITEPINS_CARD);
        this.currentView = this.sitePinsView;
    }

    public void showBels(Iterator iter) {
        if (iter != null) {
            this.belsView.setItems(iter);
        }

        this.cards.show(this, BELS_CARD);
        this.currentView = this.belsView;
    }

    public void showBelPins(Iterator iter) {
        if (iter != null) {
            this.belPinsView.setItems(iter);
        }

        this.cards.show(this, BELPINS_CARD);
        this.currentView = this.belPinsView;
    }

    public void showPins(Hierarchy partition, Iterator iter) {
        if (iter != null) {
            // Passes the partition with a null cell instance.
            this.pinsView.loadPartitionPins(partition, iter, (CellInstance) null);
        }

        this.cards.show(this, PINS_CARD);
        this.currentView = this.pinsView;
    }

    public void showPinsTree(Hierarchy partition, Iterator iter) {
        if (iter != null) {
            this.pinsTreeView.onChangeEvent(partition, iter);
        }

        this.cards.show(this, PINS_TREE_CARD);
        this.currentTreeView = this.pinsTreeView;
    }

    public void showRpms(Iterator iter) {
        if (iter != null) {
            this.rpmsView.setItems(iter);
        }

        this.cards.show(this, RPMS_CARD);
        this.currentView = this.rpmsView;
    }

    public void showClockRegions(Iterator iter) {
        if (iter != null) {
            this.clockRegionsView.setItems(iter);
        }

        this.cards.show(this, CLOCK_REGIONS_CARD);
        this.currentView = this.clockRegionsView;
    }

    public void showTiles(Iterator iter) {
        if (iter != null) {
            this.tilesView.setItems(iter);
        }

        this.cards.show(this, TILES_CARD);
        this.currentView = this.tilesView;
    }

    public void showNodes(Iterator iter) {
        if (iter != null) {
            this.nodesView.setItems(iter);
        }

        this.cards.show(this, NODES_CARD);
        this.currentView = this.nodesView;
    }

    public void showArcs(Iterator iter) {
        if (iter != null) {
            this.arcsView.setItems(iter);
        }

        this.cards.show(this, ARCS_CARD);
        this.currentView = this.arcsView;
    }

    public void showIoBanks(Iterator iter) {
        if (iter != null) {
            this.ioBanksView.setItems(iter);
        }

        this.cards.show(this, IOBANKS_CARD);
        this.currentView = this.ioBanksView;
    }

    public void showPorts(Iterator iter) {
        if (iter != null) {
            this.portsView.setItems(iter);
        }

        this.cards.show(this, PORTS_CARD);
        this.currentView = this.portsView;
    }

    public void showPortsTree(Iterator iter) {
        if (iter != null) {
            // As with pblocks, the hierarchy argument is null and only the iterator supplies the
            // signals.
            this.portsTreeView.setSignals((Hierarchy) null, iter);
        }

        this.cards.show(this, PORTS_TREE_CARD);
        this.currentTreeView = this.portsTreeView;
    }

    public void showPackagePins(Iterator iter) {
        if (iter != null) {
            this.packagePinsView.setItems(iter);
        }

        this.cards.show(this, PACKAGE_PINS_CARD);
        this.currentView = this.packagePinsView;
    }

    /**
     * Calls cleanup on every card added through add, then sets the list to null. After this,
     * another cleanup call or a later add throws NullPointerException, so this must be the last
     * call on the panel.
     */
    public void cleanup() {
        for (SelectableTablePanel view : childViews) {
            view.cleanup();
        }

        childViews.clear();
        childViews = null;
    }

    /**
     * Checks the table first: once any table card has been shown, the visible table's row count
     * wins even while a tree card is showing. Otherwise it returns the tree's default count when
     * the recorded tree is one of the five tree types this class creates, and 0 when nothing has
     * been shown.
     */
    public int getRowCount9() {
    	
    	if (hasTableView()) {
    		return (currentView.getTable2().getRowCount());    		
    	} else if (hasTreeView() && ((currentTreeView instanceof InstanceTreeTablePanel) ||
    			(currentTreeView instanceof NetTreeTablePanel) ||
    			(currentTreeView instanceof PblockTreeTable) ||    		
    			(currentTreeView instanceof InstTermTreePanel) || 
    			(currentTreeView instanceof SignalTreePanel))) {
    		
    		return (currentTreeView.getDefaultCount());
    	}
    	
    	return 0;
    }

    /**
     * Uses the same priority as getRowCount9: the recorded table, then the recorded tree, then
     * null when neither has been shown.
     */
    public FilterController getActiveComponent() {
        if (hasTableView()) {
            return this.currentView.getActiveComponent();
        } else if (hasTreeView()) {
            return this.currentTreeView.getActiveComponent();
        }

        return null;
    }

    public boolean hasTreeView() {
        return (this.currentTreeView != null);
    }

    public boolean hasTableView() {
        return (this.currentView != null);
    }

    /**
     * Valid only on a panel built from a BlockDesignView. The show methods from here on follow the
     * same null-iterator rule as the ones above.
     */
    public void showSystemNets(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.systemNetsView.setItems(iter);
        }

        this.cards.show(this, SYSTEM_NETS_CARD);
        this.currentView = this.systemNetsView;
    }

    public void showBlockPins(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.blockPinsView.setItems(iter);
        }

        this.cards.show(this, BLOCK_PINS_CARD);
        this.currentView = this.blockPinsView;
    }

    public void showExternalPorts(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.externalPortsView.setItems(iter);
        }

        this.cards.show(this, EXTERNAL_PORTS_CARD);
        this.currentView = this.externalPortsView;
    }

    public void showBlocks(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.blocksView.setItems(iter);
        }

        this.cards.show(this, BLOCKS_CARD);
        this.currentView = this.blocksView;
    }

    public void showInterfaceConnections(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.interfaceConnectionView.setItems(iter);
        }

        this.cards.show(this, INTERFACE_CONNECTION_CARD);
        this.currentView = this.interfaceConnectionView;
    }

    public void showBlockPorts(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.blockPortsView.setItems(iter);
        }

        this.cards.show(this, BLOCK_PORTS_CARD);
        this.currentView = this.blockPortsView;
    }

    public void showExternalInterfaces(Iterator<SelectableObject> iter) {
        if (iter != null) {
            this.externalInterfacesView.setItems(iter);
        }

        this.cards.show(this, EXTERNAL_INTERFACES_CARD);
        this.currentView = this.externalInterfacesView;
    }

    /**
     * Bus endpoints are the external interfaces of the design, so they show in that table.
     */
    public void showBusEndpoints(Iterator<SelectableObject> iter) {
        showExternalInterfaces(iter);
    }
}
