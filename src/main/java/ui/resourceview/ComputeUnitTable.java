/*
 * Shows one row per selectable floorplan item with its kernel and its LUT, register, BRAM, URAM
 * and DSP use, read from the matching compute unit's last actual resource entry or else its kernel
 * estimate, and set against the board's available resources. The constructor builds the inner
 * model, which loads rows from the floorplan model, and later row sets arrive through doRemove.
 * Cell values are recomputed on every getValueAt call, so the toolbar's percent toggle only has to
 * fire a structure change and reload for headers and values to switch form. Cell tooltips reuse
 * the same computation in absolute form to show used against available counts.
 */
package ui.resourceview;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.diagram.model.BoardPart;
import ui.diagram.model.ComputeUnit;
import ui.report.actions.ReportActions;
import ui.c.j.a.device.ComputeUnitRegion;
import ui.c.j.a.device.FloorplanItem;
import ui.c.j.a.device.FloorplanModel;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;

/**
 * Panel that displays the compute units and their resource usage
 */
public class ComputeUnitTable extends TreeBackedPanel {

   /**
    * Model column indices; the switches in the inner model and COLUMN_COUNT must stay in step with
    * them when a column is added or reordered.
    */
   private static final int COLUMN_NAME          = 0;
   private static final int COLUMN_KERNEL        = 1;
   private static final int COLUMN_LUT           = 2;
   private static final int COLUMN_REGISTER      = 3;
   private static final int COLUMN_BRAM          = 4;
   private static final int COLUMN_URAM          = 5;
   private static final int COLUMN_DSP           = 6;
   private static final int COLUMN_COUNT         = 7;

   private final FloorplanModel         systemModel;

   private ComputeUnitTableModel        model;
   private ToolBarPanel                 toolBar;
   private ResourceToggleButton         structureToggle;

   /**
    * The model must exist before setModel, and reloadRows runs only after that, so the panel fills
    * from rows the model has already loaded from the floorplan items.
    */
   ComputeUnitTable(FloorplanModel systemModel) {
      super(ReportActions.getSessionContext(), true, (Resource2) null);
      this.systemModel = systemModel;

      model = new ComputeUnitTableModel();
      setModel(model);
      reloadRows();

      setChildSelectionEnabled(true);
   }

   @Override
   protected FilterableTable2 initTable2() {
      table2  = new FilterableTable2(this.getResource()) {

         @Override
         public String getColumnSettingsKey() {
            return "FRANK_CU_RESOURCE_COL";
         }

         @Override
         public TableCellRenderer createColumnRenderer(int column) {
            // One renderer type serves every column; only the Name column draws the row object's
            // icon.
            return new SelectableTablePanel.BaseCellRenderer(ComputeUnitTable.this) {

               @Override
               protected boolean isIconColumn(int column) {
                  return column == 0;
               }

            };
         }

         @Override
         public String getToolTipText(MouseEvent e) {
            // The mouse point is turned into a row and column index through the panel's helpers
            // before the model is asked, because the model's lookup works on model indices.
            int row = SelectableTablePanel.toModelRow(ComputeUnitTable.this.getTable2(), this.rowAtPoint(e.getPoint()));
            int column = SelectableTablePanel.toModelColumn(ComputeUnitTable.this.getTable2(), this.columnAtPoint(e.getPoint()));

            // The absolute form is requested even in percent mode, so the tooltip stays e.g. "1200
            // of 5000" while the cell shows a percentage; a null or empty result falls back to the
            // table's default tooltip.
            String toolTipString = ComputeUnitTable.this.model.getUtilizationText(row, column);

            if (StringUtils2.hasText(toolTipString)) {
               return toolTipString;
            }

            return super.getToolTipText(e);
         }

      };

      table2.setRowSelectionAllowed(true);

      setUpToolBar();

      return table2;
   }

   public ToolBarPanel getToolBar() {
      return toolBar;
   }

   /**
    * Set up the toolbar for the table.
    */
   private void setUpToolBar() {
      // The toolbar is created here during table setup and handed out through getToolBar, which
      // the tab panel places above the table.
      toolBar = new ToolBarPanel("vitis_dev_map_cu_table", null, source);

      // add the search action and bind search button
      SearchPanel.createSearchAction(toolBar, this, "vitis_dev_map_cu_table", false);
      SearchPanel.bindSearchButton(toolBar.getButton("search"), this);

      // Toggling fires a structure change so the headers are rebuilt with or without the " (%)"
      // suffix, then reloads the rows so the cells are recomputed in the new form.
      structureToggle = toolBar.addShowPercentButton(e -> {
         ((AbstractTableModel) table2.getModel()).fireTableStructureChanged();
         this.reloadRows();
      });

      toolBar.addSeparator();
      toolBar.refreshAll();
   }

   private boolean isPercentMode() {
      // Returns false until the toggle button exists, so anything computed before the toolbar is
      // built uses absolute counts and plain headers.
      return structureToggle != null && structureToggle.isSelected();
   }

