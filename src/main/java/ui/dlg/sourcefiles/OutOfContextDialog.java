package ui.dlg.sourcefiles;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.BuildUserInfo;
import ui.data.design.DesignGraphManager;
import ui.data.design.DesignGraphManager.DesignUsage;
import ui.data.design.Element2;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.e.icon.Icons;

/**
 * Dialog that allows setting data to create out-of-context runs for the selected IP/Block nodes
 */
public class OutOfContextDialog extends StandardDialog2 {
	
	//----------------------------------------------------------------
	// Private / protected classes
	//----------------------------------------------------------------
	/**
	 * Constants for the table column identifiers
	 */
	private enum ColumnId {
		/**
		 * Declaration order fixes each column's model index. getColumnName, getColumnClass,
		 * getValueAt and setValueAt index ColumnId.values() by column, and isCellEditable assumes
		 * NODE_COL comes first.
		 */
		NODE_COL("Source Node"),
		FILESET_COL("New Fileset"),
		STUB_COL("Generate Stub"),
		CONSTR_COL("Clock Constraint File");
		
		private String m_title;
		
		/**
		 * Looks up by constant name, not by title. Enum.valueOf throws IllegalArgumentException
		 * for an unknown name.
		 */
		public static ColumnId byName(String n) {
			return Enum.valueOf(ColumnId.class, n);
		}

		public String getTitle() {
			return m_title;
		}

		private ColumnId(String title) {
			m_title = title;
		}
		
