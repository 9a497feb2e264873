/*
 * Shows the properties of one selected net as tabs in a property dialog: a General form (name,
 * type, bus membership, counts, route status, direct routing constraint), tables of cell pins,
 * aliases, connected instances, nodes, pins and tiles, and optional power, speed model and route
 * tree tabs. initContent builds the panels once, and onObjectSet then stores the net, renumbers
 * the movable tabs according to which optional tabs apply, and refreshes the form and every table.
 * The tab index fields are state shared with createItemPanel, getItemTitle, getItemLabelKey and
 * the item callbacks, so they must be final before the base class asks for tabs. Tabs 0 (General)
 * and 2 (Connectivity) never move, and tab 1 comes from the base class.
 */
package ui.dlg.instterm;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.LineCollector;
import ui.data.ahier.Net;
import ui.data.ahier.NetHierEntry;
import ui.data.physdb.DirectRoutingUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dialog.tables.ArcTablePanel;
import ui.dialog.tables.NodeListPanel;
import ui.dialog.tables.TileTablePanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.dlg.instterm2.RouteTreePanel;
import ui.dlg.popup.HierarchyLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.routing.style.RouteStyles;
import ui.views.tclobject.TclObjectView;

public class NetPropPanel extends PropertyPanelsDialog {
   private static final int TAB_GENERAL = 0;
   private static final int TAB_SECOND = 1;
   private static final int TAB_CONNECTIVITY = 2;
   
   /**
    * Starting positions of the movable tabs, which onObjectSet overwrites for each net; -1 marks a
    * tab that is absent for the current net, so no tab index compares equal to it.
    */
   private int powerTabIndex = 3;
   private int aliasesTabIndex = 4;
   private int cellPinsTabIndex = 5;
   private int nodesTabIndex = 6;
   private int tilesTabIndex = 7;
   private int pinsTabIndex = 8;
   private int speedModelsTabIndex = -1;

   private int routeTreeTabIndex = -1;

   /**
    * Tab count returned by getItemCount, set by onObjectSet to one past the last assigned index;
    * the default 9 equals the layout with a power tab and neither route tab.
    */
   private int panelCount = 9;
   /**
    * Net currently shown; every update method reads it, so none of them may run before onObjectSet
    * has stored an object.
    */
   private Net net;
   private ResourceTextField nameField;
   private ResourceTextField typeField;
   private ResourceTextField routeStatusField;
   private RecordableLabel directRoutingLabel;
   private ResourceTextField directRoutingConstraintField;
   private ResourceJButton loadConstraintButton;
   private TextPanel constraintCards;
   private ResourceTextField driverCountField;
   private ResourceTextField cellPinCountField;
   private ResourceTextField flatPinCountField;
   private ResourceTextField portCountField;
   private ResourceTextField nodeCountField;
   private ResourceTextField pipCountField;
   private ResourceTextField tileCountField;
   private StatisticsTablePanel generalPanel;
   private InstTermPinsPanel cellPinsPanel;
   private NetTable aliasesPanel;
   private InstanceTablePanel connectivityPanel;
   private NodeListPanel nodesPanel;
   private ArcTablePanel pinsPanel;
   private TileTablePanel tilesPanel;
   private PowerPropPanel powerPanel;
   private RouteTreeExtraPanel speedModelPanel;
   private RouteTreePanel routeTreePanel;
   private JLabel busNetLabel;
   private HierarchyLabel busNetField;


   public NetPropPanel(ProjectDesignWindow window, Component parent) {
      super(window, parent);
   }

   @Override
   public void initContent() {
      this.createGeneralPanel();
      this.createCellPinsPanel();
      this.createNodesPanel();
      this.createPinsPanel();
      this.createTilesPanel();
      this.createAliasesPanel();
      this.createConnectivityPanel();


      this.createPanel(1);
      this.createPowerPanel();
      this.createSpeedModelPanel();
      this.createRouteTreePanel();
   }

