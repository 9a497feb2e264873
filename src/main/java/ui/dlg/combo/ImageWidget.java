/*
 * Shows one image in a label, loading it from a path relative to the template's directory and
 * sizing it to the element's width and height. Files ending in "svg" in any letter case are
 * rasterized at that size, and other formats are read as an ImageIcon and scaled. The constructor
 * registers with the event bus for update and reset events and with the color scheme, then loads
 * the image at once. An update event reloads the image and tooltip, while a reset event or the
 * numbered GUI event removes both registrations.
 */
package ui.dlg.combo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import ui.data.coregen.editors.HtmlUtils2;
import ui.e.icon.SvgRasterizer;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.HCEDGuiImage;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.e.icon.Icons;

/**
 * Widget for displaying an image.
 */
@SuppressWarnings("serial")
public class ImageWidget extends TextPanel implements ActionListener, ParamComboView, GuiEventListener, TclEventListener {

   HCEDGuiImage               element;
   private RecordableLabel    iconLabel        = new RecordableLabel();
   private TemplateObject     context;

   /**
    * Both fields must be assigned before update() runs at the end, because update() reads the
    * element's image path and the template's path.
    */
   public ImageWidget(TemplateObject dlg, HCEDGuiImage image) {
      super();
      element = image;
      context = dlg;
      EventBus.getInstance().addListener(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
      EventBus.getInstance().addListener(EventType.CED_RESET_GUI_ELEMENT, null, this);
      ColorScheme.getInstance().addListener(this);
      update();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   @Override
   public void actionPerformed(ActionEvent e) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ui.dlg.combo.ParamComboView#layoutComponents(ui.dlg.combo.LayoutBlock, boolean, boolean, boolean,
    * java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public void layoutComponents(LayoutBlock layoutEntry, boolean fullRow, boolean fillDown, boolean forceGrow, String constraint, String wrap, String span) {
      // This flag is passed as the LayoutEntry's wrap argument, so the label wraps when either
      // fullRow or fillDown is set; it has no fill, no span, one column and starts a new row.
      boolean fillRemainder = fillDown || fullRow;

      layoutEntry.addCell(new LayoutEntry(iconLabel, fillRemainder, false, 0, 1, true));
   }

   /*
    * (non-Javadoc)
    * 
    * @see ui.dlg.combo.ParamComboView#getParamName()
    */
   @Override
   public String getParamName() {
      if (element != null) {
         return element.getName();
      } else {
         return null;
      }
   }

   @Override
   public void update() {
      // Assume relative pathname.
      String imagePathname = element.getImagePath();
      // The template directory and image path are joined by plain concatenation; a path shorter
      // than three characters gives a negative offset, which regionMatches rejects, so it takes
      // the ImageIcon branch.
      String fullpath = FileUtils3.getDirectory(context.getTemplatePath()) + imagePathname;

      // Case-insensitive suffix check, so a name ending in "SVG" is also rasterized.
      if ((fullpath).regionMatches(true, fullpath.length() - 3, "svg", 0, 3)) {
         // Any exception while building the URL or rasterizing is printed and leaves the label's
         // current icon and size unchanged.
         try {
            URL url = new File(fullpath).toURI().toURL();
            if (url != null) {
               BufferedImage image = SvgRasterizer.rasterize(url, element.getWidth(), element.getHeight());
                // A null raster also leaves the previous icon and preferred size in place.
                if (image != null) {
                   iconLabel.setIcon(new ImageIcon(image));
                   iconLabel.setPreferredSize( new Dimension( element.getWidth(), element.getHeight() ) );
                }
            }

         } catch (Exception mue) {
            mue.printStackTrace();
         }
      } else { // standard image files that Java can read directly
         ImageIcon bareImage = new ImageIcon(fullpath);
         ImageIcon scaledIcon = Icons.scaleIcon(bareImage.getImage(), element.getWidth(), element.getHeight());
         iconLabel.setIcon(scaledIcon);
         // The preferred size follows the element's dimensions so the layout reserves exactly the
         // scaled area.
         iconLabel.setPreferredSize(new Dimension(element.getWidth(), element.getHeight()));
      }
   }

   @Override
   public void refreshTooltip() {
      // The html wrapper makes Swing render the tooltip as HTML; missing or blank text clears the
      // tooltip.
      if (StringUtils2.hasText(element.getTooltip())) {
         this.setToolTipText(
               "<html> " + HtmlUtils2.wrapHtml(this, element.getTooltip()) + " </html>");
      } else {
         setToolTipText(null);
      }
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      // The switch assumes every event type here is an EventType; other values fall to the default
      // and are ignored.
      EventType eventId = (EventType) event.getType();

      switch (eventId) {
         case CED_UPDATE_GUI_ELEMENT:
            {
               update();
               refreshTooltip();
            }
            break;
         case CED_RESET_GUI_ELEMENT:
            // After a reset, later update events no longer reach this widget.
            EventBus.getInstance().removeListener(this);
            ColorScheme.getInstance().removeListener(this);
            break;
         default:
            break;
      }
   }

   @Override
   public void handleGuiEvent(GuiEvent ev) {
      // event type 297 releases the listener registrations
      if (ev.getType() == 297) {
         EventBus.getInstance().removeListener(this);
         ColorScheme.getInstance().removeListener(this);
      }
   }
}
