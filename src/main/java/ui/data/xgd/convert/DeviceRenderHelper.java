/*
 * Converts XGD protobuf settings (alpha, color index, alignment, fill pattern, [x, y, width,
 * height] int arrays) into Java2D and text-layout values, decides per layer whether it is drawn,
 * fills shapes through the session renderer, and prints debug and timing output. Pattern paints
 * are built on demand and kept in a static cache keyed by pattern, then color, shared by all
 * callers. Every print passes through printDebug, which checks the static debugEnabled flag.
 * Timing uses a start value from getDebugTime that is later formatted by formatTime.
 */
package ui.data.xgd.convert;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;

import ui.data.xgd.XgdSession;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.proto.ElementKind;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.data.xgd.proto.ElementKind.XgdAlign;
import ui.data.xgd.proto.ElementKind.XgdAlpha;
import ui.data.xgd.proto.ElementKind.XgdColorIndex;
import ui.data.xgd.proto.style.PatternKind;
import ui.utils.NumberUtils;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.theme.ThemeColors.PatternStyle;
import ui.utils.swing.text.FontFitter.Alignment;
import ui.utils.swing.text.FontFitter.VerticalAlignment2;

/**
 * Drawing and debug output helpers for XGD device rendering.<br>
 * Debug output and timing can be turned off.<br>
 */
public final class DeviceRenderHelper {

	/* Pattern paint cache */
	public static final HashMap<PatternKind, HashMap<Color, Paint>> paintCache = new HashMap<PatternKind, HashMap<Color, Paint>>(10);
	/**
	 * Read once at class load. Being public and non-final, it can be changed at runtime, which
	 * switches printing, getDebugTime and formatTime together.
	 */
	public static boolean debugEnabled = AppEnvironment.isDataZeEnabled();
	public static boolean extraDebugEnabled = AppEnvironment.isInternalUser() || AppEnvironment.isMaintainerUser();

	/* get the Alpha Composite */
	public static Composite alphaComposite(final XgdAlpha alpha) {
		// A null alpha gets index 10, the same as ALPHA_100.
		return ThemeColors.getAlphaComposite(alphaIndex(alpha));
	}

	/* gets or creates cached drawing pattern */
	public static Paint getPattern(final PatternKind pattern, Color color) {
		// Null is replaced by black, so null and black share one cache entry.
		if (color == null) {color = Color.BLACK;}
		// A pattern already cached but lacking this color falls through and gets a new paint for
		// the color.
		if (paintCache.containsKey(pattern)) {
			final HashMap<Color, Paint> existingPaintMap = paintCache.get(pattern);
			final Paint existingPaint = existingPaintMap.get(color);
			if (existingPaint != null) return existingPaint;
		}
		final Paint paint;
		switch (pattern) {
		case XGD_DIAGONAL_CROSS_PATTERN:
			paint = ThemeColors.createPattern(PatternStyle.DIAGONAL_CROSS_PATTERN, color);
			break;
		case XGD_DENSES_PATTERN:
			paint = ThemeColors.createPattern(PatternStyle.CRISS_CROSS_PATTERN, color);
			break;
		default:
			// Only the two cases above build a paint; other patterns return null and are never
			// cached, so each such call reaches this line again.
			return null;
		}

		// Reuses the pattern's existing color map so paints for other colors are kept. Example:
		// (DIAGONAL_CROSS, red) creates the map {red}, and a later (DIAGONAL_CROSS, blue) adds
		// blue to that same map.
		HashMap<Color, Paint> paintMap = paintCache.get(pattern);
		if (paintMap == null) {paintMap = new HashMap<Color, Paint>(2);}
		paintMap.put(color, paint);
		paintCache.put(pattern, paintMap);
		return paint;
	}

	public static int alphaIndex(final XgdAlpha alpha) {
		if (alpha == null) return 10;
		switch (alpha) {
		case HOLLOW: return 0;
		case ALPHA_10: return 1;
		case ALPHA_20: return 2;
		case ALPHA_30: return 3;
		case ALPHA_40: return 4;
		case ALPHA_50: return 5;
		case ALPHA_60: return 6;
		case ALPHA_70: return 7;
		case ALPHA_80: return 8;
		case ALPHA_90: return 9;
		case ALPHA_100: return 10;
		// Any constant not listed maps to 0, the same index as HOLLOW.
		default:
			return 0;
		}
	}