   @Override
   public String getName() {
      return "Resources";
   }

   @Override
   public void doRemove(Iterator selectedCountsIter) {
      // The iterator is taken as the complete new row set: loadRows clears the list and keeps only
      // the selectable items it yields.
      model.loadRows(selectedCountsIter);
   }

   // Return the compute unit region at the specified row in the model
   @Override
   public SelectableObject getObjectAt(int row) {
      // The index is a model row, not a view row, since it reads the model's list directly.
      return model.rows.get(row);
   }

   @Override
   protected void populateMenu(JPopupMenu menu) {
      HighlightMenuBuilder menuActions = new HighlightMenuBuilder(source);
      menuActions.addHighlightMenu(menu, source.getProjectDataJ().getHighlightedObjects());
      menu.add(menuActions.createUnhighlightSelectionItem());
      menu.add(menuActions.createUnhighlightAllItem());
      menu.addSeparator();
   }

   @Override
   protected SortableTable createTable() {
      return initTable2();
   }

   private class ComputeUnitTableModel extends AbstractTableModel implements ToolTipSupport {

      private Profile.ComputeUnitUtilizationData      computeUnitData;
      private Profile.ProfileSummary                  profileSummary;
      private ArrayList<SelectableObject>             rows = new ArrayList<>();

      /**
       * The profile summary and its utilization data are kept only when the source layout exists
       * and the summary carries that data; otherwise both fields stay null.
       */
      ComputeUnitTableModel() {
         if (systemModel.getSourceLayout() != null) {

            profileSummary = systemModel.getSourceLayout().getProfileSummary();

            // Only continue if the profile summary data is present.
            if (profileSummary != null && profileSummary.hasComputeUnitUtilizationData()) {
               computeUnitData = profileSummary.getComputeUnitUtilizationData();
            }

         }

         // Rows start from every item of the floorplan model, filtered by loadRows.
         loadRows(systemModel.getItems().iterator());
      }

      public void loadRows(Iterator<FloorplanItem> selectableObjectIter) {
         rows.clear();
         FloorplanItem regionObject = null;

         while (selectableObjectIter.hasNext()) {
            regionObject = selectableObjectIter.next();

            // Items that are not selectable are skipped, so the row count can be lower than the
            // number of floorplan items.
            if (regionObject.isSelectable()) {
               rows.add(regionObject);
            }
         }

         // Notify the world that our data contents have changed
         fireTableDataChanged();
      }

      @Override
      public int getRowCount() {
         return rows.size();
      }

      @Override
      public int getColumnCount() {
         return COLUMN_COUNT;
      }

      @Override
      public String getColumnName(int column) {
         // The suffix goes only on the five resource columns; Name and Kernel never change.
         String headerSuffix = isPercentMode() ? " (%)" : "";

         switch (column) {
         case COLUMN_NAME:
            return "Name";
         case COLUMN_KERNEL:
            return "Kernel";
         case COLUMN_LUT:
            return "LUT" + headerSuffix;
         case COLUMN_REGISTER:
            return "Register" + headerSuffix;
         case COLUMN_BRAM:
            return "BRAM" + headerSuffix;
         case COLUMN_URAM:
            return "URAM" + headerSuffix;
         case COLUMN_DSP:
            return "DSP" + headerSuffix;
         }
         // Indices outside the defined columns fall back to AbstractTableModel's spreadsheet-style
         // letter names.
         return super.getColumnName(column);
      }

      /**
       * Header tooltip; for a resource column it wraps the current header, e.g. "Used LUT (%) of
       * device resources" in percent mode, and returns the plain header for Name and Kernel.
       */
      public String getToolTipText(int column) {
         String columnHeader = getColumnName(column);
         switch (column) {
         case COLUMN_LUT:
         case COLUMN_REGISTER:
         case COLUMN_BRAM:
         case COLUMN_URAM:
         case COLUMN_DSP:
            return "Used " + columnHeader + " of device resources";
         }
         return columnHeader;
      }

      public String getUtilizationText(int row, int column) {
         Object ret = computeCellValue(row, column, false);
         // Cells showing "N/A" get no utilization tooltip; Name and Kernel values pass this check
         // but match no case below and so also return null.
         if (StringUtils2.isNotNull(ret) && !ret.toString().contains("N/A")) {
            BoardPart board = systemModel.getSourceConfig();
            if (board == null) {
               return null;
            }
            ProfileAnalyzerSystemDiagram.xsaAvailableResources available = board.getProto().getAvailableResources();
            switch (column) {
            case COLUMN_LUT:
               return ret + " of " + available.getLUT();
            case COLUMN_REGISTER:
               return ret + " of " + available.getREG();
            case COLUMN_BRAM:
               return ret + " of " + available.getBRAM();
            case COLUMN_URAM:
               if (available != null) {
                  String uram = available.getURAM();

                  // When the board gives no URAM text, its total count is used instead if
                  // positive; e.g. a count of 320 yields "15 of 320".
                  if (!StringUtils2.hasText(uram)) {
                     // Check for client specific definitions
                     if (board != null) {
                        if (board.getTotalCount() > 0) {
                           uram = Integer.toString(board.getTotalCount());
                        }
                     }

                  }

                  return ret + " of " + uram;
               }
               return ret + " of " + available.getREG();
            case COLUMN_DSP:
               return ret + " of " + available.getDSP();
            }
         }
         return null;
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
         return computeCellValue(rowIndex, columnIndex, isPercentMode());
      }

