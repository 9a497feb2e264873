/*
 * Base for overview thumbnails. It fits a subclass's world into the panel and paints that world
 * once into a cached image. On every paint it draws the host's overlay on top at the same scale
 * and offset. Subclasses supply world size, view rectangle and paintContent; update clears the
 * cache, and refreshWorld recomputes scale and offsets. The constructor registers the panel with
 * the design window's data objects and the event bus, and cleanup removes those registrations.
 */
package ui.views.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import ui.data.FloorplanSession;
import ui.data.ObjectHighlighter;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.swing.worldview.WorldViewSource;
import ui.views.ProjectDesignWindow;

public abstract class ScalablePanel extends JPanel implements GuiEventListener, 
   TclEventListener, WorldViewSource
   {
   /** Overview that hosts this panel. */
   protected WorldViewOverview host;
   
   /** Theme manager. */
   protected ColorScheme theme;
   
   /**
    * World-to-panel scale and world offsets; refreshWorld sets them and paintComponent applies
    * them to both the cached image and the overlay.
    */
   private float scale = 1f;
   private int offsetX = 0;
   private int offsetY = 0;
   
   private static final int PADDING = 6;
   
   protected ProjectDesignWindow designContext;
   
   /**
    * Cached rendering of the content at the current size and scale; null means the next paint
    * rebuilds it.
    */
   private BufferedImage buffer;
   
   public ScalablePanel(WorldViewOverview host)
      {
      this.host = host;
      this.theme = ColorScheme.getInstance();
      // The host's owner must be a ProjectDesignWindow; any other owner makes this cast fail.
      this.designContext = (ProjectDesignWindow) this.host.getOwner();
      
      FloorplanSession project = designContext.getProjectData();
      if (project != null)
         project.addGuiEventListener(this);
      
      designContext.getProjectDataJ().addListener(this);
      
      EventBus eventBus = EventBus.getInstance();
      if (project != null)
         {
         // Subscribes only when a project data session exists; cleanup unsubscribes this panel
         // from the bus in any case.
         eventBus.subscribe(EventType.NETLIST_UPDATE, designContext.getProject(), this);
         eventBus.subscribe(EventType.FLOORPLAN_MODIFY, project, this);
         }
      
      designContext.getProject().addListener(this);
      ObjectHighlighter projectLite = designContext.getProjectLite();
      if (projectLite != null)
         projectLite.addListener(this);
      }
   
   @Override
   public void handleGuiEvent(GuiEvent event)
      {
      }

   @Override
   public void handleTclEvent(TclEvent event)
      {
      }

   @Override
   public void cleanup()
      {
      EventBus.getInstance().unsubscribe(this);
      
      FloorplanSession project = designContext.getProjectData();
      if (project != null)
         project.removeGuiEventListener(this);
      
      designContext.getProject().removeListener(this);
      designContext.getProjectDataJ().removeListener(this);
      
      ObjectHighlighter projectLite = designContext.getProjectLite();
      if (projectLite != null)
         projectLite.removeListener(this);
      }
   

   public abstract void paintContent(Graphics2D g);
   
   
   /** Fits the world into the panel, keeping a border of PADDING on each side. */
   @Override
   public void refreshWorld()
      {
      // Nothing is recomputed while the overview is hidden, so scale and offsets keep their last
      // values.
      if( !host.isOverviewVisible() ) return;
      
      buffer = null;
      
      int w = getWidth();
      int h = getHeight();
      
      Rectangle r = getViewRect();
      
      // A panel no larger than twice PADDING on a side leaves no room, so the old scale is kept;
      // the cache has already been dropped.
      if ( w <= PADDING*2 || h <= PADDING*2 )
         return;
      
      int worldW = getWorldWidth();
      int worldH = getWorldHeight();
      
      // Taking the larger of the world and view sizes keeps the whole view rectangle inside the
      // thumbnail when it extends past the world.
      int maxW = Math.max(worldW, r.width);
      int maxH = Math.max(worldH, r.height);
      
      double wx = (double)(w-PADDING*2)/maxW;
      double hy = (double)(h-PADDING*2)/maxH;

      // The smaller ratio is used so both axes fit. For a 200 by 100 panel and a 1000 by 400 world
      // with a smaller view, wx is 188/1000 = 0.188 and hy is 88/400 = 0.22, so scale is 0.188.
      scale = (float) (wx<hy?wx:hy);
      
      // Offsets are in world units and centre the world. In the example, offsetX is (200/0.188 -
      // 1000)/2, about 31, and offsetY is (100/0.188 - 400)/2, about 65.
      offsetX = (int) (((double)w/scale - worldW)/2);      
      offsetY = (int) (((double)h/scale - worldH)/2);
      
      // Repaints the whole panel area with no delay.
      repaint(0, 0, 0, w, h);
      }
   
   
   @Override
   public abstract int getWorldWidth();

   @Override
   public abstract int getWorldHeight();
   
   @Override
   public int getViewWidth()
      {
      return getWorldWidth();
      }
   
   @Override
   public int getViewHeight()
      {
      return getWorldHeight();
      }
   
   @Override
   public void update()
      {
      buffer = null;
      }

   @Override
   public void refresh()
      {
      }

   @Override
   protected void paintComponent(Graphics g)
      {
      Graphics2D g2d = (Graphics2D) g;      
      
      // The image is built at the panel's current size with scale and offset applied, so content
      // is redrawn only after update or refreshWorld clears the buffer.
      if (buffer == null)
         {
         GraphicsConfiguration gfx_config = getGraphicsConfiguration();
         buffer = gfx_config.createCompatibleImage(getWidth(), getHeight(), Transparency.OPAQUE);
         Graphics2D gfx = buffer.createGraphics();
         
         gfx.setColor(backgroundColor());
         gfx.fillRect(0, 0, getWidth(), getHeight());
         
         gfx.scale(scale, scale);
         gfx.translate(offsetX, offsetY);
         paintContent(gfx);
         gfx.dispose();
         }
      
      g2d.drawImage(buffer, 0, 0, this);
      
      // The overlay is drawn on every paint rather than cached, with the same transform as the
      // content so the two line up.
      g2d.scale(scale, scale);      
      g2d.translate(offsetX, offsetY);
      host.paintOverlay(g2d);
      }
   
   
   protected Color backgroundColor()
      {
      return theme.getColor2(ColorScheme.ColorKey.GE_BACKGROUND);
      }
   
   @Override
   public Component getCanvas()
      {
      return this;
      }
   
   @Override
   public float getScale()
      {
      return scale;
      }
   
   @Override
   public Point getPointerLocation()
      {
      // Returns the current world offsets as a point, not a mouse position.
      return new Point(offsetX, offsetY);
      }
   }