	/** Convert an xgdColorIndex into a Color */
	public static Color getColorOf(final XgdColorIndex xgdColorIndex) {
		// The protobuf enum number is used directly as the theme palette index; a null argument
		// throws here.
		return ThemeColors.getColor(xgdColorIndex.getNumber());
	}

	/** Converts an align entry to an horizontal text align. */
	public static Alignment toHorizontalAlign(final XgdAlign align) {
		// RIGHT and TRAILING both give TRAILING; every other value, such as TOP or BOTTOM, falls
		// back to LEADING. A null align throws NullPointerException at the switch.
		switch (align) {
		case LEFT:
			return Alignment.LEADING;
		case CENTER:
			return Alignment.CENTER;
		case RIGHT:
			return Alignment.TRAILING;
		case TRAILING:
			return Alignment.TRAILING;
		default:
			return Alignment.LEADING;
		}
	}

	/** Converts an align entry to a vertical text align. */
	public static VerticalAlignment2 toVerticalAlign(final XgdAlign align) {
		// LEFT, RIGHT and any other non-vertical value fall back to BOTTOM.
		switch (align) {
		case CENTER:
			return VerticalAlignment2.CENTER;
		case TOP:
			return VerticalAlignment2.TOP;
		case BOTTOM:
			return VerticalAlignment2.BOTTOM;
		default:
			return VerticalAlignment2.BOTTOM;
		}
	}

	/**
	 * Creates a java.awt.Rectangle with coordinates as upper left with width
	 * and height
	 */
	public static Rectangle makeRect(final int[] rect, final int xoffset,
			final int yoffset) {
		// Only the origin is shifted. Example: {10, 20, 30, 40} with offsets 5 and 5 gives
		// Rectangle(15, 25, 30, 40). The array needs at least four elements.
		return new Rectangle(rect[0] + xoffset, rect[1] + yoffset,
				rect[2], // width
				rect[3] // height
		);
	}

	public static int getHeight(final int[] rect) {
		return (rect[3]);
	}

	public static int getWidth(final int[] rect) {
		return (rect[2]);
	}

	public static void flushScene(final XgdSession session) {
		session.currentSelection.flush(session);
	}

	/**
	 * Does the essential culling of elements by their type and the
	 * session mode. Tiles are always drawn.
	 */
	public static boolean shouldDraw(final XgdSession session, final Layer layer) {
		// Always-drawn layers return before the tile-drawn flag is touched.
		if (layer.isAlwaysDrawn()) return true;
		else if (session.owner.tilesOnly) {
			if (layer.isType(ElementTypeKey.XGD_TILE)) {
				layer.setTileDrawn(true);
				return true;
			} else {
				layer.setTileDrawn(false);
				return false;
			}
		} else {
			// For a tile both branches end in true: a false visibility check returns true
			// directly, and a true one returns cullCheck. The tile-drawn flag records which branch
			// was taken. Non-tiles simply return the visibility check.
			final boolean cullCheck = ElementRegistry.isVisible(session.renderer.getViewport(), layer);
			if (layer.isType(ElementTypeKey.XGD_TILE)) {
				if (!cullCheck) {
					layer.setTileDrawn(true);
					return true;
				} else layer.setTileDrawn(false);
			}
			return (cullCheck);
		}
	}

	/**
	 * returns true if the flag is set and the current selection
	 * is a test or wire element, false otherwise.<br>
	 */
	public static boolean isTestOrWire(final XgdSession session, final boolean shouldDraw) {
		if (shouldDraw && session.currentSelection != null) {
			return ( session.currentSelection.isType(ElementKind.ElementTypeKey.XGD_TEST)
					|| session.currentSelection.isType(ElementKind.ElementTypeKey.XGD_WIRE));
		}
		return false;
	}

