package ui.views.panel;

import de.concept.nlview.NlviewException;
import de.concept.nlview.NlviewPrintMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

import ui.frmwork.ColorScheme;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.swing.worldview.WorldViewSource;
import ui.views.DockableView;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.SchematicView;

/**
 * Renders the whole schematic scaled into an off-screen image and outlines the currently visible
 * region on it. It serves as the world source for the overview host.
 */
public class SchematicPanel extends JPanel implements WorldViewSource {

   private BusPathGroup owner;


   public Image buffer;

   NlviewPrintMap printMap = new NlviewPrintMap();


   /**
    * Wrap World View overview around the miniworld panel. It will display visible regions
    * of entire layout
    */
   WorldViewOverview host;

   /**
    * -1 means the world size has not been measured yet. The world size getters then do a throwaway
    * render to fill these in.
    */
   int cachedWidth = -1, cachedHeight = -1;

   /**
    * Last known view region, returned when the schematic view has none.
    */
   private Rectangle lastRegion;



   public SchematicPanel(WorldViewOverview host, BusPathGroup owner) {
      this.host = host;
      this.host.setCursorWarp(false);
      this.owner = owner;

      // Leave a 1px border around the panel
      setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
   }


   @Override
   protected void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      Insets insets = getInsets();

      int x = insets.left;
      int y = insets.top;
      int w = getWidth() - (insets.left + insets.right);
      int h = getHeight() - (insets.top + insets.bottom);

      // Maintain the schematic pixels cache
      if (buffer == null || buffer.getWidth(null) != w ||
            buffer.getHeight(null) != h) {
         // The buffer is rebuilt only when the content size changes, or when refreshWorld has set
         // it to null.
         renderBuffer(w, h);
      }

