/*
 * Shows the properties of one instance terminal in tabs: a General form, a BEL pins table and,
 * when the timing feature flag is on, Timing Arcs and Speed Models tables. initContent builds the
 * form, the pins panel and, when possible, the timing panel. onObjectSet then casts the object to
 * InstTerm, fetches and sorts its BEL pins, and refreshes the form fields, the pin table and the
 * timing and speed panels, in that order. The number of tabs depends on the flag and on how many
 * BEL pins the terminal has. createItemPanel, getItemTitle and getItemLabelKey map tab indexes to
 * these panels and defer to the base class for every other index.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.iobank.IOBank;
import ui.data.device.node.Node2;
import ui.data.device.tile.Tile;
import ui.data.device.site.Site;
import ui.data.fed.RouteUtil;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.dialog.tables.BelPinsPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.dlg.instterm2.RouteTreeFlatPanel;
import ui.dlg.k.editors.ConnectorEditor;
import ui.dlg.k.editors.ConnectorGroupEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dlg.popup.GroupLabel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;

/**
 * Properties panel of an instance terminal containing General, BEL pins,
 * Timing arcs and Speed models tabs.
 * Timing arcs and Speed models tabs are displayed only when the timing feature flag is enabled.
 */
public class NetPropPanel2 extends PropertyPanelsDialog {

  /**
   * Constants of tab indexes
   */
  private static final int GENERAL_TAB = 0; //!< Index of "General" tab.
  /**
   * No panel is mapped to this index in createItemPanel, so the base class supplies its tab.
   */
  private static final int CONNECTION_TAB = 1;
  private static final int TIMING_TAB = 2;
  /**
   * With the flag on, indexes 0 to 3 are General, connection, timing and speed, and BEL pins is at
   * 4. With the flag off, BEL pins takes index 2, the same value as TIMING_TAB. The index checks
   * test BEL_PINS_TAB before TIMING_TAB, so index 2 still resolves to the pins panel.
   */
  private static final int SPEED_TAB = 3; //!< Index of "Speed models" tab.

  /**
   * Index of "BEL pins" tab.
   */
  public static final int BEL_PINS_TAB = isTimingEnabled() ? 4 : 2;


  /**
   * Number of displayed tabs.
   * Initially when the timing feature flag is disabled, only two tabs are displayed.
   */
  public static int tabCount = isTimingEnabled() ? 4 : 2;


  /**
   * Number of displayed tabs when the terminal has multiple BEL pins.
   */
  public static int multiTabCount = isTimingEnabled() ? 5 : 3;


  /**
   * Current instance terminal.
   */
  private InstTerm net;


  /**
   * General panel components.
   * @{
   */
  private FormPanel grid;
  private GroupLabel cellPanel;
  private ObjectLabel netPanel;

  private RecordableLabel netLabel;
  private RecordableLabel netLoadDelayLabel;
  private ResourceTextField netLoadDelayField;

  /**
   * BEL pins panel used on tab "BEL Pins".
   */
  private BelPinsPanel pinsPanel;


  /**
   * Table panel displaying timing arcs.
   */
  private RouteTreeFlatPanel timingArcsPanel;


  /**
   * Table panel displaying speed models.
   */
  private RouteTreeExtraPanel speedModelsPanel;


  /**
   * @}
   */

  private RecordableLabel belPinLabel;
  private ConnectorGroupEditor belPinPanel;

  private RecordableLabel partitionPinLabel;
  private RecordableLabel partitionPinValue;

  private RecordableLabel invertedLabel;
  private RecordableLabel invertedValue;


  private RecordableLabel belLabel;
  private ConnectorEditor belPanel;
  private RecordableLabel siteLabel;
  private SiteEditor sitePanel;
  private RecordableLabel tileLabel;
  private FamilyEditor tilePanel;
  private RecordableLabel ioBankLabel;
  private PackageInfoEditor ioBankPanel;

  private RecordableLabel clbTileLabel;
  private FamilyEditor clbTilePanel;

  private RecordableLabel interconnectLabel;
  private FamilyEditor interconnectPanel;

  private RecordableLabel nodeLabel;
  private ElementEditor nodePanel;

  private ResourceTextField typeField;
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  private RecordableLabel routeStatusLabel;
  private ResourceTextField routeStatusField;

  /**
   * The terminal's BEL pins in sorted order. Their count decides the tab count and whether the
   * single BEL pin row is shown.
   */
  private ArrayList<BelPin> selectedInstances;


