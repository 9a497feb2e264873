/*
 * Shows the source files picked in an add-sources dialog as a Swing table, with one row per file
 * holding its display name, location, chosen library, offered libraries, purpose and top-module
 * flag. The public table methods take view row indices, turn them into indices of the private
 * SourceTableModel through the JTable row conversion and the JIDE wrapper utilities, and then
 * delegate. The model works out its columns on every call from the source type, the edition,
 * whether a project is set and whether the parent dialog is the new-project wizard. Adding or
 * clearing files fires a structure change, which rebuilds the columns.
 * createDefaultColumnsFromModel carries renderers, editors and widths across each rebuild.
 */
package ui.dlg.sourcefiles;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.design.FileSetType;
import ui.data.design.SrcFile;
import ui.data.design.FileType;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.e.icon.Icons;

/**
 * Because FilterableTable2 may wrap the model, getModel() is not the SourceTableModel itself.
 * Every row index coming from outside is a view index and is converted before it reaches the
 * model.
 */
public class SourceChooserTable extends FilterableTable2 {

	/**
	 * The model is built before it is passed to the superclass, so the change events that its
	 * setters fire during construction reach no listener yet.
	 */
	public SourceChooserTable(ProjectManager project, AddSourceType sourceType, Dialog parentDialog) {
		super(new SourceTableModel(project, sourceType, parentDialog), Strings2.SrcChooserTable_SRC_CHOOSER_TABLE);
		String title = "Src Chooser Table";
		putClientProperty("skip_tip_scrub", true);
	}

	public void setProject(ProjectManager project) {
		getTableModel().setProject(project);
	}

	public void setAlignment(AddSourceType alignment) {
		getTableModel().setSourceType(alignment);
	}

	public void setParentDialog(Dialog parentDialog) {
		getTableModel().setParentDialog(parentDialog);
	}

	public void moveSelectionUp() {
		moveSelected(true);
	}

	public void moveSelectionDown() {
		moveSelected(false);
	}

	/**
	 * Moves each selected view row one slot up or down, wrapping at the ends, and lets the
	 * unselected rows fill the free slots in their old order. For example, with four rows and row
	 * 1 selected, moving up gives view order 1,0,2,3. With row 0 selected, it gives 1,2,3,0.
	 */
	private void moveSelected(boolean upDown) {
		// Ends any active edit so that no editor stays open over a row that is about to move.
		if (getCellEditor() != null) getCellEditor().stopCellEditing();
		int[] selectedRows = getSelectedRows();
		if (selectedRows.length > 0) {
			int rowCnt = getRowCount();
			ColumnIndexSet columnIndexSet = new ColumnIndexSet(selectedRows);
			List<Integer> unselectedRows = new ArrayList<Integer>();
			List<Integer> selCompensateRows = new ArrayList<Integer>();
			int[] newRowIndicesForView = new int[rowCnt];
			// This array is sized by the model rather than the view and starts as the identity, so
			// model rows hidden from the view keep their positions.
			int[] resultRowIndexes = new int[getTableModel().getRowCount()];
			for (int i = 0; i < resultRowIndexes.length; i++) resultRowIndexes[i] = i;
			Arrays.fill(newRowIndicesForView, -1);
			for (int i = 0; i < rowCnt; i++) {
				if (columnIndexSet.contains(i)) {
					// When moving up, row i goes to i-1 and row 0 goes to rowCnt-1. When moving
					// down, row i goes to i+1 and the last row goes to 0. Distinct selected rows
					// always land on distinct slots.
					int newRowIndexView = upDown ? (i == 0 ? rowCnt : i) - 1 : (i == rowCnt - 1 ? -1 : i) + 1;
					// Records the model index where the moved entry will sit, so it can be
					// selected again after the reorder.
					selCompensateRows.add(toModelRow(newRowIndexView));
					newRowIndicesForView[newRowIndexView] = i;
				} else {
					unselectedRows.add(i);
				}
			}
			for (int i = 0; i < rowCnt; i++) {
				if (newRowIndicesForView[i] == -1) {
					// The number of slots still at -1 equals the number of unselected rows, so
					// remove(0) never runs out. Unselected rows fill the slots in ascending order.
					newRowIndicesForView[i] = unselectedRows.remove(0);
				}
			}
			for (int i = 0; i < rowCnt; i++) {
				// Turns the view permutation into a model permutation: the model slot behind view
				// row i receives the entry from the model row behind the view row that moves
				// there.
				resultRowIndexes[toModelRow(i)] = toModelRow(newRowIndicesForView[i]);
			}
			// The selection is cleared before the reorder and rebuilt from selCompensateRows
			// afterwards, so the moved entries stay selected at their new places.
			removeRowSelectionInterval(0, rowCnt - 1);
			getTableModel().reorderRows(resultRowIndexes);
			for (Integer row : selCompensateRows) {
				int viewRow = toViewRow(row);
				addRowSelectionInterval(viewRow, viewRow);
			}
		}
	}

