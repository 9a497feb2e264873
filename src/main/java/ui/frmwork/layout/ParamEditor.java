/*
 * Wraps one parameter in a Swing editor chosen by its GUI type (check box, combo box, radio group,
 * plain or hex text field, or file path field) with an optional label, and reports user edits to a
 * ParamListener. Edits flow in through the action, item, focus and key callbacks, all funnelled
 * into notifyChange, which reads the new value from the event source and calls paramChanged only
 * when it differs from the parameter's current value. update works the other way, copying enabled
 * state, value and validity from the parameter into the editor.
 */
package ui.frmwork.layout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import ui.dlg.base.FilePathField;
import ui.frmwork.HXGuiParam;
import ui.frmwork.ParamListener;
import ui.frmwork.ParamValue;
import ui.frmwork.layout.model.GuiTypes;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class ParamEditor extends TextPanel implements ActionListener, FocusListener, ItemListener, KeyListener {

	private HXGuiParam param;
	private ParamListener listener;
	/**
	 * Stays null for check boxes, radio groups and unlabelled parameters; GridPanel then places
	 * the editor without a label cell.
	 */
	private RecordableLabel label;
	/**
	 * Null when the GUI type matches none of the branches in buildEditor; then nothing is added to
	 * this panel.
	 */
	private JComponent editor; 

	public ParamEditor(HXGuiParam param, ParamListener listener) {
		super(new BorderLayout());
		this.param = param;
		this.listener = listener; 
		this.buildEditor();
	}
	
	private void buildEditor() {
		int type = this.param.getGuiType();
		ParamValue pv = this.param.getParamValue();
		String label = "";
		if (this.param.isLabelDisplayed()) {
			label = this.param.getDisplayName();
		}
		
		// a radio group shows its label as a titled border, other editors except check boxes get a separate label
		if (this.param.isLabelDisplayed() && type != GuiTypes.ParamType.CHECK_BOX.getValue()) {
			if(type == GuiTypes.ParamType.RADIO_GROUP.getValue()) {
				setBorder(new TitledBorder2(label));
			} else {
				this.label = new RecordableLabel(label + " ", 10);
			}
		}
		
		String value = pv.getValue();
		if (type == GuiTypes.ParamType.CHECK_BOX.getValue()) {
			// Both true and 1 count as selected, ignoring case; notifyChange reports the state
			// back as 1 or 0.
			boolean isSel = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
			CheckBox checkBox = new CheckBox("", isSel, (Resource2) null);
			if (this.param.isLabelDisplayed()) {
				// The check box carries its own text, so no separate label is made for it.
				checkBox.setText(label);
			}
			checkBox.addActionListener(this);
			this.editor = checkBox;
		} else if (type == GuiTypes.ParamType.COMBO_BOX.getValue()) {
			ParamComboBox comboBox = new ParamComboBox(this.param, (Resource2) null);
			comboBox.addItemListener(this);
			this.editor = comboBox;
		} else if (type ==  GuiTypes.ParamType.RADIO_GROUP.getValue()) {
			// This editor is the action listener of every option, so option clicks reach
			// actionPerformed with the RadioOption as source.
			RadioGroup radioGroup = new RadioGroup(this.param, this);
			this.editor = radioGroup;
		} else if (type == GuiTypes.ParamType.TEXT_FIELD.getValue()) {
			// The field starts with the current value; notifyChange later reads getText, and
			// syncValue overwrites the text on update.
			ResourceTextField textField = new ResourceTextField(pv.getValue(), (Resource2) null);
			textField.addFocusListener(this);
			textField.addKeyListener(this);
			this.editor = textField;
		} else if (type == GuiTypes.ParamType.TEXT_FIELD_HEX.getValue()) {
			// Edits are reported on focus loss or Enter, as for the plain text field.
			ResourceTextField textField = new ResourceTextField(pv.getValue(), (Resource2) null);
			textField.addFocusListener(this);
			textField.addKeyListener(this);
			this.editor = textField;
		} else if (type == GuiTypes.ParamType.FILE_BROWSER.getValue()) {
			String[] fa = {"aieprj"};
			// Only files with the aieprj extension are offered; the inner editor gets a 200-pixel
			// preferred width, keeps its height, and reports edits through the same focus and
			// Enter path.
			FilePathField filePathField = new FilePathField(this, "Specify file", "AIEPRJ Files", false, fa, PAResource.HXGuiParamPanel_SPECIFY_FILE);
			filePathField.getEditor().setPreferredSize(new Dimension(200, filePathField.getEditor().getPreferredSize().height));
			filePathField.getEditor().addFocusListener(this);
			filePathField.getEditor().addKeyListener(this);
			this.editor = filePathField;
		}
		
		if (this.editor != null) {
			this.add(this.editor, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Order: enabled state, then value, then validity colour and tooltip.
	 */
	public void update() {
		this.syncEnabled();
		this.syncValue();
		this.syncTooltip();
	}

	private void syncValue() {
		
		// The value is pushed into whichever editor kind exists; a text field's setText raises no
		// focus or key event, so unlike the combo box it needs no listener detached.
		String newValue = this.param.getParamValue().getValue();
		
		if (this.editor instanceof CheckBox) {
			// Uses the same true-or-1 rule as buildEditor.
			boolean b = newValue.equalsIgnoreCase("true") || newValue.equalsIgnoreCase("1");
			((CheckBox)this.editor).setSelected(b);
		} else if (this.editor instanceof ParamComboBox) {
			// the item listener is detached while the combo box is repopulated
			((ParamComboBox)this.editor).removeItemListener(this);
			((ParamComboBox)this.editor).refresh();
			((ParamComboBox)this.editor).addItemListener(this);
		} else if (this.editor instanceof RadioGroup) {
			((RadioGroup)this.editor).syncSelection();
		} else if (this.editor instanceof ResourceTextField) {
			((ResourceTextField)this.editor).setText(newValue);
		}
	}

	private void syncEnabled() {
		this.editor.setEnabled(this.param.getEnabled());
	}
	
	private void syncTooltip() {
		// this is also where we hilite wrong editor value
		ParamValue pv = this.param.getParamValue();
		// An invalid value turns the editor red and shows the error as its tooltip, replacing the
		// normal tooltip until the value is valid again.
		if (!pv.isValid()) {
			this.editor.setForeground(Color.red);
			this.editor.setToolTipText(pv.getErrorMessage());
		} else {
			this.editor.setForeground(Color.black);
			// A non-empty tooltip is shown; an empty one unregisters the editor from the shared
			// ToolTipManager so no tooltip pops up.
			boolean b = this.param.getTooltip().isEmpty() ? false : true;
			if (b) {
				this.editor.setToolTipText(this.param.getTooltip());
			} else {
				ToolTipManager.sharedInstance().unregisterComponent(this.editor);
			}
		}
	}

	public RecordableLabel getLabel() {
		return (this.label);
	}

	public JComponent getEditor() {
		return (this.editor);
	}
	
	public HXGuiParam getParam() {
		return (this.param);
	}

	/**
	 * The stored value is read first, so an edit back to that same value reports nothing.
	 */
	private void notifyChange(AWTEvent event) {
		
		String paramName = this.param.getParamValue().getName();
		String origValue = this.param.getParamValue().getValue();
		String newValue = null;
		
		Object obj = event.getSource();
		// Events from the file field's inner editor are mapped to the whole FilePathField, so its
		// resolved text is read instead of the inner component's.
		if (this.editor instanceof FilePathField && obj == ((FilePathField)this.editor).getEditor()) {
			obj = this.editor;
		}
		if (obj instanceof CheckBox) {
			newValue = ((CheckBox)obj).isSelected() ? "1" : "0";
		} else if (obj instanceof ParamComboBox) {
			ParamComboBox comboBox = (ParamComboBox) obj;
			// Reports the item's value, not its label, as text; for a double range this is
			// Double.toString form such as 2.0.
			newValue = ((ComboItem) comboBox.getSelectedItem()).getValue().toString();
		} else if (obj instanceof RadioOption) {
			RadioOption radioOption = (RadioOption) obj;
			newValue = radioOption.getValue();
		} else if (obj instanceof ResourceTextField) {
			newValue = ((ResourceTextField)obj).getText();
		} else if (obj instanceof FilePathField) {
			newValue = ((FilePathField)obj).getResolvedText();
		}
		
		// only report actual changes
		if (newValue != null && !origValue.equals(newValue)) {
			this.listener.paramChanged(paramName, newValue);
		}
	}
	
	/////////////////////
	//action listeners //
	/////////////////////
	public void actionPerformed(ActionEvent event) {
		this.notifyChange(event);
	}
	public void itemStateChanged(ItemEvent event) { // comboBox only
		this.notifyChange(event);
	}

	/////////////////////
	//listener support //
	/////////////////////
	public void focusGained(FocusEvent event) {
		// nop
	}
	/**
	 * Losing focus commits the text or file path typed so far.
	 */
	public void focusLost(FocusEvent event) {
		this.notifyChange(event);
	}
	public void keyTyped(KeyEvent event) {
		// nop
	}
	public void keyPressed(KeyEvent event) {
		// Enter commits as well, so the value is reported without leaving the field.
		if (ComponentUtils.isEnterKeyCode(event)) {
			this.notifyChange(event);
		}
	}
	public void keyReleased(KeyEvent event) {
		// nop
	}
}
