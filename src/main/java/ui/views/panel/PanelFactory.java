/*
 * Picks the thumbnail content from the type of the dockable view. createContent maps each
 * supported view class to its painting adapter and names the adapter's canvas after its title.
 * Unsupported views yield null.
 */
package ui.views.panel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import ui.aie.array.options.ArrayReportView;
import ui.aie.array.options.ArrayViewPanel;
import ui.aie.view.DeviceMapPanel2;
import ui.resourceview.DeviceMapView;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.swing.worldview.WorldViewSource;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.device.view.DeviceFileNode;
import ui.views.fabric.MathEnginePainter;
import ui.views.fabric.MathEngineView;
import ui.views.instancetree.InstanceTreeView;
import ui.views.noc.NocPaintAdapter;
import ui.views.noc.NocView;
import ui.views.packageview.PackageView;
import ui.views.schematic.BusPathGroup;
import ui.views.systembuilder.SystemBuilderView;
import ui.views.systembuilder.SystemBuilderWorldPanel;

public class PanelFactory extends WorldViewOverview
   {
   public PanelFactory(PlanaheadTab planContext, DockableView com, JComponent source, Component mouseArea, JLayeredPane miniMapPanel)
      {
      super(planContext, com, source, mouseArea, miniMapPanel);
      }
   
   @Override
   public WorldViewSource createContent(DockableView d)
      {
      WorldViewSource sourceComp = null;
      
      // Checks run in order and the first matching instanceof wins, so a view that is an instance
      // of several listed types gets the earliest adapter.
      if ( d instanceof DeviceFileNode )
         sourceComp = new DevicePanel(this, (DeviceFileNode) d);
      else if ( d instanceof InstanceTreeView )
         sourceComp = new CellTreePanel(this, (InstanceTreeView) d);
      else if ( d instanceof PackageView )
         sourceComp = new PackagePanel(this, (PackageView) d);
      else if ( d instanceof BusPathGroup )
         {
         sourceComp = new SchematicPanel(this, (BusPathGroup) d);
         // Schematic and system builder thumbnails use no margin; the other types keep whatever
         // margin the overview already has.
         setMargin(0);
         }
      else if (d instanceof SystemBuilderView)
         {
         sourceComp = new SystemBuilderWorldPanel(this, (SystemBuilderView) d);
         setMargin(0);
         }
      else if ( d instanceof NocView)
         sourceComp = new NocPaintAdapter(this, (NocView) d);
      else if ( d instanceof MathEngineView)
         sourceComp = new MathEnginePainter(this, (MathEngineView) d);
      else if ( d instanceof ArrayReportView)
         sourceComp = new ArrayViewPanel(this, (ArrayReportView) d);
      else if( d instanceof DeviceMapPanel2 )
         {
         DeviceMapPanel2 mappanel = ( DeviceMapPanel2 )d;
         sourceComp = new DeviceMapView( this, mappanel );
         }
      else
         return null;
      
      // The canvas takes the adapter's title as its component name, for example "Device" for a
      // DevicePanel.
      sourceComp.getCanvas().setName(sourceComp.getTitle());
      
      return sourceComp;
      }
   }
