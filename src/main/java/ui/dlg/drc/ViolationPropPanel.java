/*
 * Shows one DRC violation in a two-tab read-only dialog: a General tab with the rule name, the
 * violation's severity and the rule's full name, and a Details tab holding an HTML pane.
 * buildDetailsHtml takes the rule's description template, or the out-of-date description, and
 * replaces its placeholder tokens in order with escaped strings and comma-separated hyperlinks,
 * one token per object group. Each link id comes from linkRegistry, which maps ids back to
 * objects. The pane's listeners use the same registry: a click highlights the linked object,
 * hovering shows its hierarchical name, and a right-click adds a properties item. clearDetails
 * empties the registry before each rebuild, so ids are valid only for the current content.
 */
package ui.dlg.drc;

import static ui.utils.text.TextFormatter.escapeHtml;
import static ui.utils.text.TextFormatter.linkHtml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeBit;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.NameIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.bel.BelProxy;
import ui.data.device.group.BankGroupList;
import ui.data.device.group.BankIterator;
import ui.data.device.group.BelGroupList;
import ui.data.device.group.BelIterator;
import ui.data.device.group.ClockRegionIterator;
import ui.data.device.group.ClockRegionList;
import ui.data.device.group.NetGroupList;
import ui.data.device.group.NetIterator;
import ui.data.device.group.PinInstanceGroupList;
import ui.data.device.group.PinInstanceIterator;
import ui.data.device.group.SiteGroupList;
import ui.data.device.group.SiteIterator;
import ui.data.device.group.TileGroupList;
import ui.data.device.group.TileIterator;
import ui.data.device.node.Net;
import ui.data.device.arc.PinInstance;
import ui.data.device.clock.ClockRegion;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.drc.DrcRule;
import ui.data.drc.Violation;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.timing.ClockGroupList;
import ui.data.timing.ClockIterator;
import ui.data.timing.XilinxClock;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.html.LinkRegistry;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.drc.ContextMenuHelper;
import ui.views.codeedit.SyntaxSettings;

public class ViolationPropPanel extends PropertyPanelsDialog
{
   /**
    * Public tab indices; getDefaultTab hands TAB_DETAILS to callers.
    */
   public static final int TAB_GENERAL = 0;
   public static final int TAB_DETAILS = 1;
   public static final int TAB_THIRD = 2;

   private Violation violation;

   private StatisticsTablePanel generalPanel;
   private ResourceTextField typeField;
   private ResourceTextField severityField;
   private ResourceTextField descriptionField;

   private RichEditorPane detailsPane;
   /**
    * Maps the id written into each link's href to the object it stands for; filled by
    * buildDetailsHtml through idFor and emptied by clearDetails.
    */
   private LinkRegistry linkRegistry;
   private JPanel detailsPanel;


   public ViolationPropPanel(ProjectDesignWindow pdw, Component parentComponent)
   {
      super(pdw, parentComponent);
   }

   @Override
   public void initContent()
   {
      buildGeneralPanel();
      buildDetailsPanel();
   }

   /**
    * Called when the dialog displays a violation enclosed in the given {@link SelectableObject} object.
    *
    * @param object enclosing the {@link Violation} to display
    */
   @Override
   public void onObjectSet(SelectableObject object)
   {
      // Throws ClassCastException if the selection does not wrap a Violation.
      violation = (Violation) object;

      // Must run before the updates, which dereference fields and panes that are null until
      // initContent has built them.
      ensureInitialized();

      updateGeneralFields();
      updateDetails();
   }

   private void buildGeneralPanel()
   {
      generalPanel = new StatisticsTablePanel();
      FormPanel table = generalPanel.getTable();

      int row = 0;
      typeField = table.addField(0, row, "Type: ", "", false);
      // Called with the current row, which it then advances, so Type, Severity and Description
      // land on rows 0, 1 and 2; the last call does not advance.
      table.addEmptyRow(2, row++);

      severityField = table.addField(0, row, "Severity: ", "", false);
      table.addEmptyRow(2, row++);

      descriptionField = table.addField(0, row, "Description: ", "", false);
      table.addEmptyRow(2, row);
   }

