package ui.views.fabric;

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

/**
 * Painter for the Math Engine
 * 
 * 
 */
public class MathEnginePainter extends ScalablePanel {
  /**
   * The owning view
   */
  private MathEngineView view;

  /**
   * The graphical view that does the painting
   */
  private FabricView     graphicalView;

  /**
   * Creates a new instance of MathEnginePainter
   * 
   * @param pane
   *          the overview
   */
  public MathEnginePainter(WorldViewOverview pane, MathEngineView host) {
    super(pane);
    view = host;
    // Captured once, so the MathEngineView must already have built its graphical view.
    graphicalView = view.getGraphicalView();
  }

  /**
   * Paint all shapes
   * 
   * @param g
   *          the graphics context
   */
  @Override
  public void paintContent(Graphics2D g) {
    graphicalView.setPaintingThumbnail(true);
    // An unbounded clip makes the whole world paint into the overview, not only the part visible
    // in the main viewport.
    graphicalView.setVisibleArea(new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
    graphicalView.paint(g);
    // The painting flag brackets only this paint call.
    graphicalView.setPaintingThumbnail(false);
  }

  /**
   * Objects are drawn by the graphical view, nothing to do here
   */
  public void drawObject(Graphics2D g,
                         SelectableObject t,
                         Composite defaultComposite,
                         Composite alphaComposite,
                         Stroke defaultStroke,
                         Stroke boldStroke,
                         FloorplanSession.SelectionCheck check) {
  }

  /**
   * Delegate to graphical view
   */
  @Override
  public void setViewRect(Rectangle r) {
    graphicalView.setViewRect(r);
  }

  /**
   * Delegate to graphical view
   */
  @Override
  public Rectangle getViewRect() {
    return graphicalView.getViewBounds();
  }

  @Override
  public int getWorldWidth() {
    return graphicalView.getWorldWidth();
  }

  @Override
  public int getWorldHeight() {
    return graphicalView.getWorldHeight();
  }

  @Override
  public String getTitle() {
    return "Math Engine";
  }

  @Override
  public DockableView getView() {
    return view;
  }

  @Override
  public double getZoom() {
    return graphicalView.getZoomFactor();
  }

  @Override
  public Overlay getModel() {
    return graphicalView;
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    // All three event paths funnel into the same refresh.
    refreshPainter();
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    refreshPainter();
  }

  @Override
  public void refresh() {
    refreshPainter();
  }

  /**
   * Updates the painter and repaints it when visible
   */
  private void refreshPainter() {
    update();
    // The painter is always updated, but repainted only while its overview is on screen.
    if (host.isShowing()) {
      refreshWorld();
    }
  }
}
