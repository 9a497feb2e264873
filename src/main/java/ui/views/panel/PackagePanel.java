/*
 * Shows a package view's canvas in the overview thumbnail and forwards view bounds, world size and
 * zoom to that canvas. Painting sets up strokes on the given graphics, turns highlighting off and
 * paints the model. Every event and refresh request drops the cached image and refits the
 * thumbnail when the host is showing.
 */
package ui.views.panel;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.packageview.PackageView;

@SuppressWarnings("serial")
public class PackagePanel extends ScalablePanel
   {
   private PackageView packageView;
   private PackageView.PackageCanvas packageRenderer;
   
   public PackagePanel(WorldViewOverview host, PackageView d)
      {
      super(host);
      this.packageView = d;
      this.packageRenderer = this.packageView.getCanvas();
      }

   @Override
   public void paintContent(Graphics2D g)
      {
      // Strokes are initialised against the thumbnail's scaled graphics before the model is
      // painted, and highlighting is switched off so the thumbnail shows the plain model.
      packageRenderer.initStrokes(g);
      packageRenderer.setHighlightEnabled(false);
      packageRenderer.paintModel(g);
      }
   
   public void drawLayers(Graphics2D g2d, SelectableObject p, 
         Composite composite, Composite drawComposite, Stroke stroke, 
         Stroke drawStroke, FloorplanSession.SelectionCheck check)
      {
      }

   @Override
   public void setViewRect(Rectangle r)
      {
      packageRenderer.setViewRect(r);
      }
   
   @Override
   public Rectangle getViewRect()
      {
      // The canvas exposes its current view as getViewBounds; the same rectangle feeds
      // getViewWidth and getViewHeight below.
      return packageRenderer.getViewBounds();
      }  

   @Override
   public int getWorldWidth()
      {
      return packageRenderer.getWorldWidth();
      }

   @Override
   public int getWorldHeight()
      {
      return packageRenderer.getWorldHeight();
      }
   
   @Override
   public int getViewWidth()
      {
      // Overrides the base class, which reports the world size as the view size; here the width of
      // the canvas's view bounds is used, truncated to int.
      return (int)packageRenderer.getViewBounds().getWidth();
      }
   
   @Override
   public int getViewHeight()
      {
      return (int)packageRenderer.getViewBounds().getHeight();
      }
   
   @Override
   public String getTitle() 
      {
      return "Package";
      }
   
   @Override
   public DockableView getView() 
      {
      return packageView;
      }
   
   @Override
   public double getZoom() 
      {
      return packageRenderer.getZoom();
      }
   
   @Override
   public Overlay getModel() 
      {
      return packageRenderer;
      }
   
   @Override
   public void handleTclEvent(TclEvent event)
      {
      refreshView();
      }
   
   @Override
   public void handleGuiEvent(GuiEvent event)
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
      // Drops the cached thumbnail image so the next paint redraws the model.
      update();
      
      if( host.isShowing() )
         refreshWorld();
      }
   }