		/**
		 * Titles must stay unique, because renderers and editors are chosen by the displayed
		 * column title. Returns null when no title matches.
		 */
		public static ColumnId byTitle(String title) {
			for (ColumnId val : ColumnId.values()) {
				if (val.getTitle().equals(title)) {
					return val;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Row data lives in five parallel lists that share one index per row. Rows are fixed at
	 * construction and never added or removed.
	 */
	private class FileSetTableModel extends AbstractTableModel {

		private List<Node2> m_nodes = new ArrayList<Node2>();
		private List<String> m_fileSetNames = new ArrayList<String>();
		private List<Boolean> m_stubEnabled = new ArrayList<Boolean>();
		private List<Object> m_constr = new ArrayList<Object>();
		/**
		 * Keeps each row's own ConstraintFinder even after the user puts a SrcFile into m_constr,
		 * so the combo editor can still offer the generated-file choice for that row.
		 */
		private List<ConstraintFinder> m_chooserList = new ArrayList<ConstraintFinder>();
		
		/**
		 * Initializes the table model.
		 */
		public FileSetTableModel() {
			DesignGraphManager dgm = m_projectView.getProject().getDesigns();
			
			// Only allow one entry per source node (when the same block is instantiated multiple times, only enter it once)
			List<Pair2<Object, Long>> sourceNodes = new ArrayList<Pair2<Object, Long>>();
			
			// Iterate through IP/block nodes
			Collection<SelectableObject> nodes = m_projectView.getProjectDataJ().getSelection(ObjectType.DESIGN_GRAPH_NODE);
			// Nodes that cannot be out of context are skipped. A source seen before under the same
			// (design key, imported ref) pair is not added again, so two instances of one block
			// give a single row.
			for (SelectableObject nodeObj : nodes) {
				Node2 node = (Node2)nodeObj;
				SrcFile source = node.getSource();
				Long importedRef = source.getImportedRef();
				Pair2<Object, Long> sourceTag = new Pair2<Object, Long>(source.getContainer().getDesignKey(), importedRef);
				
				if (node.canBeOutOfContext() && !sourceNodes.contains(sourceTag)) {
					m_nodes.add(node);
					sourceNodes.add(new Pair2<Object, Long>(source.getContainer().getDesignKey(), importedRef));
	
					// Fill out default values for the node
					String name = dgm.nextBlockSetName(node.getModuleName());
					m_fileSetNames.add(name);
					m_stubEnabled.add(Boolean.TRUE);
					ConstraintFinder chooser = new ConstraintFinder();
					m_constr.add(chooser);
					m_chooserList.add(chooser);
				}
			}
		}
		
		/**
		 * Returns the node at the given row index
		 * @param index index of the row
		 */
		public Node2 getNodeAt(int index) {
			return m_nodes.get(index);
		}
		
		/**
		 * Returns the new fileset name at the given row index
		 * @param index index of the row
		 */
		public String getFileSetNameAt(int index) {
			return m_fileSetNames.get(index);
		}
		
		/**
		 * Returns the stub property at the given row index
		 * @param index index of the row
		 */
		public boolean isStubAt(int index) {
			return m_stubEnabled.get(index);
		}
		
		/**
		 * Returns the clock constraint file at the given row index
		 * Returns either a ConstraintFinder instance or a SrcFile instance
		 * @param index index of the row
		 */
		public Object getConstraintAt(int index) {
			return m_constr.get(index);
		}
		
		/**
		 * Returns the ConstraintFinder instance for the given row index
		 * @param index index of the row
		 */
		private ConstraintFinder getChooserAt(int index) {
			return m_chooserList.get(index);
		}

		@Override
		public int getRowCount() {
			return m_nodes.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnId.values().length;
		}
		
		@Override
		public String getColumnName(int column) {
			return ColumnId.values()[column].getTitle();
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// CONSTR_COL falls through to the default branch and reports the AbstractTableModel
			// default class. Its cells hold either a ConstraintFinder or a SrcFile.
			ColumnId colId = ColumnId.values()[columnIndex];
			
			switch (colId) {
			case NODE_COL:
				return String.class;
				
			case FILESET_COL:
				return String.class;
				
			case STUB_COL:
				return Boolean.class;
				
			default:
				return super.getColumnClass(columnIndex);
			}
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every column but the first (NODE_COL) is editable.
			return columnIndex > 0;
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			ColumnId colId = ColumnId.values()[col];

			
			switch (colId) {
			case NODE_COL:
				return m_nodes.get(row);
				
			case FILESET_COL:
				return m_fileSetNames.get(row);
				
			case STUB_COL:
				return m_stubEnabled.get(row);
				
			case CONSTR_COL:
				return m_constr.get(row);
				
			default:
				return null;
			}
		}
		
		@Override
		public void setValueAt(Object o, int row, int col) {
			// Values are stored with a cast to the column's type, and NODE_COL is never written.
			// The whole-table event that follows also repaints the constraint cell, whose text is
			// derived from the fileset name in the same row.
			ColumnId colId = ColumnId.values()[col];
			
			switch (colId) {
			case FILESET_COL:
				m_fileSetNames.set(row, (String)o);
				break;
				
			case STUB_COL:
				m_stubEnabled.set(row, (Boolean)o);
				break;
			
			case CONSTR_COL:
				m_constr.set(row, o);
				break;
			}
			
			// Fire the event for the whole table.
			fireTableDataChanged();
		}
	}
	
	private class OutOfContextTable extends FilterableTable2 {
		public OutOfContextTable() {
			// The model is built inside this constructor and reads m_projectView, so the enclosing
			// dialog must have set it first.
			super(new FileSetTableModel(), PaResource.CreateOutOfContextModuleDialog_OUT_OF_CONTEXT_MODULE_DIALOG_TABLE);
			
			setSortable(false);
		}
		
		/**
		 * Returns the node in the given row in the table.
		 * @param row
		 */
		public Node2 getNodeAt(int row) {
			// The row is a view index. It is converted to a model index, then mapped through any
			// wrapper models to the row of the underlying FileSetTableModel. The accessors below
			// all follow the same steps.
			int modelIndex = convertRowIndexToModel(row);
			int rowInWrappedModel = TableModelWrapperUtils.getActualRowAt(getModel(), modelIndex);
			
			FileSetTableModel tModel = (FileSetTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
			return tModel.getNodeAt(rowInWrappedModel);
		}
		
		/**
		 * Returns the fileset name in the given row in the table.
		 * @param row
		 */
		public String getFileSetNameAt(int row) {
			int modelIndex = convertRowIndexToModel(row);
			int rowInWrappedModel = TableModelWrapperUtils.getActualRowAt(getModel(), modelIndex);
			
			FileSetTableModel tModel = (FileSetTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
			return tModel.getFileSetNameAt(rowInWrappedModel);
		}
		
		/**
		 * Returns true if stub is enabled in the given row in the table.
		 * @param row
		 */
		public boolean isStubEnabledAt(int row) {
			int modelIndex = convertRowIndexToModel(row);
			int rowInWrappedModel = TableModelWrapperUtils.getActualRowAt(getModel(), modelIndex);
			
			FileSetTableModel tModel = (FileSetTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
			return tModel.isStubAt(rowInWrappedModel);
		}
		
		/**
		 * Returns the clock constraint entry in the given row. It can return either a ConstraintFinder object
		 * if no file previously exists or returns the SrcFile object.
		 * @param row
		 * @return ConstraintFinder or SrcFile object
		 */
		public Object getConstraintAt(int row) {
			int modelIndex = convertRowIndexToModel(row);
			int rowInWrappedModel = TableModelWrapperUtils.getActualRowAt(getModel(), modelIndex);
			
			FileSetTableModel tModel = (FileSetTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
			return tModel.getConstraintAt(rowInWrappedModel);
		}
		
		/**
		 * Returns the ConstraintFinder object for the given row in the table. Used to generate the combo box row editor.
		 * @param row
		 * @return ConstraintFinder object for the selected row
		 */
		private ConstraintFinder getChooserAt(int row) {
			int modelIndex = convertRowIndexToModel(row);
			int rowInWrappedModel = TableModelWrapperUtils.getActualRowAt(getModel(), modelIndex);
			
			FileSetTableModel tModel = (FileSetTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
			return tModel.getChooserAt(rowInWrappedModel);
		}
		
		@Override
		public void setValueAt(Object val, int row, int col) {
			// Selection is read before super.setValueAt because the model fires a whole-table
			// change, and JTable clears the selection on that. It is restored afterwards.
			int sRow = this.getSelectedRow();
			int sCol = this.getSelectedColumn();
			
			// Restore focus and selection after the value is set
			super.setValueAt(val, row, col);
			
			requestFocusInWindow();
			setRowSelectionInterval(sRow, sRow);
			setColumnSelectionInterval(sCol, sCol);
		}
		
		/**
		 * Creates the renderer for the given column.
		 */
		@Override
		public TableCellRenderer createColumnRenderer(int viewIndex) {
			// Lookup goes by the title of the view column, so the right renderer is picked even
			// when view and model order differ.
			ColumnId colId = ColumnId.byTitle(getColumnName(viewIndex));

			switch (colId) {
			case NODE_COL:
				return new NameCellRenderer(null);
				
			case FILESET_COL:
				return new NameCellRenderer(null);
				
			case STUB_COL:
				return new CheckBoxCellRenderer() {

					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// Show unselected background
						boolean rendererSelected = false;
						// Passes isSelected as false so the checkbox keeps the unselected
						// background.
						return super.getTableCellRendererComponent(
								table, value, rendererSelected, hasFocus, row, column);
					}
					
				};
				
			case CONSTR_COL:
				return new ConstraintCellRenderer();
				
			default:
				return super.createColumnRenderer(viewIndex);
			}
		}

		@Override
		public TableCellEditor createColumnEditor(int viewIndex) {
			ColumnId colId = ColumnId.byTitle(getColumnName(viewIndex));

			switch (colId) {
			case STUB_COL:
				return new CheckBoxEditor();
				
			case CONSTR_COL:
				return new ConstraintCellEditor();
				
			default:
				return super.createColumnEditor(viewIndex);
			}
		}
		
		public void initColumnWidths() {
			setColumnWidth(ColumnId.NODE_COL, 280);
			setColumnWidth(ColumnId.FILESET_COL, 100);
			setColumnWidth(ColumnId.STUB_COL, 85);
			setColumnWidth(ColumnId.CONSTR_COL, 250);
		}
		
		/**
		 * Only widens a column; one whose preferred width is already at least width is left alone.
		 * Example: preferred 75 with width 85 becomes 85.
		 */
		private void setColumnWidth(ColumnId colId, int width) {
			try {
				// Set explicit width for column
				TableColumnModel columnModel = m_fileSetTable.getColumnModel();
				// getColumnIndex throws IllegalArgumentException when no column has this title,
				// and the catch leaves the default width.
				int index = columnModel.getColumnIndex(colId.getTitle());
				TableColumn column = columnModel.getColumn(index); 
				if (column != null && column.getPreferredWidth() < width) {
					column.setPreferredWidth(width);
				}
			} 
			catch(IllegalArgumentException iae) {
				// Column incorrectly specified
				// Use default column width rather than throwing exception
			}
		}
	}

	/**
	 * Constraint finder. Looks in the project files to see whether a constraint file had already been generated for it.
	 */
	private static class ConstraintFinder {
		/**
		 * Returns the SrcFile object for a constraint file matching the naming convention <fileset>_ooc.xdc.
		 * If not found, returns null.
		 * @param projectView
		 * @param fileSetName
		 */
		public SrcFile findConstraintFile(ProjectDesignWindow projectView, String fileSetName) {
			// The match is case-insensitive on the file name only. For example, fileset "Blk_1"
			// searches for "blk_1_ooc.xdc". Only synthesis filesets are scanned, and the first
			// match wins.
			String searchName = fileSetName.toLowerCase() + "_ooc.xdc";
			
			// Get all existing buddy constraint files that match the naming convention
			for (FileSet fileSet : projectView.getProject().getDesigns().getSynthSets()) {
				List<File> srcFiles = fileSet.getSrcFileObjects();
				for (File file : srcFiles) {
					if (file.getName().toLowerCase().equals(searchName)) {
						// The result comes from the fileset where the file was found, looked up by
						// its path.
						return fileSet.findSrcFileByName(file.getPath());
					}
				}
			}
			
			return null;
		}
	}
	
	private class ConstraintCellRenderer extends ComboBoxRenderer {
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Style ranges are cleared first because the renderer instance is reused across cells.
			getStyledLabel().clearStyleRanges();
			
			//Do not show selection in table since this is a combo box
			boolean selected = false;
			Component comp = super.getTableCellRendererComponent(table, value,
					selected, hasFocus, row, column);
				
			//Set the constraint file icon
			ImageIcon icon = Icons.CONSTRAINTS_FILE.getIcon();
			String text;
			// A ConstraintFinder shows no icon, and its text is recomputed on every paint from the
			// row's current fileset name. For fileset "blk" with no matching file, the text is
			// "<Create File> (blk_ooc.xdc)".
			if (value instanceof ConstraintFinder) {
				icon = null;

				ConstraintFinder finder = (ConstraintFinder)value;
				
				// Get the fileset name of the table entry from the selected value
				String fileSetName = ((OutOfContextTable)table).getFileSetNameAt(row);
				
				// Attempt to find the associated constraint file
				SrcFile sFile = finder.findConstraintFile(m_projectView, fileSetName);
				if (sFile != null) {
					text = sFile.getFile().getName();
				}
				else {
					text = "<Create File> (" + fileSetName + "_ooc.xdc)";
				}
			}
			else {				
				text = value.toString();
				if (value instanceof SrcFile) {
					// A SrcFile is shown with its fileset name in parentheses after the file text.
					text += " (" + ((SrcFile)value).getFileSet().getName() + ")";
				}
			}
			
			getStyledLabel().setIcon(icon);
			getStyledLabel().setText(text);
			setValue(text);
			
			//Add gray style to the parenthesized portion
			if (!selected) {
				String labelText = getStyledLabel().getText();
				if (labelText != null) {
					// Each "(...)" pair is grayed, parentheses included. For "<Create File>
					// (blk_ooc.xdc)", f = 14 and l = 26, a range of 13 characters. The loop ends
					// when no ")" follows a "(".
					int f = labelText.indexOf("(");
					int l = f >= 0 ? labelText.indexOf(")", f+1) : -1;
					
					while (l > 0) {
						getStyledLabel().addStyleRange( 
								new StyleRange(f, l - f + 1, Font.PLAIN, 
										Color.GRAY));
					
						f = labelText.indexOf("(", l+1);
						l = f != -1 ? labelText.indexOf(")", f+1) : -1;
					}
				}
			}
			
			return comp;
		}
	}
	
	private class ConstraintCellEditor extends ComboCellEditor {
		
		public ConstraintCellEditor() {
			super();
			
			((JComboBox)editorComponent).setRenderer(new ConstraintListRenderer());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			Component comp = super.getTableCellEditorComponent(table, value,
					isSelected,row,column);
			
			// Create a list that consists of the clock constraint chooser for this row
			// and all constraint files of the project
			List<Object> myList = new ArrayList<Object>();
			
			// The row's own finder goes first. The list is rebuilt on every edit, so it reflects
			// the project's constraint files at that moment.
			myList.add(((OutOfContextTable)table).getChooserAt(row));
			
			// Get the list of all constraint files
			Iterator<FileSet> fsIter = m_projectView.getProject().getDesigns().getFileSets().iterator();
			while (fsIter.hasNext()) {
				FileSet fs = fsIter.next();
				Iterator<SrcFile> srcIter = fs.getSrcFileIterator().iterator();
				while (srcIter.hasNext()) {
					SrcFile sFile = srcIter.next();
					// Constraint files from every fileset are offered, not only from synthesis
					// filesets.
					if (sFile.getFileType().isConstraint()) {
						myList.add(sFile);
					}
				}
			}
			
			DefaultComboBoxModel model = new DefaultComboBoxModel(myList.toArray());
			// value is the row's current entry, either its finder or a SrcFile chosen earlier, so
			// the combo opens on that entry.
			model.setSelectedItem(value);
			setModel3(model);
			
			return comp;
		}
	}
	
	private class ConstraintListRenderer extends StyledLabel implements ListCellRenderer {
		
		public ConstraintListRenderer() {
			super();
			// Opaque so that the foreground and background colors set below are actually painted.
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			clearStyleRanges();

			//Set the constraint file icon
			ImageIcon icon = Icons.CONSTRAINTS_FILE.getIcon();
			String text;
			if (value instanceof ConstraintFinder) {
				icon = null;
				
				// Find the row in the table corresponding to this chooser object
				String fileSetName = null;
				// ConstraintFinder does not override equals, so this matches by identity, and each
				// row owns a distinct finder. The scan does not stop at the match.
				for (int i=0; i<m_fileSetTable.getRowCount(); ++i) {
					if (m_fileSetTable.getChooserAt(i).equals(value)) {
						fileSetName = m_fileSetTable.getFileSetNameAt(i);
					}
				}
				// Only checked when assertions are enabled.
				assert(fileSetName != null);
				
				// Attempt to find the associated constraint file
				ConstraintFinder finder = (ConstraintFinder)value;
				SrcFile sFile = finder.findConstraintFile(m_projectView, fileSetName);
				if (sFile != null) {
					text = sFile.getFile().getName();
				}
				else {
					text = "<Create File> (" + fileSetName + "_ooc.xdc)";
				}
			}
			else {
				text = value.toString();
				if (value instanceof SrcFile) {
					text += " (" + ((SrcFile)value).getFileSet().getName() + ")";
				}
			}

			setIcon(icon);
			setText(text);

			// Colors follow the list selection here, unlike the table cell renderer, which always
			// renders as unselected.
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

			//Gray color for the parenthesized portion
			if (!isSelected) {
				String labelText = getText();
				if (labelText != null) {
					int f = labelText.indexOf("(");
					int l = f >= 0 ? labelText.indexOf(")", f+1) : -1;

					while (l > 0) {
						addStyleRange( 
								new StyleRange(f, l - f + 1, Font.PLAIN, 
										Color.GRAY));
										
						f = labelText.indexOf("(", l+1);
						l = f != -1 ? labelText.indexOf(")", f+1) : -1;
					}
				}
			}

			return this;
		}
		
	}
	
	private class NameCellRenderer extends NumberCellRenderer2 {
		private Icon m_icon;
		
		public NameCellRenderer(Icons icon) {
			super();
			
			// With no fixed icon, applyIcon asks the project view for an icon for each Node2
			// value. Both name columns pass null.
			m_icon = icon != null ? icon.getIcon() : null;
		}
		
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean selected, boolean focus,
				int row, int column) {
			// Show unselected background
			boolean rendererSelected = false;
			
			// Renders with selected set to false so the name columns keep the unselected
			// background.
			super.getTableCellRendererComponent(
					table, value, rendererSelected, focus, row, column);

			applyIcon(value);
			// value must be non-null, since the text is its toString.
			setText(value.toString());
			
			// Cleared before the parenthesis styling so that ranges from a previously rendered
			// cell do not carry over.
			clearStyleRanges();
			ComponentUtils.addGrayParenStyle(this);
			
			return this;
		}
		
		private void applyIcon(Object value) {
			if (m_icon != null) {
				setIcon(m_icon);
			}
			else if (value instanceof Node2) {
				Node2 node = (Node2)value;
				Icons icon = m_projectView.getRenderer(node);
				setIcon(icon.getIcon());
			}
		}
	}
	
	//----------------------------------------------------------------
	// Class constants and variables
	//----------------------------------------------------------------
	private static String DIALOG_TITLE = "Set as Out-of-Context for Synthesis";
	
	//----------------------------------------------------------------
	// Member variables
	//----------------------------------------------------------------
	private ProjectDesignWindow m_projectView;
	private OutOfContextTable m_fileSetTable;

	//----------------------------------------------------------------
	// Constructors/initialization
	//----------------------------------------------------------------
	public OutOfContextDialog(ProjectDesignWindow projectView) {
		super(projectView.getHost2(), DIALOG_TITLE);
		// m_projectView is assigned before the table is created because the table model's
		// constructor reads it. The table then exists before buildDialog(), and getTitleText and
		// createBodyComponent both read it.
		m_projectView = projectView;
		m_fileSetTable = new OutOfContextTable();
		
		initDialog();
		setEscapeKeyEnabled(false);
	}
	
	@Override
	protected String getTitleText() {
		int size = m_fileSetTable.getRowCount();
		
		// The wording follows the row count: more than one row gives "runs" and "for each module".
		return "Configure the out-of-context synthesis run" + (size > 1 ? "s" : "") +
				" by adding a constraint file and optionally generating a stub file. A new design run will be created"
				+ (size > 1 ? " for each module " : " ") + "using the new fileset.";
	}

	@Override
	protected Component createBodyComponent() {
		String title = "Out-of-Context Module Dialog Table";

		// Widths are set before the viewport takes the table's preferred size.
		m_fileSetTable.initColumnWidths();
		
		ScrollPane pane = new ScrollPane(m_fileSetTable);
		pane.getViewport().setBackground(m_fileSetTable.getBackground());
		pane.getViewport().setPreferredSize(m_fileSetTable.getPreferredSize());

		return pane;
	}
	
	@Override
	public void submit() {
		
		// On an invalid name the dialog stays open and nothing is created.
		if (!validateFileSetNames()) {
			return;
		}
		
		super.submit();
		
		// Create fileset
		Task task = new Task() {

			@Override
			public void execute() {
				ProjectManager pm = m_projectView.getProject();
				DesignGraphManager dgm = pm.getDesigns();

				List<String> nodeClasses = new ArrayList<String>();
				List<String> fileSetNames = new ArrayList<String>();
				List<Boolean> stubFlags = new ArrayList<Boolean>();
				List<Object> constraintFinders = new ArrayList<Object>();
				
				// Get new fileset names and stub options for each node
				for (int i=0; i<m_fileSetTable.getRowCount(); i++) {
					Node2 node = m_fileSetTable.getNodeAt(i);
					
					if (node.canBeOutOfContext() && !nodeClasses.contains(node.getModuleName())) {
						nodeClasses.add(node.getModuleName());
						fileSetNames.add(m_fileSetTable.getFileSetNameAt(i));
						stubFlags.add(m_fileSetTable.isStubEnabledAt(i));
						constraintFinders.add(m_fileSetTable.getConstraintAt(i));
					}
				}
				
				SrcFile constraintFile;

				// Create out of context run for each entry
				for (int i=0; i<nodeClasses.size(); i++) {
					// The run is created first, and the fileset is looked up by fileSetName only
					// afterwards.
					DesignActions.createOutOfContextRun(pm, nodeClasses.get(i), pm.getDesigns().getDefaultSrcSet(), fileSetNames.get(i), stubFlags.get(i));

					// Move files to new fileset and mark it as out of context for synthesis
					String fileSetName = fileSetNames.get(i);
					
					Object finder = constraintFinders.get(i);
					// A finder means no file was picked in the combo. An existing
					// "<fileset>_ooc.xdc" is moved into the new fileset; otherwise a new file is
					// created there and filled from the template.
					if (finder instanceof ConstraintFinder) {
						
						// Get new fileset to put the new file in
						FileSet fileSet = dgm.findFileSetByName(fileSetName);
						
						// Check to see if already exists
						constraintFile = ((ConstraintFinder)finder).findConstraintFile(m_projectView, fileSetName);
						
						if (constraintFile != null) {
							DesignActions.moveSources(pm, Collections.singleton(constraintFile), fileSet);
						}
						else {
							// Create the file in the proper fileset
							DesignActions.createSourceFile(pm, fileSet, new File(fileSetName + "_ooc.xdc"), false, true);
							// Looked up by the path getNewSrcsDir() + "/" + fileSetName +
							// "_ooc.xdc", matching the file name passed to createSourceFile.
							constraintFile = fileSet.findSrcFileByName(fileSet.getNewSrcsDir() + "/" + fileSetName + "_ooc.xdc");

							// Populate the file from the clock constraint template
							try {
								BuildUserInfo project = AppEnvironment.getProject();
								String templatePath = "doc/oocclks.cct";
		
								// The template path is resolved against the root dir returned for
								// that relative path. The file is read whole and decoded with the
								// platform default charset.
								byte[] encoded = Files.readAllBytes(Paths.get(project.getRootDir(templatePath) + "/" + templatePath));
								
								String body = new String(encoded, Charset.defaultCharset());
								FileUtils3.writeFile(constraintFile.getFile(), body);
							} catch (IOException ioe) {
								// do nothing
							}
						}
					}
					else {
						// Otherwise the entry is a SrcFile chosen in the combo, and it is moved
						// into the new fileset.
						assert(finder instanceof SrcFile);
						constraintFile = (SrcFile)finder;
						DesignActions.moveSources(pm, Collections.singleton(constraintFile), dgm.findFileSetByName(fileSetName));
					}

					// However the file was obtained, it is marked as used for out-of-context.
					DesignActions.setUsedIn(pm, DesignUsage.OUT_OF_CONTEXT, Collections.singletonList(constraintFile), true);
				}
			}

			@Override
			public boolean isBackgroundTask() {
				// Runs in the foreground, cannot be cancelled, and shows indeterminate progress.
				return false;
			}

			@Override
			public String getTaskName() {
				return "Set As Out-of-context Module";
			}

			@Override
			public String getProgressMessage() {
				return "Setting up out-of-context module...";
			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void setExecutionTime(int nMinToExecute) {
				//Do nothing
			}

			@Override
			public boolean isIndeterminate() {
				return true;
			}
		};
		
		ProgressDialog dlg = new ProgressDialog(m_projectView.getHost2(), task);
		dlg.setFailed(true);
		dlg.start();
	}
	
	/**
	 * Verifies that the new fileset names entered for the rows are valid, all different,
	 * and do not conflict with an existing fileset.
	 * @return True if fileset names are valid.
	 */
	private boolean validateFileSetNames() {
		HashMap<String, Node2> nodeNames = new HashMap<String, Node2>();

		for (int i=0; i<m_fileSetTable.getRowCount(); ++i) {
			String name = m_fileSetTable.getFileSetNameAt(i);
			// Checks run in order, and a later failure replaces an earlier message: duplicate
			// beats existing, and existing beats invalid. Only the first failing row is reported.
			String msg = "";
			
			// Check for valid name
			if (!StringUtils2.isValidName(name, true)) {
				msg = "Invalid file set name '" + name + "'";
			}

			// Check to see if new name conflicts with existing file set names
			FileSet existingFileSet = m_projectView.getProject().getDesigns().findFileSetByName(name);
			
			if (existingFileSet != null) {
				msg = "A file set named '" + name + "' already exists.";
			}
			
			// Names are compared exactly as entered. Only names from rows that passed every check
			// are recorded.
			if (nodeNames.containsKey(name)) {
				// New fileset name conflicts with another new fileset name (can't have same name entered more than once)
				msg = "Same file set name '" + name + "' is entered for more than one file set";
			}
			
			if (msg.length() > 0) {
				HOptionPane.showTranslated(this, msg, DIALOG_TITLE, 0);
				return false;
			}

			nodeNames.put(name, m_fileSetTable.getNodeAt(i));
		}
		
		// True if all new fileset names are valid
		return true;
	}
}
