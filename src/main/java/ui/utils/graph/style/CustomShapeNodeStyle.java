/*
 * Builds ShapeNodeStyle instances around a CustomNodeShape, creating a new one for the no-argument
 * and node constructors or using the one passed in.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;

public class CustomShapeNodeStyle extends ShapeNodeStyle {
  public CustomShapeNodeStyle() {
    super( new CustomNodeShape());
  }

  public CustomShapeNodeStyle(INode node) {
    super( new CustomNodeShape());
  }

  public CustomShapeNodeStyle(CustomNodeShape nodeShape) {
    super(nodeShape);
  }
}
