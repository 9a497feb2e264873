/*
 * Edits one parameter as a text field, with its own label and a button that opens a dialog of
 * possible options. The constructor builds the label and button before calling update, because
 * update changes their visibility, enabled state and text; it then registers the field as a model
 * listener. Typed text is committed on Enter, or on focus loss if the model allows it. It is only
 * written when it differs from the parameter's current value. The options button fills a selector
 * dialog from the parameter's comma-separated description and current value. If the dialog is
 * applied, it writes the comma-joined selection without comparing.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class ParamTextField2 extends ResourceTextField implements ActionListener,FocusListener,ParamListener {

	HACGCJModel model;
	HACGCGuiParam guiParam;
	private JLabel label;
	private JButton optionsButton;
	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	protected JLabel getLabel() {
		return label;
	}
	protected JButton getOptionsButton() {
		return optionsButton;
	}

	public ParamTextField2(HACGCJModel model,HACGCGuiParam guiParam,
			Resource2 resource) {
		super(resource);
		this.model = model;
		this.guiParam = guiParam;
		// buildComponents must come first: update dereferences label and optionsButton, which it
		// creates.
		buildComponents();
		update(this.model);
		this.model.addListener(this);
	}
	
	
	protected void buildComponents() {
		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
		String labelName = guiParam.getDisplayName();
		if(labelName==null || labelName.length()==0) {
			// If the display name is null or empty, the label falls back to the parameter's own
			// name.
			labelName = param.getName();
		}
        label = new RecordableLabel(labelName);
		label.setLabelFor(this);
		String title = getName();
		if(StringUtils2.isNotEmpty(title)
                && StringUtils2.isNotEmpty(getValueText())) {
			// If the component has a name and the parameter name is non-empty, both are combined,
			// so "Width" with "C_WIDTH" becomes "Width (C_WIDTH)".
			setName(title+" ("+getValueText()+")");
		}
		// The text is set only for a non-empty current value; otherwise the field keeps whatever
		// text it started with.
		if(param.getCurrentValue().length()>0) {
			this.setText(param.getCurrentValue());
		}
		optionsButton = new ResourceJButton("Show possible options",
                PAResource.HACGCListBoxWidget_SHOW_POSSIBLE_OPTIONS);
		optionsButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
		optionsButton.setMaximumSize(optionsButton.getPreferredSize());
		optionsButton.addActionListener(this);
		// The field listens to itself, so Enter reaches actionPerformed and focus loss reaches
		// focusLost.
		this.addActionListener(this);
		this.addFocusListener(this);
	}

	
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		Vector<String> descriptionStr = new Vector<String>();
		Vector<String> currentStr = new Vector<String>();
		
		if(ae.getSource().equals(this)) {
			commitValue();
		} else if(ae.getSource().equals(optionsButton)) {
			HACGCParameter parameter = getGuiParam().getXmlData(getGuiParam().getName());
			// Without a description there are no options to offer, so no dialog opens. Otherwise
			// "A,B,C" gives three options, and a current value of "B" gives one preselected item.
			if(parameter.getDescription()!=null) {
				for(String str : parameter.getDescription().split(",")) 
					descriptionStr.addElement(str);
			} else {
				return;
			}
			
			if(parameter.getCurrentValue()!=null) {
				for(String str : parameter.getCurrentValue().split(",")) {
					currentStr.addElement(str);
				}
			}
			
			final InstructionSelectorDialog dialog = new InstructionSelectorDialog(model.getParentDialog(),descriptionStr,currentStr);
			//Open the options selector dialog.
			double width = 200.0;
			double height = 200.0;
			
			if(model.getParentDialog() != null) {
				Dimension size = model.getParentDialog().getSize();
				width = size.getWidth() * 0.70;
				height = size.getHeight() * 0.50;
			}
			
			dialog.setSize(new Dimension((int)width,(int)height));
			
			dialog.setLocationRelativeTo(model.getParentDialog());
			dialog.show();
			
			String paramVal = null;
			// The dialog's result is read after show returns. Selected items X and Y become "X,Y",
			// which pushValue writes even when it equals the current value.
			if(dialog.isApplied()) {
				//Save the dialog result.
				for(int i = 0; i < dialog.selectedItems.size(); i++) {
					if(i == 0) {
						paramVal = (String) dialog.selectedItems.get(i);
					} else {
						paramVal += ",";
						paramVal += dialog.selectedItems.get(i);
					}
				}
				setText(paramVal);
				pushValue();
			}
		}
		
	}
	@Override
	public void updateToolTip(HACGCJModel model) {
		// update tool tips
		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
		if(param!=null) {
			if(param.isValidState()) {
				if(guiParam.isTooltipUpdated()) {
					this.setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip())+" </html>");
					if(getLabel()!=null) {
						getLabel().setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip())+" </html>");
					}
					guiParam.setTooltipUpdated(false);
				}
			} else {
				String errorMessage = param.getComponent().getStringErrorMessage(param);
				if(errorMessage!=null && errorMessage.length()>0) {
					this.setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, errorMessage)+" </html>");

					if(getLabel()!=null) {
						getLabel().setToolTipText("<html> "+HtmlUtils2.wrapHtml(this, errorMessage)+" </html>");
					}
				}
				guiParam.setTooltipUpdated(true);
			}			
		}
	}
	
	@Override
	public void update(HACGCJModel model) {
		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
		// The colour is reset to black first, so a parameter that can't be found doesn't keep an
		// earlier error colour.
		this.setForeground(new Color(0, 0, 0));
		if(param!=null) {
			
			boolean isvisible = getGuiParam().getVisible();
			boolean islabeldisplayed = getGuiParam().isLabelDisplayed();
			
			this.setVisible(isvisible);
			// The label and button also need isLabelDisplayed. A hidden field returns early,
			// leaving its text and enabled state unchanged.
			optionsButton.setVisible(isvisible&&islabeldisplayed);
			label.setVisible(isvisible&&islabeldisplayed);
			
			if(!isvisible) {
				return;
			}
			
			if(param.isValidState()) {
				// The field is removed as its own action listener while it takes the model's
				// value, so setting the text doesn't go through commitValue.
				this.removeActionListener(this);
				this.setText(param.getCurrentValue());
				this.addActionListener(this);
				
				this.setForeground(new Color(0, 0, 0));
				
			} else {
				// In an invalid state the text is left as the user typed it and shown in red.
				this.setForeground(new Color(255, 0, 0));
			}
			
			// The label, field and button are enabled together, and only when the parameter is
			// enabled and not locked.
			boolean isenabled = getGuiParam().getEnabled() && !getGuiParam().getLocked();
			
			this.setEnabled(isenabled);
			optionsButton.setEnabled(isenabled);
			
			label.setEnabled(isenabled);
			String labelName = getGuiParam().getDisplayName();
			if(labelName==null || labelName.length()==0) {
				labelName = param.getName();
			}
			label.setText(labelName);
			
			DialogUtils.attachTo(model.getParentDialog(), this);
		}
	}

	
	@Override
	public void apply(Cell cell, boolean filledX, boolean filledY, boolean spanTitle, String xInset10, String yInset10, String xInset11) {
		
		// Label, field and options button are added to the cell in that order; only the button
		// uses the fill flags.
		cell.addComponent(new ComponentConstraint(getLabel(), false, false, spanTitle ? 1 : 0, 0));
		
		cell.addComponent(new ComponentConstraint(this, false, false, 0, 1));
		
		JButton button = getOptionsButton();
		
		cell.addComponent(new ComponentConstraint(button, filledX || filledY, false, 0, 0));
		
	}

	
	
	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		// Focus loss commits only when the model says focus-out events are handled; Enter always
		// commits.
		if (this.model.handleFocusOutEvents())
			commitValue();
	}
	
	private void commitValue() {
		HACGCParameter param = guiParam.getXmlData(guiParam.getName());
		// Unchanged text causes no model update, unlike pushValue.
		if(this.getText().compareTo(param.getCurrentValue())!=0) {
			this.model.setParamValue(guiParam.getName(), this.getText());
		}
	}
	private void pushValue() {
		this.model.setParamValue(guiParam.getName(), this.getText());
	}
	
	@Override
	public String getValueText() {
		return getGuiParam() != null?getGuiParam().getName():null;
	}

}
