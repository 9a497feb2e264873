package ui.frmwork;

import java.awt.Color;
import java.util.List;

import ui.utils.collections.tuples.Pair2;

/**
 * One range of a metric display: the values from and to which it applies, whether it is shown,
 * and its colour. The text form is the two values, the flag and the colour as hexadecimal RGB,
 * separated by commas.
 */
public class MetricBin {

	private float fromValue;
	private float toValue;
	private boolean shown;
	private Color color;

	public MetricBin(float fromValue, float toValue, boolean shown, Color color) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.shown = shown;
		this.color = color;
	}

	/**
	 * Builds a bin from its text form.
	 *
	 * @throws java.util.NoSuchElementException when the text has too few parts
	 * @throws NumberFormatException when a value is not a number
	 */
	static MetricBin parse(String text) {
		String[] parts = text.split(",");
		if (parts.length < 4)
			throw new java.util.NoSuchElementException(text);
		return new MetricBin(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()), Boolean.parseBoolean(parts[2].trim()),
				ColorScheme.parseColor(parts[3]));
	}

	public float getFromValue() {
		return fromValue;
	}

	public float getToValue() {
		return toValue;
	}

	public Color getColor() {
		return color;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean getShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void appendPairs(List<Pair2<String, String>> pairs) {
		pairs.add(new Pair2<String, String>("from", Float.toString(fromValue)));
		pairs.add(new Pair2<String, String>("to", Float.toString(toValue)));
		pairs.add(new Pair2<String, String>("shown", Boolean.toString(shown)));
		pairs.add(new Pair2<String, String>("color", hex()));
	}

	/**
	 * @return the script line that adds this bin to the named metric display
	 */
	public String toMetricScript(String name) {
		return "m_metricDisplayMap.get(\"" + name + "\").addBin(new MetricBin(" + fromValue + "f, " + toValue + "f, " + shown
				+ ", parseColor(\"" + hex() + "\")));";
	}

	private String hex() {
		return color == null ? "0" : Integer.toHexString(color.getRGB() & 0xffffff);
	}

	@Override
	public String toString() {
		return fromValue + "," + toValue + "," + shown + "," + hex();
	}
}
