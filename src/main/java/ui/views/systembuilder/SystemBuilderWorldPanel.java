/*
 * Supplies the world-view overview with a snapshot of the Nlview schematic canvas and an orange
 * rectangle marking the region visible in the main view. paintComponent re-renders the snapshot
 * when it is missing or the wrong size. It then maps the view rectangle from world to panel
 * coordinates through the NlviewPrintMap filled by the last print, and passes the result to the
 * host as its base rectangle. The snapshot and the print map are shared state: renderSnapshot
 * replaces both, and coordinate mapping, scale and world size are derived from them. Navigation
 * goes the other way through setViewRect, which scrolls the canvas with an Nlview command.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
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

import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.canvas.Overlay;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.swing.worldview.WorldViewSource;
import ui.views.DockableView;

/**
 * Snap shot generator based on Nlview
 * 
 */
public class SystemBuilderWorldPanel extends JPanel implements WorldViewSource
{
    private SystemBuilderView worldModel;

    /**
     * Cached rendered image. Null forces a re-render on the next paint.
     */
    public Image snapshot;

    /**
     * Holds the zoom and offsets from the last print, used for conversion between world and panel
     * coordinates.
     */
    NlviewPrintMap printMap = new NlviewPrintMap();

    WorldViewOverview host;

    /**
     * -1 means not yet computed. renderSnapshot sets this to the image width divided by zoom.
     */
    int worldWidth = -1;

    int worldHeight = -1;

    /**
     * Last non-null view rectangle, returned whenever the view model yields null.
     */
    private Rectangle lastBounds;

    public SystemBuilderWorldPanel(WorldViewOverview host, SystemBuilderView worldModel)
    {
        this.host = host;
        this.host.setCursorWarp(false);
        this.worldModel = worldModel;
        // A 1-pixel empty border on every side, so the drawing area is 2 pixels smaller than the
        // panel in each direction.
        this.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        Insets inset = getInsets();
        int x = inset.left;
        int y = inset.top;
        int w = getWidth() - (inset.left + inset.right);
        int h = getHeight() - (inset.top + inset.bottom);

        // update snapshot if required
        if (snapshot == null || snapshot.getWidth(null) != w || snapshot.getHeight(null) != h)
        {
            renderSnapshot(w, h);
        }

        // Everything after this point is drawn inside the border. roi is shifted back by the same
        // offset before it goes to the host.
        g2.translate(x, y);

        // render snapshot
        g.drawImage(snapshot, 0, 0, null);

        // get the current worldview view region
        Rectangle view = getViewRect();
        // Without a view rectangle only the image is drawn, and the host's base rectangle is left
        // unchanged.
        if (view == null)
        {
            return;
        }
        // getLocation returns a new Point on each call, so translating lowerRight leaves both view
        // and upperLeft untouched.
        Point upperLeft = view.getLocation();
        Point lowerRight = view.getLocation();
        lowerRight.translate(view.width, view.height);
        upperLeft = worldToView(upperLeft);
        lowerRight = worldToView(lowerRight);

        // A zero-size rectangle grown to include lowerRight spans both corners. For example, with
        // zoom 0.5 and zero offsets, a view at (100,40) sized 200x100 maps to corners (50,20) and
        // (150,70), giving a 100x50 roi.
        Rectangle roi = new Rectangle(upperLeft);
        roi.add(lowerRight);

        Stroke old = g2.getStroke();
        g2.setStroke(StrokeFactory.createStroke(3));
        g2.setColor(Color.ORANGE);
        StrokeFactory.drawRectangle(g2, new Rectangle(roi.x, roi.y, roi.width, roi.height));
        g2.setStroke(old);

        roi.translate(x, y);
        host.setBaseRect(roi);
    }

