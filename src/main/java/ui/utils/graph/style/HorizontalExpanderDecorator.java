/*
 * Expander decorator whose marker has no circle; it is built once, on the first tz call, with the
 * inherited button size.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.styles.F;

public class HorizontalExpanderDecorator extends ExpanderStyleDecorator {

	private MarkerStyle markerStyle;

	public HorizontalExpanderDecorator(F style) {
		super(style);
	}
	

	@Override
	public com.yworks.yfiles.graph.styles.o tz() {
		if (markerStyle == null) {
			markerStyle = new MarkerStyle(getButtonSize(), false);
		}
		return markerStyle;

	}

}
