/*
 * Builds and maintains an editable table of synthesis or implementation runs to be created, one
 * RunEntry per row, backed by a RunTableModel subclass picked by the synthesis flag. The model
 * fixes its column indices when it is constructed, with -1 marking an absent column, and the
 * table's renderer and editor factories dispatch on those indices. Cell editors write their
 * choices straight into the RunEntry of the row they were last configured for, so the table must
 * hand them the row before a change is applied. For implementation runs, applyCreatedRuns and
 * resetCreatedRuns keep a list of synthesis runs supplied by the caller, add their names to the
 * netlist choices, rebuild the rows and notify registered RunsListener instances so netlist
 * editors reload their items. The add action appends one row built from defaults or from the
 * previous row, and the remove action refuses to delete every row.
 */
package ui.dlg.newruns;

import com.jidesoft.combobox.ButtonPopupPanel;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.Board;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExpStrategyIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecIterator;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.SynthNetlistSpec;
import ui.data.partition.PartitionIterator;
import ui.data.partition.PartitionTree;
import ui.dlg.report2.ExperimentComboBox;
import ui.dlg.report2.ExperimentEditDialog;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.debug.Assert;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.TableCellEditors.ComboEditorRenderer;
import ui.views.ProjectDesignWindow;
import ui.views.boardchooser.PartChooserPanel;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.e.icon.Icons;

public class RunTablePanel extends ManagedTablePanel {

	/**
	 * Project that supplies the active runs, design sources, parts and partitions used as row
	 * defaults.
	 */
	ProjectManager project;
	/**
	 * Shared registry that supplies flows, strategy and report iterators, default strategies and
	 * run names for every model and editor here.
	 */
	private ExperimentRegistry experimentFactory = ExperimentRegistry.getInstance();

	private boolean synthesis;
	private ProjectDesignWindow host;
	private FilterableTable2 runTable;
	private RunTableModel tableModel;
	private boolean showCountLabel;
	private RecordableLabel countLabel;
	/**
	 * Active synthesis or implementation run captured at construction; defaultConstraints,
	 * defaultDevice and createPartsModel derive their fallbacks from it.
	 */
	private Experiment defaultDesign;
	private ArrayList<ExpStrategy> unusedStrategies = new ArrayList<ExpStrategy>(2);
	/**
	 * When true on an implementation panel, refreshRows builds one row per created synthesis run
	 * instead of a single default row; together with synthesis it also collapses the active column
	 * to zero width.
	 */
	private boolean synced = false;
	/**
	 * Synthesis runs received through applyCreatedRuns, each renamed with NEW_SUFFIX;
	 * resolveConstraints and resolvePart look netlist choice strings up against these names by
	 * prefix.
	 */
	private ArrayList<RunEntry> createdRuns = new ArrayList<RunEntry>();
	/**
	 * Netlist choices for the synthesized-netlist column, assigned only for implementation panels
	 * and left null otherwise; String entries are names of created runs, while other entries come
	 * from the project through ExperimentComboBox.
	 */
	private Collection<Object> choices;
	private List listeners = new ArrayList();
	/**
	 * When non-null, new rows copy this experiment's flow, strategy, report strategy, netlist,
	 * constraints and part, and nextRunName derives "_copy_" names from it.
	 */
	private Experiment sourceExperiment;

	private static final Icon deviceIcon = Icons.DEVICE.getIcon();
	/**
	 * Appended to the names of created runs; findMatchingRun strips it again before comparing
	 * names.
	 */
	private static final String NEW_SUFFIX = " (new)";
	private static final String ACTIVE_SUFFIX = " (active)";
	private static String makeActiveLabel = "Make Active";
	private static String makeRunActiveLabel = "Make run active";
	/**
	 * Supplies both the header tooltip and the per-cell tooltip of the active column.
	 */
	private static Resource2 makeRunActiveText = PaResource.ConfigRunTablePanel_MAKE_RUN_ACTIVE;

	/**
	 * The synthesis title and description strings here mirror the resource keys that are actually
	 * passed on.
	 */
	public RunTablePanel(ProjectDesignWindow host, boolean synthesis, boolean showCountLabel, boolean synced, Experiment sourceExperiment) {
		super("Runs to Create",
					synthesis ? PaResource.ConfigRunTablePanel_CREATE_SYNTHESIS_RUNS : PaResource.ConfigRunTablePanel_CREATE_IMPLEMENTATION_RUNS);
		String synthesisTitle = "Create Synthesis Runs";
		String implementationTitle = "Create Implementation Runs";
		this.host = host;
		this.project = host.getProject();
		this.synthesis = synthesis;
		this.showCountLabel = showCountLabel;
		this.synced = synced;
		this.sourceExperiment = sourceExperiment;
		// Captured once; later changes to the project's active run do not update the defaults used
		// for new rows.
		defaultDesign = this.synthesis ? this.project.getActiveSynthRun() : this.project.getActiveImplRun();

		String partTitle = "Define part and constraints for implementation";
		// Choices must be collected before init, because building the implementation model adds a
		// default row through defaultPart, which reads choices.
		if(!this.synthesis) {
			this.choices = new ExperimentComboBox(this.project, PaResource.ConfigRunTablePanel_DEFINE_PART_AND_CONSTRAINTS_FOR_IMPLEMENTATION).getChoices();
		}

		// A synced implementation panel skips init here, so its table does not exist until a
		// caller invokes init, typically after applyCreatedRuns has filled createdRuns.
		if(this.synthesis || !this.synced)
			init();
	}

	@Override
	public void init() {
		// Once createTable has assigned runTable, repeated calls do nothing; the width and label
		// steps after super.init read runTable and tableModel.
		if(runTable == null) {
			super.init();
			setColumnWidths();
			updateColumnWidths();
			updateRunCountLabel();
		}
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	/**
	 * Collapses the active column to zero width for a synced synthesis panel, where no run is
	 * chosen as active; otherwise caps it at a scaled 80 pixels. Callers can invoke it again after
	 * setSynced to switch between the two layouts.
	 */
	public void updateColumnWidths() {
		TableColumn column = JTableUtils.getTableColumnByIndex(runTable, tableModel.activeColumn);
		if(synced && synthesis) {
			column.setMaxWidth(0);
			column.setMinWidth(0);
			column.setPreferredWidth(0);
		}
		else {
			column.setPreferredWidth(ComponentUtils.scaleFloat(80));
			column.setMaxWidth(ComponentUtils.scaleFloat(80));
		}
	}

	/**
	 * Gives each present column a scaled preferred width, wider strategy, report and part columns
	 * for synthesis than for implementation; optional columns are touched only when their index is
	 * positive.
	 */
	private void setColumnWidths() {
		TableColumn column = JTableUtils.getTableColumnByIndex(runTable, 0);
		if(column != null) {
			column.setMinWidth(ComponentUtils.scaleFloat(140));
			column.setWidth(ComponentUtils.scaleFloat(140));
			column.setPreferredWidth(ComponentUtils.scaleFloat(140));
		}
		if(tableModel.synthColumn > 0) {
			column = JTableUtils.getTableColumnByIndex(runTable, tableModel.synthColumn);
			if(column != null) {
				if(synthesis) {
					column.setPreferredWidth(ComponentUtils.scaleFloat(190));
				}
				else {
					column.setPreferredWidth(ComponentUtils.scaleFloat(120));
				}
			}
		}
		// configColumn stays 0 when there is no configuration column, sharing the index of the
		// name column, so only a positive value means the column exists.
		if(tableModel.configColumn > 0) {
			column = JTableUtils.getTableColumnByIndex(runTable, tableModel.configColumn);
			if(column != null) {
				column.setPreferredWidth(ComponentUtils.scaleFloat(190));
			}
		}
		column = JTableUtils.getTableColumnByIndex(runTable, tableModel.constraintsColumn);
		if(column != null) {
			column.setPreferredWidth(ComponentUtils.scaleFloat(140));
		}
		column = JTableUtils.getTableColumnByIndex(runTable, tableModel.partColumn);
		if(column != null) {
			if(synthesis) {
				column.setPreferredWidth(ComponentUtils.scaleFloat(190));
			}
			else {
				column.setPreferredWidth(ComponentUtils.scaleFloat(150));
			}
		}
		if(tableModel.activeColumn > 0) {
			column = JTableUtils.getTableColumnByIndex(runTable, tableModel.activeColumn);
			if(column != null) {
				// Same collapse as updateColumnWidths, applied here at first layout.
				if(synced && synthesis) {
					column.setPreferredWidth(0);
					column.setMinWidth(0);
					column.setMaxWidth(0);
				}
				else {
					column.setPreferredWidth(ComponentUtils.scaleFloat(80));
				}
			}
		}
		column = JTableUtils.getTableColumnByIndex(runTable, tableModel.strategyColumn);
		if(column != null) {
			if(synthesis) {
				column.setPreferredWidth(ComponentUtils.scaleFloat(300));
			}
			else {
				column.setPreferredWidth(ComponentUtils.scaleFloat(250));
			}
		}
		// The report column exists only when the report-strategy flag is on, and then its index is
		// positive.
		if(FeatureFlags.isReportStrategyEnabled() && tableModel.reportColumn > 0) {
			column = JTableUtils.getTableColumnByIndex(runTable, tableModel.reportColumn);
			if(column != null) {
				if(synthesis) {
					column.setPreferredWidth(ComponentUtils.scaleFloat(300));
				}
				else {
					column.setPreferredWidth(ComponentUtils.scaleFloat(250));
				}
			}
		}
	}

	/**
	 * Keeps the remove button disabled while only one row exists, matching the rule in onRemove2
	 * that at least one run must remain.
	 */
	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();
		if(tableModel.getRowCount() < 2) {
			getRemoveButton().setEnabled(false);
		}
	}

	/**
	 * Sorting stays off; several editors pass the row index they receive from the table straight
	 * to getRun, which indexes the model's list.
	 */
	@Override
	protected void installKeys() {
		super.installKeys();
		runTable.setSortable(false);
	}

