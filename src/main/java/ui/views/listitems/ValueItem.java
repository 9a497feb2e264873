/*
 * Wraps a Parameter as a selectable list entry that carries a colour icon, a label and a cached
 * text value. The label is built once from the parameter key plus the mode. The value is read as
 * the raw current value at construction and gets a unit suffix only when refreshValue is called.
 */
package ui.views.listitems;

import java.awt.Color;

import javax.swing.Icon;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.labtools.chart.NumericParameter;
import ui.data.labtools.chart.Parameter;
import ui.e.icon.BorderIcon;

public class ValueItem implements SelectableObject, ValueKind {
	String label;
	String value;
	Icon icon;
	private Parameter source;
	private Color color;
	private Mode mode;

	public ValueItem(Parameter src, Color color) {
		this(src, color, Mode.CURRENT);
	}

	public ValueItem(Parameter src, Color color, Mode mode) {
		this.mode = mode;
		this.color = color;
		this.source = src;

		// For example, the key "temp0" becomes "Temp", and with mode MAX the label becomes
		// "Temp_MAX".
		label = normalizeName(this.source.getKey());
		
		if (mode != Mode.CURRENT) {
			label += "_" + mode.name();			
		}

		icon = new BorderIcon(this.color);
		value = this.source.getCurrentValue();
	}

	public Parameter getSource() {
		return source;
	}

	public Color getColor() {
		return color;
	}

	public String getDisplayName() {
		return normalizeName(source.getName());
	}

	/**
	 * The prefix check ignores case, so every name starting with TEMP collapses to the same "Temp"
	 * text.
	 */
	private String normalizeName(String s) {
		if (s.toUpperCase().startsWith("TEMP")) {
			return "Temp";
		}
		return s;
	}

	public String getSourceKey() {
		return source.getKey();
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Does nothing after clear(). The suffix is "V" unless the source is a NumericParameter, whose
	 * unit is used instead; a value "1.2" with unit "A" gives "1.2A".
	 */
	public void refreshValue() {
		if (source != null) {
			String suffix = "V";
			if (source instanceof NumericParameter) {
				NumericParameter np = (NumericParameter) source; 
				suffix = np.getUnit(); 
			}
			value = source.getCurrentValue() + suffix;
		}
	}

	public void clear() {
		source = null;
		color = null;
		label = null;
		value = null;
		icon = null;
	}

	protected void setColor(Color color) {
		// Null is ignored, and the check compares references, so the icon is rebuilt for any
		// different Color instance.
		if (color != null && this.color != color) {
			this.color = color;
			icon = new BorderIcon(color);
		}
	}

	@Override
	public String toString() {
		return label + "  " + value;
	}

	@Override
	public boolean isCurrent() {
		return mode == Mode.CURRENT;
	}

	@Override
	public boolean isMin() {
		return mode == Mode.MIN;
	}

	@Override
	public boolean isMax() {
		return mode == Mode.MAX;
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public String getSelectableName(Object obj) {
		return label;
	}

	@Override
	public ObjectType2 getObjectType() {
		return null;
	}

	/**
	 * getObjectType always returns null here, so this method and getInfo both return null.
	 */
	@Override
	public String getTypeName() {
		ObjectType2 type = getObjectType();
		return type == null ? null : type.getName();
	}

	@Override
	public String getInfo(boolean globalInfo) {
		return getTypeName();
	}

	@Override
	public String getName() {
		return label;
	}

}
