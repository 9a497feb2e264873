package ui.data;

/**
 * Text styles shared by the diagram views.
 */
public final class DisplayStyles
{
  /** Style of the label that follows an object being dragged: plain text. */
  public static final int DRAG_TEXT_STYLE = java.awt.Font.PLAIN;

  private DisplayStyles()
  {
  }
}
