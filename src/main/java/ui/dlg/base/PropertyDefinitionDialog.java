/*
 * Asks for a new property name and one of four value types and, once accepted, builds a FinderItem
 * from them. On submit the field's text is trimmed and checked: it must contain a letter and no
 * whitespace. It is then upper-cased and compared with the given name list and the existing items.
 * A valid, unused name becomes the defined property; otherwise an error message is shown and the
 * dialog stays open. Both submit and cancel drop the copied lists through cleanup.
 */
package ui.dlg.base;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.data.common.DataValue;
import ui.dlg.finder.criteria.FinderItem;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

public class PropertyDefinitionDialog extends StandardDialog2 {
	/**
	 * Each constant carries the label shown in the type combo and the DataValue type code it maps
	 * to.
	 */
	protected static enum PropertyType {
		STRING_TYPE("String", DataValue.TYPE_STRING),
		BOOL_TYPE("Boolean", DataValue.TYPE_BOOLEAN),
		INT_TYPE("Integer", DataValue.TYPE_INTEGER),
		DBL_TYPE("Double", DataValue.TYPE_DOUBLE);
		
		private String displayName;
		private int typeCode;
		
		/**
		 * Looks up by constant name, such as "INT_TYPE", not by display name; any other string
		 * makes Enum.valueOf throw IllegalArgumentException.
		 */
		public static PropertyType fromName(String name) {
			return Enum.valueOf(PropertyType.class, name);
		}
		
		PropertyType(String name, int typeCode) {
			this.displayName = name;
			this.typeCode = typeCode;
		}
		
		public String toString() {
			return this.displayName;
		}
		
		public int getTypeCode() {
			return typeCode;
		}		
	}
	
	private ArrayList<String> propertyNames = new ArrayList<>();
	private ArrayList<FinderItem> existingProperties = new ArrayList<>();
	
	private String propertyName;
	private ResourceTextField nameField;
	private ResourceComboBox typeCombo;
	
	private FinderItem definedProperty;
	
	public PropertyDefinitionDialog(Component owner, String caption, String propertyName,
			ArrayList<String> propertyNames, ArrayList<FinderItem> existingProperties) {
		
		super(owner, caption);
		
		// The initial name is upper-cased so the field starts in the same form that is stored on
		// submit; a missing or empty name starts an empty field.
		if (StringUtils2.hasText(propertyName))
			this.propertyName = propertyName.toUpperCase();
		else
			this.propertyName = "";
		
		// The lists are copied, so later changes to the caller's lists do not affect the duplicate
		// check.
		this.propertyNames.addAll(propertyNames);
		this.existingProperties.addAll(existingProperties);
		
		// init runs last, after propertyName is set, because building the body reads it to fill
		// the name field.
		init();
	}
	
	@Override
	protected String getTitleText() {
		return "Specify property name and type";
	}

	@Override
	protected Component createBodyComponent() {

		FormPanel fp = new FormPanel(false, new Insets(3, 3, 3, 3));
		int row = 0;

		nameField = fp.addTextFieldWithValue(0, row++, "Property name:", propertyName,
				Messages.DefineFinderPropDialog_PROPERTY_NAME, true, true);
		
		fp.addLabel(0, row, "Type:");
		typeCombo = new TypeComboBox("Type", Messages.DefineFinderPropDialog_TYPE);
		fp.addComponentRow(1, row++, typeCombo, true);
		
		return fp;
	}
	
	public String getPropertyName() {
		return this.propertyName;
	}
	
	/**
	 * Falls back to the string type code when nothing, or something other than a PropertyType, is
	 * selected.
	 */
	public int getSelectedType() {
		Object selected = typeCombo.getSelectedItem();
		if (selected instanceof PropertyType)
			return ((PropertyType) selected).getTypeCode();
		return DataValue.TYPE_STRING;
	}
	
	public FinderItem getDefinedProperty() {
		return definedProperty;
	}
	
	@Override
	public void cleanup() {
		propertyNames = null;
		existingProperties = null;
		super.cleanup();
	}
	
	@Override
	public void cancel() {
		definedProperty = null;
		cleanup();
		super.cancel();
	}
	
	/**
	 * isNameValid must run first: it stores the trimmed, upper-cased name that isNameTaken then
	 * checks and the new FinderItem uses.
	 */
	@Override
	public void submit() {
		
		if (this.isNameValid()) {
			if (this.isNameTaken()) {
				HOptionPane.showTranslated(this, "Property name is existed.", "Define Property", JOptionPane.ERROR_MESSAGE);
			}
			else {
				definedProperty = new FinderItem(this.propertyName, this.getSelectedType());
				this.cleanup();
				super.submit();
			}				
		}
		else {
			HOptionPane.showTranslated(this, "Property name is not valid. "
					+ "Property name should contain at least one alphabet and no white space.",
					"Define Property", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * For example, "  price " becomes "PRICE" and passes; "my prop" fails on its space, and "123"
	 * fails for lacking a letter. A failed check leaves propertyName unchanged.
	 */
	private boolean isNameValid() {
		
		String name = nameField.getText().trim();
		
		if (StringUtils2.hasText(name) && StringUtils2.containsLetter(name) && !StringUtils2.containsWhitespace(name)) {
			this.propertyName = name.toUpperCase();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * compareTo returns zero only for identical text, so a name must match an entry exactly to
	 * count as taken.
	 */
	private boolean isNameTaken() {
		
		for (String s: propertyNames) {
			if (s.compareTo(this.propertyName) == 0)
				return true;
		}
		
		for (FinderItem fi: this.existingProperties) {
			if (fi.getName().compareTo(this.propertyName) == 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * A non-editable combo filled with the four types in the order string, boolean, integer,
	 * double.
	 */
	private class TypeComboBox extends ResourceComboBox {
		public TypeComboBox(String storageKey, Resource2 res) {
			super(storageKey, res);
			setEditable(false);
			addDefaultTypes();
		}
		
		private void addDefaultTypes() {
			this.addItem(PropertyType.STRING_TYPE);
			this.addItem(PropertyType.BOOL_TYPE);
			this.addItem(PropertyType.INT_TYPE);
			this.addItem(PropertyType.DBL_TYPE);
		}
		
		/**
		 * Shows a type's display name; any other item keeps the base class's text.
		 */
		@Override
		public String getDisplayText(Object o) {
			if (o instanceof PropertyType)
				return ((PropertyType) o).toString();
			return super.getDisplayText(o);
		}
	}
}
