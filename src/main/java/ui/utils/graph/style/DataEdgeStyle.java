/*
 * Polyline edge style, smoothed with length 25, whose line and target arrow take their colour from
 * GraphHelper.getItemColor, given uX() and the ObjectHighlighter passed in.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;
import com.yworks.yfiles.graph.styles.aa;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;

import ui.data.ObjectHighlighter;
import ui.utils.graph2.GraphHelper;

public class DataEdgeStyle extends PolylineEdgeStyle {

	public DataEdgeStyle(ObjectHighlighter item) {
		super(new DataEdgeStyleImpl(item));
		this.setSmoothingLength(25);
	}

	private static class DataEdgeStyleImpl extends aa {

		private final ObjectHighlighter dataItem;

		DataEdgeStyleImpl(ObjectHighlighter dataItem) {
			super();
			this.dataItem = dataItem;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.yworks.yfiles.graph.styles.aa#getPen()
		 */
		protected Pen getPen() {
			return GraphHelper.createPen(getDataColor());
		}

		@Override
		protected IArrow getTargetArrow() {
			Color color = getDataColor();
			return new Arrow(ArrowType.DEFAULT, color);
		}

		/**
		 * Both the pen and the arrow call this on every request and no colour is cached, so a
		 * change in what getItemColor returns shows the next time either is asked for.
		 */
		private Color getDataColor() {
			return GraphHelper.getItemColor(uX(), dataItem);
		}
	}
}
