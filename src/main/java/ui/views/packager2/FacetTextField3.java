/*
 * Shows one facet's value from a data object in a text field and writes edited values back to the
 * data object when focus leaves. init records the stored value as the baseline text, and installs
 * a key listener that sets the modified flag by comparing the text with that baseline. It also
 * adds a validator that rejects empty text and registers the field as its own focus listener.
 * focusLost parses the text by the facet's value kind, writes through PropertyCollector and then
 * re-reads the baseline. save reloads the text from the data object and clears the modified flag.
 */
package ui.views.packager2;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PropertyCollector;
import ui.dlg.busycursor.PackagerEnums;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.action.Modifiable;

/**
 * Displays facet contents for an interface and allows editing of the values
 *
 * @see OverlayTextField2
 */
public class FacetTextField3 extends OverlayTextField2 
implements FocusListener, Modifiable {

	/**
	 * The facet must be non-null, but dataObject may be null; then readValue returns null and the
	 * field starts empty. The fields are assigned before init because init reads them.
	 */
	public FacetTextField3(CoreObject dataObject, ColumnDescriptor facet, Resource2 res, AbstractionDefinition dataSource) {
		super(res);

		if (facet == null)
			throw new NullPointerException("Facet cannot be null");

		this.facet = facet;
		this.dataObject = dataObject;
		this.dataSource = dataSource;
		init();
	}

	private void init() {
		originalText = hasValue() ?
				readValue().toString() : "";

		getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {

				boolean old = modified;

				// Recomputed on every key release by comparing the whole text with the baseline,
				// so typing a change and then undoing it clears the flag again.
				modified = !getText().contentEquals(originalText);

				if (old != modified) {
				}

				if (!modified)
					setTextBorder(errorBorder);
			}

		});

		this.addFocusListener(this);

		setText(originalText);

		// Empty text is invalid and sets the "field required" tooltip; any non-empty text restores
		// the facet's description as the tooltip.
		setValidator(new Validator2() {
			@Override
			public boolean isStringValid(String str, OverlayTextField2 field) {
				boolean valid = StringUtils2.isNonEmpty(str);
				String requiredText = "Field is required. Please enter a valid string.";
				String msg;
				if (!valid) {
					msg = PAResource2.InterfaceFacetTextField_FIELD_REQUIRED_PLEASE_ENTER_VALID.getDescription();
				} else {
					msg = facet.getDescription();
				}
				setToolTipText(msg);
				return valid;
			}
		});

		// Runs the validator once on the initial text, so an empty stored value is flagged before
		// the user types.
		revalidateText();
	}   

	/**
	 * After this call, focusLost returns at its first check and writes nothing.
	 */
	public void clearFacet() {
		facet = null;
	}

	public ColumnDescriptor getFacet() {
		return facet;
	}

	/**
	 * Read the value returned by this facet's table entry
	 * 
	 * @return The value as an Object (Integer, String, Double, etc.)
	 */
	protected Object readValue() {
		// The value kind picks the PropertyCollector getter; every kind other than DOUBLE, INT and
		// STRING yields null, which hasValue reports as no value.
		PackagerEnums.ParamKind valueKind = PackagerEnums.ParamKind.fromValue(facet.getValueKind());
		CoreObject dataObject = getDataObject();

		if (dataObject == null)
			return null;

		switch (valueKind) {
		case DOUBLE:
			return PropertyCollector.getDouble(dataObject, facet);
		case INT:
			return PropertyCollector.getInt(dataObject, facet);
		case STRING:
			return PropertyCollector.getString(dataObject, facet);
		default:
			return null;
		}
	}

	/**
	 * Does the facet have a valid value?
	 *  
	 * @return True if the facet can return a valid value
	 */
	protected boolean hasValue() {
		return readValue() != null;
	}

	protected CoreObject getDataObject() {
		return dataObject;
	}

	protected ColumnDescriptor facet;

	protected String originalText;

	private boolean modified;

	private CoreObject dataObject = null;
	
	AbstractionDefinition dataSource;

	/**
	 * The default border of a plain ResourceTextField, used as the inner border beneath the red
	 * line drawn for unparsable numbers.
	 */
	protected final static Border errorBorder = new ResourceTextField(null).getBorder();

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void save() {
		// Re-reads from the data object, so any unsaved text is replaced by the stored value.
		originalText = hasValue() ? readValue().toString() : "";
		setText(originalText);
		modified = false;
		revalidateText();
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (facet == null)
			return;

		String value = getText();
		PackagerEnums.ParamKind valueKind = PackagerEnums.ParamKind.fromValue(facet.getValueKind());
		CoreObject dataObject = getDataObject();

		if (dataObject == null)
			return;

		switch (valueKind) {
		case DOUBLE:
			try {
				// Compares parsed numbers, not text: with a baseline of "2.5", typing "2.50"
				// parses equal, so nothing is written.
				Double valueDouble = Double.valueOf(value);

				// Writes when the baseline is empty or the parsed number differs from it. Unparsable input
				// gets a red border and returns before the baseline is reset.
				if (originalText.isEmpty() || !valueDouble.equals(Double.valueOf(originalText)))
					PropertyCollector.setDouble(dataObject, facet, valueDouble.doubleValue());
			} catch (NumberFormatException ex) {
				setBorder(BorderFactory.createCompoundBorder(
						ComponentUtils.createLineBorderWidth(Color.RED, 1), errorBorder));
				return;
			}    
			break;
		case INT:
			try {
				// Integer.valueOf rejects input such as "3.0" or " 3", which takes the red-border
				// path. Input "07" against a baseline of "7" counts as equal and is not written.
				Integer valueInt = Integer.valueOf(value);

				if (originalText.isEmpty() || !valueInt.equals(Integer.valueOf(originalText)))
					PropertyCollector.setInt(dataObject, facet, valueInt.intValue());
			} catch (NumberFormatException ex) {
				setBorder(BorderFactory.createCompoundBorder(
						ComponentUtils.createLineBorderWidth(Color.RED, 1), errorBorder));
				return;
			} 
			break;
		case STRING:
			// The text is written only when it differs from the baseline, passes
			// StringUtils2.isValid and the data object is a BusDefinition. In that case it goes to
			// both the data object and dataSource.
			if (!originalText.contentEquals(value)) {
				if (StringUtils2.isValid(value)) {
					if (dataObject instanceof BusDefinition) {
						PropertyCollector.setString(dataObject, facet, value);
						PropertyCollector.setString(dataSource, facet, value);
					}
				}
			}
			break;
		default:
			break;
		}

		// The baseline becomes whatever is now stored, so the next focus loss compares against the
		// written value; the modified flag is left unchanged here.
		originalText = hasValue() ? readValue().toString() : "";
	}
}
