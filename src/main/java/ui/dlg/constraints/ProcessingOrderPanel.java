/*
 * A Swing panel lists the NORMAL-order constraint files of the project's active constraint set in
 * a three-column table: a target radio button, the file name and the parent folder.
 * distributeByOrder reads each file's PROCESSING_ORDER property through a TclObjectView. EARLY and
 * LATE files are kept aside in two lists, and getFiles puts them before and after the table's
 * files. The table model keeps one JRadioButton per absolute path in a map and adds each button to
 * a shared ButtonGroup, so at most one row can be the target. The renderer draws a radio button
 * from the Boolean cell value, while the editor hands out the row's real button. Target changes go
 * to the OrderListener, and after the add task runs, the chosen row is pushed to DesignActions as
 * the target file.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import ui.bdcmd.DesignActions;
import ui.data.design.ConflictSet;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.constraints2.ConstraintsChooserPanel;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.tclobject.TclObjectView;

/**
 * A panel listing the constraint files of the current constraints set, with a radio button
 * to choose the target file. Files with an EARLY or LATE processing order are placed
 * before or after the listed files.
 */
public class ProcessingOrderPanel extends ConstraintsChooserPanel implements TableModelListener {

	/**
	 * Called directly by fireOrderChanged, so setListener must run before any target edit or item
	 * event.
	 */
	private ProcessingOrderPanel.OrderListener listener;
	
	/**
	 * Files whose PROCESSING_ORDER is EARLY; they stay out of the table and are prepended by
	 * getFiles.
	 */
	private List<File> earlyFiles = new ArrayList<>();
	
	/**
	 * Files whose PROCESSING_ORDER is LATE; they stay out of the table and are appended by
	 * getFiles.
	 */
	private List<File> lateFiles = new ArrayList<>();

	private RecordableLabel constraintLabel;

	/**
	 * Field initializers run after the superclass constructor returns, so projectView from the
	 * superclass is already set when this view is built.
	 */
	private PropertyAccess settings = new TclObjectView(projectView.getProjectBase());
	
	/**
	 * Creates the panel for the given window and parent dialog.
	 */
	public ProcessingOrderPanel(ProjectDesignWindow owner, Dialog parent) {
		super(owner, parent);
	}
	
	/**
	 * Replaces the Target column's checkbox behaviour with radio-button rendering and editing, and
	 * turns on row selection and resizing.
	 */
	@Override
	protected void beforeInit() {
		
		// The column is found by its header text and then resolved through its model index, so the
		// lookup matches the Column enum's display names.
		fileTable.getColumnByModelIndex(fileTable.getColumn(Column.Target.getDisplayName()).getModelIndex())
			.setCellRenderer(new ProcessingOrderPanel.RadioCellRenderer());
		
		fileTable.getColumnByModelIndex(fileTable.getColumn(Column.Target.getDisplayName()).getModelIndex())
			.setCellEditor(new ProcessingOrderPanel.RadioCellEditor(new JCheckBox()));

		// The name and location renderers come from the superclass and are bound by model index.
		setConstraintFileRenderer(fileTable.getColumn(Column.Name.getDisplayName()).getModelIndex());
		setLocationRenderer(fileTable.getColumn(Column.Location.getDisplayName()).getModelIndex());
		
		fileTable.setRowSelectionAllowed(true);
		
		// Row highlighting allows many rows and is separate from the single target radio button.
		fileTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		fileTable.setColumnResizable(fileTable.getColumn(Column.Location.getDisplayName()).getModelIndex(), true);
		// Reloads the rows so the new renderers and editor apply to the rows already shown.
		fileTable.reloadRows();
	}
	
	private void fireOrderChanged(boolean changed) {
		listener.onOrderChanged(changed);
	}

