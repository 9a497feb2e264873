/*
 * Base for a calibration-and-margins section panel that holds a data object of type T, its design
 * window and a resource. createContent runs the subclass hooks in a fixed order: beforeBuild,
 * initModel, initCalibration, refreshAll, initMargins. It then lays out a vertical split of two
 * status sections beside a calibration section whose content, the model, sits under an overlay
 * label. isOverlayNeeded switches the overlay and the model's controls, both at build time and in
 * reset. The abstract row, rank, pattern and limit queries feed MarginTableModel, and most
 * accessors below answer from the model, returning false when it is null.
 */
package ui.views.bits;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;

import com.jidesoft.dashboard.GadgetManager;

import ui.AppWindow;
import ui.utils.collections.tuples.Triple;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;
import ui.views.memory.calibration.AbstractSectionPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.theme.ThemeColors;
import ui.data.common.FeatureFlags;

abstract public class AbstractMarginPanel<T> extends AbstractSectionPanel {

	/**
	 * Owner window; getAppWindow, and through it getModelLayout, return null while it is null.
	 */
	protected transient ProjectDesignWindow parent;
	protected T data;
	/**
	 * Static but not final; MarginTableModel falls back to it as the row-name prefix once it has
	 * no owner.
	 */
	protected static String RANK_PREFIX = "Rank ";
	protected OverlayPanel overlay;
	protected StyledLabel overlayLabel;
	protected Resource2 m_resource;

	public AppWindow getAppWindow(){
		if (parent == null) {
			return null;
		}
		return parent.getAppWindow();
	}

	public Resource2 getResource() {
		return m_resource;
	}

	public T getData() {
		return data;
	}

	public ProjectDesignWindow getDesignWindow() {
		return parent;
	}

	protected void beforeBuild() {
	}

	protected abstract void initModel();

	protected abstract void initCalibration();

	protected abstract void initMargins();


	public abstract String getTitle();

	public abstract boolean isMultiRank();

	public abstract boolean hasSettings();

	public abstract boolean isOverlayNeeded();

	public abstract boolean isLowerLimitOk(int index, boolean usePositiveEdge);

	public abstract boolean isUpperLimitOk(int index, boolean usePositiveEdge);

	public abstract boolean isSinglePattern(boolean usePositiveEdge);

	public abstract int countRows(boolean usePositiveEdge, boolean mergeRanks);

	public abstract int getRankCount();

	public abstract int countColumns(boolean isSinglePattern, boolean includeRanks);

	public abstract ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> getRowsByRank(int patternIndex, boolean usePositiveEdge);

	public abstract ArrayList<Triple<Integer, Integer, Integer>> getRowsFlat(int patternIndex, boolean isSinglePattern);

	public abstract ArrayList<Triple<Integer, Integer, Integer>> getEntries(int rankIndex, int patternIndex);

	public abstract ArrayList<Triple<Integer, Integer, Integer>> getEntriesByRank(int rankIndex, int patternIndex);

	protected abstract void updateSettings(boolean usePositiveEdge);

	protected abstract void resetCalibration(boolean shouldUpdateData, boolean bitToggle);

	/**
	 * Must be assigned by initModel: createContent wraps it in the overlay and calls it right
	 * after the hooks, and most accessors below read it.
	 */
	public CalibrationMarginsPanel model;

	/**
	 * Separate from the constructor's title argument, which goes only to super; it stays empty
	 * unless assigned elsewhere, and getKey and MarginTableModel.getTitle read it.
	 */
	public String title = "";

	public AbstractMarginPanel(String title, ProjectDesignWindow aParent, T data, Resource2 r) {
		super(title);

		this.parent = aParent;
		this.data = data;
		this.m_resource = r;
		// Fields are assigned first so anything initContent reaches can use them; since this runs
		// in the superclass part of a subclass's construction, the subclass's own field
		// initializers have not run yet at that point.
		initContent();
	}

	protected void addStatusPane(JideSplitPane splitPane) {
		splitPane.addPane(createSection("Status", statusPanel));
	}

	protected void addSecondaryStatusPane(JideSplitPane splitPane) {
		splitPane.addPane(createSection("Status", secondaryStatusPanel));
	}

	/**
	 * Must be set before createContent reaches addStatusPane and addSecondaryStatusPane, which
	 * wrap each in a section titled Status; cleanup cleans and nulls both.
	 */
	protected ListenerPanel statusPanel;
	protected TextPanel secondaryStatusPanel;

	protected void refreshMargins() {
		// Settings are always refreshed for the positive edge here, whereas reset passes the
		// model's simple-pattern state instead.
		if (hasSettings()) {
			updateSettings(true);
		}
	}

	protected void applyDefaults() {
		// Resets calibration with data updated and bitToggle false; refreshAll then refreshes
		// settings, so both happen before initMargins in createContent.
		resetCalibration(true, false);
	}

	protected void refreshAll() {
		applyDefaults();
		refreshMargins();
	}

	protected Component wrapCalibrationPanel(JComponent panel) {
		return createSection("Calibration and Margins", panel);
	}

