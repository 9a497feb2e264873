package ui.dlg.combo;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import ui.dlg.clocktable.ClocksWidget;
import ui.frmwork.GuiElementType;
import ui.frmwork.GuiObject;
import ui.frmwork.HCEDGuiCommonParent;
import ui.frmwork.HCEDGuiCustomWidget;
import ui.frmwork.HCEDGuiData;
import ui.frmwork.HCEDGuiGroup;
import ui.frmwork.HCEDGuiImage;
import ui.frmwork.HCEDGuiPage;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.HCEDGuiTable;
import ui.frmwork.HCEDGuiText;
import ui.frmwork.TemplateObject;
import ui.frmwork.cedcmdi;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.label.RecordableLabel;

/**
 * <code>PanelBuilder</code> is a singleton implementation used for builds panels displayed in dialogs. The class
 * provides a few public methods to facilitate the layout and composition of user views.
 */
public final class PanelBuilder {

   /**
    * Created lazily on the first getInstance call. The builder holds no other state, so one
    * instance serves every dialog.
    */
   private static PanelBuilder          instance        = null;
   private static final String          wrapConstraint  = "wrap";
   /**
    * Passed as the span argument to every widget's layoutComponents call in addEntry.
    */
   private static final String          gapLeftConstraint = "gapleft 15";

   private static final String          emptyConstraint = "";

   private PanelBuilder() {
      // nothing to do.
   }

   /**
    * Returns the single instance of PanelBuilder.
    * 
    * @return
    */
   public static PanelBuilder getInstance() {
      if (instance == null) {
         instance = new PanelBuilder();
      }

      return instance;
   }

   /**
    * @param dlg
    * @param parameter
    * @param paramType
    * @return
    */
   protected ParamComboView createParamWidget(TemplateObject dlg, HCEDGuiParam parameter, int paramType) {
      ParamComboView comp = null;

      // Width of a label holding a fixed 16-character sample. Text fields get this width so they
      // line up regardless of content. It is measured for every type but used only by TYPE_TEXT.
      int d = (int) new RecordableLabel("0OOOOOOOOOOOOOOO").getPreferredSize().getWidth();
      if (paramType == HCEDGuiParam.TYPE_TEXT) {
         TextElement textElement = new TextElement(dlg, parameter, (Resource2)null);

         // Only the width is overridden. The text element keeps its own preferred height.
         textElement.setPreferredSize(new Dimension(d, (int) textElement.getPreferredSize().getHeight()));
         comp = textElement;
      } else if (paramType == HCEDGuiParam.TYPE_COMBO) {
         comp = new ParamComboBox(dlg, parameter, (Resource2)null);
      } else if (paramType == HCEDGuiParam.TYPE_AUTO_COMPLETE) {
         comp = new AutoCompleteComboBox(dlg, parameter, (Resource2)null);
      } else if (paramType == HCEDGuiParam.TYPE_CHOICE) {
         comp = new ChoicePanel(dlg, parameter);
      } else if (paramType == HCEDGuiParam.TYPE_CHECKBOX) {
         comp = new CheckBoxElement(dlg, parameter, (Resource2)null);
      }

      // Returns null for any paramType not listed above. addEntry then adds the block without a
      // widget.
      return comp;
   }

   /**
    * @param dlg
    * @param text
    * @return
    */
   @SuppressWarnings("serial")
   protected ParamComboView createTextWidget(TemplateObject dlg, HCEDGuiText text) {
      ParamComboView comp = null;

      if (text.isHyperText()) {
         comp = new HtmlTextPane(dlg, text, (Resource2)null);
      } else {
         comp = new WrappedTextArea(dlg, text);
      }
      return comp;
   }

