package ui.data.coregen.editors;

import javax.swing.JComponent;

/**
 * Wraps a component of a customizer row together with its layout settings: whether it grows
 * horizontally or vertically, its indent level, the columns it spans and whether it becomes a page
 * of its own.
 */
public class ComponentConstraint {
  private final JComponent component;
  private final boolean sized;
  private final boolean embedded;
  private final int gapBefore;
  private final int span;
  private final boolean split;

  /**
   * @param component the wrapped component
   * @param sized whether the component grows horizontally
   * @param embedded whether the component grows vertically
   * @param gapBefore the indent level; each level is a gap in front of the component
   * @param span the columns the component spans; 0 for an unspanned component
   * @param split whether the component, a child panel, becomes a page of its own
   */
  public ComponentConstraint(JComponent component, boolean sized, boolean embedded, int gapBefore, int span, boolean split) {
    this.component = component;
    this.sized = sized;
    this.embedded = embedded;
    this.gapBefore = gapBefore;
    this.span = span;
    this.split = split;
  }

  /**
   * Not split off as a page of its own.
   */
  public ComponentConstraint(JComponent component, boolean sized, boolean embedded, int gapBefore, int span) {
    this(component, sized, embedded, gapBefore, span, false);
  }

  public JComponent getComponent() {
    return component;
  }

  public boolean getVisible() {
    return component.isVisible();
  }

  public boolean isSized() {
    return sized;
  }

  public boolean isEmbedded() {
    return embedded;
  }

  public int getGapBefore() {
    return gapBefore;
  }

  public boolean hasGapBefore() {
    return gapBefore > 0;
  }

  public int getSpan() {
    return span;
  }

  /**
   * A spanned component shares the free columns of its row with the other spanned ones.
   */
  public boolean isPlainPanel() {
    return span > 0;
  }

  /**
   * A component spanning more than one column on its own pushes the rest of the row aside.
   */
  public boolean isPush() {
    return span > 1;
  }

  public boolean isSplit() {
    return split;
  }

  /**
   * Components of a customizer row never flow into the cell of the next one.
   */
  public boolean isSeparator() {
    return false;
  }

  /**
   * Components of a customizer row are never stacked in one cell.
   */
  public boolean isSizeable() {
    return false;
  }
}
