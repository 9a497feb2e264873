/*
 * Non-editable HTML display pane that formats its initial text with HtmlUtils, applies the shared
 * stylesheet and draws transparently without a border. Its tooltip is built from the resource
 * description and the current text, but only while a resource is set and tooltips are enabled in
 * AppSettings; otherwise the tip is cleared.
 */
package ui.utils.swing.textfield;

import com.jidesoft.utils.HtmlUtils;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ui.utils.StringUtils2;
import ui.utils.AppSettings;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ToolTipUtils;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;

public class HtmlTextPane extends JEditorPane implements ResourceHolder {
   private Resource2 m_resource;

   public HtmlTextPane(String text, Resource2 resource) {
      super((new HTMLEditorKit()).getContentType(), HtmlUtils.formatHtmlSubString(text));
      // Removing the drop target stops drag-and-drop into the pane.
      this.setDropTarget(null);
      if (this.getDocument() instanceof HTMLDocument) {
         // The styling is only applied when the editor kit actually produced an HTMLDocument.
         TextFormatter.applyStyle((HTMLDocument)this.getDocument());
      }

      this.setOpaque(false);
      this.setBorder(null);
      this.setEditable(false);
      this.setResource(resource);
   }

   public void setOpaque(boolean opaque) {
      super.setOpaque(opaque);
      // The Synthetica client property mirrors opacity so that the look and feel paints the pane
      // the same way.
      this.putClientProperty("Synthetica.opaque", opaque);
   }

   public void setText(String text, Resource2 resource) {
      this.setText(text);
      // A null resource keeps the current one. A non-null resource refreshes the tooltip and
      // possibly the name.
      if (resource != null) {
         this.setResource(resource);
      }

   }

   public void setToolTipText(String text) {
      // This check relies on m_resource already being set, which is why setResource assigns it
      // before calling here.
      if (this.m_resource != null && AppSettings.isToolTipsEnabled()) {
         super.setToolTipText(ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource));
      } else {
         super.setToolTipText((String)null);
      }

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
}
