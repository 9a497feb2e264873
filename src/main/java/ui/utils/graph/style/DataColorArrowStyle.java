/*
 * Edge style that colors each edge's line and target arrow from an ObjectHighlighter instead of
 * one fixed color. The constructors only pass geometry and a default color on to ElbowEdgeStyle.
 * np() hands out a DataColorArrow that shares this style's highlighter. Every pen or arrow request
 * asks GraphHelper.getItemColor for the renderer's current item uX() with that highlighter.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.C;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;

import ui.data.ObjectHighlighter;
import ui.utils.graph2.GraphHelper;

public class DataColorArrowStyle extends ElbowEdgeStyle {

	private final ObjectHighlighter dataSource;

	public DataColorArrowStyle(final Color defaultColor,
			final ObjectHighlighter dataSource) {
		super(defaultColor);
		this.dataSource = dataSource;
	}

	public DataColorArrowStyle(final int offset,
			final int arrowLength,
			final Color colorConfig,
			final ObjectHighlighter dataSource) {
		super(offset, arrowLength, colorConfig);
		this.dataSource = dataSource;
	}

	public DataColorArrowStyle(final int offset,
			final int arrowLength,
			final Color colorConfig,
			final int strokeWidth,
			final ObjectHighlighter dataSource) {
		super(offset, arrowLength, colorConfig, strokeWidth);
		this.dataSource = dataSource;
	}

	@Override
	public C np() {
		// Each call returns a new renderer, and no color is cached in it, so highlight changes
		// show up the next time a pen or arrow is requested.
		return new DataColorArrow(this.dataSource);
	}

	private static class DataColorArrow extends ElbowEdgeRenderer {

		private final ObjectHighlighter dataSource;

		DataColorArrow(final ObjectHighlighter dataSource) {
			super();
			this.dataSource = dataSource;
		}

		@Override
		public Pen getPen() {
			// A new pen is built on every call from the freshly looked-up color.
			return GraphHelper.createPen(getColor());
		}

		@Override
		public IArrow getTargetArrow() {
			// The same lookup as getPen, so the arrow is drawn in the same color as the line for
			// the same item.
			final Color color = getColor();
			return new Arrow(ArrowType.DEFAULT, color);
		}

		private Color getColor() {
			return GraphHelper.getItemColor(this.uX(), this.dataSource);
		}
	}
}
