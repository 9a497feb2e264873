/*
 * A dockable view registered as ViewType2.PBF that shows a TabbedReportPanel inside a BorderLayout
 * TextPanel on a white background. It listens for Tcl events. The constructor builds the layout
 * before calling EventBus.refresh().
 */
package ui.views.report;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.components.TextPanel;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class NetlistView extends DockableView implements TclEventListener {
	
	private FloorplanView frame;
	private TabbedReportPanel tabbedPanel;

	public NetlistView(FloorplanView frame) {
		super(ViewType2.PBF, frame);
		this.frame = frame;
		buildLayout();
		EventBus.refresh();
	}
	
	private void buildLayout() {
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		
		// Passes this view to the tab panel, which hands it on to each tab it creates.
		tabbedPanel = new TabbedReportPanel(this);
		JPanel buttonPanel = new TextPanel(new BorderLayout());
		buttonPanel.add(tabbedPanel, BorderLayout.CENTER);
		add(buttonPanel);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		switch ((EventType) event.getType()) {
			default:
				break;
		}
	}
}
