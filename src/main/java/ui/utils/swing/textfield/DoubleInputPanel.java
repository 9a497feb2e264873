/*
 * Wraps a single ResourceTextField in a BorderLayout panel so that it can be used as an input for
 * a double value. Typing is limited to a set of characters, and setValue shows a number through
 * the shared NumberFormat while also keeping it as the last committed value. getValue reads the
 * field's current text rather than that stored value. Once installFocusCommit has been called,
 * leaving the field either re-commits valid text or brings back the last committed value. Name,
 * enabled state, editability, key listeners and tooltip are all forwarded to the inner field, so
 * callers can treat the panel as the field.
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

public class DoubleInputPanel extends JPanel implements ResourceHolder {
   private ResourceTextField textField;
   private NumberFormat numberFormat = NumberUtils.getNumberFormat();
   /**
    * Last number passed to setValue. It is only read back by the focus-commit handler, as the
    * fallback for text that does not parse; getValue does not return it.
    */
   private double value;
   private Resource2 m_resource;

   public DoubleInputPanel(double value, int columns, boolean allowNegative, Resource2 resource) {
      this.setLayout(new BorderLayout());
      this.textField = new ResourceTextField(resource);
      this.textField.setColumns(columns);
      this.textField.setEditable(true);
      // The filter's character set includes the minus sign only when allowNegative is true. The
      // dot is always allowed.
      this.textField.setFilter(allowNegative ? "-0123456789." : "0123456789.", true);
      // Called before setResource, so the field already holds formatted text when the tooltip is
      // built from getText.
      this.setValue(value);
      this.add(this.textField);
      // This must come after textField is assigned, because setResource calls setToolTipText and
      // setName, which both reach into the inner field.
      this.setResource(resource);
   }

   public DoubleInputPanel(Resource2 resource) {
      this(0.0D, 10, true, resource);
   }

   public DoubleInputPanel(int columns, Resource2 resource) {
      this(0.0D, columns, true, resource);
   }

   public DoubleInputPanel(double value, Resource2 resource) {
      this(value, 10, true, resource);
   }

   /**
    * Checks the whole current text, e.g. "" or "1." may pass the character filter but still be
    * judged by NumberUtils.isDouble here.
    */
   public boolean isTextValid() {
      return NumberUtils.isDouble(this.textField.getText());
   }

   public void addEditListener(final DoubleInputPanel.KeyReleaseListener listener) {
      this.textField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent event) {
            listener.onKeyReleased();
         }
      });
   }

   /**
    * Overridden so that key listeners go to the inner text field, which is the component that
    * receives keyboard focus and key events.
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
    * Parses whatever is currently typed, so it can differ from the last value given to setValue
    * until a focus commit reformats it.
    */
   public double getValue() {
      return this.textField.getDoubleValue();
   }

   public void setValue(double value) {
      this.value = value;
      this.textField.setText(this.numberFormat.format(value));
      // Moving the caret to the start keeps the leading digits visible when the formatted text is
      // wider than the column count.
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
      // The tip is built from the given text, the current field text and the resource, and is then
      // set on both the field and the panel so hovering either one shows it.
      text = ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource);
      this.textField.setToolTipText(text);
      super.setToolTipText(text);
   }

   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      if (resource != null) {
         this.setToolTipText(resource.getDescription());
         // A name from the resource is only applied when no name has been set yet. setName copies
         // it down to the text field.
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
            // On focus loss, valid text is parsed and run back through setValue so it is
            // reformatted and committed; e.g. with last value 2.5, typing "abc" and tabbing away
            // restores "2.5".
            if (NumberUtils.isDouble(DoubleInputPanel.this.textField.getText())) {
               DoubleInputPanel.this.setValue(Double.valueOf(DoubleInputPanel.this.textField.getText()));
            } else {
               DoubleInputPanel.this.setValue(DoubleInputPanel.this.value);
            }

         }
      });
   }

   public void setName(String name) {
      super.setName(name);
      // Keeps the inner field's name in step with the panel, so both can be found by the same
      // name.
      this.textField.setName(name);
   }

   public interface KeyReleaseListener {
      void onKeyReleased();
   }
}
