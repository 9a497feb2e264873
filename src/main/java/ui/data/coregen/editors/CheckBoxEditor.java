/*
 * A checkbox editor for one boolean model parameter, using the same auto/manual override toggle
 * scheme as the text editors. The constructor lays out the widget, listens to it and to the model,
 * and builds the toggle panel for propagated parameters. initDisplay then runs update, which reads
 * the current value as a boolean ("true" in any case, or "1"), sets the label, border, selection
 * and enabled state, and syncs the toggle. actionPerformed writes checkbox clicks to the model as
 * "true" or "false". When the toggle switches back to auto, it resets the checkbox to the
 * parameter's default value.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;

/** Editor for Check boxes */
public class CheckBoxEditor extends SingleWidgetPanel implements ActionListener,ParamListener  {

  /** Model */
  protected HACGCJModel model;

  /** GuiParam object. */
  protected HACGCGuiParam guiParam;
  
  //Override Button
  ResourceToggleButton overrideToggle = null;
  JPanel overridePanel = null;
  Icon manualIcon = null;
  Icon autoIcon = null;

  /** Cached original border of the field. */
  private Border border;

  /**
   * Returns the base widget typed as CheckBox.
   */
  @Override
  public CheckBox getWidget() {
    return( super.getWidget() );
  }

  /**
   * Constructor.
   */
  public CheckBoxEditor(HACGCJModel model, HACGCGuiParam a_guiParam, Resource2 a_parentResource) {
    // The toggle block relies on the widget being laid out first, because the panel's width uses
    // this editor's preferred size.
    super(a_parentResource);

    this.model = model;
    this.guiParam = a_guiParam;
    // Layout the widget
    layoutWidget(guiParam.isLabelDisplayed());

    
    // Listen
    getWidget().addActionListener(this);
    
    // Borders
    border = getBorder();
    
    // Add listener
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
      // The starting icon follows the stored overridden flag.
      if (guiParam.getXMLParam().isOverridden()) {
        currentIcon = manualIcon;
      } 
      // Built without a label and with no parent resource; its resource is set by
      // updateOverrideResource.
      overrideToggle = new ResourceToggleButton(currentIcon, 
          null, guiParam.getXMLParam().isOverridden(), (Resource2)null);
      overrideToggle.setBorder(ComponentUtils.createEmptyBorder());
      overrideToggle.setBorderPainted(false);
      overrideToggle.addActionListener(this);
      // Hides the focus ring so the toggle shows only its icon.
      overrideToggle.setFocusPainted(false);
      overrideToggle.setContentAreaFilled(false);
      overridePanel = new TextPanel( new FlowLayout(FlowLayout.LEFT, 5, 0));
      overridePanel.add( overrideToggle);
      // The panel holds the toggle and this whole editor, so apply adds the panel instead of this.
      overridePanel.add( this);
      // Pass enabled status
      overrideToggle.setEnabled(guiParam.getEnabled());
      // Set a fixed width that is the same as checkBox width + overrideToggle preferred with
      int width = (int)this.getPreferredSize().getWidth() + (int)overrideToggle.getPreferredSize().getWidth();
      // The width is the editor's preferred width plus the toggle's, for example 120 + 16 = 136,
      // and the height is the panel's own preferred height.
      int height = (int)overridePanel.getPreferredSize().getHeight();
      overridePanel.setPreferredSize(new Dimension(width, height));
      // Sets the toggle's resource text to match its initial selected state.
      updateOverrideResource();
    }

