/*
 * A text-field editor for one model parameter, with extra handling for bit-string values. The
 * constructor builds the optional label and "[0:n]" range label, adds an auto/manual override
 * toggle for propagated parameters, registers with the model as a listener and runs update once.
 * Model changes come back through update and updateToolTip. These read the parameter's state to
 * set the text, colour, visibility, editability and toggle icon. User edits go back to the model
 * through commitValue, which runs on Enter, on focus loss when the model asks for it, and when the
 * toggle is switched back to auto. apply places the field, toggle panel and range label in a
 * layout cell according to which of them exist.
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

/**
 * Acts as ActionListener for the override toggle, FocusListener for committing on focus loss, and
 * ParamListener for model refreshes.
 */
public class BitStringEditor2 extends OverlayTextField2
    implements ActionListener, FocusListener, ParamListener {
	
  /** Model */
  HACGCJModel model;
  
  /**
   * GUI description of the parameter. Its name is the key for getXmlData, and its XMLParam
   * supplies the propagated, overridden and bit-string flags that are read throughout.
   */
  HACGCGuiParam guiParam;

  /** Enclosed param object. */
  HACGCUserParameter userParam;
  
  //Override Button
  ResourceToggleButton overrideToggle = null;
  /**
   * Holds the toggle plus either the label or, when there is no label, this field. It stays null
   * for non-propagated parameters, and apply uses that to choose a layout.
   */
  JPanel overridePanel = null;
  /**
   * Icons for the two override states, swapped whenever the overridden flag changes.
   */
  Icon manualIcon = null;
  Icon autoIcon = null;

  /** Cached original border of the field. */
  private Border border;

  /** Label (or null) */
  protected JLabel label;

  /** Range label: "[x:y]" (or null) */
  protected JLabel rangeLabel;

  
  /**
   * The order matters: initDisplay must run before the toggle block because the panel uses
   * getLabel, and the border must be cached before update because update reapplies it through
   * HtmlUtils2.applyBorder.
   */
  public BitStringEditor2(HACGCJModel model, HACGCGuiParam guiParam, Resource2 parentResource) {
    super(parentResource);
    
    this.model = model;
    this.guiParam = guiParam;
	// Looked up once and kept for the display name and bit-string checks; the other methods query
	// getXmlData again on each call.
	userParam = getGuiParam().getXmlData(getGuiParam().getName());
    
    // Init label, text
    initDisplay();
    
    //Add Listener to model
    model.addListener(this);

    //Set Override Button
    if( guiParam.getXMLParam().isPropagated() ) {
      // Set Icons
      manualIcon = Icons.SLIDER_MANUAL.getIcon();
      // The manual state uses the icon's primary image, while the auto state uses the alternate
      // image of a different icon.
      autoIcon =  Icons.SLIDER_AUTO.getAlternateIcon();
      
      //Icon for the current override state
      Icon currentIcon = autoIcon;
      // The starting icon follows the stored overridden flag, so a previously overridden parameter
      // opens in manual mode.
      if (guiParam.getXMLParam().isOverridden()) {
        currentIcon = manualIcon;
      } 
      overrideToggle = new ResourceToggleButton(currentIcon, 
          null, guiParam.getXMLParam().isOverridden(), (Resource2)null);
      overrideToggle.setBorder(ComponentUtils.createEmptyBorder());
      overrideToggle.setBorderPainted(false);
      overrideToggle.addActionListener(this);
      overrideToggle.setContentAreaFilled(false);
      
      // Left-aligned flow with a 5 px horizontal gap and no vertical gap between the toggle and
      // its neighbour.
      overridePanel = new TextPanel( new FlowLayout(FlowLayout.LEFT, 5, 0));
      overridePanel.add( overrideToggle);
      // With a label, the panel holds toggle plus label and apply places this field separately;
      // without one, the field itself goes into the panel.
      if ( getLabel() != null ) {
        overridePanel.add( getLabel() );
        // Ties the label to the toggle rather than to the text field.
        getLabel().setLabelFor(overrideToggle);
      } else {
        overridePanel.add( this);
      }

      //Pass enabled status
      overrideToggle.setEnabled(getGuiParam().getEnabled());
      // Sets the toggle's resource text to match its initial selected state.
      updateOverrideResource();
    } 

    // Borders
    border = getBorder();
    
    //Update
    update(model);

    //Commit on focus loss
    getTextField().addFocusListener( this );
    
    //Add validator
    setValidator(new Validator2() {
        @Override
        public boolean isStringValid(String a_text, OverlayTextField2 a_textField) { 
          // Empty text is always rejected. Otherwise validity comes from the XML parameter's
          // current state, not from parsing a_text. An attention overlay marks invalid input, and
          // bit-string parameters show the info overlay when valid.
          boolean isValid = isValueValid(a_text);
          if (!isValid) {
          	getAttentionIcon().setIcon( OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));  
          }
          else if(guiParam.getXMLParam().isBitStringType()){
        	getAttentionIcon().setIcon( OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));    
          }
          return isValid;
        }
      });
    // Add note tooltip for Bin Format
    if(userParam.isBitStringType()){
    	// Only bit-string parameters get this hint listing the accepted input formats.
    	setToolTipProvider(new ToolTipProvider() {
        @Override
        	public String getToolTipText() {
        		return "<html>Bit string formats supported"
        			+ "<br>- Hexadecimal format eg - 0xFF " 
        			+ "<br>- With or without double quoted binary string eg - \"10101\" or 10101 " +"</html>";
        	}
        });
    }

    // Shows the info overlay from construction, so bit-string parameters display the hint before
    // any typing.
    if(getGuiParam().getXmlData (getGuiParam().getName()).isBitStringType() ) {
  	  getAttentionIcon().setIcon( OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));  
  	  setOverlayVisible(true);
    }  
    
    // Key Listener
    KeyListener keyListener = new KeyListener() {
    	
        @Override
        public void keyTyped(KeyEvent e) {   
        }  
        @Override
        public void keyPressed(KeyEvent e) {
          // Enter commits immediately instead of waiting for focus loss.
          if( ComponentUtils.isEnterKeyCode(e) ) {
            commitValue();
          }
        }  

        @Override
        public void keyReleased (KeyEvent event) {
          // Every key release except Escape checks the typed text with the customizer's
          // validateParam, then colours it black or red and refreshes the tooltip and overlay.
          // This is live feedback only; nothing is stored until commitValue.
          if (!(ComponentUtils.isEscapeKey(event))) {
            HACGCUserParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());
            if (model.getCustomizer().validateParam(childXmlData, getText())) {
              getTextField().setForeground(Color.black);
            }
            else {
              getTextField().setForeground(Color.red);
            }
            updateToolTip(model);
            revalidateText();
          }
        }
    };
    getTextField().addKeyListener(keyListener);
  }
  
  /**
   * Runs the base validation, then keeps the info overlay shown for bit-string parameters.
   */
  @Override
  protected void validate(final Document document) {
      super.validate(document);
      if(guiParam.getXMLParam().isBitStringType() ) {
    	  setOverlayVisible(true);
      }  
    }
  /**
   * Wrapper for validateParam
   */
  private boolean isValueValid(String a_text)
  {
    //If empty don't add string
    if (a_text.isEmpty())
    {
      // An empty field never counts as valid.
      return false;
    }

    //Validate XMLParam
    return guiParam.getXMLParam().isValidState();
  }

  /*Protected method to get Custom Guiparam*/
  protected HACGCGuiParam getGuiParam() {
	    return guiParam;
		  }
  
  /*Protected method to get Label*/
  protected JLabel getLabel() {
	    return label;
		  }

  /*Protected method to get Range Label*/
  protected JLabel getRangeLabel() {
    return rangeLabel;
      }

  /**
   * Hides the label.
   */
  public void hideLabel() {
    // Needs a label, which exists only when isLabelDisplayed was true at construction; otherwise
    // label is null.
    label.setVisible(false);
  }

  /**
   * Returns the override toggle button.
   */
  public ResourceToggleButton getOverrideToggle() { return overrideToggle; }

  
  /**
   * Initializes components.
   */
  protected void initDisplay() {
    // Label over the field
    String displayName = guiParam.getDisplayName();
    // A null or empty display name falls back to the parameter's own name.
    if (displayName == null || displayName.length() ==0 )
      displayName = userParam.getName();

    if (guiParam.isLabelDisplayed()) {
      // A visible label is created only when requested; otherwise the display name becomes the
      // component's name.
      label = new RecordableLabel( displayName );
    }
    else {
      if (StringUtils2.isNotEmpty(displayName)) {
        // After applyNameFromText sets the name from the display name, the parameter name from
        // getValueText is appended in parentheses.
        LabelNameUtil.applyNameFromText(this, displayName);
        if (StringUtils2.isNotEmpty(getValueText())) {
          setName( getName() + " (" + getValueText() + ")" );
        }
      }
      else {
        if (StringUtils2.isNotEmpty(getValueText())) {
          setName( getValueText() );
        }
      }
    }
 
    // Build the text
    setText(userParam.getCurrentValue());
    
    // Build the range label
    if (userParam.isBitStringType() && guiParam.isBitLengthDisplayed()){
    	// Bits are numbered from zero, so a length of 8 gives "[0:7]".
    	rangeLabel = new RecordableLabel("[0:"+(userParam.getBitStringLength()-1)+"]");
    }
  }


  /** {@inheritDoc} */
  @Override
  public void updateToolTip(HACGCJModel model) {
      
    //Set tool tip
    HACGCUserParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());
    // The tooltip flag works as a handshake. The invalid branch writes the error text and sets the
    // flag, and the next valid pass writes the normal tooltip once and clears the flag, so valid
    // refreshes do not rebuild it each time.
    if (childXmlData != null) {
      if (childXmlData.isValidState()) {
        if (guiParam.isTooltipUpdated()) {
          setToolTipText ("<html> " + HtmlUtils2.wrapHtml(
            this, getGuiParam().getTooltip()) + " </html>");
          if ( getLabel() != null ) {
            getLabel().setToolTipText ("<html> " + HtmlUtils2.wrapHtml(
              this, getGuiParam().getTooltip()) + " </html>");
          }
          guiParam.setTooltipUpdated(false);
        }
      }
      else {
        String errorMessage =
            childXmlData.getComponent ().getStringErrorMessage(childXmlData);
        // A null or empty error message leaves the previous tooltip in place, but the flag is
        // still set.
        if (errorMessage != null && errorMessage.length() > 0) {
          setToolTipText ("<html> " + HtmlUtils2.wrapHtml(
              this, errorMessage) + " </html>");
          if ( getLabel() != null ) {
            getLabel().setToolTipText ("<html> " + HtmlUtils2.wrapHtml(
              this, errorMessage) + " </html>");
          }
        }
        guiParam.setTooltipUpdated(true);
      }
    }
  }      
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void update(HACGCJModel model) {
    
    // Get param
    HACGCUserParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());

    // Update
    if (childXmlData != null) {

      // Visible
      boolean isVisible = getGuiParam().getVisible();
      // Visibility is applied even when hidden, so label, range label and toggle follow the field.
      setVisible( isVisible );  
      
      if ( getLabel() != null ) {
        getLabel().setVisible( isVisible && guiParam.isLabelDisplayed() );
      }
      if ( getRangeLabel() != null ) {
        getRangeLabel().setVisible( isVisible && guiParam.isRangeLabelDisplayed() );
      }      
      
  	  if (overrideToggle != null ) {
  		  // The toggle appears only when overriding is allowed and the propagation mode is
  		  // "auto_manual" (case-insensitive); in every other case it is hidden.
  		  if(canOverrideByBDOrXgui() && guiParam.getBDPropagate().equalsIgnoreCase("auto_manual")){
  			overrideToggle.setVisible( isVisible );  
  		  }else{
  			overrideToggle.setVisible(false);  
  		  }
  	  }
      // A hidden editor returns here, which also skips dialog registration, the border and
      // revalidateText at the end.
      if (// Stop if not visible
          !isVisible ) {
          return;
      }

      // Get text color
      if (childXmlData.isValidState()) {
        // In a valid state the field is reset to the width-based value, discarding any uncommitted
        // typing.
        setText(guiParam.getBitStringWidthBasedValue());
        getTextField().setForeground(new Color(0, 0, 0));      
      }
      else {
        // Invalid
        String errorMessage =
            childXmlData.getComponent ().getStringErrorMessage(childXmlData);
        if (errorMessage != null && errorMessage.length() > 0) {
        }
        // An invalid value keeps the current text and turns it red.
        getTextField().setForeground(new Color(255, 0, 0));
      }
      // Marks the field as unmodified after syncing it from the model.
      getTextField().setModified(false);
      
      // Enabled
      setEditable(
          getGuiParam().getEnabled() && !getGuiParam().getLocked() );
      
      // Label
      if (getLabel() != null) {
        // Update label
        String displayName = getGuiParam().getDisplayName();
        if (displayName == null || displayName.length() == 0)
          displayName = userParam.getName();
        // A propagated parameter that cannot be overridden gets an " (Auto)" suffix.
        if(guiParam.getXMLParam().isPropagated() && (!canOverrideByBDOrXgui()) ){
           label.setText(displayName + " (Auto)");
        }    	 	 
        else label.setText(displayName);
      }
      if (getRangeLabel() != null && guiParam.getXMLParam().isBitStringType() && guiParam.isBitLengthDisplayed()) {
          // The range label follows the current bit length, in case it changed since construction.
          rangeLabel.setText("[0:"+(guiParam.getXMLParam().getBitStringLength()-1)+"]");
      }
        
      // Editable state
      if(guiParam.getXMLParam().isPropagated()){
          // For propagated parameters this replaces the editability set just above. In
          // "auto_manual" mode the field is editable only while overridden; in other modes
          // override permission is enough.
          boolean propEnabled = false;;
          if(guiParam.getBDPropagate().equalsIgnoreCase("auto_manual")){
        	propEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked()
              	        && canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden() ;
          }else{
        	propEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked()
                          && canOverrideByBDOrXgui() ;
          }
          setEditable(propEnabled);
      }else {
        // A non-propagated parameter also stays read-only when HtmlUtils2 reports it as fixed.
        setEditable( getGuiParam().getEnabled() && 
            !getGuiParam().getLocked() && !HtmlUtils2.isFixedParam(this.model, guiParam) );
      }
        
      // ToggleButton
      if (overrideToggle != null ) {
    	  // Syncs the toggle's enabled state, selection and icon with the model's overridden flag.
    	  overrideToggle.setEnabled( getGuiParam().getEnabled() );
          overrideToggle.setSelected(guiParam.getXMLParam().isOverridden());
          Icon currentIcon = guiParam.getXMLParam().isOverridden() ? manualIcon : autoIcon;
          overrideToggle.setIcon(currentIcon);
      }
    }

    // Reached whenever childXmlData is null as well as after a visible update.
    DialogUtils.registerComponent( model.getParentDialog(), this);
    HtmlUtils2.applyBorder(this, guiParam, border );

    revalidateText();
  }

  /**
   * Returns true if the parameter can be overridden.
   */
  private boolean canOverrideByBDOrXgui() {
    // Delegates the override permission to the GUI parameter.
    return guiParam.canOverrideByBDOrXgui();
  }

  /** {@inheritDoc} */
  @Override
  public void apply(Cell a_cell, boolean expandX, boolean expandY, boolean spanX, String a_anchor,
      String a_align, String a_position)
  {
    // If overrideToggle exists
    boolean isStretch = (overrideToggle != null);

    // With override toggle
    if (isStretch) {
      // With label
      if (getLabel() != null) {
        // The overridePanel already holds the toggle and label, so the field is added separately
        // after it.
        a_cell.addComponent(new ComponentConstraint(overridePanel , false, false, 0, 0));
      // With range label
        if (getRangeLabel()!= null && guiParam.isLabelDisplayed()) {
            // When a range label follows, the field does not stretch and the range label takes the
            // expansion.
            a_cell.addComponent(new ComponentConstraint(this, false, false, spanX ? 1:0, 1));
            a_cell.addComponent(new ComponentConstraint(getRangeLabel(), expandY || expandX, false, 0, 0));
      } else {
          // Without a range label, the field itself takes the expansion.
          a_cell.addComponent(new ComponentConstraint(this, expandY || expandX, false, spanX ? 1:0, 0));
      }
      }
      // Without label
      else {
          // Without a label the field is inside overridePanel, so only the panel and optional
          // range label are added.
          if (getRangeLabel() != null && guiParam.isLabelDisplayed()) {
              a_cell.addComponent(new ComponentConstraint(overridePanel, false, false, 0, 0));
              a_cell.addComponent(new ComponentConstraint(getRangeLabel(), expandY || expandX, false, 0, 0));
          } else {
              // The panel takes the expansion when no range label follows it.
              a_cell.addComponent(new ComponentConstraint(overridePanel, expandY || expandX, false, 0, 0));
          }
      }
    }
    // Without override toggle
    else {
        // With label
      if (getLabel() != null) {
          // The label gets its own cell entry before the field.
          a_cell.addComponent(new ComponentConstraint(getLabel(), false, false, spanX ? 1:0, 0));
      }
      // With range label
        if (getRangeLabel()!= null && guiParam.isLabelDisplayed()) {
            // The range label takes the stretch and the field stays at its preferred width.
            a_cell.addComponent(new ComponentConstraint(this, false, false, spanX ? 1:0, 1));
            a_cell.addComponent(new ComponentConstraint(getRangeLabel(), expandY || expandX, false, spanX ? 1:0, 0));
      } else {
          // Without a range label, the field stretches.
          a_cell.addComponent(new ComponentConstraint(this, expandY || expandX, false, spanX ? 1:0, 1));
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void actionPerformed(ActionEvent e) {

    // Only the override toggle is handled; other action sources are ignored.
    if( !(e.getSource () instanceof ResourceToggleButton) ) return;
    
	if(overrideToggle != null) { 
	   // Stores the user's choice as the override flag and tells the customizer which propagated
	   // parameter changed.
	   guiParam.getXMLParam().setOverriddenByUser (overrideToggle.isSelected());
	   model.getCustomizer().setChangedPropParam(guiParam.getXMLParam());
	   // Manual mode shows the manual icon. Switching to auto, or lacking permission, shows the
	   // auto icon and commits the field text.
	   if(canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden()) {
	      overrideToggle.setIcon(manualIcon);
	    }
	   else {
	      overrideToggle.setIcon(autoIcon);
	      commitValue();
	   }
	   // The field is editable only in a permitted manual override.
	   setEditable(canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden());
	   updateOverrideResource();
	}
  }

  /** {@inheritDoc} */
  @Override
  public void focusGained (FocusEvent a_focusEvent) { }

  /** {@inheritDoc} */
  @Override
  public void focusLost(FocusEvent a_focusEvent) {
    // Focus-out commits happen only when the model enables them.
    if (model.handleFocusOutEvents()) {
      commitValue();
    }
  }

  /**
   * Commits the value in the text field.
   */
  public void commitValue() {
    // Check invalid values
    HACGCUserParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());
    // The model is called only when the text differs from the stored value, so leaving "0xFF"
    // unchanged sends nothing.
    if( getTextField().getText().compareTo(childXmlData.getCurrentValue()) != 0) {
      model.setParamValue(getGuiParam().getName(), getTextField().getText());
    }
  }

  /**
   * Updates override checkbox resource
   */
	public void updateOverrideResource() {
	    if (overrideToggle != null) {
	    	String actionText = null;
	        // An unselected toggle means the value is system-controlled (auto).
	        if (!overrideToggle.isSelected()) {
  	          actionText = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
  	          overrideToggle.setResource(PAResource.HACGCBitStringEditor_VALUE_OF_SPECIFIED_PARAMETER);
        	 }
        	 else {
        	   actionText = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
        	   overrideToggle.setResource(PAResource.HACGCBitStringEditor_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
        	 }
	    }
	}
  
  @Override
  public String getValueText() {
    // Returns the parameter name; it is appended to the accessible name in initDisplay.
    return( guiParam != null ? guiParam.getName() : null );
  }

}
