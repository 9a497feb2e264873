/*
 * Shows one sortable tree-table row per AI Engine tile in the graph model, with five fixed columns
 * plus one column per stall metric when counter data is present. The constructor first loads the
 * profile's counter summary into counterData, then installs TileTableModel, registers on the
 * session event bus, builds the rows and finally the toolbar; this order matters because the
 * column count, the rows and the show-all toggle all read counterData. rebuildRows gathers tiles
 * into a set, sorts them and adds a TileRow for each. TileRow supplies cell values, while
 * TileTableModel supplies names, types and tooltips. The kernel and buffer columns use
 * ListLinkRenderer, which opens the objects of the clicked cell through the event bus.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.report.actions.ReportActions;
import ui.table.header.GroupHeaderCellRenderer;
import ui.table.header.GroupedTableHeader;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.Tile;
import ui.aiengine.session.RunSummarySelectable;
import ui.profile.summary.ChartHelpers;
import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

public class AieTileTableView extends ScrollableTreePanel {
   /**
    * Model indices of the fixed columns; any index from FIXED_COLUMN_COUNT upward maps to stall
    * metric number index minus FIXED_COLUMN_COUNT, so model column 7 shows metric 2.
    */
   private static final int ROW_COLUMN = 0;
   private static final int COL_COLUMN = 1;
   private static final int COL_ROW = 2;
   private static final int COL_KERNELS = 3;
   private static final int COL_BUFFERS = 4;
   private static final int FIXED_COLUMN_COUNT = 5;
   private static final String TILES_TABLE_KEY = "_aie_tiles_table";

   // kernel and buffer columns show links to the objects of the tile
   final boolean isEditableColumn(int col) {
      // Drives the renderer and editor choice in createTable and TileRow.isCellEditable, so only
      // these two columns get link cells that can be clicked as editors.
      return col == COL_KERNELS || col == COL_BUFFERS;
   }

   private final AieGraphModel aieData;
   /**
    * Set only when the profile summary carries AIE counter summary data and the model has mapping
    * info; otherwise it stays null.
    */
   private Profile.AieCounterSummaryData counterSummary;
   private CheckBox tableHolder;
   private ToolBarPanel instanceTable;
   private ResourceToggleButton showAllToggle;
   private SolutionTabs session;
   /**
    * Mapping info from the graph model; when null the table has only the five fixed columns and
    * rows come only from kernels and buffers.
    */
   CounterSummaries counterData;

   public AieTileTableView(SolutionTabs session, Resource2 source) {
      super(ReportActions.getSessionContext(), true, source);
      aieData = session.getSolution();
      this.session = session;
      Profile.ProfileSummary summary = getProfileSummary();
      counterData = aieData.getMappingInfo();
      // Counter data is loaded before setModel4 so the model reports its metric columns from the
      // start.
      if (summary != null && summary.hasAieCounterSummaryData() && counterData != null) {
         counterSummary = summary.getAieCounterSummaryData();
         counterData.load(counterSummary);
      }
      setModel4(new TileTableModel());
      ReportActions.getSessionContext().getEventBus().register(this);
      rebuildRows();
      buildInstanceTable();
   }

   public Profile.ProfileSummary getProfileSummary() {
      // Null when the solution model has no extended run report, in which case no counter data is
      // loaded.
      RunSummarySelectable reportView = ReportHelper.getProjectIfExtended(session.getSolutionModel());
      return reportView != null ? reportView.getProfileSummary() : null;
   }

   @Override
   protected SortableTable createTable() {
      table3 = new FilterableTreeTable(getResource()) {
         @Override
         public String getLabel() {
            return null;
         }

         @Override
         public TableCellRenderer createColumnRenderer(int columnIndex) {
            final FilterableTreeTable treeTable = this;
            return (isEditableColumn(columnIndex)) ?
                   new ListLinkRenderer() :
                   new StyledLabelRenderer(AieTileTableView.this) {
                      @Override
                      protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                          int rowIndex,
                                                          int columnIndex) {
                         super.customizeStyledLabel(table, value, isSelected, hasFocus, rowIndex, columnIndex);
                         // Fixed columns and non-tile rows keep the default styling; only metric
                         // cells of tile rows are recolored.
                         if (columnIndex - FIXED_COLUMN_COUNT < 0 || !(AieTileTableView.this.table3.getRowAt(rowIndex) instanceof TileRow)) {
                            return;
                         }
                         // Metric cells are red when the tile's metric source marks that metric as
                         // highlighted, and black when it does not or the tile has no source.
                         CounterSummaries.StallMetric metric = counterData.getStallMetrics().get(columnIndex - FIXED_COLUMN_COUNT);
                         TileRow row = (TileRow) treeTable.getRowAt(rowIndex);
                         boolean isHighlighted = false;
                         CounterSummaries.MetricSource source = counterData.getTileSources().get(row.getTileKey());
                         if (source != null) {
                            isHighlighted = source.isHighlighted(metric);
                         }
                         if (isHighlighted) {
                            setForeground(Color.RED);
                         } else {
                            setForeground(Color.BLACK);
                         }
                      }
                   };
         }

         @Override
         public TableCellEditor createColumnEditor(int columnIndex) {
            // Cells outside the link columns get a plain string editor.
            return isEditableColumn(columnIndex) ? new ListLinkRenderer() : new StringCellEditor();
         }

         @Override
         public void columnAdded(TableColumnModelEvent event) {
            super.columnAdded(event);
            // New columns arrive with full "category.name" headers, so labels are recomputed
            // whenever the nested header is in use.
            if (isNestedTableHeader()) {
               this.updateNestedHeaderLabels();
            }
         }

         @Override
         public void setNestedTableHeader(boolean b) {
            super.setNestedTableHeader(b);
            this.updateNestedHeaderLabels();
         }

         @Override
         public void createDefaultColumnsFromModel() {
            // The width keeper is detached while columns are recreated and reattached afterwards;
            // labels are then recomputed and a grouped header is told the model changed so it
            // regroups the new columns.
            TableColumnWidthKeeper columnWidthKeeper = this.getTableColumnWidthKeeper();
            this.setTableColumnWidthKeeper(null);
            super.createDefaultColumnsFromModel();
            this.setTableColumnWidthKeeper(columnWidthKeeper);
            this.updateNestedHeaderLabels();
            if (this.isNestedTableHeader()) {
               ((GroupedTableHeader) this.getTableHeader()).tableModelChanged(this);
            }
         }

         @Override
         protected JTableHeader createDefaultTableHeader() {
            // In nested mode a GroupedTableHeader is used, with its default renderer wrapped in a
            // group-aware renderer.
            if (this.isNestedTableHeader()) {
               JTableHeader header = new GroupedTableHeader(this);
               TableCellRenderer renderer = new GroupHeaderCellRenderer(header.getDefaultRenderer());
               header.setDefaultRenderer(renderer);
               return header;
            } else {
               return super.createDefaultTableHeader();
            }
         }

         // A header containing '.' marks a category-prefixed metric column from getColumnName.
         // Only columns whose nested state matches the header mode are relabeled: the label is
         // reset from the identifier, and nested ones keep the text after the last dot, so
         // "Stalls.Lock" becomes "Lock". Columns that do not match are left as they are.
         private void updateNestedHeaderLabels() {
            for (int column = 0; column < this.getColumnCount(); ++column) {
               TableColumn tableColumn = this.getColumnModel().getColumn(column);
               boolean isNested = tableColumn.getHeaderValue().toString().indexOf('.') != -1;
               if (isNested == this.isNestedTableHeader()) {
                  String label = tableColumn.getIdentifier().toString();
                  if (isNested) {
                     label = label.substring(label.lastIndexOf('.') + 1);
                  }

                  tableColumn.setHeaderValue(label);
               }
            }
         }
      };
      // Nested headers are on by default so metric columns are grouped by category.
      table3.setNestedTableHeader(true);
      return table3;
   }


   public ToolBarPanel getInstanceTable() {
      return instanceTable;
   }

   private ToolBarPanel buildInstanceTable() {
      instanceTable = new ToolBarPanel("aie_instance_table", null, source);
      // Search on this table is registered under TILES_TABLE_KEY.
      SearchPanel.createSearchAction(instanceTable, this, TILES_TABLE_KEY, false);
      SearchPanel.bindSearchButton(instanceTable.getButton("search"), this);
      // The show-all toggle only makes sense with metric columns, so it is added only when at
      // least one stall metric exists.
      if (counterData != null && !counterData.getStallMetrics().isEmpty()) {
         addShowAllToggle();
      }
      instanceTable.addSeparator();
      ChartHelpers.addDocumentationMenu(instanceTable);
      instanceTable.refreshAll();
      return instanceTable;
   }

   protected void addShowAllToggle() {
      // Toggling fires a structure change because metric column names, classes and value types all
      // depend on isShowingAll; the rows are then reloaded to pick up the new values.
      showAllToggle = instanceTable.addShowPercentButton(evt -> {
         ((AbstractTableModel) table3.getModel()).fireTableStructureChanged();
         reloadRows();
      });

      instanceTable.addSeparator();
   }

   private boolean isShowingAll() {
      // False before the toggle is built or when there are no metrics, so raw values are shown by
      // default.
      return showAllToggle != null && showAllToggle.isSelected();
   }

   @Override
   protected void populateMenu(JPopupMenu menu) {
      AieGraphMenu graphMenu = new AieGraphMenu(aieData);
      menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
      menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
      menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
      // The highlight submenu is built from the objects selected when the menu opens.
      HighlightMenuBuilder highlight = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
      menu.add(graphMenu.unselectAllItem());
      menu.addSeparator();
      highlight.addHighlightMenu(menu, getSelectedObjects());
      menu.add(graphMenu.createUnhighlightSelectionItem());
      menu.add(graphMenu.createUnhighlightAllItem());
   }

   public void rebuildRows() {
      // The tree model is held in adjusting mode while rows are added and released before
      // expanding.
      treeModel.clear();
      treeModel.setAdjusting(true);
      // The set merges tiles from three sources: core sites that hold kernels, memory bank sites
      // that hold buffers, and tiles with counter sources. A tile found in more than one source
      // yields a single row, as far as Tile equality allows.
      HashSet tileLocations = new HashSet();
      if (aieData.getFunctionsBySlot() != null) {
         Set s = aieData.getFunctionsBySlot().keySet();
         for (Object aS : s) {
            tileLocations.add(new Tile((CoreSite) aS));
         }
      }
      if (aieData.getNodesByPosition() != null) {
         Set set = aieData.getNodesByPosition().keySet();
         for (Object aSet : set) {
            MemoryBankSite site = (MemoryBankSite) aSet;
            tileLocations.add(new Tile(site.getColumn(), site.getRow()));
         }
      }

      if (counterData != null) {
         tileLocations.addAll(counterData.getTileSources().keySet());
      }
      // sort by position
      ArrayList tileList = new ArrayList(tileLocations);
      // Orders tiles by column and then by row, both ascending; for example (2,1) sorts before
      // (3,0), and (3,0) sorts before (3,4).
      tileList.sort(new Comparator() {
         private int compareTiles(Tile a, Tile b) {
            if (a.equals(b)) {
               return 0;
            }
            if (a.getColumn() != b.getColumn()) {
               return (a.getColumn() < b.getColumn()) ? -1 : 1;
            } else {
               return (a.getRow() < b.getRow()) ? -1 : 1;
            }
         }

         @Override
         public int compare(Object o1, Object o2) {
            return compareTiles((Tile) o1, (Tile) o2);
         }
      });

      for (Object anArr : tileList) {
         Tile t = (Tile) anArr;
         // Each tile becomes a top-level row with no parent.
         addRowAfter(null, new TileRow(t), true);
      }
      treeModel.setAdjusting(false);
      // Expanding and reloading are skipped when the solution model's source is flagged.
      if (!session.getSolutionModel().isSourceFlagged()) {
         expandAll();
         reloadRows();
      }
   }

   private boolean isCompactMode() {
      // Compact mode only changes the metric column tooltips.
      return session != null && session.getSolutionModel().isCompactMode();
   }

   private abstract class TileRowBase extends TreeRow {

   }

   /**
    * Row for a single tile; the tile is both its key for counter lookups and its selectable value.
    */
   class TileRow extends TileRowBase {
      private Tile tile;

      public TileRow(Tile element) {
         tile = element;
      }

      public Tile getTileKey() {
         return tile;
      }

      @Override
      public String getLabel(boolean detailed) {
         return tile.getName();
      }

      @Override
      public Object getRawValue(int column) {
         switch (column) {
            case ROW_COLUMN:
               return this;
            case COL_COLUMN:
               return tile.getColumn();
            case COL_ROW:
               return tile.getRow();
            case COL_KERNELS:
               // The kernels cell shows the qualified name of a lone kernel, falling back to its
               // plain name. With several kernels it shows their count, for example 3, and with
               // none it shows an empty string.
               ArrayList kernels = aieData.getFunctionsBySlot().get(new CoreSite(tile));
               if (kernels != null) {
                  if (kernels.size() == 1) {
                     String x = aieData.getQualifiedNames((BlockInstance) kernels.get(0));
                     if (x == null) {
                        x = ((BlockInstance) kernels.get(0)).getName();
                     }
                     return x;
                  } else {
                     return kernels.size();
                  }
               } else {
                  return "";
               }
            case COL_BUFFERS:
               // The buffers cell follows the same rule as kernels: one buffer shows its name,
               // several show the count, and none show an empty string.
               ArrayList<Buffer> nodes = aieData.getNodesInColumn(tile.getColumn(), tile.getRow());
               if (nodes.size() > 0) {
                  if (nodes.size() == 1) {
                     return nodes.get(0).getName();
                  } else {
                     return nodes.size();
                  }
               }
               return "";
            default:
               // A metric cell reads the tile's source in raw or percent form. Simulated or
               // cycle-based metrics are truncated to whole numbers unless percentages are shown,
               // so 1234.7 becomes 1234. A tile with no source or no value shows 0.
               CounterSummaries.StallMetric metric = counterData.getStallMetrics().get(column - FIXED_COLUMN_COUNT);
               CounterSummaries.MetricSource src = counterData.getTileSources().get(tile);
               if (src != null) {
                  boolean showPercent = isShowingAll();
                  Float value = src.getRawValue(metric, showPercent);
                  if (value != null) {
                     // simulated or cycle-based metrics are whole numbers unless percentages are shown
                     if (showPercent || !(metric.isSimulated() || metric.isCycleBased())) {
                        return value;
                     }
                     return value.intValue();
                  }
               }
               return 0;
         }
      }

      @Override
      public SelectableObject getValue2() {
         return tile;
      }

      @Override
      public boolean isCellEditable(int columnIndex) {
         return isEditableColumn(columnIndex);
      }
   }

   private class TileTableModel extends ExpandableTableModel<TileRowBase> implements ToolTipSupport {
      @Override
      public int getColumnCount() {
         // Without counter data only the five fixed columns exist.
         if (counterData == null) {
            return FIXED_COLUMN_COUNT;
         }
         return FIXED_COLUMN_COUNT + counterData.getStallMetrics().size();
      }

      @Override
      public String getColumnName(int column) {
         switch (column) {
            case ROW_COLUMN:
               return "Tile";
            case COL_COLUMN:
               return "Column";
            case COL_ROW:
               return "Row";
            case COL_KERNELS:
               return "Kernels";
            case COL_BUFFERS:
               return "Buffers";
            default:
               CounterSummaries.StallMetric metric = counterData.getStallMetrics().get(column - FIXED_COLUMN_COUNT);
               // When the metric has a category, its name is prefixed with the category and a dot;
               // this is what updateNestedHeaderLabels later splits for the grouped header.
               String cat = StringUtils2.hasText(metric.getCategory()) ? metric.getCategory() + '.' : "";
               return cat + metric.getDisplayName(isShowingAll(), aieData);
         }
      }

      @Override
      public String getToolTipText(int column) {
         switch (column) {
            case ROW_COLUMN:
               return "AI Engine Tile [Column, Row]";
            case COL_COLUMN:
               return "Column of the tile in AI Engine array";
            case COL_ROW:
               return "Row of the tile in AI Engine array";
            case COL_KERNELS:
               return "Kernels associated with this tile";
            case COL_BUFFERS:
               return "Buffers assigned to the memory banks of this tile";
            default:
               CounterSummaries.StallMetric metric = counterData.getStallMetrics().get(column - FIXED_COLUMN_COUNT);
               // The tooltip text depends on both percent mode and compact mode.
               return metric.getLabel(isShowingAll(), isCompactMode(), aieData);
         }
      }

      public Class<?> getColumnClass(int columnIndex) {
         // Metric classes mirror the value types from getRawValue so that sorting compares
         // numbers: Float in percent mode or for metrics that are neither simulated nor
         // cycle-based, and Integer otherwise.
         if (columnIndex >= FIXED_COLUMN_COUNT) {
            CounterSummaries.StallMetric metric = counterData.getStallMetrics().get(columnIndex - FIXED_COLUMN_COUNT);
            if (isShowingAll() || (!metric.isSimulated() && !metric.isCycleBased())) {
               return Float.class;
            }
            return Integer.class;
         }
         switch (columnIndex) {
            case COL_COLUMN:
            case COL_ROW:
               return Integer.class;
            case COL_KERNELS:
            case COL_BUFFERS:
               // names, counts or empty strings
               return Object.class;
            default:
               // The Tile column's value is the row itself, but it is declared as String.
               return String.class;
         }
      }
   }

   /**
    * A single instance serves as both renderer and editor for a link column. pendingItems is
    * reloaded for each cell before it is created or configured, so a click opens the objects of
    * the most recently loaded cell.
    */
   public class ListLinkRenderer extends HyperlinkTableCellEditorRenderer {
      public ArrayList<SelectableObject> pendingItems;

      public ListLinkRenderer() {
         super();
         setActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Opens the loaded kernels or buffers through the session event bus.
               ReportActions.getSessionContext().getEventBus().openItems(pendingItems.iterator(), this);
            }
         });
      }

      private void loadRowItems(int row, int col) {
         // Rows other than tile rows leave pendingItems as it was.
         if (!(AieTileTableView.this.table3.getRowAt(row) instanceof TileRow)) {
            return;
         }
         // dynamic linked items for selected row & column
         TileRow trow = ((TileRow) AieTileTableView.this.table3.getRowAt(row));
         final Tile tile = (Tile) trow.getValue2();
         // The view column is converted to a model index so the check still matches COL_KERNELS
         // and COL_BUFFERS after the user reorders columns.
         col = AieTileTableView.this.table3.convertColumnIndexToModel(col);
         if (col == COL_KERNELS) {
            ArrayList kernels = aieData.getFunctionsBySlot().get(new CoreSite(tile));
            // A fresh list is built on every load, so it stays empty when the tile has no kernels.
            pendingItems = new ArrayList<>();
            if (kernels != null) {
               pendingItems.addAll(kernels);
            }
         } else if (col == COL_BUFFERS) {
            ArrayList nodes = aieData.getNodesInColumn(tile.getColumn(), tile.getRow());
            pendingItems = new ArrayList<>();
            if (nodes != null) {
               pendingItems.addAll(nodes);
            }
         }
      }

      public Component createTableCellEditorRendererComponent(JTable table, int rowIndex, int columnIndex) {
         // The cell's items are loaded before the button is created, so its action acts on this
         // cell.
         loadRowItems(rowIndex, columnIndex);
         return new HyperlinkButton(2);
      }

      @Override
      public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isSelected,
                                                            Object value, boolean hasFocus,
                                                            boolean isEditable, int row, int column) {
         // Items are reloaded before the superclass configures the component with the cell's
         // value.
         loadRowItems(row, column);
         super.configureTableCellEditorRendererComponent(table, component, isSelected, value, hasFocus, isEditable, row, column);
      }
   }

}
