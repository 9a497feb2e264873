/*
 * Adapts an AI Engine array report view to the scalable world-view panel. Painting, the view
 * rectangle, zoom and the overlay model all go to the painter reached through
 * graphPanel.getPanel(), while world width and height come from that panel's canvas layout.
 * Refresh requests and GUI events share one path that updates the panel and redraws only while the
 * host is on screen.
 */
package ui.aie.array.options;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import ui.frmwork.ColorScheme;
import ui.frmwork.canvas.Overlay;
import ui.frmwork.events.GuiEvent;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.panel.ScalablePanel;

public class ArrayViewPanel extends ScalablePanel {
    private ArrayReportView graphPanel;

	public ArrayViewPanel(WorldViewOverview host, ArrayReportView graphPanel) {
		super(host);
        this.graphPanel = graphPanel;
	}
	
	@Override
	public void paintContent(Graphics2D g) {
		AieArrayPainter painter = graphPanel.getPanel().getPainter();
		// The painter's rendering flag is raised only for the duration of this paint call and
		// lowered right after it.
		painter.setRendering(true);
		painter.paint(g);
		painter.setRendering(false);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	private CanvasLayout getGraphData() {
	    return graphPanel.getPanel().getGraphData();
	}
    
    @Override
	public void setViewRect(Rectangle rectangle) {
        graphPanel.getPanel().getPainter().setViewRect(rectangle);
	}
    
    @Override
	public Rectangle getViewRect() {
		return graphPanel.getPanel().getPainter().getViewRect();
	}
    
    @Override
	public int getWorldWidth() {
        return getGraphData().getRightEdge();
	}

    @Override
	public int getWorldHeight() {
        return getGraphData().getTotalHeight();
    }

	@Override
	public String getTitle() {
		return "AI Engine Array View";
	}
	
	@Override
	public DockableView getView() {
		return graphPanel;
	}
	
	@Override
	public double getZoom() {
		return graphPanel.getPanel().getPainter().getZoom();
	}
	
	@Override
	public Overlay getModel() {
		return graphPanel.getPanel().getPainter();
	}
	
	@Override
	protected Color backgroundColor() {
		return theme.getColor2(ColorScheme.ColorKey.AIE_ARRAY_BACKGROUND);
	}

	@Override
	public void refresh() {
		refreshView();
	}
	
	@Override
	public void handleGuiEvent(GuiEvent event) {
		refreshView();
	}
	
	private void refreshView() {
	    update();
        // update() runs every time, but recomputing the world size and repainting are skipped
        // while the host is not showing.
        if (host.isShowing()) {
            refreshWorld();
            repaint();
        }
	}
	
}
