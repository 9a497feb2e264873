/*
 * Holds one protection master entry parsed from a "name:value;flag" token. It also keeps the
 * subsystem names that reference the entry, plus a classification and display name that are set
 * later. The constructor derives the name, value and enabled flag, and the reference list grows or
 * shrinks through addReference and removeReference.
 */
package ui.data.coregen.blockdesign;

import java.util.Vector;

public class ConfigItem {

	String m_name;
	String currentValue;
	String label;
	Vector<String> references;
	String enabledFlag;

	String classification;
	String displayName;

	// input format: "name:value;enabledFlag"
	public ConfigItem(String val) {
		// Example: "M1:NA;0" gives name "M1", value "NA" and flag "0", while "M1" alone gives
		// value "" and flag "1". Text after a second ":" is dropped.
		String[] tokens = val.split(":");

		m_name = tokens[0].trim();
		currentValue = "";
		enabledFlag = "1";

		if (tokens.length > 1) {
			String[] vals = tokens[1].split(";");
			currentValue = vals[0];
			if (vals.length > 1)
				enabledFlag = vals[1];
		}

		references = new Vector<String>();
		label = "";
		classification = "";
		// The display name equals the name until setDisplayName replaces it.
		displayName = m_name;
		parseName(m_name);
	}

	public void parseName(String val) {
		String[] tokens = val.split(":");
		if (tokens.length > 0) {
			m_name = tokens[0];
			// A label is taken only when the text splits into exactly two parts on ":".
			if (tokens.length == 2) {
				label = tokens[1];
			}
		}
	}

	public void setClassification(String name) {
		classification = name;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getClassification() {
		return classification;
	}

	public boolean isEnabled() {
		// Only the exact flag "1" counts as enabled.
		return enabledFlag.equals("1");
	}

	public void addReference(String ref) {
		// Each reference is kept at most once.
		if (!references.contains(ref))
			references.add(ref);
	}

	public void removeReference(String ref) {
		references.remove(ref);
	}

	public String getLabel() {
		return label;
	}

	public Vector<String> getReferences() {
		return references;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return m_name;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String val) {
		currentValue = val;
	}
}
