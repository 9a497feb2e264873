package ui.data.addr;

import ui.data.SelectableObject;

/**
 * A comment of a block design canvas. Its text is kept in a property of its target object, or of
 * the design when it has no target; the id names its graphic on the canvas.
 */
public abstract class BlockConnection implements SelectableObject
{
    /** The name of the comment's graphic on the canvas. */
    public abstract String getId();

    /** The property that holds the comment's text. */
    public abstract String getPropertyName();

    /** The module whose canvas shows the comment. */
    public abstract BlockContainer getParent();

    /** The object the comment is linked to; null for a comment of the design itself. */
    public abstract DesignItem getTarget();

    public abstract String getText();

    /** The colors of the comment as hex keys such as "#ff0000"; null or empty for the default. */
    public abstract String getBorderColor();

    public abstract String getTextColor();

    public abstract String getFillColor();
}
