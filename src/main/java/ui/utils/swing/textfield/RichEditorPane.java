/*
 * An editor pane based on JXEditorPane that carries a Resource2, gives plain-text views of its
 * content with markup stripped, and builds its own Copy/Select All popup. Every constructor
 * finishes with init, which turns off honoring component display properties, stores the resource
 * and makes the pane opaque. init sets the resource field directly, so a name or tooltip is
 * derived from the resource only when setResource or setText(text, resource) is called later. The
 * popup menu is built anew on each request, with accelerators from ShortcutManager.
 */
package ui.utils.swing.textfield;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXEditorPane;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.TextHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.cmd.StandardCommand;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.e.icon.Icons;

public class RichEditorPane extends JXEditorPane implements TextHolder, ResourceHolder {
   private Resource2 m_resource;

   public RichEditorPane(Resource2 resource) {
      this.init(resource);
   }

   public RichEditorPane(String url, Resource2 resource) throws IOException {
      super(url);
      this.init(resource);
   }

   public RichEditorPane(String type, String text, Resource2 resource) {
      super(type, text);
      this.init(resource);
   }

   public RichEditorPane(URL url, Resource2 resource) throws IOException {
      super(url);
      this.init(resource);
   }

   public String getRawText() {
      // Markup is removed only when StringUtils2 detects it. Other text is returned as is.
      String text = this.getText();
      if (StringUtils2.isMarkup(text)) {
         text = StringUtils2.stripMarkup(text);
      }

      return text;
   }

   public List<String> getTextAsList() {
      String text = this.getText();
      // Null or empty text gives a new empty list instead of calling the splitter.
      if (!StringUtils2.isNotEmpty(text)) {
         return new ArrayList<>();
      } else {
         if (StringUtils2.isMarkup(text)) {
            text = StringUtils2.stripMarkup(text);
         }

         return StringUtils2.splitToList(text, false, true);
      }
   }

   public void setHonorDisplayProperties(boolean honor) {
      try {
         // With this client property false, the pane's own font and foreground are not used as
         // default styling for the document. Any exception is only printed.
         this.putClientProperty("JEditorPane.honorDisplayProperties", honor ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         AppEnvironment.printWithNewlineCheck("ERROR (HEditorPane): " + e.getMessage(), true);
      }

   }

   public void setText(String text, Resource2 resource) {
      this.setText(text);
      if (resource != null) {
         this.setResource(resource);
      }

   }

   public void setOpaque(boolean opaque) {
      super.setOpaque(opaque);
      this.putClientProperty("Synthetica.opaque", opaque);
   }

   public JPopupMenu getComponentPopupMenu() {
      // Focus is requested first so that copy and select-all act on this pane. A new menu is
      // created each time the popup is requested.
      this.requestFocus();
      ShortcutManager shortcuts = ShortcutManager.getInstance();
      JPopupMenu menu = new ResourcePopupMenu();
      final String copyLabel = "Copy";
      ResourceMenuItem copyItem = new ResourceMenuItem(new AbstractAction("Copy", Icons.COPY.getIcon()) {
         public boolean isEnabled() {
            // Copy is shown enabled only while some text is selected.
            return RichEditorPane.this.getSelectedText() != null;
         }

         public void actionPerformed(ActionEvent event) {
            RichEditorPane.this.copy();
         }
      }, Messages.HEditorPane_COPY);
      copyItem.setToggled(false);
      menu.add(copyItem);
      // An accelerator is shown only if the shortcut manager has a key stroke bound for the
      // standard copy command.
      if (shortcuts.getKeyStroke(StandardCommand.COPY.getKey()) != null) {
         copyItem.setAccelerator(shortcuts.getKeyStroke(StandardCommand.COPY.getKey()));
      }

      final String selectAllLabel = "Select All";
      ResourceMenuItem selectAllItem = new ResourceMenuItem(new AbstractAction("Select All", Icons.SELECT_ALL.getIcon()) {
         public void actionPerformed(ActionEvent event) {
            RichEditorPane.this.selectAll();
         }
      }, Messages.HEditorPane_SELECT_ALL);
      selectAllItem.setToggled(false);
      menu.add(selectAllItem);
      // Select All looks up its key stroke by the literal "Select All" key, not through
      // StandardCommand.
      if (shortcuts.getKeyStroke("Select All") != null) {
         selectAllItem.setAccelerator(shortcuts.getKeyStroke("Select All"));
      }

      return menu;
   }

   public void setToolTipText(String text) {
      super.setToolTipText(ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource));
   }

   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      if (resource != null) {
         this.setToolTipText(resource.getDescription());
         if (!StringUtils2.isNotEmpty(this.getName())) {
            this.setName(resource.getComponentName());
         }
      }

   }

   public Resource2 getResource() {
      return this.m_resource;
   }

   private void init(Resource2 resource) {
      this.setHonorDisplayProperties(false);
      // The resource is assigned directly instead of through setResource, so no tooltip or name is
      // derived here.
      this.m_resource = resource;
      // Goes through the overridden setOpaque, so the Synthetica opacity property is set as well.
      this.setOpaque(true);
   }
}
