/*
 * Polyline edge style, smoothed with length 25, whose line and target arrow share one colour
 * looked up in a NodeColorMap.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;
import com.yworks.yfiles.graph.styles.aa;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;

import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.NodeColorMap;

public class SelectionEdgeStyle extends PolylineEdgeStyle {

	public SelectionEdgeStyle(NodeColorMap colorSource) {
		super(new SelectionEdgeStyleImpl(colorSource));
		this.setSmoothingLength(25);
	}

	private static class SelectionEdgeStyleImpl extends aa {

		private final NodeColorMap colorSource;

		SelectionEdgeStyleImpl(NodeColorMap colorSource) {
			super();
			this.colorSource = colorSource;
		}

		protected Pen getPen() {
			return GraphHelper.createPen(getSelectionColor());
		}

		protected IArrow getTargetArrow() {
			Color color = getSelectionColor();
			return new Arrow(ArrowType.DEFAULT, color);
		}

		/**
		 * Asked afresh on each pen or arrow request: the map's colour for uX() when it has one,
		 * else GraphHelper.getSelectionColor, so an edge missing from the map gets the selection
		 * colour.
		 */
		private Color getSelectionColor() {
			Color c = colorSource.getColor(uX());
			if (c == null) {
				c = GraphHelper.getSelectionColor();
			}
			return c;
		}

	}

}
