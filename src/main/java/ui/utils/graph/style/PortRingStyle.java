/*
 * Port style that draws each port as a ring. The circle is painted with one fixed color parsed
 * from a hex string and a pen colored per port by the NodeColorMap. When the map has no color,
 * GraphHelper's selection color is used. The circle is enlarged by the scaled stroke width so the
 * ring fits around the normal port size. The update path matches PortCircleStyle: a visual is
 * rebuilt only when its rect changes.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.styles.h;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.cb;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

import ui.frmwork.ColorScheme;
import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.NodeColorMap;
import ui.utils.swing.ComponentUtils;

public class PortRingStyle extends h {

	private final NodeColorMap	colorProvider;

	public PortRingStyle(final NodeColorMap colorProvider) {
		super();
		this.colorProvider = colorProvider;
	}

	@Override
	protected by c(bt context, eb port) {
		// Arguments are evaluated left to right, so the pen and its map lookup are built before
		// the rect.
		return createDot(getHighlightColor(), createPen(port), a(context, port));
	}

	@Override
	protected by a(bt context, by oldVisual, eb port) {
		final Color color = getHighlightColor();
		// Built on every update, even when the old visual is kept and the pen is not used.
		final Pen pen = createPen(port);
		if (!(oldVisual instanceof cb)) {
			return c(context, port);
		}
		final RectD rect = a(context, port);
		cb ell = (cb) oldVisual;
		// With an unchanged rect, the old ring keeps its original pen, so a changed map color does
		// not show until the rect changes.
		if (!rect.equals(ell.arJ())) {
			ell = createDot(color, pen, rect);
		}
		return ell;
	}

	private cb createDot(final Color color,
			final Pen pen,
			final RectD rect) {
		final Ellipse2D.Double sh = new Ellipse2D.Double(rect.getX(), rect.getY(),
				rect.cO(), rect.getHeight());
		final cb ell = new cb(sh, pen,
				color);
		return ell;
	}

	protected RectD a(final bj context,
			final eb port) {

		// Grows both sides by the stroke width, e.g. a port width of 8 with a scaled stroke of 3
		// gives an 11-wide ring centered on the port.
		int pw = GraphHelper.PORT_WIDTH + getStrokeWidth();
		int ph = GraphHelper.PORT_HEIGHT + getStrokeWidth();
		final double x = port.getLocation().x - (pw / 2.0);
		final double y = port.getLocation().y - (ph / 2.0);
		return new RectD(x, y, pw, ph);
	}

	private Color getHighlightColor() {
		// The hex string is parsed again on every call; the result is not cached.
		return ColorScheme.parseColor("fd862b");
	}

	private Color getFillColor(final eb port) {
		Color fill;
		// A null from the map means the port has no color of its own, so the selection color is
		// used instead.
		if ((fill = this.colorProvider.getColor(port)) == null) {
			fill = GraphHelper.getSelectionColor();
		}
		return fill;
	}

	private Pen createPen(final eb port) {
		return new Pen(getFillColor(port),
				getStrokeWidth());
	}

	private int getStrokeWidth() {
		// Scales 3.0 through ComponentUtils and returns it as an int. That one value sets both the
		// pen thickness and the growth of the rect.
		return ComponentUtils.scaleFloat(3.0f);
	}

}
