package ui.forms.input;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ui.dlg.base.FilePathField;
import ui.binding.Bindable;
import ui.binding.spec.BindingSpec.BinaryCode.DialogMode;
import ui.binding.spec.BindingSpec.FieldSpec;
import ui.forms.support.FormUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.CollectionUtils;

/**
 * Text field that allows the user to type in a value as well as select the value using a 
 * file browse dialog.
 *
 */
public class CommitTextField extends FilePathField implements Bindable {
	private String componentName;
	/**
	 * The value starts as "", so an untouched, empty editor never fires a change.
	 */
	private String value = "";		// current value of the component (as string)
	private boolean accepted = false;
	private String fieldLabel;		// label of the field
	
	
	/************************************************************************
	 * Constructor
	 ************************************************************************/
	public CommitTextField(JComponent parent, FieldSpec spec) {
		// Only FILE_SAVE selects the save-dialog flag; every other dialog mode passes false.
		super(parent, spec.getLabel(), spec.getPath(), spec.getDialogTitle(), spec.getFilterDescription(), 
			(spec.getDialogMode()==DialogMode.FILE_SAVE) ? true : false, CollectionUtils.toArray(spec.getFileExtensionsList()), (Resource2)null);
		
		//---- get high-level display values from descriptor
		if (spec.hasKey()) {
			this.componentName = spec.getKey();
		}
		
		// The key is read before the model is applied, so naming below can rely on componentName.
		applyModel(spec);

    	//---- set component name when no label is given
		if (!spec.hasLabel() && this.componentName != null) {
			// The editor gets the key as its name only when the spec has no label. The browse
			// button below is named whenever a key exists.
			getEditor().setName(this.componentName);
		}
		
		if (this.componentName != null) {
			getBrowseButton().setName(this.componentName);
		}
    	
    	//---- register all the callbacks for this component
        _installListeners();
	}
	
	
	/************************************************************************
	 * Apply Settings From UI "Model" (FieldSpec protobuf)
	 * 
	 * Updates the UI component based on the state of the "model" passed in. 
	 * The model parameter is a protocol buffer describing the display state
	 * of the UI element that should be reflected in the UI.
	 ************************************************************************/
	@Override
	public void applyModel(Object model) {
		FieldSpec spec = (FieldSpec)model;
		
		//---- get high-level display values from descriptor
		if (spec.hasPath()) {
			this.value = spec.getPath();
			setText(spec.getPath());
		}
		if (spec.hasTooltip()) {
			getEditor().setToolTipText(spec.getTooltip());
			setToolTipText(spec.getTooltip());
		}
		
		//---- set # of visible columns
		if (spec.hasColumns()) {
			setColumns3(spec.getColumns());
		} else {
			// Without a column count, each applyModel resets the width to 40 columns.
			setColumns3(40);
		}
		
		//---- set enabled/readonly state
		if (spec.hasDisabled()) {
			setEnabled(!spec.getDisabled());
			getEditor().setEnabled(!spec.getDisabled());
		}
		
		//---- set read/edit, a.k.a "readonly/editable" state
		if (spec.hasEditable()) {
			boolean isEditable = spec.getEditable();
			
			if (!isEditable) {
				// The locked border is switched off only when turning read-only. Making the field
				// editable again does not restore it.
				getEditor().setLockedBorderEnabled(false);
			}
			getEditor().setEditable(isEditable);
		}
		
		//---- set background color
		if (spec.hasBackgroundColor()) {
			// The editor is made opaque so that the background color is painted. new Color(int)
			// reads the value as 0xRRGGBB, so 0xFF0000 gives red.
			getEditor().setOpaque(true);
			getEditor().setBackground(new Color(spec.getBackgroundColor()));
		}
		
		//---- set label value for error msgs
		if (spec.hasLabel())		this.fieldLabel = spec.getLabel();
	}
	
	
	/************************************************************************
	 * Return the component key
	 ************************************************************************/
	@Override
	public String getBindingKey() {
		return this.componentName;
	}
	
	
	/************************************************************************
	 * Commit the typed value if it changed
	 ************************************************************************/
	@Override
	public void commitValue() {
		String old_value = this.value;
		String new_value = getText();
		if (FormUtils.isSameText(old_value, new_value))	return;
		
		try {
			// accepted is set before firing, so it stays true even if fireChange throws. The focus
			// and Enter listeners read it afterwards.
			accepted = true;
			this.value = new_value;
			fireChange(new_value, false);
		} catch (Exception e) {
			// If firing fails, the editor reverts to the last committed text with the caret at its
			// end.
			setText(old_value);
			getEditor().setCaretPosition(old_value.length());
		}
	}
	
	
	/************************************************************************
	 * User chose a file from the fileChooser
	 ************************************************************************/
	@Override
	protected void onChooseDone() {
		// A file picked in the chooser is committed at once, just like typed text.
		commitValue();
	}
	
	
	/************************************************************************
	 * Create the keyboard/focus listeners and install them for this control,
	 * native listeners for this type of UI component.
	 ************************************************************************/
	private void _installListeners() {
		//---- configure callback for key presses
		getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getID() == KeyEvent.KEY_PRESSED)) {
					commitValue();
					
					//---- if they accepted the changes, no need to pass the ENTER to the form for processing 
					if (accepted)	e.consume();					
				}
			}
		});
		
		//---- configure callback for focus loss
		getEditor().addFocusListener(new FocusAdapter() {
		    public void focusLost(FocusEvent e) {
		    	commitValue();
		    	
		    	//---- if they accepted the change, pass the focus loss on
		    	if (accepted)	super.focusLost(e);
		    }
		});
		
		// Leaving the editor with the mouse also commits any typed change.
		getEditor().addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				commitValue();
				super.mouseExited(e);
			}
		});

	}
}
