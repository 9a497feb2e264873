/*
 * Shows the ports of every block instance in an AieGraphModel as a tree table, with the blocks
 * grouped by subgraph hierarchy, by partitions or grid tiles plus a programmable-logic group, or
 * listed flat, depending on the grouping tab chosen in the toolbar. The constructor installs the
 * column model, registers for selection changes, builds the rows and then the toolbar, whose
 * grouping tabs are handed a Runnable that calls rebuildRows again. Each row type wraps one model
 * object, returned by getValue2, and supplies its cell values by column. Only port rows feed the
 * hyperlink columns. There the renderer and editor objects keep the port or link targets of the
 * last cell they drew or edited, and act on them when the link is clicked.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Partition;
import ui.aie.buffer.SubgraphInstance;
import ui.aie.buffer.Tile;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.report.actions.ReportActions;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

public class AiePortsPanel extends ScrollableTreePanel {
   /**
    * Model column indexes matching getColumnName; the snapshot file and its link share index 7,
    * and the methods below write the link columns as the literals 5, 6 and 7.
    */
   private static final int COL_NAME = 0;
   private static final int COL_ID = 1;
   private static final int COL_TYPE = 2;
   private static final int COL_DIRECTION = 3;
   private static final int COL_DATA_TYPE = 4;
   private static final int COL_BUFFERS = 5;
   private static final int COL_CONNECTED_PORTS = 6;
   private static final int COL_SNAPSHOT_FILE = 7;
   private static final int COL_SNAPSHOT_LINK = 7;
   /**
    * Same string that createToolbar passes literally to the search action and to the collapse and
    * expand buttons.
    */
   private static final String PORTS_TABLE_KEY = "_aie_ports_table";
   /**
    * Read from solutionTabs once in the constructor; every row builder, row class and link
    * renderer takes its data from this model.
    */
   private final AieGraphModel model;
   private SolutionTabs solutionTabs;
   private ToolBarPanel toolbar;

   public AiePortsPanel(SolutionTabs solutionTabs, Resource2 resource) {
      super(ReportActions.getSessionContext(), true, resource);
      this.solutionTabs = solutionTabs;
      this.model = solutionTabs.getSolution();
      this.setModel4(new AiePortsPanel.ColumnModel());
      ReportActions.getSessionContext().getSelectionManager().addSelectionListener(this);
      // rebuildRows reads the grouping choice through solutionTabs by key rather than through the
      // toolbar, so it can run before createToolbar.
      this.rebuildRows();
      this.createToolbar();
   }

   @Override
   protected SortableTable createTable() {
      this.table3 = new FilterableTreeTable(this.getResource()) {
         @Override
         public String getSettingsKey() {
            return "AIE_PORT_TREE_TABLE_COL";
         }

         @Override
         public TableCellRenderer createColumnRenderer(int column) {
            // Column 7 is tested before isLinkColumn, which also accepts 7, so only columns 5 and
            // 6 get a BufferLinkRenderer, and the snapshot column gets its own file-opening link.
            if (column == 7) {
               return new SnapshotLinkRenderer();
            }
            if (AiePortsPanel.this.isLinkColumn(column)) {
               return new BufferLinkRenderer();
            }
            return new StyledLabelRenderer(AiePortsPanel.this);
         }

         @Override
         public TableCellEditor createColumnEditor(int column) {
            // Editors mirror the renderers so a click on a link cell reaches the matching handler;
            // other columns get a plain string editor, although PortRow reports them as not
            // editable.
            if (column == 7) {
               return new SnapshotLinkRenderer();
            }
            if (AiePortsPanel.this.isLinkColumn(column)) {
               return new BufferLinkRenderer();
            }
            return new StringCellEditor();
         }
      };
      return this.table3;
   }

   public ToolBarPanel getToolbar() {
      return this.toolbar;
   }

   /**
    * Columns that hold hyperlinks; PortRow.isCellEditable consults it, and so do both column
    * factories after their column 7 check.
    */
   private boolean isLinkColumn(int col) {
      return col == 5 || col == 6 || col == 7;
   }

   private ToolBarPanel createToolbar() {
      // Toolbar parts in order: search, collapse and expand buttons, a separator, then the
      // grouping tabs; refreshAll runs once everything has been added.
      this.toolbar = new ToolBarPanel("aie_buffer_table", null, this.source);
      SearchPanel.createSearchAction(this.toolbar, this, "_aie_ports_table", false);
      SearchPanel.bindSearchButton(this.toolbar.getButton("search"), this);
      // One action instance serves both buttons and tells them apart by the event's action
      // command.
      AiePortsPanel.ExpandCollapseAction action = new AiePortsPanel.ExpandCollapseAction();
      this.toolbar.addNamedButton("collapse_all", "Collapse All", Messages.AiePortsTreeTable_COLLAPSE_ALL, null, action, "_aie_ports_table");
      this.toolbar.addNamedButton("expand_all", "Expand All", Messages.AiePortsTreeTable_EXPAND_ALL, null, action, "_aie_ports_table");
      this.toolbar.addSeparator();
      Runnable rebuild = new Runnable() {
         @Override
         public void run() {
            AiePortsPanel.this.rebuildRows();
         }
      };
      // Array reports and graph reports keep their grouping choice under different keys; the same
      // choice of key is repeated in each isGroupedBy method.
      this.solutionTabs.addGroupingTabs(this.toolbar, this.solutionTabs.isArrayReport() ? "FRANK_AIE_ARRAY_PORT_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_PORT_TABLE_GROUP_BY", rebuild);
      this.toolbar.refreshAll();
      return this.toolbar;
   }

   @Override
   protected void populateMenu(JPopupMenu popupMenu) {
      // The menu is built from a new AieGraphMenu on each call: navigation items, one select-all
      // item per object type, unselect, then highlight actions for the current selection and the
      // unhighlight items.
      AieGraphMenu menu = new AieGraphMenu(this.model);
      menu.addGotoItems(popupMenu);
      popupMenu.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
      popupMenu.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
      popupMenu.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
      popupMenu.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_NET));
      HighlightMenuBuilder highlighterActions = new HighlightMenuBuilder(this.getOwner(), this.getSelectedObjects(), true);
      popupMenu.add(menu.unselectAllItem());
      popupMenu.addSeparator();
      highlighterActions.addHighlightMenu(popupMenu, this.getSelectedObjects());
      popupMenu.add(menu.createUnhighlightSelectionItem());
      popupMenu.add(menu.createUnhighlightAllItem());
   }

   private void rebuildRows() {
      // The no-grouping setting gives the subgraph hierarchy, subgraph grouping gives partitions
      // when the model has graph nodes and tile-by-tile grid rows otherwise, and any other setting
      // gives the flat list of blocks.
      if (this.isGroupedByHierarchy()) {
         this.buildHierarchyRows();
      } else if (this.isGroupedByCluster()) {
         if (this.model.hasGraphNodes()) {
            this.buildClusterRows();
         } else {
            this.buildGridRows();
         }
      } else {
         this.buildFlatRows();
      }

      // Expanding and reloading are skipped while the solution model suppresses expansion.
      if (!this.solutionTabs.getSolutionModel().isExpandSuppressed()) {
         this.expandAll();
         this.reloadRows();
      }

   }

   private boolean isGroupedByHierarchy() {
      // Reports whether the no-grouping setting is chosen, which rebuildRows answers with the
      // hierarchy view.
      return this.solutionTabs.isNoGrouping(this.solutionTabs.isArrayReport() ? "FRANK_AIE_ARRAY_PORT_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_PORT_TABLE_GROUP_BY");
   }

   private boolean isGroupedByCluster() {
      // Subgraph grouping covers both the partition view and the grid view.
      return this.solutionTabs.isSubgraphGrouping(this.solutionTabs.isArrayReport() ? "FRANK_AIE_ARRAY_PORT_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_PORT_TABLE_GROUP_BY");
   }

   private boolean isGroupedByLocation() {
      return this.solutionTabs.isBroadcastNetGrouping(this.solutionTabs.isArrayReport() ? "FRANK_AIE_ARRAY_PORT_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_PORT_TABLE_GROUP_BY");
   }

   public void buildHierarchyRows() {
      this.treeModel.clear();
      this.treeModel.setAdjusting(true);
      AiePortsPanel.HierarchyRow lastHierRow = null;
      AiePortsPanel.HierarchyRow currentRow = null;
      // pop takes from the front while children are appended at the back, so subgraphs are visited
      // breadth-first and every parent comes before its descendants.
      Deque<SubgraphInstance> deque = new ArrayDeque();
      // Maps each subgraph to the row created for it, so a later child under an already shown
      // parent reuses that parent's row.
      Map<SubgraphInstance, AiePortsPanel.HierarchyRow> rowCache = new HashMap();
      deque.addAll(this.model.getRootHierarchy().getSubgraphs());
      if (deque.size() == 0) {
         // With no subgraphs under the root the flat list is shown instead; buildFlatRows clears
         // the tree again and sets and resets the adjusting flag itself.
         this.buildFlatRows();
      } else {
         while(deque.size() > 0) {
            SubgraphInstance currentSubgraph = deque.pop();
            deque.addAll(currentSubgraph.getSubgraphs());
            // Reset for each subgraph so that chain building starts at the top level; currentRow
            // is looked up in the cache, and the isEmpty test just avoids the map lookup.
            lastHierRow = null;
            currentRow = rowCache.isEmpty() ? null : rowCache.get(currentSubgraph);

            for(BlockInstance site : currentSubgraph.getSites()) {
               // Buffer rows are created only on a site's first port, so a site without ports gets
               // no row, and a subgraph gets a row only if it or a descendant has a site with
               // ports.
               AiePortsPanel.BufferRow lastBufferRow = null;

               for(BlockPort p : site.getAllPorts()) {
                  // Example: root holds A, A holds B, and only B has ported sites. Popping A adds
                  // nothing. Popping B builds the chain [A, B], adds A at the top level and B
                  // under A, and caches both, so a sibling C later reuses A's row.
                  if (currentRow == null) {
                     // create the missing rows of the subgraph and its ancestors, outermost first
                     Deque<SubgraphInstance> chain = new ArrayDeque();
                     chain.add(currentSubgraph);

                     // Climbs parents up to, but not including, the root, which gets no row of its
                     // own.
                     for(SubgraphInstance ancestor = currentSubgraph.getParent(); ancestor != this.model.getRootHierarchy(); ancestor = ancestor.getParent()) {
                        chain.addFirst(ancestor);
                     }

                     // Each new row goes under the previous chain element's row, null for the
                     // outermost. After the loop, currentRow is this subgraph's row, because it is
                     // last in the chain and was not in the cache.
                     for(SubgraphInstance hier : chain) {
                        if (rowCache.get(hier) == null) {
                           currentRow = new AiePortsPanel.HierarchyRow(hier);
                           rowCache.put(hier, currentRow);
                           this.addRowAfter(lastHierRow, currentRow, true);
                           lastHierRow = currentRow;
                        } else {
                           lastHierRow = rowCache.get(hier);
                        }
                     }
                  }

                  if (lastBufferRow == null) {
                     lastBufferRow = new AiePortsPanel.BufferRow(site);
                     this.addRowAfter(currentRow, lastBufferRow, true);
                  }

                  this.addRowAfter(lastBufferRow, new AiePortsPanel.PortRow(p), true);
               }
            }
         }

         // Adjusting is switched off here only on the non-empty path; the flat fallback resets the
         // flag by itself.
         this.treeModel.setAdjusting(false);
         if (!this.solutionTabs.getSolutionModel().isExpandSuppressed()) {
            this.reloadRows();
            this.expandAll();
         }

      }
   }

   /**
    * Scans every tile from (0,0) to the maximum row and column indexes inclusive, row by row,
    * gathering the blocks from getFunctionsAt, getDmaAt and getPktControlAt; a null list adds
    * nothing, and a tile with no blocks gets no row.
    */
   public void buildGridRows() {
      this.treeModel.clear();

      for(int row = 0; row <= this.model.getMaxRowIndex(); ++row) {
         for(int col = 0; col <= this.model.getMaxColumnIndex(); ++col) {
            ArrayList<BlockInstance> sites = new ArrayList();
            if (this.model.getFunctionsAt(row, col) != null) {
               sites.addAll(this.model.getFunctionsAt(row, col));
            }

            if (this.model.getDmaAt(row, col) != null) {
               sites.addAll(this.model.getDmaAt(row, col));
            }

            if (this.model.getPktControlAt(row, col) != null) {
               sites.addAll(this.model.getPktControlAt(row, col));
            }

            if (sites.size() != 0) {
               // A new Tile is built from the indexes for each populated tile, and its children
               // are attached before the tile row itself is added.
               AiePortsPanel.GridRow gridRow = new AiePortsPanel.GridRow(new Tile(row, col));

               for(BlockInstance site : sites) {
                  AiePortsPanel.BufferRow bufferRow = new AiePortsPanel.BufferRow(site);
                  this.addRowAfter(gridRow, bufferRow);

                  for(BlockPort p : site.getAllPorts()) {
                     this.addRowAfter(bufferRow, new AiePortsPanel.PortRow(p));
                  }
               }

               // A null parent, as with every top-level row in this panel.
               this.addRowAfter((TreeRow)null, (TreeRow)gridRow);
            }
         }
      }

      // Blocks listed by getFunctionsByGroup follow the tiles under one logic group row.
      this.addLogicGroup();
   }

   public void buildClusterRows() {
      this.treeModel.clear();
      // Partitions are the values of getGraphNodes, sorted with NaturalOrderComparator; a
      // partition without tiles still gets a row with no children.
      ArrayList<Partition> clusters = new ArrayList(this.model.getGraphNodes().values());
      Collections.sort(clusters, new NaturalOrderComparator());

      for(Partition cluster : clusters) {
         AiePortsPanel.ClusterRow clusterRow = new AiePortsPanel.ClusterRow(cluster);

         for(BlockInstance site : cluster.getTiles()) {
            AiePortsPanel.BufferRow bufferRow = new AiePortsPanel.BufferRow(site);
            this.addRowAfter(clusterRow, bufferRow);

            for(BlockPort p : site.getAllPorts()) {
               AiePortsPanel.PortRow portRow = new AiePortsPanel.PortRow(p);
               this.addRowAfter(bufferRow, portRow);
            }
         }

         this.addRowAfter((TreeRow)null, (TreeRow)clusterRow);
      }

      this.addLogicGroup();
   }

   private void addLogicGroup() {
      // Every entry of getFunctionsByGroup goes under one placeholder row, whatever its key; each
      // entry value must be an ArrayList of BlockInstance for the cast below.
      NoneObject logicObj = new NoneObject(ObjectType.NONE, "Programmable Logic");
      AiePortsPanel.LogicGroupRow plRow = new AiePortsPanel.LogicGroupRow(logicObj);
      Iterator iterator = this.model.getFunctionsByGroup().entrySet().iterator();

      while(iterator.hasNext()) {
         for(BlockInstance site : (ArrayList<BlockInstance>)((Map.Entry)iterator.next()).getValue()) {
            AiePortsPanel.BufferRow bufferRow = new AiePortsPanel.BufferRow(site);
            this.addRowAfter(plRow, bufferRow);

            for(BlockPort p : site.getAllPorts()) {
               AiePortsPanel.PortRow portRow = new AiePortsPanel.PortRow(p);
               this.addRowAfter(bufferRow, portRow);
            }
         }
      }

      // The group row is added only when at least one block was found; a block with no ports still
      // counts, because its buffer row is a child.
      if (plRow.getChildrenCount() > 0) {
         this.addRowAfter((TreeRow)null, (TreeRow)plRow);
      }

   }

   /**
    * Lists every block from getFunctionsByName as a top-level row in sorted order with its ports
    * beneath; unlike the hierarchy view, a block with no ports still gets a row.
    */
   public void buildFlatRows() {
      this.treeModel.clear();
      this.treeModel.setAdjusting(true);
      ArrayList<BlockInstance> modesSorted = new ArrayList(this.model.getFunctionsByName().values());
      Collections.sort(modesSorted, new NaturalOrderComparator());

      for(BlockInstance site : modesSorted) {
         AiePortsPanel.BufferRow bufferRow = new AiePortsPanel.BufferRow(site);
         this.addRowAfter((TreeRow)null, bufferRow, true);

         for(BlockPort p : site.getAllPorts()) {
            AiePortsPanel.PortRow portRow = new AiePortsPanel.PortRow(p);
            this.addRowAfter(bufferRow, portRow, true);
         }
      }

      this.treeModel.setAdjusting(false);
   }

   private class AutoScrollAction extends AbstractAction {
      public AutoScrollAction() {
         // These keys are the string values of Swing's Action.NAME, ACTION_COMMAND_KEY,
         // SHORT_DESCRIPTION and LONG_DESCRIPTION constants.
         this.putValue("Name", "Scroll to selected objects");
         this.putValue("ActionCommandKey", "autoscroll_to_selection");
         this.putValue("ShortDescription", "Scroll to selected objects");
         this.putValue("LongDescription", Descriptions.getLongDescription(ToolBarPanel.scrollToSelectedResource));
      }

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
      }
   }

   private class ExpandCollapseAction extends AbstractAction {
      private ExpandCollapseAction() {
      }

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
         // Any command other than expand_all, including collapse_all, collapses the whole table.
         if ("expand_all".equals(actionEvent.getActionCommand())) {
            AiePortsPanel.this.table3.expandAll();
         } else {
            AiePortsPanel.this.table3.collapseAll();
         }

      }
   }

   private class ColumnModel extends ExpandableTableModel<AieTableRow> {
      private ColumnModel() {
      }

      @Override
      public int getColumnCount() {
         // The Snapshot File column, index 7, exists only when the model has port names; otherwise
         // columns 0 to 6 remain.
         return AiePortsPanel.this.model.hasPortNames() ? 8 : 7;
      }

      @Override
      public String getColumnName(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return "Name";
            case 1:
               return "ID";
            case 2:
               return "Type";
            case 3:
               return "Direction";
            case 4:
               return "Data Type";
            case 5:
               return "Buffers";
            case 6:
               // The HTML break splits this header over two lines.
               return "<html>Connected<br>Ports";
            case 7:
               return "Snapshot File";
            default:
               return "unknown";
         }
      }

      @Override
      public Class<?> getColumnClass(int columnIndex) {
         return String.class;
      }
   }

   private class GridRow extends AieTableRow {
      /**
       * Row for one tile holding blocks, added at the top level only by buildGridRows.
       */
      private Tile gridCell;

      public GridRow(Tile gridCell) {
         super();
         this.gridCell = gridCell;
      }

      @Override
      public String getLabel(boolean labelOly) {
         return this.gridCell.getName();
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               // Column 0 returns the row object itself rather than a string; every other column
               // is blank.
               return this;
            default:
               return "";
         }
      }

      @Override
      public boolean isFullSpan() {
         // Grid, cluster and logic group rows report full span; HierarchyRow does not override
         // this.
         return true;
      }

      @Override
      public SelectableObject getValue2() {
         return this.gridCell;
      }
   }

   private class ClusterRow extends AieTableRow {
      /**
       * Row for one partition, added at the top level only by buildClusterRows.
       */
      private Partition cluster;

      public ClusterRow(Partition cluster) {
         super();
         this.cluster = cluster;
      }

      @Override
      public String getLabel(boolean labelOly) {
         return this.cluster.getName();
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return this;
            default:
               return "";
         }
      }

      @Override
      public SelectableObject getValue2() {
         return this.cluster;
      }

      @Override
      public boolean isFullSpan() {
         return true;
      }
   }

   private class HierarchyRow extends AieTableRow {
      /**
       * Row for one subgraph, nested under its parent subgraph's row when it has one.
       */
      private SubgraphInstance hierarchyNode;

      public HierarchyRow(SubgraphInstance hierarchyNode) {
         super();
         this.hierarchyNode = hierarchyNode;
      }

      @Override
      public String getLabel(boolean labelOly) {
         return this.hierarchyNode.getName();
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return this;
            default:
               return "";
         }
      }

      @Override
      public SelectableObject getValue2() {
         return this.hierarchyNode;
      }
   }

   private class BufferRow extends AieTableRow {
      /**
       * Row for one block instance; columns 1 and 2 show its base name and kind name, and the link
       * columns stay blank, because the link renderers act only on PortRow.
       */
      private BlockInstance buffer;

      public BufferRow(BlockInstance buffer) {
         super();
         this.buffer = buffer;
      }

      @Override
      public String getLabel(boolean labelOly) {
         return this.buffer.getName();
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return this;
            case 1:
               return this.buffer.getBaseName();
            case 2:
               return this.buffer.getKindName();
            default:
               return "";
         }
      }

      @Override
      public SelectableObject getValue2() {
         return this.buffer;
      }
   }

   private class LogicGroupRow extends AieTableRow {
      NoneObject group;

      public LogicGroupRow(NoneObject group) {
         super();
         this.group = group;
      }

      @Override
      public String getLabel(boolean upper) {
         // With the flag set and a non-negative count, the count is appended: name Programmable
         // Logic with count 3 gives Programmable Logic (3); otherwise the bare name is returned.
         int count = this.group.getCount();
         String label = this.group.getName();
         if (upper && count >= 0) {
            label = label + " (" + count + ")";
         }

         return label;
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return this;
            default:
               return "";
         }
      }

      @Override
      public boolean isFullSpan() {
         return true;
      }

      @Override
      public SelectableObject getValue2() {
         return this.group;
      }
   }

   /**
    * Hyperlink for column 7 that opens the port's snapshot file from the model's output directory.
    */
   public class SnapshotLinkRenderer extends HyperlinkTableCellEditorRenderer {
      /**
       * Port of the last port-row cell created or configured; rows of other types leave the old
       * value, and the click handler uses whatever is stored when the click happens.
       */
      public BlockPort port;

      public SnapshotLinkRenderer() {
         this.setActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
               String filePath;
               // Path is the output directory, a slash, then getPortName for the stored port;
               // PortRow makes this cell editable only when that name is non-null.
               filePath = AiePortsPanel.this.model.getOutputDir() + "/" + AiePortsPanel.this.model.getPortName(SnapshotLinkRenderer.this.port);
               (new AieGraphMenu(AiePortsPanel.this.model)).openFileAt(ae.getSource() instanceof Component ? (Component)ae.getSource() : null, filePath);
            }
         });
      }

      private void updateSelectedPort(int row, int column) {
         column = AiePortsPanel.this.table3.convertColumnIndexToModel(column);
         // Only port rows change the stored port.
         if (AiePortsPanel.this.table3.getRowAt(row) instanceof AiePortsPanel.PortRow) {
            this.port = (BlockPort)((AiePortsPanel.PortRow)AiePortsPanel.this.table3.getRowAt(row)).getValue2();
         }

      }

      @Override
      public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
         // The stored port is refreshed before the link component is returned; configure does the
         // same, so the listener sees the port of the cell being drawn or edited.
         this.updateSelectedPort(row, column);
         return new HyperlinkButton(2);
      }

      @Override
      public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean hasFocus, Object value, boolean isSelected, boolean isExpanded, int row, int column) {
         this.updateSelectedPort(row, column);
         super.configureTableCellEditorRendererComponent(table, component, hasFocus, value, isSelected, isExpanded, row, column);
      }
   }

   public class BufferLinkRenderer extends HyperlinkTableCellEditorRenderer {
      /**
       * Objects to select on click, replaced from the last port-row cell created or configured;
       * null before any such cell has been seen.
       */
      public ArrayList<SelectableObject> linkTargets;

      public BufferLinkRenderer() {
         this.setActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
               // Selects the targets through the session's selection manager, with this panel
               // named as the source of the selection.
               ReportActions.getSessionContext().getSelectionManager().selectObjects(BufferLinkRenderer.this.linkTargets.iterator(), AiePortsPanel.this);
            }
         });
      }

      private void updateLinkTargets(int row, int column) {
         if (AiePortsPanel.this.table3.getRowAt(row) instanceof AiePortsPanel.PortRow) {
            BlockPort p = (BlockPort)((AiePortsPanel.PortRow)AiePortsPanel.this.table3.getRowAt(row)).getValue2();
            // Converting to the model index keeps the choice right when the user reorders columns;
            // column 5 targets a copy of getAllPorts, column 6 a copy of getNeighbors.
            column = AiePortsPanel.this.table3.convertColumnIndexToModel(column);
            if (column == 5) {
               this.linkTargets = new ArrayList(p.getAllPorts());
            } else if (column == 6) {
               this.linkTargets = new ArrayList(p.getNeighbors());
            }
         }

      }

      @Override
      public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
         this.updateLinkTargets(row, column);
         return new HyperlinkButton(2);
      }

      @Override
      public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean hasFocus, Object value, boolean isSelected, boolean isExpanded, int row, int column) {
         this.updateLinkTargets(row, column);
         super.configureTableCellEditorRendererComponent(table, component, hasFocus, value, isSelected, isExpanded, row, column);
      }
   }

   private class PortRow extends AieTableRow {
      /**
       * Leaf row for one port, the only row type the link renderers and PortRow-specific editing
       * act on.
       */
      private BlockPort port;

      public PortRow(BlockPort port) {
         super();
         this.port = port;
      }

      @Override
      public String getLabel(boolean labelOly) {
         return this.port.getDisplayName();
      }

      @Override
      public Object getRawValue(int columnIndex) {
         switch (columnIndex) {
            case 0:
               return this;
            case 1:
               return this.port.getDescriptor().getName();
            case 2:
               return this.port.getDescriptor().getKind().toString();
            case 3:
               return this.port.getDescriptor().getDirection().toString();
            case 4:
               return this.port.getDescriptor().getAdfDataType();
            case 5:
               // Count is 0 when getPorts is null and otherwise the size of getAllPorts.
               return this.port.getPorts() != null ? this.port.getAllPorts().size() : 0;
            case 6:
               // Count is 0 when getConnections is null.
               return this.port.getConnections() != null ? this.port.getConnections().size() : 0;
            case 7:
               String s = AiePortsPanel.this.model.getPortName(this.port);
               // Blank when the model has no name for this port.
               return s != null ? s : "";
            default:
               return "";
         }
      }

      @Override
      public SelectableObject getValue2() {
         return this.port;
      }

      @Override
      public boolean isCellEditable(int col) {
         // Only link cells with something to act on are editable: a non-empty getAllPorts for
         // column 5, a non-empty getConnections for column 6, a non-null port name for column 7;
         // every other column is read-only.
         if (AiePortsPanel.this.isLinkColumn(col)) {
            if (col == 5) {
               return this.port.getAllPorts().size() > 0;
            }

            if (col == 6) {
               return this.port.getConnections() != null && this.port.getConnections().size() > 0;
            }

            if (col == 7) {
               return AiePortsPanel.this.model.getPortName(this.port) != null;
            }
         }

         return false;
      }
   }

   /**
    * Common base of every row type here; its private constructor limits subclasses to classes
    * nested in this panel.
    */
   private abstract class AieTableRow extends TreeRow {
      private AieTableRow() {
      }
   }
}