   @Override
   public void onObjectSet(SelectableObject object) {
      this.net = (Net)object;
      this.updateHierarchy(this.net);
      this.ensureInitialized();
      // tabs 0 and 2 are fixed; the remaining tabs are numbered in order, absent optional tabs get -1
      int index = 2;
      // The power panel receives the net before its isEditable answer decides whether the power
      // tab gets a position.
      this.updatePowerObject();
      int powerIndex;
      if (this.powerPanel != null && this.powerPanel.isEditable(object)) {
         index++;
         powerIndex = index;
      } else {
         powerIndex = -1;
      }

      this.powerTabIndex = powerIndex;
      index++;
      this.aliasesTabIndex = index;
      index++;
      this.cellPinsTabIndex = index;
      index++;
      this.nodesTabIndex = index;
      index++;
      this.tilesTabIndex = index;
      index++;
      this.pinsTabIndex = index;
      int speedModelsIndex;
      if (this.hasSpeedModels()) {
         index++;
         speedModelsIndex = index;
      } else {
         speedModelsIndex = -1;
      }

      this.speedModelsTabIndex = speedModelsIndex;
      int routeTreeIndex;
      if (this.hasRouteTree()) {
         index++;
         routeTreeIndex = index;
      } else {
         routeTreeIndex = -1;
      }

      this.routeTreeTabIndex = routeTreeIndex;
      // The final increment makes the count one past the highest index, so getItemCount covers tab
      // 0 through the last assigned tab.
      index++;
      this.panelCount = index;
      // Fields and tables are refreshed only after every index is final, since panels that are
      // created or disposed during the refresh are looked up by those indexes.
      this.updateGeneralFields();
      this.updateAllTabs();
   }

   /**
    * Builds the General form row by row; the route status row and the pip, node, tile and direct
    * routing rows exist only under matching panel context conditions, so those fields stay null
    * otherwise and later code checks them before use.
    */
   private void createGeneralPanel() {
      this.generalPanel = new StatisticsTablePanel();
      FormPanel form = this.generalPanel.getTable();
      int row = 0;
      // The post-increment inside each call puts name on row 0 and type on row 1, leaving row to
      // point at the next free row.
      this.nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      this.typeField = form.addTextFieldWithLabel(0, row++, "Type: ", "", false);
      // The bus net label and its hierarchy link share one row; updateGeneralFields hides both
      // when the net is not part of a bus.
      this.busNetLabel = form.addLabel(0, row, "Bus net: ");
      this.busNetField = new HierarchyLabel(this.context2, this.parentComponent);
      form.addComponentRow(1, row, this.busNetField, false);
      this.busNetLabel.setLabelFor(this.busNetField);
      ++row;
      if (this.panelContext != null && this.panelContext.hasRouteApi() && !this.panelContext.isFalse()) {
         this.routeStatusField = form.addTextFieldWithLabel(0, row, "Route status: ", "", false);
         ++row;
      }

      this.cellPinCountField = form.addTextFieldWithLabel(0, row, "Cell pin count: ", "", false);
      ++row;
      this.flatPinCountField = form.addTextFieldWithLabel(0, row, "Flat pin count: ", "", false);
      ++row;
      this.portCountField = form.addTextFieldWithLabel(0, row, "Number of ports: ", "", false);
      ++row;
      this.driverCountField = form.addTextFieldWithLabel(0, row, "Number of drivers: ", "", false);
      ++row;
      if (this.panelContext != null) {
         this.pipCountField = form.addTextFieldWithLabel(0, row, "Number of pips: ", "", false);
         ++row;
         this.nodeCountField = form.addTextFieldWithLabel(0, row, "Number of nodes: ", "", false);
         ++row;
         this.tileCountField = form.addTextFieldWithLabel(0, row, "Number of tiles: ", "", false);
         ++row;
         // The direct routing row is added only inside the non-null context branch and when
         // isFalse() returns false, the same condition the route status row needs apart from the
         // route API test.
         if (!this.panelContext.isFalse()) {
            this.buildDirectRoutingRow(form, row);
         }
      }

   }