	@Override
	protected Component createContent() {
		JideSplitPane split;
		JideSplitPane mainSplit;

		// The hooks run in this order, and model must exist by the time the layout below wraps it
		// in the overlay and switches its controls.
		beforeBuild();

		initModel();

		initCalibration();

		refreshAll();

		initMargins();

		split = new ProportionalSplitPane();
		split.setShowGripper(true);
		split.setOrientation(JideSplitPane.VERTICAL_SPLIT);
		addStatusPane(split);
		addSecondaryStatusPane(split);

		mainSplit = new ProportionalSplitPane();
		mainSplit.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 9, 0));
		mainSplit.setOpaque(true);
		mainSplit.setBackground(ThemeColors.getBackgroundColor());
		mainSplit.setShowGripper(true);
		mainSplit.addPane(split);

		overlay = new OverlayPanel(model);
		// The label is shown gray over the model; the embedded line breaks split it into four
		// lines.
		overlayLabel = StyledLabelBuilder.createStyledLabel("{Margin analysis was not\nperformed due to calibration\nerrors caught, or an\nunsupported memory type:f:gray}");
		overlay.addOverlayComponent(overlayLabel);
		mainSplit.addPane(wrapCalibrationPanel(overlay));

		// When an overlay is needed, the model's controls are disabled under the visible label;
		// otherwise the model is reset and shown uncovered.
		if (isOverlayNeeded()) {
			model.setControlsEnabled(false);
			overlay.setOverlayVisible(true);
		} else {
			model.reset();
			overlay.setOverlayVisible(false);
		}

		return mainSplit;
	}

	public void onShow() {
	}

	// accessors

	public String getStatusText() {
		return model.getFailureMessage();
	}

	// when true, margins are reported in ps rather than taps
	public boolean isTapsUnit() {
		// True only when feature flags are enabled and a model exists, and then only while the
		// model's margin check is on.
		if (FeatureFlags.isEnabled() && model != null) {
			return model.isMarginChecked();
		}
		return false;
	}

	public boolean isLowerPassing() {
		if (model == null) {
			return false;
		}
		return model.isSimplePattern();
	}

	public boolean isUpperPassing() {
		if (model == null) {
			return false;
		}
		return model.isComplexPattern();
	}

	/**
	 * A simple pattern checks the row against the lower limit and a complex one against the upper
	 * limit, both with the positive edge; with neither pattern, or no model, no row is valid.
	 * MarginTableModel uses this to skip rows.
	 */
	public boolean isRowValid(int row) {
		if (model == null) {
			return false;
		}
		if (model.isSimplePattern()) {
			return isLowerLimitOk(row, true);
		} else if (model.isComplexPattern()) {
			return isUpperLimitOk(row, true);
		}
		return false;
	}

	/**
	 * Same choice of limit as isRowValid, but only index 0 is checked and with usePositiveEdge
	 * false; MarginTableModel's single-rank layout adds nothing when this is false.
	 */
	public boolean hasValidRows() {
		if (model == null) {
			return false;
		}
		if (model.isSimplePattern()) {
			return isLowerLimitOk(0, false);
		} else if (model.isComplexPattern()) {
			return isUpperLimitOk(0, false);
		}
		return false;
	}

	public void setEnabledFlag(boolean s) {
		model.setEnabledState(s);
	}

	public boolean isRunning() {
		return model.isEnableChecked();
	}

	/**
	 * Settings and calibration are reset from the model's current pattern and edge before
	 * model.reset, and the overlay label is added again each time before it is shown. Needs a live
	 * model, so it must not run after cleanup.
	 */
	public void reset() {
		if (hasSettings()) {
			updateSettings(model.isSimplePattern());
		}
		resetCalibration(model.isSimplePattern(), model.isFallingEdge());
		model.reset();
		if (isOverlayNeeded()) {
			overlay.addOverlayComponent(overlayLabel);
			model.setControlsEnabled(false);
			overlay.setOverlayVisible(true);
		} else {
			overlay.setOverlayVisible(false);
		}
	}

	/**
	 * Each part is cleaned only if present, so a second call does nothing more; afterwards
	 * getStatusText, setEnabledFlag, isRunning and reset would fail on the null model, while the
	 * null-checked accessors return false.
	 */
	public void cleanup() {
		if (secondaryStatusPanel != null) {
			secondaryStatusPanel.cleanup();
		}
		if (statusPanel != null) {
			statusPanel.cleanup();
		}
		if (model != null) {
			model.cleanup();
		}
		secondaryStatusPanel = null;
		statusPanel = null;
		model = null;
		data = null;
	}


	/**
	 * The window the charts of the panel belong to.
	 */
	public AppWindow getModelLayout() {
		return getAppWindow();
	}

	/**
	 * Whether the calibration found a fault; panels of memory controllers that report faults
	 * override this.
	 */
	public boolean isAnyFault() {
		return false;
	}

	/**
	 * The gadget manager of the dashboard the panel is a gadget of; null for a panel shown in a
	 * view of its own.
	 */
	public GadgetManager getGadgetManager() {
		return null;
	}

	/** The key of the panel as a dashboard: its title. */
	public String getKey() {
		return title;
	}
}
