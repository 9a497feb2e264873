package ui.utils.swing.label;

import com.jidesoft.swing.JideLabel;

import java.awt.Component;

import javax.swing.Icon;

import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Subclass of JideLabel used for forms where a particular label
 * must point to a specific component.<p>
 * 
 * When set as the label for a resource component, the label binds
 * itself to that component.
 */
public class JideFormLabel extends JideLabel {	
	
	/** 
	 * Creates a <code>JideFormLabel</code> instance with the specified
	 * text and alignment.
	 * @param text  The text to be displayed by the label.
	 * @param alignment One of the following constants:
	 *		<code>LEFT</code>, <code>CENTER</code>, <code>RIGHT</code>.
	 */
	public JideFormLabel(String text, int alignment) {
		// init() has no body, so every constructor leaves the label exactly as the JideLabel
		// constructor built it.
		super(text, alignment);
		init();
	}	

	/** 
	 * Creates a <code>JideFormLabel</code> instance with the specified image and
	 * horizontal alignment.
	 * @param icon The image to be displayed by the label.
	 * @param alignment One of the following constants:
	 *		<code>LEFT</code>, <code>CENTER</code>, <code>RIGHT</code>.
	 */
	public JideFormLabel(Icon icon, int alignment) {
		super(icon, alignment);
		init();
	}
	
	/**
	 * Creates a <code>JideFormLabel</code> instance with the specified text,
	 * image, and horizontal alignment.
	 * @param text  The text to be displayed by the label.
	 * @param icon  The  image to be displayed by the label.
	 * @param alignment One of the following constants:
	 *		<code>LEFT</code>, <code>CENTER</code>, <code>RIGHT</code>.
	 */
	public JideFormLabel(String text, Icon icon, int alignment) {
		super(text, icon, alignment);
		init();
	}
	
	/** 
	 * Creates a <code>JideFormLabel</code> instance with the specified
	 * text.
	 * @param text  The text to be displayed by the label.
	 */
	public JideFormLabel(String text) {
		super(text);
		init();
	}
	
	/**
	 * Creates a <code>JideFormLabel</code> instance with the specified image.
	 * @param icon  The image to be displayed by the label.
	 */
	public JideFormLabel(Icon icon) {
		super(icon);
		init();
	}		
	
	/**
	 * Does nothing.
	 */
	private void init() {	
	}		
	
	/**
	 * Wrap the tooltip with html tags.
	 */
	public void setToolTipText(String newToolTipText) {
		// Every tooltip passes through ToolTipUtils.wrapHtml, including null and any tooltip Swing
		// sets itself.
		super.setToolTipText(ToolTipUtils.wrapHtml(newToolTipText));	
	}
	
	/**
	 * Bind the labeled resource component to this label if the label has text.
	 */
	public void setLabelFor(Component c) {
		super.setLabelFor(c);

		// A binding is made only if the label already has text when this is called. Set the text
		// before calling setLabelFor, or no binding is made. The plain Swing labelFor link is kept
		// either way.
		if ((c instanceof ResourceHolder || c instanceof MultilineBindingLabel) && StringUtils2.isNotEmpty(this.getText())) {

			// The first matching type wins. A ResourceHolder that matches none of these keeps only
			// the Swing link. Spinners bind through setLabel, and multiline labels through
			// bindLabelTo.
			if (c instanceof ResourceTextField) {				
				((ResourceTextField)c).setLabelComponent(this);				
			} else if (c instanceof OverlayTextField2) {				
				((OverlayTextField2)c).setLabelComponent(this);				
			} else if (c instanceof FormattedInputField) {
				((FormattedInputField)c).setLabelComponent(this);				
			} else if (c instanceof ResourceComboBox) {
				((ResourceComboBox)c).setLabel(this);				
			} else if (c instanceof ResourceSpinner) {				
				((ResourceSpinner)c).setLabel(this);
			} else if (c instanceof ResourceToggleButton) {		
				((ResourceToggleButton)c).setLabelComponent(this);			
			} else if (c instanceof MultilineBindingLabel) {
				((MultilineBindingLabel)c).bindLabelTo(this);
			}
		}
	}
}