	/**
	 * The converted model indices go to removeRows, which sorts them and deletes from the highest
	 * index down, so earlier deletions don't shift later ones.
	 */
	public void removeSelectedFiles() {
		if (getCellEditor() != null) getCellEditor().stopCellEditing();
		if (getTableModel() != null) {
			int[] selectedRows = getSelectedRows();
			if (selectedRows.length > 0) {
				for (int i = 0, l = selectedRows.length; i < l; i++) {
					selectedRows[i] = toModelRow(selectedRows[i]);
				}

				getTableModel().removeRows(selectedRows);
			}
		}
	}

	/**
	 * The result is a set built from the rows, so its order does not follow the table order.
	 */
	public Collection<File> getFiles() {
		return getTableModel() != null ? getTableModel().getFiles() : Collections.<File>emptyList();
	}

	public File getFileAt(int row) {
		if (getTableModel() != null) {
			return getTableModel().getFileAt(toModelRow(row));
		} else {
			return null;
		}
	}

	/**
	 * The model fires a structure change here, which rebuilds the columns. The saved preference
	 * string restores the column layout afterwards, and then the columns are auto-sized. The model
	 * throws IllegalArgumentException for a null or empty list.
	 */
	public void addFiles(List<File> files, Map<File, FileType> fileDesignMap, String library) {
		if (getTableModel() != null) {
			String tablePreferenceData = TableUtils.getTablePreferenceByName(this);
			getTableModel().addFiles(files, fileDesignMap, library);
			TableUtils.setTablePreferenceByName(this, tablePreferenceData);
			JTableUtils.autoSizeColumns(this);
		}
	}

	public void replaceFile(File oldFile, File newFile) {
		if (getTableModel() != null) {
			getTableModel().replaceFile(oldFile, newFile);
		}
	}

	public void removeFiles(Collection<File> files) {
		if (getTableModel() != null) {
			getTableModel().removeFiles(files);
		}
	}

	public void clearFiles() {
		if (getTableModel() != null) {
			getTableModel().clearFiles();
		}
	}

	/**
	 * FileType.none() is returned only when there is no model. The model throws for a file not in
	 * the table and returns null for a row whose file had no entry in the design map when it was
	 * added.
	 */
	public FileType getDesignFor(File file) {
		return getTableModel() != null ? getTableModel().getDesignFor(file) : FileType.none();
	}

	public void setLibraryAt(int rowIndex, String library) {
		if (getTableModel() != null) {
			getTableModel().setLibraryAt(toModelRow(rowIndex), library);
		}
	}

	/**
	 * Returns null when the row's chosen library is empty or is not among the libraries that row
	 * offers.
	 */
	public String getLibraryAt(int rowIndex) {
		return getTableModel() != null ? getTableModel().getLibraryAt(toModelRow(rowIndex)) : null;
	}

	public String getLibraryOf(File file) {
		return getTableModel() != null ? getTableModel().getLibraryOf(file) : null;
	}

	/**
	 * Returns a copy as a list. It is empty when the current columns have no Library column.
	 */
	public List<String> getLibrariesAt(int rowIndex) {
		LinkedHashSet<String> libraries = getTableModel().getLibrariesAt(toModelRow(rowIndex));
		return libraries != null && !libraries.isEmpty() ? new ArrayList<String>(libraries) : new ArrayList<String>();
	}

	public void setLibraryForAll(String library) {
		if (getTableModel() != null) {
			getTableModel().setLibraryForAll(library);
		}
	}

	public void addLibraryAt(int rowIndex, String library) {
		if (getTableModel() != null) {
			getTableModel().addLibraryAt(toModelRow(rowIndex), library);
		}
	}

	public void setLibraries(List<String> libraries) {
		if (getTableModel() != null) {
			getTableModel().setLibraries(libraries);
		}
	}

	public Set<String> getAllLibraries() {
		return getTableModel() != null ? getTableModel().getAllLibraries() : Collections.<String>emptySet();
	}

	public void setPurposeAt(int rowIndex, String purpose) {
		if (getTableModel() != null) {
			getTableModel().setPurposeAt(toModelRow(rowIndex), purpose);
		}
	}

	public LinkedHashSet<String> getOptionsAt(int rowIndex) {
		return getTableModel() != null ? getTableModel().getOptionsAt(toModelRow(rowIndex)) : new LinkedHashSet<String>();
	}

	public String getPurposeOf(File file) {
		return getTableModel() != null ? getTableModel().getPurposeOf(file) : null;
	}

	public void setNameAt(int rowIndex, String name) {
		if (getTableModel() != null) {
			getTableModel().setNameAt(toModelRow(rowIndex), name);
		}
	}

