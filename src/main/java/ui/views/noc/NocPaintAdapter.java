/*
 * Wraps the view's NoC canvas in the ScalablePanel contract so that a world-view overview host can
 * paint a thumbnail of the whole network and keep its viewport rectangle in step with the canvas.
 * The canvas is read from the view once, in the constructor. All geometry and zoom queries are
 * forwarded to it. The Tcl event, GUI event and refresh entry points all lead to one
 * update-and-repaint routine.
 */
package ui.views.noc;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.canvas.Overlay;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.panel.ScalablePanel;

public class NocPaintAdapter extends ScalablePanel
{
    private NocView view;
    /**
     * Cached once from view.getCanvas() in the constructor. Every delegate below uses this
     * reference and never reads it from the view again.
     */
    private NocView2 nocView;

    public NocPaintAdapter(WorldViewOverview host, NocView view)
    {
        super(host);
        this.view = view;
        this.nocView = this.view.getCanvas();
    }

    @Override
    public void paintContent(Graphics2D g)
    {
        // The painting flag and the unbounded clip rect make the canvas draw the whole network,
        // not just the visible area. The flag is cleared after draw returns.
        nocView.setPaintingThumbnail(true);
        nocView.setVisibleArea(new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
        nocView.draw(g);
        nocView.setPaintingThumbnail(false);
    }

    public void drawItem(Graphics2D g, SelectableObject item, Composite normalComposite,
        Composite activeComposite, Stroke normalStroke, Stroke activeStroke,
        FloorplanSession.SelectionCheck check)
    {

    }

    @Override
    public void setViewRect(Rectangle r)
    {
        // Forwards the rectangle chosen in the overview to the canvas, which is what getViewRect
        // later reports through getViewBounds.
        nocView.setViewRect(r);
    }

    @Override
    public Rectangle getViewRect()
    {
        return nocView.getViewBounds();
    }

    @Override
    public int getWorldWidth()
    {
        return nocView.getWorldWidth();
    }

    @Override
    public int getWorldHeight()
    {
        return nocView.getWorldHeight();
    }

    @Override
    public String getTitle()
    {
        return "NOC";
    }

    @Override
    public DockableView getView()
    {
        return view;
    }

    @Override
    public double getZoom()
    {
        return nocView.getZoomFactor();
    }

    @Override
    public Overlay getModel()
    {
        return nocView;
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        updateAndRepaint();
    }

    @Override
    public void handleGuiEvent(GuiEvent e)
    {
        updateAndRepaint();
    }

    @Override
    public void refresh()
    {
        updateAndRepaint();
    }

    /**
     * update() always runs, but refreshWorld is called only while the host is showing, so a hidden
     * overview does no world redraw on each event.
     */
    private void updateAndRepaint()
    {
        update();
        if (host.isShowing()) {
            refreshWorld();
        }
    }

}
