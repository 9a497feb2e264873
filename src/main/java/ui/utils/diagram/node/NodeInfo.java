/*
 * Describes a model object shown as a node, adding to SelectableObject its color, size, label,
 * icon and ShapeNodeShape; only the label and icon can be set.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.styles.ShapeNodeShape;

import java.awt.Color;

import ui.data.SelectableObject;
import ui.e.icon.Icons;

/*** INTERFACES ***/

public interface NodeInfo extends SelectableObject {
    Color getColor();

    double getWidth();
    double getHeight();

    String getLabel();
    void setLabel(String label);

    void setIcon(Icons icon);
    Icons getIcon();
    ShapeNodeShape getShape();
}