   /**
    * Places a card panel in column 1: the "Button" card holds the load button and the "TextField"
    * card a read-only field. The constraint text is fetched only when the button is pressed, which
    * flips the panel to the text card.
    */
   private void buildDirectRoutingRow(FormPanel form, int row) {
      String labelText = "Direct routing constraint";
      this.directRoutingLabel = form.addLabel(0, row, "Direct routing constraint: ");
      this.constraintCards = new TextPanel(new CardLayout());
      JPanel buttonPanel = new JPanel(new BorderLayout());
      String tooltipText = "Load direct routing constraint.";
      this.loadConstraintButton = new ResourceJButton("Click to Load",PAResource2.NetPropPanels_LOAD_DIRECT_ROUTING_CONSTRAINT);
      buttonPanel.add(this.loadConstraintButton, "West");
      // An empty label in the center takes the remaining width, so the button on the west side
      // keeps its preferred size.
      buttonPanel.add(new JLabel(), "Center");
      this.loadConstraintButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            // The wait cursor stays on the button while the constraint text is fetched on the
            // event thread, and the default cursor is restored afterwards.
            NetPropPanel.this.loadConstraintButton.setCursor(ComponentUtils.WAIT_CURSOR);
            CardLayout layout = (CardLayout)NetPropPanel.this.constraintCards.getLayout();
            layout.show(NetPropPanel.this.constraintCards, "TextField");
            NetPropPanel.this.updateDirectRoutingText();
            NetPropPanel.this.loadConstraintButton.setCursor(ComponentUtils.DEFAULT_CURSOR);
         }

      });
      this.directRoutingConstraintField = new ResourceTextField(PAResource2.NetPropPanels_DIRECT_ROUTING_CONSTRAINT);
      this.directRoutingConstraintField.setEditable(false);
      this.constraintCards.add(buttonPanel, "Button");
      this.constraintCards.add(this.directRoutingConstraintField, "TextField");
      form.addComponentRow(1, row, this.constraintCards, false);
   }

   /**
    * Fills the General form from the current net: the hierarchy path name when a hierarchy exists,
    * otherwise the plain name, then type text, bus membership, counts and, when its row exists,
    * route status and direct routing visibility.
    */
   private void updateGeneralFields() {
      String name;
      if (this.hierarchy != null) {
         name = this.hierarchy.getPathName(this.net);
      } else {
         name = this.net.getName();
      }

      this.nameField.setText(name);
      this.net.getTypeName();
      String typeText = this.net.getTypeLabel();
      // The else-if chain appends at most one category, the first that matches, so a net that is
      // both power and a clock shows only " (power)"; the I/O suffix is tested separately and can
      // follow it, as in "<type> (global clock) (I/O)".
      if (this.net.isPower()) {
         typeText = typeText + " (power)";
      } else if (this.net.isGround()) {
         typeText = typeText + " (ground)";
      } else if (this.net.isGlobalClock()) {
         typeText = typeText + " (global clock)";
      } else if (this.net.isLocalClock()) {
         typeText = typeText + " (local clock)";
      } else if (this.net.isRegionalClock()) {
         typeText = typeText + " (regional clock)";
      }

      if (this.panelContext.isIoNet(this.net)) {
         typeText = typeText + " (I/O)";
      }

      this.typeField.setText(typeText);
      boolean isBusNet = Net.isBusNet(this.net);
      if (isBusNet) {
         BusNet busNet = Net.getBusNet(this.net);
         this.busNetField.setItem(busNet);
      }

      this.busNetLabel.setVisible(isBusNet);
      this.busNetField.setVisible(isBusNet);
      this.driverCountField.setIntValueFormatted(Integer.valueOf(this.net.getDriverCount()), true);
      this.cellPinCountField.setIntValueFormatted(Integer.valueOf(this.net.getCellPinCount()), true);
      // The flat pin count is read as a generic Tcl property and cast to Integer; when the
      // property is absent the field is left blank.
      Object flatPinCount = new TclObjectView(this.panelContext.getProject()).getProperty(this.net, "flat_pin_count");
      this.flatPinCountField.setText(flatPinCount != null ? ((Integer)flatPinCount).toString() : "");
      this.portCountField.setIntValueFormatted(Integer.valueOf(this.net.getPortCount()), true);
      if (Net.isBusNet(this.net)) {
      }

      // This block runs only when the route status row was built, and that row's conditions imply
      // the direct routing card panel exists too, so constraintCards is non-null here.
      if (this.routeStatusField != null) {
         // With routing data unavailable the row is hidden; otherwise the status is shown, with "
         // (fixed)" appended when the route can be unfixed.
         if (this.panelContext.getRouteApiOrCreate().isRouteUnavailable()) {
            this.routeStatusField.setText("Unknown");
            this.routeStatusField.setVisible(false);
         } else {
            if (this.context2.getFedLazy().canUnfixRoute(this.net)) {
               this.routeStatusField.setText(this.panelContext.getRouteApiOrCreate().getRouteStatus(this.net) + " (fixed)");
            } else {
               this.routeStatusField.setText(this.panelContext.getRouteApiOrCreate().getRouteStatus(this.net));
            }

            this.routeStatusField.setVisible(true);
         }

         // Every refresh resets the card panel to the load button, so a constraint loaded for the
         // previous net is not shown for the new one.
         CardLayout layout = (CardLayout)this.constraintCards.getLayout();
         layout.show(this.constraintCards, "Button");
         // Direct routing is offered only for nets that are not direct-routing locked and to which
         // the constraint applies.
         boolean showDirectRouting = !this.net.isDirectRoutingLocked() && DirectRoutingUtils.isConstraintApplicable(this.panelContext, this.net, false);
         if (this.directRoutingLabel != null) {
            this.directRoutingLabel.setVisible(showDirectRouting);
            this.constraintCards.setVisible(showDirectRouting);
         }
      }

   }

   private void createCellPinsPanel() {
      // Two of the flags are turned on only for projects that are not planning-only.
      this.cellPinsPanel = new InstTermPinsPanel(this.context2, false, !this.project.isPlanningOnly(), true, !this.project.isPlanningOnly(), this.panelContext.getPinOptions());
      this.cellPinsPanel.setFocusComponent(this.parentComponent);
   }

   private void createNodesPanel() {
      String tableName = "Node Table";
      // These table panels need the view context as a FloorplanView; the cast throws
      // ClassCastException for any other view type.
      this.nodesPanel = new NodeListPanel((FloorplanView)this.context2, false, PAResource2.NetPropPanels_NODE_TABLE);
      this.nodesPanel.setFocusComponent(this.parentComponent);
   }

   private void createPinsPanel() {
      this.pinsPanel = new ArcTablePanel((FloorplanView)this.context2);
      this.pinsPanel.setFocusComponent(this.parentComponent);
   }

   private void createTilesPanel() {
      this.tilesPanel = new TileTablePanel((FloorplanView)this.context2);
      this.tilesPanel.setFocusComponent(this.parentComponent);
   }

   /**
    * With a route API the flat pins come from it; otherwise the net's own pin list for the
    * hierarchy model is used, and either list is loaded into the cell pins table together with the
    * net.
    */
   private void updateCellPins() {
      ArrayList pins;
      if (this.panelContext.hasRouteApi()) {
         pins = this.panelContext.getRouteApiOrCreate().getFlatPins(this.net);
      } else {
         pins = this.net.getPinList(this.getHierarchyModel());
      }

      this.cellPinsPanel.loadNetPins(this.hierarchy, pins.iterator(), this.net);
   }

   /**
    * Fetches tiles, nodes and arcs in one call with a 35000 cap and fills the counts and tables. A
    * null result clears all three tables; more than 35000 tiles fills only the tile count and
    * table and blanks the node and pip counts; otherwise node and arc tables are filled only below
    * 50000 entries. Without a route API all three tables are cleared.
    */
   private void updateCountsAndLists() {
      if (this.panelContext != null && this.panelContext.hasRouteApi()) {
         // In the returned triple the first list feeds the tile count and table, the second the
         // node count and table, and the third the pip count and pins table.
         Triple netData = this.panelContext.getRouteApiOrCreate().getTilesAndNodesAndArcInstancesOfNet(this.net, RouteStyles.isShowDetailedNets(), 35000);
         if (netData == null) {
            this.tilesPanel.onCleanup();
            this.nodesPanel.onCleanup();
            this.pinsPanel.onCleanup();
         } else if (((ArrayList)netData.first()).size() > 35000) {
            if (this.tileCountField != null) {
               this.tileCountField.setIntValueFormatted(((ArrayList)netData.first()).size(), true);
               this.tilesPanel.removeRows(((ArrayList)netData.first()).iterator());
            }

            if (this.nodeCountField != null) {
               this.nodeCountField.setText("");
            }

            if (this.pipCountField != null) {
               this.pipCountField.setText("");
            }

            if (this.nodesPanel != null) {
               this.nodesPanel.onCleanup();
            }

            if (this.pinsPanel != null) {
               this.pinsPanel.onCleanup();
            }
         } else {
            // Only lists under 2000 entries are sorted; for example 1999 tiles are sorted while
            // 2000 keep the order they were received in.
            if (((ArrayList)netData.first()).size() < 2000) {
               Collections.sort((List)netData.first());
            }

            if (((ArrayList)netData.second()).size() < 2000) {
               Collections.sort((List)netData.second());
            }

            if (((ArrayList)netData.third()).size() < 2000) {
               Collections.sort((List)netData.third());
            }

            if (this.tileCountField != null) {
               this.tileCountField.setIntValueFormatted(((ArrayList)netData.first()).size(), true);
            }

            this.tilesPanel.removeRows(((ArrayList)netData.first()).iterator());
            if (this.nodeCountField != null) {
               this.nodeCountField.setIntValueFormatted(((ArrayList)netData.second()).size(), true);
            }

            // At 50000 nodes or more the table is cleared while the count field above still shows
            // the full size.
            if (((ArrayList)netData.second()).size() < 50000) {
               this.nodesPanel.removeRows(((ArrayList)netData.second()).iterator());
            } else {
               this.nodesPanel.onCleanup();
            }

            if (this.pipCountField != null) {
               this.pipCountField.setIntValueFormatted(((ArrayList)netData.third()).size(), true);
            }

            if (((ArrayList)netData.third()).size() < 50000) {
               this.pinsPanel.removeRows(((ArrayList)netData.third()).iterator());
            } else {
               this.pinsPanel.onCleanup();
            }
         }
      } else {
         this.tilesPanel.onCleanup();
         this.nodesPanel.onCleanup();
         this.pinsPanel.onCleanup();
      }

   }

   private void createAliasesPanel() {
      this.aliasesPanel = new NetTable(this.context2, false, true, true, true);
      this.aliasesPanel.setName("Aliases");
      this.aliasesPanel.setFocusComponent(this.parentComponent);
   }

   /**
    * Passes the alias lines gathered by collectAliases to the table, together with the current
    * hierarchy.
    */
   private void updateAliases() {
      this.aliasesPanel.setNetlist(this.hierarchy, null, this.collectAliases());
   }

   @Override
   public void clear() {
      if (this.aliasesPanel != null) {
         this.aliasesPanel.onCleanup();
      }

      if (this.connectivityPanel != null) {
         this.connectivityPanel.onCleanup();
      }

      if (this.nodesPanel != null) {
         this.nodesPanel.onCleanup();
      }

      if (this.pinsPanel != null) {
         this.pinsPanel.onCleanup();
      }

      if (this.tilesPanel != null) {
         this.tilesPanel.onCleanup();
      }

      if (this.speedModelPanel != null) {
         this.speedModelPanel.onCleanup();
      }

      if (this.routeTreePanel != null) {
         this.routeTreePanel.onCleanup();
      }

      super.clear();
   }

   /**
    * With a hierarchy, netsInRegion fills the instances list and returns the nets, and both are
    * loaded into the panel; without one, only the panel name is set.
    */
   private void createConnectivityPanel() {
      this.connectivityPanel = new InstanceTablePanel(this.context2, true, true, false, true, true);
      this.connectivityPanel.setName("Connectivity");
      if (this.hierarchy == null) {
      } else {
         ArrayList instances = new ArrayList(128);
         Iterator nets = ((NetlistTreeView)this.hierarchy).netsInRegion(this.net, instances);
         this.connectivityPanel.setInstances(this.hierarchy, instances, nets);
         this.connectivityPanel.setFocusComponent(this.parentComponent);
      }
   }

   /**
    * Recomputes the instances and nets around the current net; with a route API the net itself is
    * also handed over through setInstancesWithNet.
    */
   private void updateConnectivity() {
      ArrayList instances = new ArrayList(128);
      Iterator nets = ((NetlistTreeView)this.hierarchy).netsInRegion(this.net, instances);
      if (this.panelContext.hasRouteApi()) {
         this.connectivityPanel.setInstancesWithNet(this.hierarchy, instances, nets, this.net);
      } else {
         this.connectivityPanel.setInstances(this.hierarchy, instances, nets);
      }

   }

   /**
    * The power panel is built only for supported parts or when simulation is enabled; otherwise
    * powerPanel stays null and onObjectSet gives it no tab position.
    */
   private void createPowerPanel() {
      if (this.context2.getProjectBase().isSupportedPart() || this.context2.getProjectBase().isSimulationEnabled()) {
         this.powerPanel = new PowerPropPanel(this.context2, this.actionBar, true);
      }

   }

   private void updatePowerObject() {
      if (this.powerPanel != null) {
         this.powerPanel.setObject(this.net);
      }

   }

   /**
    * When the changed tab is the power tab, its spinner handler runs before the base class is
    * told; because powerTabIndex is -1 when the tab is absent, no real index reaches the power
    * panel then.
    */
   @Override
   public void onItemChanged(int index) {
      if (index == this.powerTabIndex && this.powerPanel != null) {
         this.powerPanel.onSpinnerChanged();
      }

      super.onItemChanged(index);
   }

   @Override
   public boolean isItemModified(int index) {
      // The power tab reports its own modified state, which is false if the panel was never built;
      // other tabs ask the base class.
      return index == this.powerTabIndex ? this.powerPanel != null && this.powerPanel.isModified() : super.isItemModified(index);
   }

   @Override
   public void onItemSelected(int index) {
      // Selecting the power tab applies its pending edits before the base class handles the
      // selection.
      if (index == this.powerTabIndex && this.powerPanel != null) {
         this.powerPanel.applyEdits();
      }

      super.onItemSelected(index);
   }

   @Override
   public void onItemClosed(int index) {
      // Closing on the power tab cancels its pending edits before the base class handles the
      // close.
      if (index == this.powerTabIndex && this.powerPanel != null) {
         this.powerPanel.cancel();
      }

      super.onItemClosed(index);
   }

   /**
    * Gathers alias lines from the net's entry in the current hierarchy; when the net has no entry
    * nothing is collected into the returned iterator.
    */
   private Iterator collectAliases() {
      LineCollector collector = new LineCollector();
      NetHierEntry entry = this.net.getHierEntry(this.hierarchy);
      if (entry != null) {
         entry.collectLines(this.net, collector);
      }

      return collector.iterator();
   }

   /**
    * Builds the speed model panel only when the route style enables speed models and a route API
    * exists; updateSpeedModelPanel also calls it to rebuild the panel after it was disposed.
    */
   private void createSpeedModelPanel() {
      if (!this.hasSpeedModels()) {
      } else if (!this.panelContext.hasRouteApi()) {
      } else {
         String tableName = "Speed Model Table";
         this.speedModelPanel = new RouteTreeExtraPanel(this.context2, PAResource2.NetPropPanels_SPEED_MODEL_TABLE);
         this.speedModelPanel.setFocusComponent(this.parentComponent);
      }
   }

   /**
    * Cleans up the panel and drops the reference, so the next update with data builds a fresh
    * panel.
    */
   private void disposeSpeedModelPanel() {
      if (this.speedModelPanel != null) {
         this.speedModelPanel.cleanup();
         this.speedModelPanel = null;
      }

   }

   /**
    * Shows speed model data only for nets that are not hidden, with speed models enabled and a
    * route API; a null config or any failed condition disposes the panel, while a config rebuilds
    * the panel if needed and applies the config to it.
    */
   private void updateSpeedModelPanel() {
      if (this.hasSpeedModels() && this.panelContext.hasRouteApi() && !this.getHierarchyModel().isHidden(this.net)) {
         TableConfig config = this.panelContext.getRouteApiOrCreate().getSpeedModelDataForNet(this.net);
         if (config == null) {
            this.disposeSpeedModelPanel();
         } else {
            if (this.speedModelPanel == null) {
               this.createSpeedModelPanel();
            }

            this.speedModelPanel.setConfig(config);
         }
      } else {
         this.disposeSpeedModelPanel();
      }

   }

   private void createRouteTreePanel() {
      if (this.hasRouteTree() && this.panelContext.hasRouteApi()) {
         String tableName = "Route Tree Table";
         this.routeTreePanel = new RouteTreePanel(this.context2, PAResource2.NetPropPanels_ROUTE_TREE_TABLE);
         this.routeTreePanel.setFocusComponent(this.parentComponent);
      }
   }

   private void disposeRouteTreePanel() {
      if (this.routeTreePanel != null) {
         this.routeTreePanel.cleanup();
         this.routeTreePanel = null;
      }

   }

   /**
    * Same pattern as the speed model panel: a config rebuilds the panel when needed and loads it,
    * and a null config or any failed condition disposes it.
    */
   private void updateRouteTreePanel() {
      if (this.hasRouteTree() && this.panelContext.hasRouteApi() && !this.getHierarchyModel().isHidden(this.net)) {
         TableConfig config = this.panelContext.getRouteApiOrCreate().getRouteTreeData(this.net);
         if (config == null) {
            this.disposeRouteTreePanel();
         } else {
            if (this.routeTreePanel == null) {
               this.createRouteTreePanel();
            }

            if (this.routeTreePanel != null) {
               this.routeTreePanel.setConfig(config);
            }
         }
      } else {
         this.disposeRouteTreePanel();
      }

   }

   /**
    * Returns the count computed in onObjectSet, or 9 before any net has been set.
    */
   @Override
   public int getItemCount() {
      return this.panelCount;
   }

   @Override
   public JPanel createItemPanel(int index) {
      JPanel panel = null;
      if (index == 0) {
         panel = this.generalPanel;
      } else if (index == this.cellPinsTabIndex) {
         panel = this.cellPinsPanel;
      } else if (index == this.aliasesTabIndex) {
         panel = this.aliasesPanel;
      } else if (index == 2) {
         panel = this.connectivityPanel;
      } else if (index == this.nodesTabIndex) {
         panel = this.nodesPanel;
      } else if (index == this.pinsTabIndex) {
         panel = this.pinsPanel;
      } else if (index == this.tilesTabIndex) {
         panel = this.tilesPanel;
      } else if (index == this.powerTabIndex) {
         panel = this.powerPanel;
      } else if (index == this.speedModelsTabIndex) {
         panel = this.speedModelPanel;
      } else if (index == this.routeTreeTabIndex) {
         panel = this.routeTreePanel;
      }

      return panel == null ? super.createItemPanel(index) : panel;
   }

   @Override
   public String getItemTitle(int index) {
      String title = null;
      if (index == 0) {
         title = this.generalPanel.getName();
      } else if (index == this.cellPinsTabIndex) {
         title = this.cellPinsPanel.getName();
      } else if (index == this.aliasesTabIndex) {
         title = this.aliasesPanel.getName();
      } else if (index == this.nodesTabIndex) {
         title = this.nodesPanel.getName();
      } else if (index == this.pinsTabIndex) {
         title = this.pinsPanel.getName();
      } else if (index == this.tilesTabIndex) {
         title = this.tilesPanel.getName();
      } else if (index == 2) {
         title = this.connectivityPanel.getName();
      } else if (index == this.powerTabIndex) {
         title = this.powerPanel.getName();
      } else if (index == this.speedModelsTabIndex) {
         title = "Speed Models";
      } else if (index == this.routeTreeTabIndex) {
         title = "Route Tree";
      }

      return title == null ? super.getItemTitle(index) : title;
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      PAResource2 key = null;
      String label = "";
      if (index == 0) {
         label = "General";
         key = PAResource2.NetPropPanels_GENERAL;
      } else if (index == this.cellPinsTabIndex) {
         label = "Cell Pins";
         key = PAResource2.NetPropPanels_CELL_PINS;
      } else if (index == this.aliasesTabIndex) {
         label = "Aliases";
         key = PAResource2.NetPropPanels_ALIASES;
      } else if (index == this.nodesTabIndex) {
         label = "Nodes";
         key = PAResource2.NetPropPanels_NODES;
      } else if (index == this.pinsTabIndex) {
         label = "Pins";
         key = PAResource2.NetPropPanels_PINS;
      } else if (index == this.tilesTabIndex) {
         label = "Tiles";
         key = PAResource2.NetPropPanels_TILES;
      } else if (index == 2) {
         label = "Connectivity";
         key = PAResource2.NetPropPanels_CONNECTIVITY;
      } else if (index == this.powerTabIndex) {
         label = "Power";
         key = PAResource2.NetPropPanels_POWER;
      } else if (index == this.speedModelsTabIndex) {
         label = "Speed Models";
         key = PAResource2.NetPropPanels_SPEED_MODELS;
      } else if (index == this.routeTreeTabIndex) {
         label = "Route Tree";
         key = PAResource2.NetPropPanels_ROUTE_TREE;
      }

      return key == null ? super.getItemLabelKey(index) : key;
   }

   /**
    * Refreshes each tab for the current net; the speed model and route tree updates may build or
    * dispose their panels, which createItemPanel then finds or misses by the positions set in
    * onObjectSet.
    */
   private void updateAllTabs() {
      this.updateCellPins();
      this.updateAliases();
      this.updateConnectivity();
      this.updateCountsAndLists();
      this.updatePanelContent(this.net);
      this.updateSpeedModelPanel();
      this.updateRouteTreePanel();
   }

   /**
    * Called only from the load button, so the constraint text is computed on demand.
    */
   private void updateDirectRoutingText() {
      String constraintText = DirectRoutingUtils.getConstraintText(this.panelContext, this.net, false);
      this.directRoutingConstraintField.setText(constraintText);
   }

   @Override
   public void cleanup() {
      this.aliasesPanel.cleanup();
      this.cellPinsPanel.cleanup();
      this.connectivityPanel.cleanup();
      this.nodesPanel.cleanup();
      this.pinsPanel.cleanup();
      this.tilesPanel.cleanup();
      if (this.powerPanel != null) {
         this.powerPanel.cleanup();
      }

      if (this.speedModelPanel != null) {
         this.speedModelPanel.cleanup();
      }

      if (this.routeTreePanel != null) {
         this.routeTreePanel.cleanup();
      }

      super.cleanup();
   }

   @Override
   protected boolean supportsEditing() {
      return true;
   }

   /**
    * Speed model tab availability follows the route floorplan style setting.
    */
   private static boolean hasSpeedModels() {
      return RouteStyles.isRouteFloorplan();
   }

   /**
    * Route tree tab availability follows the show-pins route style setting.
    */
   private static boolean hasRouteTree() {
      return RouteStyles.isShowPins();
   }

}
