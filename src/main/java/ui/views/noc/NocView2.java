/*
 * Renders the NoC device diagram in a zoomable graphical view. It resolves mouse hits and
 * rubber-band rectangles to NoC components, ports, channels and traffic instances, and paints
 * placement, traffic, route and selection overlays on the diagram. The constructor loads an
 * XgdSession model from a NocDataSource stream. This view's own element table is installed in
 * ElementRegistry while loading and while drawing, and the previous table is put back afterwards.
 * Hit testing, bounds and every painter go through shapeOf, which turns each object kind into an
 * element code and asks the model's hit tester for its outline. draw runs the painters in a fixed
 * order, so the later layers (assigned site, dragged selection, routes, overlay, label) end up
 * above the placed and fixed components.
 */
package ui.views.noc;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.Corner;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.site.Site;
import ui.data.device.xgdcache.XgdCache;
import ui.data.traffic.DataPath;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocDataSource;
import ui.data.noc.NocElementPool;
import ui.data.noc.NocPort;
import ui.data.noc.NocSiteMapper;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.TrafficManager;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.proto.ElementKind;
import ui.data.render.paint.ComponentModel;
import ui.data.render.paint.SelectionData;
import ui.frmwork.ColorScheme;
import ui.frmwork.MetricBin;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.interaction.InteractionListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourcePopupMenu;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.GraphicalViewBase;
import ui.views.ProjectDesignWindow;
import ui.views.fed.utils.FedUtils;

/**
 * The view listens to the diagram's highlighter from construction until cleanup, and refreshes
 * itself on some GUI event types.
 */
public class NocView2 extends GraphicalViewBase implements GuiEventListener
{

   /**
    * Stays null until loadModel gets a non-null stream. getContentWidth, getContentHeight,
    * findObjectAt and draw all dereference it, so they need a loaded model.
    */
   private XgdSession nocModel;
   private NocView nocHost;
   /**
    * Created once per view. It is made the active ElementRegistry table only for the span of
    * loadModel and of the element-drawing part of draw.
    */
   private DeviceElement[] routeTable;
   
   /**
    * Rebuilt on every draw from the current zoom factor, so line widths stay readable at any zoom.
    */
   public BasicStroke wideStroke, narrowStroke, highlightStroke, selectionStroke;
   /**
    * The host context's selection model. paintRoutes reads the selected traffic nets, traffic
    * paths and all selected objects from it.
    */
   private SelectionModel2 netlist;
   /**
    * May be null. siteMapper is set only when this is non-null, so placement-related code checks
    * project before it uses siteMapper.
    */
   private FloorplanSession project;
   private NocSiteMapper siteMapper;

   /**
    * The steps run in order: the route table must exist before loadModel installs it, and strokes
    * are built before any paint can happen. The deferred refresh is queued only when a model was
    * actually loaded.
    */
   public NocView2(ProjectDesignWindow gui, NocView host)
   {
      super(gui, gui.getAppWindow(), host, host.getResource());
      nocHost = host;
      netlist = host.getContext().getSelectionModel();
      project = gui.getFloorplanSession();
      if (project != null)
      {
         siteMapper = project.getFloorplanConstraints().getSiteMapper();
      }
      // loadModel swaps this table into ElementRegistry, so it has to be created first.
      initRouteTable();

      createStrokes();

      diagram.getHighlighter().addListener(this);

      loadModel();

      // A null data stream leaves nocModel null. In that case no refresh is queued, and callers
      // are expected to check hasModel.
      if (!hasModel())
         return;

      // The refresh runs later on the Swing event thread, after construction has finished.
      SwingUtilities.invokeLater(() -> refreshView());

   }

   public NocView getNocHost()
   {
      return nocHost;
   }

   public boolean hasModel()
   {
      return nocModel != null;
   }

   public XgdSession getNocModel()
   {
      return nocModel;
   }

   /**
    * The floorplan session of the window, or null when none exists; placement needs it.
    */
   public FloorplanSession getProjectData()
   {
      return project;
   }

