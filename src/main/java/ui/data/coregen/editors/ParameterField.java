/*
 * A Swing text field bound to one model parameter. It shows the stored value divided by a million,
 * and the label carries a "(MHz)" suffix. Edits are multiplied back and written to the model's
 * core on Enter or, when the model asks for it, on focus loss. The constructor builds the label,
 * range label and value from the parameter, registers the widget with the model, and adds an
 * override toggle for propagated parameters. onPreUpdate then syncs visibility, value, range,
 * colour and editability, onUpdate swaps tooltips between help text and status messages, and
 * layoutWidget places the pieces as layout cells.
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
import java.math.BigDecimal;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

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
import ui.xpeguajni.XpegHelper;
import ui.xpeguajni.XpgParameterValue;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * This provides a label displaying the parameter's name and a field displaying
 * its value.  In addition, it might initiate a parameter value change based on the
 * private listeners that it creates upon creation.
 */
public class ParameterField extends OverlayTextField2 
        implements ActionListener, FocusListener, ParamWidget {

    /**
     * Shared model; its core validates typed text, receives committed values and handles override
     * changes.
     */
    XPG_JModel model;

    /**
     * Parameter this widget edits; its name is the key for every getParameterValue lookup in this
     * class.
     */
    XPG_GuiParam param;
    private RecordableLabel label;
    private RecordableLabel rangeLabel = null;
    ResourceToggleButton overrideButton = null;
    JPanel overridePanel = null;
    Icon manualIcon = null;
    Icon autoIcon = null;
    /**
     * Border captured after construction, passed to applyValidationBorder on each pre-update as
     * the border to fall back to.
     */
    private Border defaultBorder;

    public ParameterField(XPG_JModel model, XPG_GuiParam param, Resource2 resource2) {
        super(resource2);
        this.model = model;
        this.param = param;

        // Must run before the override setup below, which reads the label this call may create.
        initFromParam();

        this.model.addListener(this);
        
        // Only propagated parameters get the toggle; otherwise overrideButton and overridePanel
        // stay null, and onPreUpdate, layoutWidget and updateOverrideTooltip all check for that.
        if (this.param.getParameter().isPropagated()) {
        	manualIcon = Icons.SLIDER_MANUAL.getIcon();
        	autoIcon = Icons.SLIDER_AUTO.getAltIcon();

        	Icon initialIcon = null;
        	// Same mapping as onPreUpdate and actionPerformed: overridden shows the manual icon,
        	// otherwise the auto icon.
        	if (!this.param.getParameter().isOverridden()) {
        		initialIcon = autoIcon;
        	} else {
        		initialIcon = manualIcon;
        	}
        	
        	overrideButton = new ResourceToggleButton(initialIcon, null,  
        				this.param.getParameter().isOverridden(),
        				PaResourceKey.XPG_ClockField_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
        	overrideButton.setBorder(ComponentUtils.createEmptyBorder());
        
        	overrideButton.setBorderPainted(false);
        	overrideButton.addActionListener(this);
        	overrideButton.setFocusPainted(false);
                overrideButton.setContentAreaFilled(false);

        	
        	overridePanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        	overridePanel.add(overrideButton);
        	// With a label, the panel holds button then label, and the label is tied to the
        	// button; without one, the panel holds this field itself, and layoutWidget then adds
        	// only the panel.
        	if (getLabel() != null) {
        		overridePanel.add(getLabel());
        		getLabel().setLabelFor(overrideButton);
        		
				// Appends the parameter name to the button's name, e.g. "Override" with parameter
				// "clk.FREQ" becomes "Override (clk.FREQ)"; skipped when either part is empty.
				String name = overrideButton.getName();
				if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
					overrideButton.setName(name + " (" + getValueText() + ")");
				}
        	} else {
        		overridePanel.add(this);
        	}
        	        	
        	overrideButton.setEnabled(getParam().getEnabled());
        	updateOverrideTooltip();
        }

        // Taken before onPreUpdate, because that call already applies the validation border.
        defaultBorder = getBorder();
        onPreUpdate(this.model);

        // Add focus listener for the text field
        getTextField().addFocusListener(this);
         
         // Validation failure is shown by swapping in the attention overlay icon; the icon is not
         // cleared here when input becomes valid again.
         setValidator(new OverlayTextField2.Validator2() {
            @Override
            public boolean isStringValid(String text, OverlayTextField2 field) {
                boolean valid = isValidInput(text);
                if (valid == false)   {
                    // set icon to mark the validation failed status
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                }
                return valid;
            }
        });
        // Enter commits straight away; every other key except Escape recolours the text and
        // refreshes tooltips on release.
        KeyListener keyListener = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(ComponentUtils.isEnterKeyCode(e)) {
                    commitValue();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (!ComponentUtils.isEscapeKey(e)) {
		
                    XpgParameterValue paramValue = getParam().getParameterValue(getParam().getName());                   
                    // Typed text is checked in stored units, e.g. "2.5" is validated as "2500000".
                    if (model.getCore().isValueValid(paramValue,toStoredValue(getText()))) {
                        getTextField().setForeground(Color.black);
                    } else {
                        getTextField().setForeground(Color.red);
                    }
					
                    onUpdate(model);
                    revalidateText();			
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        getTextField().addKeyListener(keyListener);

    }


    /**
     * Only emptiness is judged from the text; for any non-empty text the answer comes from the
     * parameter's current state.
     */
    private boolean isValidInput(String inputToValidate) {
        // don't allow empty result
        if (inputToValidate.isEmpty())  {
            return false; 
        } else {
            return param.getParameter().isValidState();
        }
    }

    protected XPG_GuiParam getParam() {
        return param;
    }
    
    public ResourceToggleButton getOverrideButton() {
    	return overrideButton;
    }

    public RecordableLabel getLabel() {
        return label;
    }

    public RecordableLabel getRangeLabel() {
        return rangeLabel;
    }

    // Hide label
    public void hideLabel() {
        label.setVisible(false);
    }

    // 
    // Initialize components using values from current parameter
    // 
    protected void initFromParam() {

        // The display name falls back to the value's plain name when it is null or empty.
        XpgParameterValue paramValue = getParam().getParameterValue(getParam().getName());
        String displayStr = paramValue.getDisplayName();
        if( displayStr == null || displayStr.length() == 0 ) {
            displayStr = paramValue.getName();
        }

        // label
        if (param.isLabelDisplayed()) {
            label = new RecordableLabel(displayStr);
            label.setLabelFor(this);
			String name = getName();
			if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
				setName(name + " (" + getValueText() + ")");
			}
        } else {
			if (StringUtils2.isNotEmpty(displayStr)) {
				LabelNameUtil.applyNameFromText(this, displayStr);
				if (StringUtils2.isNotEmpty(getValueText())) {
					setName(getName() + " (" + getValueText() + ")");
				}
			} else if (StringUtils2.isNotEmpty(getValueText())) {
				setName(getValueText());
			}
        }

        // text
        setText(toDisplayValue(paramValue.getCurrentValue()));
        // range label
        XPG_Range range = paramValue.getRange();
        // rangeLabel is created only here, and only for a present, displayed, enabled, continuous
        // range; if it stays null, onPreUpdate never adds one later.
        if (range != null) {
            if (param.isRangeLabelDisplayed()) {
                range = (XPG_Range) XPG_JModel.downcastRange(range);
                if (paramValue.isRangeEnabled() && (range instanceof XPG_ContinousRange)) {
                    XPG_ContinousRange cRange = (XPG_ContinousRange) range;
                    // Bounds are longs in stored units, so a max of 1500000 shows as "1.5".
                    String minVal = Long.toString(cRange.getMin());
                    String maxVal = Long.toString(cRange.getMax());

					rangeLabel = ComponentUtils.createRangeLabel(toDisplayValue(minVal), toDisplayValue(maxVal));
                }
            }
        }
    }

    @Override
    protected void validate(Document document) {
        super.validate(document);
    }

    // 
    // Handle update event
    // 
    @Override
    public void onUpdate(XPG_JModel model) {
        // get parameter value
        XpgParameterValue paramValue = getParam().getParameterValue(getParam().getName());
        if (paramValue == null) {
            return;
        }

        if (paramValue.isValidState()) {
            // status message tooltip - set it back to tooltip
            if (param.isTooltipUpdated()) {
                setToolTipText("<html> " + DialogUtils.wrapTooltip(this, getParam().getTooltip()) + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + DialogUtils.wrapTooltip(this, getParam().getTooltip()) + " </html>");
                }
                param.setTooltipUpdated(false);
            }
        } else {

            // status message tooltip - display status message
            String message = getParam().getStatusMessage();
            // An empty or null status message leaves the old tooltip in place, but the flag is
            // still set.
            if (message != null && message.length() > 0) {
                setToolTipText("<html> " + DialogUtils.wrapTooltip(this, message) + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + DialogUtils.wrapTooltip(this, message) + " </html>");
                }
            }
            param.setTooltipUpdated(true);
        }
    }

    // 
    // Handle pre_update event (ie. set the correct state of component)
    // 
    @Override
    public void onPreUpdate(XPG_JModel model) {
        
        // get parameter value
        XpgParameterValue paramValue = getParam().getParameterValue(getParam().getName());
        // onPreUpdate: does nothing when the model has no value for this parameter name.
        if (paramValue == null) {
            return;
        }
        
        // visibility logic
        boolean visible = getParam().getVisible();
        setVisible(visible);

        if (getLabel() != null) {
            getLabel().setVisible(visible && param.isLabelDisplayed());
        }

        if (getRangeLabel() != null) {
            getRangeLabel().setVisible(visible && param.isRangeLabelDisplayed());
        }

        // override button visibility
        if (overrideButton != null) {
        	// only show override button if parameter can indeed be overridden 
        	if (canOverrideByBDOrXgui() 
        			&& param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
        		overrideButton.setVisible(visible);
        	} else {
        		overrideButton.setVisible(false);
        	}
        }
        
        // Hidden widgets keep their stale text, colour and enabled state until the next visible
        // pre-update.
        if (!visible) {
            return; // no need to execute the code below, as the parameter is invisible
        }
        
        // Value
        setText(toDisplayValue(paramValue.getCurrentValue()));

        // Range
        XPG_Range range = paramValue.getRange();
        // Only updates the text of a range label made in initFromParam.
        if (getRangeLabel() != null) {
            if (range != null) {
                range = (XPG_Range) XPG_JModel.downcastRange(range);
                if (paramValue.isRangeEnabled() && (range instanceof XPG_ContinousRange)) {
                    XPG_ContinousRange cRange = (XPG_ContinousRange) range;
                    String minVal = Long.toString(cRange.getMin());
                    String maxVal = Long.toString(cRange.getMax());

					getRangeLabel().setText(ComponentUtils.formatStringRange(toDisplayValue(minVal), toDisplayValue(maxVal)));
                } 
            }
        }

        // black for a valid value, red otherwise
        
        if (paramValue.isValidState()) {
            getTextField().setForeground(Color.black);
        } else {
            getTextField().setForeground(Color.red);
        }

        // Enable state
        boolean enabled;
        if (param.getParameter().isPropagated()) {
        	if (param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
        		enabled = getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui() && 
        			 param.getParameter().isOverridden();
        	} else {
        	        enabled = getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui();
        	}
        } else {
            enabled = getParam().getEnabled() && !getParam().getLocked() && !DialogUtils.isParamLocked(this.model, param);
        }

		// Core id is the name up to the first dot, e.g. "clk_wiz.FREQ" gives "clk_wiz"; a name
		// without a dot is used whole.
		String coreId = param.getName().split("\\.")[0];
		boolean editable = enabled && XpegHelper.isEditable(model.getCore(), coreId);
        if (param.getParameter().isBusParameter()) {
        	editable = editable && !model.getCore().isIntegratorIP();
        }
		getTextField().setHighlighted(false);
		setEditable(editable);
        setEnabled(editable);
        // Replaces the text set in initFromParam; "(Auto)" marks propagated parameters that cannot
        // be overridden.
        if (getLabel() != null) {
        	if (param.getParameter().isPropagated() && !canOverrideByBDOrXgui()) {
        		label.setText(getParam().getDisplayName() + " (MHz) (Auto)");
            } else {
        		label.setText(getParam().getDisplayName() + " (MHz)");
            }
        }
        
        // Re-syncs the toggle from the parameter, so a rejected override reverts the selection and
        // icon here.
        if (overrideButton != null) {
        	overrideButton.setEnabled(getParam().getEnabled());
        	overrideButton.setSelected(param.getParameter().isOverridden());
        	overrideButton.setIcon((param.getParameter().isOverridden() ? manualIcon : autoIcon));        	
                DialogUtils.attachToDialog(model.getParentDialog(), overrideButton);
        }
		
        DialogUtils.attachToDialog(model.getParentDialog(), this);
        DialogUtils.applyValidationBorder(this, paramValue, defaultBorder);
    }

    private boolean canOverrideByBDOrXgui() {
    	return param.canOverrideByBDOrXgui();
    }
    
    // 
    // Layout components
    // 
    @Override
    public void layoutWidget(LayoutBuilder layoutBuilder, boolean sameXskip, boolean sameYskip, 
			     boolean alignLabel, String labelAlign, String rangeAlign, String spacerAlign) {
        // Four arrangements: with the toggle, the panel takes the label cell, or stands in for
        // both label and field when there is no label; without it, the label and field are added
        // directly. The range label follows only when the parameter label is displayed.
        if (overrideButton != null) {
        	if (getLabel() != null) { 
	            layoutBuilder.add(new LayoutCell(this.overridePanel, false, false, 0, 0));

	            if (getRangeLabel() != null && param.isLabelDisplayed()) {
	                layoutBuilder.add(new LayoutCell(this, false, false, alignLabel? 1: 0, 1));
					layoutBuilder.add(new LayoutCell(getRangeLabel(), sameXskip|| sameYskip, false, 0, 0));
				} else {
					layoutBuilder.add(new LayoutCell(this, sameXskip|| sameYskip, false, alignLabel? 1: 0, 0));
				}        	
	        } else {
	        	if (getRangeLabel() != null && param.isLabelDisplayed()) {
	        		layoutBuilder.add(new LayoutCell(this.overridePanel, false, false, 0, 0));
					layoutBuilder.add(new LayoutCell(getRangeLabel(), sameXskip|| sameYskip, false, 0, 0));
				} else {
					layoutBuilder.add(new LayoutCell(this.overridePanel, sameXskip|| sameYskip, false, 0, 0));
					
				}
	        }
        } else {
        	if (getLabel() != null) {
                layoutBuilder.add(new LayoutCell(getLabel(), false, false, alignLabel? 1: 0, 0));
            }

            if (getRangeLabel() != null && param.isLabelDisplayed()) {
                layoutBuilder.add(new LayoutCell(this, false, false, alignLabel? 1: 0, 1));
				layoutBuilder.add(new LayoutCell(getRangeLabel(), sameXskip|| sameYskip, false, 0, 0));
			} else {
				layoutBuilder.add(new LayoutCell(this, sameXskip|| sameYskip, false, 0, 1));
			} 
        }
      
    }

    // ///////////////////////////////////////////////
    // Focus listener override
    // ///////////////////////////////////////////////
    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Focus-out commits only when the model enables it; Enter commits regardless.
        if (model.handleFocusOutEvents()) {
            commitValue();
        }
    }

    // Handle focus lost / confirmation events 
    public void commitValue() {
        XpgParameterValue paramValue = getParam().getParameterValue(getParam().getName());
        String currentEnteredValue = toStoredValue(getText()); 
       
        if (paramValue != null
                && currentEnteredValue.compareTo(paramValue.getCurrentValue()) != 0) {
            model.getCore().setParameterValue(getParam().getName(), currentEnteredValue);
        }  
    }
    
    // 
    // Handle override button action (for parameter flagged as override-able)
    // 
    @Override
    public void actionPerformed(ActionEvent event) {
        // Acts only for the toggle, and only on propagated, overridable, "auto_manual" parameters;
        // other action sources are ignored.
        if (event.getSource() instanceof ResourceToggleButton && param.getParameter().isPropagated() 
        		&& param.getParameter().canOverride() && 
        		param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
        	  // The user's choice is stored on the parameter before the core is told, so
        	  // updateOverride sees the new flag.
        	  param.getParameter().setOverriddenByUser(overrideButton.isSelected());
        	  model.getCore().updateOverride(param.getParameter());
      
        	if (param.getParameter().isOverridden()) {
        		overrideButton.setIcon(manualIcon);
          } else {
        		overrideButton.setIcon(autoIcon);
        	setText(toDisplayValue(getParam().getParameterValue(getParam().getName()).getDefaultValue()));
		commitValue();
          }

          // Same rule as the "auto_manual" branch of onPreUpdate, but only the editable flag is
          // changed, not the enabled one.
          boolean enabled = getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui() && 
          param.getParameter().isOverridden();
			String coreId = param.getName().split("\\.")[0];
			boolean editable = enabled && XpegHelper.isEditable(model.getCore(), coreId);
          setEditable(editable);	
          updateOverrideTooltip();
        }
    }
        
    public void updateOverrideTooltip() {
    	if (overrideButton != null) {
    		// The literal strings are overwritten at once by the Descriptions lookups, which
    		// supply the tooltip text actually shown.
    		if (!overrideButton.isSelected()) {
    			String toolTipMessage = "The value of specified parameter is controlled by " +
    			"system. To provide a new value, press this button.";

                toolTipMessage = Descriptions.getDescription(PaResourceKey.XPG_ClockField_VALUE_OF_SPECIFIED_PARAMETER);
    			overrideButton.setToolTipText(toolTipMessage);
    		} else {
                    String toolTipMessage = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";

                    toolTipMessage = Descriptions.getDescription(PaResourceKey.XPG_ClockField_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);

                    overrideButton.setToolTipText(toolTipMessage);
    		}
    	}
    }
    
    @Override
    public String getValueText() {
        // The parameter name, used as the "(...)" suffix in component names.
        return param != null ? param.getName() : null;
    }

    /**
     * Translate display value to stored value:
     * multiply by a million.
     */
	public String toStoredValue(String displayValue) {
		// Only text made of digits and dots is scaled; text like "-1" or "1e3" passes through
		// unchanged, and "1.2.3" fails to parse and is returned as is.
		if (displayValue.isEmpty()) {
			return "";
		} 
		if (!displayValue.matches("[.0-9]+")) {
			return displayValue;
		}
		try {
			Double toDouble = Double.parseDouble(displayValue);
			// The exact binary expansion of the double is multiplied and then rounded, so "0.1"
			// becomes 100000.00000000000555… and rounds to "100000".
			Long toLong = Math.round(Double.parseDouble(new BigDecimal(toDouble).multiply(new BigDecimal(1000000)).toPlainString()));
			return toLong.toString();

		} catch (Exception e) {
			return displayValue;
		}
	}

    /**
     * Translate stored value to display value:
     * 
     * Divide by a million before giving it to the user. Actual value = value / 1e6
     */
	public String toDisplayValue(String value) {
		// Mirrors toStoredValue: empty stays empty and non-numeric text is returned unchanged.
		if (value.isEmpty()) {
			return "";
		} 
		if (!value.matches("[.0-9]+")) {
			return value;
		}
		try {
			Double toDouble = Double.parseDouble(value);
			// Dividing by 10^6 always terminates in decimal, so no rounding mode is needed;
			// "1500000" gives "1.5" and "100000" gives "0.1".
			return new BigDecimal(toDouble).divide(new BigDecimal(1000000)).toPlainString();
		} catch (Exception e) {
			return value;	
		}
	}

}
