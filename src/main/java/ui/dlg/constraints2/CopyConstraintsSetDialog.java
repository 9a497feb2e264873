/*
 * A dialog that makes one or more copies of a constraints set through Tcl commands.
 * createBodyComponent picks the source set with findTargetConstraintsSet and seeds the table with
 * one row named by generateUniqueName. The panel and its table model share one list of
 * ConstraintSetEntry rows, so the table's edits are what submit reads. submit rejects repeated
 * names, then runs a blocking task that issues one copy_constraints command per row and applies
 * properties only for the row marked active. constraintsSet must be set by createBodyComponent
 * before submit or onAdd run.
 */
package ui.dlg.constraints2;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.RadioTableCellRenderer;
import ui.utils.swing.table.editor.RadioCellEditor;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

public class CopyConstraintsSetDialog extends StandardDialog2 {
	
	/**
	 * Created in createBodyComponent and null before then, which isNameTaken relies on.
	 */
	private ConstraintSetsTablePanel constraintSetsPanel;
	private ProjectDesignWindow owner;
	/**
	 * The source set for every copy, chosen once when the body is built.
	 */
	private FileSet constraintsSet;

	public CopyConstraintsSetDialog(ProjectDesignWindow projectDesignWindow) {
		super(projectDesignWindow.getWindow(), "Copy Constraints Set");
		owner = projectDesignWindow;
		init();
	}

	@Override
	protected String getTitleText() {
		return "Creates one or more copies of constraints set.";
	}

	@Override
	protected Component createBodyComponent() {
	   	constraintsSet = findTargetConstraintsSet();
	   	// constraintSetsPanel is not assigned yet, so isNameTaken checks only the project's sets
	   	// here, e.g. "constrs_1" gives "constrs_1_1" unless that set already exists.
	   	String uniqueConstraintsSetName = generateUniqueName(constraintsSet.getName() + "_");
	   	String title = "Constraint Sets Table Panel";
	   	constraintSetsPanel = new ConstraintSetsTablePanel("", PaResource.CopyConstraintsSetDialog_CONSTRAINT_SETS_TABLE_PANEL, uniqueConstraintsSetName);
	   	return constraintSetsPanel;
	}
	
	/**
	 * Finds duplicates by comparing the size of a set of names with the row count. For example,
	 * rows "a", "a", "b" give 2 unique names against 3 rows, and the dialog shows an error. Only
	 * after this check passes does it call super.submit() and start the copy task.
	 */
	@Override
	public void submit() {
		HashSet<String> uniqueNames = new HashSet<String>();
		for (ConstraintSetEntry constraintSetEntry : constraintSetsPanel.getConstraintSets()) {
			uniqueNames.add(constraintSetEntry.getName());
		}
		if (uniqueNames.size() < constraintSetsPanel.getConstraintSets().size()) {
			HOptionPane.showTranslated(CopyConstraintsSetDialog.this, "Multiple constraint sets with same name cannot be created.", "Duplicate Constraint Sets", JOptionPane.ERROR_MESSAGE);
			return;
		}
		super.submit();
		// The task reads the shared row list when it runs, so it copies whatever names the table
		// holds at that point.
		MessageDialogBase task = new MessageDialogBase() {
			@Override
			public String getTaskTitle() {
				return "Copy Constraint Set";
			}

			@Override
			public String getTaskMessage() {
				return "Copying Constraints Set ...";
			}

			@Override
			public boolean isBlocking() {
				return true;
			}
			
			@Override
			public void runTask() {
				super.runTask();
				for (ConstraintSetEntry entry : constraintSetsPanel.getConstraintSets()) {
					String info = "Copying " + constraintsSet.getName() + " to " + entry.getName() + "...";
					TclCommandManager.getCurrentStatus().changeStatus(info);
					// No count of steps is given, so progress is shown as indeterminate for each
					// copy.
					TclCommandManager.getCurrentStatus().setDeterminate(false);
					// Both names are escaped, e.g. copying "constrs_1" to "my set" gives
					// copy_constraints -constrset constrs_1 my\ set.
					String command = "copy_constraints -constrset " + quoteTclWord(constraintsSet.getName()) + " " + quoteTclWord(entry.getName());
					TclCommandManager.getInstance().evalAndPrint(command);
					// Only need the constraint set if it must be set to active
					if (entry.isActive()) {
						ProjectManager projectManager = owner.getProject();
						// The new set is looked up by name after the command has run. If the copy
						// did not create it, nothing is applied.
						FileSet targetConstraintsSet = projectManager != null ? projectManager.getDesigns().getFileSetByName(entry.getName()) : null;
						if (targetConstraintsSet != null) {
							ExpRunCommands.applyProperties(projectManager, null, null, null, null, targetConstraintsSet, null, true, false);
						}
					}
				}
			}
		};
		// The blocking task runs through a progress dialog owned by the host window.
		ProgressDialog progressDialog = new ProgressDialog(owner.getHost2(), task, true, false);
		progressDialog.start();
	}