   @Override
   public Color getBackgroundColor()
   {
      return ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.NOC_BACKGROUND);
   }

   @Override
   public Color getForegroundColor()
   {
      return ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.NOC_FOREGROUND);
   }

   private void initRouteTable()
   {
      routeTable = NocDataSource.createElementTable();
   }

   public DeviceElement[] getRouteTable()
   {
      return routeTable;
   }

   /**
    * Reloads the NoC model for the current part. The first successful call builds the XgdSession,
    * and later calls feed the new stream into the same session, so references to nocModel stay
    * valid across reloads.
    */
   public void loadModel()
   {
      NocDataSource noc_source = new NocDataSource();

      // The part comes from the design when the project has one, and otherwise from the floorplan
      // session's part alias.
      if (diagram.getProjectBase().hasDesign())
      {
         noc_source.setPart(diagram.getDesign().getPartAlias(), diagram.getDesign().getDeviceGrid().getPart().getName());
      }
      else
      {
         noc_source.setPart(diagram.getFloorplanSession().getPartAlias(), diagram.getFloorplanSession().getPartAlias().getPartName());
      }

      ByteArrayInputStream nocData = noc_source.openStream();
      // No stream means no change: an existing model stays as it was and the active element table
      // is never touched.
      if (nocData == null)
         return;

      // The XgdCache snapshot is refreshed before loading, just as draw does before painting.
      refreshSnapshot();

      // this view's element table is active only while the model is loaded
      DeviceElement[] oldTable = ElementRegistry.getActiveTable();
      ElementRegistry.setActiveTable(routeTable);

      if(nocModel == null)
      {
         // The new session gets an empty name and this view as its owner. Its cache and enabled
         // keys are cleared before the stream is loaded.
         nocModel = new XgdSession("", this);
         nocModel.cache = null; 
         nocModel.enabledKeys = null;

         nocModel.loadStream(nocData);

         // On the first load the content size becomes available, so layout is revalidated to pick
         // up getContentWidth and getContentHeight.
         revalidate();
      }
      else
      { 
         nocModel.replaceStream(nocData);
      }
      
      // Configuration runs after both a first load and a reload, while this view's table is still
      // active.
      NocDataSource.configure(nocModel);

      // The element table that was active before the load is put back, so other views see their
      // own table again.
      ElementRegistry.setActiveTable(oldTable);

   }

   @Override
   protected InteractionListener createInteractionListener()
   {
      return new PlacementMouseHandler(this);
   }

   @Override
   public int getContentWidth()
   {
      // The content size is the renderer's size, and it is only valid after a model has been
      // loaded.
      return nocModel.renderer.size.width;
   }

   @Override
   public int getContentHeight()
   {
      return nocModel.renderer.size.height;
   }

   @Override
   public int getVerticalStep()
   {
      return 1;
   }

   @Override
   public void onMousePressed(MouseEvent e)
   {
   }

   @Override
   public void onMouseReleased(MouseEvent e)
   {
   }

   @Override
   public int getGridSpacing()
   {
      // The grid spacing is a tenth of the view height, rounded up, and never less than 1. For
      // example, a height of 245 gives 24.5, which becomes 25.
      return (int) Math.max(1, Math.ceil(getViewBounds().getHeight() / 10));
   }

   @Override
   public int getMinGridSpacing()
   {
      return 50;
   }

   @Override
   public void showPopupMenu(MouseEvent context_mouse_event)
   {

      // The menu is built from the selected objects of seven NoC and placement kinds only. Other
      // selected kinds are not passed to the builder.
      SelectionModel2 sm = diagram.getSelectionModel();

      ArrayList<SelectableObject> supportedSelectionItems = sm.getSelectedOfTypes(new ObjectType2[] { 
            ObjectType.NOC_COMPONENT,
            ObjectType.SITE, 
            ObjectType.INSTANCE, 
            ObjectType.NOC_PORT, 
            ObjectType.NOC_CHANNEL,
            ObjectType.NOC_TRAFFIC_INST,
            ObjectType.NOC_TRAFFIC_PATH});

      HighlightMenuBuilder highlightBuilder = new HighlightMenuBuilder(diagram, supportedSelectionItems);
      JPopupMenu menu = new ResourcePopupMenu();

      // The properties item appears whenever anything at all is selected, not just one of the
      // supported kinds. The selection menus are added in every case.
      if(sm.hasSelection())
      {
         menu.add(highlightBuilder.propertiesItem());
      }

      highlightBuilder.addSelectionMenus(menu);

      ComponentUtils.showPopupAtEvent(menu, this, context_mouse_event);

   }

   // the low byte of an element code tells which kind of element it is
   boolean isSwitchCode(int code)
   {
      // Codes that pass this test are looked up as channels in findObjectAt and shaped with
      // setIndexAndType. For example, 0x1A02 has low byte 2.
      return((code & 0xFF) == 2);
   }

   boolean isPortCode(int code)
   {
      // Codes with low byte 1 are looked up as ports in the element pool.
      return((code & 0xFF) == 1);

   }

   boolean isComponentCode(int code)
   {
      // Low bytes 0 and 3 both count as components. For example, 0x0203 has low byte 3. The three
      // code tests never overlap, so each code matches at most one kind.
      return((code & 0xFF) == 0 || (code & 0xFF) == 3);

   }

   @Override
   public String getToolTipText(MouseEvent e)
   {
      String tooltip_txt = super.getToolTipText(e);

      return tooltip_txt;
   }

   /**
    * Builds the label for a hovered or selected object. A component that has a traffic instance
    * (with no conflicting placement) is labelled as that instance. Traffic instances and ports are
    * labelled with a component's info text, and any other object gets an empty string.
    */
   @Override
   protected String getItemLabel(SelectableObject obj)
   {
      String item_label = "";
      TrafficManager noc_traffic_mgr = diagram.getProjectBase().getNocTrafficManager();
      TrafficManager fed_noc_traffic_mgr = diagram.getProjectBase().getFedTrafficManager();

      if(obj instanceof NocComponent)
      {
         NocComponent component = (NocComponent) obj;
         NocTrafficInst inst = noc_traffic_mgr.getInstance(component);
         if(inst != null)
         {
            NocComponent tiedComponent = null;
            if (project != null)
            {
               // siteMapper is non-null here because it is always set together with a non-null
               // project.
               tiedComponent = siteMapper.getPlacedComponent(project, inst);
            }
            // The instance label is used when there is no placement or the placement is this same
            // component. The recursive call lands in the NocTrafficInst branch, which does not
            // recurse again.
            if (tiedComponent == null || tiedComponent.equals(component))
            {
               return (getItemLabel( inst )); 
            }
         }
         // This fallback covers components that have no instance, or whose instance is placed on a
         // different component.
         item_label = FedUtils.appendLine(item_label, "Mode: " + component.getMode());
         item_label = FedUtils.appendLine(item_label, "Type: " + component.getType().getName());
      }
      else if(obj instanceof NocTrafficInst)
      {
         NocComponent component = null;
         NocTrafficInst inst = (NocTrafficInst) obj;
         if (project != null)
         {
            // A placed component from the floorplan takes priority. Only when there is none is the
            // component looked up from a traffic manager.
            component = siteMapper.getPlacedComponent(project, (NocTrafficInst) obj);
         }
         if (component == null)
         {
            // Math engine instances are resolved through the fed traffic manager, and all others
            // through the NoC traffic manager.
            if (inst.getType().isMathEngine())
            {
               component = fed_noc_traffic_mgr.getComponent(inst);
            }
            else
            {
               component = noc_traffic_mgr.getComponent(inst);
            }
         }
         if (component != null)
         {
            item_label = FedUtils.appendLine(item_label, component.getInfo(false));
         }
      }
      else if(obj instanceof NocPort)
      {
         // A port is described by its owning component's info, not by anything of its own.
         item_label = FedUtils.appendLine(item_label, ((NocPort)obj).getOwner().getInfo(false));
      }
      return(item_label);
   }

   /**
    * The mode text is replaced by a fixed word for DDR, HBM or math engine types, checked in that
    * order. For example, a math engine named X gives "NoC Math Engine Site: X".
    */
   private String describeSite(NocComponent obj)
   {
      String item_label = "";
      String Mode = obj.getMode();
      if(obj.getType().isDdr())
      {
         Mode = "DDR";
      }
      else if(obj.getType().isHbm())
      {
         Mode = "HBM";
      }
      else if(obj.getType().isMathEngine())
      {
         Mode = "Math Engine";
      }

      item_label += "NoC " + Mode + " Site: " + obj.getName();

      return item_label;
   }

   @Override
   public SelectableObject findObjectAt(Point pt, ArrayList<SelectableObject> allObjectsAtPoint)
   {
      // Converts the screen point to the device coordinates that the model's hit tester works in.
      Point dev_pt = mouseHandler.toWorld(pt.x, pt.y);
      // The pick box is tighter when the zoom factor exceeds 10.
      Rectangle rect = getHitRectangle(dev_pt, getZoomFactor() > 10 ? 5 : 10);

      // Nothing is picked unless the hit tester returns an element and the project has a NoC.
      ComponentModel xdl_el = nocModel.hitTester.hitTest(rect);
      SelectableObject best_obj = null;

      if(xdl_el != null && diagram.getProjectBase().hasNoc())
      {
         diagram.getProjectBase().getNocDatabase();
         TrafficManager noc_traffic_mgr = diagram.getProjectBase().getNocTrafficManager();
         TrafficManager fed_noc_traffic_mgr = diagram.getProjectBase().getFedTrafficManager();
         NocElementPool fed_pool = diagram.getProjectBase().getElementPool();

         // A null code means the element had neither keys nor a bounds entry, so the click selects
         // nothing.
         Integer code = codeOf(xdl_el);
         if (code != null)
         {
            SelectionData sd = new SelectionData();
            // Switch codes are looked up by index and type, and all other codes as entries. This
            // is the same split that shapeOf uses for channels versus components and ports.
            if (isSwitchCode(code))
            {
               sd.setIndexAndType(code.intValue(), ElementKind.ElementTypeKey.XGD_NONE);
            }
            else
            {
               sd.addEntry(code, ElementKind.ElementTypeKey.XGD_NONE);
            }
            Shape hitShape = nocModel.hitTester.getShape(sd);
            // a component hit outside its outline may belong to a neighbouring element
            if (hitShape != null && isComponentCode(code) && !hitShape.contains(dev_pt))
            {
               // The neighbour search uses a 10 by 10 box centred on the point. The code is
               // replaced only when the neighbour's outline really contains the point; otherwise
               // the first hit is kept.
               Rectangle nearRect = new Rectangle(dev_pt.x - 5, dev_pt.y - 5, 10, 10);
               ComponentModel near_el = nocModel.hitTester.hitTest(nearRect);
               if (near_el != null && codeOf(near_el) != null)
               {
                  int nearCode = codeOf(near_el);
                  SelectionData nearSd = new SelectionData();
                  if (isSwitchCode(nearCode))
                  {
                     nearSd.setIndexAndType(nearCode, ElementKind.ElementTypeKey.XGD_NONE);
                  }
                  else
                  {
                     nearSd.addEntry(nearCode, ElementKind.ElementTypeKey.XGD_NONE);
                  }
                  Shape nearShape = nocModel.hitTester.getShape(nearSd);
                  if (nearShape != null && nearShape.contains(dev_pt))
                  {
                     code = nearCode;
                  }
               }
            }
            Integer.toHexString(code);
            // Only component codes are looked up as components, so ports and switches skip this
            // whole block.
            NocComponent comp = isComponentCode(code.intValue()) ? fed_pool.findComponent(code.intValue()) : null;
            if (comp != null)
            {
               comp.getName();
               NocTrafficInst inst;
               if (comp.getType().isMathEngine())
               {
                  inst = fed_noc_traffic_mgr.getInstance(comp);
               }
               else
               {
                  inst = noc_traffic_mgr.getInstance(comp);
               }
               CellInstance cell = null;
               // A cell placed on this component decides the instance. If no cell is there, the
               // cell holding the manager's instance is used instead.
               if (siteMapper != null)
               {
                  cell = siteMapper.getCellAt(diagram.getFloorplanSession(), comp);
                  if (cell != null)
                  {
                     inst = siteMapper.getCellInstance(cell);
                  }
                  if (cell == null && inst != null)
                  {
                     cell = siteMapper.getCell(inst);
                  }
               }
               // When that cell is placed on a different component, the instance belongs
               // elsewhere, so it is dropped and the click returns the bare component.
               if (cell != null)
               {
                  NocComponent placed = siteMapper.getCellComponent(diagram.getFloorplanSession(), cell);
                  if (placed != null && !placed.equals(comp))
                  {
                     inst = null;
                  }
               }
               // The traffic instance wins over its component. The component is still reported in
               // the list of all objects at the point.
               best_obj = comp;
               if (inst != null)
               {
                  best_obj = inst;
                  if (allObjectsAtPoint != null)
                  {
                     allObjectsAtPoint.add(comp);
                  }
               }
            }

            if(isPortCode(code))
            {
               NocPort prt = fed_pool.findPort(code);
               if (prt != null)
               {
                  if (prt.getPortCode() != code.intValue())
                  {
                  }
                  // At zoom above 0.1 the port itself is picked; at lower zoom its owning
                  // component is picked instead. For example, at zoom 0.05 the owner is picked.
                  if(getZoom() > 0.1)
                  {
                     best_obj = prt;
                  }
                  else
                  {
                     best_obj = prt.getOwner();
                  }
               }
            }

            if(isSwitchCode(code))
            {
               NocChannel channel = fed_pool.findChannel(code);
               if (channel != null)
               {
                  channel.getName();
               }
               // Because the code tests are exclusive, best_obj is still null on this path, so a
               // missing channel leaves the result null.
               best_obj = channel;
            }
         }
      }
      if (best_obj != null && allObjectsAtPoint != null)
      {
         // The chosen object is inserted at index 0, so the list starts with it, followed by the
         // component that was added when an instance was chosen.
         allObjectsAtPoint.add(0, best_obj);
      }
      return best_obj;
   }

   /**
    * Reads an element's code from the first item of its first key triple. If the element has no
    * keys, it uses the first item of its bounds entry, and it returns null when there is no bounds
    * entry either.
    */
   private Integer codeOf(ComponentModel xdl_el)
   {
      ArrayList<?> eleKeys = xdl_el.getKeys();
      Integer code = null;
      if (eleKeys.size() == 0)
      {
         Pair2<?, ?> pair2 = xdl_el.getBoundsEntry();
         if (pair2 != null)
         {
            code = (Integer)pair2.getFirst();
         }
      }
      else
      {
         Triple<?, ?, ?> sliceKey = (Triple<?, ?, ?>) eleKeys.get(0);
         code = (Integer) sliceKey.getFirst();
      }
      return code;
   }

   @Override
   protected Collection<SelectableObject> findObjectsIn(Rectangle rect)
   {
      ArrayList<SelectableObject> initialComponentSelections = new ArrayList<SelectableObject>();
      // The set removes duplicates, for example an endpoint shared by two channels, or an instance
      // found both through the manager and through placement.
      HashSet<SelectableObject> selections = new HashSet<SelectableObject>();

      for (NocComponent component : diagram.getProjectBase().getNocDatabase().getComponents())
      {
         Rectangle compRect = boundsOf(component);
         if (compRect != null && compRect.intersects(rect))
         {
            initialComponentSelections.add(component);
            selections.add(component);
         }
         for (NocChannel channel : component.getChannels())
         {
            Rectangle channelRect = boundsOf(channel);
            if (channelRect != null && channelRect.intersects(rect))
            {
               selections.add(channel);
            }
            Rectangle sourceRect = boundsOf((SelectableObject)channel.getSource().getSecond());
            if (sourceRect != null && sourceRect.intersects(rect))
            {
               selections.add((SelectableObject)channel.getSource().getSecond());
            }
            Rectangle targetRect = boundsOf((SelectableObject)channel.getTarget().getSecond());
            if (targetRect != null && targetRect.intersects(rect))
            {
               selections.add((SelectableObject)channel.getTarget().getSecond());
            }

         }

      }

      // Traffic instances are added only for components that were hit directly, not for those
      // reached through channel endpoints.
      TrafficManager manager = diagram.getProjectBase().getNocTrafficManager();
      for (SelectableObject component : initialComponentSelections)
      {
         NocTrafficInst commodity = manager.getInstance((NocComponent) component);
         if (commodity != null)
         {
            selections.add(commodity);
         }
      }

      // Instances placed on a hit component are added as well. This needs a floorplan session.
      if (project != null)
      {
         for (SelectableObject component : initialComponentSelections)
         {
            NocTrafficInst commodity = siteMapper.getInstanceAt(project, (NocComponent) component);
            if (commodity != null)
            {
               selections.add(commodity);
            }
         }
      }

      return selections;
   }

   public Rectangle boundsOf(SelectableObject obj)
   {
      // Returns the bounding rectangle of the outline from shapeOf, which findObjectsIn compares
      // against the selection rectangle.
      return GeomUtil.toRectangle(shapeOf(obj));
   }

   @Override
   protected int getMargin()
   {
      return 3;
   }

   private void refreshSnapshot()
   {
      XgdCache.takeSnapshot();
   }

   @Override
   public void draw(Graphics2D g)
   {

      refreshSnapshot();

      g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // The model is bound to this view and scaled to the current zoom before any element is
      // drawn.
      nocModel.setOwner(this);
      nocModel.renderer.setScale((float) getZoom());

      DeviceElement[] oldTable = ElementRegistry.getActiveTable();
      ElementRegistry.setActiveTable(routeTable);

      drawBasics(g);
      // In direct mode the renderer draws straight into this frame's Graphics2D.
      if(renderDirect) {
         nocModel.renderer.graphics = g;
      }
      // Strokes are rebuilt here because the zoom factor may have changed since the last frame.
      createStrokes();
      nocModel.drawController.redraw(false);
      paintPlacedNoc(g);
      paintFixedNoc(g);
      paintTraffic(g);
      paintAssignedInstance(g);
      paintSelection(g);

      paintConnections(g);
      paintRoutes(g);

      // The earlier active table is restored before paintOverlay and paintLabel run.
      ElementRegistry.setActiveTable(oldTable);

      paintOverlay(g);

      paintLabel(g);
   }

   /**
    * Paints the components, ports, switches and channels used by NoC traffic. It does nothing
    * without a NoC or while the host is compiling.
    */
   private void paintPlacedNoc(Graphics2D g2)
   {
      if (diagram.getProjectBase().hasNoc() && !nocHost.isCompiling())
      {
         Color pinOutlineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.PLACED_NOC_COMPONENT);
         Color pinFillColor = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.PLACED_NOC_COMPONENT);
         Color portOutlineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.PLACED_NOC_PORT);
         Color portFill = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.PLACED_NOC_PORT);
         Color switchOutlineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.USED_NOC_SWITCH);
         Color switchFill = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.USED_NOC_SWITCH);
         boolean figureMode = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_NOC_COMPONENT);
         boolean drawPorts = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_NOC_PORT);
         boolean drawChannels = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.OCCUPIED_NOC_CHANNEL);
         boolean showUsedSwitches = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.USED_NOC_SWITCH);
         AlphaComposite ac = ThemeColors.getAlphaComposite(5);
         // Above zoom 0.15, component fills are drawn with the translucent composite. At zoom 0.15
         // or below, the fill uses the composite already set on g2.
         boolean filled = getZoom() > 0.15;
         TrafficManager manager = diagram.getProjectBase().getNocTrafficManager();
         Color originalColor = g2.getColor();
         Composite originalComposite = g2.getComposite();

         if (figureMode || drawPorts)
         {
            for (Map.Entry<NocComponent, ArrayList<NocPort>> sites : manager.getPlacedComponents().entrySet())
            {

               if (figureMode)
               {
                  if (!sites.getKey().isSwitch())
                  {
                     // Non-switch components that already hold a placed cell are skipped in this
                     // pass.
                     if (project != null && siteMapper.getCellAt(project, sites.getKey()) != null)
                     {
                        continue;
                     }

                     Shape polygon = shapeOf(sites.getKey());
                     if (polygon != null)
                     {

                        // The outline and the fill both use the component's own display color.
                        g2.setColor(sites.getKey().getDisplayColor());
                        g2.draw(polygon);

                        if (filled)
                           g2.setComposite(ac);

                        g2.fill(polygon);
                        g2.setComposite(originalComposite);

                     }
                  }
               }
               // Used switches are only outlined, with the highlight stroke in the used-switch
               // color.
               if (showUsedSwitches)
               {
                  if (sites.getKey().isSwitch())
                  {
                     Shape polygon  = shapeOf(sites.getKey());
                     if (polygon != null)
                     {
                        g2.setColor(switchOutlineColor);
                        Stroke stroke = g2.getStroke();
                        g2.setStroke(highlightStroke);
                        g2.draw(polygon);
                        g2.setStroke(stroke);
                        g2.setComposite(originalComposite);
                     }
                  }
               }

               if (drawPorts)
               {
                  for (NocPort testPort : sites.getValue())
                  {
                     Shape polygon = shapeOf(testPort);

                     if (polygon != null)
                     {
                        g2.setColor(portOutlineColor);
                        g2.draw(polygon);
                     }
                  }
               }
            }

         }

         Color channelOutline = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.OCCUPIED_NOC_CHANNEL);
         Stroke s = g2.getStroke();
         // Each used channel is drawn when its bandwidth falls in a shown bin, even if the
         // occupied-channel display is turned off. A bin color takes priority over the plain
         // outline color.
         for (NocChannel connect : manager.getUsedChannels())
         {
            Color overridePaint = channelColor(connect);
            if (overridePaint != null || drawChannels)
            {
               Shape shape = shapeOf(connect);
               if (shape != null)
               {
                  g2.setColor(overridePaint != null ? overridePaint : channelOutline);
                  g2.setStroke(highlightStroke);
                  g2.draw(shape);
               }

            }
         }
         g2.setStroke(s);

         if (figureMode)
         {
            TrafficManager trafficMgr = diagram.getProjectBase().getNocTrafficManager();
            ArrayList<NocTrafficInst> insts = null;
            // Instances come from the site mapper's assignments when there is a floorplan session,
            // and from the traffic spec otherwise.
            if (diagram.getFloorplanSession() != null)
            {
               insts = diagram.getFloorplanSession().getFloorplanConstraints().getSiteMapper().getAssignedInstances(); 
            }
            else
            {
               insts = diagram.getProjectBase().getTrafficSpec().getInstances();
            }
            // Each instance's component is outlined in the channel outline color and filled
            // translucently with the placed-component background color. Instances without a
            // component are skipped.
            for (NocTrafficInst inst : insts)
            {
               NocComponent component = trafficMgr.getComponent(inst);
               if (component == null)
                  continue;

               Shape s1 = shapeOf(component);
               if (s1 != null)
               {
                  g2.setColor(channelOutline);
                  g2.draw(s1);

                  g2.setColor(pinFillColor);
                  g2.setComposite(ac);
                  g2.fill(s1);
                  g2.setComposite(originalComposite);

               }

            }
         }
         g2.setColor(originalColor);
         g2.setComposite(originalComposite);
      }
   }

   /**
    * Marks the components that hold fixed instances. This needs a floorplan session and is skipped
    * while compiling or when the fixed-component display is off.
    */
   private void paintFixedNoc(Graphics2D g2)
   {
      if (project != null && diagram.getProjectBase().hasNoc() && !nocHost.isCompiling())
      {
         Color pinOutlineColor = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.FIXED_NOC_COMPONENT);
         Color pinFillColor = ColorScheme.getInstance().getBackground(ColorScheme.ColorKey.FIXED_NOC_COMPONENT);

         boolean figureMode = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.FIXED_NOC_COMPONENT);
         if (!figureMode)
         {
            return;
         }

         AlphaComposite ac = ThemeColors.getAlphaComposite(3);
         // The traffic spec is updated before the fixed instances are read.
         diagram.getProjectBase().getTrafficSpec().update();
         Color originalColor = g2.getColor();
         Composite originalComposite = g2.getComposite();

         for (NocTrafficInst inst : siteMapper.getFixedInstances())
         {
            NocComponent component = siteMapper.getPlacedComponent(diagram.getFloorplanSession(), 
                  inst);
            if (component != null)
            {
               Shape shape = shapeOf(component);
               if (shape != null)
               {
                  g2.setColor(pinOutlineColor);
                  g2.draw(shape);

                  g2.setColor(pinFillColor);
                  g2.setComposite(ac);
                  g2.fill(shape);
                  g2.setComposite(originalComposite);
               }
            }
         }
         g2.setColor(originalColor);
         g2.setComposite(originalComposite);
      }
   }

   /**
    * Maps a channel's bandwidth to the color of the first shown bin whose range holds the
    * percentage. It returns null for negative bandwidth or when no bin matches.
    */
   private Color channelColor(NocChannel connect)
   {
      float percentage = diagram.getProjectBase().getNocTrafficManager().getBandwidth(connect);
      if (percentage < 0)
         return null;

      // bandwidth as a percentage of 19200
      percentage *= 100f;

      percentage /= 19200f;

      // A bin matches when from < percentage <= to. For example, a bandwidth of 9600 gives 9600 *
      // 100 / 19200 = 50, which falls into a bin of (40, 60] but not into one of (50, 70].
      for (MetricBin data  : ColorScheme.getInstance().getPanel("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE").getBins())
      {
         if (percentage > data.getFromValue() && percentage <= data.getToValue() && data.getShown())
         {
            return data.getColor();
         }
      }
      return null;
   }

   /**
    * During a placement drag, this highlights the site the helper currently targets, filled
    * translucently with the selection stroke in the assigned-instance color.
    */
   private void paintAssignedInstance(Graphics2D g2)
   {
      if (project != null && diagram.getProjectBase().hasNoc() && !nocHost.isCompiling())
      {
         NocComponent site = ((PlacementMouseHandler)mouseHandler).getHelper().getTargetSite();
         if (site == null)
            return;

         AlphaComposite ac = ThemeColors.getAlphaComposite(8);
         Color originalColor = g2.getColor();
         g2.setColor(ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.ASSIGNED_INSTANCE));
         Shape s = shapeOf(site);
         float lineWidth = Math.max(1f, (float)(3.0 / mouseHandler.getZoomFactor()));
         StrokeFactory.createStroke(lineWidth);

         if (s != null)
         {
            // The same site outline is used for both the stroke and the fill.
            drawShape(g2, s, s, ac, true, selectionStroke);
         }

         g2.setColor(originalColor);
      }
   }

   /**
    * Draws a ghost of the dragged instance's current site at the mouse position. This only happens
    * while no target site is shown, because paintAssignedInstance covers that case.
    */
   private void paintSelection(Graphics2D g2)
   {
      if (project != null && diagram.getProjectBase().hasNoc() && !nocHost.isCompiling())
      {
         NocComponent site = ((PlacementMouseHandler)mouseHandler).getHelper().getTargetSite();
         if (site != null)
            return;

         PlacementHelper helper = ((PlacementMouseHandler)mouseHandler).getHelper();
         NocTrafficInst movingObject = helper.getMovingCell();
         if (movingObject == null)
         {
            return;
         }
         site = siteMapper.getPlacedComponent(project, movingObject);
         if (site == null)
         {
            return;
         }

         AlphaComposite ac = ThemeColors.getAlphaComposite(8);
         Color originalColor = g2.getColor();
         g2.setColor(FedUtils.getSelectionColor());
         Shape s = shapeOf(site);
         float lineWidth = Math.max(1f, (float)(3.0 / mouseHandler.getZoomFactor()));
         StrokeFactory.createStroke(lineWidth);

         if (s != null)
         {
            Point localMouse = helper.getPoint();

            Point loc = this.toViewPoint(localMouse.x, localMouse.y);
            GeneralPath path = new GeneralPath(s);
            AffineTransform transform = new AffineTransform();
            Rectangle bounds2D = s.getBounds();
            // The outline is shifted so that its bounds' top-left corner lands on the converted
            // mouse point. For example, bounds at (100,40) and a point at (130,70) give a shift of
            // (30,30).
            transform.translate(loc.x - bounds2D.x, loc.y - bounds2D.y);
            path.transform(transform);
            // Passing null as the fill shape makes drawShape fill the translated path itself.
            drawShape(g2, path, null, ac, true, selectionStroke);
         }

         g2.setColor(originalColor);
      }
   }

   /**
    * Paints every highlight group in its own color with the wide stroke and no fill. Unlike the
    * NoC layers, this pass does not check for a NoC or for compiling.
    */
   protected void paintTraffic(Graphics2D g2)
   {
      Color originalColor = g2.getColor();
      Composite originalComposite = g2.getComposite();
      Iterator<Highlighter2.ColorGroup> itr = diagram.getHighlighter().highlightIterator();
      AlphaComposite ac = ThemeColors.getAlphaComposite(3);
      while (itr.hasNext())
      {
         Highlighter2.ColorGroup grp = itr.next();
         g2.setColor(grp.getColor());

         for (SelectableObject object : grp)
         {
            ArrayList<Shape> shapes = new ArrayList<Shape>();
            // A data path expands into all the shapes of its route. Any other object contributes
            // at most its own outline.
            if (object instanceof DataPath)
            {
               shapes.addAll(collectTrafficShapes((DataPath)object));
            }
            else
            {
               Shape s = shapeOf(object);
               if (s != null)
                  shapes.add(s);
            }

            for (Shape shape : shapes)
            {
               drawShape(g2, shape, shape, ac, false, wideStroke);
            }
         }
      }
      g2.setColor(originalColor);
      g2.setComposite(originalComposite);
   }

   /**
    * Gathers the shapes of a data path's route. collectRoute fills the route objects and the
    * channel pairs to join; each object's outline is added, and each pair becomes a line between
    * their nearest end points.
    */
   private ArrayList<Shape> collectTrafficShapes(DataPath pin)
   {
      ArrayList<Shape> shapes = new ArrayList<Shape>();
      TrafficManager manager = diagram.getProjectBase().getNocTrafficManager();
      ArrayList<SelectableObject> connections = new ArrayList<SelectableObject>();
      HashSet<SelectableObject> pins = new HashSet<SelectableObject>();
      connections.addAll(
            manager.getConnections(
                  pin));
      HashSet<Pair2<NocChannel, NocChannel>> crossConnections = new HashSet<Pair2<NocChannel, NocChannel>>();
      manager.collectRoute(connections, pins, crossConnections);

      for (SelectableObject pinObject : pins)
      {
         Shape s = shapeOf(pinObject);
         if (s != null)
         {
            shapes.add(s);
         }
      }

      for (Pair2<NocChannel, NocChannel>interConnect : crossConnections)
      {
         Shape sStart = shapeOf((SelectableObject) interConnect.getLeft());
         Shape sEnd = shapeOf((SelectableObject)interConnect.getRight());

         if (sStart != null && sEnd != null)
         {
            Pair2<Point2D.Double, Point2D.Double> lineEnds = closestPoints(sStart, sEnd);

            Line2D line = new Line2D.Double(lineEnds.getFirst(), lineEnds.getSecond());
            shapes.add(line);
         }
      }

      return shapes;
   }

   /**
    * A data path gets one marker at the centre of each component on its route: red for initiators,
    * green for targets, and the highlight color for the rest. Any other object gets a single
    * marker at the centre of its outline.
    */
   @Override
   protected void paintHighlight(Graphics2D g2, SelectableObject object)
   {
      Color color = diagram.getSelectionModel().getHighlightColor(object);
      if (object instanceof DataPath)
      {
         TrafficManager manager = diagram.getProjectBase().getNocTrafficManager();
         ArrayList<SelectableObject> connections = new ArrayList<SelectableObject>();
         HashSet<SelectableObject> pins = new HashSet<SelectableObject>();
         connections.addAll(
               manager.getConnections(
                     (DataPath)object));
         manager.collectRoute(connections, pins, new HashSet<Pair2<NocChannel, NocChannel>>());

         for (SelectableObject obj : pins)
         {
            // Route objects that are not components get no marker.
            if (obj instanceof NocComponent)
            {
               Shape s = shapeOf(obj);
               NocComponent comp = (NocComponent) obj;
               Color markerColor = color;

               if (comp.isInitiator())
               {
                  markerColor = Color.RED;
               }
               else if (comp.isTarget())
               {
                  markerColor = Color.GREEN;
               }

               if (s != null)
               {
                  ArrayList<Point> points = new ArrayList<Point>();

                  points.add(new Point((int) s.getBounds().getCenterX(), (int)s.getBounds().getCenterY()));
                  drawMarkers(g2, points, markerColor, markerColor, markerColor, getMarkerSize());
               }
            }
         }
      }
      else
      {
         Shape obj = shapeOf(object);

         if (obj != null)
         {
            ArrayList<Point> ends = new ArrayList<Point>();

            ends.add(new Point((int) obj.getBounds().getCenterX(), (int)obj.getBounds().getCenterY()));
            drawMarkers(g2, ends, color, color, color, getMarkerSize());

         }
      }
   }

   @Override
   public void onEvent(GuiEvent e)
   {
      int type = e.getType();
      // Only the listed event types cause a refresh, but every event is still passed on to the
      // base view.
      switch (type)
      {
         case 1:
         case 2:
         case 80:
         case 81:
         case 100:
         case 101:
         {
            refreshView();
            break;
         }
      }
      super.onEvent(e);

   }

   /**
    * Paints the routes of the current selection: the selected traffic nets plus the connections of
    * the selected traffic paths, expanded through collectRoute.
    */
   public void paintRoutes(Graphics2D g2)
   {
      if (diagram.getProjectBase().hasNoc() && !nocHost.isCompiling())
      {
         TrafficManager manager = diagram.getProjectBase().getNocTrafficManager();
         AlphaComposite ac = ThemeColors.getAlphaComposite(3);
         Color originalColor = g2.getColor();
         g2.setColor(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.NOC_SELECTION));
         Collection<SelectableObject> connections = netlist.getSelected(ObjectType.NOC_TRAFFICNET);
         Collection<SelectableObject> pathSelection = netlist.getSelected(ObjectType.NOC_TRAFFIC_PATH);
         for (SelectableObject path : pathSelection)
         {
            connections.addAll(manager.getConnections((DataPath)path));
         }

         HashSet<SelectableObject> pins = new HashSet<SelectableObject>();
         HashSet<Pair2<NocChannel, NocChannel>> unmappedPins = new HashSet<Pair2<NocChannel, NocChannel>>();
         // Seeding with every selected object means the selected items themselves are outlined
         // along with their routes.
         pins.addAll(netlist.getSelectedObjects());

         manager.collectRoute(connections, pins, unmappedPins);

         for (SelectableObject pinObject : pins)
         {
            Shape s = shapeOf(pinObject);
            if (s != null)
            {
               drawShape(g2, s, s, ac, false, wideStroke);
            }
         }

         // Channel pairs without a shared outline are joined by a line between their nearest end
         // points.
         for (Pair2<NocChannel, NocChannel> interConnect : unmappedPins)
         {
            Shape sStart = shapeOf((SelectableObject)interConnect.getLeft());
            Shape sEnd = shapeOf((SelectableObject)interConnect.getRight());

            if (sStart != null && sEnd != null)
            {
               Pair2<Point2D.Double, Point2D.Double> lineEnds = closestPoints(sStart, sEnd);

               Line2D.Double line = new Line2D.Double(lineEnds.getFirst(), lineEnds.getSecond());
               drawShape(g2, line, line, ac, true, wideStroke);
            }
         }
         g2.setColor(originalColor);
      }
   }

   /**
    * While an instance is being dragged, this draws the helper's message with its SE corner at a
    * point 20 units above the mouse. When the target site has a shape, the point moves to the
    * target instead.
    */
   private void paintLabel(Graphics2D g2)
   {
      PlacementHelper helper = ((PlacementMouseHandler)mouseHandler).getHelper();
      if (helper.getMovingCell() == null)
      {
         return;
      }
      Point loc = helper.getPoint();
      loc = this.toViewPoint(loc.x, loc.y - 20);
      if (helper.getTargetSite() != null)
      {
         Shape s = shapeOf(helper.getTargetSite());
         if (s != null)
         {
            Rectangle targetRect = GeomUtil.toRectangle(s);
            // The label goes 1.5 widths right and 1.5 heights down from the target's top-left
            // corner. For example, a target at (200,100) with size 40 by 20 gives (260,130).
            loc.x = targetRect.x + targetRect.width + targetRect.width / 2;
            loc.y = targetRect.y + targetRect.height + targetRect.height / 2;
         }
      }
      mouseHandler.drawLabel(g2, helper.getMessage(), Corner.SE, loc, true);
   }

   /**
    * Returns the closest pair of end points between two outlines. The result is null when either
    * outline yields no points or no pair is closer than 100000.
    */
   public static Pair2<Point2D.Double, Point2D.Double> closestPoints(Shape from, Shape to)
   {
      double distance = 100000;
      Pair2<Point2D.Double, Point2D.Double> closest = null;

      // only the first and last outline points are compared
      ArrayList<Point2D.Double> fromPoints = GeomUtil.getPoints(from);
      // Removing index 1 repeatedly leaves only the first and last points. For example, four
      // points become points 0 and 3.
      while (fromPoints.size() > 2)
         fromPoints.remove(1);

      ArrayList<Point2D.Double> toPoints = GeomUtil.getPoints(to);
      while (toPoints.size() > 2)
         toPoints.remove(1);

      for(Point2D.Double a2DPoint : fromPoints)
      {
         for(Point2D.Double b2DPoint : toPoints)
         {

            double diff = GeomUtil.distance(a2DPoint.x, a2DPoint.y, b2DPoint.x, b2DPoint.y);

            // The strict comparison keeps the first pair found on a tie. For example, end points
            // (0,0),(10,0) against (12,0),(30,0) give (10,0) and (12,0) at distance 2.
            if (diff < distance)
            {
               distance = diff;
               closest = new Pair2<Point2D.Double, Point2D.Double>(a2DPoint, b2DPoint);
            }
         }
      }
      return closest;
   }

   /**
    * Maps any supported object to an outline in the model. Components and ports are looked up by
    * code as entries, and channels by index and type. Instances, paths, sites and cells are first
    * resolved to a component. Any other kind gives null.
    */
   private Shape shapeOf(SelectableObject obj)
   {
      Shape objectShape = null;

      diagram.getProjectBase().getNocDatabase();
      TrafficManager noc_traffic_mgr = diagram.getProjectBase().getNocTrafficManager();
      TrafficManager fed_noc_traffic_mgr = diagram.getProjectBase().getFedTrafficManager();

      if (obj instanceof NocComponent)
      {
         SelectionData sd = new SelectionData();
         NocComponent comp = ((NocComponent)obj);
         sd.addEntry(comp.getElementCode(), ElementKind.ElementTypeKey.XGD_NONE);
         objectShape = nocModel.hitTester.getShape(sd);

      }
      else if (obj instanceof NocPort)
      {
         SelectionData sd = new SelectionData();
         sd.addEntry(((NocPort)obj).getPortCode(), ElementKind.ElementTypeKey.XGD_NONE);
         objectShape = nocModel.hitTester.getShape(sd);
      }
      else if (obj instanceof NocChannel)
      {
         SelectionData sd = new SelectionData();

         sd.setIndexAndType(((NocChannel)obj).getChannelCode(), ElementKind.ElementTypeKey.XGD_NONE);

         objectShape = nocModel.hitTester.getShape(sd);
      }
      else if (obj instanceof NocTrafficInst)
      {
         CellInstance miniInstanceResource = null;
         if (project != null)
         {
            // A placed cell's outline is preferred. Without a floorplan session, or when the cell
            // has no shape, the component from the NoC traffic manager is used.
            miniInstanceResource = siteMapper.getCell((NocTrafficInst)obj);
         }
         if (miniInstanceResource != null)
         {
            objectShape = shapeOf(miniInstanceResource);
         }
         if (objectShape == null)
         {
            objectShape = shapeOf(noc_traffic_mgr.getComponent((NocTrafficInst)obj));
         }
      }
      else if (obj instanceof DataPath)
      {
         // A data path is drawn at the component of its source instance.
         objectShape = shapeOf(noc_traffic_mgr.getComponent(((DataPath)obj).getSourceInstance()));
      }
      else if (obj instanceof Site)
      {
         NocComponent locationResource = siteMapper.getSiteComponent((Site)obj);
         if (locationResource != null)
         {
            objectShape = shapeOf(locationResource);
         }
      }
      else if (obj instanceof CellInstance)
      {
         // A cell resolves to the component it is placed on. If there is none, it falls back to
         // its instance's component from the fed manager (math engines) or the NoC manager.
         NocComponent locationResource = siteMapper.getCellComponent(diagram.getProjectBase().getFloorplanSession(), (CellInstance)obj);

         if (locationResource == null)
         {
            NocTrafficInst nocInstance = siteMapper.getCellInstance((CellInstance)obj);
            if (nocInstance != null)
            {
               if(nocInstance.getType().isMathEngine())
               {
                  locationResource = fed_noc_traffic_mgr.getComponent(nocInstance);
               }
               else
               {
                  locationResource = noc_traffic_mgr.getComponent(nocInstance);
               }
            }
         }

         if (locationResource != null)
         {
            objectShape = shapeOf(locationResource);
         }
      }
      return objectShape;
   }

   private void createStrokes()
   {
      // Each width is the larger of a floor and a constant divided by the zoom factor. For
      // example, at zoom factor 0.5 the wide stroke is 3/0.5 = 6, while at factor 2 it would be
      // 1.5 and is raised to 3.
      wideStroke = StrokeFactory.createStroke(Math.max(3.0F, (float) (3.0 / mouseHandler.getZoomFactor())));
      narrowStroke = StrokeFactory.createStroke(Math.max(1.0F, (float) (2.0 / mouseHandler.getZoomFactor())));
      highlightStroke = StrokeFactory.createStroke(Math.max(2.0F, (float) (2.0 / mouseHandler.getZoomFactor())));
      selectionStroke = StrokeFactory.createStroke(Math.max(3.0F, (float) (3.0 / mouseHandler.getZoomFactor())));
   }

   /**
    * Draws an outline and, when asked, fills a shape first. It returns false and draws nothing
    * when the outline is not visible.
    */
   public boolean drawShape(Graphics2D g2, Shape outline, Shape fillShape, Composite composite, boolean fill, Stroke stroke)
   {
      if (!isShapeVisible(outline))
      {
         return false;
      }
      if (fillShape == null)
      {
         // A null fill shape means the outline itself is filled.
         fillShape = outline;
      }
      Composite originalComposite = g2.getComposite();
      Stroke originalStroke = g2.getStroke();
      g2.setStroke(stroke);
      if (fill)
      {
         g2.setComposite(composite);
         // Rectangles are filled as raised 3D rectangles, and other shapes with a plain fill.
         if (fillShape instanceof Rectangle)
         {
            Rectangle fillRect = (Rectangle) fillShape;
            g2.fill3DRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height, true);
         }
         else
         {
            g2.fill(fillShape);
         }
         // The composite applies only to the fill. The outline is drawn with the original
         // composite, and the stroke is restored before returning.
         g2.setComposite(originalComposite);
      }
      g2.draw(outline);
      g2.setStroke(originalStroke);
      return true;
   }

   @Override
   public void cleanup()
   {
      // The highlighter listener added in the constructor is removed before the base cleanup runs.
      diagram.getHighlighter().removeListener(this);
      super.cleanup();
   }
}
