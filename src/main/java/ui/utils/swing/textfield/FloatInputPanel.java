/*
 * A float counterpart of the double input panel: a ResourceTextField in a BorderLayout panel, with
 * a character filter and formatting through the shared NumberFormat. setValue records the last
 * committed float and shows it formatted, while getValue parses the field's current text.
 * installFocusCommit adds a focus-loss handler that either commits valid text or restores the last
 * committed value. Name, enabled state, editability, tooltip and key listeners are passed to the
 * inner field.
 */
package ui.utils.swing.textfield;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;

import javax.swing.JPanel;

import ui.utils.StringUtils2;
import ui.utils.NumberUtils;
import ui.utils.swing.ToolTipUtils;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;

public class FloatInputPanel extends JPanel implements ResourceHolder {
   private ResourceTextField textField;
   private NumberFormat numberFormat = NumberUtils.getNumberFormat();
   /**
    * Last float passed to setValue. It is used only as the restore value when the text fails
    * NumberUtils.isFloat on focus loss.
    */
   private float value;
   private Resource2 m_resource;

   public FloatInputPanel(float value, int columns, boolean allowNegative, Resource2 resource) {
      this.setLayout(new BorderLayout());
      this.textField = new ResourceTextField(resource);
      this.textField.setColumns(columns);
      this.textField.setEditable(true);
      // A minus sign is only accepted when allowNegative is true. Digits and the dot are always
      // accepted.
      this.textField.setFilter(allowNegative ? "-0123456789." : "0123456789.", true);
      this.setValue(value);
      this.add(this.textField);
      // setResource runs last because its tooltip and name updates go through textField, which
      // must already exist and hold text.
      this.setResource(resource);
   }

   public FloatInputPanel(Resource2 resource) {
      this(0.0F, 10, true, resource);
   }

   public FloatInputPanel(int columns, Resource2 resource) {
      this(0.0F, columns, true, resource);
   }

   public FloatInputPanel(float value, Resource2 resource) {
      this(value, 10, true, resource);
   }

   public boolean isTextValid() {
      return NumberUtils.isFloat(this.textField.getText());
   }

   public void addEditListener(final FloatInputPanel.KeyReleaseListener listener) {
      this.textField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent event) {
            listener.onKeyReleased();
         }
      });
   }

   /**
    * Key listeners attach to the inner field, because that field is the component that receives
    * typed keys.
    */
   public synchronized void addKeyListener(KeyListener listener) {
      this.textField.addKeyListener(listener);
   }

   public ResourceTextField getTextField() {
      return this.textField;
   }

   public String getText() {
      return this.textField.getText();
   }

   /**
    * Reads the live text through the field's own float parsing, not the stored value field.
    */
   public float getValue() {
      return this.textField.getFloatValue();
   }

   public void setValue(float value) {
      this.value = value;
      // The float is widened to double for NumberFormat.format. The caret is then reset so the
      // leading digits stay in view.
      this.textField.setText(this.numberFormat.format((double)value));
      this.textField.setCaretPosition(0);
   }

   public void setEnabled(boolean enabled) {
      this.textField.setEnabled(enabled);
   }

   public boolean isEnabled() {
      return this.textField.isEnabled();
   }

   public void setEditable(boolean editable) {
      this.textField.setEditable(editable);
   }

   public void setToolTipText(String text) {
      // The same composed tip is set on the field and on the panel so that either one shows it on
      // hover.
      text = ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource);
      this.textField.setToolTipText(text);
      super.setToolTipText(text);
   }

   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      if (resource != null) {
         this.setToolTipText(resource.getDescription());
         // The resource's component name is only applied when the panel has no non-empty name
         // already.
         if (!StringUtils2.isNotEmpty(this.getName())) {
            this.setName(resource.getComponentName());
         }
      }

   }

   public Resource2 getResource() {
      return this.m_resource;
   }

   public void installFocusCommit() {
      this.textField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            // Valid text is converted with Float.valueOf and recommitted, which also reformats it.
            // Invalid text is replaced by the last committed value.
            if (NumberUtils.isFloat(FloatInputPanel.this.textField.getText())) {
               FloatInputPanel.this.setValue(Float.valueOf(FloatInputPanel.this.textField.getText()));
            } else {
               FloatInputPanel.this.setValue(FloatInputPanel.this.value);
            }

         }
      });
   }

   public void setName(String name) {
      super.setName(name);
      // The inner field shares the panel's name.
      this.textField.setName(name);
   }

   public interface KeyReleaseListener {
      void onKeyReleased();
   }
}