	public Collection<String> getNames() {
		return getTableModel() != null ? getTableModel().getNames() : Collections.<String>emptyList();
	}

	public String getNameAt(int rowIndex) {
		return getTableModel() != null ? getTableModel().getNameAt(toModelRow(rowIndex)) : null;
	}

	public String getName(File file) {
		return getTableModel() != null ? getTableModel().getName(file) : null;
	}

	public void autoSelectTop() {
		if (getTableModel() != null) {
			getTableModel().autoSelectTop();
		}
	}

	/**
	 * The selection is saved first because the model fires a data change that clears it. The model
	 * throws if the file is not in the table.
	 */
	public void setTopModule(File top) {
		int[] selectedRows = getSelectedRows();
		if (getTableModel() != null) {
			getTableModel().setTopModule(top);
		}
		selectRows(selectedRows);
	}

	public File getTopModule() {
		return getTableModel() != null ? getTableModel().getTopModule() : null;
	}

	/**
	 * JTable.getColumn throws IllegalArgumentException for an identifier that is not present. Here
	 * null is returned instead, because the set of columns changes with the source type and
	 * project.
	 */
	@Override
	public TableColumn getColumn(Object identifier) {
		TableColumn tableColumn;
		try {
			tableColumn = super.getColumn(identifier);
		} catch (IllegalArgumentException e) {
			tableColumn = null;
		}
		return tableColumn;
	}

