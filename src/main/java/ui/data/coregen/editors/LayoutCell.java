package ui.data.coregen.editors;

import javax.swing.JComponent;

/**
 * Wraps a widget of a page layout together with its layout settings: whether it grows
 * horizontally or vertically, its indent level, the columns it spans and whether it is shown as a
 * tab.
 */
public class LayoutCell {
  private final JComponent widget;
  private final boolean growX;
  private final boolean growY;
  private final int indent;
  private final int columnSpan;
  private final boolean tabbed;

  /**
   * @param widget the wrapped widget
   * @param growX whether the widget grows horizontally
   * @param growY whether the widget grows vertically
   * @param indent the indent level; each level is a gap in front of the widget
   * @param columnSpan the columns the widget spans; 0 for an unspanned widget
   * @param tabbed whether the widget, a nested page, is shown as a tab
   */
  public LayoutCell(JComponent widget, boolean growX, boolean growY, int indent, int columnSpan, boolean tabbed) {
    this.widget = widget;
    this.growX = growX;
    this.growY = growY;
    this.indent = indent;
    this.columnSpan = columnSpan;
    this.tabbed = tabbed;
  }

  /**
   * Not shown as a tab.
   */
  public LayoutCell(JComponent widget, boolean growX, boolean growY, int indent, int columnSpan) {
    this(widget, growX, growY, indent, columnSpan, false);
  }

  public JComponent getWidget() {
    return widget;
  }

  public boolean getVisible() {
    return widget.isVisible();
  }

  public boolean isGrowX() {
    return growX;
  }

  public boolean isGrowY() {
    return growY;
  }

  public int getIndent() {
    return indent;
  }

  public boolean isIndented() {
    return indent > 0;
  }

  public int getColumnSpan() {
    return columnSpan;
  }

  /**
   * A spanned widget shares the free columns of its row with the other spanned ones.
   */
  public boolean isSpanned() {
    return columnSpan > 0;
  }

  /**
   * A widget spanning more than one column on its own takes the rest of the row.
   */
  public boolean isFullSpan() {
    return columnSpan > 1;
  }

  public boolean isTabbed() {
    return tabbed;
  }

  /**
   * Widgets of a page never flow into the cell of the next one.
   */
  public boolean isFlowX() {
    return false;
  }

  /**
   * Widgets of a page are never stacked in one cell.
   */
  public boolean isFlowY() {
    return false;
  }
}
