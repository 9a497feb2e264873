/*
 * Lays out an icon label, a 5-pixel gap and a text field in a single row. The field starts
 * read-only with an empty border, and setEditable swaps the field's original border back in when
 * editing is turned on. Document changes reach the overridable onDocumentChange hook only while
 * the field is editable. Tooltip and name are derived from the resource; the tooltip is set on
 * this component.
 */
package ui.utils.swing.textfield;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;

import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.ComponentUtils;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;

public class LabeledTextField extends JComponent implements ResourceHolder {
   private Icon icon;
   private LabeledTextField.ChangeAwareField textField;
   /**
    * The field's original border, captured before the constructor makes the field read-only, so
    * that setEditable(true) can restore it.
    */
   private final Border defaultBorder;
   private Resource2 m_resource;

   public LabeledTextField(Resource2 resource) {
      // The children run in text-line order.
      this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      this.add(this.new IconLabel());
      this.add(Box.createHorizontalStrut(5));
      this.add(this.textField = this.new ChangeAwareField(resource));
      // This must run before setEditable(false), which replaces the border with an empty one.
      this.defaultBorder = this.textField.getBorder();
      this.setEditable(false);
      this.setResource(resource);
   }

   /**
    * Empty by default. Subclasses override it to react to edits made while the field is editable.
    */
   public void onDocumentChange(DocumentEvent event) {
   }

   public void setEditable(boolean editable) {
      // A read-only field gets an empty border so it reads like a label. An editable one gets its
      // original border back.
      this.textField.setBorder(editable ? this.defaultBorder : ComponentUtils.createEmptyBorder());
      this.textField.setEditable(editable);
   }

   public boolean isEditable() {
      return this.textField.isEditable();
   }

   public void setText(String text) {
      this.textField.setText(text);
   }

   public String getText() {
      return this.textField.getText();
   }

   public void setIcon(Icon icon) {
      // The label has no icon of its own; IconLabel reads this field through getIcon whenever the
      // icon is asked for.
      this.icon = icon;
   }

   public Icon getIcon() {
      return this.icon;
   }

   public void setText(String text, Resource2 resource) {
      this.setText(text);
      this.setResource(resource);
   }

   public ResourceTextField getTextField() {
      return this.textField;
   }

   public void setToolTipText(String text) {
      super.setToolTipText(ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource));
   }

   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      if (resource != null) {
         this.setToolTipText(resource.getDescription());
         // A name from the resource is applied only when no non-empty name exists.
         if (!StringUtils2.isNotEmpty(this.getName())) {
            this.setName(this.m_resource.getComponentName());
         }
      }

   }

   public Resource2 getResource() {
      return this.m_resource;
   }

   private class ChangeAwareField extends ResourceTextField {
      private ChangeAwareField(Resource2 resource) {
         super(resource);
      }

      @Override
      public void onDocumentChanged(DocumentEvent event) {
         // Changes made while read-only, such as programmatic setText, are not passed to the hook.
         if (this.isEditable()) {
            LabeledTextField.this.onDocumentChange(event);
         }

      }
   }

   private class IconLabel extends JLabel {
      /**
       * Returning the outer icon lets setIcon change what is shown without holding a reference to
       * the label.
       */
      public Icon getIcon() {
         return LabeledTextField.this.getIcon();
      }
   }
}
