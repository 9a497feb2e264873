/*
 * Port style that draws each port as a filled dot whose color comes from GraphHelper.getItemColor
 * for that port and the ObjectHighlighter. c always builds a new dot. a reuses the old visual when
 * it is of the cb type and its arJ() rect equals the newly computed rect, and otherwise builds a
 * new one.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.styles.h;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.cb;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

import ui.data.ObjectHighlighter;
import ui.utils.graph2.GraphHelper;

public class PortCircleStyle extends h {

	private final ObjectHighlighter dataSource;

	public PortCircleStyle(final ObjectHighlighter dataSource) {
		super();
		this.dataSource = dataSource;
	}

	@Override
	protected by c(bt context, eb port) {

		Color color = getColor(port);
		RectD rect = a(context, port);

		return createDot(color, rect);
	}

	@Override
	protected by a(bt context, by oldVisual, eb port) {

		// Computed before the type check, but it reaches the result only when a new dot is built.
		final Color color = getColor(port);

		if (!(oldVisual instanceof cb)) {
			return c(context, port);
		}

		final RectD rect = a(context, port);
		cb visual = (cb) oldVisual;
		// Only a change of rect forces a rebuild. With the same rect the old visual is returned
		// unchanged, so the color looked up above is not applied to it.
		if (!rect.equals(visual.arJ())) {
			visual = createDot(color, rect);
		}
		return visual;
	}

	private cb createDot(final Color color, final RectD rect) {
		final Ellipse2D.Double sh = new Ellipse2D.Double(rect.getX(), rect.getY(),
				rect.cO(), rect.getHeight());
		// The null is passed where PortRingStyle passes its ring pen; the color is the only paint
		// supplied.
		final cb ell = new cb(sh, null,
				color);
		return ell;
	}

	protected RectD a(final bj context,
			final eb port) {

		int pw = GraphHelper.PORT_WIDTH;
		int ph = GraphHelper.PORT_HEIGHT;
		// Centers the rect on the port. Halving with 2.0 keeps odd sizes exact, e.g. a width of 7
		// at x 100 gives a left edge of 96.5.
		final double x = port.getLocation().x - (pw / 2.0);
		final double y = port.getLocation().y - (ph / 2.0);
		return new RectD(x, y, pw, ph);
	}

	private Color getColor(final eb node) {
		return GraphHelper.getItemColor(node, this.dataSource);
	}

}