      // Draw the background image
      g2.setColor(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.SCHEM_BACKGROUND));
      // The full component, insets included, is filled before translating, so the 1px border gets
      // the background color too.
      g2.fillRect(0, 0, getWidth(), getHeight());
      // From here on, drawing is relative to the content area, matching the buffer's origin.
      g2.translate(x, y);
      g2.drawImage(buffer, 0, 0, null);

      // Draw the screen rectangle
      Rectangle viewRect = getViewRect();


      if (viewRect == null) {
         return;
      }

      // p1 and p2 are opposite corners of the visible region in model space. Each is mapped
      // separately, so the rectangle follows the current zoom. Example: zoom 0.5 with zero offsets
      // turns (100,40,200,100) into a 100x50 rectangle at (50,20).
      Point p1 = viewRect.getLocation();
      Point p2 = viewRect.getLocation();

      p2.translate(viewRect.width, viewRect.height);

      Rectangle rect = new Rectangle(toScreen(p1));
      rect.add(toScreen(p2));

      g2.setColor(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.SCHEM_FOREGROUND));
      Stroke old = g2.getStroke();
      g2.setStroke(StrokeFactory.createStroke(3));
      g2.setColor(Color.YELLOW);
      StrokeFactory.drawRect(g2,
            new Rectangle(rect.x, rect.y, rect.width, rect.height));
      g2.setStroke(old);

      // The graphics translation does not move rect, so it is shifted by the insets here to give
      // the host panel coordinates.
      rect.translate(x, y);
      host.setBaseRect(rect);
   }

   /**
    * Renders the schematic pixels into the buffer at the given size.
    */
   private void renderBuffer(int w, int h) {
      /* Set the schematic print zoom to maximum zoom fit extents, so the dimension is correct. */
      printMap = new NlviewPrintMap();
      // print below updates printMap, and toScreen, toModel, getScale and the world size all read
      // it afterwards. A fresh map is used so no earlier zoom carries over.
      printMap.set(0, 0, 1.0, 0, 0, 0, 0);

      buffer = getDataView().getGraphicsConfiguration().createCompatibleImage(w, h, Transparency.OPAQUE);

      Rectangle printArea = new Rectangle(0, 0, w, h);
      Graphics g = buffer.getGraphics();

      try {
         getDataView().nlview.print(g,
               printArea,
               -1, /* paper_width */
               1, /* cell_color_mode */
               1, /* only_hilites */
               true, /* fit_to_window */
               printMap, true /* do_clip */);
      } catch (PrinterException ex) {

      } finally {
         g.dispose();
      }
      
      // Record the world size in model units
      cachedWidth = (int) (w / printMap.zoom);
      // Example: a 200x100 buffer printed at zoom 0.25 gives an 800x400 world.
      cachedHeight = (int) (h / printMap.zoom);
   }

   /**
    * Translates entered point to screen space of the world.
    */
   private Point toScreen(Point p) {
      // The int casts truncate, so a toModel/toScreen round trip can be off by one unit.
      return new Point(printMap.xoff + (int) (p.x * printMap.zoom), 
            printMap.yoff + (int) (p.y * printMap.zoom));
   }

   /**
    * Translates entered point to model space of the world view.
    */
   private Point toModel(Point p) {
      return new Point((int) ((p.x - printMap.xoff) / printMap.zoom), 
            (int) ((p.y - printMap.yoff) / printMap.zoom));
   }

   @Override
   public int getWorldWidth() {
      if (cachedWidth == -1) {
         // Component is not drawn, create cached pixels at size 100px
         renderBuffer(100, 100);
         // The 100px image is dropped so the next paint renders at the real panel size. printMap
         // keeps the 100px zoom until then.
         buffer = null;
      }
      
      return cachedWidth;
   }

   @Override
   public int getWorldHeight() {
      if (cachedHeight == -1) {
         // Component is not drawn, create cached pixels at size 100px
         renderBuffer(100, 100);
         buffer = null;
      }
      
      return cachedHeight;
   }

   /**
    * Obtains the schematic view.
    */
   private SchematicView getDataView() {
      return owner.getView();
   }

   @Override
   public void setViewRect(Rectangle newRect) {
      /*
       * newRect is in model space coordinates.
       */

      try {
         // Only the origin of newRect is sent; its width and height are not used.
         getDataView().nlview.command("scrollpos", "-db",
               Integer.toString(newRect.x),
               Integer.toString(newRect.y));
      } catch (NlviewException e) {

      }
   }

   @Override
   public Rectangle getViewRect() {
      if (getDataView() == null) {
         return null;
      }
      
      Rectangle r = getDataView().getClipRect();

      /*
       * The schematic view can return null, in which case
       * we return the cached region
       */
      if (r != null) {
         // A null region keeps the previous one. lastRegion stays null until the view first
         // reports a region, and paintComponent then draws no outline.
         lastRegion = r;
      }
      
      return lastRegion;
   }

   @Override
   public DockableView getView() {
      return owner;
   }

   @Override
   public void cleanup() {
      buffer = null;
      owner = null;
      // owner is null after this, so getDataView, getZoom and painting must not be called again.
      host = null;
   }

   @Override
   public String getTitle() {
      return "Schematic";
   }

   @Override
   public void update() {
      repaint();  
   }

   @Override
   public void refreshWorld() {
      // Dropping the buffer forces a re-render on the next paint even when the size is unchanged.
      buffer = null;
      repaint();
   }

   public void handleTclEvent(TclEvent event) {
      refreshView();           
   }

   public void onEvent(GuiEvent event) {
      refreshView();    

   }

   private void refreshView() {
      update();

   }

   @Override
   public Component getCanvas() {
      return this;
   }

   @Override
   public float getScale() {
      return (float) printMap.zoom;
   }

   @Override
   public Overlay getModel() {
      return null;
   }

   @Override
   public Point getPointerLocation() {
      return new Point(0, 0);
   }

   @Override
   public int getViewWidth() {
      return getWorldWidth();
   }

   @Override
   public int getViewHeight() {
      return getWorldHeight();
   }

   @Override
   public double getZoom() {
      return owner.getView().getZoom();
   }

   @Override
   public void refresh() {
      refreshView();

   }

}
