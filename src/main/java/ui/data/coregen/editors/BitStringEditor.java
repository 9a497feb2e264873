/*
 * Edits one model parameter, which may hold a bit string, in a text field with an info or
 * attention overlay. The constructor looks up the parameter value, builds the name and range
 * labels, and registers the editor with the model. It adds an override toggle when the value is
 * propagated, then installs a validator, a tooltip and key handling. The model then calls
 * onPreUpdate to push visibility, text, colour and editability into the widget, and onUpdate to
 * refresh tooltips. Edited text goes back through commitText on Enter, on focus loss when the
 * model handles focus-out events, and on an override reset.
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

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.xpeguajni.XPG_ContinousRange;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class BitStringEditor
    extends OverlayTextField2
    implements ActionListener, FocusListener, ParamWidget {

    /**
     * Model that calls onPreUpdate and onUpdate on this editor once registered, and that supplies
     * the param controller through which values and overrides are written.
     */
    XPG_JModel model;

    /**
     * Parameter edited by this widget; its name is the key for every findParamValue lookup.
     */
    XPG_GuiParam param;

    /**
     * Value looked up once in the constructor and read by initLabels and applyStyle; onPreUpdate,
     * onUpdate and commitText look the value up again instead.
     */
    XpgParameterValue paramState;

    /**
     * Created only for propagated parameter values and null otherwise, so each use checks for null
     * and layoutWidget picks its layout by it.
     */
    ResourceToggleButton overrideButton = null;

    /**
     * Holds the override button followed by the name label, or by this field when there is no
     * label; it is set only together with overrideButton.
     */
    JPanel editorPanel = null;

    /**
     * Shown on the override button while the parameter is overridden.
     */
    Icon manualIcon = null;

    /**
     * Shown on the override button while the parameter is not overridden.
     */
    Icon autoIcon = null;

    /**
     * Order matters here: paramState must exist before initLabels reads it, and originalBorder
     * must be saved before onPreUpdate passes it to applyStyle.
     */
    public BitStringEditor(XPG_JModel model, XPG_GuiParam param,Resource2 labelResource) {
        super(labelResource);
        this.model=model;
        this.param=param;

        paramState=getParam().findParamValue(getParam().getName());

       // Labels are built before the override panel because the panel embeds nameLabel.
       initLabels();

        // Register the editor with the model
        model.addListener(this);

        // Check the status of the parameter
        if (param.getParamValue().isPropagated()) {
            manualIcon = Icons.SLIDER_MANUAL.getIcon();
            autoIcon = Icons.SLIDER_AUTO.getAlternateIcon();

            // Initial selection and icon follow the current override flag, so a parameter that is
            // already overridden opens in manual mode.
            overrideButton = new ResourceToggleButton(param.getParamValue().isOverridden() ? manualIcon : autoIcon,
                    null, param.getParamValue().isOverridden(),(Resource2) null);
            overrideButton.setBorder(ComponentUtils.createEmptyBorder());
            overrideButton.setBorderPainted(false);
            overrideButton.addActionListener(this);
            overrideButton.setFocusPainted(false);
            overrideButton.setContentAreaFilled(false);
            editorPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            editorPanel.add(overrideButton);

			if (getNameLabel() != null) {
                editorPanel.add(getNameLabel());

                // The name label now points at the button; the button name gets the parameter name
                // appended, so a name "Foo" with parameter "A" becomes "Foo (A)".
                getNameLabel().setLabelFor(overrideButton);
                String oldName = overrideButton.getName();
                if (StringUtils2.isNotEmpty(oldName) && StringUtils2.isNotEmpty(getValueText())) {
                    overrideButton.setName(oldName + " (" + getValueText() + ")");
                }
            } else {
                // With no name label, the field itself sits beside the button.
                editorPanel.add(this);
            }

            overrideButton.setEnabled(getParam().getEnabled());
            updateOverrideButton();
        }

        // Saved before any styling so applyStyle always has the unstyled border to start from.
        originalBorder = getBorder();
        // Runs the same refresh the model triggers, so the new widget matches the model state at
        // once.
        this.onPreUpdate(model);
        getTextField().addFocusListener(this);
        // Validity needs non-empty text and a parameter whose stored state is valid; the typed
        // string is not parsed here. Invalid text shows the attention overlay; for bit strings a
        // valid value shows the info overlay, and the overlay stays visible either way.
        setValidator(new Validator2() {

            @Override
            public boolean isStringValid(String pMessage, OverlayTextField2 pSource) {
            	boolean valid = isValueAccepted(pMessage);
                

                if (!valid) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                } else if (param.getParamValue().isBitString()) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
                }
                // Show the overlay icon
                if (param.getParamValue().isBitString()) {
                    setOverlayVisible(true);
                }
                return valid;
            }
        });

        // Set the tooltip provider.
        if (param.getParamValue().isBitString())
        {
            // The format hint tooltip is installed only for bit-string parameters.
            setToolTipProvider(new ToolTipProvider(){

                    @Override
                    public String getToolTipText()
                    {
                        return "<html>Bit string formats supported<br>- Hexadecimal format eg - 0xFFF<br>- Double quoted binary string eg - \"10101\"</html>";
                    }

                });
        }

        // Bit strings show the info overlay from the start, before any typing.
        if ((param.getParamValue().isBitString()))
        {
            getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
            setOverlayVisible(true);
        }

        KeyListener keyListener1 = new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent e) {
            }

            
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter commits at once, whether or not focus-out commits are enabled.
                if (ComponentUtils.isEnterKeyCode(e))
                {
             
                                commitText();
                            
                }
            }

            
            @Override
            public void keyReleased(KeyEvent e) {
                // After each key release except Escape, the text turns black if the controller
                // accepts it and red if not, then tooltips and validation are refreshed; nothing
                // is committed here.
                if (!ComponentUtils.isEscapeKey(e))
                {
                	 if (model.getParamController().isValueAcceptable(paramState, getText()))
                     {
                         getTextField().setForeground(Color.black);
                     }
                     else
                     {
                         getTextField().setForeground(Color.red);                               
                     }
                     onUpdate(model);
                     revalidateText();
                }
            }
            
        };
        
        getTextField().addKeyListener(keyListener1);
    }
    
    /**
     * Empty text is rejected; otherwise the result depends only on the parameter's stored
     * validity.
     */
    private boolean isValueAccepted(String value)
    {

        if (value.isEmpty()) return false;
       
        return this.param.getParamValue().isValidState();
    }
      
    protected XPG_GuiParam getParam() {
    	return param;
    }

    
    protected JLabel getNameLabel() {
    	return nameLabel;
    }

    
    protected JLabel getRangeLabel() {
        return rangeLabel;
    }
    
    /**
     * onPreUpdate later sets label visibility from the parameter flags again, so a hidden label
     * can reappear.
     */
    public void hideNameLabel() {
        nameLabel.setVisible(false);
    }
    
    public ResourceToggleButton getOverrideButton() {
		return overrideButton;
	}

	/**
	 * The display name falls back to the parameter name when null or empty. The component name is
	 * built from the label text and the value text, from the value text alone, or left unchanged.
	 * The field gets its first text here.
	 */
	protected void initLabels() {
        String label  = paramState.getDisplayName();
        if ((label == null) || (label.length() == 0))
            label = paramState.getName();

        // Build the actual name label
        if (param.isLabelDisplayed()) {
            nameLabel = new RecordableLabel(label);
            nameLabel.setLabelFor(this);
            String oldName = getName();
            if (StringUtils2.isNotEmpty(oldName) && StringUtils2.isNotEmpty(getValueText())) {
                setName(oldName + " (" + getValueText() + ")");
            }
        } else if (StringUtils2.isNotEmpty(label)) {
            LabelNameUtil.applyNameFromText(this, label);
            if (StringUtils2.isNotEmpty(getValueText())) {
                setName(getName() + " (" + getValueText() + ")");
            }
        } else if (StringUtils2.isNotEmpty(getValueText())) {
            setName(getValueText());
        }
        setText(paramState.getCurrentValue());

        // Build the actual range label
        XPG_Range _Range = paramState.getRange();
        if ((_Range != null)&&(param.isRangeLabelDisplayed()))
        {
            // Downcasting first lets the instanceof test see the concrete range subtype.
            _Range = (XPG_Range) XPG_JModel.downcastRange(_Range);
            if (_Range instanceof XPG_ContinousRange) {
                XPG_ContinousRange crange = (XPG_ContinousRange) _Range;
                if (crange != null) {
                    // A continuous range with min 0 and max 15 gives "[0..15]".
                    rangeLabel = new RecordableLabel("[" + crange.getMin() + ".." + crange.getMax() + "]");
                }
            }
        }
        // Build the actual bit length label
        if (paramState.isBitString() && param.isBitLengthDisplayed())
            rangeLabel = new RecordableLabel("[0:" + (paramState.getBitLength()-1) + "]");
    }

    /**
     * The normal tooltip is reapplied only when the isTooltipUpdated flag is set, and the flag is
     * then cleared. An invalid state shows the error message when it is non-empty and sets the
     * flag, so the normal tooltip returns on the next valid update.
     */
    @Override
    public void onUpdate(XPG_JModel source) {

        // Update the tooltip based on the validity of the parameter
        XpgParameterValue pv=getParam().findParamValue(getParam().getName());
        if (pv!=null)
        {
            if (pv.isValidState()) {
                if (param.isTooltipUpdated()) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    if (getNameLabel() != null)
                    {
                        getNameLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    }
                    param.setTooltipUpdated(false);
                }

            } else {
                String tooltip = getParam().getErrorMessage();
                if ((tooltip != null) && (tooltip.length() > 0)) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, tooltip) + " </html>");
                    if (getNameLabel() != null)
                    {
                        getNameLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, tooltip) + " </html>");
                    }
                }
                param.setTooltipUpdated(true);
            }
        }

    }

    /**
     * Does nothing if the value lookup fails. Visibility is applied first, and a hidden editor
     * returns early, leaving its text and editability untouched.
     */
    @Override
    public void onPreUpdate(XPG_JModel source) {
        // Update the parameter
        XpgParameterValue pv=getParam().findParamValue(getParam().getName());
        if (pv!=null)
        {
            boolean hide = !getParam().getVisible();
            setVisible(!hide);
            if (getNameLabel() != null)
            {
                getNameLabel().setVisible(!hide && param.isLabelDisplayed());
            }
            if (getRangeLabel() != null)
            {
                getRangeLabel().setVisible(!hide && param.isRangeLabelDisplayed());
            }
            if (overrideButton != null) {
                // The override button is visible only when overriding is allowed and the
                // propagation mode is "auto_manual", compared ignoring case.
                if(canOverrideByBDOrXgui() && (param.getBDPropagate().equalsIgnoreCase("auto_manual")))
                {
                    overrideButton.setVisible(!hide);
                }
                else
                {
                    overrideButton.setVisible(false);
                }

            }
            if (hide)
                return;

            boolean valid = pv.isValidState();
            // A valid state copies the model value into the field in black; an invalid state keeps
            // the typed text and turns it red.
            if (valid) {
                setText(pv.getCurrentValue());
                getTextField().setForeground(new java.awt.Color(0, 0, 0));
            }
            else {
                String tooltip = getParam().getErrorMessage();
                if ((tooltip != null) && (tooltip.length() > 0)) {
                  
                }
                getTextField().setForeground(new java.awt.Color(255, 0, 0));
            }
            // Marks the field unmodified, since its content now reflects the model.
            getTextField().setModified(false);

            // Enable/Disable attribute
            boolean enabled = getParam().getEnabled();
            boolean locked = getParam().getLocked();
            // Baseline editability; the propagated and non-propagated branches below set it again.
            setEditable(enabled && !locked);
            if (getNameLabel() != null)
            {
                // Propagated values that cannot be overridden get an "(Auto)" suffix on the label.
                if (param.getParamValue().isPropagated() && !canOverrideByBDOrXgui()) {
                    nameLabel.setText(getParam().getDisplayName() + " (Auto)");
                } else {
                    nameLabel.setText(getParam().getDisplayName());
                }
            }
            if ((getRangeLabel() != null) && param.getParamValue().isBitString() && param.isBitLengthDisplayed())
            {
                rangeLabel.setText("[0:" + (param.getParamValue().getBitLength() - 1) + "]");
            }
            // Enable / Disable the editor
            if(param.getParamValue().isPropagated()) {
            	
            	boolean value;
            	// In "auto_manual" mode editing also needs a user override; other modes need only
            	// override permission. Non-propagated values must instead pass the read-only
            	// check.
            	if(param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
            		value=enabled && !locked && (canOverrideByBDOrXgui()) && param.getParamValue().isOverridden(); 
            	} else {
            		value=enabled && !locked && (canOverrideByBDOrXgui());  
            	}
                setEditable(value);
            } else {
            	setEditable(enabled && !locked && !DialogUtils.isReadOnly(model, param));
                
            }

              // Resynchronises the button with the model's override flag, which can change outside
              // this widget.
              if (overrideButton != null) {
                 overrideButton.setEnabled(enabled);
                 overrideButton.setSelected(param.getParamValue().isOverridden());
                 overrideButton.setIcon(param.getParamValue().isOverridden() ? manualIcon : autoIcon);
            }

             // Registration and styling are repeated on every refresh.
             DialogUtils.registerWidget(source.getParentDialog(), this);

             DialogUtils.applyStyle(this, paramState, originalBorder);

        }
    }

    /*
     * Checks if canOverride By BD or Xgui
     */
    private boolean canOverrideByBDOrXgui(){

        return  param.canOverrideByBDOrXgui();
    }

    
    /**
     * With an override button, the panel comes first and already holds the name label, or the
     * field when there is no label. Without a button, the cells are the name label, the field,
     * then the range label. A range label is placed only when the name label is displayed.
     */
    @Override
    public void layoutWidget(LayoutBuilder builder, boolean HFill, boolean multiRow, boolean singleColumn, String separatorText, String horizontalLabelConstraint, String verticalLabelConstraint) {
        if (overrideButton != null) {
            if (getNameLabel() != null) {
                builder.addCell(new LayoutCell(editorPanel, false, false, 0, 0));

                if ((getRangeLabel() != null)&&(param.isLabelDisplayed())) {
                    builder.addCell(new LayoutCell(this, false, false, singleColumn ? 1 : 0, 1));
                    builder.addCell(new LayoutCell(getRangeLabel(), multiRow||HFill, false, 0, 0));
                } else {
                    builder.addCell(new LayoutCell(this, multiRow||HFill, false, singleColumn ? 1 : 0, 0));
                }
            } else {
                if ((getRangeLabel() != null)&&(param.isLabelDisplayed())) {
                    builder.addCell(new LayoutCell(editorPanel, false, false, 0, 0));
                    builder.addCell(new LayoutCell(getRangeLabel(), multiRow||HFill, false, 0, 0));
                } else {
                    builder.addCell(new LayoutCell(editorPanel, multiRow||HFill, false, 0, 0));
                }
            }
        } else {
            if (getNameLabel() != null) {
                builder.addCell(new LayoutCell(getNameLabel(), false, false, singleColumn ? 1 : 0, 0));
            }

            if ((getRangeLabel() != null)&&(param.isLabelDisplayed())) {
                builder.addCell(new LayoutCell(this, false, false, singleColumn ? 1 : 0, 1));
                builder.addCell(new LayoutCell(getRangeLabel(), multiRow||HFill, false, singleColumn ? 1 : 0, 0));
            } else {
                builder.addCell(new LayoutCell(this, multiRow||HFill, false, singleColumn ? 1 : 0, 1));
            }
        }
    }

    /**
     * Stores the toggle state on the parameter and applies it through the controller. If the
     * parameter ends up not overridden, or overriding is not allowed, the field is reset to the
     * default value and committed, which returns the model to its auto value. Editability then
     * follows the override flag.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if ((e.getSource() instanceof ResourceToggleButton)&&(overrideButton != null)) {
            // Set the override flag on the parameter
            param.getParamValue().setOverriddenByUser(overrideButton.isSelected());

            model.getParamController().applyOverride(param.getParamValue());

            // Set property state on this parameter
            if(canOverrideByBDOrXgui() && param.getParamValue().isOverridden()) {
                overrideButton.setIcon(manualIcon);
            } else {
                overrideButton.setIcon(autoIcon);
                setText(getParam().findParamValue(getParam().getName()).getDefaultValue());
                commitText();
            }
            boolean value;
            if(canOverrideByBDOrXgui()) {
            	value = param.getParamValue().isOverridden();
            } else {
            	value = false;
            }
            setEditable(value);
            updateOverrideButton();
        }
    }

    /**
     * Keeps the overlay visible for bit strings after the base validation runs.
     */
    @Override
    protected void validate(Document pDocument) {
        super.validate(pDocument);
        // Show the overlay icon
        if (param.getParamValue().isBitString())
        {
            setOverlayVisible(true);
        }
    }
    
    protected JLabel nameLabel;
    protected JLabel rangeLabel;
    
    /**
     * Border captured in the constructor before styling; applyStyle receives it on each refresh.
     */
    private Border originalBorder;
    
    @Override
    public void focusGained(FocusEvent e) {
        // intentionally nothing here
    }

    /**
     * Commits only when the model reports that focus-out events are handled.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (model.handleFocusOutEvents()) {
            commitText();
         
        }
    }

    /**
     * Sends the text only when it differs from the model's current value, so unchanged text causes
     * no controller call.
     */
    public void commitText() {
        XpgParameterValue pv = getParam().findParamValue(getParam().getName());
        if (getText().compareTo(pv.getCurrentValue()) != 0) {
            model.getParamController().setParamValue(getParam().getName(), getText());
        }

    }

    /**
     * Picks the button resource from its selection: unselected means the value is controlled by
     * the system, selected means it is a manual entry.
     */
    public void updateOverrideButton() {
        if (overrideButton != null) {
            if (!overrideButton.isSelected()) {
                String text1 = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
                overrideButton.setResource(PaResourceKey.XPG_BitStringEditor_VALUE_OF_SPECIFIED_PARAMETER);
            } else {
                String text2 = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
                overrideButton.setResource(PaResourceKey.XPG_BitStringEditor_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
            }
        }
    }
    
    
    /**
     * Returns the parameter name used in component names, or null while param is unset.
     */
    @Override
    public String getValueText() {
    	return param != null ? param.getName() : null;
    }
}