    // Init label, text
    initDisplay();    

  }
  
  /*Protected method to get Custom Guiparam*/
  protected HACGCGuiParam getGuiParam() {
    // Exposes the GUI parameter to ParamCellEditor6 for colour lookups and cell values.
    return guiParam;
  }

  /**
   * Initializes components.
   */
  protected void initDisplay() {
    
    // Update value / tooltip
    update(model);
  }

  /**
   * Returns the override toggle button.
   */
  public ResourceToggleButton getOverrideToggle() { return overrideToggle; }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void updateToolTip(HACGCJModel model)
  {
    // Set tool tip
    HACGCParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());
    // Uses the same tooltip flag handshake as the text editor, and writes each tooltip to both the
    // panel and the checkbox.
    if (childXmlData != null)
    {
      if (childXmlData.isValidState())
      {
        if (guiParam.isTooltipUpdated())
        {
          setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>");
          getWidget().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>");
          guiParam.setTooltipUpdated(false);
        }
      }
      else
      {
        String errorMessage = childXmlData.getComponent().getStringErrorMessage(childXmlData);
        if (errorMessage != null && errorMessage.length() > 0)
        {
          setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorMessage) + " </html>");
          getWidget().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorMessage) + " </html>");
        }
        // Setting the flag makes the next valid refresh restore the normal tooltip.
        guiParam.setTooltipUpdated(true);
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void update(HACGCJModel model)
  {
    // Get param
    HACGCParameter childXmlData = getGuiParam().getXmlData(getGuiParam().getName());

    // Update
    if (childXmlData != null)
    {
      // Visible
      boolean isVisible = getGuiParam().getVisible();
      // Visibility is applied before the early return, so the toggle is hidden with the editor.
      setVisible(isVisible);

      if (overrideToggle != null)
      {
        // Hide BD overrides
        if (canOverrideByBDOrXgui() && guiParam.getBDPropagate().equalsIgnoreCase("auto_manual"))
        {
          // The toggle appears only when overriding is allowed and the propagation mode is
          // "auto_manual".
          overrideToggle.setVisible(isVisible);
        }
        else
        {
          overrideToggle.setVisible(false);
        }
      }

      if (!isVisible)
      {
        // A hidden editor skips all value, label, enabled-state and border updates.
        return;
      }

      String labelText = getGuiParam().getDisplayName();
      if (labelText == null || labelText.isEmpty())
      {
        // A null or empty display name falls back to the parameter name.
        labelText = childXmlData.getName();
      }

      // This text may be replaced below by the "(Auto)" form or cleared.
      getWidget().setText(labelText);
      if (childXmlData.isValidState())
      {
        String strValue = childXmlData.getCurrentValue();
        // "TRUE" and "1" select the box; "0", "false" or "yes" leave it clear.
        boolean bValue = Boolean.parseBoolean(strValue);
        if (!bValue)
        {
          bValue = strValue.equals("1");
        }
        // Set the selection without notifying this listener
        getWidget().removeActionListener(this);
        getWidget().setSelected(bValue);
        getWidget().addActionListener(this);
        setBorder(ComponentUtils.createEmptyBorder());
      }
      else
      {
        // An invalid value gets a red line border instead of the configured one.
        setBorder(ComponentUtils.createLineBorderColor(Color.RED));
      }

      if (getGuiParam().getVisible() && getGuiParam().isLabelDisplayed())
      {
        // Update label
        if (guiParam.getXMLParam().isPropagated() && !canOverrideByBDOrXgui())
        {
          // A propagated parameter that cannot be overridden is marked " (Auto)".
          getWidget().setText(labelText+" (Auto)");
        }
        else
        {
          getWidget().setText(labelText);
        }
      }
      else
      {
        // Clears the checkbox text when the label is not shown.
        getWidget().setText(null, (Resource2) null);
      }


      // Get enabled status
      if (guiParam.getXMLParam().isPropagated())
      {
        boolean propEnabled = false;
        if (guiParam.getBDPropagate().equalsIgnoreCase("auto_manual"))
        {
          // In "auto_manual" mode the box is enabled only while overridden; in other propagation
          // modes override permission is enough.
          propEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui()
            && guiParam.getXMLParam().isOverridden();
        }
        else
        {
          propEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui();
        }
        getWidget().setEnabled(propEnabled);
      }
      else
      {
        boolean fixedParam = HtmlUtils2.isFixedParam(this.model, guiParam);
        // A non-propagated parameter also stays disabled when HtmlUtils2 reports it as fixed.
        boolean propEnabled = getGuiParam().getEnabled() && !getGuiParam().getLocked() && !fixedParam;

        getWidget().setEnabled(propEnabled);
      }

      // ToggleButton
      if (overrideToggle != null)
      {
        // Syncs the toggle's enabled state, selection and icon with the overridden flag, and
        // registers the toggle with the dialog.
        overrideToggle.setEnabled(getGuiParam().getEnabled());
        overrideToggle.setSelected(guiParam.getXMLParam().isOverridden());
        Icon currentIcon = guiParam.getXMLParam().isOverridden() ? manualIcon : autoIcon;
        overrideToggle.setIcon(currentIcon);
        DialogUtils.registerComponent(model.getParentDialog(), overrideToggle);
      }

      DialogUtils.registerComponent(model.getParentDialog(), getWidget());
      // The configured border is applied only in a valid state, so the red border from the invalid
      // branch stays.
      if (childXmlData.isValidState())
      {
        HtmlUtils2.applyBorder(this, guiParam, border);
      }
    }
  }
  
  /**
   * Returns true if the parameter can be overridden.
   */
  private boolean canOverrideByBDOrXgui() {
    return guiParam.canOverrideByBDOrXgui();
  }
  
  /** {@inheritDoc} */
  @Override
  public void apply(Cell a_cell, boolean a_expandX, boolean a_expandY, boolean a_spanX, String a_anchor,
      String a_align, String a_position) {
    
    // If overrideToggle exists
    boolean isStretch = (overrideToggle != null);
    if( isStretch ) {
       // The panel already contains this editor, so only the panel is added.
       a_cell.addComponent(new ComponentConstraint(overridePanel, a_expandY || a_expandX, false, a_spanX ? 1:0, 1));
    } else {
       a_cell.addComponent(new ComponentConstraint(this, a_expandY || a_expandX, false, a_spanX ? 1:0, 1));
    }       
  }

  /** {@inheritDoc} */
  @Override
  public void actionPerformed( ActionEvent e )
  {
    // If override toggle button
    if (e.getSource() instanceof ResourceToggleButton)
    {
      // If override toggle button
      if (overrideToggle != null)
      {
        // Stores the user's choice and tells the customizer which propagated parameter changed.
        guiParam.getXMLParam().setOverriddenByUser(overrideToggle.isSelected());
        model.getCustomizer().setChangedPropParam(guiParam.getXMLParam());
        if (canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden())
        {
          overrideToggle.setIcon(manualIcon);
        }
        else
        {
          overrideToggle.setIcon(autoIcon);
          // Switching to auto resets the checkbox to the parameter's default value, parsed the
          // same way as in update, and stores the result as "true" or "false".
          String strValue = getGuiParam().getXmlData(getGuiParam().getName()).getDefaultValue();
          boolean bValue = Boolean.parseBoolean(strValue);
          if (!bValue)
          {
            bValue = strValue.equals("1");
          }
          getWidget().setSelected(bValue);
          model.setParamValue(getGuiParam().getName(), Boolean.toString(getWidget().isSelected()));
        }
        // The checkbox is enabled only in a permitted manual override.
        getWidget().setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked() && canOverrideByBDOrXgui()
          && guiParam.getXMLParam().isOverridden());
        updateOverrideResource();
      }
    }
    else
    {
      // Any other source: store the checkbox value
      model.setParamValue(getGuiParam().getName(), Boolean.toString(getWidget().isSelected()));
    }
  }
  

  /**
   * Updates override toggle button resource
   */
  public void updateOverrideResource() {
    if (overrideToggle != null) {
      String actionText = null;
      // An unselected toggle means the value is system-controlled.
      if (!overrideToggle.isSelected()) {
        actionText = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
        overrideToggle.setResource(PAResource.HACGCCheckBox_VALUE_OF_SPECIFIED_PARAMETER);
      }
      else {
        actionText = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
        overrideToggle.setResource(PAResource.HACGCCheckBox_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
      }
    }
  }
  
  @Override
  public String getValueText()
  {
    // Returns the parameter name, or null before guiParam is set.
    return (getGuiParam() != null) ? getGuiParam().getName() : null;
  }
  
} /* CheckBoxEditor */