  /**
   * Constructor.
   *
   * @param ldc View
   * @param parent Parent component
   */
  public NetPropPanel2(final FloorplanView ldc, final Component parent) {
    super(ldc, parent);
  }


  @Override
  protected void initContent() {
    // buildPanels creates generalPanel, which is returned for tab 0. initPinsPanel must have run
    // before onObjectSet, because refreshPins and cleanup use pinsPanel without a null check.
    buildPanels();
    createPanel(CONNECTION_TAB);
    initPinsPanel();

    // The speed panel is not built here; updateSpeedPanel creates it on demand.
    createTimingPanel();
  }


  private void initPinsPanel() {
    pinsPanel = new BelPinsPanel(getProjectContext());
    pinsPanel.setParentComponent(parentComponent);
  }


  @Override
  protected void onObjectSet(final SelectableObject obj) {
    // Any object that is not an InstTerm fails this cast with a ClassCastException.
    net = (InstTerm) obj;
    updateHierarchy(net);

    // The list is sorted in place by the natural ordering of BelPin, so the pin table and the
    // single-pin row always follow that order.
    selectedInstances = net.getBelPins(panelContext.getPlaceApi());
    Collections.sort(selectedInstances);

    // updateFields reads selectedInstances, so the pin list is loaded and sorted before the form
    // is refreshed.
    ensureInitialized();
    updateFields();
    refreshPins();
    updatePanelContent(net);
    // The timing and speed updates may destroy or re-create their panels for each terminal,
    // depending on whether the route API returns data.
    updateTimingPanel();
    updateSpeedPanel();
  }

  private void refreshPins() {
    pinsPanel.setObjects(selectedInstances.iterator());
  }

  @Override
  protected boolean supportsEditing() {
    return true;
  }

  protected void buildPanels() {
    generalPanel = new StatisticsTablePanel();
    grid = generalPanel.getTable();

    // r is the next free form row. The route status and node rows are optional, so when they are
    // left out every later row moves up.
    int r = 0;

    // r++ in the argument uses the current row and then advances it.
    nameField = grid.addTextFieldWithLabel(0, r++, "Name: ", "", false);
    typeField = grid.addTextFieldWithLabel(0, r++, "Type: ", "", false);

    // The value is the fixed text "True"; updateFields only switches the visibility of this pair.
    partitionPinLabel = grid.addLabel(0, r, "Partition Pin:");
    partitionPinValue = grid.addLabel(1, r, "True");
    r++;

    invertedLabel = grid.addLabel(0, r, "Inverted:");
    invertedValue = grid.addLabel(1, r, "True");
    r++;

    grid.addLabel(0,r,"Cell:");
    cellPanel = new GroupLabel(context2, parentComponent);
    grid.addComponent(1,r, cellPanel, false);
    r++;

    netLabel = grid.addLabel(0,r,"Net:");
    netPanel = new ObjectLabel(context2,parentComponent);
    grid.addComponent(1,r, netPanel, false);
    r++;

    netLoadDelayLabel = grid.addLabel(0,r,"Net load delay:");
    netLoadDelayField = grid.addTextFieldWithLabel(1,r, null, "", false);
    r++;

    // When this condition fails, routeStatusField stays null, and updateFields tests for that
    // before touching the route status row.
    if (panelContext != null && panelContext.hasRouteApi() && !panelContext.isRouteStatusHidden()) {
      routeStatusLabel = grid.addLabel(0,r,"Route status:");
      routeStatusField = grid.addTextFieldWithLabel(1,r, null, "", false);
      r++;
    }

    belPinLabel = grid.addLabel(0, r, "BEL pin:");
    belPinPanel = new ConnectorGroupEditor(context2, parentComponent);
    grid.addComponent(1,r, belPinPanel, false);
    r++;

    belLabel = grid.addLabel(0, r, "BEL:");
    belPanel = new ConnectorEditor(context2, parentComponent);
    grid.addComponent(1,r, belPanel, false);
    r++;

    siteLabel = grid.addLabel(0, r, "Site:");
    sitePanel = new SiteEditor(context2, parentComponent);
    grid.addComponent(1,r, sitePanel, false);
    r++;

    tileLabel = grid.addLabel(0, r, "Tile:");
    tilePanel = new FamilyEditor(context2, parentComponent);
    grid.addComponent(1,r, tilePanel, false);
    r++;

    ioBankLabel = grid.addLabel(0, r, "I/O bank: ");
    ioBankPanel = new PackageInfoEditor(getProjectContext(), parentComponent);
    grid.addComponent(1, r++, ioBankPanel, false);
    ioBankLabel.setLabelFor(ioBankPanel);

    // The node row exists only for a FloorplanView context. Otherwise nodePanel stays null and is
    // checked before each use.
    if (context2 instanceof FloorplanView) {
      nodeLabel = grid.addLabel(0, r, "Node:");
      nodePanel = new ElementEditor((FloorplanView) context2, parentComponent);
      grid.addComponent(1, r, nodePanel, false);
      r++;
    }

    clbTileLabel = grid.addLabel(0, r, "CLB Tile:");
    clbTilePanel = new FamilyEditor(context2, parentComponent);
    grid.addComponent(1, r, clbTilePanel, false);
    r++;

    interconnectLabel = grid.addLabel(0, r, "Interconnect Tile:");
    interconnectPanel = new FamilyEditor(context2, parentComponent);
    grid.addComponent(1, r, interconnectPanel, false);
    r++;
  }