	public void setListener(ProcessingOrderPanel.OrderListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected JPanel createHeader() {
		// Called for its effect on the superclass; the returned header shows only the set's name.
		this.createSetPanel();
		//create a panel to add the label
        JPanel toReturn = new JPanel( new FlowLayout( FlowLayout.LEADING, 3, 0 ) );
        FormPanel fp = new FormPanel( false, new Insets( 0, 3, 3, 3 ) );
        constraintLabel= new RecordableLabel("Constraints Set: " + getFileSet().getName());
        fp.addComponentRow(0, 0, constraintLabel, false);
		toReturn.add( fp );
		return toReturn;
    }
    
	@Override
	protected FileSet getFileSet() {
		// Null when no project manager is attached; otherwise this is the current project's active
		// constraint set.
		return this.project!=null? this.project.getCurrentProject().getActiveConstraintSet(): null;
	}

	/**
	 * Sorts the given constraint files by their processing order.
	 * @param files the files selected for processing
	 */
	public void distributeByOrder(Collection<SrcFile> files) {
		// Example: files ordered EARLY, NORMAL and with no property go to earlyFiles, to the table
		// through addFiles, and nowhere. Any other value also matches no case and is dropped.
		Collection<String> files2 = new ArrayList<>();
		for (SrcFile srcFile :files) {
			String file = srcFile.getFile().getAbsolutePath();
			String processingOrder = getProcessingOrder(srcFile);
			// Needed because a switch on a null String throws a NullPointerException.
			if (processingOrder == null) continue;
			switch (processingOrder) {
			case "EARLY":
				earlyFiles.add(new File(file));
				break;
			case "LATE":
				lateFiles.add(new File(file));
				break;
			case "NORMAL":
				files2.add(file);
				break;
			}
		}
		// Only NORMAL files reach the table model, so only they get radio buttons and can become
		// the target.
		addFiles(files2);
	}

	public String getProcessingOrder(SrcFile srcFile) {
		// The cast expects the property value to be a String or null; any other type throws a
		// ClassCastException.
		return (String) settings.getProperty(srcFile, "PROCESSING_ORDER");
	}

	/**
	 * Each EARLY file is inserted at index 0 in list order, which reverses them: early [A, B] and
	 * table [X] give [B, A, X]. LATE files are appended in their own order. Entries that are not
	 * existing regular files are skipped. The list from super must be mutable.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public List<File> getFiles(boolean all) {
		List<File> files = super.getFiles(all);
		for (Iterator<File> iterator = earlyFiles.iterator(); iterator.hasNext();) {
			File file = iterator.next();
			if (file.isFile() && file.exists()) files.add(0, file);
		}
		for (Iterator<File> iterator = lateFiles.iterator(); iterator.hasNext();) {
			File file = iterator.next();
			if (file.isFile() && file.exists()) files.add(file);
		}
		return files;
	}
	
	/**
	 * @return name of the file set shown in this panel
	 */
	@Override
	public String getSelectedSetName() {
		return getFileSet().getName();
	}

	/**
	 * This override does nothing, so a change of constraint type leaves the table as it is.
	 */
	@Override
	protected void updateForConstraintType(FileSet.ConstraintsType constraintsType) {
		
	}
		
	@Override
	protected FilterableTable2 createTable(){
		// Sets the inherited fileTable field as well as returning it, so later code using
		// fileTable sees this subclass.
		fileTable = new ProcessingOrderPanel.FileTable();
		fileTable.setModel(createTableModel());
		return fileTable;
	}
	
	@Override
	protected ConstraintsChooserPanel.FileTableModel createTableModel() {
		return new ProcessingOrderPanel.FileTableModel();
	}
	
	@Override
	protected Task createAddTask(ProjectManager projectManager, ConflictSet conflictSet, boolean allowMultiSelection) {
		return new ProcessingOrderPanel.OpenAction(projectManager, conflictSet, allowMultiSelection);
	}
	
	/**
	 * Each constant's ordinal is its column's model index, because the model indexes
	 * Column.values() by column number. Reordering the constants reorders the columns.
	 */
	protected enum Column {
		Target("Target"),
		Name("Constraint File"),
		Location("Location");
		
		private String displayName;
	
		/**
		 * Matches the constant name, such as "Name", not its display name "Constraint File". An
		 * unknown name throws an IllegalArgumentException.
		 */
		public static Column byName(String name){
			return Column.valueOf(Column.class, name);
		}
		
		private Column(String displayName){
			this.displayName = displayName;
		}
		
		public String getDisplayName() {
			return this.displayName;
		}		
	}
	
	protected static class FileTable extends ConstraintsChooserPanel.FileTable {

		@SuppressWarnings("unchecked")
		@Override
		public ConstraintsChooserPanel.FileTableModel getFileModel() {
			// Unwraps any JIDE wrapper models, such as sorting or filtering layers, down to the
			// underlying FileTableModel.
			return (ConstraintsChooserPanel.FileTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), ProcessingOrderPanel.FileTableModel.class);
		}

		/**
		 * Walks the view rows and maps each one to its model row with getModelRow2. It returns the
		 * first view row whose radio button is selected, or -1 if none is.
		 */
		public int findSelectedRow() {
			ConstraintsChooserPanel.FileTableModel model = getFileModel();
			if (model != null) {
				for (int i = 0; i < getRowCount(); i++) {
					if (model instanceof ProcessingOrderPanel.FileTableModel && ((ProcessingOrderPanel.FileTableModel) model).isRowSelected(getModelRow2(i))) return i;
				}
			}
			return -1;
		}
	}

