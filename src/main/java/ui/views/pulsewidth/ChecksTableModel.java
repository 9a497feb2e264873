package ui.views.pulsewidth;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.timing.DelayItem;
import ui.views.FloorplanView;

/**
 * The pulse width checks of one clock of a pulse width report: one row per check, with its slack.
 * Worse (smaller) slacks are errors when negative.
 */
public class ChecksTableModel extends AbstractTableModel {

   /** Column of the slack of a check. */
   public static final int SLACK_COLUMN = 6;
   /** Column of the pin the check is made at. */
   public static final int PIN_COLUMN = 8;

   private static final String[] COLUMN_NAMES = {
      "Check Type", "Corner", "Edge", "Clock", "Required (ns)", "Actual (ns)", "Slack (ns)", "Check", "Pin"
   };

   /** Decimals the timing values are shown with. */
   private static final int DECIMAL_PLACES = 3;

   /** How the values of the table are shown. */
   public static class DisplaySettings {
      private final NumberFormatting numberFormat = new NumberFormatting();

      public NumberFormatting getNumberFormat() {
         return numberFormat;
      }
   }

   /** The number format of the timing values. */
   public static class NumberFormatting {
      public int getDecimalPlaces() {
         return DECIMAL_PLACES;
      }
   }

   private DelayItem delayItem;
   private final int clockId;
   private final DisplaySettings displaySettings = new DisplaySettings();

   /**
    * @param parent    the window the report belongs to
    * @param delayItem the pulse width report
    * @param clockId   the index of the clock in the report
    */
   public ChecksTableModel(FloorplanView parent, DelayItem delayItem, int clockId) {
      this.delayItem = delayItem;
      this.clockId = clockId;
   }

   @Override
   public int getRowCount() {
      return delayItem == null ? 0 : delayItem.getCheckCount(clockId);
   }

   @Override
   public int getColumnCount() {
      return COLUMN_NAMES.length;
   }

   @Override
   public String getColumnName(int column) {
      return COLUMN_NAMES[column];
   }

   @Override
   public Class<?> getColumnClass(int column) {
      return column == SLACK_COLUMN ? Float.class : String.class;
   }

   @Override
   public Object getValueAt(int row, int column) {
      switch (column) {
      case 3:
         return delayItem.getName(clockId);
      case SLACK_COLUMN:
         return getSlackValue(row);
      case 7:
         return Integer.toString(row + 1);
      default:
         return "";
      }
   }

   /** @return the slack of the check in the row */
   public float getSlackValue(int row) {
      return delayItem.getSlackAt(clockId, row);
   }

   /** @return the smallest slack of the checks, or 0 without checks */
   public double getWorstSlack() {
      int count = getRowCount();
      if (count == 0) {
         return 0.0;
      }
      float worst = Float.MAX_VALUE;
      for (int i = 0; i < count; i++) {
         worst = Math.min(worst, getSlackValue(i));
      }
      return worst;
   }

   /** @return true when a check fails (its slack is negative) */
   public boolean hasErrors() {
      return getRowCount() > 0 && getWorstSlack() < 0.0;
   }

   /**
    * @return the design object of the check in the row, or null when the report gives none
    */
   public SelectableObject getItemAt(int row) {
      return null;
   }

   /** @return the column of the table shown for a column of this model */
   public int toViewColumn(int modelColumn) {
      return modelColumn;
   }

   /** @return the column of this model shown in a column of the table */
   public int toModelColumn(int viewColumn) {
      return viewColumn;
   }

   public DisplaySettings getDisplaySettings() {
      return displaySettings;
   }

   /** Drops the report. */
   public void cleanup() {
      delayItem = null;
   }
}