      /**
       * Compute and return the value at the specified row/column
       *
       * @param rowIndex
       * @param columnIndex
       * @param isPercent
       *            If true, return a percentage instead of an int
       * @return
       */
      private Object computeCellValue(int rowIndex, int columnIndex, boolean isPercent) {
         // Only ComputeUnitRegion rows are looked up as compute units; any other row keeps cu null
         // and shows an empty kernel and "N/A" resource cells.
         SelectableObject row = rows.get(rowIndex);
         ComputeUnit cu = null;
         if (row instanceof ComputeUnitRegion) {
            cu = systemModel.findSourceDevice((ComputeUnitRegion) row);
         }
         ProfileAnalyzerSystemDiagram.actualResources actual = null;
         ProfileAnalyzerSystemDiagram.estimatedResources estimated = null;
         ProfileAnalyzerSystemDiagram.xsaAvailableResources available = null;
         BoardPart client = systemModel.getSourceConfig();

         if (cu != null) {
            if (cu.getProto().getActualResourcesCount() > 0) {
               // When several actual resource entries exist, the last one is taken.
               actual = cu.getProto().getActualResources(cu.getProto().getActualResourcesCount() - 1);
            }

            // Without a resource estimate there is nothing to show
            if (cu.getKernel().getResourceEstimate() == null) {
               // This return comes before the column switch, so every resource column of the row
               // shows "N/A" while Name and Kernel keep their values.
               return columnIndex == COLUMN_NAME ? row.getName() : columnIndex == COLUMN_KERNEL ? cu.getKernel().getName() : "N/A";
            }

            estimated = cu.getKernel().getResourceEstimate().getEstimatedResources();

            // With no board config, or with neither actual nor estimated data, every resource column
            // of the row shows "N/A".
            if ((actual == null && estimated == null) || client == null) {
               return columnIndex == COLUMN_NAME ? row.getName() : columnIndex == COLUMN_KERNEL ? cu.getKernel().getName() : "N/A";
            }

            // Past this point both client and available are set for a compute unit row, which the
            // resource cases below read.
            available = client.getProto().getAvailableResources();
         }

         switch (columnIndex) {
         case COLUMN_NAME:
            return row.getName();
         case COLUMN_KERNEL:
            return cu != null ? cu.getKernel().getName() : "";
         case COLUMN_LUT:
            // Actual usage wins over the estimate; ComputeUnit.formatPercent combines the used and
            // available values, as a percentage when isPercent is true.
            return cu != null ? ComputeUnit.formatPercent(actual != null ? actual.getLUT() : estimated.getLUT(), available.getLUT(), isPercent)
                  : "N/A";
         case COLUMN_REGISTER:
            return cu != null ? ComputeUnit.formatPercent(actual != null ? actual.getREG() : estimated.getREG(), available.getREG(), isPercent)
                  : "N/A";
         case COLUMN_BRAM:
            return cu != null ? ComputeUnit.formatPercent(actual != null ? actual.getBRAM() : estimated.getBRAM(), available.getBRAM(), isPercent)
                  : "N/A";
         case COLUMN_URAM:
            if (available != null) {
               String uram = available.getURAM();

               // Same URAM fallback as the tooltip: an empty board value is replaced by the
               // board's total count when that count is positive.
               if (!StringUtils2.hasText(uram)) {
                  // Check for client specific definitions
                  if (client != null) {
                     if (client.getTotalCount() > 0) {
                        uram = Integer.toString(client.getTotalCount());
                     }
                  }

               }

               return cu != null ? ComputeUnit.formatPercent(actual != null ? actual.getURAM() : estimated.getURAM(), uram, isPercent) : "N/A";
            } else {
               return "N/A";
            }
         case COLUMN_DSP:
            return cu != null ? ComputeUnit.formatPercent(actual != null ? actual.getDSP() : estimated.getDSP(), available.getDSP(), isPercent)
                  : "N/A";
         }
         // Reached only for a column index outside the switch.
         return "<N/A>";
      }

      @Override
      public Class getColumnClass(int column) {
         switch (column) {
         case COLUMN_LUT:
         case COLUMN_REGISTER:
         case COLUMN_BRAM:
         case COLUMN_DSP:
            return Integer.class;
         }
         return String.class;
      }
   }

}