	@SuppressWarnings("deprecation")
	private class FileTableModel extends ConstraintsChooserPanel.FileTableModel {

		/**
		 * Keyed by absolute path rather than row index, so a row's button stays with its file when
		 * rows shift.
		 */
		private HashMap<String, RadioHolder> radioButtons = new HashMap<>();
		
		/**
		 * Selecting one button deselects the button previously selected in the group.
		 */
		private ButtonGroup buttonGroup = new ButtonGroup();
		
		/**
		 * @param index the row index of the constraint file
		 * @return the radio button of that file, or null if it has none
		 */
		public JRadioButton getRadioButton(int index) {
			// The index is a model row. Null is returned for a file that never got a button.
			File file = getFileAt(index);
			RadioHolder holder = radioButtons.get(file.getAbsolutePath());
			if (holder != null) return holder.getButton();
			else return null;
		}

		/**
		 * True only for an in-range row whose button exists and is selected.
		 */
		public boolean isRowSelected(int row) {
			JRadioButton rb = getRadioButton(row);
			return ((row >= 0 && row < getRowCount()) && rb != null && rb.isSelected());
		}

		@Override
		public void addFile(File aFile) {
			// Comparing membership before and after the super call shows whether a new row was
			// really inserted. Duplicates or files the superclass rejects get no button.
			boolean rowNeedsInsertion = files.indexOf(aFile) == -1;
			super.addFile(aFile);
			int row = files.indexOf(aFile);
			boolean rowInserted = rowNeedsInsertion && row != -1;
			// The containsKey check keeps an existing holder for a path that is already mapped.
			if (rowInserted && !radioButtons.containsKey(aFile.getAbsolutePath())) {
				RadioHolder holder = new RadioHolder(new JRadioButton());
				radioButtons.put(aFile.getAbsolutePath(), holder);
				buttonGroup.add(holder.getButton());
			}
		}

		@Override
		public void removeFile(File aFile) {
			// The button also leaves the group, so it no longer takes part in the one-selection
			// rule.
			super.removeFile(aFile);
			if (radioButtons.containsKey(aFile.getAbsolutePath())) {
				buttonGroup.remove(radioButtons.get(aFile.getAbsolutePath()).getButton());
				radioButtons.remove(aFile.getAbsolutePath());
			}
		}