    private void renderSnapshot(int width, int height)
    {
        // A fresh map is created for each render and handed to print. The zoom read after printing
        // comes from this map.
        printMap = new NlviewPrintMap();
        printMap.set(0, 0, 1.0, 0, 0, 0, 0);

        // An opaque image compatible with the canvas's graphics configuration.
        snapshot = getNlview().getGraphicsConfiguration().createCompatibleImage(width, height, Transparency.OPAQUE);

        Rectangle clip = new Rectangle(0, 0, width, height);
        Graphics g = snapshot.getGraphics();
        try
        {
            // A PrinterException is swallowed: the image keeps whatever was drawn, and world size
            // is still computed from the map.
            getNlview().print(g, clip, -1, 1, 1, true, printMap, true);
        }
        catch (PrinterException e2)
        {
        }
        finally
        {
            g.dispose();
        }
        // World size is image size divided by print zoom. For example, 200 pixels at zoom 0.25
        // gives 800 world units.
        worldWidth = (int) (width / printMap.zoom);
        worldHeight = (int) (height / printMap.zoom);

    }

    /**
     * Scales the point first and then adds the offset. viewToWorld reverses this, and its integer
     * truncation can lose a unit on a round trip.
     */
    private Point worldToView(Point point)
    {
        return new Point(printMap.xoff + (int) (point.x * printMap.zoom), printMap.yoff + (int) (point.y * printMap.zoom));
    }

    private Point viewToWorld(Point point)
    {
        return new Point((int) ((point.x - printMap.xoff) / printMap.zoom), (int) ((point.y - printMap.yoff) / printMap.zoom));
    }

    @Override
    public int getWorldWidth()
    {
        // Renders a 100x100 throwaway image only to learn the zoom. The snapshot is then dropped
        // so the next paint renders at the real size.
        if (worldWidth == -1)
        {
            renderSnapshot(100, 100); // dummy
            snapshot = null;
        }
        return worldWidth;
    }

    @Override
    public int getWorldHeight()
    {
        if (worldHeight == -1)
        {
            renderSnapshot(100, 100); // dummy
            snapshot = null;
        }
        return worldHeight;
    }

    private Nlview getNlview()
    {
        return worldModel.getCanvas();
    }

    @Override
    public void setViewRect(Rectangle rect)
    {
        try
        {
            // Only the rectangle's top-left is used as the scroll position, and its size is
            // ignored. An NlviewException leaves the canvas where it was.
            getNlview().command("scrollpos", "-db", Integer.toString(rect.x), Integer.toString(rect.y));
        }
        catch (NlviewException e)
        {
        }
    }

    @Override
    public Rectangle getViewRect()
    {
        if (getNlview() == null)
        {
            return null;
        }
        // A null view rectangle from the model falls back to the last known one, which may itself
        // still be null.
        Rectangle viewRect = worldModel.getViewRect();
        if (viewRect != null)
        {
            lastBounds = viewRect;
        }
        return lastBounds;
    }

    @Override
    public DockableView getView()
    {
        return worldModel;
    }

    @Override
    public String getTitle()
    {
        return "SystemBuilderWorld";
    }

    @Override
    public void refreshWorld()
    {
        // Unlike update, this discards the cached image so the next paint prints the canvas again.
        snapshot = null;
        repaint();
    }

    @Override
    public void update()
    {
        repaint();
    }

    /**
     * Tcl and GUI events only repaint with the cached snapshot and do not re-render it.
     */
    public void handleTclEvent(TclEvent evt)
    {
        refreshView();
    }

    public void handleGuiEvent(GuiEvent e)
    {
        refreshView();
    }

    @Override
    public void refresh()
    {
        refreshView();
    }

    private void refreshView()
    {
        this.update();
    }

    @Override
    public Component getCanvas()
    {
        return this;
    }

    @Override
    public float getScale()
    {
        // The snapshot's print zoom, as opposed to getZoom, which reports the main view's zoom.
        return (float) printMap.zoom;
    }

    @Override
    public double getZoom()
    {
        return worldModel.getZoom();
    }

    @Override
    public Overlay getModel()
    {
        return null;
    }

    @Override
    public Point getPointerLocation()
    {
        return new Point(0, 0);
    }

    /**
     * View size equals world size, and both may trigger the throwaway render.
     */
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
    public void cleanup()
    {
        // After this call worldModel is null, so methods that reach the canvas must not be called
        // again.
        snapshot = null;
        worldModel = null;
        host = null;
    }

}
