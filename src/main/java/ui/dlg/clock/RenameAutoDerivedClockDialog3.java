/*
 * Builds the panel for renaming auto-derived clocks. It lists the generated, non-user clocks that
 * the Tcl `get_clocks` query reports, minus those already covered by a rename constraint, in a
 * single-selection sortable table next to a clock-name field. Each row's source pin, master clock
 * and source objects are fetched one property at a time through TclCommandManager. Selecting a row
 * or editing the name rewrites the panel's ClockRenameConstraint and refreshes the hint, which
 * also updates the parent dialog. createMainPanel creates the name field, the table and its model
 * that the other methods rely on, and reload rebuilds the rows from scratch.
 */
package ui.dlg.clock;

import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.data.common.filter.StringList;
import ui.data.timing.constraint.AutoDerivedClock;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockRenameConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.sdc.objects.CommandExecutor;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.HeaderAutoResizeCustomizer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.NameFieldVerifier;
import ui.views.constraint.table.RenameAutoDerivedClockTable;
import ui.views.constraint.table.SpannedTableModel;

/**
 * Dialog-level wrapper whose constraint table is created by createConstraintTable as a
 * RenameAutoDerivedClockPanel; the accessors below cast constraintTable to that type.
 */
public class RenameAutoDerivedClockDialog3 extends ConstraintPanel {

	public RenameAutoDerivedClockDialog3(
			ProjectDesignWindow m, ConstraintDialog parent, boolean runForAll) {
		super(m, parent, runForAll);
	}

	public void refresh() {
		// Reloads only when the table is this panel type, which includes subclass panels that
		// extend it.
		if (constraintTable instanceof RenameAutoDerivedClockPanel) {
			((RenameAutoDerivedClockPanel) constraintTable).reload();
		}
	}

	@Override
	protected String getTitle() {
		return "Rename Vivado auto-derived clocks on Clock Modifying Block (CMB) outputs such as MMCM, PLL, GT, or BUFR. Clock renaming is achieved using the 'create_generated_clock' command. Timing constraints referring directly to the original clock name will be invalidated.";
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new RenameAutoDerivedClockPanel();
	}

	public String getClockName() {
		// Falls back to an empty name while the field does not exist yet, that is before
		// createMainPanel has built it.
		String name = "";
		if (((RenameAutoDerivedClockPanel) constraintTable).nameField != null) {
			name = ((RenameAutoDerivedClockPanel) constraintTable).nameField
					.getText();
		}
		return name;
	}

	@Override
	protected JComponent createInputPanel() {
		// Returns the same text field that createMainPanel builds, so it is null if asked for
		// before that.
		return (((RenameAutoDerivedClockPanel) constraintTable).nameField);
	}

	@Override
	public void updateHint() {
		super.updateHint();
		// Besides the base hint, tells the enclosing RenameAutoDerivedClockDialog to update, so
		// its state follows name and selection changes.
		if (parentDialog != null && parentDialog instanceof RenameAutoDerivedClockDialog) {
			((RenameAutoDerivedClockDialog) parentDialog).update();
		}
	}

	/**
	 * Owns the widgets and the ClockRenameConstraint being edited; derivedClocks is the list the
	 * table model reads, so loaders replace or refill it before handing it to setRows.
	 */
	protected class RenameAutoDerivedClockPanel extends CommandPanel {

		private ResourceToggleButton binding;
		protected ResourceTextField nameField;
		private NameFieldVerifier nameVerifier;
		private TableColumnMenuCustomizer tableConfig;
		protected ArrayList<DerivedClockEntry<String, String, String, String>> derivedClocks;
		private SearchPanel renamePanel;
		protected FilterableTable2 clockTable;
		protected ClockTableModel tableModel;
		protected ListSelectionListener selectionListener;

		private void initNameField() {
			// The table must exist before its row height and alignment are set below, so it is
			// built first.
			initTable();
			nameField = new ResourceTextField(PAResource.GeneratedClockRenameCreationPanel_CLOCK_NAME);

			nameField.setEditable(true);

			int height = nameField.getPreferredSize().height;

			JTableUtils.installAutoResizeOptional(clockTable, false);
			// Rows are made as tall as the text field's preferred height.
			clockTable.setRowHeight(height);

			// Alignment comes from the same color-scheme key that the popup's elide menu edits,
			// defaulting to "Middle".
			Alignment alignment = StringUtils2.toAlignmentMode(ColorScheme.getInstance()
					.getSetting("TIMING_CONSTRAINTS_RENAME_AUTO_DERIVED_CLOCK_ELIDE_SETTING", "Middle"));
			clockTable.setAlignment(alignment);

			// Once the sortable wrapper is on, view rows no longer equal model rows, and
			// toModelRow maps them back.
			clockTable.enableSortableWrapper();
		}