		@Override
		public void replaceFile(File oldFile, File newFile) {
			// Moves the holder to the new path, so the replaced file keeps its target state. If
			// the new path already has a button, the old entry is left in place.
			super.replaceFile(oldFile, newFile);
			if ( radioButtons.containsKey(oldFile.getAbsolutePath()) &&
				!radioButtons.containsKey(newFile.getAbsolutePath())) {
				radioButtons.put(newFile.getAbsolutePath(), radioButtons.get(oldFile.getAbsolutePath()));
				radioButtons.remove(oldFile.getAbsolutePath());				
			}
		}
	
		@Override
		public int getColumnCount() {
			return Column.values().length;
		}

		/**
         * Returns the name of the table column.
         */
		@Override
        public String getColumnName(int column) {
			return (column >= 0 && column < getColumnCount()) ? Column.values()[column].getDisplayName() : null;
		}

		/**
         * Returns the class of the objects in the specified column:
         * Boolean for the <b>Target</b> column, String otherwise.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
        public Class getColumnClass(int column) {
			// Target reports Boolean, which matches the Boolean cast in RadioCellRenderer.
			switch (Column.values()[column]) {
				case Target: return Boolean.class;
				case Name: return String.class;
				case Location: return String.class;
				default: return String.class;
			}
        }

		/**
         * Overrides <code>setValueAt</code> in
         * <code>AbstractTableModel</code>. For the <b>Target</b> column
         * the radio button of the row is set to the passed in <b>Value</b>
         * and the listener is notified.
         */
		@Override
        public void setValueAt(Object value, int row, int col) {
			// The superclass handles the call first; the bounds check below then guards this
			// class's own handling.
			super.setValueAt(value, row, col);
  			if (row < 0 || row >= getRowCount()|| col < 0 || col >= getColumnCount()) return;
            File file = files.get(row);
			switch (Column.values()[col]) {
				case Target:
					// Selecting this button deselects the previous target through the group. The
					// listener gets the button's resulting state, for example false when value is
					// false.
					RadioHolder holder = radioButtons.get(getFileAt(row).getAbsolutePath());
					holder.getButton().setSelected((Boolean)value);
					// To notify the panel.
					fireOrderChanged(holder.isChecked());
					break;
				default:
					;
			}
        }

		/**
         * Overrides <code>getValueAt</code> in
         * <code>AbstractTableModel</code>. Returns the <b>Value </b>
         * which is the radio button state if the column is <b>Target</b>
         * else returns the String value of contents.
         */
		@Override
        public Object getValueAt(int row, int col) {
            if ((row >= 0 && row < getRowCount()) && (col >= 0 && col < getColumnCount())) {				
				File file = files.get(row);
				switch (Column.values()[col]) {
					case Target:
						RadioHolder holder = radioButtons.get(getFileAt(row).getAbsolutePath());
						// A row without a holder reads as unchecked.
						return holder != null ? holder.isChecked() : false;
					case Name: return file.getName();
					// Null when the file path has no parent part.
					case Location: return file.getParent();
					default:
						;
				}
			}
            return null;
        }

		/**
         * Overrides <code>isCellEditable</code> in
         * <code>AbstractTableModel</code>. Returns true only for
         * <b>Target</b> Column.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            // Column 0 is Target by enum ordinal, so only the radio cell is editable.
            return (col == 0);
        }
	}
	
	public class OpenAction extends ConstraintsChooserPanel.AddConstraintsTask {

		public OpenAction(ProjectManager projectManager, ConflictSet aConflictSet, boolean allowMultiSelection) {
			super(projectManager, aConflictSet, allowMultiSelection);
		}

		@SuppressWarnings({ "deprecation", "null" })
		@Override
		public void run3() {
			// After the superclass has added the chosen files, the row whose radio button is
			// selected is resolved to a SrcFile and set as the set's target.
			super.run3();
			if (ProcessingOrderPanel.this.fileTable instanceof ProcessingOrderPanel.FileTable) {
				ProcessingOrderPanel.FileTable constrFilesTable = (ProcessingOrderPanel.FileTable) ProcessingOrderPanel.this.fileTable;
				SrcFile selectedFile = ProcessingOrderPanel.this.project.getDesigns().resolve(ProcessingOrderPanel.this.fileTable.getFileAt(constrFilesTable.findSelectedRow()));
				if (selectedFile != null) DesignActions.setTargetConstrsFile(ProcessingOrderPanel.this.project, ProcessingOrderPanel.this.getFileSet(), selectedFile);
			}
		}
	}

	/**
	 * One radio component is shared by every cell, so each call resets its colours, border and
	 * selection state.
	 */
	private static class RadioCellRenderer implements TableCellRenderer {
		
