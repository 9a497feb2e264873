package ui.frmwork;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import ui.utils.collections.tuples.Pair2;

/**
 * The display of one metric: its name and its ranges in order. The text form is the ranges in
 * their text form, separated by semicolons.
 */
public class MetricBinGroup {

	private final String name;
	private final List<MetricBin> bins = new ArrayList<MetricBin>();

	public MetricBinGroup(String name) {
		this.name = name;
	}

	/**
	 * Builds a display from its text form.
	 *
	 * @throws NoSuchElementException when a range in the text is incomplete
	 */
	public MetricBinGroup(String name, String text) {
		this(name);
		reparse(text);
	}

	public String getName() {
		return name;
	}

	public void addBin(MetricBin bin) {
		bins.add(bin);
	}

	public List<MetricBin> iterateBins() {
		return bins;
	}

	public List<MetricBin> getBins() {
		return bins;
	}

	/**
	 * Replaces the ranges by those of the text form.
	 *
	 * @throws NoSuchElementException when a range in the text is incomplete
	 */
	public void reparse(String text) {
		List<MetricBin> parsed = new ArrayList<MetricBin>();
		for (String part : text.split(";")) {
			if (part.trim().isEmpty())
				continue;
			try {
				parsed.add(MetricBin.parse(part));
			} catch (NumberFormatException e) {
				throw new NoSuchElementException(part);
			}
		}
		bins.clear();
		bins.addAll(parsed);
	}

	public void appendPairs(List<Pair2<String, String>> pairs) {
		pairs.add(new Pair2<String, String>("name", name));
	}

	/**
	 * Replaces the ranges by those read back from saved attribute pairs. The pairs hold, per
	 * range, the keys written by {@link MetricBin#appendPairs}; a key seen again starts the next
	 * range. Other keys, such as the display name, are ignored. A range without both bounds is
	 * skipped, and nothing changes when no range is complete.
	 */
	public void replacePairs(List<Pair2<String, String>> pairs) {
		List<MetricBin> parsed = new ArrayList<MetricBin>();
		java.util.Map<String, String> current = new java.util.HashMap<String, String>();
		for (Pair2<String, String> pair : pairs) {
			String key = pair.getFirst();
			if (key == null || "name".equals(key))
				continue;
			if (current.containsKey(key)) {
				addBin(parsed, current);
				current.clear();
			}
			current.put(key, pair.getSecond());
		}
		addBin(parsed, current);
		if (!parsed.isEmpty()) {
			bins.clear();
			bins.addAll(parsed);
		}
	}

	private static void addBin(List<MetricBin> parsed, java.util.Map<String, String> values) {
		String from = values.get("from");
		String to = values.get("to");
		if (from == null || to == null)
			return;
		try {
			String color = values.get("color");
			parsed.add(new MetricBin(Float.parseFloat(from.trim()), Float.parseFloat(to.trim()), Boolean.parseBoolean(values.get("shown")),
					ColorScheme.parseColor(color == null ? "0" : color)));
		} catch (NumberFormatException e) {
			// an unreadable range is skipped
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (MetricBin bin : bins) {
			if (sb.length() > 0)
				sb.append(';');
			sb.append(bin);
		}
		return sb.toString();
	}
}