	/**
	 * Returns the run whose "Make Active" box is checked, not the selected table row, after
	 * unwrapping any wrapper models around the RunTableModel; null before the table exists or when
	 * no row is checked.
	 */
	public RunEntry getSelectedRun() {
		if(runTable != null && runTable.getModel() != null) {
			RunTableModel model = (RunTableModel)TableModelWrapperUtils.getActualTableModel(runTable.getModel(), RunTableModel.class);
			if(model != null) {
				return model.getActiveRun();
			}
		}
		return null;
	}

	/**
	 * Unchecks the active box of every row through the unwrapped model; does nothing before the
	 * table exists.
	 */
	public void clearSelectedRun() {
		if(runTable != null && runTable.getModel() != null) {
			RunTableModel model = (RunTableModel)TableModelWrapperUtils.getActualTableModel(runTable.getModel(), RunTableModel.class);
			if(model != null) {
				model.clearAllActive();
			}
		}
	}

	/**
	 * Chooses the model by mode, then builds the table with factories that pick a renderer and an
	 * editor per model column index. The order of the index tests matters, because absent columns
	 * hold -1 and a missing configuration column holds 0, the same index as the name column.
	 */
	@Override
	protected FilterableTable2 createTable() {
		if(synthesis) {
			tableModel = new SynthesisTableModel();
		}
		else {
			tableModel = new ImplementationTableModel();
		}
		String tableTitle = "Config Run Table";

		runTable = new FilterableTable2(tableModel, PaResource.ConfigRunTablePanel_CONFIG_RUN_TABLE) {
			@Override
			public TableCellRenderer createColumnRenderer(int columnAt) {
				TableCellRenderer renderer;
				if(columnAt == tableModel.synthColumn) {
					if(synthesis) {
						renderer = null;
					}
					else {
						renderer = new RunCellRenderer();
					}
				}
				else if(columnAt == tableModel.constraintsColumn || columnAt == tableModel.partColumn || columnAt == tableModel.strategyColumn) {
					renderer = new RunCellRenderer();
				}
				else if(tableModel.reportColumn > 0 && columnAt == tableModel.reportColumn) {
					renderer = new ReportCellRenderer();
				}
				else if(columnAt == tableModel.activeColumn) {
					renderer = new CheckBoxCellRenderer();
				}
				else if(columnAt == tableModel.configColumn) {
					renderer = new HotspotRenderer();
				}
				else {
					renderer = super.createColumnRenderer(columnAt);
				}
				return renderer;
			}

			@Override
			public TableCellEditor createColumnEditor(int columnAt) {
				TableCellEditor cellEditor;
				if(columnAt == tableModel.strategyColumn) {
					cellEditor = new StrategyCellEditor();
				}
				else if(tableModel.reportColumn > 0 && columnAt == tableModel.reportColumn) {
					cellEditor = new ReportStrategyCellEditor();
				}
				else if(columnAt == 0) {
					cellEditor = new TextCellEditor();
				}
				else if(tableModel.partColumn == columnAt) {
					cellEditor = new PartCellEditor();
				}
				else if(tableModel.configColumn == columnAt) {
					cellEditor = new PartitionCellEditor();
				}
				else if(tableModel.constraintsColumn == columnAt) {
					cellEditor = new ConstraintsCellEditor();
				}
				else if(tableModel.synthColumn == columnAt) {
					cellEditor = new NetlistCellEditor();
				}
				else if(getColumn(makeActiveLabel) != null) {
					cellEditor = new CheckBoxEditor();
				}
				else {
					cellEditor = null;
				}
				return cellEditor;
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				// columnAtPoint returns a view index; it equals the model's activeColumn only
				// because header reordering is turned off below.
				int columnAt = runTable.columnAtPoint(event.getPoint());
				if(tableModel.activeColumn == columnAt)
					return makeRunActiveText.getDescription();
				else
					return super.getToolTipText(event);
			}

			// Turns off automatic column creation so that model change events do not replace the
			// columns, widths, renderers and editors set up for this table.
			public void initTable() {
				setAutoCreateColumnsFromModel(false);
			}
		};

		// The table itself takes no focus; cell selection plus the 6-pixel spacing leave room
		// around the embedded combo and chooser panels.
		runTable.setFocusable(false);
		runTable.configureHeader();
		runTable.setCellSelectionEnabled(true);
		runTable.configureSelection();
		// Columns cannot be dragged, so view column indices keep matching the model column indices
		// used by the factories and the tooltip.
		runTable.getTableHeader().setReorderingAllowed(false);
		runTable.setIntercellSpacing(new Dimension(6, 6));
		runTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		runTable.setTableStyleProvider(null);
		// Both models title their active column makeActiveLabel, so the column can be looked up by
		// header name.
		runTable.getColumn(makeActiveLabel).setCellRenderer(new CheckBoxCellRenderer());
		runTable.setColumnToolTip(makeRunActiveLabel, makeRunActiveText, tableModel.activeColumn);

		return runTable;
	}

	@Override
	protected JPanel createFooter() {
		// The count label is created only when showCountLabel is set; otherwise countLabel stays
		// null, and updateRunCountLabel checks the flag before touching it.
		JPanel footer = super.createFooter();
		if(showCountLabel) {
			countLabel = new RecordableLabel("");
			footer.add(countLabel, BorderLayout.EAST);
			add(footer, BorderLayout.SOUTH);
		}
		return footer;
	}

	@Override
	protected boolean hasAddAction() {
		return true;
	}

	@Override
	protected Resource2 getAddDescription() {
		String synthesisDescription = "Create a synthesis run";

		// Description shown for the add action, chosen by mode.
		if(synthesis) {
			return (PaResource.ConfigRunTablePanel_CREATE_SYNTHESIS_RUN);
		}

		String implementationDescription = "Create an implementation run";
		return (PaResource.ConfigRunTablePanel_CREATE_IMPLEMENTATION_RUN);
	}

	@Override
	protected String getAddActionName() {
		return ("Add Run");
	}

	@Override
	protected void onAdd() {
		// The add button appends one default row through addRunRow.
		addRunRow();
	}

	@Override
	protected String getRemoveActionName() {
		return ("Remove Run");
	}

	@Override
	protected Resource2 getRemoveDescription() {
		String synthesisDescription = "Remove synthesis run";

		if(synthesis) {
			return (PaResource.ConfigRunTablePanel_REMOVE_SYNTHESIS_RUN);
		}

		String implementationDescription = "Remove implementation run";
		return (PaResource.ConfigRunTablePanel_REMOVE_IMPLEMENTATION_RUN);
	}

	@Override
	protected boolean hasRemoveAction() {
		return true;
	}

	@Override
	protected boolean hasMoveActions() {
		return false;
	}