  private void updateFields() {
    // The full name comes from the hierarchy set by updateHierarchy in onObjectSet.
    String netName = hierarchy.getFullName(this.net);
    if (net.isPartitionPin(panelContext.getRouteApi())) {
      partitionPinLabel.setVisible(true);
      partitionPinValue.setVisible(true);
    } else {
      partitionPinLabel.setVisible(false);
      partitionPinValue.setVisible(false);
    }
    this.nameField.setText(netName);
    String niceNetName = net.getType();
    if (net.isInverted(panelContext.getPlaceApi())) {
      invertedLabel.setVisible(true);
      invertedValue.setVisible(true);
    } else {
      invertedLabel.setVisible(false);
      invertedValue.setVisible(false);
    }

    // A driver terminal in a placeable context gets a suffix, so a type "X" is shown as "X
    // (driver)".
    if (FedUtils.isPlaceable(panelContext, true) && RouteUtil.isDriver(net)) {
      typeField.setText(niceNetName + " (driver)");
    }
    else {
      typeField.setText(niceNetName);
    }

    // The net may be null; setRecord still receives it, and both the net label and the net panel
    // are then hidden.
    final Net parent = net.getNet();
    netPanel.setRecord(parent);
    netPanel.setVisible(parent != null);
    netLabel.setVisible(parent != null);

    // The load delay text is given the unit " ps", so a delay text of "120" is shown as "120 ps".
    if (parent != null && panelContext.hasRouteApi() && panelContext.hasRouteApi()) {
      final String labelText = panelContext.getRouteApiOrCreate().getNetLoadDelayText(parent, net) + " ps";
      netLoadDelayField.setText(labelText);
      netLoadDelayLabel.setVisible(true);
      netLoadDelayField.setVisible(true);
    } else {
      netLoadDelayLabel.setVisible(false);
      netLoadDelayField.setVisible(false);
    }

    // The status text is set whenever the row exists, but it is shown only for routable terminals.
    if (routeStatusField != null) {
      final boolean routed = panelContext.getRouteApiOrCreate().isRouted(net);
      final String labelText = routed ? "Routed" : "Unrouted";
      routeStatusField.setText(labelText);
      routeStatusLabel.setVisible(net.isRoutable());
      routeStatusField.setVisible(net.isRoutable());
    }

    final CellInstance cellInst = net.getCellInstance();
    cellPanel.setParentAndNode(this.hierarchy, cellInst);

    // Every location row is hidden first and then shown only for the objects found below, so rows
    // from the previous terminal never stay visible.
    this.belPinPanel.setVisible(false);
    this.belPinLabel.setVisible(false);

  	this.belLabel.setVisible(false);
  	this.belPanel.setVisible(false);
  	this.siteLabel.setVisible(false);
  	this.sitePanel.setVisible(false);
  	this.tileLabel.setVisible(false);
  	this.tilePanel.setVisible(false);


  	// The I/O bank row is shown only when the place service returns a bank for this pin.
  	final IOBank iob = net != null ? getPlaceService().getIOBankForPin(net) : null;
    if(iob != null) ioBankPanel.setPackageInfo(iob);
  	this.ioBankLabel.setVisible(iob != null);
  	this.ioBankPanel.setVisible(iob != null);

    if (nodePanel != null) {
      nodePanel.setVisible(false);
      nodeLabel.setVisible(false);
    }

    this.clbTileLabel.setVisible(false);
    this.clbTilePanel.setVisible(false);
    this.interconnectLabel.setVisible(false);
    this.interconnectPanel.setVisible(false);

    // The single BEL pin row appears only for exactly one pin. With several pins they are listed
    // in the BEL Pins tab that getItemCount then adds, and with none the row stays hidden.
    if (selectedInstances.size() == 1){
      this.belPinPanel.setConnectorGroup(selectedInstances.get(0));
      this.belPinPanel.setVisible(true);
      this.belPinLabel.setVisible(true);
    }

    final Bel bel = net.getBel(panelContext.getPlaceApi());
    final Site site = net.getSite(panelContext.getPlaceApi());
    final Tile tile = net.getTile(panelContext.getPlaceApi());
    Tile interconnectTile = null;
    Tile clbTile = null;
    Node2 node = null;

    // CLB tile, interconnect tile and node are looked up only for a partition pin with no placed
    // tile. The call with false fills clbTile and the call with true fills interconnectTile.
    if (tile == null && net.isPartitionPin(panelContext.getRouteApi())) {
      clbTile = net.getRouteTile(panelContext.getRouteApi(), false);
      interconnectTile = net.getRouteTile(panelContext.getRouteApi(), true);
      node = net.getNode(panelContext.getRouteApi());
    }

    if(bel != null) {
  		this.belLabel.setVisible(true);
  		this.belPanel.setVisible(true);
  		this.belPanel.setConnector(bel);
  	}

  	if(site != null) {
  		this.siteLabel.setVisible(true);
  		this.sitePanel.setVisible(true);
  		this.sitePanel.setSite(site);
  	}

  	if(tile != null) {
  		this.tileLabel.setVisible(true);
  		this.tilePanel.setVisible(true);
  		this.tilePanel.setFamily(tile);
  	}

  	if(clbTile != null) {
      this.clbTileLabel.setVisible(true);
      this.clbTilePanel.setVisible(true);
      this.clbTilePanel.setFamily(clbTile);
    }

    if(interconnectTile != null) {
      this.interconnectLabel.setVisible(true);
      this.interconnectPanel.setVisible(true);
      this.interconnectPanel.setFamily(interconnectTile);
    }

    // The node row also needs nodePanel, which exists only in a FloorplanView context.
    if(node != null && nodePanel != null) {
      this.nodeLabel.setVisible(true);
      this.nodePanel.setVisible(true);
      this.nodePanel.setElement(node);
    }
  }

