/*
 * Abstract base for dashboard statistic panels. Subclasses implement update() to rebuild their
 * content, and both setStatistic and refresh go through it, so changing the statistic redraws the
 * panel at once. The panel reaches the project through the host of its NdpaDashboardView. It
 * offers helpers for a placeholder when data is unavailable and for an action that opens the
 * launch dialog. The nested ScrollWheelForwarder passes wheel events from an inner scroll pane to
 * the nearest enclosing one once the inner bar rests at its top or bottom edge.
 */
package ui.views.ndpa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import ui.PlanAheadTab;
import ui.data.experiment.Experiment;
import ui.dlg.launch.LaunchRunsDialog;
import ui.project.ProjectManager;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;

public abstract class NdpaBasePanel extends TextPanel {
	protected final int minWidth = 300;
	protected final int maxWidth = 400;
	protected final int gapSize = 60;
	protected NdpaDashboardView viewContext;
	protected String subtitle;
	protected NdpaDashboard.ReportType statistic;

	/**
	 * BorderLayout lets subclasses put their main content in the center, and the theme background
	 * matches the panel to the dashboard.
	 */
	public NdpaBasePanel(NdpaDashboardView viewContext, String subtitle, NdpaDashboard.ReportType statistic) {
		this.viewContext = viewContext;
		this.subtitle = subtitle;
		this.statistic = statistic;
		this.setLayout(new BorderLayout());
		this.setBackground(ThemeColors.getBackgroundColor());
	}

	protected abstract void update();

	public String getTitle() {
		return statistic.getName();
	}

	public void setStatistic(NdpaDashboard.ReportType statistic) {
		this.statistic = statistic;
		update();
	}

	public void refresh() {
		update();
	}

	/**
	 * The cast assumes the view's host is a PlanAheadTab; any other host type fails with a
	 * ClassCastException, which getProjectModel also hits.
	 */
	public PlanAheadTab getProject() {
		return (PlanAheadTab) viewContext.getHost();
	}
	
	public ProjectManager getProjectModel() {
		return getProject().getProject();
	}
	
	protected JPanel createUnavailablePanel() {
		JPanel panel = OverlayPanel.createEmptyPanel();
		
		HtmlTextPanel unavailableLabel = OverlayPanel.createTextLabel("Data for selected statistics unavailable/hidden");
		unavailableLabel.setForeground(Color.BLACK);
		
		panel.add(unavailableLabel, BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * The action captures the list reference rather than its contents, so each invocation opens a
	 * new LaunchRunsDialog over whatever the list holds at that moment.
	 */
	protected Action createOpenAction(final ProjectDesignWindow window, final ArrayList<Experiment> experiments) {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new LaunchRunsDialog(window, experiments).showCentered();
			}
		};
	}
	
	public static class ScrollWheelForwarder implements MouseWheelListener {
		private JScrollBar verticalBar;
		private int lastValue = 0;
		private JScrollPane enclosingPane;
		private JScrollPane scrollPane;

		/**
		 * Walks up the parent chain and caches the first JScrollPane ancestor; if there is none
		 * the result is null and mouseWheelMoved detaches the listener.
		 */
		private JScrollPane findEnclosingPane() {
			if (enclosingPane == null) {
				Component parent = scrollPane.getParent();
				while (!(parent instanceof JScrollPane) && parent != null) {
					parent = parent.getParent();
				}
				enclosingPane = (JScrollPane) parent;
			}
			return enclosingPane;
		}

		public ScrollWheelForwarder(JScrollPane scrollPane) {
			this.scrollPane = scrollPane;
			verticalBar = this.scrollPane.getVerticalScrollBar();
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			JScrollPane pane = findEnclosingPane();
			if (pane != null) {
				if (e.getWheelRotation() < 0) {
					// We are at top of scroll pane
					// If the bar stays at the top at next scroll
					// we forward the event to the enclosing pane
					if (verticalBar.getValue() == 0 && lastValue == 0) {
						pane.dispatchEvent(createRetargetedEvent(e));
					}
				} else {
					// We are at the bottom of pane, same as top
					if (verticalBar.getValue() == getMaxScroll() && lastValue == getMaxScroll()) {
						pane.dispatchEvent(createRetargetedEvent(e));
					}
				}
				lastValue = verticalBar.getValue();
			} else {
				// With no enclosing pane there is nowhere to forward to, so the forwarder removes
				// itself from the pane.
				scrollPane.removeMouseWheelListener(this);
			}
		}

		/**
		 * Largest value the bar can take: a maximum of 500 with 200 visible gives a limit of 300.
		 */
		private int getMaxScroll() {
			return verticalBar.getMaximum() - verticalBar.getVisibleAmount();
		}

		private MouseWheelEvent createRetargetedEvent(MouseWheelEvent e) {
			// The copy keeps the time, modifiers, click count, scroll type, amount and rotation,
			// but its source is the enclosing pane, its point is (1,1) and it is never a popup
			// trigger.
			return new MouseWheelEvent(findEnclosingPane(), e.getID(), e.getWhen(), e.getModifiers(), 1, 1,
					e.getClickCount(), false, e.getScrollType(), e.getScrollAmount(), e.getWheelRotation());
		}
	}

}
