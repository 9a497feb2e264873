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

/**
 * Port style drawing an ellipse with the fixed highlight colour and a pen coloured from the
 * NodeColorMap.
 */
public class PortRingStyle extends h {

	private final NodeColorMap	colorProvider;

	public PortRingStyle(final NodeColorMap colorProvider) {
		super();
		this.colorProvider = colorProvider;
	}

	@Override
	protected by c(bt arg0, eb am) {
		return createDot(getHighlightColor(), createPen(am), a(arg0, am));
	}

	@Override
	protected by a(bt arg0, by oldVisual, eb am) {
		final Color color = getHighlightColor();
		final Pen pen = createPen(am);
		if (!(oldVisual instanceof cb)) {
			return c(arg0, am);
		}
		final RectD rect = a(arg0, am);
		cb ell = (cb) oldVisual;
		// Rebuilt only when the bounds change; a new pen colour alone keeps the old visual.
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

	protected RectD a(final bj arg0,
			final eb am) {

		// The box grows by one stroke width, half on each side, e.g. PORT_WIDTH 6 with stroke 3
		// gives 9, centred by the same halving.
		int pw = GraphHelper.PORT_WIDTH + getStrokeWidth();
		int ph = GraphHelper.PORT_HEIGHT + getStrokeWidth();
		final double x = am.getLocation().x - (pw / 2.0);
		final double y = am.getLocation().y - (ph / 2.0);
		return new RectD(x, y, pw, ph);
	}

	private Color getHighlightColor() {
		return ColorScheme.parseColor("fd862b");
	}

	private Color getFillColor(final eb am) {
		Color fill;
		// The selection colour is used when the map has no colour for the port.
		if ((fill = this.colorProvider.getColor(am)) == null) {
			fill = GraphHelper.getSelectionColor();
		}
		return fill;
	}

	private Pen createPen(final eb am) {
		return new Pen(getFillColor(am),
				getStrokeWidth());
	}

	private int getStrokeWidth() {
		return ComponentUtils.scaleFloat(3.0f);
	}

}
