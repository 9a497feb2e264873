/*
 * Builds a docked project summary view around a two-tab pane: the first tab scrolls a grid of
 * summary gadgets, and the second tab holds a dashboard panel whose toolbar sits in the tab
 * header. The toolbar is shown only while the second tab is selected. The gadget grid is rebuilt
 * from the current project's state and mode, and the board gadget is hidden whenever the project
 * has no board. The view subscribes to project events on the shared event bus to rebuild the grid
 * or refresh the board gadget, and scroll bar movement repaints every gadget. cleanup disposes the
 * gadgets, the dashboard panel and the event subscriptions.
 */
package ui.views.summary;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.PlanAheadTab;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.resources.PAResource3;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.PlanaheadTab;
import ui.views.dashboard.ProjectDashboardPanel2;

/**
 * Project summary view with two tabs: an "Overview" of summary items
 * (settings, board, runs, timing, DRC, utilization, power) and a "Dashboard".
 */

public class DashboardView extends DockableView implements TclEventListener {


	private static final String DASHBOARD_VIEW_KEY = "_project_dashboard_view";

	private ResourceTabbedPane tabbedPane;
	private ProjectDashboardPanel2 dashboardView;
	private JPanel contentPanel;
	/**
	 * Every gadget made through createItem since the last rebuild; rebuilds and disposal clean
	 * them up, and it becomes null after disposeItems, which repaintItems checks for.
	 */
	private List<SectionPane> items;
	/**
	 * Board gadget of the current grid; replaced on each rebuild and set to null on disposal.
	 */
	private BoardGadget boardSummary;
	/**
	 * Horizontal scroll bar width seen at the previous adjustment event, used to detect that the
	 * view got narrower.
	 */
	private int lastScrollWidth = 0;
	ScrollPane scrollPane;


	public DashboardView(ProjectDesignWindow source) {
		super(ViewType2.PROJECT_SUMMARY, source);
		setLayout(new BorderLayout());
		items = new ArrayList<SectionPane>();
		setupScrollPane();
		initDashboard();
		final RecordableLabel planAheadLabel = new RecordableLabel("Dashboard");
		String label = "Tabbed Pane";


		// Selecting Overview hides the dashboard toolbar and makes the label plain; selecting the
		// second tab shows it and makes the label bold. Index 1 needs no null check because that
		// tab is only added when dashboardView exists. The plain font also gates the hover
		// underline in createTabHeader.
		tabbedPane = new ResourceTabbedPane(JideTabbedPane.TOP, PAResource3.ProjectDashboardView_TABBED_PANE) {
			@Override
			public void onSelectionChanged(int selectedIndex) {
				if (selectedIndex == 0) {
					if (dashboardView != null) {
						dashboardView.getToolBar().setVisible(false);
					}
					planAheadLabel.setFont(planAheadLabel.getFont().deriveFont(Font.PLAIN));
				} else if (selectedIndex == 1) {
					dashboardView.getToolBar().setVisible(true);
					planAheadLabel.setFont(planAheadLabel.getFont().deriveFont(Font.BOLD));
				}
			}
		};

		// Tabs get 3 extra pixels on top and 2 at the bottom; if the pane reports no insets, the
		// defaults stay.
		Insets insets = tabbedPane.getTabInsets();
		if (insets != null) {
			insets = new Insets(insets.top + 3, insets.left, insets.bottom + 2, insets.right);
			tabbedPane.setTabInsets(insets);
		}
		tabbedPane.setTabGap(ComponentUtils.scaleFloat(2.0F));
		tabbedPane.addResourceTab("Overview", scrollPane, PAResource3.ProjectDashboardView_OVERVIEW);
		if (dashboardView != null) {
			tabbedPane.addResourceTab("Dashboard", dashboardView, PAResource3.ProjectDashboardView_DASHBOARD);
			// The toolbar is made 13 scaled pixels shorter, and the label then takes that reduced
			// height plus 15 scaled pixels of width, so both line up in one header row.
			Dimension d = dashboardView.getToolBar().getPreferredSize();
			d = new Dimension(d.width, d.height - ComponentUtils.scaleFloat(13.0F));
			dashboardView.getToolBar().setPreferredSize(d);

			d = dashboardView.getToolBar().getPreferredSize();
			planAheadLabel.setPreferredSize(new Dimension(planAheadLabel.getPreferredSize().width +
					ComponentUtils.scaleFloat(15.0F), d.height));

			dashboardView.getToolBar().setBorder(null);
			// The header, with the label followed by the toolbar, replaces the plain title of tab
			// 1.
			JPanel component = createTabHeader(tabbedPane, planAheadLabel.getText(), 1, planAheadLabel, dashboardView.getToolBar());
			tabbedPane.setTabComponentAt(1, component);
		}

		add(tabbedPane, BorderLayout.CENTER);

		// Design mode, part and board events are tied to the project, while property events are
		// tied to the design data.
		EventBus earlyRR = EventBus.getInstance();
		ProjectManager project = source.getProject();
		earlyRR.addListener(EventType.PROJ_DESIGN_MODE_SET, project, this);
		earlyRR.addListener(EventType.PROPERTY_SET, source.getDesignData(), this);

		earlyRR.addListener(EventType.PART_MODIFIED, project, this);
		earlyRR.addListener(EventType.BOARD_MODIFIED, project, this);
	}