	@Override
	public void createDefaultColumnsFromModel() {
		Map<Object, TableCellRenderer> rendererMap = new HashMap<Object, TableCellRenderer>();
		Map<Object, TableCellEditor> editorMap = new HashMap<Object, TableCellEditor>();
		Map<Object, Integer> widthMap = new HashMap<Object, Integer>();

		int columnCount = getColumnModel().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (column != null) {
				if (column.getCellRenderer() != null) {
					rendererMap.put(column.getIdentifier(), column.getCellRenderer());
				}
				if (column.getCellEditor() != null) {
					editorMap.put(column.getIdentifier(), column.getCellEditor());
				}
				widthMap.put(column.getIdentifier(), column.getWidth());
			}
		}
		super.createDefaultColumnsFromModel();
		columnCount = getColumnModel().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (column != null) {
				TableCellRenderer renderer = rendererMap.get(column.getIdentifier());
				if (renderer != null) {
					column.setCellRenderer(renderer);
				}
				TableCellEditor editor = editorMap.get(column.getIdentifier());
				if (editor != null) {
					column.setCellEditor(editor);
				}
				Integer width = widthMap.get(column.getIdentifier());
				if (width != null) {
					column.setPreferredWidth(width);
				}
			}
		}
	}

	@Override
	public int[] getSelectedRowIndices() {
		return super.getSelectedRowIndices();
	}

	//***************************************************************************************************************
	// Utility methods
	//***************************************************************************************************************

	private int toModelRow(int rowIndex) {
		// Works in two steps: the JTable sorter conversion first, then unwrapping the model
		// wrappers to get the index inside SourceTableModel.
		int row = convertRowIndexToModel(rowIndex);
		return TableModelWrapperUtils.getActualRowAt(getModel(), row);
	}

	private int toModelColumn(int columnIndex) {
		int column = convertColumnIndexToModel(columnIndex);
		return TableModelWrapperUtils.getActualColumnAt(getModel(), column);
	}

	/**
	 * Returns false and changes nothing when the column is not part of the current layout.
	 */
	private boolean setColumnWidth(Column column, int width) {
		int columnIndex = getColumnIndex(column);
		TableColumn col = columnIndex >= 0 ? getColumnModel().getColumn(columnIndex) : null;
		if (col != null) {
			col.setPreferredWidth(width);
			return true;
		}
		return false;
	}

	/**
	 * Maps a column's index in SourceTableModel through the wrapper layers to a view index.
	 * Returns -1 when there is no model.
	 */
	private int getColumnIndex(Column column) {
		if (getTableModel() == null) return -1;

		int columnIndex = getTableModel().indexOfColumn(column);
		return convertColumnIndexToView(TableModelWrapperUtils.getColumnAt(getModel(), getTableModel(), columnIndex));
	}

	/**
	 * The inverse of toModelRow: a SourceTableModel row goes through the wrappers and then the
	 * sorter to a view row, or -1 when there is no model.
	 */
	private int toViewRow(int row) {
		if (getTableModel() == null) return -1;

		return convertRowIndexToView(TableModelWrapperUtils.getRowAt(getModel(), getTableModel(), row));
	}

	/**
	 * Unwraps the layers that FilterableTable2 put around the model to reach the SourceTableModel
	 * holding the rows.
	 */
	private SourceTableModel getTableModel() {
		return (SourceTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SourceTableModel.class);
	}

	//******************************************************************************************************************
	// Table Model
	//******************************************************************************************************************

	private static class SourceTableModel extends AbstractTableModel {

		/**
		 * The list order is the table order, and the Index column is derived from the position in
		 * it.
		 */
		private List<Entry> rows = new ArrayList<SourceTableModel.Entry>();
		private AddSourceType sourceType;
		private ProjectManager project;
		private Dialog parentDialog;
		/**
		 * This may name a file that has since been removed. getTopModule checks that the file is
		 * still in the table on every call.
		 */
		private File topFile;

		public SourceTableModel(ProjectManager project, AddSourceType sourceType, Dialog parentDialog) {
			setProject(project);
			setSourceType(sourceType);
			setParentDialog(parentDialog);
		}

		public AddSourceType getSourceType() {
			return sourceType;
		}

		/**
		 * Fires a change for all rows, because the columns and several cell values depend on the
		 * source type.
		 */
		public void setSourceType(AddSourceType sourceType) {
			this.sourceType = sourceType;
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * Simulation sources map to the simulation set, and every other source type maps to the
		 * design set.
		 */
		public FileSetType getDefaultSourceSet() {
			return getSourceType() == AddSourceType.SIMULATION_SOURCES ? FileSetType.getSimulationSrcs() : FileSetType.getDesignSrcs();
		}

		public ProjectManager getProject() {
			return project;
		}

		public void setProject(ProjectManager project) {
			this.project = project;
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * getColumns calls this for every non-lab source type other than gate-level, so a parent
		 * dialog must be set before columns are read, or a NullPointerException follows.
		 */
		public boolean isProjectDialog() {
			if (parentDialog == null) {
				throw new NullPointerException("no parent dialog found");
			}
			return parentDialog instanceof NewProjectWizard;
		}

		public Dialog getParentDialog() {
			return parentDialog;
		}

		public void setParentDialog(Dialog parentDialog) {
			this.parentDialog = parentDialog;
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * newRowIndexes[i] is the old index of the entry that goes to position i, so it must be a
		 * permutation of 0..n-1. For example, [1,0,2] swaps the first two rows.
		 */
		public void reorderRows(int[] newRowIndexes) {
			List<Entry> newIndexes = new ArrayList<Entry>();
			for (Integer index : newRowIndexes) {
				newIndexes.add(rows.get(index));
			}
			rows = newIndexes;
			fireTableDataChanged();
		}

		public void swapRows(int row1, int row2) {
			Collections.swap(rows, row1, row2);
		}

		public void refresh() {
			fireTableDataChanged();
		}

		/**
		 * Sorts the caller's array in place, then swaps each row with the one above it in
		 * ascending order, wrapping row 0 to the last slot. For example, [A,B,C] with {1,2}
		 * becomes [B,A,C] and then [B,C,A], and the method returns [0,1].
		 */
		public int[] moveRowsUp(int[] indexes) {
			int[] newIdxs = new int[indexes.length];

			int p = 0;
			Arrays.sort(indexes);
			for (int i : indexes) {
				int wrappedRow = i == 0 ? rows.size() : i;
				newIdxs[p++] = wrappedRow - 1;
				Collections.swap(rows, i, wrappedRow - 1);
			}

			fireTableDataChanged();
			Arrays.sort(newIdxs);
			return newIdxs;
		}

		/**
		 * Walks the sorted indices from highest to lowest and swaps each row with the one below
		 * it, wrapping the last row to slot 0. For example, [A,B,C] with {0,1} becomes [A,C,B] and
		 * then [C,A,B], and the method returns [1,2].
		 */
		public int[] moveRowsDown(int[] indexes) {
			int[] newIdxs = new int[indexes.length];

			int p = 0;
			Arrays.sort(indexes);
			for (int i = indexes.length - 1; i >= 0; i--) {
				int row = indexes[i];
				int wrappedRow = row == rows.size() - 1 ? -1 : row;
				newIdxs[p++] = wrappedRow + 1;
				Collections.swap(rows, row, wrappedRow + 1);
			}

			fireTableDataChanged();
			Arrays.sort(newIdxs);
			return newIdxs;
		}

		/**
		 * Collects the files into a HashSet, which drops nulls and duplicates. The order is not
		 * the row order.
		 */
		public Collection<File> getFiles() {
			Collection<File> selFiles = new HashSet<File>();
			for (Entry src : rows) {
				File file = src.getFile();
				if (file != null) {
					selFiles.add(file);
				}
			}
			return selFiles;
		}

		public File getFileAt(int row) {
			return rows.get(row).getFile();
		}

		/**
		 * Returns the first row whose file is equal to the given one, or -1 if none is. Every row
		 * must hold a non-null file.
		 */
		private int indexOfFile(File file) {
			for (int i = 0, l = rows.size(); i < l; i++) {
				if (rows.get(i).getFile().equals(file)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Only files not already in the table become new rows, each with its name, location,
		 * design, purpose options and optional library set up. Files already present only get the
		 * library as their chosen library. For example, if the table holds a.vhd, calling with
		 * [a.vhd, b.v] and "work" adds b.v with library "work", sets a.vhd's library to "work",
		 * and adds "work" to the offered set of every row.
		 */
		public void addFiles(List<File> files, Map<File, FileType> fileDesignMap, String library) {
			if (files == null || files.isEmpty()) {
				throw new IllegalArgumentException("no files to add");
			}
			List<File> filteredFiles = new ArrayList<File>(files);
			Collection<File> existingFiles = getFiles();
			if (!existingFiles.isEmpty()) {
				filteredFiles.removeAll(existingFiles);
			}
			// A null or empty library leaves every library setting untouched.
			boolean libraryEnabled = StringUtils2.isNotEmpty(library);

			for (File file : files) {
				if (filteredFiles.contains(file)) {
					SourceTableModel.Entry entry = new SourceTableModel.Entry();
					entry.setFile(file);
					updateName(entry);
					initLocation(entry);
					FileType design;
					if (fileDesignMap != null && (design = fileDesignMap.get(file)) != null) {
						entry.setDesign(design);
					}
					initOptions(entry);
					if (libraryEnabled) {
						entry.setLibrary(library);
					}
					rows.add(entry);
				} else if (libraryEnabled) {
					int index = indexOfFile(file);
					if (index >= 0) {
						rows.get(index).setLibrary(library);
					}
				}
			}
			// This must run after the new rows are added, because it finds each row through
			// indexOfFile.
			initLibraries(filteredFiles);
			if (libraryEnabled) {
				for (int i = 0, l = getRowCount(); i < l; i++) {
					rows.get(i).getLibraries().add(library);
				}
			}
			// A structure change makes the JTable rebuild its columns, which may differ once files
			// are present.
			fireTableStructureChanged();
		}

		/**
		 * Only the first matching row is changed. Its name, location, design and options stay as
		 * they were computed for the old file. Throws if the old file is not present.
		 */
		public void replaceFile(File oldFile, File newFile) {
			for (SourceTableModel.Entry entry : rows) {
				if (entry.getFile().equals(oldFile)) {
					entry.setFile(newFile);
					fireTableDataChanged();
					return;
				}
			}
			throw new IllegalArgumentException(oldFile.getName() + " is not in the table");
		}

		/**
		 * Sorts the caller's array in place and deletes from the highest index down, so lower
		 * indices stay valid. One deletion event fires per row, with the index it had at that
		 * moment.
		 */
		public void removeRows(int[] selected) {
			Arrays.sort(selected);
			for (int i = selected.length - 1; i >= 0; i--) {
				rows.remove(selected[i]);
				fireTableRowsDeleted(selected[i], selected[i]);
			}
		}

		/**
		 * Every file must be in the table. A deletion event is fired for each row as it is
		 * removed.
		 */
		public void removeFiles(Collection<File> files) {
			for (File file : files) {
				// For an absent file indexOfFile returns -1, and remove(-1) then throws
				// IndexOutOfBoundsException.
				int index = indexOfFile(file);
				rows.remove(index);
				fireTableRowsDeleted(index, index);
			}
		}

		/**
		 * topFile is kept, but getTopModule ignores it once its file is no longer in the table.
		 */
		public void clearFiles() {
			rows.clear();
			fireTableStructureChanged();
		}

		/**
		 * Because the result is a set, rows with equal names yield a single entry. Empty or null
		 * names are skipped.
		 */
		public Collection<String> getNames() {
			Collection<String> ret = new HashSet<String>();
			for (SourceTableModel.Entry entry : rows) {
				String name = entry.getName();
				if (StringUtils2.isNotEmpty(name)) {
					ret.add(name);
				}
			}
			return ret;
		}

		public String getNameAt(int row) {
			return rows.get(row).getName();
		}

		/**
		 * This and the other per-file lookups below scan rows in order and throw
		 * IllegalArgumentException when no row holds the file.
		 */
		public String getName(File file) {
			for (SourceTableModel.Entry entry : rows) {
				if (entry.getFile().equals(file)) {
					return entry.getName();
				}
			}
			throw new IllegalArgumentException(file.getName() + " is not in the table");
		}

		public FileType getDesignFor(File file) {
			for (SourceTableModel.Entry entry : rows) {
				if (entry.getFile().equals(file)) {
					return entry.getDesign();
				}
			}
			throw new IllegalArgumentException(file.getName() + " is not in the table");
		}

		/**
		 * Sets the chosen library of one row and adds that library to every row's offered set, so
		 * all rows can then pick it. The LinkedHashSet ignores a library that is already offered.
		 */
		public void setLibraryAt(int rowIndex, String library) {
			rows.get(rowIndex).setLibrary(library);
			for (int i = 0, l = getRowCount(); i < l; i++) {
				rows.get(i).getLibraries().add(library);
			}
			fireTableDataChanged();
		}

		/**
		 * Makes the library both the chosen and an offered library on each row.
		 */
		public void setLibraryForAll(String library) {
			for (SourceTableModel.Entry entry : rows) {
				entry.setLibrary(library);
				entry.getLibraries().add(library);
			}
			fireTableDataChanged();
		}

		/**
		 * Only extends the offered set of this row and fires no event.
		 */
		public void addLibraryAt(int rowIndex, String library) {
			rows.get(rowIndex).getLibraries().add(library);
		}

		/**
		 * Replaces every row's offered set with the list, keeping its order. A null or empty list
		 * leaves every set empty. Chosen libraries are left alone, but getLibraryAt then hides any
		 * that are no longer offered.
		 */
		public void setLibraries(List<String> libraries) {
			boolean empty = libraries == null || libraries.isEmpty();
			for (SourceTableModel.Entry entry : rows) {
				entry.getLibraries().clear();
				if (!empty) {
					entry.getLibraries().addAll(libraries);
				}
			}
			fireTableDataChanged();
		}

		/**
		 * For example, a row with chosen library "work" and offered set {"lib_a"} returns null
		 * here.
		 */
		public String getLibraryAt(int row) {
			SourceTableModel.Entry entry = rows.get(row);
			String library = entry.getLibrary();
			return StringUtils2.isNotEmpty(library) && entry.getLibraries().contains(library) ? library : null;
		}

		public String getLibraryOf(File file) {
			for (SourceTableModel.Entry entry : rows) {
				if (entry.getFile().equals(file)) {
					return entry.getLibrary();
				}
			}
			throw new IllegalArgumentException(file.getName() + " is not in the table");
		}

		/**
		 * Returns the row's own set rather than a copy, so a caller's changes alter the row. It
		 * returns an empty new set when there is no Library column.
		 */
		public LinkedHashSet<String> getLibrariesAt(int row) {
			if (Arrays.asList(getColumns()).contains(Column.Library)) {
				return rows.get(row).getLibraries();
			}
			return new LinkedHashSet<String>();
		}

		/**
		 * Merges the offered sets of all rows. It is empty when the current layout has no Library
		 * column.
		 */
		public Set<String> getAllLibraries() {
			Set<String> output = new HashSet<String>();
			if (Arrays.asList(getColumns()).contains(Column.Library)) {
				for (SourceTableModel.Entry entry : rows) {
					LinkedHashSet<String> libraries = entry.getLibraries();
					if (!libraries.isEmpty()) {
						output.addAll(libraries);
					}
				}
			}
			return output;
		}

		public void setPurposeAt(int rowIndex, String purpose) {
			rows.get(rowIndex).setPurpose(purpose);
			fireTableDataChanged();
		}

		public String getPurposeOf(File file) {
			for (SourceTableModel.Entry entry : rows) {
				if (entry.getFile().equals(file)) {
					return entry.getPurpose();
				}
			}
			throw new IllegalArgumentException(file.getName() + " is not in the table");
		}

		public LinkedHashSet<String> getOptionsAt(int rowIndex) {
			return rows.get(rowIndex).getOptions();
		}

		/**
		 * Name appears in every layout getColumns returns, so the cell index is never -1.
		 */
		public void setNameAt(int rowIndex, String name) {
			rows.get(rowIndex).setName(name);
			fireTableCellUpdated(rowIndex, indexOfColumn(Column.Name));
		}

		/**
		 * Acts only for gate-level sources with no project and no valid top. It picks the first
		 * regular file in getFiles' iteration order, which is a hash order and not the row order.
		 */
		public void autoSelectTop() {
			if (getSourceType() == AddSourceType.GATELEVEL_SOURCES && getProject() == null && getTopModule() == null) {
				for (File file : getFiles()) {
					if (file.isFile()) {
						setTopModule(file);
						return;
					}
				}
			}
		}

		/**
		 * Throws if the file is not in the table.
		 */
		public void setTopModule(File topFile) {
			Collection<File> files = getFiles();
			if (!files.contains(topFile)) {
				throw new IllegalArgumentException("add this file to the table before setting it to top");
			}

			this.topFile = topFile;
			fireTableDataChanged();
		}

		/**
		 * Returns the stored top while its file is in the table. Otherwise, if the table holds
		 * exactly one file and it is a regular file, that file counts as the top. In every other
		 * case it returns null.
		 */
		public File getTopModule() {
			Collection<File> files = getFiles();
			if (files.contains(this.topFile)) {
				return this.topFile;
			} else if (files.size() == 1 && files.iterator().next().isFile()) {
				return files.iterator().next();
			}
			return null;
		}

		public int indexOfColumn(Column column) {
			return Arrays.asList(getColumns()).indexOf(column);
		}

		/**
		 * Built fresh on each call, so column indices follow the current settings. Lab edition
		 * gives Index, Name, Location. Gate-level gives Icon, Index, Name, then Top and Location
		 * without a project or just Location with one. The other types give Icon, Index, Name,
		 * Library, then Purpose only under the new-project wizard, then Location.
		 */
		public Column[] getColumns() {
			Column[] columns = { Column.Icon, Column.Index, Column.Name };
			if (AppEnvironment.isLabEdition()) {
				return new Column[] { Column.Index, Column.Name, Column.Location };
			}
			if (getSourceType() == AddSourceType.GATELEVEL_SOURCES) {
				if (getProject() == null) {
					return CollectionUtils.concat(columns, Column.TopModule, Column.Location);
				} else {
					return CollectionUtils.concat(columns, Column.Location);
				}
			} else {
				if (isProjectDialog()) {
					return CollectionUtils.concat(columns, Column.Library, Column.Purpose, Column.Location);
				} else {
					return CollectionUtils.concat(columns, Column.Library, Column.Location);
				}
			}
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return getColumns().length;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return getColumns()[columnIndex].getType();
		}

		@Override
		public String getColumnName(int columnIndex) {
			return getColumns()[columnIndex].getName();
		}

		/**
		 * Index is the 1-based row position. Library shows " N/A", with a leading space, for files
		 * isSupported rejects. Top is a Boolean comparing the row's file with getTopModule.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (getColumns()[columnIndex]) {
				case Icon :
					return getFileIcon(rows.get(rowIndex).getFile());
				case Index :
					return rowIndex + 1;
				case Name :
					return getNameAt(rowIndex);
				case File :
					return getFileAt(rowIndex);
				case Location :
					return rows.get(rowIndex).getLocation();
				case Library :
					File file = rows.get(rowIndex).getFile();
					if (!isSupported(file)) {
						return " N/A";
					}
					return getLibraryAt(rowIndex);
				case TopModule :
					return rows.get(rowIndex).getFile().equals(getTopModule());
				case Purpose :
					return rows.get(rowIndex).getPurpose();
			}
			return null;
		}

		/**
		 * Values written through the TableModel interface are dropped. Row data changes only
		 * through the named setters.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// do nothing
		}

		/**
		 * Library is editable only for supported files, Purpose and Top are always editable, and
		 * every other column is read-only.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			Column ta = getColumns()[columnIndex];
			if (ta == Column.Library) {
				return isSupported(rows.get(rowIndex).getFile());
			} else {
				return ta == Column.Purpose || ta == Column.TopModule;
			}
		}

		//*******************************************************************************************
		// Utilities
		//*******************************************************************************************

		private boolean isSupported(File file) {
			// Accepts VHDL, Verilog and SystemVerilog files and any directory.
			return FileFilters.isVhdl(file) || FileFilters.isVerilog(file) || FileFilters.isSystemVerilog(file) || file.isDirectory();
		}

		/**
		 * Uses the icon of the file's FileType when there is one. Otherwise it shows the IP icon
		 * for IP files and the generic source icon for everything else.
		 */
		private Icon getFileIcon(File file) {
			FileType design = FileType.fromFile(file);
			if (design != FileType.none()) {
				return design.getIconType().getIcon();
			} else {
				return FileFilters.isIpFile(file) ? Icons.IP_CUSTOMIZED.getIcon() : Icons.SOURCE_ROOT.getIcon();
			}
		}

		/**
		 * Builds the offered libraries for new rows: first the default library of the project or
		 * of SrcFile, then every non-empty library name used by source files in the project's
		 * synthesis sets. The list is sorted when a project exists, so the default may not come
		 * first. Repeated names collapse when added to each row's LinkedHashSet.
		 */
		private void initLibraries(Collection<File> selectedFiles) {
			// Build list of unique library names.
			List<String> uniqueLibraries = new ArrayList<String>();
			// Add 'Default' design set library
			uniqueLibraries.add(project != null ? project.getDefaultLibrary() : SrcFile.getDefaultLibrary());
			// Add all other libraries - from all synthesis file sets - if any.
			if (getProject() != null) {
				DesignGraphManager designGraphManager = getProject().getDesigns();
				for (FileSet fileSet : designGraphManager.getSynthSets()) {
					for (SrcFile srcFile : designGraphManager.getSrcFiles(fileSet)) {
						String srcLibrary = srcFile.getLibraryName();
						if (StringUtils2.isNotEmpty(srcLibrary)) {
							uniqueLibraries.add(srcLibrary);
						}
					}
				}
				Collections.sort(uniqueLibraries);
			}

			// Set libraries for newly added entries.
			for (File file : selectedFiles) {
				SourceTableModel.Entry entry = rows.get(indexOfFile(file));
				entry.getLibraries().addAll(uniqueLibraries);
			}
		}

		/**
		 * For existing IP the text after the last dot is cut off, so "adder.v" becomes "adder". A
		 * name with no dot is kept whole.
		 */
		private void updateName(SourceTableModel.Entry entry) {
			String name = entry.getFile().getName();
			if (getSourceType().isExistingIp()) {
				int index = name.lastIndexOf('.');
				if (index >= 0) {
					name = name.substring(0, index);
				}
			}
			entry.setName(name);
		}

		/**
		 * Existing IP uses the path from FileUtils3.getPathOf. Other files use their normalized
		 * parent directory, falling back to getPathOf when File.getParent returns null.
		 */
		private void initLocation(SourceTableModel.Entry entry) {
			File file = entry.getFile();
			String pathName;
			if (getSourceType().isExistingIp()) {
				pathName = FileUtils3.getPathOf(file);
			} else {
				//isIp == false
				String parentPath = file.getParent();
				if (parentPath != null) {
					pathName = FileUtils3.normalizePath(parentPath);
				} else {
					pathName = FileUtils3.getPathOf(file);
				}
			}
			entry.setLocation(pathName);
		}

		/**
		 * HDL files and directories are offered SYNTH_AND_SIM and SIM_ONLY. Other files are
		 * offered N/A first and then those two. The first offered option becomes the initial
		 * purpose, so HDL files start as SYNTH_AND_SIM and the rest as N/A.
		 */
		private void initOptions(SourceTableModel.Entry entry) {
			if (SourceFilePanel.isHdlOrDirectory(entry.getFile())) {
				entry.getOptions().add(SYNTH_AND_SIM);
				entry.getOptions().add(SIM_ONLY);
			} else {
				entry.getOptions().add(NOT_APPLICABLE);
				entry.getOptions().add(SYNTH_AND_SIM);
				entry.getOptions().add(SIM_ONLY);
			}
			if (!entry.getOptions().isEmpty()) {
				entry.setPurpose(entry.getOptions().iterator().next());
			}
		}

		//***********************************************************************************************
		// Internal class
		//***********************************************************************************************

		private static class Entry {
			private File m_file;
			private String m_name;
			private String location;
			private FileType design;
			private String library;
			/**
			 * Insertion-ordered and free of duplicates, so the offered choices keep the order they
			 * were added in.
			 */
			private LinkedHashSet<String> libraries = new LinkedHashSet<String>();
			private String purpose;
			private LinkedHashSet<String> options = new LinkedHashSet<String>();

			public File getFile() {
				return m_file;
			}

			public void setFile(File m_file) {
				this.m_file = m_file;
			}

			public String getName() {
				return m_name;
			}

			public void setName(String m_name) {
				this.m_name = m_name;
			}

			public String getLocation() {
				return location;
			}

			public void setLocation(String location) {
				this.location = location;
			}

			public FileType getDesign() {
				return design;
			}

			public void setDesign(FileType design) {
				this.design = design;
			}

			public String getLibrary() {
				return library;
			}

			public void setLibrary(String library) {
				this.library = library;
			}

			public LinkedHashSet<String> getLibraries() {
				return libraries;
			}

			public String getPurpose() {
				return purpose;
			}

			public void setPurpose(String purpose) {
				this.purpose = purpose;
			}

			public LinkedHashSet<String> getOptions() {
				return options;
			}
		}
	}

	//***************************************************************************************************************
	// Enumeration
	//***************************************************************************************************************

	public static final String SYNTH_AND_SIM = "Synthesis & Simulation";
	/**
	 * These purpose strings are what initOptions offers and what getPurposeOf returns unless
	 * setPurposeAt stored something else.
	 */
	public static final String SIM_ONLY = "Simulation only";
	private static final String NOT_APPLICABLE = "N/A";

	/**
	 * Each constant carries its header text and the class that getColumnClass reports for it. The
	 * Icon header is empty.
	 */
	public static enum Column {
		Icon("", Icon.class), Index("Index", Integer.class), Name("Name", String.class), File("File", String.class), Location("Location", Object.class), Library("Library", String.class), TopModule("Top", Boolean.class), Purpose("HDL Source For", String.class);

		/**
		 * Matches the constant name, such as "TopModule", not the header text "Top", and throws
		 * IllegalArgumentException for an unknown name.
		 */
		public static Column fromName(String name) {
			return Column.valueOf(Column.class, name);
		}

		private String m_name;

		public String getName() {
			return m_name;
		}

		private Class type;

		public Class getType() {
			return type;
		}

		private Column(String name, Class type) {
			this.m_name = name;
			this.type = type;
		}
	}
}
