/*
 * Adapts an instance-tree view to the overview's thumbnail panel. World size comes from the view's
 * hierarchy model, and the view rectangle and zoom are read from and written to the tree view.
 * Painting is delegated to the view's editor. Every refresh path and event goes through
 * refreshView, which drops the cached image and, when the host is showing, refits and repaints.
 */
package ui.views.panel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import ui.frmwork.ColorScheme;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.instancetree.HierarchyModel;
import ui.views.instancetree.InstanceTreeView;

@SuppressWarnings("serial")
public class CellTreePanel extends ScalablePanel 
   {
   private InstanceTreeView treeView;
   
   public CellTreePanel(WorldViewOverview host, InstanceTreeView treeView)
      {
      super(host);
      this.treeView = treeView;
      }
   
   @Override
   protected Color backgroundColor() 
      {
      // Overrides the base background so the thumbnail uses the hierarchy view's own background
      // colour.
      return theme.getColor2(ColorScheme.ColorKey.INST_HIER_BACKGROUND);
      }

   @Override
   public void paintContent(Graphics2D g)
      {
      // Painting is bracketed by setPaintingThumbnail; unlike the device panel, no clip or saved scale is
      // touched here.
      treeView.editor.setPaintingThumbnail(true);
      treeView.editor.paintLayers(g);
      // Reset right after painting so the thumbnail flag does not stay set for the editor's later
      // paints.
      treeView.editor.setPaintingThumbnail(false);
      }
   
   private HierarchyModel getHierarchy()
      {
      return treeView.getHierarchyModel();
      }

   @Override
   public void setViewRect(Rectangle r)
      {
      // Writes straight through to the tree view; this panel keeps no view rectangle of its own.
      treeView.setViewRect(r);
      }
   
   @Override
   public Rectangle getViewRect()
      {
      return treeView.getViewRect();
      }
   
   @Override
   public int getWorldWidth()
      {
      return getHierarchy().getWidth();
      }

   @Override
   public int getWorldHeight()
      {
      return getHierarchy().getHeight();
      }
   
   @Override
   public String getTitle() 
      {
      return "Cell Tree";
      }
   
   @Override
   public DockableView getView() 
      {
      return treeView;
      }
   
   @Override
   public double getZoom() 
      {
      return treeView.editor.getZoom();
      }
   
   @Override
   public Overlay getModel() 
      {
      return treeView.editor;
      }
   
   @Override
   public void refresh()
      {
      refreshView();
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
   
   private void refreshView()
      {
      // update clears the cached image first, so the next paint rebuilds it at whatever scale
      // refreshWorld sets.
      update();
      
      if(host.isShowing() )
         {
         refreshWorld();
         // Unlike the device and package panels, an explicit repaint follows refreshWorld, which
         // itself repaints only when the overview is visible.
         repaint();
         }
      }
   }