	// Tab header: the label is underlined on hover and selects the tab when released
	private JPanel createTabHeader(final JideTabbedPane tabbedPane, final String tabTitle, final int index, final RecordableLabel label, final Component comp) {
		// The header is transparent so the tab's own background shows through.
		JPanel header = new TextPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		header.setOpaque(false);
		// With no pane there is nothing to select, so an empty header is returned and the label
		// and toolbar are never added.
		if (tabbedPane == null) {
			return header;
		}

		// Hovering swaps in an underlined HTML form of the title; exiting restores the plain text.
		final String htmlTitle = "<html><u>" + tabTitle + "</u></html>";
		final String plainTitle = tabTitle;
		label.setRecordable(true);
		label.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 7));
		label.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Only a plain-font label, meaning a tab that is not selected, is underlined on
				// hover.
				if (label.getFont().isPlain()) {
					label.setText(htmlTitle);
				}
			}

			public void mouseExited(MouseEvent e) {

				label.setText(plainTitle);
			}

			// Releasing the mouse on the label selects the tab, because the custom header takes
			// the place of the normal tab title.
			public void mouseReleased(MouseEvent e) {
				tabbedPane.setSelectedIndex(index);
			}
		});

		header.add(label);
		header.add(comp);

		return header;
	}

	private void initDashboard() {
		createDashboardView();
			
	}

	private void createDashboardView() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);

		// In system view mode no dashboard panel is made, so only the Overview tab appears. The
		// null check lets repeated calls reuse an existing panel.
		if (!AppEnvironment.isSystemViewMode()) {
			if(dashboardView == null){
				dashboardView = new ProjectDashboardPanel2(this);
			}
		}
	}

	/**
	 * Needs boardSummary to exist, so it is only called after a grid has been built. Example: if a
	 * board is removed, getBoard() returns null and the gadget is hidden.
	 */
	private void updateBoardSummary() {
		ProjectManager project = ((PlanAheadTab) getHost()).getProject();
		boardSummary.setVisible(project.getBoard() != null);
	}

	private void setupScrollPane() {
		contentPanel = new ContentPanel();
		contentPanel.setLayout(new BorderLayout());

		scrollPane = new ScrollPane(contentPanel, 20, 30) {

			public String getName() {
				// Gives the scroll pane a fixed name built from the view type, for example
				// PROJECT_SUMMARY's name followed by "_scrollPane".
				return ViewType2.PROJECT_SUMMARY.getName() + "_" + "scrollPane";
			}
		};

		scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				int width = scrollBarWidth(e);
				if (boardSummary != null) {
					// The board gadget is refreshed only after the drag has finished and the bar
					// got narrower. Example: last width 800 and new width 600 triggers an update;
					// 600 to 800 does not.
					if (!e.getValueIsAdjusting() && lastScrollWidth > width) {
						boardSummary.update();
					}
				}
				repaintItems();
				// Stored after the comparison so the next event compares against this one.
				lastScrollWidth = width;
			}

			// A source that is not a JScrollBar reports the last width, so the narrowing test
			// fails and no board update happens.
			private int scrollBarWidth(AdjustmentEvent e) {
				Object source = e.getSource();
				if (source instanceof JScrollBar) {
					return ((JScrollBar) source).getWidth();
				} else {
					return lastScrollWidth;
				}
			}
		});

		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				repaintItems();
			}
		});

		scrollPane.getViewport().setBackground(ThemeColors.getBackgroundColor());
		scrollPane.getViewport().setBackground(TitledGadgetPanel.defaultBackground());
		contentPanel.setBackground(TitledGadgetPanel.defaultBackground());
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());

		// Builds the first grid; the view also refreshes the board gadget whenever it becomes
		// shown.
		rebuildSummaryLayout();

		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				if (boardSummary != null) {
					boardSummary.update();
				}
			}
		});
	}

	/**
	 * Gadgets from the previous grid are cleaned up and forgotten before new ones are made, so
	 * items only holds live gadgets.
	 */
	private void rebuildSummaryLayout() {
		for (SectionPane old : items) {
			((TitledGadgetPanel) old).cleanup();
		}
		items.clear();
		contentPanel.removeAll();

		JPanel layout = new JPanel(new GridBagLayout());
		layout.setOpaque(false);
		// y is the next free grid row; column 0 and column 1 make up the two columns.
		int y = 0;

		Insets indent = new Insets(3, 3, 3, 3);
		// Build a two-column grid of summary items using constraints to apply weights.

		// row 1
		TitledGadgetPanel item = createItem(ViewType.PROJECT_SETTINGS);
		// Project settings spans both columns at full width, with 6 pixels on top so the first row
		// sits below the pane edge.
		GridBagConstraints gbConstraints_0 = new GridBagConstraints();
		gbConstraints_0.gridx = 0;
		gbConstraints_0.gridy = y++;
		gbConstraints_0.anchor = GridBagConstraints.NORTH;
		gbConstraints_0.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_0.gridwidth = 2;
		gbConstraints_0.weightx = 1.0;
		gbConstraints_0.insets = new Insets(6, 3, 3, 3);
		layout.add(item, gbConstraints_0);

		boardSummary = (BoardGadget) createItem(ViewType.BOARD);
		GridBagConstraints gbConstraints_1 = new GridBagConstraints();
		gbConstraints_1.gridx = 0;
		gbConstraints_1.gridy = y++;
		gbConstraints_1.anchor = GridBagConstraints.NORTH;
		gbConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints_1.gridwidth = 2;
		gbConstraints_1.weightx = 1.0;
		gbConstraints_1.insets = indent;
		layout.add(boardSummary, gbConstraints_1);

		// With this environment flag, only the settings and board rows are shown, and the method
		// returns early after the board visibility update.
		if (AppEnvironment.isBbaEnabled()) {
			contentPanel.add(layout, BorderLayout.NORTH);


			updateBoardSummary();
			return;
		}

		// In pin-planning mode only the settings and board rows are laid out.
		if (!getProject().isPinPlanning() && !AppEnvironment.isSystemViewMode()) {
			// The secondary run fills the SYNTH_RUN gadget and the primary run fills the IMPL_RUN
			// gadget.
			Experiment synthRun = getProject().getSecondaryRun();
			Experiment implRun = getProject().getPrimaryRun();
			// row 2
			int x = 0;
			// If both runs exist they split row 2 half and half. If only one exists it spans both
			// columns, and x stays 0 so an implementation-only gadget lands in column 0.
			if (synthRun != null) {
				item = createItem(ViewType.SYNTH_RUN);
				GridBagConstraints gbConstraints_2 = new GridBagConstraints();
				gbConstraints_2.gridx = x++;
				gbConstraints_2.gridy = y;
				gbConstraints_2.fill = GridBagConstraints.BOTH;
				gbConstraints_2.anchor = GridBagConstraints.NORTH;
				gbConstraints_2.insets = indent;
				gbConstraints_2.gridwidth = (implRun == null) ? 2 : 1;
				gbConstraints_2.weightx = (implRun == null) ? 1.0 : 0.5;
				layout.add(item, gbConstraints_2);
			}
			if (implRun != null) {
				item = createItem(ViewType.IMPL_RUN);
				GridBagConstraints gbConstraints_3 = new GridBagConstraints();
				gbConstraints_3.gridx = x;
				gbConstraints_3.gridy = y;
				gbConstraints_3.fill = GridBagConstraints.BOTH;
				gbConstraints_3.anchor = GridBagConstraints.NORTH;
				gbConstraints_3.insets = indent;
				gbConstraints_3.weightx = 0.5;
				gbConstraints_3.gridwidth =(synthRun == null) ? 2 : 1;

				layout.add(item, gbConstraints_3);
			}
			// The row counter advances even when neither run exists, which GridBagLayout treats as
			// an empty row.
			y++;
			if (implRun != null) {
				// With the flag false, rows read DRC and TIMING, then UTILIZATION and POWER. With
				// it true, DRC is left out, the rows read TIMING and UTILIZATION, and POWER spans
				// both columns at full weight.
				boolean multiColumn = FeatureFlags.isDrcSummaryHidden();
				if (multiColumn == false) {
					item = createItem(ViewType.DRC);
					GridBagConstraints gbConstraints_5 = new GridBagConstraints();
					gbConstraints_5.gridx = 0;
					gbConstraints_5.gridy = y;
					gbConstraints_5.fill = GridBagConstraints.BOTH;
					gbConstraints_5.anchor = GridBagConstraints.NORTH;
					gbConstraints_5.gridwidth = 1;
					gbConstraints_5.insets = indent;
					gbConstraints_5.weightx = 0.5;
					layout.add(item, gbConstraints_5);
				}

				item = createItem(ViewType.TIMING);
				GridBagConstraints gbConstraints_6 = new GridBagConstraints();
				gbConstraints_6.gridx = multiColumn ? 0 : 1;
				// Post-increment moves to the next row only in the layout that includes DRC.
				gbConstraints_6.gridy = multiColumn ? y : y++;
				gbConstraints_6.fill = GridBagConstraints.BOTH;
				gbConstraints_6.anchor = GridBagConstraints.NORTH;
				gbConstraints_6.gridwidth = 1;
				gbConstraints_6.insets = indent;
				gbConstraints_6.weightx = 0.5;
				layout.add(item, gbConstraints_6);

				item = createItem(ViewType.UTILIZATION);
				GridBagConstraints gbConstraints_7 = new GridBagConstraints();
				gbConstraints_7.gridx = multiColumn ? 1 : 0;
				gbConstraints_7.gridy = multiColumn ? y++ : y;
				gbConstraints_7.fill = GridBagConstraints.BOTH;
				gbConstraints_7.anchor = GridBagConstraints.NORTH;
				gbConstraints_7.gridwidth = 1;
				gbConstraints_7.insets = indent;
				gbConstraints_7.weightx = 0.5;
				layout.add(item, gbConstraints_7);

				item = createItem(ViewType.POWER);
				GridBagConstraints gbConstraints_8 = new GridBagConstraints();
				gbConstraints_8.gridx = multiColumn ? 0 : 1;
				gbConstraints_8.gridy = y;
				gbConstraints_8.fill = GridBagConstraints.BOTH;
				gbConstraints_8.anchor = GridBagConstraints.NORTH;
				gbConstraints_8.gridwidth = multiColumn ? 2 : 1;
				gbConstraints_8.insets = indent;
				gbConstraints_8.weightx = multiColumn ? 1 : 0.5;
				layout.add(item, gbConstraints_8);
			}
			contentPanel.add(layout, BorderLayout.NORTH);
		}

		// In these modes only the settings and board gadgets were added above.
		if (getProject().isPinPlanning() || AppEnvironment.isSystemViewMode()) {
			contentPanel.add(layout, BorderLayout.NORTH);
		}

		updateBoardSummary();
	}

	public ProjectDashboardPanel2 getDashboardView() {
		return dashboardView;
	}

	/**
	 * Registering every gadget in items is what lets rebuild, repaint and disposal reach it.
	 */
	private TitledGadgetPanel createItem(ViewType type) {
		TitledGadgetPanel item = ViewFactory.createView(type, this);
		items.add(item);
		return item;
	}

	private void repaintItems() {
		if (items == null) {
			return;
		}
		for (SectionPane item : items) {
			item.repaint();
		}
	}

	private ProjectManager getProject() {
		return ((PlanAheadTab) host).getProject();
	}

	/**
	 * The dashboard panel gets this view as its host only after the superclass has stored the new
	 * host.
	 */
	@Override
	public void setHost(PlanaheadTab host) {
		super.setHost(host);
		if (dashboardView != null) {
			dashboardView.setDashboardHost(DashboardView.this);
		}
	}

	/**
	 * A design mode change rebuilds the grid only on the post-event. Part or board changes toggle
	 * board visibility. Any other type, including PROPERTY_SET, passes through the switch with no
	 * effect.
	 */
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();
		switch (type) {
			case PROJ_DESIGN_MODE_SET: 
				if (event.isPostEvent()) {
					rebuildSummaryLayout();
				}
				break;
			case PART_MODIFIED:
			case BOARD_MODIFIED:
				updateBoardSummary();
				break;
		}
	}

	/**
	 * Setting items to null makes later repaintItems calls, such as late scroll events, return at
	 * once.
	 */
	private void disposeItems() {
		if (items == null) {
			return;
		}
		for (SectionPane item : items) {
			((TitledGadgetPanel) item).cleanup();
		}
		items.clear();
		items = null;
		boardSummary = null;
	}

	/**
	 * Gadgets are disposed first, the dashboard panel only under the dashboard-summary environment
	 * flag, then all event bus subscriptions for this view are removed before the superclass
	 * cleanup.
	 */
	@Override
	public void cleanup() {
		disposeItems();

		if (AppEnvironment.isDashboardSummary() && dashboardView != null) {
			dashboardView.cleanup();
		}

		EventBus.getInstance().removeListener(this);

		super.cleanup();
	}

	@Override
	protected boolean isBuffered() {
		return false;
	}

	@Override
	public boolean isPersistent() {
		// True only when the host is a PlanAheadTab whose project is diskless or IP-only; any
		// other host, or a null project, gives false.
		PlanAheadTab host0 = (host instanceof PlanAheadTab) ? (PlanAheadTab) host : null;
		ProjectManager projMgr = (host0 != null) ? host0.getProject() : null;
		return (projMgr != null) && (projMgr.isDiskless() || projMgr.isIpOnlyProject());
	}

}
