// Stand-in for the vendor's balloon outline contract: a small working replacement on Swing.
package com.jidesoft.tooltip;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

/**
 * The outline of a balloon tip: a body holding the content and an arrow pointing at the spot
 * the balloon belongs to.
 */
public interface BalloonShape {

    /** The outline for a balloon of the given size. */
    Shape createShape(Dimension size);

    /** The space between the balloon's edge and its content, for content of the given size. */
    Insets getInsets(Dimension contentSize);

    /** The tip of the arrow within a balloon of the given size. */
    Point getVertex(Dimension size);
}
