package ui.dlg.combo;

import java.awt.FlowLayout;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;

/**
 * <code>TooltipPanel</code> is a text panel holding a single check box for a resource, aligned left or centered.
 */
@SuppressWarnings("serial")
public class TooltipPanel extends TextPanel {
   private CheckBox cb;

   /**
    * The associated resource for this row.
    */
   private Resource2            m_resource;

   public TooltipPanel(Resource2 resource) {
      super(new FlowLayout());
      m_resource = resource;
   }

   public void setLeftAligned(boolean leftAlign) {
      // The check box exists only after this call. Before it, getInnerField returns null and
      // setToolTipText throws a NullPointerException. Each call adds another check box.
      cb = new CheckBox(m_resource);

      if (leftAlign) {
         setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
         this.add( cb );
      } else {
         setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
         this.add( cb );
      }

      setVisible(true);
   }

   public CheckBox getInnerField() {
      return cb;
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.JComponent#setToolTipText(java.lang.String)
    */
   @Override
   public void setToolTipText(String text) {
      super.setToolTipText(text);
      // Mirrors the text onto the check box so it shows when hovering either component.
      cb.setToolTipText(text);
   }

}
