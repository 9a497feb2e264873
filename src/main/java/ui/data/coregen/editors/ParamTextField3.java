/*
 * Keeps a text field in step with one GUI parameter of the model and writes edits back to it. The
 * constructor builds the label and range label, and for propagated parameters also an override
 * toggle button in a container panel. It then registers the field as a model listener so
 * update(model) refreshes visibility, text, colour, editability and label text. Edits reach the
 * model through commitValue on Enter, and on focus loss when the model handles focus-out events.
 * Both paths set the value only when the text differs from the current value. The toggle switches
 * between auto and manual values, and apply places the pieces into a layout cell.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;

public class ParamTextField3 extends OverlayTextField2 implements ActionListener, FocusListener, ParamListener {

	HACGCJModel model;
	HACGCGuiParam guiParam;
	private RecordableLabel label;
	private RecordableLabel rangeLabel = null;
	ResourceToggleButton overrideButton = null;
	JPanel container=null;
	Icon manualIcon=null;
	Icon autoIcon =null;
	/**
	 * Border as it was after construction, before update(model) first calls applyBorder, which
	 * receives it on every update.
	 */
	private Border defaultBorder;

	public ParamTextField3(HACGCJModel model, HACGCGuiParam guiParam,Resource2 resource) {

		super(resource);
		this.model = model;
		this.guiParam = guiParam;
		// Must run before the propagated-parameter block, which uses the label that initComponents
		// creates.
		this.initComponents();
		
		this.model.addListener(this);
		// Only propagated parameters get an override button and container; otherwise both stay
		// null, and update, apply and updateOverrideTooltip branch on that.
		if(this.guiParam.getXMLParam().isPropagated()) {
			manualIcon=Icons.SLIDER_MANUAL.getIcon();
			autoIcon=Icons.SLIDER_AUTO.getSecondaryIcon();
			
			// Overridden means the manual icon, otherwise the auto icon; update and
			// actionPerformed use the same mapping.
			Icon iconButton =!guiParam.getXMLParam().isOverridden()?autoIcon:manualIcon;
			overrideButton = new ResourceToggleButton(iconButton, null,  guiParam.getXMLParam().isOverridden(), (Resource2) null);
			overrideButton.setBorder(ComponentUtils.createEmptyBorder());
			overrideButton.setBorderPainted(false);
			overrideButton.addActionListener(this);
			overrideButton.setContentAreaFilled(false);

			container = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			container.add(overrideButton);
			
			// With a label, the container holds the button and the label, and the label points at
			// the button. Without a label, the field itself sits in the container beside the
			// button.
			if (getLabel() != null) {		
				container.add(getLabel());
	            getLabel().setLabelFor(overrideButton);
	            String name = overrideButton.getName();
	            if (StringUtils2.hasText(name) && StringUtils2.hasText(getValueText())) {
	                overrideButton.setName(name + " (" + getValueText() + ")");
	            }
			}else{
				container.add(this);
			}
			//init icon
			overrideButton.setEnabled(getGuiParam().getEnabled());
			updateOverrideTooltip();
		}
		this.defaultBorder = getBorder();
		// Initial sync of text, colour, editability and borders; it does nothing if the parameter
		// has no xml data.
		this.update(model);
		getTextField().addFocusListener(this);
		KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter commits at once instead of waiting for focus loss.
				if (ComponentUtils.isEnterKeyCode(e)) {
					commitValue();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Escape releases skip validation, recolouring and tooltip refresh.
				if (ComponentUtils.isEscapeKey(e)) {
					return;
				}
				
				// Each key release asks the customizer to validate the typed text. Invalid text
				// turns red and the tooltip is refreshed, which shows the error message when the
				// parameter is in an invalid state.
				HACGCUserParameter xmlData = getGuiParam().getXmlData(getGuiParam().getXMLParam().getName());
				//Get GUIData for this parameter by name
				//Validate this parameter value 
				if (model.getCustomizer().validateParam(xmlData, getText()))
					getTextField().setForeground(Color.black);
				else
					getTextField().setForeground(Color.red);
				updateToolTip(model);
				revalidateText();

			}
		};
		getTextField().addKeyListener(keyListener);
		setValidator(new Validator2() {

			@Override
			public boolean isStringValid(String value, OverlayTextField2 textField) {
				// isValueValid reads the parameter's stored valid state. Invalid shows the
				// attention overlay; valid bit-string parameters get the info overlay instead.
				boolean valid = isValueValid(value);
				if (!valid) {
					getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
				} else {
					if (guiParam.getXMLParam().isBitStringType()) {
						getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
					}
				}
				return valid;
			}
		});

		if (this.guiParam.getXMLParam().isBitStringType()) {
			setToolTipProvider(new ToolTipProvider() {
				@Override
				public String getToolTipText() {
					// Bit-string parameters document their accepted formats, hexadecimal or a
					// double-quoted binary string, in the overlay tooltip.
					return "<html>Bit string formats supported<br>- Hexadecimal format eg - 0xFFF<br>- Double quoted binary string eg - \"10101\"</html>";
				}
			});
		}
		// Shows the info overlay from the start for bit-string values, before any edit triggers
		// validation.
		if (getGuiParam().getXmlData(getGuiParam().getXMLParam().getName()).isBitStringType()) {
			getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
			setOverlayVisible(true);
		}
	}

	/**
	 * Result comes only from the parameter's valid state.
	 */
	private boolean isValueValid(String value) {
		return guiParam.getXMLParam().isValidState();
	}

	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	public ResourceToggleButton getOverrideButton() {
		return overrideButton;
	}

	public JLabel getLabel() {
		return label;
	}

	public RecordableLabel getRangeLabel() {
		return rangeLabel;
	}

	/**
	 * label exists only when the parameter displayed a label at construction; otherwise it is null
	 * here.
	 */
	public void hideLabel() {
		label.setVisible(false);
	}

	@Override
	protected void validate(Document dc) {
		super.validate(dc);
		// Turns the overlay back on for bit-string parameters after base validation, so the info
		// icon stays shown.
		if (guiParam.getXMLParam().isBitStringType()) {
			this.setOverlayVisible(true);
		}
	}

	protected void initComponents() {
		HACGCUserParameter xmlData = this.getGuiParam().getXmlData(this.getGuiParam().getXMLParam().getName());
		String labelName = guiParam.getDisplayName();

		// Falls back to the xml parameter name when the display name is null or empty.
		if (labelName == null || labelName.length() == 0)
			labelName = xmlData.getName();
		
		// Component naming has three cases. With a label shown or label text present, the
		// parameter name is appended in parentheses: label text "Width" and parameter name "W"
		// give "Width (W)". With neither, the parameter name alone becomes the name.
		if (guiParam.isLabelDisplayed()) {

			label = new RecordableLabel(labelName);
			label.setLabelFor(this);
			String name = this.getName();
            if (StringUtils2.hasText(name) && StringUtils2.hasText(getValueText())) {
                this.setName(name + " (" + getValueText() + ")");
            }
		} else if (StringUtils2.hasText(labelName)) {

			//no label is displayed so just use the label text as the name of the component.
			LabelNameUtil.applyNameFromText(this, labelName);
            if (StringUtils2.hasText(getValueText())) {
                setName(getName() + " (" + getValueText() + ")");
            }
		} else if (StringUtils2.hasText(getValueText())) {

			//no label is displayed so use the value text as the name of the component.
			setName(getValueText());
		}

		// The range label is always created; update decides whether it is visible.
		setText(xmlData.getCurrentValue());
		rangeLabel = DialogUtils.createRangeLabel(xmlData, guiParam);
	}
	
	/**
	 * Forces the next updateToolTip to rebuild the normal tooltip.
	 */
	public void refreshTooltip(){
		guiParam.setTooltipUpdated(true);
		updateToolTip(model);
	}
	
	@Override
	public void updateToolTip(HACGCJModel model) {


		HACGCParameter xmlData = this.getGuiParam().getXmlData(this.getGuiParam().getXMLParam().getName());
		if (xmlData == null)
			return;

		// In a valid state the tooltip is rebuilt only while the flag is set, then the flag is
		// cleared so later calls skip the work. In an invalid state the error message replaces the
		// tooltip and the flag is set, so the normal tooltip returns once the value is valid
		// again.
		if (xmlData.isValidState()) {
			if (guiParam.isTooltipUpdated()) {
				setToolTipText("<html> "
						+ HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip())
						+ " </html>");
				if (this.getLabel() != null) {
					getLabel().setToolTipText("<html> "
							+ HtmlUtils2.wrapHtml(this, getGuiParam()
									.getTooltip()) + " </html>");
				}
				guiParam.setTooltipUpdated(false);
			}
		} else {
			String errorMessage = xmlData.getComponent().getStringErrorMessage(
					xmlData);
			if (errorMessage != null && errorMessage.length() > 0) {
				setToolTipText("<html> "
						+ HtmlUtils2.wrapHtml(this, errorMessage) + " </html>");
				if (this.getLabel() != null) {
					getLabel().setToolTipText("<html> "
							+ HtmlUtils2.wrapHtml(this, errorMessage)
							+ " </html>");
				}
			}
			guiParam.setTooltipUpdated(true);
		}
	}

	@Override
	public void update(HACGCJModel model) {

		HACGCParameter xmlData = this.getGuiParam().getXmlData(this.getGuiParam().getXMLParam().getName());
		if (xmlData == null) {
			return;
		}

		// Visibility of the field, label, range label and button is applied even for hidden
		// parameters; the early return below then skips text and state updates.
		boolean bVisibility = this.getGuiParam().getVisible();
		this.setVisible(bVisibility);

		if (this.getLabel() != null)
			this.getLabel().setVisible(bVisibility && guiParam.isLabelDisplayed());
		if (getRangeLabel() != null)
			getRangeLabel().setVisible(bVisibility && guiParam.isRangeLabelDisplayed());
		//overrideButton
		if (overrideButton != null) {
			// The button is visible only when override is allowed and the propagate mode equals
			// "auto_manual", ignoring case.
			if (canOverrideByBDOrXgui() && guiParam.getBDPropagate().equalsIgnoreCase("auto_manual"))
				overrideButton.setVisible(bVisibility);
			else
				overrideButton.setVisible(false);

		}

		if (!bVisibility) {
			return;
		}

		this.setText(xmlData.getCurrentValue());
		DialogUtils.updateRangeLabel(xmlData, getRangeLabel());

		// Both branches revalidate; only the text colour differs, black for valid and red for
		// invalid.
		if (xmlData.isValidState()) {
			getTextField().setForeground(Color.black);
			revalidateText();
		} else {
			getTextField().setForeground(Color.red);
			revalidateText();
		}

		// Editability always needs enabled and unlocked. Propagated "auto_manual" parameters also
		// need override permission and a user override. Other propagated parameters need only
		// override permission, and non-propagated ones must not be fixed. For example, an
		// auto_manual parameter that is not overridden stays read-only until the button is
		// pressed.
		boolean isEnabled = false;

		if (guiParam.getXMLParam().isPropagated()) {// it is a propagated parameter
			if (guiParam.getBDPropagate().equalsIgnoreCase("auto_manual")) {
				// editable/non-editable based on the overridden status by User
				isEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden();
			} else {
				// editable/non-editable based on the canOverrideByBDOrXgui
				isEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui();
			}

		} else {
			// editable/non-editable based on enable status
			isEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && !HtmlUtils2.isFixedParam(model, guiParam);
		}

		this.getTextField().setHighlighted(false);
		this.setEditable(isEnabled);
		
		
		if(this.getLabel()!=null){
			// Propagated parameters that cannot be overridden get a suffix, e.g. "Clock" becomes
			// "Clock (Auto)".
			if (guiParam.getXMLParam().isPropagated() && !canOverrideByBDOrXgui()) {
				label.setText(getLabelText()+ " (Auto)");
			}else{
				label.setText(getLabelText());

			}
			
		}
		
		// Keeps the button's selection and icon matched to the parameter's overridden flag on
		// every model update.
		if (overrideButton != null) {
			overrideButton.setEnabled(getGuiParam().getEnabled());	
			overrideButton.setSelected(guiParam.getXMLParam().isOverridden());
			overrideButton.setIcon(guiParam.getXMLParam().isOverridden()?manualIcon:autoIcon);
			DialogUtils.applyDialogSettings(model.getParentDialog(), overrideButton);
		}
		DialogUtils.applyDialogSettings(model.getParentDialog(), this);
		HtmlUtils2.applyBorder(this, guiParam, defaultBorder);
	}

	private String getLabelText() {
		String labelName = guiParam.getDisplayName();
		if (labelName == null || labelName.length() == 0)
			labelName = getGuiParam().getXmlData(getGuiParam().getXMLParam().getName()).getName();
		return labelName;
	}

	private boolean canOverrideByBDOrXgui() {
		//whether the propagated value may be overridden
		return guiParam.canOverrideByBDOrXgui();
	}

	@Override
	public String getValueText() {
		// Returns null while guiParam is not set.
		return (guiParam != null) ? guiParam.getName() : null;
	}

	@Override
	public void apply(Cell cell, boolean fill, boolean growY, boolean top, String anchor, String rowGroup, String rowGroupHeightStrategy) {

		if (overrideButton != null) {
			if (getLabel() != null) {
				cell.addComponent(new ComponentConstraint(container, false, false, 0, 0));
				if (getRangeLabel() != null && guiParam.isLabelDisplayed()) {
					cell.addComponent(new ComponentConstraint(this, false, false, top ? 1 : 0, 1));
					cell.addComponent(new ComponentConstraint(getRangeLabel(), (fill || growY), false, 0, 0));
				} else {
					cell.addComponent(new ComponentConstraint(this, (fill || growY), false, top ? 1 : 0, 0));
				}
			} else {
				if (getRangeLabel() != null && guiParam.isLabelDisplayed()) {
					cell.addComponent(new ComponentConstraint(container, false, false, 0, 0));
					cell.addComponent(new ComponentConstraint(getRangeLabel(), (fill || growY), false, 0, 0));
				} else {
					cell.addComponent(new ComponentConstraint(container, (fill || growY), false, 0, 0));
				}
			}

		} else {
			if (this.getLabel() != null) {
				cell.addComponent(new ComponentConstraint(this.getLabel(), false, false, top ? 1 : 0, 0));
			}
			if (getRangeLabel() != null && guiParam.isLabelDisplayed()) {
				cell.addComponent(new ComponentConstraint(this, false, false, top ? 1 : 0, 1));
				cell.addComponent(new ComponentConstraint(getRangeLabel(), (fill || growY), false, 0, 0));
			} else {
				cell.addComponent(new ComponentConstraint(this, (fill || growY), false, 0, 1));
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// nothing to do
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Writes back only when the model handles focus-out events and the text differs from the
		// current value, so unchanged text causes no model update.
		if (model.handleFocusOutEvents()) {
			// Set value only if different from previous value!
			HACGCParameter xmlData = this.getGuiParam().getXmlData(this.getGuiParam().getXMLParam().getName());
			if (xmlData != null) {
				if (getText().compareTo(xmlData.getCurrentValue()) != 0) {
					// Set parameter value by name
					model.setParamValue(getGuiParam().getXMLParam().getName(), getText());
				}
			}
		}
	}

	/**
	 * Same comparison as focusLost but with no focus-out check; Enter and the switch back to auto
	 * both call it.
	 */
	public void commitValue() {
		// Notify the model by setting the param Value
			HACGCParameter xmlData = this.getGuiParam().getXmlData(this.getGuiParam().getXMLParam().getName());
			if (xmlData != null) {
				if (getText().compareTo(xmlData.getCurrentValue()) != 0) {
					// Set parameter value by name
					model.setParamValue(getGuiParam().getXMLParam().getName(), getText());
				}
			}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		//get overrideButton State
		if(e.getSource() instanceof ResourceToggleButton){
			// update model
			if(!guiParam.getXMLParam().isPropagated()||!guiParam.getXMLParam().canOverride()||!guiParam.getBDPropagate().equalsIgnoreCase("auto_manual"))
				return;
			
			// Stores the user's choice on the parameter and reports the changed propagated
			// parameter to the customizer.
			guiParam.getXMLParam().setOverriddenByUser(overrideButton.isSelected());
			model.getCustomizer().setChangedPropParam(guiParam.getXMLParam());
			
			//update the overridebutton UI
			if (guiParam.getXMLParam().isOverridden()){
				overrideButton.setIcon(manualIcon);
			}else{
				overrideButton.setIcon(autoIcon);
				// Switching back to auto restores the default value and commits it, so the model
				// leaves the manual value.
				this.setText(getGuiParam().getXmlData(getGuiParam().getXMLParam().getName()).getDefaultValue());
				commitValue();
			}
			//update lockstatus
			this.setEditable(getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui()&&guiParam.getXMLParam().isOverridden());
			updateOverrideTooltip();
		}
		
	}
	
	public void updateOverrideTooltip(){
		if(overrideButton !=null){
			// The tooltip comes from a resource: unselected (auto) says the system controls the
			// value, selected says it is a manual entry.
			if(!overrideButton.isSelected()){
				String toolTip="The value of specified parameter is controlled by system. To provide a new value, press this button.";
				overrideButton.setResource(PAResource.HACGCTextField_VALUE_OF_SPECIFIED_PARAMETER);

			}else{
				String toolTip=("The value of specified parameter is a manual entry. To have auto-generated value, press this button.");
				overrideButton.setResource(PAResource.HACGCTextField_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);

			}
		}
	}

}
