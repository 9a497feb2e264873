/*
 * Draws the name of one BEL or site pin inside the shape's bounds, sizing the font so the name
 * fits. A draw call copies the shape's bounds, moved by the given offset, into the renderer's
 * shared clip rectangle. If that rectangle misses the visible area, nothing is drawn. Otherwise
 * the name is looked up on the device from the packed site index and this cell's own index, then
 * fitted and positioned. The boolean result tells a caller, such as a label group, whether the
 * fitted font was large enough, so the caller can retry with lastTry set.
 */
package ui.data.text.cell;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import ui.data.device.bel.Bel;
import ui.data.device.bel.BelBlock;
import ui.data.device.site.SitePinDef;
import ui.data.device.site.SiteType;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.XgdSession;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.model.proto.LabelData;
import ui.data.drawing.cell.DrawingTables;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FittedFont.Direction;
import ui.utils.swing.text.FontFitter;
import ui.utils.swing.text.FontFitter.Alignment;
import ui.utils.swing.text.FontFitter.VerticalAlignment2;
import ui.utils.StringUtils2;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;

public final class NameCell extends Shape2
{
	/**
	 * Only the bits above the low byte are used: they give the BEL cell number or the site pin
	 * number within the block or site that siteIndex selects.
	 */
	private final int index;
	private final Font font;
	private final boolean wrapText;
	private final boolean alignVertically;
	private final Direction orientation;
	private final Alignment alignH;
	private final VerticalAlignment2 vAlign;
	private Rectangle2D textBounds;

	public NameCell(LabelData data)
	{
		setLabel(data.getId());
		index = data.getIndex();
		wrapText = data.getWrapText();
		alignH = DeviceRenderHelper.toHorizontalAlign(data.getAlignH());
		alignVertically = data.getAlignVertically();
		vAlign = DeviceRenderHelper.toVerticalAlign(data.getVAlign());
		orientation = data.getVertical() ? Direction.VERTICAL : Direction.HORIZONTAL;
		font = null;
	}

