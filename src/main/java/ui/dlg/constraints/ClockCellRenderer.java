package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.Constraint;
import ui.e.icon.Icons;

class ClockCellRenderer extends ConstraintsSelectableTablePanel.ConstraintsCellRenderer {

   final ClockRendererTable clockTable;

   ClockCellRenderer(ClockRendererTable clockTable, ConstraintsSelectableTablePanel panel) {
      super(panel);
      this.clockTable = clockTable;
   }

   /**
    * Returns true if the column is the 'Object' column for the primary clock dialog Objects.
    * @see #isPeriodColumn(int)
    * @param column the model index
    * @return true if the column is the icon column
    */
   @Override
   protected boolean isIconColumn(int column) {
      return (column == PrimaryClockTableModel.OBJECT_COLUMN);
   }

   /**
    * Returns true if the column is the 'Period' column for the primary clock dialog.
    * @see #isIconColumn(int)
    * @param column the model index
    * @return true if the column is the period column
    */
   private boolean isPeriodColumn(int column) {
      return (column == PrimaryClockTableModel.PERIOD_COLUMN);
   }

   /**
    * Returns true if the column is the 'Frequency' column for the primary clock dialog.
    * @see #isPeriodColumn(int)
    * @see #isIconColumn(int)
    * @param column the model index
    * @return true if the column is the frequency column
    */
   private boolean isFrequencyColumn(int column) {
      return (column == PrimaryClockTableModel.FREQUENCY_COLUMN);
   }
   
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, 
         boolean isSelected, boolean hasFocus, int row, int column) {

      Component comp = super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);

      // column is a view index. The is...Column checks compare against model indexes, so the
      // mapping is required.
      int modelCol = clockTable.panel.getModelColumn(column);

      Constraint t = clockTable.panel.getConstraintAt(row);
      // Icons and undefined marks apply only to ClockConstraint rows.
      if (t instanceof ClockConstraint) {
         if (isIconColumn(modelCol)) {
            Icons icon = ClockConstraintBase.getClockIcon();
            if (icon != null)
               setIcon(icon.getIcon());
         }

         // Frequency is derived from the period, so both cells are marked undefined when the
         // period is null. The superclass component is assumed to be a JLabel.
         if (isPeriodColumn(modelCol) || isFrequencyColumn(modelCol)) {
            ClockConstraint c = (ClockConstraint) t;
            if (c.getPeriod() == null) {
               ConstraintsSelectableTablePanel.markUndefined((JLabel) comp);
            }
         }
      }

      return comp;
   }
}