   /**
    * Construct a new layout entry block for the specified GUI object and add it to the row.
    * 
    * @param dlg
    *          - the containing dialog f this is being added to. Provides access to dialog context serves as a
    *          context for callbacks, etc
    * @param child
    *          - the GUI object being added
    * @param row
    *          - the row which this block is to be added to.
    * @param fullRow
    *          - true if this row is to approach the full width of the panel.
    * @param fillRemainder
    *          - true if the remainder of the row should be filled out.
    * @param grow
    *          - true if the GUI object is allowed to increase in size
    * @param cols
    *          - the number of columns this occupies
    */
   public void addEntry(TemplateObject dlg, GuiObject child, LayoutRow row, boolean fullRow, boolean fillRemainder, boolean grow, int cols) {
      ParamComboView w = null;

      String wrap;

      // Example: fullRow gives "wrap,span". If fullRow is false, fillRemainder with cols 0 or 1
      // also gives "wrap,span", while cols 2 or more gives plain "wrap".
      if (fullRow) {
         wrap = wrapConstraint + ",span";
      } else {
         wrap = wrapConstraint;
         if (fillRemainder && cols < 2) {
            wrap += ",span";
         }
      }

      // The block grows when the entry fills the rest of the row or takes the whole row.
      boolean growFill = fillRemainder || fullRow;
      LayoutBlock block = new LayoutBlock(growFill);

      if (child instanceof HCEDGuiParam) {
         int paramType = ((HCEDGuiParam) child).getParamType();

         w = createParamWidget(dlg, (HCEDGuiParam) child, paramType);
      } else if (child instanceof HCEDGuiText) {
         w = createTextWidget(dlg, (HCEDGuiText) child);
      } else if (child instanceof HCEDGuiPage) {
         HCEDGuiCommonParent parent = (HCEDGuiCommonParent) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(child));
         FormPanel f = new FormPanel(dlg, parent);

         // Stops the shared tooltip manager from showing tooltips for the nested page panel
         // itself.
         javax.swing.ToolTipManager.sharedInstance().unregisterComponent(f);
         boolean fillDown = fillRemainder || fullRow;

         // grow maps to a span of 1 or 0. This is the only cell built here that starts a new row
         // (last argument true).
         block.addCell(new LayoutEntry(f, fillDown, false, grow ? 1 : 0, 1, true));
      } else if (child instanceof HCEDGuiCustomWidget) {
         HCEDGuiCustomWidget customWidget = (HCEDGuiCustomWidget) child;
         CustomWidgetPanel customWidgetPanel = createCustomWidget(dlg, customWidget.getCustomWidgetClass(), customWidget);

         if (customWidgetPanel != null) {
            boolean fillDown = fillRemainder || fullRow;

            block.addCell(new LayoutEntry(customWidgetPanel, fillDown, false, grow ? 1 : 0, 1));
         } else {
            // The block is still added to the row below, but with no cell for this child.
            System.out.println("Custom Widget Class " + customWidget.getCustomWidgetClass() + " does not exist.\nPlease specify a valid Custom Widget Class.");
         }
      } else if (child instanceof HCEDGuiTable) {
         w = createTableWidget(dlg, (HCEDGuiTable) child);
      } else if (child instanceof HCEDGuiData) {
         // data elements get no widget of their own
      } else if (child instanceof HCEDGuiCommonParent) {
         // The first matching instanceof wins, so the branches above take precedence over this one
         // for any child that matches several of them.
         HCEDGuiCommonParent group = (HCEDGuiCommonParent) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(child));

         if (child.getElementType() == GuiElementType.IMAGE) {
            HCEDGuiImage img = (HCEDGuiImage) cedcmdi.HCEDGuiCommonParent_downcast(GuiObject.getPointer(child));

            w = new ImageWidget(dlg, img);
            // The image's own layout flag replaces fullRow from here on. The wrap string was
            // already built from the caller's value and is not rebuilt.
            fullRow = img.getLayout();
         } else if (child.getElementType() == GuiElementType.TABLE) {
            w = createTableWidget(dlg, (HCEDGuiTable) cedcmdi.HCEDGuiCommonParent_downcast(GuiObject.getPointer(child)));
         }

         // A group with children gets a panel cell. An image or table here can then add its widget
         // cells after that panel cell.
         if (group.getChildren().size() > 0) {
            JPanel panel = null;

            if (child.getElementType() == GuiElementType.LAYERED) {
               panel = new LayeredFieldPanel(dlg, child);
            } else {
               // Only HCEDGuiGroup instances can be collapsible. Any other parent gets a plain
               // FormPanel.
               HCEDGuiGroup container = group instanceof HCEDGuiGroup ? (HCEDGuiGroup) cedcmdi.HCEDGuiCommonParent_downcast(GuiObject.getPointer(group)) : null;

               if ((container != null) && container.isCollapsible()) {
                  panel = new CollapsibleParamPanel(dlg, group, container.startCollapsed());
               } else {
                  panel = new FormPanel(dlg, group);
               }
            }

            boolean fillDown = fillRemainder || fullRow;

            block.addCell(new LayoutEntry(panel, fillDown, false, grow ? 1 : 0, 1));
         }
      }

      if (w != null) {
         ParamComboView afc = w;

         // The widget appends its own cells to the block, after any panel cell added above.
         afc.layoutComponents(block, fullRow, fillRemainder, grow, "", wrap, gapLeftConstraint);

      }

      // The block is added even when empty: for data elements, unknown custom widgets and
      // unmatched types.
      row.addBlock(block);
   }

   /**
    * Constructs a custom widget identified as the specified class name. The class name must match the name of a
    * known widget - unrecognized widget names return null.
    * 
    * @param dlg
    *           the dlg containing this custom widget.
    * @param className
    *           the class name (without leading package info, etc)
    * @param cb
    *           the config block providing properties to be consumed by the custom widget
    * @return
    */
   protected CustomWidgetPanel createCustomWidget(TemplateObject dlg, String className, HCEDGuiCustomWidget cb) {
      CustomWidgetPanel customWidgetPanel = null;

      // Exact, case-sensitive match. Any other name returns null, which addEntry reports on
      // standard output.
      if (className.equals("PlatformClocksWidget")) {
         customWidgetPanel = new ClocksWidget(dlg, cb);
      }

      return customWidgetPanel;
   }

   /**
    * @param dlg
    * @param table
    * @return
    */
   private ParamComboView createTableWidget(TemplateObject dlg, HCEDGuiTable table) {
      ParamComboView sgt = new SpanGuiTable(dlg, table);

      return sgt;
   }
}
