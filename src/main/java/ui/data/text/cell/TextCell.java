/*
 * Draws one fixed string, stored as bytes, inside the shape's bounds. Each draw call writes the
 * shape's bounds, moved by the given offset, into the renderer's shared clip rectangle and stops
 * early if that rectangle is not visible. Otherwise it draws with a fixed monospaced font taken
 * from the record, or it fits a font to the rectangle, adjusts the position for alignment and
 * picks a small, medium or fitted font from the owner's font level. A false result means the text
 * was not drawn, either because no font fitted or because the font was too small on a non-final
 * try. When the session has no owner, the text is drawn at scale 1.
 */
package ui.data.text.cell;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FittedFont.Direction;
import ui.utils.swing.text.FontFitter;
import ui.utils.swing.text.FontFitter.Alignment;
import ui.utils.swing.text.FontFitter.VerticalAlignment2;
import ui.data.xgd.XgdSession;
import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.model.proto.TextData;

public final class TextCell extends Shape2
{
	private final byte[] text;
	private final boolean wrapText;
	private final Direction orientation;
	private final Alignment alignH;
	private final VerticalAlignment2 vAlign;
	private final boolean alignVertically;
	/**
	 * Null unless the record carries a font; when it is set, text is drawn at that size with no
	 * fitting.
	 */
	private final Font font;
	/**
	 * String bounds for the fixed font, measured on the first draw and kept for later calls.
	 */
	private Rectangle2D textBounds;

	public TextCell(TextData data)
	{
		setLabel(data.getId());
		text = data.getText().toByteArray();
		orientation = data.getVertical() ? Direction.VERTICAL : Direction.HORIZONTAL;
		alignVertically = data.getAlignVertically();
		wrapText = data.getWrapText();
		if (orientation == Direction.HORIZONTAL) {
			alignH = DeviceRenderHelper.toHorizontalAlign(data.getAlignH());
			vAlign = DeviceRenderHelper.toVerticalAlign(data.getVAlign());
		} else {
			alignH = DeviceRenderHelper.toHorizontalAlign(data.getVAlign());
			vAlign = DeviceRenderHelper.toVerticalAlign(data.getAlignH());
		}
		// Sets the size field inherited from the parent class.
		size = data.getSize();
		// Fixed fonts are monospaced and bold when the UI scale exceeds 100, and the record's font
		// size is scaled the same way.
		font = !data.hasFont() ? null : ComponentUtils.getMonospacedFont().deriveFont(
			ComponentUtils.getScaleFloat() > 100.0f ? Font.BOLD : Font.PLAIN,
			ComponentUtils.scaleFloat(data.getFontSize()));
	}

	@Override
	public final void cleanup()
	{
		super.cleanup();
	}

	public String getText()
	{
		return new String(text);
	}