	/**
	 * Maps selected view rows to model rows, sorts them ascending and removes them from the
	 * highest index down, so earlier removals do not shift rows still to be removed. Example:
	 * selecting model rows 1 and 3 removes row 3 first, then row 1.
	 */
	@Override
	protected void onRemove2() {
		int selectedRows[] = runTable.getSelectedRows();
		// Removal proceeds only when at least one row is selected and at least one stays
		// unselected; an empty selection also falls through to the warning.
		if(selectedRows.length > 0 && selectedRows.length < tableModel.getRowCount()) {
			int actualRows[] = new int[selectedRows.length];
			int index = 0;
			for(int rowNum : selectedRows) {
				actualRows[index++] = runTable.getActualRowAt(rowNum);
			}
			// A pending edit is committed before any row is removed, so the editor does not write
			// into a row that has moved or gone.
			if(runTable.isEditing()) {
				runTable.editingStopped(new ChangeEvent(this));
			}
			runTable.clearSelection();
			Arrays.sort(actualRows);
			for(int row = actualRows.length - 1; row >= 0; --row) {
				tableModel.removeRow(actualRows[row]);
			}
		}
		else {
			HOptionPane.showTranslated(this,
								  "You cannot delete all design runs.",
								  "Delete Runs",
								  JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	protected void onAdd2() {
	}

	@Override
	protected void onEdit2() {
	}

	/**
	 * Commits a pending edit first, so the editor's value lands in its own row before the new row
	 * is appended.
	 */
	private void addRunRow() {
		if(runTable.getCellEditor() != null)
			runTable.getCellEditor().stopCellEditing();
		tableModel.addRow();
		updateRunCountLabel();
	}

	private void updateRunCountLabel() {
		if(showCountLabel) {
			// Counts every row in the model, not only the selected ones.
			String label = "Runs to create: " + tableModel.getRowCount();
			countLabel.setText(label);
		}
	}

	/**
	 * Returns null for an empty list or an index at or beyond the end instead of throwing; editors
	 * rely on this to skip rows that no longer exist.
	 */
	private RunEntry getRun(int index) {
		RunEntry run = null;
		if(tableModel.runs != null && tableModel.runs.size() > 0 && index < tableModel.runs.size()) {
			run = tableModel.runs.get(index);
		}
		return run;
	}

	/**
	 * Returns the model's own list, so changes made by the caller show up in the table.
	 */
	public ArrayList<RunEntry> getRuns() {
		return tableModel.runs;
	}

	/**
	 * Null when no model exists yet or it has no rows.
	 */
	public RunEntry getLastRun() {
		RunEntry run = null;
		if(tableModel == null)
			return run;

		int size = tableModel.getRowCount();
		if(size == 0)
			return run;

		run = getRun(size - 1);
		return run;
	}

	/**
	 * Index of the default flow handed to the registry when the first row of a mode is built.
	 */
	private int getDefaultIndex() {
		if(synthesis)
			return ExperimentConfig.SYNTH_FLOW_INDEX;
		return ExperimentConfig.IMPL_FLOW_INDEX;
	}

	/**
	 * Strips NEW_SUFFIX from the reference name and returns the first list entry with that base
	 * name, the same design pointer and the same part name. Example: a created run named "synth_1
	 * (new)" matches an incoming "synth_1" with an identical design and part.
	 */
	private RunEntry findMatchingRun(RunEntry reference, ArrayList<RunEntry> list) {
		int ix = reference.m_name.indexOf(NEW_SUFFIX);
		String lookUp = reference.m_name;
		// A suffix at position 0 is left in place, because only a positive index triggers the
		// strip.
		if(ix > 0) {
			lookUp = reference.m_name.substring(0, ix);
		}
		for(RunEntry prototype : list) {
			if((lookUp.compareTo(prototype.m_name) == 0) && (reference.design.getPointer() == prototype.design.getPointer()) && (reference.device.getPartName().compareTo(prototype.device.getPartName()) == 0)) {
				return prototype;
			}
		}
		return null;
	}

	/**
	 * Reports whether the incoming list differs from createdRuns: with createdRuns null any
	 * non-empty list counts as a change; otherwise a different size or any created run without a
	 * match in the list does.
	 */
	private boolean hasChanges(ArrayList<RunEntry> list) {
		boolean rv = false;

		if(createdRuns == null) {
			if(list == null)
				return false;
			else if(list.size() == 0)
				return false;
			else
				return true;
		}

		if(createdRuns.size() != list.size())
			return true;

		for(RunEntry run : createdRuns) {
			RunEntry match = findMatchingRun(run, list);
			if(match == null) {
				rv = true;
				break;
			}
		}

		return rv;
	}

	/**
	 * Marks the panel synced even when nothing changed; otherwise rebuilds createdRuns from the
	 * list with suffixed names, replaces the String choices with those names, unchecks the active
	 * row and, for a non-empty list, notifies listeners before rebuilding rows and the count.
	 * Choices is assigned only for implementation panels, which this method needs.
	 */
	public void applyCreatedRuns(ArrayList<RunEntry> list) {
		synced = true;
		if(!hasChanges(list))
			return;
		createdRuns = new ArrayList<RunEntry>();
		removeChoiceEntries();
		clearSelectedRun();

		// A null or empty list still clears createdRuns and the String choices, but leaves the
		// existing rows and listeners untouched.
		if(list != null && list.size() > 0) {
			for(RunEntry run : list) {
				String newName = run.m_name + NEW_SUFFIX;
				RunEntry entry;
				// The report strategy is carried into the copy only when the report-strategy flag
				// is on.
				if(FeatureFlags.isReportStrategyEnabled()) {
					entry = new RunEntry(newName, run.design, run.device, run.settings, run.strategy);
				}
				else {
					entry = new RunEntry(newName, run.design, run.device, run.settings);
				}
				createdRuns.add(entry);
				choices.add(newName);
			}
			// Listeners reload their netlist choices before refreshRows rebuilds one row per
			// created run.
			if(tableModel != null) {
				fireRunsChanged();
				tableModel.refreshRows();
				updateRunCountLabel();
			}
		}
	}

	@SuppressWarnings("unused")
	private void updateRunFromChoice(String value, RunEntry choice) {
		for(RunEntry run : tableModel.runs) {
			if(run.value instanceof String) {
				String runName = (String)run.value;
				if((runName).compareTo(value) == 0) {
					run.value = value;
					run.design = choice.design;
					run.device = choice.device;
				}
			}
		}
	}

	/**
	 * Removes every String entry, which are the created-run names added by applyCreatedRuns;
	 * entries are gathered first and removed afterwards so the collection is not modified while it
	 * is iterated. Does nothing when choices is null.
	 */
	private void removeChoiceEntries() {
		if(choices == null)
			return;
		ArrayList listToDelete = new ArrayList<>();
		for(Object choice : choices) {
			if(choice instanceof String)
				listToDelete.add(choice);
		}
		for(Object toDelete : listToDelete) {
			choices.remove(toDelete);
		}
	}

	@SuppressWarnings("unused")
	private void removeChoiceRuns() {
		ArrayList itemsToDelete = new ArrayList<>();

		for(RunEntry run : tableModel.runs) {
			if(run.value instanceof String)
				itemsToDelete.add(run);
		}
		for(RunEntry item : (ArrayList<RunEntry>)itemsToDelete) {
			tableModel.runs.remove(item);
		}
	}

	/**
	 * Leaves synced mode and always clears the active row and String choices; the rows are rebuilt
	 * and listeners told only when created runs existed.
	 */
	public void resetCreatedRuns() {
		synced = false;
		clearSelectedRun();
		removeChoiceEntries();
		if(createdRuns != null && createdRuns.size() > 0) {
			createdRuns = new ArrayList<RunEntry>();
			tableModel.refreshRows();
			updateRunCountLabel();
			fireRunsChanged();
		}
	}

	/**
	 * Finds the constraints set for a netlist value: a String maps to the design of the first
	 * created run whose name starts the string, a SynthNetlistSpec to the constraints of its
	 * synthesis run's source run, and any other value to null.
	 */
	private FileSet resolveConstraints(Object value) {
		FileSet design = null;
		if(value instanceof String) {
			String choice = (String)value;
			for(RunEntry run : createdRuns) {
				if(choice.startsWith(run.m_name)) {
					design = run.design;
					break;
				}
			}
		}
		else if(value instanceof SynthNetlistSpec) {
			SynthNetlistSpec synthSpec = (SynthNetlistSpec)value;
			design = synthSpec.getSynthRun().getSourceRun().getConstraints();
			// When the cell at row 0 of the constraints column is a ConstraintsCellEditor, the
			// result is swapped for the equal instance held in its combo, so the combo can select
			// it.
			if(runTable != null && design != null) {
				TableCellRenderer tcr = runTable.getCellRenderer(0, tableModel.constraintsColumn);
				if(tcr != null) {
					if(tcr instanceof ConstraintsCellEditor) {
						ConstraintsCellEditor constraintsEditor = (ConstraintsCellEditor)tcr;
						ConstraintSetCombo constraintSetCombo = constraintsEditor.constraintsPanel.getConstraintsChooser();
						for(Object constraint : constraintSetCombo.getConstraintSets()) {
							if(constraint.equals(design)) {
								design = (FileSet)constraint;
								break;
							}
						}
					}
				}
			}
		}
		return design;
	}

	/**
	 * Finds the part for a netlist value in the same way as resolveConstraints, except that the
	 * String loop has no break, so the last created run whose name starts the string wins; a
	 * SynthNetlistSpec yields the part of its synthesis run.
	 */
	private DeviceInfo resolvePart(Object value) {
		DeviceInfo device = null;
		if(value instanceof String) {
			String choice = (String)value;
			for(RunEntry run : createdRuns) {
				if(choice.startsWith(run.m_name)) {
					device = run.device;
				}
			}
		}
		else if(value instanceof SynthNetlistSpec) {
			SynthNetlistSpec synthSpec = (SynthNetlistSpec)value;
			device = synthSpec.getSynthRun().getPart();
		}
		// For either kind of value, the part is swapped for the equal instance in the part
		// editor's cached list, when the cell at row 0 of the part column is a PartCellEditor.
		if(runTable != null && device != null) {
			TableCellRenderer tcr = runTable.getCellRenderer(0, tableModel.partColumn);
			if(tcr != null) {
				if(tcr instanceof PartCellEditor) {
					PartCellEditor partEditor = (PartCellEditor)tcr;
					PartChooserPanel partModel = partEditor.getPartPanel().partsModel;
					List<DeviceInfo> partList = ((PartListModel)partModel).getParts2();
					for(DeviceInfo vendor : partList) {
						if(vendor.equals(device)) {
							device = vendor;
							break;
						}
					}
				}
			}
		}
		return device;
	}

	/**
	 * Add and remove share the panel's monitor with fireRunsChanged.
	 */
	public synchronized void addRunsListener(RunsListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeRunsListener(RunsListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls every registered listener in registration order with an event built without a source;
	 * the listeners shown here do not read the event.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void fireRunsChanged() {
		RunsEvent event = new RunsEvent(null);
		for(RunsListener listener : (List<RunsListener>)listeners) {
			listener.onRunsChanged(event);
		}
	}

	/**
	 * Active run for the panel's mode, read fresh on each call, unlike defaultDesign.
	 */
	private Experiment getDesignForMode() {
		return synthesis ? project.getActiveSynthRun() : project.getActiveImplRun();
	}

	/**
	 * Notified by fireRunsChanged whenever the created runs, and hence the netlist choices,
	 * change.
	 */
	private interface RunsListener extends EventListener {
		public void onRunsChanged(RunsEvent event);
	}

	/**
	 * Event passed to RunsListener; getSource reads through the wrapped RunsEventObject.
	 */
	private static class RunsEvent {

		private RunsEventObject source;

		public RunsEvent(RunsEventObject source) {
			this.source = source;
		}

		public Object getSource() {
			return source.getSource();
		}
	}

	private static class RunsEventObject extends EventObject {
		public RunsEventObject(Object source) {
			super(source);
		}
	}

	/**
	 * Part chooser that caches its parts list and refreshes the cache whenever its selection
	 * changes. The field initializer runs after the superclass constructor, so the first getParts
	 * call sees a fully built chooser.
	 */
	private static class PartListModel extends PartChooserPanel implements PropertyChangeListener {
		private List<DeviceInfo> partList = getParts();

		public PartListModel(ProjectManager pstPM) {
			super(pstPM);
			addSelectionChangeListener(this);
		}

		public void refreshParts() {
			partList = getParts();
		}

		public List<DeviceInfo> getParts2() {
			return partList;
		}

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			refreshParts();
		}
	}

	/**
	 * Popup that shows a shared part chooser with OK and cancel buttons and delegates selection to
	 * that chooser, so a chooser passed in keeps its state across popups.
	 */
	private static class PartPopupPanel extends ButtonPopupPanel {

		private PartChooserPanel partsPanel;

		public PartPopupPanel(final DeviceInfo initialVendor, PartChooserPanel partsModel, Action ok, Action cancel) {
			super(ok, cancel);
			partsPanel = partsModel;
			partsPanel.setSelectedPart(initialVendor);
			initComponents();
		}

		protected void initComponents() {
			setLayout(new BorderLayout());
			add(partsPanel, BorderLayout.CENTER);
			setResizable(true);
			setResizableCorners(16);
			// Starts at a scaled 670 by 360 and can be resized from its corners.
			setPreferredSize(ComponentUtils.scaledDimension(670, 360));
		}

		public boolean isResetButtonVisible() {
			return false;
		}

		/**
		 * The selection is read from the chooser, not from the popup's own state.
		 */
		@Override
		public Object getSelectedObject() {
			return partsPanel.getSelectedPart();
		}

		/**
		 * Only DeviceInfo values reach the chooser; every value is still passed to the superclass.
		 */
		@Override
		public void setSelectedObject(Object value) {
			if(value instanceof DeviceInfo) {
				partsPanel.setSelectedPart(value);
			}
			super.setSelectedObject(value);
		}
	}

	/**
	 * Single netlist combo panel used both to render and to edit the synthesized-netlist column;
	 * each render or edit call moves row to the cell being drawn, and a pick is written into that
	 * row. Registers as a RunsListener so its items follow the created runs.
	 */
	private class NetlistCellEditor extends BaseCellEditor implements RunsListener {

		private NetlistPanel netlistPanel;
		private boolean updating = false;

		public NetlistCellEditor() {
			listeners = new Vector<>();

			String chooseText = "Choose Synthesized netlist";
			row = 0;

			ExperimentComboBox netlistChooser = new ExperimentComboBox(project, PaResource.ConfigRunTablePanel_CHOOSE_SYNTHESIZED_NETLIST, choices);
			// The panel is built from row 0; when no row exists yet the constructor returns before
			// creating the panel or registering as a listener.
			RunEntry run = getRun(row);
			if(run == null)
				return;
			Object netlist = run.value;
			netlistChooser.setSelectedItem(netlist);

			netlistPanel = new NetlistPanel(netlistChooser) {
				@Override
				public void onNetlistChanged(Object value) {
					// onRunsChanged refills the combo, which fires action events; the flag keeps
					// those refills from being treated as user picks.
					if(updating)
						return;
					RunEntry run = getRun(row);
					if(run == null)
						return;
					// Only a real change is applied: the new netlist is stored, then the matching
					// constraints set and part are looked up and their cells repainted.
					if(!run.value.equals(value)) {
						run.value = value;
						//sync the constraint set
						FileSet resynchDesign = resolveConstraints(value);
						if(resynchDesign != null) {
							run.design = resynchDesign;
							tableModel.fireTableCellUpdated(row, tableModel.constraintsColumn);
						}
						//sync the part
						DeviceInfo resynchPart = resolvePart(value);
						if(resynchPart != null) {
							run.device = resynchPart;
							tableModel.fireTableCellUpdated(row, tableModel.partColumn);
						}
					}
				}
			};
			addRunsListener(this);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The same panel serves every row, so row is updated before it is drawn.
			this.row = row;
			this.column = column;
			Object netlist = value;
			netlistPanel.getNetlistChooser().setSelectedItem(netlist);
			return this.netlistPanel;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
																Object value, boolean isSelected, int row, int column) {

			this.row = row;
			this.column = column;
			Object netlist = value;
			netlistPanel.getNetlistChooser().setSelectedItem(netlist);
			return this.netlistPanel;
		}

		/**
		 * The committed value is the combo's current selection.
		 */
		@Override
		public Object getCellEditorValue() {
			return (netlistPanel.getNetlistChooser().getSelectedItem());
		}

		/**
		 * Replaces all combo items with the current choices, holding the updating flag so the
		 * refill is not applied to any row.
		 */
		@Override
		public void onRunsChanged(RunsEvent event) {
			updating = true;
			netlistPanel.getNetlistChooser().removeAllItems();
			for(Object choice : choices) {
				netlistPanel.getNetlistChooser().addItem(choice);
			}
			updating = false;
		}
	}

	/**
	 * Wraps a netlist combo and forwards each selection to onNetlistChanged, which does nothing
	 * here and is overridden by NetlistCellEditor.
	 */
	private class NetlistPanel extends JPanel implements ActionListener {

		ExperimentComboBox netlistChooser;

		public NetlistPanel(ExperimentComboBox chooser) {
			setLayout(new BorderLayout());
			netlistChooser = chooser;
			add(netlistChooser, BorderLayout.CENTER);
			netlistChooser.addActionListener(this);
		}

		public void onNetlistChanged(Object value) {
		}

		public ExperimentComboBox getNetlistChooser() {
			return netlistChooser;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source instanceof ExperimentComboBox) {
				// getSelectedObject, not the action command, supplies the value passed on.
				onNetlistChanged(((ExperimentComboBox)source).getSelectedObject());
			}
		}
	}

	/**
	 * Constraints combo panel used to render and edit the constraints column; its setConstraints
	 * override writes each selection straight into the current row's design.
	 */
	private class ConstraintsCellEditor extends BaseCellEditor {

		ConstraintsPanel constraintsPanel;

		public ConstraintsCellEditor() {
			String chooseText = "Choose Constraints set";

			// The combo starts on the design of the row that row already points to.
			Object constraints = getRun(row).design;
			ConstraintSetCombo constraintsChooser = new ConstraintSetCombo(project, (FileSet)constraints, PaResource.ConfigRunTablePanel_CHOOSE_CONSTRAINTS_SET);
			constraintsChooser.setConstraintSet((FileSet)getRun(row).design);

			constraintsPanel = new ConstraintsPanel(constraintsChooser) {
				@Override
				public void setConstraints(FileSet constraints) {
					RunEntry run = getRun(row);
					if(run != null)
						run.design = constraints;
				}
			};
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			this.row = row;
			this.column = column;
			FileSet constraints;
			// A null cell value falls back to the row's stored design, so the combo never shows an
			// empty selection for a row that has one.
			if(value != null) {
				constraints = (FileSet)value;
			}
			else {
				constraints = (FileSet)getRun(this.row).design;
			}
			constraintsPanel.getConstraintsChooser().setConstraintSet(constraints);
			return constraintsPanel;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
																Object value, boolean isSelected, int row, int column) {

			this.row = row;
			this.column = column;
			FileSet constraints;
			if(value != null) {
				constraints = (FileSet)value;
			}
			else {
				constraints = (FileSet)getRun(this.row).design;
			}
			constraintsPanel.getConstraintsChooser().setConstraintSet(constraints);
			return constraintsPanel;
		}

		/**
		 * The committed value is the constraints set now selected in the combo.
		 */
		@Override
		public Object getCellEditorValue() {
			return (constraintsPanel.getConstraints());
		}
	}

	/**
	 * Wraps a constraints combo and routes each selection to setConstraints; by default that just
	 * reselects the set in the combo, and ConstraintsCellEditor overrides it to store the set in
	 * the row.
	 */
	private class ConstraintsPanel extends JPanel implements ActionListener {

		ConstraintSetCombo constraintsChooser;

		public ConstraintsPanel(ConstraintSetCombo chooser) {
			setLayout(new BorderLayout());
			constraintsChooser = chooser;
			add(constraintsChooser, BorderLayout.CENTER);
			constraintsChooser.addActionListener(this);
		}

		public FileSet getConstraints() {
			return constraintsChooser.getSelectedConstraintSet();
		}

		public void setConstraints(FileSet constraints) {
			constraintsChooser.setConstraintSet(constraints);
		}

		public ConstraintSetCombo getConstraintsChooser() {
			return constraintsChooser;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source instanceof ConstraintSetCombo) {
				setConstraints(((ConstraintSetCombo)source).getSelectedConstraintSet());
			}
		}
	}

	/**
	 * Combo editor for the configuration column whose items are rebuilt from the project's
	 * partitions every time a cell is configured, so newly added partitions appear without
	 * reopening the panel.
	 */
	private class PartitionCellEditor extends ComboEditorRenderer {
		public PartitionCellEditor() {
			super(new StyledTableCellRenderer() {
				@Override
				public Component getTableCellRendererComponent(JTable table,
																		 Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
										  column);
					return this;
				}
			});
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table,
																				   Component component, boolean isSelected, Object value,
																				   boolean hasFocus, boolean isInEditor, int row, int column) {
			JComboBox comboBox = (JComboBox)component;
			DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
			// The shared combo model is emptied first, so items from a previous cell do not pile
			// up.
			model.removeAllElements();

			PartitionTree partitions = new PartitionTree();
			project.getPartitionMgr().collectPartitions(partitions);

			for(PartitionIterator it = partitions.partitionIterator(); it.hasNext(); ) {
				model.addElement(it.nextPartition().getName());
			}
			// Preselects the cell's current configuration name before the superclass finishes
			// configuring the combo.
			model.setSelectedItem(runTable.getValueAt(row, column));
			super.configureTableCellEditorRendererComponent(table, component, isSelected, value, hasFocus, isInEditor, row, column);
		}

		@Override
		public boolean stopCellEditing() {
			// Stores the chosen partition name in the editing row's placeholder before the
			// superclass commits the edit.
			getRun(runTable.getEditingRow()).placeholder = (String)getCellEditorValue();
			return super.stopCellEditing();
		}
	}

	/**
	 * Part combo used to render and edit the part column; its syncPart override writes each pick
	 * into the current row, taking a DeviceInfo with its text, or a Board's part with the board's
	 * display name.
	 */
	private class PartCellEditor extends BaseCellEditor {

		private PartComboBox partPanel;
		private DeviceInfo selectedPart;
		private String partText;

		public PartCellEditor() {
			String chooseText = "Choose Part";

			Object part = getRun(row).device;
			selectedPart = (DeviceInfo)part;
			partText = getRun(row).comment;
			partPanel = new PartComboBox(selectedPart) {
				@Override
				public void syncPart(Object value) {
					if(value != null && value instanceof DeviceInfo) {
						getRun(row).device = (DeviceInfo)value;
						getRun(row).comment = value.toString();
					}
					else if(value != null && value instanceof Board) {
						getRun(row).device = ((Board)value).getPart();
						getRun(row).comment = ((Board)value).getDisplayName();
					}
				}
			};
			// A row without part text shows its DeviceInfo; otherwise the stored text, such as a
			// board name, is shown.
			if(partText.equals(""))
				partPanel.setSelectedItem(selectedPart);
			else
				partPanel.setSelectedItem(partText);
		}

		/**
		 * Resets the shared chooser when editing ends, before the superclass commits.
		 */
		@Override
		public boolean stopCellEditing() {
			if(partPanel.partsModel != null)
				partPanel.partsModel.reset();
			return super.stopCellEditing();
		}

		public PartComboBox getPartPanel() {
			return partPanel;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			this.row = row;
			this.column = column;
			// The cell value may be a DeviceInfo, a Board or part text; only the first two carry a
			// part, and anything else falls back to the row's stored device.
			if(value != null && value instanceof DeviceInfo) {
				Object part = value;
				selectedPart = (DeviceInfo)part;
			}
			else if(value != null && value instanceof Board) {
				Board box = (Board)value;
				selectedPart = box.getPart();
			}
			else {
				selectedPart = getRun(this.row).device;
			}

			// setRowPart decides whether the combo actually reselects, so repeated repaints of the
			// same unchanged cell do not reset it.
			partPanel.setRowPart(this.row, value);
			return partPanel;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
																Object value, boolean isSelected, int row, int column) {
			this.row = row;
			this.column = column;
			if(value != null && value instanceof DeviceInfo) {
				Object part = value;
				selectedPart = (DeviceInfo)part;
			}
			else if(value != null && value instanceof Board) {
				Board box = (Board)value;
				selectedPart = box.getPart();
			}
			else {
				selectedPart = getRun(this.row).device;
			}

			partPanel.setRowPart(this.row, value);
			return partPanel;
		}

		@Override
		public Object getCellEditorValue() {
			return (partPanel.getSelectedItem());
		}
	}

	/**
	 * Combo whose popup is a part chooser dialog built on first use; rowIndex tracks the row it
	 * was last configured for, and originalPart holds the part that cancel restores.
	 */
	class PartComboBox extends ExComboBox {

		DeviceInfo selectedPart;
		DeviceInfo originalPart;
		String partName;
		PopupPanel popup;
		int rowIndex = 0;

		private PartChooserPanel partsModel;

		public PartComboBox(DeviceInfo defaultVendor) {
			// Fixed to DeviceInfo values and not editable as text, so parts can only be chosen
			// through the popup.
			super(1);
			originalPart = defaultVendor;
			selectedPart = defaultVendor;
			setType(DeviceInfo.class);
			setEditable(false);
			setBackground(Color.white);

		}

		/**
		 * Builds a fresh chooser; when the current part is not in its list, falls back to the part
		 * of the active design, or to the project base's part when the project base is not empty.
		 */
		private PartListModel createPartsModel() {
			PartListModel model = new PartListModel(project);
			if(!model.getParts2().contains(selectedPart)) {
				selectedPart = project.getPartFor(defaultDesign);
				if(!host.getProjectBase().isEmpty())
					selectedPart = host.getProjectBase().getPart();
			}
			model.setSelectedPart(selectedPart);
			return model;
		}

		/**
		 * The chooser model is created once and reused by every later popup; each popup gets new
		 * OK and cancel actions bound to this combo.
		 */
		public PopupPanel createPopupComponent() {
			if(partsModel == null)
				partsModel = createPartsModel();
			popup = new PartPopupPanel(selectedPart, partsModel, createOkAction(), createCancelAction());
			popup.addAncestorListener(new AncestorListener() {
				@Override
				public void ancestorAdded(AncestorEvent event) {
					// The dialog pane is found only once the popup is placed in a window, which is
					// why this waits for the ancestor event.
					StandardDialogPane pane = (StandardDialogPane)SwingUtilities.getAncestorOfClass(StandardDialogPane.class, popup);
					if(pane != null) {
						// replace the dialog's OK action so that the chosen part is applied to the table
						JButton button = (JButton)pane.getButtonPanel().getButtonByName("OK");
						Action old = button.getAction();
						Action okAction = new AbstractAction() {
							@Override
							public void actionPerformed(ActionEvent e) {
								partsModel.clearSelections();
								// When the combo sits in a table, this client property holds its
								// cell editor; JIDE editors are stopped only if they stop
								// automatically, others always.
								Object editor = getClientProperty("AbstractComboBox.isTableCellEditor");
								if(editor instanceof CellEditor) {
									if(editor instanceof AbstractJideCellEditor) {
										if(((AbstractJideCellEditor)editor).isAutoStopCellEditing()) {
											((CellEditor)editor).stopCellEditing();
										}
									}
									else {
										((CellEditor)editor).stopCellEditing();
									}
								}
								// Pushes the popup's selection into the combo, committing any
								// table edit first, then repaints the editor so the new part shows
								// at once.
								if(getEditor() != null) {
									Object comp = getClientProperty("ExComboBox.popupPanel");
									if(comp instanceof PopupPanel) {
										PopupPanel sci = (PopupPanel)comp;
										Object value = sci.getSelectedObject();
										if(runTable.getCellEditor() != null)
											runTable.getCellEditor().stopCellEditing();
										setSelectedItem(value);
										getEditor().getEditorComponent().repaint();

									}
								}
								hidePopup();
								// Runs even when no popup panel was found, so the table never
								// stays in editing mode after OK.
								if(runTable.getCellEditor() != null)
									runTable.getCellEditor().stopCellEditing();
							}
						};
						button.setAction(okAction);
					}
				}

				@Override
				public void ancestorRemoved(AncestorEvent event) {
				}

				@Override
				public void ancestorMoved(AncestorEvent event) {
				}
			});
			return popup;
		}

		/**
		 * Before any popup exists, the answer is read from the current row: its part text when not
		 * empty, otherwise its device; afterwards the popup's selection is returned.
		 */
		@Override
		public Object getSelectedItem() {
			if(popup == null) {
				selectedPart = getRun(rowIndex).device;
				partName = getRun(rowIndex).comment;
				if(!partName.equals(""))
					return partName;
				return selectedPart;
			}
			else
				return popup.getSelectedObject();
		}

		@Override
		public void setSelectedItem(Object item) {
			// After the combo's own update, the popup and chooser are told too, so all three show
			// the same part.
			super.setSelectedItem(item);
			if(popup != null) {
				popup.setSelectedObject(item);
			}
			syncPart(item);
		}

		@Override
		public void setSelectedItem(Object item, boolean notify) {
			super.setSelectedItem(item, notify);
			if(popup != null) {
				popup.setSelectedObject(item);
			}
			syncPart(item);
		}

		/**
		 * On a new row, the combo reloads from the value and resets originalPart so cancel returns
		 * to that row's part. On the same row it reselects only when the value's text differs from
		 * the current part's text; otherwise the call does nothing.
		 */
		public void setRowPart(int row, Object value) {
			if(rowIndex != row) {
				rowIndex = row;
				if(popup != null) {
					popup.setSelectedObject(value);
				}
				if(value != null && value instanceof DeviceInfo) {
					selectedPart = (DeviceInfo)value;
					originalPart = (DeviceInfo)value;
				}
				else if(value != null && value instanceof Board) {
					Board box = (Board)value;
					selectedPart = box.getPart();
					originalPart = box.getPart();
				}
				setSelectedItem(value);
			}
			else {
				if(value != null && selectedPart != null) {
					if(selectedPart.toString().compareTo(value.toString()) != 0) {
						if(value != null && value instanceof DeviceInfo) {
							selectedPart = (DeviceInfo)value;
							originalPart = (DeviceInfo)value;
						}
						else if(value != null && value instanceof Board) {
							Board box = (Board)value;
							selectedPart = box.getPart();
							originalPart = box.getPart();
						}
						setSelectedItem(value);
					}
				}
			}
		}

		/**
		 * Applies only DeviceInfo values, and only once both the chooser and popup exist; earlier
		 * calls change nothing here.
		 */
		public void syncPart(Object object) {
			if(object != null && object instanceof DeviceInfo && partsModel != null && popup != null) {
				selectedPart = (DeviceInfo)object;
				partsModel.setSelectedPart(selectedPart);
				popup.setSelectedObject(selectedPart);
			}
		}

		/**
		 * OK handler for the popup's own buttons: clears chooser selections, stops the combo's
		 * cell editor, copies the popup selection into the combo, hides the popup and ends table
		 * editing.
		 */
		public AbstractAction createOkAction() {
			return new AbstractAction() {
				private static final long serialVersionUID = 6965226955601970621L;

				@Override
				public void actionPerformed(ActionEvent e) {
					partsModel.clearSelections();
					Object editor = getClientProperty("AbstractComboBox.isTableCellEditor");
					if(editor instanceof CellEditor) {
						if(editor instanceof AbstractJideCellEditor) {
							if(((AbstractJideCellEditor)editor).isAutoStopCellEditing()) {
								((CellEditor)editor).stopCellEditing();
							}
						}
						else {
							((CellEditor)editor).stopCellEditing();
						}
					}
					if(getEditor() != null) {
						Object comp = getClientProperty("ExComboBox.popupPanel");
						if(comp instanceof PopupPanel) {
							PopupPanel sci = (PopupPanel)comp;
							Object value = sci.getSelectedObject();
							if(runTable.getCellEditor() != null)
								runTable.getCellEditor().stopCellEditing();
							setSelectedItem(value);
							getEditor().getEditorComponent().repaint();
						}
					}
					hidePopup();
					if(runTable.getCellEditor() != null)
						runTable.getCellEditor().stopCellEditing();
				}
			};
		}

		/**
		 * Cancel handler: cancels the combo's cell editor, restores originalPart in the combo's
		 * popup and the chooser, hides the popup and ends any remaining table edit.
		 */
		public AbstractAction createCancelAction() {
			return new AbstractAction() {
				private static final long serialVersionUID = 2626780098578429172L;

				@Override
				public void actionPerformed(ActionEvent e) {
					Object editor = getClientProperty("AbstractComboBox.isTableCellEditor");
					if(editor instanceof CellEditor) {
						((CellEditor)editor).cancelCellEditing();
					}
					syncPart(originalPart);
					partsModel.setSelectedPart(originalPart);
					hidePopup();
					if(runTable.getCellEditor() != null)
						runTable.getCellEditor().stopCellEditing();
				}
			};
		}

		/**
		 * Places the popup below the combo with right edges aligned, flips it above when it would
		 * pass the screen bottom, then clamps it into the screen. Example: a 200-pixel combo with
		 * a 670-pixel popup moves x left by 470.
		 */
		private Point computePopupLocation(JDialog popup) {
			Point point;
			try {
				point = getLocationOnScreen();
			} catch(IllegalArgumentException e) {
				point = getLocation();
			}
			catch(IllegalComponentStateException ice) {
				point = getLocation();
			}
			point.y += getHeight();
			Dimension d = popup.getPreferredSize();
			point.x -= (d.width - getWidth());
			int y2 = point.y + d.height;
			Rectangle bounds = PortingUtils.getContainingScreenBounds(
								   new Rectangle(point, d), true);
			if(y2 > bounds.y + bounds.height) {
				point.y -= (getHeight() + d.height);
			}

			bounds = PortingUtils.containsInScreenBounds(this,
								 new Rectangle(point, d));
			point.x = bounds.x;
			point.y = bounds.y;
			return point;
		}

		/**
		 * Positions the popup dialog using computePopupLocation.
		 */
		public void customizeDialogLocation(JDialog popup) {
			popup.setLocation(computePopupLocation(popup));
		}

		@Override
		public void customizeRendererComponent(Component rendererComp,
									   Object value,
									   int row,
									   boolean active,
									   boolean selected) {
			super.customizeRendererComponent(rendererComp, value, row, active, selected);
			if(rendererComp instanceof JLabel && ((JLabel)rendererComp).getIcon() == null) {
			}
		}

		/**
		 * Each call builds a new action, so dialogs never share handler instances.
		 */
		public Action getDialogCancelAction() {
			return createCancelAction();
		}

		public Action getDialogOKAction() {
			return createOkAction();
		}
	}

	/**
	 * Strategy editor backed by an experiment edit dialog for the active run of the mode; its
	 * setCurrentStrategy override stores the chosen strategy in the row and keeps that row's
	 * report strategy valid for the new flow.
	 */
	private class StrategyCellEditor extends BaseCellEditor {

		ExperimentEditDialog strategyPanel;
		StrategyTreeComboBox strategyEditor;

		public StrategyCellEditor() {
			String strategyLabel = "Choose Strategy";
			strategyPanel = new ExperimentEditDialog(host, getDesignForMode(), PaResource.ConfigRunTablePanel_CHOOSE_STRATEGY) {
				@Override
				protected void setCurrentStrategy(ExpStrategy value) {
					RunEntry run = getRun(StrategyCellEditor.this.row);
					if(run != null) {
						run.settings = value;
						// Collects every report of the strategy's flow; if there is at least one
						// and the row's report strategy is not among them, the first report is
						// taken. A flow with no reports leaves the old report strategy unchanged.
						ReportSpecIterator reports = experimentFactory.reportIterator(run.settings.getFlow());
						ArrayList<ReportSpecStore> reportStores = new ArrayList();
						while(reports.hasNext()) {
							reportStores.add(reports.nextReport());
						}
						if(reportStores.size() > 0) {
							if(!reportStores.contains(run.strategy)) {
								run.strategy = reportStores.get(0);
							}
						}
					}
				}
			};
			// The browse button is hidden and popup buttons are enabled so choices are made inline
			// in the cell.
			strategyPanel.getBrowseButton().setVisible(false);
			strategyPanel.getMainPanel().getTable().installPopupButtonListener(true);
			strategyPanel.setReadOnly(false);
			strategyEditor = strategyPanel.getTable();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Only the editor path updates row, so rendering other cells does not change which row
			// setCurrentStrategy writes to.
			ExpStrategy val = (ExpStrategy)value;
			strategyPanel.setReadOnly(false);
			strategyPanel.getEditPanel().selectStrategy(val);
			strategyPanel.getMainPanel().selectStrategy(val);
			return this.strategyEditor;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
																Object value, boolean isSelected, int row, int column) {

			ExpStrategy val = (ExpStrategy)value;
			this.row = row;
			this.column = column;
			strategyPanel.setReadOnly(false);
			strategyPanel.getEditPanel().selectStrategy(val);
			strategyPanel.getMainPanel().selectStrategy(val);
			return this.strategyEditor;
		}

		/**
		 * The committed value is the strategy selected in the dialog's tree combo.
		 */
		@Override
		public Object getCellEditorValue() {
			return (strategyEditor.getSelectedStrategy());
		}
	}

	/**
	 * Report strategy editor that builds a new chooser for the edited row's flow on each edit;
	 * applying a strategy stores it in that row and ends editing.
	 */
	private class ReportStrategyCellEditor extends BaseCellEditor {

		StrategyTreeChooser reportPanel;

		@Override
		public Component getTableCellEditorComponent(JTable table,
															Object value,
															boolean isSelected,
															int row,
															int column) {

			// Converts the view row to a model row and then through any wrapper models to the row
			// index of the underlying run list.
			int actualRow = table.convertRowIndexToModel(row);
			this.row = TableModelWrapperUtils.getActualRowAt(table.getModel(), actualRow);
			RunEntry run = tableModel.runs.get(this.row);
			if(runTable != null) {
				this.row = TableModelWrapperUtils.getActualRowAt(runTable.getModel(), this.row);
				run = tableModel.runs.get(this.row);
			}
			Object elected = null;
			if(run != null) {
				ExpStrategy settings = run.settings;
				String chooseText = "Choose Report Strategy";
				reportPanel = new StrategyTreeChooser(settings.getFlow(), PaResource.ConfigRunTablePanel_CHOOSE_REPORT_STRATEGY) {
					@Override
					public void onStrategyApplied(boolean newSpec) {
						// The row is mapped through the wrappers again when the strategy is
						// applied, before the chosen strategy is stored.
						ReportStrategyCellEditor.this.row = TableModelWrapperUtils.getActualRowAt(runTable.getModel(), ReportStrategyCellEditor.this.row);
						RunEntry run = tableModel.runs.get(ReportStrategyCellEditor.this.row);
						if(run != null) {
							run.strategy = getSelectedStrategy();
						}
						ReportStrategyCellEditor.this.stopCellEditing();
					}
				};
			}
			return reportPanel;
		}

		@Override
		public Object getCellEditorValue() {
			return (reportPanel.getSelectedStrategy());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Returns the chooser built by the most recent edit.
			return reportPanel;
		}
	}

	/**
	 * Renders constraints, part, strategy and netlist cells as combo-styled text: strategies and
	 * report strategies show their labels, and a constraints set named like the active design
	 * source, or in an RTL project a netlist named like the active synthesis run, gets
	 * ACTIVE_SUFFIX. Example: "constrs_1" becomes "constrs_1 (active)".
	 */
	private class RunCellRenderer extends ComboBoxRenderer {

		public RunCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value,
															boolean isSelected,
															boolean hasFocus,
															int row,
															int column) {

			String text = value != null ? value.toString() : null;
			if(value instanceof FileSet) {
				if(project.getActiveDesignSource().toString().equals(value.toString())) {
					text = value.toString() + ACTIVE_SUFFIX;
				}
			}
			else if(value instanceof ExpStrategy) {
				ExpStrategy strategy = (ExpStrategy)value;
				if(strategy.isUserDefined()) {
				}
				text = strategy.getDisplayName();
			}
			else if(value instanceof ReportSpecStore) {
				ReportSpecStore strategy = (ReportSpecStore)value;
				if(strategy.isUserDefined()) {
				}
				text = strategy.toLabel(false);
			}
			else if(value instanceof DeviceInfo) {
			}
			else if(value instanceof String && TableModelWrapperUtils.getActualColumnAt(tableModel, column) == tableModel.partColumn) {
			}
			else if((value instanceof SynthNetlistSpec) ||
							(value instanceof String && TableModelWrapperUtils.getActualColumnAt(tableModel, column) == tableModel.synthColumn)) {
				if(project.isRtlDesign()) {
					if(value.toString().equals(project.getActiveSynthRun().getName()))
						text = value.toString() + ACTIVE_SUFFIX;
				}
			}
			// The superclass styles the component first; setValue then replaces its text with the
			// label computed above.
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setValue(text);
			return c;
		}
	}