		protected void initTable() {

			initTableModel();

			clockTable = new FilterableTable2(
					tableModel, PAResource.GeneratedClockRenameCreationPanel_TABLE) {

				private String preferenceName;

				@Override
				public String getLabel() {
					return preferenceName;
				}

				@Override
				public TableCellRenderer createColumnRenderer(int column) {
					// Every column gets a NumberCellRenderer2 with the alignment setting read
					// fresh each time a renderer is created.
					Alignment alignment = StringUtils2.toAlignmentMode(ColorScheme.getInstance().getSetting(
							"TIMING_CONSTRAINTS_RENAME_AUTO_DERIVED_CLOCK_ELIDE_SETTING", "Middle"));

					NumberCellRenderer2 renderer = new NumberCellRenderer2(
							false, getSignificantDigits());

					renderer.setAlignment(alignment);

					return renderer;
				}

				@Override
				public void setModel(TableModel model) {
					// getLabel returns this value; it is set on every setModel, including the call
					// made while the super constructor runs, and also names the preference key
					// given to the table state.
					this.preferenceName = "RENAME_AUTO_DERIVED_CLOCKS_TABLE_COLUMNS";
					// the table field is still null while the super constructor sets the model
					TablePreferenceSupport state = clockTable == null ? null
							: clockTable.getTableState();
					if (state != null) {
						state.setPreferenceName(preferenceName);
					}
					super.setModel(model);
				}

				@Override
				public void setModel2(Object newModel) {
					setModel((TableModel) newModel);
				}
			};
			// Single selection, because createCommand and the listener read only one row.
			clockTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			selectionListener = new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Runs on every selection change and refills the shared command from Tcl
					// rather than from the table cells, wrapping each property back into its
					// get_pins or get_clocks form.
					ClockRenameConstraint command = (ClockRenameConstraint) RenameAutoDerivedClockPanel.this.command;
					command.setClockName(nameField.getText());

					// With no row selected, the three source fields become empty strings, leaving
					// only the typed name.
					if (clockTable.getSelectionModel().isSelectionEmpty()) {
						command.setSourcePin("");
						command.setMasterClock("");
						command.setSourceObjects("");
					} else {
						command.setSourcePin("");
						command.setMasterClock("");
						command.setSourceObjects("");
						// The selected view row is mapped to the model row before the clock name
						// is read from column 0.
						int row = toModelRow(clockTable.getSelectedRow());
						String clock = tableModel.getValueAt(row, 0).toString();
						command.setSourcePin("[get_pins "
								+ queryClockProperty(clock, "source") + "]");
						command.setMasterClock("[get_clocks "
								+ queryClockProperty(clock, "master_clock")
								+ "]");
						command.setSourceObjects("[get_pins "
								+ queryClockProperty(clock, "source_pins")
								+ "]");
					}
					RenameAutoDerivedClockDialog3.this.updateHint();
				}
			};
			clockTable.getSelectionModel().addListSelectionListener(
					selectionListener);

