/*
 * Wraps a radio button and a clickable label into one panel, so pressing the label's text or icon
 * clicks the button. Both constructors go through init, which builds the button from the resource,
 * picks a Linux or default layout and joins the optional ButtonGroup. Selection and resource calls
 * go to the inner button, and text calls go to the label.
 */
package ui.utils.swing.radio;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.e.icon.Icons;

public class RadioPanel extends JPanel implements ResourceHolder {
   private RecordableLabel label;
   private ResourceRadioButton radioButton;
   /**
    * Set only in the Linux layout, where the icon has its own label; otherwise null, so the icon
    * setters fall back to the text label.
    */
   private RecordableLabel iconLabel;

   public RadioPanel(String text, Icons iconType, ButtonGroup bg, boolean state, Resource2 resource) {
      this.init(text, iconType.getIcon(), bg, state, resource);
   }

   public RadioPanel(String text, Icon icon, ButtonGroup bg, boolean state, Resource2 resource) {
      this.init(text, icon, bg, state, resource);
   }

   public void setIconFromType(Icons iconType) {
      (this.iconLabel != null ? this.iconLabel : this.label).setIcon(iconType.getIcon());
   }

   public void setIcon(ImageIcon icon) {
      (this.iconLabel != null ? this.iconLabel : this.label).setIcon(icon);
   }

   public boolean isSelected() {
      return this.radioButton.isSelected();
   }

   /**
    * Reads the label, not the button, because init gives the button empty text.
    */
   public String getText() {
      return this.label.getText();
   }

   public RecordableLabel getLabel() {
      return this.label;
   }

   public ResourceRadioButton getRadioButton() {
      return this.radioButton;
   }

   public void setSelected(boolean selected) {
      this.radioButton.setSelected(selected);
   }

   @Override
   public Resource2 getResource() {
      return this.radioButton.getResource();
   }

   @Override
   public void setResource(Resource2 resource) {
      this.radioButton.setResource(resource);
      // Names the panel after the resource only when StringUtils2.isNotEmpty rejects its current
      // name; a null resource is still passed on to the button.
      if (resource != null && !StringUtils2.isNotEmpty(getName())) {
         setName(resource.getName());
      }
   }

   private void init(String text, Icon icon, ButtonGroup bg, boolean state, Resource2 resource) {
      this.setOpaque(false);

      // The empty override drops every tooltip on the inner button, including the one the
      // ResourceRadioButton constructor builds from the resource, because the override is already
      // in effect during construction.
      this.radioButton = new ResourceRadioButton(state, resource) {
         @Override
         public void setToolTipText(String text) {
         }
      };

      if (AppEnvironment.isLinuxRun()) {
         this.label = new RecordableLabel(text);
         this.label.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
               // doClick selects the button and fires its action listeners, so listeners and the
               // ButtonGroup react as they would to a direct click.
               RadioPanel.this.radioButton.doClick();
            }
         });
         this.setLayout(new BorderLayout(0, 0));
         this.add(this.radioButton, "Before");
         TextPanel textPanel = new TextPanel(new BorderLayout(5, 0));
         textPanel.setOpaque(false);
         this.iconLabel = new RecordableLabel(icon);
         textPanel.add(this.iconLabel, "West");
         textPanel.add(this.label, "Center");
         this.add(textPanel, "Center");
      } else {
         this.label = new RecordableLabel(text, icon);
         this.label.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
               RadioPanel.this.radioButton.doClick();
            }
         });

         // The text goes below the icon.
         this.label.setVerticalTextPosition(SwingConstants.BOTTOM);
         this.setLayout(new BorderLayout());
         this.add(this.radioButton, "West");
         this.add(this.label, "Center");
         if (icon != null) {
            this.label.setIcon(icon);
         }
      }

      // With a null group the button is in no ButtonGroup, so its selection is independent of
      // other panels.
      if (bg != null) {
         bg.add(this.radioButton);
      }

   }
}
