package ui.views.ratio;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats of the utilization and power values shown with a ratio bar.
 */
public final class NumberFormatter2 {

   private NumberFormatter2() {
   }

   /**
    * @return value / total, or 0 when the total is 0
    */
   public static double ratioOf(float value, float total) {
      return total == 0.0f ? 0.0 : (double) value / total;
   }

   /**
    * @param alternate true for values shown with three decimals, false for two
    * @return the format of a value
    */
   public static NumberFormat getNumberFormat(boolean alternate) {
      return new DecimalFormat(alternate ? "#,##0.###" : "#,##0.##");
   }

   /**
    * @return the text shown for a value that is not zero but rounds to zero in the format
    */
   public static String getMinimumText(boolean alternate) {
      return alternate ? "<0.001" : "<0.01";
   }

   /**
    * @param percent a percentage, for example 12.345
    * @return the percentage with at most two decimals, for example "12.35"; "<0.01" for a
    *         percentage above zero that rounds to zero
    */
   public static String formatPercent(double percent) {
      if (percent > 0.0 && percent < 0.005) {
         return "<0.01";
      }
      return new DecimalFormat("#0.##").format(percent);
   }
}