			configureTable(tableModel);
			ScrollPane scroll = new ScrollPane(clockTable);
			scroll.getViewport().setBackground(Color.white);
			scroll.setAutoscrolls(true);
			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			// ClockTablePanel's constructor attaches its popup listener to clockTable, so it has
			// to be created after the table above.
			renamePanel = new ClockTablePanel(PAResource.GeneratedClockRenameCreationPanel_RENAME_PANEL);
			renamePanel.add(scroll);
		}

		protected void initTableModel() {
			// Rows must be loaded before the model is built, because the model keeps the list it
			// is given.
			loadDerivedClocks();
			tableModel = new ClockTableModel(derivedClocks);
		}

		protected void configureTable(TableModel model) {
			TableHeaderPopupMenuInstaller installer = TableHeaderPopupMenuInstaller
					.getTableHeaderPopupMenuInstaller(clockTable);
			// Reuses an installer already on the table, so the customizers are added to one
			// installer instead of creating another.
			if (installer == null) {
				installer = new TableHeaderPopupMenuInstaller(clockTable);
			}
			installer
					.addTableHeaderPopupMenuCustomizer(new JTableUtils.ColumnChooserMenuCustomizer());

			installer
					.addTableHeaderPopupMenuCustomizer(new HeaderAutoResizeCustomizer(clockTable));
			// Columns are made sortable only when a SortableTableModel is found in the wrapper
			// chain of model; otherwise nothing changes.
			SortableTableModel sorTableModel = (SortableTableModel) TableModelWrapperUtils
					.getActualTableModel(model, SortableTableModel.class);
			if (sorTableModel != null) {
				for (int i = 0; i < sorTableModel.getColumnCount(); i++) {
					sorTableModel.setColumnSortable(i, true);
				}
			}
		}

		protected void loadDerivedClocks() {
			// Collects the clocks that are already renamed: their names, and their source, master
			// and source objects with the Tcl wrappers removed, so they compare with the raw
			// property values queried below.
			ConstraintManager cm = editorView.getProjectData().getTimingModel();
			ArrayList<ConstraintType2> cmdtypes = new ArrayList<ConstraintType2>(1);
			cmdtypes.add(ConstraintType2.RENAME_AUTO_DERIVED_CLOCK);
			ArrayList<Integer> constraints = cm.getConstraintIds(cmdtypes);
			ArrayList<String> clkNames = new ArrayList<String>();
			ArrayList<Triple<String, String, String>> commmands = new ArrayList<Triple<String, String, String>>();

			for (Integer id : constraints) {
				Constraint c = cm.getConstraint(id);
				if (c instanceof AutoDerivedClock) {
					AutoDerivedClock clock = (AutoDerivedClock) c;
					clkNames.add(clock.getClockName());
					String source = stripWrapping(clock.getSourcePin(), "[get_pins ");
					String master = stripWrapping(clock.getMasterClock(), "[get_clocks ");
					String sources = stripWrapping(clock.getSourceObjects(), "[get_pins ");
					commmands.add(new Triple<String, String, String>(source,
							master, sources));
				}
			}
			StringList list = new StringList();

			// Asks Tcl for generated clocks that were not created by the user; the resulting names
			// land in list.
			CommandExecutor.execute(
							editorView.getProjectBase(),
							"get_clocks "
									+ " -filter { IS_GENERATED == \"TRUE\" && IS_USER_GENERATED == \"FALSE\" } ",
							list);
			ArrayList<String> clocks = list.getItems();
			ArrayList<String> allClocks = new ArrayList<String>();
			for (String s : clocks) {
				allClocks.add(s);
			}
			ArrayList<DerivedClockEntry<String, String, String, String>> clocksToShow = new ArrayList<DerivedClockEntry<String, String, String, String>>();

			// Runs three Tcl queries per clock; a failed query yields an empty string, which still
			// takes part in the triple comparison.
			for (String clock : allClocks) {
				String source = queryClockProperty(clock, "source");
				String master_clock = queryClockProperty(clock, "master_clock");
				String source_pins = queryClockProperty(clock, "source_pins");
				Triple<String, String, String> t = new Triple<String, String, String>(
						source, master_clock, source_pins);

				// skip clocks that already have a rename constraint
				if (!clkNames.contains(clock) && !commmands.contains(t)) {
					clocksToShow
							.add(new DerivedClockEntry<String, String, String, String>(
									clock, source, master_clock, source_pins));
				}
			}

			// Replaces derivedClocks rather than refilling it, so a model that still holds the old
			// list keeps it until setRows is called.
			derivedClocks = new ArrayList<DerivedClockEntry<String, String, String, String>>(
					clocksToShow.size());
			derivedClocks.addAll(clocksToShow);
		}

		protected String queryClockProperty(String clockname,
				String propertyName) {
			TclCommandManager tcl = TclCommandManager.getInstance();
			// Builds a command such as "get_property master_clock [ get_clocks clk_a]"; a non-zero
			// status from evalSilently makes the method return "".
			int tclError = tcl.evalSilently("get_property " + propertyName
					+ " [ get_clocks " + clockname + "]");
			String propertyValue = "";
			if (tclError == 0) {
				propertyValue = tcl.getLastResult();
			}
			return propertyValue;
		}

		private String stripWrapping(String value, String prefix) {
			// Example: "[get_pins a/b]" with prefix "[get_pins " gives "a/b"; a value without the
			// closing bracket only has every occurrence of the prefix removed, so "[get_pins a/b"
			// also gives "a/b".
			if (value.startsWith(prefix) && value.endsWith("]")) {
				return value.substring(prefix.length(), value.length() - 1);
			}
			return value.replace(prefix, "");
		}

		private int toModelRow(int row) {
			// -1 (no selection) passes through unchanged, and getValueAt answers it with null.
			return row < 0 ? row
					: TableModelWrapperUtils.getActualRowAt(clockTable.getModel(), row);
		}

		public int getRowCount4() {
			return clockTable.getRowCount();
		}

		public boolean isSelectionEmpty() {
			return clockTable.getSelectionModel().isSelectionEmpty();
		}

		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			// Only the first constraint is used, and only if it is a ClockRenameConstraint.
			if (!commands.isEmpty()) {
				Constraint cc = commands.get(0);
				if (cc instanceof ClockRenameConstraint) {
					ClockRenameConstraint command = (ClockRenameConstraint) cc;
					ArrayList<DerivedClockEntry<String, String, String, String>> clocksToShow = new ArrayList<DerivedClockEntry<String, String, String, String>>();

					String clock = command.getClockName();
					String source = command.getSourcePin();
					String master_clock = command.getMasterClock();
					String source_pins = command.getSourceObjects();
					clocksToShow
							.add(new DerivedClockEntry<String, String, String, String>(
									clock, source, master_clock, source_pins));
					// loadDerivedClocks skipped this clock because it already has a rename
					// constraint, so it is added back at index 0; selecting row 0 below fires the
					// listener, which rewrites the command's source fields from Tcl.
					derivedClocks.addAll(0, clocksToShow);

					// set table model, select the 0th row
					tableModel.setRows(derivedClocks);

					clockTable.selectRow(0);
					clockTable.repaint();
					ClockRenameConstraint ccr = (ClockRenameConstraint) cc;
					// The name is set after the selection, so the selection listener copied the
					// field's earlier text into the command.
					nameField.setText(ccr.getClockName());
				}
			}
		}

		protected void setRows(
				ArrayList<DerivedClockEntry<String, String, String, String>> derivedClocks2) {
			tableModel.setRows(derivedClocks2);
		}

		@Override
		public void resetDefaults() {
			// Clearing the selection fires the listener, which empties the command's source
			// fields.
			nameField.setText("");
			clockTable.clearSelection();
		}

		public void reload() {
			nameField.setText("");
			// The model is detached while its rows are null and being reloaded, so the table does
			// not query a null list.
			clockTable.setModel(null);
			tableModel.setRows(null);
			loadDerivedClocks();
			tableModel.setRows(derivedClocks);
			clockTable.setModel(tableModel);
			clockTable.restoreTableState();
		}

		@Override
		public boolean hasChanges() {
			// Returns true only when the name is empty and no row is selected.
			return nameField.getText().isEmpty()
					&& clockTable.getSelectedRowCount() == 0;
		}

		@Override
		protected void addListeners() {
			// One listener is registered for both property changes and document edits of the name
			// field.
			NameFieldListener listener = new NameFieldListener();
			nameField.addPropertyChangeListener(listener);
			nameField.getDocument().addDocumentListener(listener);
		}

		@Override
		protected JPanel createMainPanel() {
			nameVerifier = new NameFieldVerifier();
			// initNameField builds the table, the name field and renamePanel, all of which are
			// used further down.
			initNameField();
			JPanel body = new JPanel(new BorderLayout());
			JPanel top = new JPanel(new java.awt.GridBagLayout());
			java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

			int row = 0;
			RecordableLabel nameLabel = new RecordableLabel("Clock name: ");
			nameLabel.setDisplayedMnemonic('n');
			nameLabel.setLabelFor(nameField);
			nameField.setInputVerifier(nameVerifier);
			nameField.setToolTipText(RenameAutoDerivedClockTable
					.getColumnHelp(2));
			// Label sits in column 0 at natural size; the field spans from column 1 to the end of
			// the row, stretched horizontally and taking all extra width through weightx 1.
			ComponentUtils.setConstraintsFull(c, 0, row,
					1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE);
			c.insets.set(0, 2, 10, 0);
			top.add(nameLabel, c);
			ComponentUtils.setConstraintsFull(c, 1, row,
					GridBagConstraints.REMAINDER, 1,
					GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			c.insets.set(0, 6, 10, 0);
			c.weightx = 1.0;
			top.add(nameField, c);
			body.add(top, BorderLayout.NORTH);
			// createRenamePanel runs here, after initNameField, because it binds its search action
			// to renamePanel.
			body.add(ComponentUtils.wrapWithHeader(createRenamePanel(), renamePanel),
					BorderLayout.CENTER);
			int width = ComponentUtils
					.scaleFloat(635.0F);
			// Width is split evenly and the last column takes the remainder: if scaling returns
			// 635 and four columns show, w is 158 and source objects gets 635 - 474 = 161.
			int w = width / clockTable.getColumnCount();
			JTableUtils.setColumnPreferredWidth(clockTable,
					ClockTableModel.COLUMN_CLOCK_NAME, w);
			JTableUtils.setColumnPreferredWidth(clockTable,
					ClockTableModel.COLUMN_MASTER_CLOCK, w);
			JTableUtils.setColumnPreferredWidth(clockTable,
					ClockTableModel.COLUMN_SOURCE_PIN, w);
			JTableUtils.setColumnPreferredWidth(clockTable,
					ClockTableModel.COLUMN_SOURCE_OBJECTS, width - 3 * w);
			return body;
		}

		protected ToolBarPanel createRenamePanel() {
			// Vertical toolbar added to this panel's west side and also returned for use as the
			// rename panel's header; its search toggle is kept in binding.
			ToolBarPanel filterBar = new ToolBarPanel("", null, editorView,
					JToolBar.VERTICAL);
			add(filterBar, BorderLayout.WEST);
			binding = SearchPanel.createSearchAction(renamePanel, filterBar,
					this, "rename_creation_panel");
			return filterBar;
		}

		@Override
		protected BaseConstraint createCommand() {
			// Builds a new constraint from the typed name and the selected row's cells, read in
			// model coordinates; with no selection the row is -1 and getValueAt gives null for
			// each field.
			ClockRenameConstraint command = new ClockRenameConstraint();
			command.setClockName(nameField.getText());
			int row = toModelRow(clockTable.getSelectedRow());
			command.setSourcePin(tableModel.getValueAt(row,
					ClockTableModel.COLUMN_SOURCE_PIN));
			command.setMasterClock(tableModel.getValueAt(row,
					ClockTableModel.COLUMN_MASTER_CLOCK));
			command.setSourceObjects(tableModel.getValueAt(row,
					ClockTableModel.COLUMN_SOURCE_OBJECTS));
			return command;
		}

		@Override
		public ConstraintType2 getCommandType() {
			return ConstraintType2.RENAME_AUTO_DERIVED_CLOCK;
		}

		@Override
		public void cleanup() {
			super.cleanup();

		}

		@SuppressWarnings("serial")
		private class NameFieldListener extends ListenerAdapter {

			@Override
			protected void onDocumentChanged(DocumentEvent documentevent) {
				// Only edits to the name field's document change the clock name; text that fails
				// the verifier, or text with no verifier set, is stored as an empty name, while
				// the hint is updated for every event.
				if (documentevent.getDocument() == nameField.getDocument()) {
					String name = "";
					InputVerifier verifier = nameField.getInputVerifier();
					if (verifier != null && verifier.verify(nameField)) {
						name = nameField.getText();
					}
					((ClockRenameConstraint) command)
							.setClockName(name);
				}
				RenameAutoDerivedClockDialog3.this.updateHint();
			}

		}

		@SuppressWarnings("serial")
		private class ClockTableModel implements TableModel {

			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

			}

			@Override
			public void addTableModelListener(TableModelListener listener) {

			}

			@Override
			public void removeTableModelListener(TableModelListener listener) {

			}

			/**
			 * Column indexes are model indexes and map to DerivedClockEntry's first through fourth
			 * values.
			 */
			public static final int COLUMN_CLOCK_NAME = 0; // name of the clock
															// in the table
			public static final int COLUMN_SOURCE_PIN = 1; // source pin on the
															// clock
			public static final int COLUMN_MASTER_CLOCK = 2; // master clock for
																// this derived
																// clock
			public static final int COLUMN_SOURCE_OBJECTS = 3; // source objects
																// of the clock

			public static final int COLUMN_COUNT = 4;

			protected ColumnModel columns;
			ArrayList<DerivedClockEntry<String, String, String, String>> rows;

			public ClockTableModel(
					ArrayList<DerivedClockEntry<String, String, String, String>> rows) {
				// Stores the list itself, not a copy, so later changes to that list show on the
				// next repaint.
				this.rows = rows;
				initColumns();
			}

			public void setRows(
					ArrayList<DerivedClockEntry<String, String, String, String>> rows) {
				this.rows = rows;
			}

			protected void initColumns() {
				columns = new ColumnModel();
				columns.addColumn(
						new ColumnInfo(COLUMN_CLOCK_NAME, String.class,
								"Clock Name",
								getColumnTooltip(COLUMN_CLOCK_NAME), true));
				columns.addColumn(
						new ColumnInfo(COLUMN_SOURCE_PIN, String.class,
								"Source/Master Pin",
								getColumnTooltip(COLUMN_SOURCE_PIN), true));
				columns.addColumn(
						new ColumnInfo(COLUMN_MASTER_CLOCK, String.class,
								"Master Clock",
								getColumnTooltip(COLUMN_MASTER_CLOCK), true));
				columns.addColumn(
						new ColumnInfo(COLUMN_SOURCE_OBJECTS, String.class,
								"Source Objects",
								getColumnTooltip(COLUMN_SOURCE_OBJECTS), true));

			}

			public String getColumnTooltip(int column) {
				PAResource tip = null;
				switch (column) {
				case COLUMN_CLOCK_NAME:
					tip = PAResource.GeneratedClockRenameCreationPanel_NAME_OF_AUTO_DERIVED_CLOCK;
					break;
				case COLUMN_SOURCE_PIN:
					tip = PAResource.GeneratedClockRenameCreationPanel_OPTIONAL_PIN_OR_PORT_OF_MASTER;
					break;
				case COLUMN_MASTER_CLOCK:
					tip = PAResource.GeneratedClockRenameCreationPanel_OPTIONAL_IF_THERE_MULTIPLE_CLOCKS;
					break;
				case COLUMN_SOURCE_OBJECTS:
					tip = PAResource.GeneratedClockRenameCreationPanel_REQUIRED_OBJECTS_USED_AS_SOURCES;
					break;
				default:
					break;
				}
				return SpannedTableModel.getDescriptionHtml(tip);
			}

			public int getPreferredWidth(int column) {
				return columns.getPreferredWidth(column);
			}

			@Override
			public int getRowCount() {
				return rows.size();
			}

			@Override
			public int getColumnCount() {
				return COLUMN_COUNT;
			}

			@Override
			public String getColumnName(int column) {
				return columns.getColumnName(column);
			}

			@Override
			public Class<?> getColumnClass(int column) {
				return columns.getColumnClass(column);
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}

			@Override
			public Object getValueAt(int row, int col) {
				// Rows outside the list, such as -1 for no selection, and unknown columns give
				// null.
				if (row >= 0 && row < rows.size()) {
					switch (col) {
					case COLUMN_CLOCK_NAME:
						return rows.get(row).getFirst();
					case COLUMN_SOURCE_PIN:
						return rows.get(row).getSecond();
					case COLUMN_MASTER_CLOCK:
						return rows.get(row).getThird();
					case COLUMN_SOURCE_OBJECTS:
						return rows.get(row).getFourth();
					}
				}
				return null;
			}
		}

		/**
		 * Search panel that hosts the scrolled table and filters it through getFilterController.
		 */
		private class ClockTablePanel extends SearchPanel {

			public ClockTablePanel(Resource2 resource) {
				super(resource);
				installPopupListener();
			}

			protected void installPopupListener() {
				MouseListener popupListener = createMouseListener();
				RenameAutoDerivedClockPanel.this.clockTable.addMouseListener(popupListener);
			}

			protected MouseListener createMouseListener() {
				return new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent evt) {
						// Only a right-click or a platform popup trigger opens the menu, and the
						// menu is shown only if it has items.
						if (!ComponentUtils.isRightClickOrPopup(evt)) {
							return;
						}
						JPopupMenu popup = new ResourcePopupMenu();
						addMenuItems(popup);
						if (popup.getComponentCount() > 0) {
							ComponentUtils.showPopupAtEvent(popup, evt);
						}
					}
				};
			}

			protected void addMenuItems(JPopupMenu popup) {
				// The elide menu edits the same setting key that initNameField and
				// createColumnRenderer read.
				popup.add(clockTable.new ElideSettingMenu(
						"TIMING_CONSTRAINTS_RENAME_AUTO_DERIVED_CLOCK_ELIDE_SETTING"));
			}

			@Override
			public FilterController getFilterController() {
				return RenameAutoDerivedClockPanel.this.clockTable;
			}

		}

	}

}