  /**
   * Creates Timing Arcs Table panel.
   */
  private void createTimingPanel() {
    if (isTimingEnabled() && panelContext.hasRouteApi()) {
      final String title = "Timing Arcs Table";
      timingArcsPanel = new RouteTreeFlatPanel(context2, PAResource2.InstTermPropPanels_TIMING_ARCS_TABLE);
      timingArcsPanel.setParentComponent(parentComponent);
    }
  }


  /**
   * Destroys Timing Arcs Table panel, if it has been created before.
   */
  private void destroyTimingPanel() {
    // The field is set to null after cleanup, so a later update knows it must build a new panel.
    if (timingArcsPanel != null) {
      timingArcsPanel.cleanup();
      timingArcsPanel = null;
    }
  }



  /**
   * Updates Timing Arcs Table panel contents depending on currently selected item.
   */
  private void updateTimingPanel() {
    // The tab counts are recomputed from the flag on every update, so the static counts follow the
    // current flag value.
    updateTabCounts();
    if (isTimingEnabled() && panelContext.hasRouteApi()) {
      // A null config removes the panel. createItemPanel then gets null for TIMING_TAB and falls
      // back to the base class.
      final TableConfig config = panelContext.getRouteApiOrCreate().getTimingArcDataForCellPin(net);
      if (config == null) {
        destroyTimingPanel();
      } else {
        // The panel is built lazily. createTimingPanel checks the same condition as the enclosing
        // if, so the panel is non-null by the time setConfig is called.
        if (timingArcsPanel == null) {
          createTimingPanel();
        }
        timingArcsPanel.setConfig(config);
      }
    } else {
      destroyTimingPanel();
    }
  }



  /**
   * Creates Speed Models Table panel.
   */
  private void createSpeedPanel() {
    if (isTimingEnabled() && panelContext.hasRouteApi()) {
      final String title = "Speed Models Table";
      speedModelsPanel = new RouteTreeExtraPanel(context2, PAResource2.InstTermPropPanels_SPEED_MODELS_TABLE);
      speedModelsPanel.setParentComponent(parentComponent);
    }
  }