		private final Border cellBorder = ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1);
		
		private ResourceRadioButton label;

		private RadioCellRenderer() {
			// Built with a null Resource2, giving a bare radio button with no resource-driven
			// content.
			this.label = new ResourceRadioButton((Resource2) null);
			this.label.setHorizontalAlignment(SwingConstants.CENTER);
		}

		@SuppressWarnings("deprecation")
		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			if (isSelected) {
				this.label.setForeground(table.getSelectionForeground());
				this.label.setBackground(table.getSelectionBackground());
			}
			else {
				this.label.setForeground(table.getForeground());
				this.label.setBackground(table.getBackground());
			}
			if (hasFocus) {
				this.label.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				// Focus colours are applied only to unselected editable cells, which here means
				// the Target column.
				if (!isSelected && table.isCellEditable(row, column)) {
					Color col;
					if ((col = UIManager.getColor("Table.focusCellForeground")) != null) this.label.setForeground(col);
					if ((col = UIManager.getColor("Table.focusCellBackground")) != null) this.label.setBackground(col);
				}
			}
			else this.label.setBorder(this.cellBorder);
			// A null value draws as unchecked.
			this.label.setSelected((value == null) ? false : ((Boolean) value));
			return this.label;
		}
	}

	/**
	 * The JCheckBox only satisfies DefaultCellEditor. The component returned is the row's real
	 * button, so clicks change the group directly.
	 */
	class RadioCellEditor extends DefaultCellEditor implements ItemListener {
		
		private JRadioButton radioButton;

		public RadioCellEditor(final JCheckBox checkBox) {
			super(checkBox);
		}

		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
			// A null value yields no editor component.
			if (value == null) return null;
			ConstraintsChooserPanel.FileTableModel model = ProcessingOrderPanel.this.fileTable.getFileModel();
			if (model  instanceof FileTableModel) {
				// Detaches from the button of the previous edit before taking the new row's
				// button.
				if (radioButton != null) radioButton.removeItemListener(this);
				radioButton = ((FileTableModel) model).getRadioButton(row);
				radioButton.setHorizontalAlignment(SwingConstants.CENTER);
				// The listener is added each time editing starts and removed in
				// getCellEditorValue or when the next edit starts, so it does not pile up on the button.
				radioButton.addItemListener(this);
			}
			return radioButton;
		}

		@Override
		public Object getCellEditorValue() {
			// Detaches the listener when editing ends, so the button stops reporting to this
			// editor.
			radioButton.removeItemListener(this);
			return radioButton.isSelected();
		}

		@Override
		public void itemStateChanged(final ItemEvent e) {
			// Any state change of the edited button stops editing at once and reports the order as
			// changed.
			super.fireEditingStopped();
			fireOrderChanged(true);
		}
	}

	/**
	 * Wraps a row's button so isChecked reads its live selection state.
	 */
	private static class RadioHolder {
	
		private JRadioButton button;
	
		public RadioHolder(JRadioButton button) {
			this.button = button;
		}
		
		public boolean isChecked() {
			return button.isSelected();
		}
		
		public JRadioButton getButton() {
			return button;
		}
	}

	/**
	 * Receives target changes from the table editor and model.
	 */
	public interface OrderListener extends EventListener  {
		
		/**
		 * The value is true from editor item events; from setValueAt it is the button's new
		 * selected state.
		 */
		void onOrderChanged(boolean changed);
	}
}
