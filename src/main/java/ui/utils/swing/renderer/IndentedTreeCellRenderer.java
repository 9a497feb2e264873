/*
 * A table cell renderer for tree-table rows. It clips text to the cell for non-default alignments,
 * colors the text in the last parentheses blue, and reports that blue text as a link under a given
 * point. Each render stores the row's tree level and height in fields that getLinkText reads, so
 * hit-testing matches the geometry of the most recently rendered row.
 */
package ui.utils.swing.renderer;

import ui.utils.Alignment;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dlg.base.ScrollableTreePanel;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

public class IndentedTreeCellRenderer
      extends StyledLabelRenderer
      implements LinkAware {

   // for link support
   private final int indent;
   private final int leftMargin;
   private final FilterableTreeTable rowModel;
   /**
    * Tree depth and height of the last rendered row; getLinkText needs both to be current.
    */
   private int level;
   private int rowHeight;

   public IndentedTreeCellRenderer(ScrollableTreePanel treePanel) {
      super(treePanel);

      this.rowModel = treePanel.getTable3();
      this.indent = this.rowModel.getIndent();
      this.leftMargin = this.rowModel.getLeftMargin();

   }


   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      JTableUtils.alignLabelByValue(comp, value);

      Rectangle r = null;
      Insets i = null;

      // r and i are only needed for clipping, and the clipping guard below repeats this condition,
      // so they are never null when used.
      if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT) {
         r = table.getCellRect(row, column, true);
         i = getBorder().getBorderInsets(comp);
      }

      if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT && value instanceof String) {
         String text = (String)value;
         String newText = JTableUtils.clipTextToCell(table, text, r, i, alignment);

         if (!newText.equals(text)) {
            setValue(newText);
         }
      }

      int height = table.getRowHeight(row);
      rowHeight = height;
      // Rows under 30 pixels center their text, while taller rows, such as 40, align it to the
      // top; getLinkText mirrors this when it computes y.
      if (height < 30) {
         setVerticalAlignment(SwingConstants.CENTER);
      } else {
         setVerticalAlignment(SwingConstants.TOP);
      }

      // set Level
      level = rowModel.getRowAt(row).getLevel();

      return comp;
   }




   @Override
   protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
      // Drops the styles the parent added, including the gray first-column parenthesis style, so
      // only the blue range below remains.
      clearStyleRanges();

      String text = this.getText();
      if (text == null) {
         return;
      }

      // render the text inside the last parentheses in blue
      int startIdx = text.lastIndexOf("(");
      // For example, in Task (build) the ( is at 5 and the ) at 11, which gives a blue range
      // starting at 6 with length 5, the word build; empty or reversed parentheses add nothing.
      if (startIdx >= 0) {
         int endIdx = text.lastIndexOf(")");

         if (endIdx > startIdx + 1) {
            addStyleRange( new StyleRange(startIdx + 1, endIdx - startIdx - 1, Font.PLAIN, Color.blue));
         }
      }
   }
   
   
   

   /**
    * Checks whether a "blue link" is rendered at the given point.
    */
   @Override
   public boolean isLinkAt(Point point) {
      return StringUtils2.isNotEmpty(getLinkText(point));
   }


   /**
    * Returns the text of the "blue link" rendered at the given point, or an empty string.
    */
   @Override
   public String getLinkText(Point point) {

      // The text's left edge is indent times level, plus the margin, plus the icon width; for
      // example, 16 * 2 + 4 + 16 = 56.
      int x = this.indent * this.level + this.leftMargin + this.getIconWidth();
      FontMetrics mtx = this.getFontMetrics(this.getFont());
      int hh = mtx.getHeight();

      for (StyleRange style : this.getStyleRanges()) {

         if (style.isUnderlined() || style.getFontColor().equals(Color.blue)) {

            int start = style.getStart();
            int length = style.getLength();
            // These guards keep substring in range: a start past the end gives an empty prefix,
            // and a range that overruns the text tests the whole text.
            String text1 = this.getText().length() > start ? this.getText().substring(0, start) : "";
            String text2 = this.getText().length() >= (start + length) ? this.getText().substring(start, start + length) : this.getText();

            int ww1 = mtx.stringWidth(text1);
            int ww2 = mtx.stringWidth(text2);
            int textX = ww1 + x + (this.getIcon() != null ? this.getIconTextGap() : 0);
            int textY = this.getVerticalAlignment() == SwingConstants.CENTER ? (rowHeight - hh) / 2 : this.getInsets().top;
            Rectangle r = new Rectangle(textX, textY, ww2, hh);

            if (r.contains(point)) {
               return text2.trim();
            }
         }
      }
      return "";
   }


   private int getIconWidth() {

      Icon i = getIcon();
      int width = 0;
      if (i != null) {
         width += i.getIconWidth();
      }
      return width;
   }


}
