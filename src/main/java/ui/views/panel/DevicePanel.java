/*
 * Renders a device file node's floorplan editor as the overview thumbnail and forwards
 * view-rectangle, world-size and zoom queries to that editor. Painting wraps the editor's layer
 * paint in a painting flag and an unbounded clip, then puts back the editor's saved scale. Events
 * and refresh requests go through refreshView, which drops the cached image and refits when the
 * host is showing.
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
import ui.views.fed.editor.FloorplanEditor;
import ui.views.device.view.DeviceFileNode;

@SuppressWarnings("serial")
public class DevicePanel extends ScalablePanel 
   {
   private DeviceFileNode view;
   private FloorplanEditor renderer;
   
   public DevicePanel(WorldViewOverview host, DeviceFileNode view)
      {
      super(host);
      this.view = view;
      this.renderer = this.view.getEditor();
      }

   @Override
   public void paintContent(Graphics2D g)
      {
      // Captured before painting and written back afterward, so any change made to savedScale
      // while drawing the thumbnail does not carry over into the editor's own view.
      float zoom = renderer.viewState.savedScale;
            
      renderer.setPainting(true);    
      // A clip from 0 to Integer.MAX_VALUE on both axes means no part of the world is cut off in
      // the thumbnail.
      renderer.setClip(new Rectangle(0,0, Integer.MAX_VALUE, Integer.MAX_VALUE));      
      renderer.paintLayers(g);
      renderer.setPainting(false);  
      
      renderer.viewState.savedScale = zoom;
      // Runs after savedScale is restored, so it sees the editor's own value rather than one left
      // by the thumbnail paint.
      renderer.beforePaint();
      }
   
   public void drawLayers(Graphics2D g2d, SelectableObject p, 
         Composite composite, Composite drawComposite, Stroke stroke, 
         Stroke drawStroke, FloorplanSession.SelectionCheck check)
      {
      }

   @Override
   public void setViewRect(Rectangle r)
      {
      renderer.setViewRect(r);
      }
   
   @Override
   public Rectangle getViewRect()
      {
      return renderer.getViewRect();
      }
   
   @Override
   public int getWorldWidth()
      {
      return renderer.getWorldWidth();
      }

   @Override
   public int getWorldHeight()
      {
      return renderer.getWorldHeight();
      }
   
   @Override
   public String getTitle() 
      {
      return "Device";
      }
   
   @Override
   public DockableView getView() 
      {
      return view;
      }
   
   @Override
   public double getZoom() 
      {
      return view.getEditor().getZoom();
      }
   
   @Override
   public Overlay getModel() 
      {
      return renderer;
      }
   
   @Override
   public void handleTclEvent(TclEvent e)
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
      update();
      
      // No explicit repaint here; refreshWorld repaints only when the overview is visible.
      if(host.isShowing())
         refreshWorld();
      }
   }
