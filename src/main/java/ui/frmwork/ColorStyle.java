package ui.frmwork;

import java.awt.Color;
import java.util.List;
import java.util.Objects;

import ui.utils.collections.tuples.Pair2;

/**
 * How one kind of object is drawn: whether it is shown, whether its outline and line are drawn,
 * whether and with what colour it is filled, and its line colour.
 * <p>
 * The text form, written to the preferences and read by {@link #parse(String)}, is the five flags
 * and the two colours separated by commas: shown, showOutline, drawLine, fillAllowed, drawFill,
 * fill colour and line colour as hexadecimal RGB.
 */
public class ColorStyle {

	public boolean shown;
	public boolean showOutline;
	public boolean drawLine;
	public boolean fillAllowed;
	public boolean drawFill;
	public Color fillColor;
	public Color lineColor;

	public ColorStyle(boolean showOutline, boolean drawLine, boolean fillAllowed, Color fillColor, boolean drawFill, boolean shown,
			Color lineColor) {
		this.showOutline = showOutline;
		this.drawLine = drawLine;
		this.fillAllowed = fillAllowed;
		this.fillColor = fillColor;
		this.drawFill = drawFill;
		this.shown = shown;
		this.lineColor = lineColor;
	}

	public ColorStyle copy() {
		return new ColorStyle(showOutline, drawLine, fillAllowed, fillColor, drawFill, shown, lineColor);
	}

	/**
	 * Takes the values from the text form; text with too few parts changes nothing.
	 */
	public void parse(String text) {
		String[] parts = text.split(",");
		if (parts.length < 7)
			return;
		shown = Boolean.parseBoolean(parts[0].trim());
		showOutline = Boolean.parseBoolean(parts[1].trim());
		drawLine = Boolean.parseBoolean(parts[2].trim());
		fillAllowed = Boolean.parseBoolean(parts[3].trim());
		drawFill = Boolean.parseBoolean(parts[4].trim());
		fillColor = ColorScheme.parseColor(parts[5]);
		lineColor = ColorScheme.parseColor(parts[6]);
	}

	/**
	 * Adds the values as name and value pairs, for writing as XML attributes.
	 */
	public void appendPairs(List<Pair2<String, String>> pairs) {
		pairs.add(new Pair2<String, String>("shown", Boolean.toString(shown)));
		pairs.add(new Pair2<String, String>("outline", Boolean.toString(showOutline)));
		pairs.add(new Pair2<String, String>("line", Boolean.toString(drawLine)));
		pairs.add(new Pair2<String, String>("fill_allowed", Boolean.toString(fillAllowed)));
		pairs.add(new Pair2<String, String>("fill", Boolean.toString(drawFill)));
		pairs.add(new Pair2<String, String>("fill_color", hex(fillColor)));
		pairs.add(new Pair2<String, String>("line_color", hex(lineColor)));
	}

	/**
	 * @return the script line that puts this style into a map under a name
	 */
	public String toTypeScript(String name, String mapName) {
		return mapName + ".put(\"" + name + "\", " + toConstructor() + ");";
	}

	/**
	 * @return the script line that puts this style into a map under a named key
	 */
	public String toXgdScript(NamedKey key, String mapName) {
		return mapName + ".put(new NamedKey(\"" + key.getKey() + "\", \"" + key.getName() + "\"), " + toConstructor() + ");";
	}

	private String toConstructor() {
		return "new ColorStyle(" + showOutline + ", " + drawLine + ", " + fillAllowed + ", parseColor(\"" + hex(fillColor) + "\"), "
				+ drawFill + ", " + shown + ", parseColor(\"" + hex(lineColor) + "\"))";
	}

	private static String hex(Color color) {
		return color == null ? "0" : Integer.toHexString(color.getRGB() & 0xffffff);
	}

	@Override
	public String toString() {
		return shown + "," + showOutline + "," + drawLine + "," + fillAllowed + "," + drawFill + "," + hex(fillColor) + "," + hex(lineColor);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColorStyle))
			return false;
		ColorStyle o = (ColorStyle) obj;
		return shown == o.shown && showOutline == o.showOutline && drawLine == o.drawLine && fillAllowed == o.fillAllowed
				&& drawFill == o.drawFill && Objects.equals(fillColor, o.fillColor) && Objects.equals(lineColor, o.lineColor);
	}

	@Override
	public int hashCode() {
		return Objects.hash(shown, showOutline, drawLine, fillAllowed, drawFill, fillColor, lineColor);
	}
}