	@Override
	public final boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		// Passes -1 as the site index, so the element kind is read from a low byte of 255 rather
		// than from a real packed index.
		return drawCell(session, -1, x, y, false);
	}

	public final boolean draw(XgdSession session, int siteIndex, int x, int y, boolean lastTry)
	{
		return drawCell(session, siteIndex, x, y, lastTry);
	}

	private boolean drawCell(XgdSession session, int siteIndex, int x, int y, boolean lastTry)
	{
		// The clip is rewritten on every call because drawText narrows and shifts this same shared
		// rectangle in place.
		placeRect(session, x, y);
		if (session.renderer.intersects(session.renderer.clip)) {
			return drawSite(session, siteIndex, session.renderer.clip, lastTry);
		}
		return true;
	}

	private boolean drawSite(XgdSession session, int siteIndex, Rectangle rect, boolean lastTry)
	{
		byte[] name = new byte[]{ 0 };
		// The site index packs the element kind into its low 8 bits and the block or site number
		// above them; for example, 0x0305 selects kind 5 in block or site 3.
		ElementTypeKey key = ElementTypeKey.forNumber(siteIndex & 0xFF);
		if (key == ElementTypeKey.XGD_BEL) {
			BelBlock block = session.device.getDeviceBlock(siteIndex >>> 8);
			if (block != null) {
				Bel bel = block.getCell(index >>> 8);
				if (bel != null) {
					name = bel.getName().getBytes(); // copy
				}
			}
		} else if (key == ElementTypeKey.XGD_SITE) {
			SiteType site = session.device.getSite(siteIndex >>> 8);
			if (site != null) {
				SitePinDef pin = site.getPin(index >>> 8);
				if (pin != null) {
					name = pin.getName().getBytes(); // copy
				}
			}
		} else {
			// Element kinds other than BEL and site draw nothing but still report success, so a
			// group treats them as fitted.
			return true;
		}
		// If a lookup misses at any level, the one-byte placeholder stays in name and is still
		// passed on to be drawn.
		return drawText(session, name, key, rect, lastTry);
	}

	private boolean drawText(XgdSession session, byte[] bytes, ElementTypeKey key, Rectangle rect, boolean lastTry)
	{
		int x;
		int y;

		if (font != null) {

			x = rect.x;
			y = rect.y + rect.height;
			session.renderer.graphics.setFont(font);

			FontMetrics metrics = FontFitter.metricsFor(session.renderer.graphics, font);

			if (textBounds == null) {
				textBounds = metrics.getStringBounds(new String(bytes), session.renderer.graphics);
			}

			if (alignVertically) {
				switch (vAlign) {
				case TOP:
					y = rect.y + (int) textBounds.getHeight() - 1;
					break;
				case CENTER:
					y = rect.y + ((rect.height + (int) textBounds.getHeight()) >>> 1);
					break;
				case BOTTOM:
				default:
				}
			}
			session.renderer.drawBytes(session.renderer.graphics, bytes, 0, bytes.length, x, y - metrics.getDescent());
		} else {
			x = rect.x;
			y = rect.y + rect.height;

			// Limits the text's cross extent to the owner's maximum height: the width for vertical
			// text, the height for horizontal text.
			if (orientation == Direction.VERTICAL) {
				rect.width = Math.min(rect.width, session.owner.getMaxHeight());
			} else {
				rect.height = Math.min(rect.height, session.owner.getMaxHeight());
			}

			FittedFont ff;
			// Wrapped text is fitted using the horizontal alignment; unwrapped text uses the
			// fitter's default placement.
			if (wrapText) {
				ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, bytes, orientation, alignH);
			} else {
				ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, bytes, orientation);
			}

			// A null font means nothing fits; the cell then draws nothing and still returns true.
			if (ff.font != null) {
				FontMetrics metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
				if (orientation == Direction.VERTICAL) {
					if (alignVertically) {
						y = ff.y;
					} else {
						y = ff.y - StringUtils2.stringWidth(new String(bytes), metrics);
					}
				} else {
					// xd is how far the fitter moved the text right of the rectangle's left edge;
					// a positive value with trailing or centered wrapping triggers a second fit in
					// a narrowed rectangle.
					int xd = ff.x - x;
					if (wrapText && alignH == Alignment.TRAILING && xd > 0) {
						int textWidth = GeomUtil.measureWidth(metrics, bytes);
						if (textWidth > rect.width) {
							// Text wider than the box is anchored at the right: with x=0,
							// width=100 and textWidth=140, the rectangle becomes x=-40, width=140,
							// so its right edge stays at 100.
							rect.x = rect.x + rect.width - textWidth;
							rect.width = textWidth;
						} else {
							rect.x = ff.x;
							rect.width -= xd;
						}
						ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, bytes, orientation, alignH);
						if (ff.font == null) {
							return true;
						}
						metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
						textWidth = GeomUtil.measureWidth(metrics, bytes);
						x = rect.x + rect.width - textWidth;
					} else if (wrapText && alignH == Alignment.CENTER && xd > 0) {
						int textWidth = GeomUtil.measureWidth(metrics, bytes);
						if (textWidth > rect.width && metrics.getHeight() > rect.height) {
							// When the text is both too wide and too tall, the height becomes
							// height squared over line height; for example, a height of 10 with a
							// 20-pixel line gives 5.
							rect.height = (int) ((double) rect.height / metrics.getHeight() * rect.height);
						} else {
							rect.x = ff.x;
							rect.width -= xd;
						}
						ff = session.renderer.fitter.fitText(session.renderer.graphics, rect, bytes, orientation, alignH);
						if (ff.font == null) {
							return true;
						}
						metrics = FontFitter.metricsFor(session.renderer.graphics, ff.font);
						textWidth = GeomUtil.measureWidth(metrics, bytes);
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
						// Centers the baseline: rect.y=10, height=20 and ascent=12 give
						// y=10+16=26.
						y = rect.y + ((rect.height + metrics.getAscent()) >>> 1);
						break;
					case BOTTOM:
					default:
					}
				}

				final int level = session.owner.getFontLevel(ff.font);
				// Fonts below level 4 are rejected on a first attempt so the group can try another
				// cell; with lastTry set they fall through to the size rules below.
				if (level < 4 && !lastTry) {
					return false;
				} else if (level > session.owner.getFontThreshold() && orientation != Direction.VERTICAL) {
					// use small font for text rendering
					session.renderer.graphics.setFont(session.renderer.smallFont);
					if (wrapText && alignH == Alignment.TRAILING) {
						FontMetrics smallMetrics = FontFitter.metricsFor(session.renderer.graphics, session.renderer.smallFont);
						final int textWidth = GeomUtil.measureWidth(smallMetrics, bytes);
						// Recomputes the right-aligned start for the small font; for example,
						// rect.x=0, width=100 and text 40 wide give x=60.
						x = rect.x + rect.width - textWidth;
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

				session.renderer.drawBytes(session.renderer.graphics, bytes, 0, bytes.length, x, y);
			}
		}
		return true;
	}

	private void placeRect(XgdSession session, int x, int y)
	{
		// Moves the shape's bounds by (x, y): bounds[0] and bounds[3] give the corner,
		// bounds[2]-bounds[0] the width and bounds[1]-bounds[3] the height.
		session.renderer.clip.setRect(x + bounds[0], y + bounds[3], bounds[2] - bounds[0], bounds[1] - bounds[3]);
	}
}