	/**
	 * Returns the constraints set of the selected file set or source file,
	 * otherwise the project's active design source.
	 */
	protected FileSet findTargetConstraintsSet() {
		ProjectManager projectManager = owner.getProject();
		FileSet result = projectManager != null ? projectManager.getActiveDesignSource() : null;
		// The current selection replaces the active design source only when it is a constraints
		// file set or a file inside one.
		SelectableObject selectedObject = projectManager != null ? projectManager.getDataModel().getSelectedObject() : null;
		if (selectedObject != null) {
			// Other object types fall through the switch and keep the default.
			switch ((ObjectType) selectedObject.getObjectType()) {
				case FILE_SET: {
					FileSet fileSet = (FileSet)selectedObject;
					if (fileSet.getFileSetType().equals(FileSetType.getConstrs())) {
						result = fileSet;
					}
					break;
				}
				
				case SRC_FILE: {
					SrcFile file = (SrcFile)selectedObject;
					// A source file is mapped to the file set that holds it. A file in no set, or
					// in a set that is not a constraints set, leaves the default.
					FileSet fileSet = projectManager.getDesigns().getFileSetForFile(file.getFile());
					if (fileSet != null && fileSet.getFileSetType().equals(FileSetType.getConstrs())) {
						result = fileSet;
					}
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Appends 1, 2, 3 and so on to base until the result matches no row in the table, e.g. rows
	 * "c_1" and "c_2" give "c_3". Both the table rows and the project's existing sets are
	 * checked.
	 */
	public String generateUniqueName(String base) {
		int i = 1; // Start from 1 to begin appending the number
		String uniqueName;
		while (true) {
			uniqueName = base + i;
			if (!isNameTaken(uniqueName)) {
				return uniqueName;
			}
			i++;
		}
	}

	/**
	 * Checks the project's sets first, then the table rows. During createBodyComponent the panel
	 * is still null, so only the project is consulted.
	 */
	private boolean isNameTaken(String name) {
		ProjectManager projectManager = owner.getProject();
		if (projectManager != null && projectManager.getDesigns().getFileSetByName(name) != null) {
			return true;
		}
		if (constraintSetsPanel != null) {
			for (ConstraintSetEntry entry : constraintSetsPanel.getConstraintSets()) {
				if (entry.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	// Escapes Tcl special characters so that a name is passed as one literal word
	private static String quoteTclWord(String word) {
		StringBuilder quoted = new StringBuilder();
		for (char ch : word.toCharArray()) {
			// Puts a backslash before each backslash, bracket, dollar, brace, double quote,
			// semicolon and whitespace character, e.g. a$b becomes a\$b.
			if ("\\[]${}\";".indexOf(ch) >= 0 || Character.isWhitespace(ch)) {
				quoted.append('\\');
			}
			quoted.append(ch);
		}
		return quoted.toString();
	}
	
	/**
	 * The table of names for the copies. Rows are added by onAdd and removed by onRemove2, and
	 * updateButtonStates keeps at least one row.
	 */
	public class ConstraintSetsTablePanel extends ManagedTablePanel {

		private ConstraintSetsTableModel tableModel;
		/**
		 * Shared by reference with the table model, and read by submit and isNameTaken.
		 */
		private ArrayList<ConstraintSetEntry> constraintSets = new ArrayList<ConstraintSetEntry>();
		private RecordableLabel countLabel;
		
		public ConstraintSetsTablePanel(String title, Resource2 resource2, String uniqueName) {
			super(title, resource2);
			// The seed row is added before init() runs, so the list is never empty. Afterwards the
			// add and remove buttons are hidden.
			constraintSets.add(new ConstraintSetEntry(uniqueName, false));
			init();
			getAddButton().setVisible(false);
			getRemoveButton().setVisible(false);
			JTableUtils.installAutoResize(getTable());
		}

		@Override
		protected FilterableTable2 createTable() {
			tableModel = new ConstraintSetsTableModel(constraintSets);
			return new FilterableTable2(tableModel, getResource()) {
				@Override
				public TableCellRenderer getCellRenderer(int row, int col) {
					// Each view column is resolved to its actual model column, so the renderer and
					// editor follow the column even when the view reorders or wraps columns.
					int index = TableModelWrapperUtils.getActualColumnAt(tableModel, convertColumnIndexToModel(col));
					switch (index) {
					case ConstraintSetsTableModel.COLUMN_NAME:
						return new TableCells.HotspotRenderer();
					case ConstraintSetsTableModel.COLUMN_MAKE_ACTIVE:
						return new RadioTableCellRenderer((Resource2)null);
					default:
						return super.getCellRenderer(row, col);
					}					
				}

				@Override
				public TableCellEditor getCellEditor(int row, int col) {
					int index = TableModelWrapperUtils.getActualColumnAt(tableModel, convertColumnIndexToModel(col));
					switch (index) {
					case ConstraintSetsTableModel.COLUMN_NAME:
						return new TableCells.TextCellEditor();
					case ConstraintSetsTableModel.COLUMN_MAKE_ACTIVE:
						return new RadioCellEditor(new JCheckBox());
					default:
						return super.getCellEditor(row, col);
					}
				}

				@Override
				public boolean isCellEditable(int row, int column) {
					// Every cell accepts edits; setValueAt decides which ones take effect.
					return true;
				}

				@Override
				public void adjustColumnWidths() {
					TableColumn nameColumn = getColumnModel().getColumn(ConstraintSetsTableModel.COLUMN_NAME);
					// Adds the hotspot icon's height to the name column's preferred width, e.g.
					// 120 plus an icon height of 16 gives 136.
					nameColumn.setPreferredWidth(nameColumn.getPreferredWidth() + Icons.getHotspotIconHeight());
				}
			};
		}
		
		@Override
		protected void onAdd() {
			// The generated name skips both the project's sets and the current rows, so with a row
			// constrs_1_1 present the next add gives constrs_1_2.
			String uniqueName = generateUniqueName(constraintsSet.getName() + "_");
			if (StringUtils2.isNotEmpty(uniqueName)) {
				ConstraintSetEntry newEntry = new ConstraintSetEntry(uniqueName, false);
				constraintSets.add(newEntry);
				tableModel.fireTableDataChanged();
			}
			updateCountLabel();
		}

		public ArrayList<ConstraintSetEntry> getConstraintSets() {
			return constraintSets;
		}
		
		@Override
		protected void updateButtonStates() {
			super.updateButtonStates();
			int numItems = getItemCount2();
			int minIndex = getSelectedIndex();
			// Remove is enabled only with more than one row and a selected index in range, so the
			// last row cannot be removed. With 1 row the button stays disabled.
			boolean enableRemoveButton = numItems > 1 && minIndex >= 0 && minIndex < numItems;
			getRemoveButton().setEnabled(enableRemoveButton);
			getRemoveButton().repaint();
		}

		@Override
		protected boolean hasAddAction() {
			return true;
		}

		@Override
		protected void onRemove2() {
			if (constraintSets.size() == 0) {
				return;
			}

			int[] rows = getTable().getSelectedRows();
			// Removes from the highest selected row down so that lower indices stay valid. For
			// example, with rows 1 and 3 selected, row 3 goes first; removing row 1 first would
			// shift the old row 3 to index 2.
			for (int i = rows.length - 1; i >= 0; i--) {
				int row = rows[i];
				constraintSets.remove(row);
			}

			tableModel.fireTableDataChanged();
			updateCountLabel();
		}

		@Override
		protected void onAdd2() {
		}
		
		@Override
		protected void onEdit2() {
		}

		@Override
		protected boolean hasMoveActions() {
			return false;
		}
		
		@Override
		protected JPanel createFooter() {
			JPanel footer = super.createFooter();
			countLabel = new RecordableLabel("");
			footer.add(countLabel, BorderLayout.EAST);
			// The footer is also added to the panel's south edge here, with the count label on its
			// east side.
			add(footer, BorderLayout.SOUTH);
			return footer;
		}
		/**
		 * Shows the table's row count, e.g. "Sets to create: 2". tableModel must exist before this
		 * is called.
		 */
		public void updateCountLabel() {
			String label = "Sets to create: " + tableModel.getRowCount();
			countLabel.setText(label);
		}
	}
	
	/**
	 * Adapts the shared entry list to two columns, name and make-active. The COLUMN_ constants
	 * serve both as the ColumnInfo ids and as the switch cases in getValueAt and setValueAt.
	 */
	public class ConstraintSetsTableModel extends AbstractTableModel {
		
		public final static int COLUMN_NAME = 0;
		public final static int COLUMN_MAKE_ACTIVE = 1;
		
		private ColumnModel columnModel;
		private ArrayList<ConstraintSetEntry> constraintSets;
		
		public ConstraintSetsTableModel(ArrayList<ConstraintSetEntry> constraintSets) {
			this.constraintSets = constraintSets;
			columnModel = new ColumnModel();
			initColumns();
		}

		protected void initColumns() {
			// Don't touch the indices of columns (relevant in other methods)!
			columnModel.addColumn(new ColumnInfo(COLUMN_NAME, String.class, "Name"));
			columnModel.addColumn(new ColumnInfo(COLUMN_MAKE_ACTIVE, String.class, "Make Active"));
		}

		@Override
		public int getRowCount() {
			return constraintSets.size();
		}

		@Override
		public int getColumnCount() {
			return columnModel.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return columnModel.getColumnName(column);
		}

		@Override
		public Class getColumnClass(int column) {
			return columnModel.getColumnClass(column);
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			switch (column) {
				case COLUMN_NAME: {
					return constraintSets.get(row).getName();
				}
				case COLUMN_MAKE_ACTIVE: {
					return constraintSets.get(row).isActive();
				}
				default: {
					return null;
				}
			}
		}
		
		@Override
		public void setValueAt(Object value, int row, int column) {
			switch (column) {
				case COLUMN_NAME: {
					// A blank name is ignored, and the row keeps its previous name.
					if (!StringUtils2.isNotEmpty(value.toString())) {
						return;
					}
					constraintSets.get(row).setName(value.toString());
					break;
				}
				case COLUMN_MAKE_ACTIVE: {
					// Only a true value with more than one row takes effect: all flags are cleared
					// and then this row is set, so at most one row is active. Unchecking is
					// ignored, and a table with a single row never gets an active row.
					if (constraintSets.size() > 1 && (Boolean) value) {
						clearOtherActiveFlags();
						constraintSets.get(row).setActive((Boolean) value);
					}
					break;
				}
			}
		}

		private void clearOtherActiveFlags() {
			for (ConstraintSetEntry entry : constraintSets) {
				entry.setActive(false);
			}
		}
	
	}
	
	/**
	 * One table row, holding the new set's name and whether it becomes active after copying.
	 */
	private class ConstraintSetEntry {
		
		private String name;
		private boolean active;

		public ConstraintSetEntry(String name, boolean active) {
			super();
			this.name = name;
			this.active = active;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public boolean isActive() {
			return active;
		}
		
		public void setActive(boolean active) {
			this.active = active;
		}
	}

}
