package ui.frmwork;

import java.awt.Color;
import java.util.List;

import ui.utils.collections.tuples.Pair2;

/**
 * One bin of the bundle-net display: the range of net counts it covers, whether it is shown, and
 * the width and colour of its line.
 * <p>
 * The text form is the range, the flag, the width and the colour as hexadecimal RGB, separated by
 * commas.
 */
public class BundleNetDisplayProps {

	public int fromIndex;
	public int toIndex;
	public boolean shown;
	public int width;
	public Color color;

	public BundleNetDisplayProps(int fromIndex, int toIndex, boolean shown, int width, Color color) {
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.shown = shown;
		this.width = width;
		this.color = color;
	}

	public BundleNetDisplayProps copy() {
		return new BundleNetDisplayProps(fromIndex, toIndex, shown, width, color);
	}

	/**
	 * Takes the values from the text form; text that does not parse changes nothing.
	 */
	public void parse(String text) {
		String[] parts = text.split(",");
		if (parts.length < 5)
			return;
		try {
			int from = Integer.parseInt(parts[0].trim());
			int to = Integer.parseInt(parts[1].trim());
			int w = Integer.parseInt(parts[3].trim());
			fromIndex = from;
			toIndex = to;
			width = w;
			shown = Boolean.parseBoolean(parts[2].trim());
			color = ColorScheme.parseColor(parts[4]);
		} catch (NumberFormatException e) {
			// keep the current values
		}
	}

	public void appendPairs(List<Pair2<String, String>> pairs) {
		pairs.add(new Pair2<String, String>("from", Integer.toString(fromIndex)));
		pairs.add(new Pair2<String, String>("to", Integer.toString(toIndex)));
		pairs.add(new Pair2<String, String>("shown", Boolean.toString(shown)));
		pairs.add(new Pair2<String, String>("width", Integer.toString(width)));
		pairs.add(new Pair2<String, String>("color", hex()));
	}

	/**
	 * Takes the values from saved attribute pairs, with the keys written by
	 * {@link #appendPairs}. Unknown keys and values that do not parse are ignored.
	 */
	public void readPairs(List<Pair2<String, String>> pairs) {
		for (Pair2<String, String> pair : pairs) {
			String key = pair.getFirst();
			String value = pair.getSecond();
			if (key == null || value == null)
				continue;
			try {
				switch (key) {
				case "from":
					fromIndex = Integer.parseInt(value.trim());
					break;
				case "to":
					toIndex = Integer.parseInt(value.trim());
					break;
				case "shown":
					shown = Boolean.parseBoolean(value.trim());
					break;
				case "width":
					width = Integer.parseInt(value.trim());
					break;
				case "color":
					color = ColorScheme.parseColor(value);
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				// keep the current value
			}
		}
	}

	/**
	 * @return the script line that puts this bin into the bin map under its index
	 */
	public String toBundleScript(Integer index) {
		return "m_bundleNetBins.put(" + index + ", new BundleNetDisplayProps(" + fromIndex + ", " + toIndex + ", " + shown + ", " + width
				+ ", parseColor(\"" + hex() + "\")));";
	}

	private String hex() {
		return color == null ? "0" : Integer.toHexString(color.getRGB() & 0xffffff);
	}

	@Override
	public String toString() {
		return fromIndex + "," + toIndex + "," + shown + "," + width + "," + hex();
	}
}
