/*
 * Builds the overview for one dockable view from two parts: a corner button that the user presses
 * and drags, and a PanelFactory overview that draws the thumbnail. The button is created first
 * because the overview constructor takes it. For a scroll-pane host, a resize listener puts the
 * button into the pane's scroll bar corner only while the overlay needs scroll bars. Schematic and
 * system builder views instead hand their own scroll bars to the overview. Presses toggle the
 * overview in a way that depends on the view type, drags are forwarded in overview coordinates,
 * and a release after a drag hides the popup.
 */
package ui.views.panel;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import ui.core.analysis.common.view.ReportPanel;
import ui.frmwork.canvas.Overlay;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.worldview.WorldViewButton;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.device.view.DeviceView;
import ui.views.fabric.MathEngineView;
import ui.views.instancetree.InstanceTreeView;
import ui.views.noc.NocView;
import ui.views.packageview.PackageView;
import ui.views.schematic.BusPathGroup;
import ui.views.systembuilder.SystemBuilderView;

public class PanelController 
   {
   /** Minimap mouse area. */
   private WorldViewButton  mouseArea;
   
   /** Minimap drawing area. */
   public WorldViewOverview scrollable;
   
   public PanelController(PlanaheadTab planContext, DockableView d, Overlay w, JComponent com, JLayeredPane miniMapPanel)
      {
      init(planContext, d, w, com, miniMapPanel);
      }

   /** The corner button that opens the overview, for views that place it beside their own scroll bars. */
   public WorldViewButton getCornerComponent()
      {
      return mouseArea;
      }
   
   private void init(PlanaheadTab planContext, DockableView d, Overlay w, JComponent com, JLayeredPane miniMapPanel)
      {
      // Must run before the PanelFactory is built, since mouseArea is passed into its constructor.
      setupMouseArea(d);
      
      scrollable = new PanelFactory(planContext, d, com, mouseArea, miniMapPanel);
      scrollable.setOverlayColor(Color.red);
      
      if ( w != null )
         {
         // Only a JideScrollPane gets the corner binding; other components are left as they are
         // even when an overlay is given.
         if ( com instanceof JideScrollPane)
            bindScrollBars(w, (JideScrollPane) com);
         }
      
      if ( d instanceof BusPathGroup)
         {
         BusPathGroup busPath = (BusPathGroup) d;
         
         // These views supply their own scroll bars, so the overview is given them directly and
         // then registers on them through addScrollListeners.
         scrollable.verticalScrollBar = busPath.getVerticalScrollBar();
         scrollable.horizontalScrollBar = busPath.getHorizontalScrollBar();
         
         scrollable.addScrollListeners();
         }
      else if ( d instanceof SystemBuilderView )
         {
         SystemBuilderView builder = (SystemBuilderView)d;
         
         scrollable.verticalScrollBar = builder.getVerticalScrollBar();
         scrollable.horizontalScrollBar = builder.getHorizontalBar();
         
         scrollable.addScrollListeners();
         }
      }
   
   private void setupMouseArea(final DockableView view)
      {
      mouseArea = new WorldViewButton();    
      mouseArea.setCursor(ComponentUtils.HAND_CURSOR);
      
      mouseArea.addMouseListener(new MouseListener()
         {
         @Override
         public void mouseClicked(MouseEvent e)
            {   
            }

         @Override
         public void mousePressed(MouseEvent e)
            { 
            // Schematic and system builder views attach the host, toggle and resize. The listed
            // canvas views only toggle. Any other view is resized, and a report panel is first
            // attached and toggled.
            if ( view instanceof BusPathGroup || view instanceof SystemBuilderView )
               {
               scrollable.attachHost();
               scrollable.toggleOverview();
               scrollable.resizeOverview();
               }
            else if (view instanceof DeviceView
                  || view instanceof PackageView
                  || view instanceof InstanceTreeView
                  || view instanceof NocView
                  || view instanceof MathEngineView
            )
                {
                scrollable.toggleOverview();
                }
            else
               {
               if (view instanceof ReportPanel)
                  {
                  scrollable.attachHost();
                  scrollable.toggleOverview();
                  }
               
               scrollable.resizeOverview();
               // Only this branch clears the drag flag on press, so a release without a drag in
               // between does not hide the popup.
               dragging = false;
               }
            }

         @Override
         public void mouseReleased(MouseEvent e)
            {
            // The popup is hidden only when the press was followed by a drag, so a plain click
            // leaves the toggled overview open.
            if (dragging)
               scrollable.hidePopup();
            dragging = false;
            }
         
         @Override
         public void mouseEntered(MouseEvent e)
            { }
         
         @Override
         public void mouseExited(MouseEvent e)
            { }
         });
      
      mouseArea.addMouseMotionListener(new MouseMotionListener()
         {         
         @Override
         public void mouseDragged(MouseEvent e)
            {
            // The event is converted from button coordinates to the overview's coordinates before
            // it is handled.
            scrollable.handleDrag(SwingUtilities.convertMouseEvent(mouseArea, e, scrollable));
            dragging = true;
            }
         
         @Override
         public void mouseMoved(MouseEvent e)
            { }
         });
      }
   
   public void update()
      {
      scrollable.update();
      }
   
   public JideButton getMouseArea()
      {
      return mouseArea;
      }
   
   public WorldViewOverview getScrollable()
      {
      return scrollable;
      }
   
   public void expand()
      {
      scrollable.expand();
      }
   
   public void collapse()
      {
      scrollable.collapse();
      }
   
   public void cleanup()
      {
      scrollable.cleanup();
      }
   
   public void refresh()
      {
      // Skipped while the overview is not on screen.
      if ( scrollable.isShowing() )
         scrollable.refresh();
      }
   
   /**
    * Shows the mouse area in the scroll pane corner while the overlay needs scroll bars.
    */
   private void bindScrollBars(final Overlay w, final JideScrollPane com)
      {
      w.addComponentListener(new ComponentListener()
         {
         @Override
         public void componentResized(ComponentEvent e)
            {
            // Deferred with invokeLater so the check runs after the current resize event has been
            // processed.
            SwingUtilities.invokeLater(new Runnable()
               {
               @Override
               public void run() 
                  {
                  if (!w.isShowing())
                     return;
                  
                  if( w.needsScrollBars() )
                     {
                     // Checked against the current setting, so repeated resizes change the pane
                     // only when the need for scroll bars flips.
                     if ( !com.isHorizontalScrollBarCoversWholeWidth() )
                        {
                        com.setHorizontalScrollBarCoversWholeWidth(true);
                        com.setVerticalScrollBarCoversWholeHeight(true);
                        // The mouse area goes into the VERTICAL_BOTTOM scroll bar corner; the else
                        // branch removes it and turns both cover settings back off.
                        com.setScrollBarCorner("VERTICAL_BOTTOM", mouseArea);
                        }
                     }
                  else
                     {
                     if ( com.isHorizontalScrollBarCoversWholeWidth() )
                        {
                        com.setScrollBarCorner("VERTICAL_BOTTOM", null);
                        com.setHorizontalScrollBarCoversWholeWidth(false);
                        com.setVerticalScrollBarCoversWholeHeight(false);
                        }
                     }
                  }});
            }
         
         @Override
         public void componentMoved(ComponentEvent e)
            { }
         
         @Override
         public void componentHidden(ComponentEvent e)
            { }
         
         @Override
         public void componentShown(ComponentEvent e)
            { }
         });
      }
   
   public void setPanEnabled(boolean panEnabled)
      {
      scrollable.overviewPanel.setPanEnabled(panEnabled);
      
      // Disabling pan switches the overview to automatic positioning; enabling it leaves that
      // setting as it was.
      if ( !panEnabled )
         scrollable.setAutoPosition(true);
      }
   
   public void setZoomEnabled(boolean zoomEnabled)
      {
      scrollable.overviewPanel.setZoomEnabled(zoomEnabled);
      }
   
   /**
    * Set by each drag on the mouse area and read on release; the two listeners above share it.
    */
   private boolean dragging = false;
   }
