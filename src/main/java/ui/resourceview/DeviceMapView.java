/*
 * Adapts the device map to a scalable, overview-aware panel: drawing, view rectangle, zoom and
 * overlay all go to the map panel inside the given view, while the world size comes from that
 * view's floorplan model. Refresh calls and GUI events share one path that updates the panel and
 * redraws only when its host is on screen.
 */
package ui.resourceview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import ui.aie.view.DeviceMapPanel;
import ui.aie.view.DeviceMapPanel2;
import ui.c.j.a.device.FloorplanModel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.canvas.Overlay;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.panel.ScalablePanel;

public class DeviceMapView extends ScalablePanel {
   private DeviceMapPanel2              deviceMap;

   public DeviceMapView(WorldViewOverview worldViewOverview,  DeviceMapPanel2 deviceMap) {
      super(worldViewOverview);
      this.deviceMap = deviceMap;
   }

   @Override
   public void paintContent(Graphics2D graphics) {
      DeviceMapPanel mapPanel =deviceMap.getTreeView().getMapPanel();
      // The rendering flag is raised only around paintMap and lowered right after, so the map
      // panel knows when it is drawing for this view.
      mapPanel.setRendering(true);
      mapPanel.paintMap(graphics);
      mapPanel.setRendering(false);
   }

   @Override
   public void cleanup() {
      super.cleanup();
   }

   private FloorplanModel getMemoryModel() {
      return deviceMap.getMemoryModel();
   }

   @Override
   public void setViewRect(Rectangle rect) {
      deviceMap.getTreeView().getMapPanel().setViewRect(rect);
   }

   @Override
   public Rectangle getViewRect() {
      // Gives null instead of failing when the map view has no tree view yet.
      return deviceMap.getTreeView() != null ? deviceMap.getTreeView().getMapPanel().getViewRect() : null;
   }

   @Override
   public int getWorldWidth() {
      return getMemoryModel().getTotalWidth();
   }

   @Override
   public int getWorldHeight() {
      return getMemoryModel().getTotalHeight();
   }

   @Override
   public String getTitle() {
      return "Device Map View";
   }

   @Override
   public DockableView getView() {
      return deviceMap;
   }

   @Override
   public double getZoom() {
      return deviceMap.getTreeView().getMapPanel().getZoom();
   }

   @Override
   public Overlay getModel() {
      return deviceMap.getTreeView().getMapPanel();
   }

   @Override
   protected Color backgroundColor() {
      return theme.getColor(ColorScheme.ColorKey.FRANK_DEVICE_MAP_BACKGROUND);
   }

   @Override
   public void refresh() {
      refreshView();
   }

   @Override
   public void handleGuiEvent(GuiEvent e) {
      refreshView();
   }

   private void refreshView() {
      // The update always runs; recomputing the world and repainting are skipped while the host is
      // not showing.
      update();

      if (host.isShowing()) {
         refreshWorld();
         repaint();
      }
   }
}