   private void buildDetailsPanel()
   {
      linkRegistry = new LinkRegistry();

      detailsPane = new RichEditorPane(PaResourceKey.VioPropPanels_DETAILS)
      {
         @Override
         public boolean getScrollableTracksViewportHeight()
         {
            // Returning false lets the pane grow taller than the viewport, so long details scroll
            // vertically instead of being squeezed to the visible height.
            return false;
         }
      };

      detailsPane.addHyperlinkListener(new HyperlinkListener()
      {
         @Override
         public void hyperlinkUpdate(HyperlinkEvent e)
         {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
               // On a click the link text is selected by setting the caret to the element start
               // and dragging it to the end, then every highlight is cleared and only the linked
               // object is highlighted.
               String link = e.getDescription();
               Element elm = e.getSourceElement();
               detailsPane.setCaretPosition(elm.getStartOffset());
               detailsPane.moveCaretPosition(elm.getEndOffset());

               String id = link;
               SelectableObject object = (SelectableObject) linkRegistry.objectFor(id);
               if (object != null)
               {
                  context2.getProjectDataJ().unhighlightAll(parentComponent);
                  context2.getProjectDataJ().highlight(object, parentComponent);
               }
               else
               {
                  // The id is not in the registry, so the click is only logged.
                  AppEnvironment.logSluggish("Can't find Hyperlink object  " + link);
               }
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
            {
               String id = e.getDescription();
               SelectableObject object = (SelectableObject) linkRegistry.objectFor(id);
               // A tooltip appears only for HierItem objects and shows their hierarchical name;
               // EXITED removes it again.
               if (object instanceof HierItem)
               {
                  HierItem hierItem = (HierItem) object;
                  detailsPane.setToolTipText(getHierarchyModel().getHierName(hierItem));
               }
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
            {
               detailsPane.setToolTipText(null);
            }
         }
      });


      detailsPane.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            JPopupMenu menu = detailsPane.getComponentPopupMenu();
            menu.addSeparator();

            if (SwingUtilities.isRightMouseButton(e))
            {
               Document document = detailsPane.getDocument();
               if (document instanceof HTMLDocument)
               {
                  HTMLDocument htmlDoc = (HTMLDocument) document;
                  Point p = new Point(e.getX(), e.getY());
                  // Check, if there is a link at current mouse position.
                  int position = detailsPane.viewToModel(p);
                  Element elem = htmlDoc.getCharacterElement(position);
                  AttributeSet a = (AttributeSet) elem.getAttributes().getAttribute(HTML.Tag.A);
                  if (a != null)
                  {
                     // The href value is used directly as the registry id, the same key the
                     // hyperlink listener reads from getDescription.
                     String href = (String) a.getAttribute(HTML.Attribute.HREF);
                     String id = href;

                     //Add a item for the link under mouse pointer.
                     SelectableObject object = (SelectableObject) linkRegistry.objectFor(id);
                     List<Object> objects = new ArrayList<>();
                     objects.add(object);
                     DebugNetMenu debugNetMenu = new DebugNetMenu(context2, objects);
                     // The link's properties item goes at index 0 with a separator at 1, so it
                     // appears above every other menu entry.
                     menu.insert(debugNetMenu.propertiesItem(), 0);
                     menu.insert(new JPopupMenu.Separator(), 1);
                  }
               }
               menu.addSeparator();
               // common context menu items
               ContextMenuHelper.addCommonItems(menu);
               ComponentUtils.showPopupAtEvent(menu, e);
            }
         }
      });

      context2.getProjectDataJ().addListener(new GuiEventListener()
      {
         @Override
         public void handleGuiEvent(GuiEvent event)
         {
            int id = event.getType();
            // Events whose source is this dialog's parent component are ignored; only events from
            // other sources reach the switch.
            if (event.getSource() == parentComponent)
            {
               return;
            }
            switch (id)
            {
               // For event type 7 the caret and selection collapse to offset 0, removing any link
               // selection made by a click.
               case 7:
                  detailsPane.setCaretPosition(0);
                  detailsPane.moveCaretPosition(0);
                  break;
            }
         }
      });

      // setContentType installs an HTML editor kit and a new HTMLDocument, which must happen
      // before styleDocument casts the document to HTMLDocument.
      detailsPane.setContentType("text/html");
      TextFormatter.styleDocument((HTMLDocument) detailsPane.getDocument());

      JScrollPane scroll = new ScrollPane(detailsPane);
      detailsPane.setBackground(Color.white);
      scroll.getViewport().setBackground(Color.white);
      scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      detailsPanel = new JPanel(new BorderLayout());
      detailsPanel.add(scroll);
      // With display properties honored, the pane's own font applies to the HTML text;
      // updateDetails sets the font again before each setText.
      detailsPane.setHonorDisplayProperties(true);
      detailsPane.setFont(SyntaxSettings.getInstance().getFont());
   }

   private void updateGeneralFields()
   {
      DrcRule rule = violation.getRule();
      typeField.setText(rule.getName());
      // Severity is read from the violation itself, while type and description come from its rule.
      severityField.setText(violation.getSeverity().getLabel());
      descriptionField.setText(rule.getFullName());
   }

   private void updateDetails()
   {
      // Empties the link registry first so ids from the previously shown violation do not remain
      // registered.
      clearDetails();

      // The pane is editable only while its text is replaced and is read-only again afterwards.
      detailsPane.setEditable(true);

      StringBuilder builder = new StringBuilder(1024);
      builder.append("<html>");
      builder.append(buildDetailsHtml());
      builder.append("</html>");
      detailsPane.setFont(SyntaxSettings.getInstance().getFont());
      detailsPane.setText(builder.toString());

      detailsPane.setEditable(false);
   }

   private String buildDetailsHtml()
   {
      // A stored limit of 0 means the feature-flag default is used; each group lists at most
      // maxListed objects as links and only counts the rest.
      int maxListed = violation.getMaxListed();
      if (maxListed == 0)
      {
         maxListed = FeatureFlags.getDefaultMaxListed();
      }

      DrcRule rule = violation.getRule();
      String markups;
      if (violation.isOutOfDate())
      {
         markups = violation.getOutOfDateDescription();
      }
      else
      {
         markups = rule.getDescriptionTemplate();
      }

      // The template is escaped before any substitution, and each substituted name is escaped on
      // its own, so only the link markup added by linkHtml stays live HTML.
      markups = escapeHtml(markups);

      NameIterator strings = violation.getStringNames();
      while (strings.hasNext())
      {
         // Each %STR token is replaced in order by the next string name; quoteReplacement keeps $
         // and \ literal. For example, "Net %STR drives %STR" with names a and b becomes "Net a
         // drives b". Surplus names change nothing, and tokens without a name remain in the text.
         markups = markups.replaceFirst("%STR", Matcher.quoteReplacement(escapeHtml(strings.nextName())));
      }

      // Each object group fills the next %ELG token with a comma-separated list of links.
      Violation.ObjectGroup objGroups = violation.getObjectGroups();
      while (objGroups != null && objGroups.hasNext())
      {
         String replacementString = "";

         Violation.ObjectIterator objects = objGroups.getObjects().iterator();
         int count = 0;
         while (objects.hasNext())
         {
            SelectableObject object = objects.next();

            // Past the limit, objects are only counted so truncationNote can report the total.
            // With maxListed 3 and 5 objects, three links are written, count ends at 5 and the
            // note reads "(the first 3 of 5 listed)".
            if (count >= maxListed)
            {
               count++;
               continue;
            }

            NetlistTreeView hierarchy = context2.getHierarchyModel();
            // Only for the CSUC rule, an InstTerm is replaced by its probe bit's object and an
            // AHBusInstTerm by its debug port, whenever the debug-net manager finds one.
            if (rule.getName().equals("CSUC"))
            {
               /*
                * The object can be an InstTerm for ChipScope Violation. It is possible to switch to ProbeBit
                * or DebugPort using DebugNetManager.
                */
               DebugNetManager manager = project.getDebugNetManager(context2.getHierarchyModel());
               if (object instanceof InstTerm)
               {
                  ProbeBit probeBit = manager.findProbeBit((InstTerm) object);
                  if (probeBit != null)
                  {
                     object = probeBit.getObject();
                  }
               }
               else if (object instanceof AHBusInstTerm)
               {
                  DebugPort debugPort = manager.findDebugPort((AHBusInstTerm) object);
                  if (debugPort != null)
                  {
                     object = debugPort;
                  }
               }
            }

            // A terminal is shown as its signal, and a net bundle as the signal bus with the same
            // name, when the signal tree has a match; otherwise the object is kept.
            if (object instanceof Terminal)
            {
               Terminal term = (Terminal) object;
               Signal2 signal = getHierarchyModel().getSigTree().findSignal(term);
               if (signal != null)
               {
                  object = signal;
               }
            }
            else if (object instanceof AHNetBundle)
            {
               AHNetBundle ahBus = (AHNetBundle) object;
               SignalBus signalBus = getHierarchyModel().getSigTree().findSignalBus(ahBus.getName());
               if (signalBus != null)
               {
                  object = signalBus;
               }
            }

            SelectableObject obj = context2.mapObject(object);
            // Objects that mapObject cannot map are skipped without a link and without being
            // counted toward maxListed.
            if (obj == null)
            {
               continue;
            }

            String id = linkRegistry.idFor(obj);
            String name = obj.getName();
            // Names are qualified by their owner: a debug port gets its core's instance name, and
            // an inst term or bus pin gets its instance name, as in "u1.clk". A signal bus gets
            // its range appended, as in "data[7:0]".
            if (obj.getObjectType() == ObjectType.DEBUG_PORT)
            {
               DebugPort debugPort = (DebugPort) obj;
               name = debugPort.getCore().getInstance().getName() + "." + name;
            }
            if (obj.getObjectType() == ObjectType.INST_TERM)
            {
               name = ((InstTerm) obj).getInstance().getName() + "." + name;
            }
            if (obj.getObjectType() == ObjectType.BUS_PIN)
            {
               name = ((AHBusInstTerm) obj).getInstance().getName() + "." + name;
            }
            if (obj instanceof SignalBus)
            {
               SignalBus signalBus = (SignalBus) obj;
               name = name + "[" + signalBus.getMsb() + ":" + signalBus.getLsb() + "]";
            }
            replacementString += linkHtml(escapeHtml(name), id);

            /*
             * Specify the macro name too, if something from macro is included in the violation
             */
            if (obj instanceof CellInstance)
            {
               CellInstance cellInstance = (CellInstance) obj;
               // For a cell inside a macro, the loop climbs parents until it reaches the first
               // non-macro ancestor. If cell c has a macro parent m whose parent t is not a macro,
               // " (in t macro)" is appended with t as a link.
               if (cellInstance.isMacro())
               {
                  CellInstance macroInst = hierarchy.getParentInstance(cellInstance);
                  while ((macroInst != null) && macroInst.isMacro())
                  {
                     macroInst = hierarchy.getParentInstance(macroInst);
                  }

                  if (macroInst != null)
                  {
                     // Show the macro name followed by ' macro'
                     String macroName = macroInst.getName();
                     String macroId = linkRegistry.idFor(macroInst);
                     replacementString += " (in " + linkHtml(escapeHtml(macroName), macroId) + " macro)";
                  }
               }
            }

            // A separator is written only when the iterator still has objects, so the list ends
            // without a trailing comma.
            if (objects.hasNext())
            {
               replacementString += ", ";
            }
            count++;
         }
         // The note is requested once the limit is reached; truncationNote returns an empty string
         // when count equals the limit exactly.
         if (count >= maxListed)
         {
            replacementString += truncationNote(count);
         }
         markups = markups.replaceFirst("%ELG", Matcher.quoteReplacement(replacementString));
      }


      // Site groups fill %SIG tokens the same way, except that each site is resolved through
      // panelContext. Resolved sites become links named by nameIn for the current part, and
      // unresolved ones are written as plain text without a link.
      SiteGroupList siteGroups = violation.getSiteGroups();

      while (siteGroups != null && siteGroups.hasNext())
      {
         StringBuilder string = new StringBuilder();

         SiteIterator it = siteGroups.getSiteGroup().iterator();
         int count = 0;
         while (it.hasNext())
         {
            if (count >= maxListed)
            {
               // next() is still called while skipping so the iterator advances and the loop ends.
               it.next();
               count++;
               continue;
            }

            Site site = it.next();

            Site obj = (Site) panelContext.resolveObject(site);
            if (obj != null)
            {
               String id = linkRegistry.idFor(obj);
               string.append(linkHtml(escapeHtml(obj.nameIn(panelContext.getPart())), id));
            }
            else
            {
               string.append(site.nameIn(panelContext.getPart()));
            }

            if (it.hasNext())
            {
               string.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            string.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%SIG", string.toString());
      }

      // BEL groups fill %BLG tokens; as with sites, only objects that panelContext resolves are
      // linked.
      BelGroupList belGroups = violation.getBelGroups();
      while (belGroups != null && belGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         BelIterator belIt = belGroups.getBelGroup().iterator();
         int count = 0;
         while (belIt.hasNext())
         {
            if (count >= maxListed)
            {
               belIt.next();
               count++;
               continue;
            }

            BelProxy bel = belIt.next();
            BelProxy obj = (BelProxy) panelContext.resolveObject(bel);
            if (obj != null)
            {
               String id = linkRegistry.idFor(obj);
               sb.append(linkHtml(escapeHtml(obj.getName()), id));
            }
            else
            {
               sb.append(bel.getName());
            }

            if (belIt.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%BLG", sb.toString());
      }

      // Clock-region groups fill %CRG tokens; unresolved regions are written as escaped plain
      // text.
      ClockRegionList crGroups = violation.getClockRegionGroups();
      while (crGroups != null && crGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         ClockRegionIterator crIt = crGroups.getRegionGroup().iterator();
         int count = 0;
         while (crIt.hasNext())
         {
            if (count >= maxListed)
            {
               crIt.next();
               count++;
               continue;
            }

            ClockRegion cr = crIt.next();
            ClockRegion crObj = (ClockRegion) panelContext.resolveObject(cr);
            if (crObj != null)
            {
               String id = linkRegistry.idFor(crObj);
               sb.append(linkHtml(escapeHtml(crObj.getName()), id));
            }
            else
            {
               sb.append(escapeHtml(cr.getName()));
            }

            if (crIt.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }

         markups = markups.replaceFirst("%CRG", sb.toString());
      }

      // I/O bank groups fill %PBG tokens, following the same resolve-then-link pattern as clock
      // regions.
      BankGroupList pGroups = violation.getBankGroups();
      while (pGroups != null && pGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         BankIterator pIt = pGroups.getBankGroup().iterator();
         int count = 0;
         while (pIt.hasNext())
         {
            if (count >= maxListed)
            {
               pIt.next();
               count++;
               continue;
            }

            IOBank p = pIt.next();
            IOBank pObj = (IOBank) panelContext.resolveObject(p);
            if (pObj != null)
            {
               String id = linkRegistry.idFor(pObj);
               sb.append(linkHtml(escapeHtml(pObj.getName()), id));
            }
            else
            {
               sb.append(escapeHtml(p.getName()));
            }

            if (pIt.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%PBG", sb.toString());
      }

      // Tiles, and the nets, pins and clocks below, are linked directly without being resolved,
      // and fill %TLG, %WRG, %PPG and %CKG respectively.
      TileGroupList tGroups = violation.getTileGroups();
      while (tGroups != null && tGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         TileIterator tIt = tGroups.getTileGroup().iterator();
         int count = 0;
         while (tIt.hasNext())
         {
            if (count >= maxListed)
            {
               tIt.next();
               count++;
               continue;
            }

            Tile t = tIt.next();
            String id = linkRegistry.idFor(t);
            sb.append(linkHtml(escapeHtml(t.getName()), id));

            if (tIt.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%TLG", sb.toString());
      }

      NetGroupList wGroups = violation.getNetGroups();
      while (wGroups != null && wGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         NetIterator wIt = wGroups.getNetGroup().iterator();
         int count = 0;
         while (wIt.hasNext())
         {
            if (count >= maxListed)
            {
               wIt.next();
               count++;
               continue;
            }

            Net w = wIt.next();
            String id = linkRegistry.idFor(w);
            sb.append(linkHtml(escapeHtml(w.getName()), id));

            if (wIt.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%WRG", Matcher.quoteReplacement(sb.toString()));
      }

      PinInstanceGroupList pPinGroups = violation.getPinGroups();
      while (pPinGroups != null && pPinGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         PinInstanceIterator it = pPinGroups.getPinGroup().iterator();
         int count = 0;
         while (it.hasNext())
         {
            if (count >= maxListed)
            {
               it.next();
               count++;
               continue;
            }

            PinInstance pin = it.next();
            String id = linkRegistry.idFor(pin);
            sb.append(linkHtml(escapeHtml(pin.getName()), id));

            if (it.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%PPG", Matcher.quoteReplacement(sb.toString()));
      }

      ClockGroupList ckGroups = violation.getClockGroups();
      while (ckGroups != null && ckGroups.hasNext())
      {
         StringBuilder sb = new StringBuilder();
         ClockIterator it = ckGroups.getClockGroup().iterator();
         int count = 0;
         while (it.hasNext())
         {
            if (count >= maxListed)
            {
               it.next();
               count++;
               continue;
            }

            XilinxClock clock = it.next();
            String id = linkRegistry.idFor(clock);
            sb.append(linkHtml(escapeHtml(clock.getName()), id));

            if (it.hasNext())
            {
               sb.append(", ");
            }
            count++;
         }
         if (count >= maxListed)
         {
            sb.append(truncationNote(count));
         }
         markups = markups.replaceFirst("%CKG", Matcher.quoteReplacement(sb.toString()));
      }
      // Tokens that no group or string name matched stay in the returned markup.
      return markups;
   }

   /**
    * Creates text noting the actual number of objects provided.
    */
   private String truncationNote(int count)
   {
      // Recomputes the same limit that buildDetailsHtml uses, falling back to the feature-flag
      // default when the stored value is 0.
      int maxListed = violation.getMaxListed();
      if (maxListed == 0)
      {
         maxListed = FeatureFlags.getDefaultMaxListed();
      }

      // Text is returned only when more objects exist than were listed; for example, count 3 with
      // a limit of 3 yields "".
      if (maxListed != count)
      {
         return "(the first " + maxListed + " of " + count + " listed)";
      }
      else
      {
         return "";
      }
   }

   public static int getDefaultTab()
   {
      return TAB_DETAILS;
   }

   /**
    * Clear the details panel.
    */
   public void clearDetails()
   {
      // Nothing has been shown before the first violation is set, so there is nothing to reset.
      if (violation == null)
      {
         return;
      }

      detailsPane.setEditable(true);
      detailsPane.setContentType("text/html");
      detailsPane.setEditable(false);

      // Invalidates every id handed out for the previous content; objectFor then finds none of
      // them.
      linkRegistry.clear();
   }

   /**
    * Returns the number of tabs.
    */
   @Override
   public int getItemCount()
   {
      // Two tabs: General at index 0 and Details at index 1.
      return 2;
   }

   /**
    * Returns a <code>JPanel</code> for the tab with the specified index.
    */
   @Override
   public JPanel createItemPanel(int item)
   {
      switch (item)
      {
         case TAB_GENERAL:
            return generalPanel;
         case TAB_DETAILS:
            return detailsPanel;
         default:
            return super.createItemPanel(item);
      }
   }

   /**
    * Returns the title of the tab with the specified index.
    */
   @Override
   public String getItemTitle(int item)
   {
      switch (item)
      {
         case TAB_GENERAL:
            return "General";
         case TAB_DETAILS:
            return "Details";
         default:
            return super.getItemTitle(item);
      }
   }

   @Override
   public void clear()
   {
      // Details and link registry are reset before the base class clears its own state.
      clearDetails();
      super.clear();
   }


   @Override
   public Resource2 getItemLabelKey(int item)
   {
      String txt = "";
      Resource2 key = null;
      // Maps the two local tab indices to their resource keys; any other index is answered by the
      // base class.
      switch (item)
      {
         case TAB_GENERAL:
         {
            txt = "General";
            key = PaResourceKey.VioPropPanels_GENERAL;
            break;
         }
         case TAB_DETAILS:
         {
            txt = "Details";
            key = PaResourceKey.VioPropPanels_DETAILS;
            break;
         }
         default:
         {
            key = super.getItemLabelKey(item);
            break;
         }
      }
      return key;
   }

   @Override
   protected boolean supportsEditing()
   {
      // The dialog only displays violations; its fields are created non-editable.
      return false;
   }
}
