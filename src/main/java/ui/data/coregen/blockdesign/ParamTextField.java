/*
 * A text field bound to one customizer parameter. It shows the parameter's current value, colours
 * the text black or red according to validity, and sends typed text to the model on Enter, or on
 * focus loss when the model asks for it. The field registers itself as a model listener, so each
 * model change calls update, which refreshes the text, visibility, editability, label and border.
 * The two constructors wire the same listeners and validator. They differ only in whether a
 * tooltip label is kept and in the bit-string tooltip text. A Validator2 sets the overlay icon,
 * and the validate override keeps that overlay visible for bit-string parameters.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;

/**
 * Overlayable text field bound to a parameter of the customizer model.
 */
public class ParamTextField extends OverlayTextField2 implements ActionListener,
    FocusListener, HACGCJModel.HACGCJCustomizerListener {
  protected HACGCJModel customizerModel;
  protected HACGCGuiParam guiParam;
  private RecordableLabel label;
  /**
   * Captured in the constructor before update first runs, then handed back to
   * ParamUiUtils.applyBorder on every update.
   */
  private Border border; // cache normal border
  /**
   * Tooltip text shown while the parameter is valid. The three-argument constructor leaves it
   * null, and wrapHtmlText turns null into "", so the valid tooltip becomes "<html>  </html>".
   */
  String paramLabel;

  public ParamTextField(HACGCJModel customizerModel, HACGCGuiParam guiParam,
      String paramLabel, Resource2 tickResource) {
    super(tickResource);
    this.customizerModel = customizerModel;
    this.guiParam = guiParam;
    this.paramLabel = paramLabel;
    // Set internal properties
    initDisplayName();
    // Registering before update means later model changes reach this field through update.
    this.customizerModel.addListener(this);
    border = this.getBorder();
    // The first update sets the text, colour, editability and label text from the model before any
    // listener is attached.
    this.update(customizerModel);
    // Initialize listeners for update functionality
    this.getTextField().addFocusListener(this); // intercept focus events
    // Commit on enter, recheck the input on key release
    KeyListener keyListener = new KeyListener() {
      public void keyPressed(KeyEvent e) {
        // Enter commits immediately; other keys only re-check the input.
        if (ComponentUtils.isEnterKeyCode(e)) {
          commitValue();
        }
      }

      public void keyReleased(KeyEvent e) {
        // Every key release except Escape recolours the text. The check uses the live text against
        // the customizer's validateParam, not the committed value.
        if (ComponentUtils.isEscapeKey(e) == false) {
          HACGCUserParameter xparam = getParam().getXmlData(getParam().getName());
          if (ParamTextField.this.customizerModel.getCustomizer().validateParam(xparam, getText())) {
            getTextField().setForeground(Color.black);
          } else {
            getTextField().setForeground(Color.red);
          }
          // Revalidate data
          updateToolTip(ParamTextField.this.customizerModel);
          // revalidateText runs the validator installed below, which refreshes the overlay icon.
          revalidateText();
        }
      }

      public void keyTyped(KeyEvent e) {
      }
    };
    getTextField().addKeyListener(keyListener);
    // An invalid value shows the attention icon. A valid bit-string value shows the info icon. A
    // valid value of any other type leaves the icon unchanged.
    setValidator(new Validator2() {
      public boolean isStringValid(String input, OverlayTextField2 comp) {
        boolean validValue = validateText(input);

        if (!validValue) {
          getAttentionIcon().setIcon(
              OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
        } else {
          if (ParamTextField.this.guiParam.getXMLParam().isBitStringType()) {
            getAttentionIcon().setIcon(
                OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
          }
        }
        return validValue;
      }
    });

    // Tooltip describing the accepted input format
    if (guiParam.getXMLParam().isBitStringType()) {
      // Only bit-string parameters get a format hint tooltip.
      setToolTipProvider(new ToolTipProvider() {
        public String getToolTipText() {
          return "<html>" + " Hexadecimal format supported, eg - 0xFFF " + "</html>";
        }
      });
    }
    // Runs once more after the validator is installed, so the icon matches the initial text.
    this.revalidateText();
  }

  /**
   * Same wiring as the constructor above, except that paramLabel stays null and the bit-string
   * tooltip lists both hex and quoted binary formats.
   */
  public ParamTextField(HACGCJModel customizerModel, HACGCGuiParam guiParam,
      Resource2 tickResource) {
    super(tickResource);
    this.customizerModel = customizerModel;
    this.guiParam = guiParam;
    // Set internal properties
    initDisplayName();
    this.customizerModel.addListener(this);
    border = this.getBorder();
    this.update(customizerModel);
    // Initialize listeners for update functionality
    this.getTextField().addFocusListener(this); // intercept focus events
    // Commit on enter, recheck the input on key release
    KeyListener keyListener = new KeyListener() {
      public void keyPressed(KeyEvent e) {
        if (ComponentUtils.isEnterKeyCode(e)) {
          commitValue();
        }
      }

      public void keyReleased(KeyEvent e) {
        if (ComponentUtils.isEscapeKey(e) == false) {
          HACGCUserParameter xparam = getParam().getXmlData(getParam().getName());
          if (ParamTextField.this.customizerModel.getCustomizer().validateParam(xparam, getText())) {
            getTextField().setForeground(Color.black);
          } else {
            getTextField().setForeground(Color.red);
          }
          // Revalidate data
          updateToolTip(ParamTextField.this.customizerModel);
          revalidateText();
        }
      }

      public void keyTyped(KeyEvent e) {
      }
    };
    getTextField().addKeyListener(keyListener);
    setValidator(new Validator2() {
      public boolean isStringValid(String input, OverlayTextField2 comp) {
        boolean validValue = validateText(input);

        if (!validValue) {
          getAttentionIcon().setIcon(
              OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
        } else {
          if (ParamTextField.this.guiParam.getXMLParam().isBitStringType()) {
            getAttentionIcon().setIcon(
                OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
          }
        }
        return validValue;
      }
    });

    // Tooltip describing the accepted input formats
    if (guiParam.getXMLParam().isBitStringType()) {
      setToolTipProvider(new ToolTipProvider() {
        public String getToolTipText() {
          return "<html>" + "Bit string formats supported<br>"
              + "- Hexadecimal format eg - 0xFFF<br>"
              + "- Double quoted binary string eg - \"10101\"" + "</html>";
        }
      });
    }
    this.revalidateText();
  }

  /**
   * An empty string fails at once. For any other string the answer is the stored parameter's valid
   * state, not a parse of the string itself.
   */
  protected boolean validateText(String textString) {
    if (textString.isEmpty()) {
      return false;
    }
    return guiParam.getXMLParam().isValidState();
  }

  /**
   * Get the parameter associated with the field.
   * 
   * @return HACGCGuiParam - returns the handle to the original model
   */
  protected HACGCGuiParam getParam() {
    return guiParam;
  }

  public JLabel getLabel() {
    return label;
  }
  
  /**
   * label exists only if guiParam.isLabelDisplayed() was true when initDisplayName ran; otherwise
   * this throws NullPointerException.
   */
  public void hideLabel()
  {
    label.setVisible(false);
  }
  
  /**
   * For bit-string parameters the overlay stays visible even when the value is valid, so the info
   * icon remains shown.
   */
  @Override
  protected void validate(Document doc) {
    super.validate(doc);
    if(guiParam.getXMLParam().isBitStringType()) {
      setOverlayVisible(true);
    }
  }

  /**
   * Runs before the model listener is added and before the first update, so the label exists when
   * update reads getLabel.
   */
  protected void initDisplayName() {
    HACGCUserParameter xparam = getParam().getXmlData(getParam().getName());
    String displayName = guiParam.getDisplayName();
    // An empty or null display name falls back to the XML parameter's name.
    if (displayName == null || displayName.length() == 0) {
      displayName = xparam.getName();
    }
    // With a visible label, the component name gets a " (paramName)" suffix only if it already has
    // a name.
    if (guiParam.isLabelDisplayed()) {
      label = new RecordableLabel(displayName);
      label.setLabelFor(this);

      String name = this.getName();
      if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getParamName())) {
        this.setName(name + " (" + getParamName() + ")");
      }
    } else {
      // Without a label, the name comes from the display text plus the parameter-name suffix. When
      // the display text is empty, the bare parameter name is used instead.
      if (StringUtils2.isNotEmpty(displayName)) {
        LabelNameUtil.applyNameFromText(this, displayName);
        if (StringUtils2.isNotEmpty(getParamName())) {
          this.setName(this.getName() + " (" + getParamName() + ")");
        }
      } else {
        if (StringUtils2.isNotEmpty(getParamName())) {
          this.setName(getParamName());
        }
      }
    }
    this.setText(xparam.getCurrentValue());
  }

  /**
   * Updates the tooltip for the field based on its valid state
   * 
   * @param model - parent customizer model
   */
  public void updateToolTip(HACGCJModel model) {
    // tooltipUpdated marks that an error tooltip is showing. While invalid, the error text is
    // shown (when non-empty) and the flag is set. Once valid again, the paramLabel tooltip is
    // restored once and the flag is cleared.
    HACGCParameter xparam = getParam().getXmlData(getParam().getName());

    if (xparam != null) {
      if (xparam.isValidState()) {
        if (guiParam.isTooltipUpdated()) {
          this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, paramLabel) + " </html>");
          if (getLabel() != null) {
            getLabel().setToolTipText(
                "<html> " + ParamUiUtils.wrapHtmlText(this, paramLabel) + " </html>");
          }
          this.guiParam.setTooltipUpdated(false);
        }
      } else {
        String errorMessage = xparam.getComponent().getStringErrorMessage(xparam);
        // Dont update tooltip if error message is empty
        if (errorMessage != null && errorMessage.length() > 0) {
          this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, errorMessage) + " </html>");
          if (getLabel() != null) {
            getLabel().setToolTipText(
                "<html> " + ParamUiUtils.wrapHtmlText(this, errorMessage) + " </html>");
          }
        }
        this.guiParam.setTooltipUpdated(true);
      }
    }
  }

  /**
   * View model update.
   * 
   * @param model HACGCJModel of the parent customizer
   */
  public void update(HACGCJModel model) {
    HACGCParameter xparam = getParam().getXmlData(getParam().getName());
    // Nothing changes when the model has no data for this parameter.
    if (xparam == null) {
      return;
    }
    boolean visible = getParam().getVisible();
    this.setVisible(visible);
    // Set the visibility of the label based on visibility specified by the
    // parameter and the displayLabel property
    if (getLabel() != null) {
      getLabel().setVisible(visible && guiParam.isLabelDisplayed());
    }
    // A hidden field stops here, so its text, editability and label text keep their old values
    // until it becomes visible.
    if (visible == false) {
      return;
    }
    this.setText(xparam.getCurrentValue());
    if (xparam.isValidState()) {
      getTextField().setForeground(Color.black);
      this.revalidateText();
    } else {
      // Set Foreground
      getTextField().setForeground(Color.red);
      this.revalidateText();
    }
    // This value is passed to setEditable below, so true makes the field editable.
    boolean disabled = false;
    if (guiParam.getXMLParam().isPropagated()) {
      if (guiParam.getBDPropagate().equalsIgnoreCase("auto_manual")) {
        /**
         * If parameter has both "Auto" and "Manual" propagate types,
         * 
         * "Auto" => Enable UI only when overridden from "BD" or "Customizer
         * Customization"
         * 
         * "Manual" => Enable UI
         */
        disabled = getParam().getEnabled() && !getParam().getLocked()
            && canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden();
      } else {
        /**
         * If parameter has only "Auto" propagate type,
         * 
         * "Auto" => Enable UI only if allowed to be overridden from BD or
         * Customizer Customization
         */
        disabled = getParam().getEnabled() && !getParam().getLocked()
            && canOverrideByBDOrXgui();
      }
    } else {
      /**
       * If parameter does not have "Auto" propagate type,
       * 
       * "Manual" => Enable UI
       */
      disabled = getParam().getEnabled() && !getParam().getLocked();
    }
    // Clears the modified flag after the programmatic setText, so the refreshed value starts out
    // unmodified.
    getTextField().setModified(false);
    this.setEditable(disabled);
    if (getLabel() != null) {
      // A propagated parameter that cannot be overridden gets an " (Auto)" suffix, for example
      // "Width" becomes "Width (Auto)".
      if (guiParam.getXMLParam().isPropagated() && !canOverrideByBDOrXgui()) {
        label.setText(getParam().getDisplayName() + " (Auto)");
      }
      else {
        label.setText(getParam().getDisplayName());
      }
    }
    // Restores the border cached at construction.
    ParamUiUtils.applyBorder(this, guiParam, border);
  }

  private boolean canOverrideByBDOrXgui() {
    return guiParam.canOverrideByBDOrXgui();
  }

  //------------------------------------------------------------------------
  // FocusListener
  //------------------------------------------------------------------------
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    // Focus loss commits only when the model reports that it handles focus-out events.
    if (customizerModel.handleFocusOutEvents()) {
      commitValue();
    }
  }
   
  public void commitValue()
  {
    HACGCParameter xparam = getParam().getXmlData(getParam().getName());
    // The model is called only when the text differs from the stored value, so pressing Enter on
    // unchanged text triggers no update.
    if (xparam != null && getText().compareTo(xparam.getCurrentValue()) != 0) {
      customizerModel.setParamValue(getParam().getName(), getText());
    }
  }
  //------------------------------------------------------------------------
  // ActionListener
  //------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
  }

  public String getParamName() {
    // Returns null when no parameter is bound, which initDisplayName treats as empty through
    // isNotEmpty.
    return guiParam != null ? guiParam.getName() : null;
  }
}
