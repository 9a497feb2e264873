/*
 * Paints the background behind the timeline rows: alternating row fills, vertical time lines at
 * each column and dashed separators below every row. The provider reuses an existing
 * RowGridPainter, and the painter reads row tops and heights from LayerMetrics at each paint. The
 * rows must be the same Design objects the model returns, because getRowTop matches rows by
 * identity. Fills are drawn first so the lines lie over them, and paint, stroke and transform are
 * restored afterwards.
 */
package ui.timeline.render;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import ui.design.model.Design;

/**
 * draws the horizontal lines between layers
 */
public class RowGridPaintProvider implements bz {
	
	private final LayerMetrics metrics;
	private final Collection<Design> rows;
	
	public RowGridPaintProvider( LayerMetrics metrics, Collection<Design> rows ) {
		this.metrics = metrics;
		this.rows = rows;
	}
	
	public by a( bt context ) {
		return new RowGridPainter( metrics, rows );
	}
	
	public by a( bt context, by oldInstance ) {
		if ( oldInstance instanceof RowGridPainter )
			return oldInstance;
		else
			return a( context );
	}
	
	private static final class RowGridPainter implements by {
		private final LayerMetrics metrics;
		private final Pen verticalPen;
		private final Pen rowPen;
		private final Pen axisPen;
		private final Collection<Design> rows;
		
		RowGridPainter( LayerMetrics metrics, Collection<Design> rows ) {
			this.metrics = metrics;
			this.rows = rows;
			this.verticalPen = LayerMetrics.createMinorPen();
			this.rowPen = LayerMetrics.createRowPen();
			this.axisPen = LayerMetrics.createAxisPen();
		}
		
		@Override
		public void a( bt context, Graphics2D graphics ) {
			final RectD viewport = context.jY().getViewport();
			
			final double graphStart = metrics.toScreenX( metrics.getViewportStart() );
			final double graphEnd = metrics.toScreenX( metrics.getViewportEnd() );
			
			final Paint oldPaint = graphics.getPaint();
			final Stroke oldStroke = graphics.getStroke();
			final AffineTransform oldTransform = graphics.getTransform();
			try {
				// reuse this line2d...
				Line2D.Double line = new Line2D.Double( 0.0, viewport.getY(), 0.0, viewport.cX() );
				final double worldX = 0.0d;
				fillRows( graphics, graphStart + worldX, graphEnd + worldX, line );
				drawVerticalLines( graphics, graphStart + worldX, graphEnd + worldX, line );
				drawRowLines( graphics, graphStart + worldX, graphEnd + worldX, line );
			} finally {
				graphics.setTransform(oldTransform);
			}
			
			graphics.setPaint(oldPaint);
			graphics.setStroke(oldStroke);
		}
		
		private void drawVerticalLines( Graphics2D graphics, double graphStart, double graphEnd, Line2D line ) {
			// the vertical lines, that indicate the time
			axisPen.c(graphics);
			// The axis pen applies only to the first line, at graphStart; after it the minor pen
			// is set, so later lines use the gray grid color. As in GridPainter, the truncated
			// step needs a column width of at least 1.
			for ( int x = (int) graphStart; x < graphEnd; x = (int) (x+metrics.getColumnWidth()) ) {
				line.setLine(x, line.getY1(), x, line.getY2());
				graphics.draw(line);
				verticalPen.c(graphics);
			}
		}
		
		private void drawRowLines( Graphics2D graphics, double graphStart, double graphEnd, Line2D line ) {
			// the horizontal lines, that seperate the rows (layer belongs to same design)
			rowPen.c(graphics);
			for ( Design row : this.rows )
			{
				// Row top plus content height plus padding gives the next row's top. With padding
				// 0, spacing 20 and row height 30, a first design of revision 2 gets 2*(30+20)+20
				// = 120, so its separator is at y 120; a revision of 0 still counts as 1 and gives
				// 70.
				double y = metrics.getRowTop( row )
						+ metrics.getRowContentHeight( row )
						+ LayerMetrics.getPadding();
				line.setLine(graphStart, y, graphEnd, y);
				graphics.draw(line);
			}
		}
		
		/**
		 * draw a solid background in alternating colors for each row container.
		 */
		private void fillRows( Graphics2D graphics, double graphStart, double graphEnd, Line2D line ) {
			// fill every second row
			boolean fill = false;
			// getRowTop walks the model's designs for each row, so this takes time quadratic in
			// the row count; a row missing from the model gets the top past all rows.
			for ( Design row : this.rows )
			{
				// fill starts false, so the first row is skipped and the second, fourth and later
				// even rows get the rowFillColor band.
				if ( !fill ) {
					// skip
				} else {
					// paint a fill for this design...
					double y = metrics.getRowTop( row );
					graphics.setColor(LayerMetrics.rowFillColor);
					double screenWidth = graphEnd - graphStart;
					// The height equals the row span, so the band reaches down to the dashed
					// separator drawn afterwards.
					double screenHeight = metrics.getRowContentHeight( row ) + LayerMetrics.getPadding();
					graphics.fill(new Rectangle2D.Double(graphStart, y, screenWidth, screenHeight));
				}
				fill = !fill;
			}
		}
	}
}