	/**
	 * returns true if the argument is drawable, false otherwise.<br>
	 * takes selections into account.<br>
	 */
	public static boolean shouldDrawNonTile(final XgdSession session, final boolean shouldDraw) {
		// With no selection the caller's decision passes through unchanged.
		if (session.currentSelection == null) return shouldDraw;

		// a selected tile is not drawn here
		return (shouldDraw && !session.currentSelection.isType(ElementTypeKey.XGD_TILE));
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static long getDebugTime() {
		// Returns 0 when debugging is off; formatTime then ignores the start value anyway.
		return debugEnabled ? Clock.now() : 0L;
	}

	public static void debugPrint(final String message) {
		printDebug(message, false);
		return;
	}

	public static void debugPrintTime(final String context, final long start) {
		final String message = context + ": " + formatTime(start);
		printDebug(message, false);
	}

	public static void debugPrintSlow(final String message, final long start, final float elapsed) {
		if (!debugEnabled) return;
		// Prints only when the elapsed seconds reach the threshold. Example: with a threshold of
		// 0.5 and 0.3 s elapsed, nothing is printed.
		if (Clock.elapsedSeconds(start) < elapsed) return;
		printDebug(message + " Elapsed Time: " + formatTime(start), false);
		return;
	}

	public static void printDebug(final String msg, final boolean newline) {
		if (debugEnabled) {
			// A null or empty message prints a blank line. Messages starting with ten dashes are
			// separators and get no "Device Debug:" prefix.
			if (!StringUtils2.isNotEmpty(msg)) {AppEnvironment.printLine("\n");}
			else if (msg.startsWith("----------")) {
				AppEnvironment.printLine( msg + ((newline ? "\n" : "")) );
			} else {
				AppEnvironment.printLine("Device Debug: " + msg + ((newline ? "\n" : "")));
			}
		}
		return;
	}

	public static void debugPrintVerbose(final String message) {
		// Needs this separate environment check and also debugEnabled, because printDebug checks
		// that flag too.
		if (AppEnvironment.isDataZlEnabled()) {
			printDebug(message, false);
		}
		return;
	}

	public static void fillShape(final XgdSession session, final Shape shape) {
		session.renderer.fillShape(shape);
	}

	/** Fills a shape with a specified color */
	public static void fillShapeWithColor (final XgdSession session, final Shape shape, final Color color, final boolean restore) {
		Color renderOriginalColor = null;
		// The original color is saved only when restoring with a non-null color. A null color
		// fills with the current color, and nothing is restored.
		if (restore && color != null) {
			renderOriginalColor = session.renderer.graphics.getColor();
		}
		if (color != null) session.renderer.setColor(color);
		session.renderer.fillShape(shape);
		if (restore && renderOriginalColor != null) {
			session.renderer.setColor(renderOriginalColor);
		}
	}

	/** Fills a shape with the specified composite, usually a transparency */
	public final void fillShapeWithComposite(final XgdSession session, final Shape shape, final Composite composite, final boolean restore) {
		Composite renderOriginalComposite = null;
		if (restore && composite != null) {
			renderOriginalComposite = session.renderer.graphics.getComposite();
		}
		if (composite != null) session.renderer.graphics.setComposite(composite);
		session.renderer.fillShape(shape);
		if (restore && renderOriginalComposite != null) {
			session.renderer.graphics.setComposite(renderOriginalComposite);
		}
	}

	public static void debugPrintRect(final int xinit, final int yinit,
			final int[] jrect) {
		// A null array is skipped. The offsets shift only the position, not the size.
		if (jrect == null)
			return;
		final int x = xinit + jrect[0];
		final int y = yinit + jrect[1];
		final int width = jrect[2];
		final int height = jrect[3];
		debugPrint(x + ", " + y + ", " + width + ", " + height);
	}

	public static String formatTime(final long start) {
		// Gives elapsed seconds with an "s" suffix, or an empty string when debugging is off.
		return debugEnabled ? NumberUtils.format( Clock.elapsedSeconds(start))+"s" : "";
	}
}
