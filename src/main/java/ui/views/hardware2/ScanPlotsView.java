/*
 * Displays one hardware SIO scan as a dockable view, with a plot-type combo and commands in a
 * toolbar at the top, the current chart in the centre, and a table of scan properties at the
 * bottom. setScanData and update drive the refresh: they retitle the view, refill the summary
 * fields, refresh toolbar state, rebuild the charts in PlotHolder and refill the combo. PlotHolder
 * keeps one SvgView per plot type of the scan but attaches only one at a time, and zoom, undo/redo
 * and refresh commands go to whichever chart is showing. Listeners registered in the constructor
 * trigger refreshes until cleanup removes them. The combo, the popup radio items and the shown
 * chart are kept in step by detaching the combo listener whenever its selection or items are set
 * in code.
 */
package ui.views.hardware2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.undo.HistoryEvent;
import ui.frmwork.undo.UndoListener;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.ZoomMenuActions;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.actions.sio.ScanDataWriter;
import ui.views.plot.svg.HeatMapView;
import ui.views.plot.svg.SvgChartView;
import ui.views.plot.svg.SvgView;
import ui.e.icon.Icons;

/**
 * Contains a frame to show {@link SvgView} that contains the input scan data as a chart
 * plot.
 * 
 */
public class ScanPlotsView<T extends Component & SvgView> extends DockableView implements ActionListener,
		GuiEventListener, TclEventListener, ZoomableComponent, UndoListener, Undoable {
	/**
	 * Component key passed with the zoom and write-scan commands when they are added to the
	 * toolbar.
	 */
	private static final String						PLOTS_VIEW_KEY	= "_hw_sio_scan_plots_view";

	private ProjectDesignWindow						workspace;
	/**
	 * The scan currently shown; null after cleanup, and then every summary field is cleared and no
	 * charts remain.
	 */
	private HwScan									scanData;
	private PlotHolder								plotHolder;
	private StatisticsTablePanel					descriptionPane;
	// left side
	private ResourceTextField						nameField;
	private ResourceTextField						descriptionField;
	private ResourceTextField						startedField;
	private ResourceTextField						endedField;
	// right side
	private ResourceTextField						openAreaField;
	private ResourceTextField						openUiField;
	private ResourceTextField						linkSettingsField;
	private ResourceTextField						horizontalIncrementField;
	private ResourceTextField						horizontalRangeField;
	private ResourceTextField						verticalIncrementField;
	private ResourceTextField						verticalRangeField;
	private ResourceComboBox						typeCombo;

	/**
	 * Held as a field so that the same instance can be removed from and re-added to the combo
	 * around changes made in code.
	 */
	private ScanPlotsView<T>.TypeSelectionListener typeListener;

	/**
	 * Create a View for an overall hardware SIO scan.
	 * 
	 * @param scan
	 *            the scan to show
	 * @param workspace
	 */
	public ScanPlotsView(HwScan scan, ProjectDesignWindow workspace) {
		// The order below matters: plotHolder must exist before createToolBar, because
		// refreshHelper asks it for the showing view, and typeListener must exist before
		// createTypeSelector adds it to the combo. The summary fields are created in
		// createDescriptionPane, which must run before setScanData reaches updateSummaryFields.
		super(ViewType2.HARDWARE_SIO_SCAN_PLOTS, workspace);
		this.workspace = workspace;
		this.typeListener = new TypeSelectionListener();
		setLayout(new BorderLayout());
		// PlotHolder's own addImpl does nothing, but that override only affects adding to the
		// holder; here the holder is added to this view, which goes through the normal path.
		add((plotHolder = new PlotHolder()), BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);
		add(createDescriptionPane(), BorderLayout.SOUTH);
		installListeners();
		setScanData(scan);
		// populateTypeCombo reads the scan's plot types, if any; it replaces the combo's
		// placeholder items.
		populateTypeCombo();
	}

	@Override
	public String getDisplayTitle() {
		return "scan";
	}

	// public methods
	public HwScan getScanData() {
		return scanData;
	}

	public String getScanName() {
		return getScanData() != null ? getScanData().getName() : null;
	}

	/**
	 * Sets the scan shown by this view and refreshes the view.
	 */
	public void setScanData(HwScan scan) {
		// The field is replaced only when the new scan differs by equals, so an equal but distinct
		// instance keeps the old object; update runs in every case.
		if ((this.scanData == null) ? scan != null : !this.scanData.equals(scan)) {
			this.scanData = scan;
		}
		update();
	}

	public void update() {
		// A null scan gives a null title and empty fields, and refreshViews then leaves the holder
		// with no charts.
		setTitle(getScanName());
		updateSummaryFields();
		refreshHelper();
		plotHolder.refreshViews();
		populateTypeCombo();
	}

	/**
	 * Removes the listeners of this view and clears the scan.
	 */
	@Override
	public void cleanup() {
		uninstallListeners();
		setScanData(null);
		super.cleanup();
	}

	// implement GuiEventListener
	/**
	 * Handle updates that could affect this view and its contents.
	 * 
	 * @see #installListeners()
	 */
	@Override
	public void handleGuiEvent(GuiEvent guiEvent) {
		// Type 7 refreshes the toolbar before repainting; 80 and 81 only repaint; all other types
		// are ignored.
		switch (guiEvent.getType()) {
		case 7:
			refreshHelper();
			repaint();
			break;
		case 80:
		case 81:
			repaint();
			break;
		default:
			break;
		}
	}

	/*
	 * Handle tcl events for scan change and scan redraw.
	 */
	@Override
	public void handleTclEvent(TclEvent tclEvent) {
		EventType event = (EventType) tclEvent.getType();
		switch (event) {
		case HW_SIO_SCAN_CHANGE:
			// The event's data pointer is wrapped in a new HwScan and compared with equals, so
			// only events for the shown scan are acted on, and only in their post phase. A change
			// refreshes just the toolbar, while a redraw runs update and so rebuilds the charts.
			if (new HwScan(tclEvent.getFirstDataPtr()).equals(getScanData()) && tclEvent.isPostEvent()) {
				refreshHelper();
			}
			break;
		case HW_SIO_SCAN_REDRAW:
			if (new HwScan(tclEvent.getFirstDataPtr()).equals(getScanData()) && tclEvent.isPostEvent()) {
				update();
			}
			break;
		default:
			break;
		}
	}

	// implement UndoListener
	/**
	 * Any time history is updated in the active view, we will need to refresh the
	 * toolbar.
	 */
	@Override
	public void historyChanged(HistoryEvent event) {
		refreshHelper();
	}

	// implement Zoomable
	@Override
	public boolean canZoomIn() {
		return true;
	}

	@Override
	public boolean canZoomOut() {
		return true;
	}

	@Override
	public boolean canZoomToFit() {
		return true;
	}

	@Override
	public void zoomIn() {
		// Zoom commands go to the attached chart, which must implement ZoomableComponent; with no
		// chart showing they do nothing.
		Component view = plotHolder.getShowingView();
		if (view != null) {
			((ZoomableComponent) view).zoomIn();
		}
	}

	@Override
	public void zoomOut() {
		Component view = plotHolder.getShowingView();
		if (view != null)
			((ZoomableComponent) view).zoomOut();
	}

	@Override
	public void zoomToFit() {
		Component view = plotHolder.getShowingView();
		if (view != null)
			((ZoomableComponent) view).zoomToFit();
	}

	/**
	 * Intentionally empty: reset is not forwarded to the chart.
	 */
	@Override
	public void resetZoom() {
	}

	// impl Undoable
	@Override
	public UndoState getState() {
		// Undo state comes from the showing chart; with none showing there is no state to give.
		Component view = plotHolder.getShowingView();
		return view != null ? ((Undoable) view).getState() : null;
	}

	@Override
	public void handleGuiEvent(UndoState state) {
		Component view = plotHolder.getShowingView();
		if (view != null)
			((Undoable) view).handleGuiEvent(state);
	}

	// private methods
	/** Fills the summary fields from the current scan. */
	private void updateSummaryFields() {
		HwScan scan = getScanData();
		nameField.setText(scan != null ? scan.getDisplayName() : null);
		descriptionField.setText(scan != null ? scan.getDescription() : null);
		startedField.setText(scan != null ? scan.getProperty(HwScan.STARTED) : null);
		endedField.setText(scan != null ? scan.getProperty(HwScan.ENDED) : null);
		openAreaField.setText(scan != null ? scan.getProperty(HwScan.OPEN_AREA) : null);
		openUiField.setText(scan != null ? scan.getProperty(HwScan.OPEN_UI) : null);
		String linkSettings = scan != null ? scan.getProperty(HwScan.LINK_SETTINGS) : null;
		// A scan without link settings, or with an empty value, shows "N/A" instead of a blank
		// field.
		linkSettingsField.setText(StringUtils2.isNotEmpty(linkSettings) ? linkSettings : "N/A");
		horizontalIncrementField.setText(scan != null ? Integer.toString(scan.getHorizontalIncrement()) : null);
		horizontalRangeField.setText(scan != null ? scan.getHorizontalRange() : null);
		verticalIncrementField.setText(scan != null ? Integer.toString(scan.getVerticalIncrement()) : null);
		verticalRangeField.setText(scan != null ? scan.getVerticalRange() : null);
		// the visible property is controlled by scan settings
		verticalIncrementField.setVisible(scan != null && scan.hasProperty(HwScan.VERTICAL_INCREMENT));
		verticalRangeField.setVisible(scan != null && scan.hasProperty(HwScan.VERTICAL_RANGE));
	}

	private JPanel createDescriptionPane() {
		descriptionPane = new StatisticsTablePanel();
		descriptionPane.getScrollPane().getViewport().setBackground(Color.WHITE);
		descriptionPane.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel descriptionTable = descriptionPane.getTable();
		descriptionTable.setOpaque(true);
		descriptionTable.setBackground(Color.WHITE);
		// The summary, metrics and settings panels go into columns 0, 1 and 2 of the same row,
		// side by side.
		descriptionTable.placeComponentX(0, 0, 1, 17, 3, 1.0, createSummaryPanel());
		descriptionTable.placeComponentX(1, 0, 1, 18, 3, 1.0, createMetricsPanel());
		descriptionTable.placeComponentX(2, 0, 1, 18, 3, 1.0, createSettingsPanel());
		return descriptionPane;
	}

	private JPanel createSummaryPanel() {
		FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
		panel.setOpaque(false);
		panel.setBorder(new TitledBorder2("Summary"));
		int y = 0;
		// Each field takes the next row; the last one in each panel uses y without incrementing.
		nameField = panel
				.addTextFieldWithLabel(0, y++, "Name: ", "", PAResource.HardwareSioScanPlotsView_NAME, false, true);
		descriptionField = panel.addTextFieldWithLabel(0, y++, "Description: ", "",
				PAResource.HardwareSioScanPlotsView_DESCRIPTION, false, true);
		startedField = panel.addTextFieldWithLabel(0, y++, "Started: ", "",
				PAResource.HardwareSioScanPlotsView_STARTED, false, true);
		endedField = panel.addTextFieldWithLabel(0, y, "Ended: ", "", PAResource.HardwareSioScanPlotsView_ENDED, false, true);
		return panel;
	}

	private JPanel createMetricsPanel() {
		FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
		panel.setOpaque(false);
		panel.setBorder(new TitledBorder2("Metrics"));
		int y = 0;
		openAreaField = panel.addTextFieldWithLabel(0, y++, "Open area: ", "",
				PAResource.HardwareSioScanPlotsView_OPEN_AREA, false, true);
		openUiField = panel.addTextFieldWithLabel(0, y++, "Open UI %: ", "",
				PAResource.HardwareSioScanPlotsView_OPEN_UI, false, true);
		return panel;
	}

	private JPanel createSettingsPanel() {
		FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
		panel.setOpaque(false);
		panel.setBorder(new TitledBorder2("Settings"));
		int y = 0;
		linkSettingsField = panel.addTextFieldWithLabel(0, y++, "Link settings: ", "",
				PAResource.HardwareSioScanPlotsView_LINK_SETTINGS, false, true);
		horizontalIncrementField = panel.addTextFieldWithLabel(0, y++, "Horizontal increment: ", "",
				PAResource.HardwareSioScanPlotsView_HORIZONTAL_INCREMENT, false, true);
		horizontalRangeField = panel.addTextFieldWithLabel(0, y++, "Horizontal range: ", "",
				PAResource.HardwareSioScanPlotsView_HORIZONTAL_RANGE, false, true);
		verticalIncrementField = panel.addTextFieldWithLabel(0, y++, "Vertical increment: ", "",
				PAResource.HardwareSioScanPlotsView_VERTICAL_INCREMENT, false, true);
		verticalRangeField = panel.addTextFieldWithLabel(0, y, "Vertical range: ", "",
				PAResource.HardwareSioScanPlotsView_VERTICAL_RANGE, false, true);
		return panel;
	}

	private void installListeners() {
		workspace.getProjectDataJ().addListener(this);
		workspace.getProject().addListener(this);
		EventBus eventBus = EventBus.getInstance();
		// Registers for the two scan events that handleTclEvent handles; removeListener(this) in
		// uninstallListeners drops both.
		eventBus.addListener(EventType.HW_SIO_SCAN_CHANGE, null, this);
		eventBus.addListener(EventType.HW_SIO_SCAN_REDRAW, null, this);
	}

	private void uninstallListeners() {
		// Called from cleanup before the scan is cleared, so no event can refresh the view while
		// it is being torn down.
		EventBus.getInstance().removeListener(this);
		workspace.getProject().removeListener(this);
		workspace.getProjectDataJ().removeListener(this);
	}

	/**
	 * Holds the charts built for the current scan in the views list, but displays at most one; the
	 * disabled add and remove methods force every change through selectView and refreshViews,
	 * which call the superclass directly.
	 */
	private class PlotHolder extends JPanel {
		private List<T>	views	= new ArrayList<T>();
		/**
		 * The scan the current views were built for; refreshViews reuses old charts only when the
		 * shown scan still equals it.
		 */
		private HwScan	viewsScan;

		public PlotHolder() {
			super(new BorderLayout());
			setInheritsPopupMenu(true);
		}

		// public methods

		public void selectView(String viewKey) {
			assert getComponentCount() <= 1;
			Component showing = getShowingView();
			Component toShow = getViewsByKey().get(viewKey);
			// Swapping happens only when the requested chart differs from the attached one: the
			// single child at index 0 is removed, the new chart appended through super.addImpl,
			// and the panel laid out again. Selecting the chart already shown changes nothing.
			if ((showing == null) ? toShow != null : !showing.equals(toShow)) {
				if (showing != null) {
					super.remove(0);
				}
				super.addImpl(toShow, null, -1);
				revalidate();
				repaint();
			}
		}

		/**
		 * Returns the first chart whose isShowing is true. Swing reports that only for a component
		 * attached to a displayed hierarchy, so this is null when no chart is attached or when the
		 * whole view is off screen.
		 */
		public T getShowingView() {
			for (Component view : views) {
				if (view.isShowing())
					return (T) view;
			}
			return null;
		}

		/**
		 * Builds a fresh map on each call; if two charts shared a key, the later one in the list
		 * would win.
		 */
		public Map<String, T> getViewsByKey() {
			Map<String, T> map = new HashMap<String, T>();
			for (Component view : views) {
				map.put(((SvgView) view).getKey(), (T) view);
			}
			return map;
		}

		/**
		 * Rebuilds the chart list from the scan's plot types. For example, if the scan lists "Heat
		 * map" and one other type, a redraw of the same scan reuses and updates both old charts,
		 * while a different scan gets a new HeatMapView and a new SvgChartView. Each chart ends up
		 * with this view as its change listener, and the first chart is then selected.
		 */
		public void refreshViews() {
			Map<String, T> oldViews = getViewsByKey();
			List<String> newViewKeys = getScanData() != null ? getScanData().getPlotTypes()
					: Collections.<String> emptyList();
			// Detach the old views; the ones still listed are reused below.
			for (T viewToDispose : oldViews.values()) {
				((SvgView) viewToDispose).removeChangeListener(ScanPlotsView.this);
			}
			// super.removeAll bypasses the disabled override, so the attached chart is really
			// detached before the list is refilled.
			super.removeAll();
			views.clear();
			// Recreate all views from the current scan, reusing old views when possible.
			for (String viewKey : newViewKeys) {
				T myScanChart = getScanData().equals(viewsScan) ? oldViews.get(viewKey) : null; // returns null when no match exists
				if (myScanChart == null) {
					// Only the "Heat map" key gets a HeatMapView; every other key becomes an
					// SvgChartView built from the scan and that key.
					myScanChart = "Heat map".equals(viewKey)
							? (T) new HeatMapView(workspace, ScanPlotsView.this)
							: (T) new SvgChartView(getScanData(), viewKey);
				} else {
					myScanChart.update();
				}
				views.add(myScanChart);
				myScanChart.addChangeListener(ScanPlotsView.this);
			}
			// Recorded after the loop so that the next refresh can tell whether the scan has
			// changed.
			viewsScan = getScanData();
			// With no plot types nothing is selected and the centre stays empty.
			if (!views.isEmpty()) {
				selectView(views.get(0).getKey());
			}
		}

		// overrides
		/*
		 * The add/remove/removeAll operations are disabled so that the PlotHolder holds one
		 * chart at a time; views are swapped only through selectView and refreshViews.
		 */
		@Override
		protected void addImpl(Component comp, Object constraints, int index) {
		}

		@Override
		public void remove(int index) {
		}

		@Override
		public void removeAll() {
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Every command, toggle_description included, is ignored while no chart is showing.
		Component view = plotHolder.getShowingView();
		if (view == null)
			return;

		switch (evt.getActionCommand()) {
		// The previous and next buttons map to the showing chart's own undo and redo.
		case "previousview":
			((SvgView) view).undo();
			break;
		case "nextview":
			((SvgView) view).redo();
			break;
		case "toggle_description":
			descriptionPane.setVisible(!descriptionPane.isVisible());
			break;
		case "refresh":
			((SvgView) view).update();
			break;
		default:
			break;
		}

		// Re-evaluates the enabled state, since undo, redo or refresh may have changed what the
		// chart can undo or redo.
		refreshHelper();

	}

	@Override
	public void refreshHelper() {
		Component view = plotHolder.getShowingView();
		// Previous and next are enabled only when the showing chart can undo or redo.
		viewHelper.setCommandEnabled("previousview", view != null && ((SvgView) view).canUndo());
		viewHelper.setCommandEnabled("nextview", view != null && ((SvgView) view).canRedo());
		HwScan scan = getScanData();

		if (view != null) {
			String selectedChartKey = ((SvgView) view).getKey();
			// Moves the combo to the showing chart's key. That fires typeListener, but selectView
			// then finds that chart already attached and does nothing. During construction no
			// chart is showing yet, so the still-null combo is not touched.
			if (selectedChartKey != null && !selectedChartKey.equals(typeCombo.getSelectedText())) {
				typeCombo.setSelectedItem(((SvgView) view).getKey());
			}
		}
		// Regenerating is allowed only while a scan is set and not busy; the popup menu item
		// applies the same rule.
		viewHelper.setCommandEnabled("refresh", scan != null && !scan.isBusy());
		viewHelper.refreshAll();
		super.refreshHelper();
	}

	private ToolBarPanel createToolBar() {
		// Create and format the toolbar
		viewHelper = new ToolBarPanel(ViewType2.HARDWARE_SIO_SCAN_PLOTS, this, host);
		viewHelper.setOrientation(JToolBar.HORIZONTAL);
		viewHelper.addLargeButton("previousview", "Previous view", PAResource.HardwareSioScanPlotsView_PREVIOUS_VIEW);
		viewHelper.addLargeButton("nextview", "Next view", PAResource.HardwareSioScanPlotsView_NEXT_VIEW);
		viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, PLOTS_VIEW_KEY);
		viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, PLOTS_VIEW_KEY);
		viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, PLOTS_VIEW_KEY);
		viewHelper.addSeparator();
		viewHelper.addLargeButton("refresh", "Regenerate plot", PAResource.HardwareSioScanPlotsView_REGENERATE_PLOT);
		viewHelper.addCommandToComponent(CommandId.WRITE_SIO_SCAN, this, PLOTS_VIEW_KEY);
		viewHelper.addSeparator();
		String cmdString = "Show summary";
		viewHelper.addIconButton("toggle_description", ToolBarPanel.getCommandIcon("toggle_description"),
				"Show summary", PAResource.HardwareSioScanPlotsView_SHOW_SUMMARY, true);
		// Runs before createTypeSelector creates the combo, which is safe only because no chart is
		// attached yet.
		refreshHelper();
		viewHelper.getLeadingBar().add(createTypeSelector());
		return viewHelper;
	}

	/**
	 * Builds one radio button per plot type in a shared group, with the button for the showing
	 * chart selected. Choosing a button selects that chart, then moves the combo to match without
	 * letting it select the chart again.
	 */
	private ArrayList<ResourceRadioButton> createTypeMenuItems() {
		ButtonGroup buttonGroup = new ButtonGroup();
		ArrayList<ResourceRadioButton> radioButtons = new ArrayList<ResourceRadioButton>();
		// Expects a scan, which addTypeSubmenu checks; a plot view may not be showing.
		T showingView = plotHolder.getShowingView();
		String currentKey = showingView != null ? showingView.getKey() : null;
		for (final String viewKey : getScanData().getPlotTypes()) {
			String text = "";
			boolean state = viewKey.equals(currentKey);
			final ResourceRadioButton radioButton = new ResourceRadioButton(viewKey, state, (Resource2) null);
			buttonGroup.add(radioButton);
			radioButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					plotHolder.selectView(viewKey);
					if (typeCombo != null)
						syncTypeCombo(viewKey);
				}
			});
			radioButtons.add(radioButton);
		}
		return radioButtons;
	}

	// Ensure that selection always matches for the toolbar combo
	private void syncTypeCombo(String selection) {
		if (typeCombo != null) {
			// Detach the listener so that setting the selection does not select the view again
			typeCombo.removeActionListener(typeListener);
			// With the listener detached, this selection change does not run selectView a second
			// time.
			typeCombo.setSelectedItem(selection);
			typeCombo.addActionListener(typeListener);
		}
	}

	@Override
	public JPopupMenu getComponentPopupMenu() {
		// A new menu is built on each call, so the enabled state of the regenerate item and the
		// type list always reflect the current scan.
		super.getComponentPopupMenu();
		ResourcePopupMenu menu = new ResourcePopupMenu();
		// add zoom menu items
		ZoomMenuActions actions = new ZoomMenuActions(workspace);
		actions.populateMenu(menu, true);
		menu.addSeparator();
		// regenerate scan plot
		ResourceMenuItem item = new ResourceMenuItem("Regenerate Plot", PAResource.HardwareSioScanPlotsView_REGENERATE_PLOT);
		item.setEnabled(getScanData() != null && !getScanData().isBusy());
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Component view = plotHolder.getShowingView();
				if (view != null)
					((SvgView) view).update();
			}
		});
		item.setIcon(Icons.REFRESH.getIcon());
		menu.add(item);
		menu.addSeparator();
		addTypeMenu(menu);
		menu.addSeparator();
		menu.add(createWriteScanDataAction());
		return menu;
	}

	private ResourceMenuItem createWriteScanDataAction() {
		Action writeScanDataAction = new AbstractAction("Write Scan Data...") {

			@Override
			public void actionPerformed(ActionEvent event) {
				// A new writer is created for the scan on each use and runs only if it reports
				// itself executable.
				CommandHandler cmd = new ScanDataWriter(workspace, getScanData());
				if (cmd.isExecutable())
					cmd.execute();
			}
		};
		ResourceMenuItem item = new ResourceMenuItem(writeScanDataAction,
				PAResource.HardwareSioScanPlotsView_WRITE_SCAN_DATA);
		item.setIcon(Icons.SAVE_STATS.getIcon());
		// Writing is disabled whenever the filter settings are restricted, whatever the scan.
		item.setEnabled(!FilterSettings.isRestricted());
		return item;
	}

	private JComponent createTypeSelector() {
		Box scanSelector = Box.createHorizontalBox();
		scanSelector.add(Box.createHorizontalStrut(3));
		ArrayList<String> types = new ArrayList<String>();
		// With no scan the combo starts with a placeholder item; populateTypeCombo replaces it
		// with the real plot types.
		if (getScanData() == null) {
			types.add("temp holder");
		} else {
			for (String viewKey : getScanData().getPlotTypes()) {
				types.add(viewKey);
			}
		}
		String cmdString = "Select Scan Plot Types";
		typeCombo = new ResourceComboBox("", types.iterator(),
				PAResource.HardwareSioScanPlotsView_SELECT_SCAN_PLOT_TYPES);
		typeCombo.addActionListener(typeListener);
		scanSelector.add(typeCombo);
		scanSelector.add(Box.createHorizontalStrut(7));
		return scanSelector;
	}

	/*
	 * Adds the plot type submenu listing the plot types of the current scan.
	 */
	public void addTypeMenu(JPopupMenu menu) {
		addTypeSubmenu(menu);
	}

	private void addTypeSubmenu(JPopupMenu menu) {
		// With no scan the popup simply has no plot-type submenu, so createTypeMenuItems always
		// has a scan to read.
		if (getScanData() == null)
			return;
		ResourceMenu submenu = new ResourceMenu("Scan Plot Type", PAResource.HardwareSioScanPlotsView_SCAN_PLOT_TYPE);
		for (ResourceRadioButton radioButton : createTypeMenuItems()) {
			submenu.add(radioButton);
		}
		menu.add(submenu);
	}

	private void populateTypeCombo() {
		// Update the combo in the toolbar
		typeCombo.removeActionListener(typeListener);
		typeCombo.removeAllItems();
		for (String viewKey : getScanData() != null ? getScanData().getPlotTypes()
				: Collections.<String> emptyList()) {
			typeCombo.addItem(viewKey);
		}
		typeCombo.addActionListener(typeListener);
	}

	/**
	 * This class processes actions from the combobox listing the scan plots to select
	 * from.
	 * 
	 */
	protected class TypeSelectionListener implements ActionListener {

		/**
		 * The selected item is taken as a plot-type key; selectView ignores a key that is already
		 * showing.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Get the selection
			String selection = (String) typeCombo.getSelectedItem();

			// Change the plot shown
			plotHolder.selectView(selection);
		}
	}

}
