/*
 * Defines the base table model for experiment tree rows, giving each column a fixed header label
 * and value class through the Column enum. Subclasses choose which columns appear, and in what
 * order, by implementing getColumn and indexOfColumn; the header and class lookups go through
 * them. The defaults here disable sorting and editing, keep the first column from being dragged,
 * and report no summary statistic.
 */
package ui.dlg.report2;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.ArrayList;
import java.util.List;

import ui.UiAnnotations;
import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.ExperimentRegistry;
import ui.utils.table.ExpandableTableModel;

public abstract class ExperimentTableModel extends ExpandableTableModel implements ColumnDraggableSupport {

   public enum Column {
      NAME("Name", ExperimentTreeNode.class),
      PART("Part", String.class),
      CONFIG("Configuration", String.class),
      DFX_MODE("DFX Mode", String.class),
      RM_INSTANCE("RM Instance", String.class),
      CONSTRAINTS("Constraints", String.class),
      STRATEGY("Run Strategy", String.class),
      REPORT_STRATEGY("Report Strategy", String.class),
      SELECT("Select", Boolean.class),
      HOST("Host", String.class),
      STATUS("Status", String.class),
      PROGRESS("Progress", Integer.class),
      DESCRIPTION("Description", String.class),
      INCREMENTAL("Incremental", Boolean.class),
      /**
       * Statistic columns share this constant and have an empty label.
       */
      STAT("", String.class);

      public Class valueClass;
      public String label;

      /**
       * Looks up by constant name, not by label: "DFX_MODE" works, while "DFX Mode" throws
       * IllegalArgumentException.
       */
      public static Column fromName(String name) {
         return Enum.valueOf(Column.class, name);
      }

      private Column(String label, Class valueClass) {
         this.label = label;
         this.valueClass = valueClass;
      }
   }

   protected ExperimentRegistry formatter = ExperimentRegistry.getInstance();
   public ExperimentTableModel(List<ExperimentTreeNode> rows) {
      super(rows);
   }

   @Override
   public String getColumnName(int index) {
      Column column = getColumn(index);
      return column.label;
   }
   
   public abstract Column getColumn(int index);

   public abstract int indexOfColumn(Column column);

   @Override
   public Class<?> getColumnClass(int index) {
      Column column = getColumn(index);
      return column.valueClass;
   }

   @Override
   public boolean isColumnDraggable(int column) {
      return column != 0; // the first column stays in place
   }
   
   /**
    * Keeps only rows that hold an experiment, in the order getRows(true) returns them. Every row
    * must be an ExperimentTreeNode, or the loop throws ClassCastException.
    */
   public ArrayList<ExperimentTreeNode> getExperimentRows() {
      List<ExperimentTreeNode> rows = (List<ExperimentTreeNode>) (List) getRows(true);
      ArrayList<ExperimentTreeNode> experiments = new ArrayList<>();
      for (ExperimentTreeNode row : rows) {
         if (row.hasExperiment()) {
            experiments.add(row);
         }
      }

      return experiments;
   }

   @UiAnnotations.OverrideMarker
   public ExpStatSpec getSummaryStat() {
      return null;
   }

   /**
    * -1 means there is no sort column.
    */
   public int getSortIndex() {
      return -1;
   }
   public int getDefaultSortIndex() {
      return -1;
   }
   public boolean isSortable(int column) {
      return false;
   }
   public boolean isEditableAt(int columnIndex) {
     return false; 
   }
}