  /**
   * Destroys Speed Models Table panel, if it has been created before.
   */
  private void destroySpeedPanel() {
    if (speedModelsPanel != null) {
      speedModelsPanel.cleanup();
      speedModelsPanel = null;
    }
  }



  /**
   * Updates Speed Models Table panel contents depending on currently selected item.
   */
  private void updateSpeedPanel() {
    updateTabCounts();
    if (isTimingEnabled() && panelContext.hasRouteApi()) {
      // The speed model data is requested for this terminal as a load pin of its parent net.
      final TableConfig config = panelContext.getRouteApiOrCreate().getSpeedModelDataForLoadPin(net, net.getNet());
      if (config == null) {
        destroySpeedPanel();
      } else {
        if (speedModelsPanel == null) {
          createSpeedPanel();
        }
        speedModelsPanel.setConfig(config);
      }
    } else {
      destroySpeedPanel();
    }
  }



  /**
   * Updates number of displayed tabs.
   */
  private void updateTabCounts() {
    // These are the same formulas as the static initializers, evaluated again against the current
    // flag.
    tabCount = isTimingEnabled() ? 4 : 2;
    multiTabCount = isTimingEnabled() ? 5 : 3;
  }

  @Override
  public int getItemCount() {
    // With the flag on and 3 pins this returns 5, so the BEL pins tab at index 4 is shown; with 1
    // pin it returns 4. Before any object is set, the list is null and tabCount is used.
    final int rv = (selectedInstances != null) && (selectedInstances.size() > 1) ? multiTabCount : tabCount;
    return rv;
  }


  @Override
  public JPanel createItemPanel(final int index) {
    JPanel rv = null;

    if (index == GENERAL_TAB) {
      rv = generalPanel;
    } else if (index == BEL_PINS_TAB) {
      rv = pinsPanel;
    } else if (index == TIMING_TAB) {
      rv = timingArcsPanel;
    } else if (index == SPEED_TAB) {
      rv = speedModelsPanel;
    }
    // A null panel, as for the connection tab or a destroyed timing or speed panel, falls back to
    // the base class.
    return rv == null ? super.createItemPanel(index) : rv;
  }


  @Override
  public String getItemTitle(final int index) {
    String rv = null;
    if (index == GENERAL_TAB) {
      rv = generalPanel.getName();
    } else if (index == BEL_PINS_TAB){
      rv = "BEL Pins";
    } else if (index == TIMING_TAB) {
      rv = "Timing Arcs";
    } else if (index == SPEED_TAB) {
      rv = "Speed Models";
    }
    return rv == null ? super.getItemTitle(index) : rv;
  }

  @Override
  public Resource2 getItemLabelKey(int index) {
    Resource2 key = null;
    String text = "";
    if (index == GENERAL_TAB) {
      text = "General";
      key = PAResource2.InstTermPropPanels_GENERAL;
    } else if (index == BEL_PINS_TAB){
      text = "BEL Pins";
      key = PAResource2.InstTermPropPanels_BEL_PINS;
    } else if (index == TIMING_TAB) {
      text = "Timing Arcs";
      key = PAResource2.InstTermPropPanels_TIMING_ARCS;
    } else if (index == SPEED_TAB) {
      text = "Speed Models";
      key = PAResource2.InstTermPropPanels_SPEED_MODELS;
    }
    // Only the label key is returned; any index not listed, such as the connection tab, gets the
    // base class key.
    return key == null ? super.getItemLabelKey(index) : key;
  }

  @Override
  public void clear() {
    // Only panels that currently exist are cleared, because the timing and speed panels may have
    // been destroyed or never built.
    if (timingArcsPanel != null) {
      timingArcsPanel.clearContents();
    }
    if (speedModelsPanel != null) {
      speedModelsPanel.clearContents();
    }
    super.clear();
  }

  @Override
  public void cleanup() {
    // pinsPanel is cleaned without a null check, so this relies on initContent having run.
    pinsPanel.cleanup();
    if (timingArcsPanel != null) {
      timingArcsPanel.cleanup();
    }
    if (speedModelsPanel != null) {
      speedModelsPanel.cleanup();
    }
    super.cleanup();
  }


  /**
   * Tells whether Timing Arcs and Speed Models Table panels may be created. It depends
   * on the timing feature flag.
   */
  private static boolean isTimingEnabled() {
    // The flag is read on every call, and the static tab constants also read it when the class is
    // loaded.
    return FeatureFlags.isTimingFeatureEnabled();
  }
}
