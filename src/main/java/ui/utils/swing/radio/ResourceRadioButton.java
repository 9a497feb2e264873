/*
 * A JRadioButton bound to a Resource2, which supplies its tooltip and, when the button has no
 * name, its component name. Every constructor sets the resource before registering the button with
 * STRLog through installListeners. Recording then relies on initSTRComponentListener, which runs a
 * task on clicks, and on getRobotCommand, which describes the button for a robot script.
 */
package ui.utils.swing.radio;

import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.e.icon.Icons;

public class ResourceRadioButton extends JRadioButton implements ResourceHolder, STRComponent {

   private Resource2 m_resource;

   public ResourceRadioButton(Resource2 resource) {
      setResource(resource);
      installListeners();
   }

   public ResourceRadioButton(String text, boolean selected, Resource2 resource) {
      super(text, selected);
      setResource(resource);
      installListeners();
   }

   public ResourceRadioButton(String text, ButtonGroup buttonGroup, boolean selected, Resource2 resource) {
      super(text, selected);
      if (buttonGroup != null) {
         buttonGroup.add(this);
      }
      setResource(resource);
      installListeners();
   }

   public ResourceRadioButton(String text, Resource2 resource) {
      super(text);
      setResource(resource);
      installListeners();
   }

   public ResourceRadioButton(boolean selected, Resource2 resource) {
      super("", selected);
      setResource(resource);
      installListeners();
   }

   /**
    * A null resource keeps the current one, and the tooltip, which embeds the button text, is
    * rebuilt only when a resource is given.
    */
   public void setText(String text, Resource2 resource) {
      setText(text);
      if (resource != null) {
         setResource(resource);
      }
   }

   /**
    * Uses the text from ComponentUtils.extractHtmlLabelText when it is non-null, otherwise the
    * current text as it is, and adds icon markup only for a non-null iconType.
    */
   public void applyTextFormat(Icons iconType) {
      String labelText = getText();
      String text = ComponentUtils.extractHtmlLabelText(labelText);
      if (text != null)
         labelText = text;
      if (iconType != null) {
         labelText = ComponentUtils.htmlIconLabel(labelText, iconType);
      }
      setText(labelText);
   }

   public void applyDefaultBorder() {
      setBorder(ComponentUtils.createEmptyInsetsBorder(2, 21, 3, 0));
   }

   @Override
   public void setToolTipText(String text) {
      // An action with a LongDescription overrides any text passed in; otherwise a null text falls
      // back to the resource description. For example, with no action, setToolTipText(null) and a
      // resource described as Opens file, formatLabelTip receives Opens file along with the button
      // text and the resource.
      if (getAction() != null && getAction().getValue("LongDescription") != null) {
         text = ToolTipUtils.actionTip(getAction());
      } else if (text == null) {
         if (this.m_resource != null)
            text = this.m_resource.getDescription();
      }
      super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), this.m_resource));
   }

   @Override
   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      // A null resource clears the field but leaves the tooltip and name already set.
      if (this.m_resource != null) {
         setToolTipText(resource.getDescription());
         if (!StringUtils2.isNotEmpty(getName()))
            setName(resource.getName());
      }
   }

   @Override
   public Resource2 getResource() {
      return this.m_resource;
   }

   @Override
   public void initSTRComponentListener(Runnable task) {
      addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            // Ignores clicks while the button is not showing but sits inside a parent; a button
            // with no parent still runs the task.
            if (!ResourceRadioButton.this.isShowing() && ResourceRadioButton.this.getParent() != null) {
               return;
            }

            STRLog.runAfterCommit(task, false);
         }
      });
   }

   @Override
   public String getRobotCommand() {
      // Returns no command when the direct parent is a SortableTable, which leaves such buttons
      // out of the robot script.
      if (getParent() instanceof SortableTable) {
         return null;
      } else {
         return RobotScriptWriter.selectRadioButton3(this);
      }
   }

   protected void installListeners() {
      STRLog.attachListener(this);
   }

    /** Shows the icon of the given entry, or none for null. */
    public void setIcons(Icons icons) {
        setIcon(icons != null ? icons.getIcon() : null);
    }
}
