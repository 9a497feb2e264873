package ui.icons;

import javax.swing.Icon;

import ui.e.icon.Icons;

/**
 * The lamp that shows the value of a debug probe bit: a round LED of one color, drawn from its
 * artwork. Two LED icons of the same artwork are equal, so the color of a probe bit can be matched
 * against a list of colors.
 */
public final class LedIcon {

	private final Icons art;

	public LedIcon(Icons art) {
		this.art = art;
	}

	/**
	 * @return the lamp as it is drawn
	 */
	public Icon getIcon() {
		return art.getIcon();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LedIcon && ((LedIcon) o).art == art;
	}

	@Override
	public int hashCode() {
		return art.hashCode();
	}
}
