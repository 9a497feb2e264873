/*
 * Renders a numeric table cell as an optional ratio bar followed by a styled HTML label. The label
 * shows the value, plus "(Available)" on the first row or the value's share of the total on other
 * rows. One panel is reused for every cell and rebuilt on each call. The denominator is the count
 * taken from the CellValue at construction.
 */
package ui.views.utilization;

import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.ratio.NumberFormatter2;
import ui.views.ratio.RatioBar;

class RatioCellRenderer extends JPanel implements TableCellRenderer
{
   protected StyledLabel         label = new StyledLabel();
   protected RatioBar            ratioBar = new RatioBar(); 
   protected boolean             selected;
   private   ProjectDesignWindow iconFactory;
   private   float               count;

   /**
    * The count is read only once here, so later changes to the CellValue's count do not reach
    * cells drawn by this instance.
    */
   public RatioCellRenderer(CellValue value2, ProjectDesignWindow iconFactory)
   {
      this.iconFactory = iconFactory;
      count = value2.getCount();
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      setOpaque(false);
      label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 0));
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      // The same panel serves every cell, so the previous cell's bar and label must be removed
      // before this one is built.
      removeAll();

      selected = hasFocus;

      // Row 0 is drawn as the available amount and every other row as an estimate; the mode also
      // picks the bracketed text in updateText.
      if (row == 0)
         ratioBar.setMode(RatioBar.Kind.AVAILABLE, true);
      else
         ratioBar.setMode(RatioBar.Kind.ESTIMATE, true);
      
      ColorScheme colorScheme = ColorScheme.getInstance();
      // Unselected rows alternate between the window background on even rows and the separator
      // color on odd rows.
      Color c = (row % 2 == 0) ? colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND) :
                         JTableUtils.separatorColor;
      
      Color selBack = table.getSelectionBackground();
      Color selFore = table.getSelectionForeground();
      if (isSelected) {
         label.setBackground(selBack);
         label.setForeground(selFore);
      } else {
         label.setBackground(c);
         label.setForeground(table.getForeground());
      }

      float total = count;
      float val   = (Float) value;
      double ratio = NumberFormatter2.ratioOf(val, total);
      // A zero ratio leaves the bar out, so only the label is added for that cell.
      if (ratio == 0.0)
         ;
      else {
         ratioBar.setRatio(ratio);
         this.add(ratioBar);
      }

      updateText(value, isSelected);

      add(label);

      return this;
   }
   
   @Override
   public Dimension getPreferredSize() {
      Dimension dim = super.getPreferredSize();
      return dim;
   }
   
   
   private void updateText(Object value, boolean isSelected)
   {
      NumberFormat fmt = NumberFormatter2.getNumberFormat(false);
      Float val;
      
      if (value instanceof Float)
        val = (Float) value;    
      else
        val = Float.valueOf(value.toString());

      // Any value that formats as "0" or equals zero is shown as a plain "0".
      String valStr = fmt.format(value).equals("0") ? "0" : fmt.format(value);
      valStr = val.floatValue() == 0.0f ? "0" : valStr;
      
      // The bar's ratio is scaled by 100 before formatting, so a ratio of 0.25 is passed as 25.
      String str = NumberFormatter2.formatPercent(ratioBar.getRatio() *100);

      String ratioStr =
         (ratioBar.getKind() == RatioBar.Kind.AVAILABLE) ?
         "(Available)" :
         (val.floatValue() == 0 ? "" : "(" + str + "% of total)");

      String markupStr =
        "<html> " +
        "<span style=\"color:black\">"                                     + valStr   + "</span>  " +
        "<span style=\"color:gray\">"                                      + ratioStr + "</span> " +
        "";

      label.setText(markupStr);
   }
   

   /**
    * Looks up the object's icon through the window given at construction.
    */
   protected Icon getIcon(SelectableObject obj)
   {
      return iconFactory.getIcon(obj, true);
   }
}