	/**
	 * Shows a report strategy by its short label and any other value by its text.
	 */
	private class ReportCellRenderer extends ComboBoxRenderer {

		public ReportCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
															Object value,
															boolean isSelected,
															boolean hasFocus,
															int row,
															int column) {

			String text = value != null ? value.toString() : null;
			if(value instanceof ReportSpecStore) {
				ReportSpecStore strategy = (ReportSpecStore)value;
				if(strategy.isUserDefined()) {
				}
				text = strategy.toLabel(false);
			}
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setValue(text);
			return c;
		}
	}

	/**
	 * Column indices are public fields, starting from an implementation-style layout that
	 * subclasses then rearrange; -1 marks an absent column and the active column is always last.
	 * Example: with the report flag on, report is 5, active 6 and columnCount 7; with it off,
	 * active is 5 and columnCount 6.
	 */
	private abstract class RunTableModel extends AbstractTableModel {

		public final static int NAME_COLUMN = 0;
		public int configColumn = 0;
		public int synthColumn = 1;
		public int constraintsColumn = 2;
		public int partColumn = 3;
		public int strategyColumn = 4;
		public int reportColumn = -1;
		public int activeColumn;
		public int columnCount;

		/**
		 * Row storage; resetRuns and ImplementationTableModel.refreshRows replace the list, so
		 * references to an earlier list go stale.
		 */
		protected ArrayList<RunEntry> runs = new ArrayList<RunEntry>();

		public RunTableModel() {
			if(FeatureFlags.isReportStrategyEnabled()) {
				reportColumn = strategyColumn + 1;
				activeColumn = reportColumn + 1;
			}
			else {
				reportColumn = -1;
				activeColumn = strategyColumn + 1;
			}
			columnCount = activeColumn + 1;
		}

		public boolean isRowActive(int row) {
			RunEntry run = runs.get(row);
			return run.isEnabled();
		}

		/**
		 * Checking a row first unchecks all others, so at most one run is active; unchecking
		 * leaves no active run. Fires a full data change so every checkbox repaints.
		 */
		public void setRowActive(int row, boolean value) {
			if(value) {
				for(RunEntry run : runs) {
					run.setEnabled(false);
				}
			}
			RunEntry run = runs.get(row);
			run.setEnabled(value);
			fireTableDataChanged();
		}

		public void clearAllActive() {
			for(RunEntry run : runs) {
				run.setEnabled(false);
			}
			fireTableDataChanged();
		}

		/**
		 * Null when no row is checked.
		 */
		public RunEntry getActiveRun() {
			RunEntry actualRun = null;
			int row = findActiveRow();
			if(row >= 0 && row < runs.size()) {
				actualRun = runs.get(row);
			}
			return actualRun;
		}

		/**
		 * Scans by the table's row count, so runTable must exist; returns the first checked row,
		 * or -1.
		 */
		public int findActiveRow() {
			for(int row = 0; row < runTable.getRowCount(); ++row) {
				if(isRowActive(row))
					return row;
			}
			return -1;
		}

		/**
		 * Fills a new row from sourceExperiment when one is set; otherwise from defaults that
		 * follow the last row's flow and rotate its strategy. A report strategy is included only
		 * when the report column exists.
		 */
		public void addRow() {
			String runName = nextRunName();
			Experiment2 experiment = sourceExperiment != null ? sourceExperiment.getFlow() : defaultExperiment();
			ExpStrategy strategy = sourceExperiment != null ? sourceExperiment.getStrategy() : defaultStrategyFor(experiment);
			if(reportColumn > 0) {
				ReportSpecStore report = sourceExperiment != null ? sourceExperiment.getReportStrategy() : defaultReportFor(experiment);
				addRunWithReport(runName, strategy, report);
			}
			else {
				addSimpleRun(runName, strategy);
			}
		}

		public abstract void addSimpleRun(String runName, ExpStrategy strategy);

		public abstract void addRunWithReport(String runName, ExpStrategy strategy, ReportSpecStore report);

		public abstract void addRunWithPart(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy);

		public abstract void addRunWithPartReport(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report);

		public abstract void addRunWithObject(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy);

		public abstract void addRunWithObjectReport(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report);

		public abstract void refreshRows();

		/**
		 * Requires at least one row; updates the count label after notifying the table.
		 */
		public void removeLastRow() {
			runs.remove(runs.size() - 1);
			fireTableChanged(new TableModelEvent(this));
			updateRunCountLabel();
		}

		/**
		 * Removing the active row clears its flag, leaving no active run. Removing a row above the
		 * active one re-checks that row, and the flag stays on the same RunEntry as indexes shift.
		 * Negative indexes are ignored.
		 */
		public void removeRow(int row) {
			if(row < 0)
				return;
			if(isRowActive(row))
				setRowActive(row, false);
			else if(row < findActiveRow())
				setRowActive(findActiveRow(), true);

			runs.remove(row);
			fireTableChanged(new TableModelEvent(this));
			updateRunCountLabel();
		}

		/**
		 * Rotates strategies: returns the one after the last row's strategy in the flow's order,
		 * wrapping to the first. Example: with strategies A, B and C, a last row using C yields A.
		 * An empty table, or a last strategy not in the flow, yields the flow's default.
		 */
		public ExpStrategy defaultStrategyFor(Experiment2 flow) {
			if(runs.size() == 0)
				return experimentFactory.getDefaultStrategy(flow);
			RunEntry last = runs.get(runs.size() - 1);
			ExpStrategyIterator it = experimentFactory.strategyIterator(flow);
			while(it.hasNext()) {
				ExpStrategy current = it.nextStrategy();
				if(current.equals(last.settings)) {
					if(it.hasNext()) {
						return it.nextStrategy();
					}
					else {
						return experimentFactory.strategyIterator(flow).nextStrategy();
					}
				}
			}
			return experimentFactory.getDefaultStrategy(flow);
		}

		/**
		 * With rows present, builds a new report store from the last row's report strategy
		 * pointer; otherwise the flow's default report.
		 */
		public ReportSpecStore defaultReportFor(Experiment2 flow) {
			if(runs.size() == 0)
				return experimentFactory.getDefaultReport(flow);
			RunEntry last = runs.get(runs.size() - 1);
			return new ReportSpecStore(last.strategy.getPointer());
		}

		/**
		 * The first row uses the mode's default flow; later rows follow the flow of the last row's
		 * strategy.
		 */
		public Experiment2 defaultExperiment() {
			Experiment2 defaultFlow;
			if(runs.size() == 0) {
				defaultFlow = experimentFactory.getFlow(getDefaultIndex());
			}
			else {
				RunEntry last = runs.get(runs.size() - 1);
				defaultFlow = last.settings.getFlow();
			}
			return defaultFlow;
		}

		/**
		 * Design source of the active run, replaced by the project base's constraints whenever the
		 * project base is not empty.
		 */
		public FileSet defaultConstraints() {
			FileSet constraints = project.getDesignSource(defaultDesign);
			if(!host.getProjectBase().isEmpty()) {
				constraints = host.getProjectBase().getConstraints();
			}
			return constraints;
		}

		/**
		 * Null when there are no choices; otherwise the choice named like the active synthesis
		 * run, else the first choice. Reads choices, so it is used only by implementation models.
		 */
		public SynthNetlistSpec defaultPart() {
			SynthNetlistSpec defaultPart = null;
			if(choices.size() == 0)
				return null;

			// prefer the active synthesis run
			for(Object choice : choices) {
				if(choice instanceof SynthNetlistSpec && choice.toString().equals(project.getActiveSynthRun().getName()))
					return (SynthNetlistSpec)choice;
			}
			defaultPart = (SynthNetlistSpec)choices.iterator().next();

			return defaultPart;
		}

		/**
		 * Part of the active run, replaced by the project base's part whenever the project base is
		 * not empty.
		 */
		public DeviceInfo defaultDevice() {
			DeviceInfo part = project.getPartFor(defaultDesign);
			if(!host.getProjectBase().isEmpty()) {
				part = host.getProjectBase().getPart();
			}
			return part;
		}

		public void resetRuns() {
			runs = new ArrayList<RunEntry>();
			fireTableDataChanged();
		}

		/**
		 * Collects the existing row names so the registry can avoid them. With a source
		 * experiment, any "_copy_" tail is cut at its last occurrence first; example:
		 * "impl_1_copy_2" gives the prefix "impl_1_copy_".
		 */
		public String nextRunName() {
			ArrayList<String> runList = new ArrayList<>();
			for(RunEntry entry : runs) {
				runList.add(entry.m_name);
			}
			if(sourceExperiment != null) {
				String name = sourceExperiment.getName();
				if(name.contains("_copy_"))
					name = name.substring(0, name.lastIndexOf("_copy_"));
				String prefix = name + "_copy_";
				return experimentFactory.generateName(project, prefix, runList);
			}

			return generateName(runList);
		}

		protected abstract String generateName(ArrayList<String> runList);

		@Override
		public int getRowCount() {
			return runs.size();
		}

		/**
		 * Subclasses supply the real cell values.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			return null;
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		public ArrayList<RunEntry> getRunList() {
			return runs;
		}

		@Override
		public String getColumnName(int column) {
			return "";
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}
	}

	/**
	 * Synthesis layout: name 0, constraints 1, part 2, strategy 3, report 4 when the flag is on,
	 * and active last at 4 or 5; there is no netlist column and configColumn stays 0. One default
	 * row is added at construction.
	 */
	private class SynthesisTableModel extends RunTableModel {

		public SynthesisTableModel() {
			super();
			activeColumn = -1;
			synthColumn = -1;
			constraintsColumn = 1;
			partColumn = 2;
			strategyColumn = 3;
			if(FeatureFlags.isReportStrategyEnabled()) {
				reportColumn = strategyColumn + 1;
				activeColumn = reportColumn + 1;
			}
			else {
				reportColumn = -1;
				activeColumn = 4;
			}
			columnCount = activeColumn + 1;
			addRow();
		}

		@Override
		public void refreshRows() {
			// Appends one more default row rather than rebuilding the list.
			addRow();
		}

		@Override
		public void addSimpleRun(String runName, ExpStrategy strategy) {
			addRunWithReport(runName, strategy, null);
		}

		@Override
		public void addRunWithReport(String runName, ExpStrategy strategy, ReportSpecStore report) {
			// Synthesis rows always take the default constraints and part, whatever the source
			// experiment.
			FileSet constraints = defaultConstraints();
			DeviceInfo part = defaultDevice();
			RunEntry run = new RunEntry(runName, constraints, part, strategy, report);
			runs.add(run);
			fireTableChanged(new TableModelEvent(this));
		}

		@Override
		public void addRunWithPart(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy) {
			addRunWithPartReport(runName, design, device, strategy, null);
		}

		@Override
		public void addRunWithPartReport(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report) {
			RunEntry run = new RunEntry(runName, design, device, strategy, report);
			runs.add(run);
			fireTableChanged(new TableModelEvent(this));
		}

		@Override
		public void addRunWithObject(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy) {
			addRunWithObjectReport(runName, value, design, device, strategy, null);
		}

		@Override
		public void addRunWithObjectReport(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report) {
			RunEntry run = new RunEntry(runName, design, device, strategy, report);
			runs.add(run);
			fireTableChanged(new TableModelEvent(this));
		}

		@Override
		protected String generateName(ArrayList<String> runList) {
			return experimentFactory.generateSynthName(project, runList);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Object value = null;
			RunEntry run = runs.get(row);
			if(column == NAME_COLUMN) {
				value = run.m_name;
			}
			else if(column == constraintsColumn) {
				value = run.design;
			}
			else if(column == partColumn) {
				// A row with part text, such as a board name, shows that text instead of its
				// device.
				value = run.comment.equals("") ? run.device : run.comment;
			}
			else if(column == strategyColumn) {
				value = run.settings;
			}
			else if(reportColumn > 0 && column == reportColumn) {
				value = run.strategy;
			}
			else if(column == activeColumn) {
				value = isRowActive(row);
			}
			return value;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			RunEntry run = runs.get(row);
			// Each column accepts only its own type or null; anything else, including a String for
			// the part column, reaches Assert.error.
			if(column == NAME_COLUMN && (value instanceof String || value == null)) {
				String nameString = (String)value;
				run.m_name = nameString;
			}
			else if(column == constraintsColumn && (value instanceof FileSet || value == null)) {
				run.design = (FileSet)value;
			}
			else if(column == partColumn && (value instanceof DeviceInfo || value == null)) {
				run.device = (DeviceInfo)value;
			}
			else if(column == strategyColumn && (value instanceof ExpStrategy || value == null)) {
				run.settings = (ExpStrategy)value;
			}
			else if(reportColumn > 0 && column == reportColumn && (value instanceof ReportSpecStore || value == null)) {
				run.strategy = (ReportSpecStore)value;
			}
			else if(column == activeColumn && (value instanceof Boolean || value == null)) {
				setRowActive(row, Boolean.TRUE.equals(value));
			}
			else {
				Assert.error("could not set value " + value, true);
			}
		}

		@Override
		public String getColumnName(int column) {
			if(column == NAME_COLUMN) {
				return "Name";
			}
			else if(column == constraintsColumn) {
				return "Constraints Set";
			}
			else if(column == partColumn) {
				return "Part";
			}
			else if(column == strategyColumn) {
				return " Run Strategy";
			}
			else if(reportColumn > 0 && column == reportColumn) {
				return "Report Strategy";
			}
			else if(column == activeColumn) {
				return makeActiveLabel;
			}
			else {
				return "";
			}
		}
	}

	/**
	 * Implementation layout: a configuration column at 1 appears only when configurations are
	 * enabled and the project has some, and a netlist column only in RTL projects. Example: RTL
	 * with configurations and the report flag gives name 0, configuration 1, netlist 2,
	 * constraints 3, part 4, strategy 5, report 6, active 7.
	 */
	private class ImplementationTableModel extends RunTableModel {

		public ImplementationTableModel() {
			super();
			// The report index set by the superclass is discarded and recomputed after the other
			// columns have moved.
			reportColumn = -1;
			if(project.isRtlDesign()) {
				int prev = 0;
				if(FeatureFlags.isConfigurationEnabled() && project.hasConfigurations()) {
					prev = 1;
				}
				configColumn = prev;
				synthColumn += prev;
				constraintsColumn += prev;
				partColumn += prev;
				strategyColumn += prev;
				activeColumn += prev;
			}
			else {
				synthColumn = -1;
				int prev = 0;
				if(FeatureFlags.isConfigurationEnabled() && project.hasConfigurations()) {
					prev = 1;
				}
				configColumn = prev;
				constraintsColumn = prev + 1;
				partColumn = prev + 2;
				strategyColumn = prev + 3;
				activeColumn = prev + 4;
			}
			if(FeatureFlags.isReportStrategyEnabled()) {
				reportColumn = strategyColumn + 1;
				activeColumn = reportColumn + 1;
			}
			columnCount = activeColumn + 1;
			// Builds the initial rows from createdRuns or defaults, so synced, createdRuns and
			// choices must be set up before the model is created.
			refreshRows();
		}

		@Override
		public void refreshRows() {
			// Replaces the list instead of appending; in synced mode each created run yields one
			// row whose netlist is the created run's name, with its design and part and the
			// default strategy and report of the default flow.
			runs = new ArrayList<RunEntry>();
			if(synced) {
				for(RunEntry inRun : createdRuns) {
					// Names are generated while the list fills, so each new name avoids the rows
					// already added in this loop.
					String runName = nextRunName();
					String synthName = inRun.m_name;
					FileSet design = inRun.design;
					DeviceInfo device = inRun.device;
					Experiment2 experiment = defaultExperiment();
					ReportSpecStore report = null;
					ExpStrategy strategy = experimentFactory.getDefaultStrategy(experiment);
					if(reportColumn > 0) {
						report = experimentFactory.getDefaultReport(experiment);
					}
					RunEntry run = new RunEntry(runName, synthName, design, device, strategy, report);
					runs.add(run);
				}
				fireTableChanged(new TableModelEvent(this));
			}
			else {
				// Outside synced mode the table starts with one default row.
				super.addRow();
			}
		}

		/**
		 * Netlist value of the last row, or defaultPart when the table is empty.
		 */
		private Object lastRunValue() {
			Object value;
			int last = runs != null ? runs.size() - 1 : -1;
			if(last >= 0) {
				value = runs.get(last).value;
			}
			else {
				value = defaultPart();
			}
			return value;
		}

		@Override
		public void addSimpleRun(String runName, ExpStrategy strategy) {
			addRunWithReport(runName, strategy, null);
		}

		/**
		 * Picks the netlist, constraints and part for a new row: from sourceExperiment when set;
		 * in RTL projects from the previous row's netlist, falling back to the defaults when
		 * nothing resolves; otherwise plain defaults with no netlist.
		 */
		@Override
		public void addRunWithReport(String runName, ExpStrategy strategy, ReportSpecStore report) {
			Object value = null;
			FileSet constraints;
			DeviceInfo part;
			if(sourceExperiment != null) {
				value = sourceExperiment.getSourceRun().getNetlistSpec(project);
				constraints = project.getDesignSource(sourceExperiment);
				part = sourceExperiment.getPart();
			}
			else if(project.isRtlDesign()) {
				value = lastRunValue();
				constraints = resolveConstraints(value);
				if(constraints == null)
					constraints = defaultConstraints();
				part = resolvePart(value);
				if(part == null)
					part = defaultDevice();
			}
			else {
				constraints = defaultConstraints();
				part = defaultDevice();
			}
			addRunWithObjectReport(runName, value, constraints, part, strategy, report);
		}

		@Override
		public void addRunWithPart(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy) {
			addRunWithPartReport(runName, design, device, strategy, null);
		}

		/**
		 * In RTL projects the given design and device are replaced by those resolved from the
		 * previous row's netlist, when found.
		 */
		@Override
		public void addRunWithPartReport(String runName, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report) {
			Object value = null;
			if(project.isRtlDesign()) {
				value = lastRunValue();
				FileSet constraints = resolveConstraints(value);
				if(constraints != null)
					design = constraints;
				DeviceInfo part = resolvePart(value);
				if(part != null)
					device = part;
			}
			addRunWithObjectReport(runName, value, design, device, strategy, report);
		}

		@Override
		public void addRunWithObject(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy) {
			addRunWithObjectReport(runName, value, design, device, strategy, null);
		}

		@Override
		public void addRunWithObjectReport(String runName, Object value, FileSet design, DeviceInfo device, ExpStrategy strategy, ReportSpecStore report) {
			RunEntry run = new RunEntry(runName, value, design, device, strategy, report);
			runs.add(run);
			fireTableChanged(new TableModelEvent(this));
		}

		@Override
		protected String generateName(ArrayList<String> runList) {
			return experimentFactory.generateImplName(project, runList);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Object value = null;
			RunEntry run = runs.get(row);
			if(column == NAME_COLUMN) {
				value = run.m_name;
			}
			else if(column == configColumn) {
				value = run.placeholder;
			}
			else if(column == synthColumn) {
				value = run.value;
			}
			else if(column == constraintsColumn) {
				value = run.design;
			}
			else if(column == partColumn) {
				value = run.device;
			}
			else if(column == strategyColumn) {
				value = run.settings;
			}
			else if(reportColumn > 0 && column == reportColumn) {
				value = run.strategy;
			}
			else if(column == activeColumn) {
				value = isRowActive(row);
			}
			return value;
		}

		/**
		 * Each column accepts its own type or null, except the netlist column, which takes any
		 * value; other values throw only in a licensed environment and are otherwise ignored.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) {
			RunEntry run = runs.get(row);
			if(column == NAME_COLUMN && (value instanceof String || value == null)) {
				String nameString = (String)value;
				run.m_name = nameString;
			}
			else if(column == configColumn && (value instanceof String || value == null)) {
				run.placeholder = (String)value;
			}
			else if(column == synthColumn) {
				run.value = value;
			}
			else if(column == constraintsColumn && (value instanceof FileSet || value == null)) {
				run.design = (FileSet)value;
			}
			else if(column == partColumn && (value instanceof DeviceInfo || value == null)) {
				run.device = (DeviceInfo)value;
			}
			else if(column == strategyColumn && (value instanceof ExpStrategy || value == null)) {
				run.settings = (ExpStrategy)value;
			}
			else if(reportColumn > 0 && column == reportColumn && (value instanceof ReportSpecStore || value == null)) {
				run.strategy = (ReportSpecStore)value;
			}
			else if(column == activeColumn && (value instanceof Boolean || value == null)) {
				setRowActive(row, Boolean.TRUE.equals(value));
			}
			else {
				if(AppEnvironment.isLicensed()) {
					throw new IllegalArgumentException("could not set value " + value);
				}
			}
		}

		@Override
		public String getColumnName(int column) {
			if(column == NAME_COLUMN) {
				return "Name";
			}
			else if(column == configColumn) {
				return "Configuration";
			}
			else if(column == synthColumn) {
				return "Synth Name";
			}
			else if(column == constraintsColumn) {
				return "Constraints Set";
			}
			else if(column == partColumn) {
				return "Part";
			}
			else if(column == strategyColumn) {
				return "Run Strategy";
			}
			else if(reportColumn > 0 && column == reportColumn) {
				return "Report Strategy";
			}
			else if(column == activeColumn) {
				return makeActiveLabel;
			}
			else {
				return "";
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Every cell, including the name and active columns, can be edited.
			return true;
		}
	}
}