	@Override
	public final boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return drawCell(session, x, y, false);
	}

	public final boolean draw(XgdSession session, int x, int y, boolean lastTry)
	{
		return drawCell(session, x, y, lastTry);
	}

	private boolean drawCell(XgdSession session, int x, int y, boolean lastTry)
	{
		placeRect(session, x, y);
		if (session.renderer.intersects(session.renderer.clip)) {
			return drawText(session, session.renderer.clip, lastTry);
		}
		return true;
	}

	private boolean drawText(XgdSession session, Rectangle rect, boolean lastTry)
	{
		int x;
		int y;

		if (font != null) {

			x = rect.x;
			y = rect.y + rect.height;
			session.renderer.graphics.setFont(font);

			FontMetrics metrics = FontFitter.metricsFor(session.renderer.graphics, font);
			if (textBounds == null) {
				textBounds = metrics.getStringBounds(new String(text), session.renderer.graphics);
			}
			if (alignVertically) {
				switch (vAlign) {
				case TOP:
					// For TOP, the text's bottom is placed one pixel above its measured height
					// below rect.y; the descent is subtracted when drawing.
					y = rect.y + (int) textBounds.getHeight() - 1;
					break;
				case CENTER:
					y = rect.y + ((rect.height + (int) textBounds.getHeight()) >>> 1);
					break;
				case BOTTOM:
				default:
				}
			}
			if (session.owner == null) {
				StrokeFactory.drawScaled(session.renderer.graphics, 1.0, text, 0, text.length, x, y - metrics.getDescent());
			} else {
				StrokeFactory.drawScaled(session.renderer.graphics, session.owner.getScale(), text, 0, text.length, x, y - metrics.getDescent());
			}
		} else {
			x = rect.x;
			y = rect.y + rect.height;

			if (orientation == Direction.VERTICAL) {
				if (session.owner != null) {
					rect.width = Math.min(rect.width, session.owner.getMaxHeight());
				}
			} else {
				// 'shrink' site text rendering height
				int maxHeight = session.owner == null ? Integer.MAX_VALUE : session.owner.getMaxHeight();
				// The excess height is split evenly: a 30-pixel rectangle with maxHeight 20 moves
				// down 5 and becomes 20 tall, which keeps the text centered.
				if (maxHeight < rect.height) {
					int d = rect.height - maxHeight;
					rect.y += d >>> 1;
					rect.height = maxHeight;
				}
			}

			FittedFont ff;
			if (orientation != Direction.VERTICAL && wrapText) {
				ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, text, orientation, alignH);
			} else if (orientation == Direction.VERTICAL) {
				// Vertical text maps a bottom alignment to trailing and every other alignment to
				// leading.
				ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, text, orientation, vAlign == VerticalAlignment2.BOTTOM ? Alignment.TRAILING: Alignment.LEADING);
			} else {
				ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, text, orientation);
			}

			if (ff.font == null) {
				// Unlike the later refits, a failed first fit reports false.
				return false;
			}

			FontMetrics metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
			if (orientation == Direction.VERTICAL) {
				if (alignVertically) {
					y = ff.y;
				} else {
					// Without vertical alignment the start moves up by the text's width, because
					// vertical text runs along y.
					y = ff.y - StringUtils2.stringWidth(new String(text), metrics);
				}
			} else {
				// xd is the fitter's shift from the left edge; a positive shift with trailing or
				// centered wrapping refits the text in a narrowed rectangle.
				int xd = ff.x - x;
				if (wrapText && alignH == Alignment.TRAILING && xd > 0) {
					int textWidth = GeomUtil.measureWidth(metrics, text);
					if (textWidth > rect.width) {
						rect.x = rect.x + rect.width - textWidth;
						rect.width = textWidth;
					} else {
						rect.x = ff.x;
						// The rectangle now starts where the fitter put the text; for example,
						// x=0, width=100 and ff.x=20 give x=20, width=80.
						rect.width -= xd;
					}
					ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, text, orientation, alignH);
					if (ff.font == null) {
						return true;
					}
					metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
					textWidth = GeomUtil.measureWidth(metrics, text);
					x = rect.x + rect.width - textWidth;
				} else if (wrapText && alignH == Alignment.CENTER && xd > 0) {
					int textWidth = GeomUtil.measureWidth(metrics, text);
					if (textWidth > rect.width && metrics.getHeight() > rect.height) {
						// Scales the height by height over line height; for example, a height of
						// 12 with a 24-pixel line gives 6.
						rect.height = (int) ((double) rect.height / metrics.getHeight() * rect.height);
					} else {
						rect.x = ff.x;
						rect.width -= xd;
					}
					ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, text, orientation, alignH);
					if (ff.font == null) {
						return true;
					}
					metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
					textWidth = GeomUtil.measureWidth(metrics, text);
					x = ff.x;
				} else {
					x = ff.x;
				}
			}
			if (alignVertically) {
				switch (vAlign) {
				case TOP:
					y = rect.y + metrics.getAscent();
					break;
				case CENTER:
					y = rect.y + ((rect.height + metrics.getAscent()) >>> 1);
					break;
				case BOTTOM:
				default:
				}
			}

			if (ff.font != null) {
				// Without an owner the fitted font is drawn at scale 1.
				if (session.owner == null) {
					session.renderer.graphics.setFont(ff.font);
					StrokeFactory.drawScaled(session.renderer.graphics, 1.0, text, 0, text.length, x, y);
					return true;
				}
				// Levels below 4 are rejected on a non-final try. For horizontal text, a level
				// above the owner's threshold uses the small font; otherwise levels 3 and 4 use
				// the medium font and all others use the fitted font.
				final int level = session.owner.getFontLevel(ff.font);
				if (level < 4 && !lastTry) {
					return false;
				} else if (level > session.owner.getFontThreshold() && orientation != Direction.VERTICAL) {
					// use small font for text rendering
					session.renderer.graphics.setFont(session.renderer.smallFont);
					if (wrapText) {
						FontMetrics smallMetrics = FontFitter.metricsFor(session.renderer.graphics, session.renderer.smallFont);
						final int textWidth = GeomUtil.measureWidth(smallMetrics, text);
						if (alignH == Alignment.TRAILING) {
							x = rect.x + rect.width - textWidth;
						} else if (alignH == Alignment.CENTER && rect.width > textWidth) {
							// Centers the text for the small font: x=0, width=100 and text 40 wide
							// give x=30; text wider than the box keeps the fitted x.
							x = rect.x + ((rect.width - textWidth) >> 1);
						}
					}
				} else if (level > 2 && level < 5) {
					// scale to medium size
					if (orientation != Direction.VERTICAL) {
						session.renderer.graphics.setFont(session.renderer.mediumFont);
					} else {
						session.renderer.graphics.setFont(
							session.renderer.mediumFont.deriveFont(StrokeFactory.ROTATED_SIZE));
					}
				} else {
					session.renderer.graphics.setFont(ff.font);
				}

				// This path draws through the owner, while the fixed-font and owner-less paths
				// draw through StrokeFactory.
				session.owner.drawBytes(session.renderer.graphics, text, 0, text.length, x, y);
			}
		}
		return true;
	}

	private void placeRect(XgdSession session, int x, int y)
	{
		// The corner and size come from bounds as in the other cells; the clip is reset here
		// because drawText edits it in place.
		session.renderer.clip.setRect(x + bounds[0], y + bounds[3], bounds[2] - bounds[0], bounds[1] - bounds[3]);
	}

	@Override
	public String toString()
	{
		return super.toString() + ": '" + new String(text) + "'";
	}
}
