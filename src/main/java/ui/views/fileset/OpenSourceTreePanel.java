/*
 * Lists the design's source files in a table: every file from every file set of the design is
 * gathered once, leaving out core containers and internal file types, sorted by name without
 * regard to case, and added as a top-level row. The constructor reads the flat-list preference,
 * sets up the table, creates an empty model and fills it. Both reloadTree and setFlatMode clear
 * the rows with onCleanup, which saves the expanded state first, and then refill them through
 * refreshTree. In singleRow mode the list is always flat, the popup is off, double-clicks are
 * ignored, and a lone row is selected automatically.
 */
package ui.views.fileset;

import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.PAResource3;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * The {@code OpenSourceTreePanel} defines the tree table listing the design's source files.
 */
public class OpenSourceTreePanel extends ScrollableTreePanel {

  /**
   * Supplies the file sets that populateModel reads on each refill.
   */
  private DesignGraphManager design;
  /**
   * Decides whether root handles are shown and whether setFlatMode collapses the tree afterwards.
   */
  private boolean flatList;
  private boolean singleRow;

  public OpenSourceTreePanel(ProjectDesignWindow source, boolean singleRow) {
    super(source, true, PAResource3.OpenSourceTreeTablePanel_OPEN_SOURCE_TREE_TABLE);
    design = source.getProject().getDesigns();
    // singleRow forces a flat list whatever the stored preference says.
    flatList = (ColorScheme.getInstance().getBoolean("SHOW_FLAT_SOURCE_LIST", false) || singleRow);
    this.singleRow = singleRow;
    table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table3.setShowsRootHandles(!flatList);
    table3.setDragEnabled(true);

    // open the source on double click
    table3.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A singleRow panel never opens files on double-click.
        if (OpenSourceTreePanel.this.singleRow) {
          return;
        }

        if (ComponentUtils.isDoubleLeftClick(e)) {
          SelectionModel2 filter = source.getProjectDataJ();
          SelectableObject clickSelection = getObjectAtPoint(e.getPoint());
          // The command runs only when the clicked row's object is also selected in the window's
          // selection model and the handler exists and is executable.
          if (clickSelection != null && filter.isSelected(clickSelection)) {
            CommandHandler handler = source.findCommand(CommandId.OPEN_SOURCE);
            if (handler != null && handler.isExecutable())
              handler.execute();
          }
        }

      }
    });

    // The model must exist before refreshTree adds rows to it.
    createModel();
    refreshTree();
    table3.reloadRows();


  }
  @Override
  protected SortableTable createTable() {
    table3 = new FilterableTreeTable(getResource()) {
      @Override
      public String getLabel() {
        return getColumnsKey();
      }

      /**
       * Creates the renderer for the specified column.
       */
      @Override
      public TableCellRenderer createColumnRenderer(int column) {
        // The bounds check sends any column index outside Column.all() to the middle-aligned
        // renderer instead of throwing.
        boolean isFilename = (column >= 0 && column < ItemTableModel.Column.all().size()) &&
                             (ItemTableModel.Column.all().get(column) == ItemTableModel.Column.NAME);
        if (isFilename) {
          return new SelectableTablePanel.BaseCellRenderer(OpenSourceTreePanel.this);
        } else {
          // all other columns are middle aligned
          SelectableTablePanel.BaseCellRenderer renderer = new SelectableTablePanel.BaseCellRenderer(OpenSourceTreePanel.this);
          renderer.setAlignment(Alignment.MIDDLE);
          return renderer;
        }
      }

      @Override
      public void onPropertyChange(PropertyChangeEvent evt) {
        super.onPropertyChange(evt);
        // In singleRow mode, when the table ends up with exactly one row, that row is selected
        // after each property change.
        if (singleRow && table3.getRowCount() == 1) {
          table3.setSelectedRow(table3.getRowAt(0));
        }
      }

      @Override
      public int [] getInitialSelection() {
        // Supplies no initial selection.
        return null;
      }
    };
    table3.setDragEnabled(false);
    // redefine copy action
    table3.getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
    return table3;
  }

  protected String getColumnsKey() {
    return "OPEN_SOURCE_TREE_COLUMNS";
  }

  /**
   * The model starts empty and gets its rows from populateModel.
   */
  private void createModel() {
    ArrayList<ItemRow> rows = new ArrayList<ItemRow>();
    treeModel = new ItemTableModel(rows);
    setModel4(treeModel);
  }

  /**
   * Returns {@code true} if the popup is enabled for this panel.
   */
  @Override
  public boolean isPopupEnabled() {
    return !singleRow;
  }
  
  public boolean isFlatList() {
    return flatList;
  }

  /**
   * Saves the state of the {@code flatList} member.
   */
  public void setFlatList(boolean flatList) {
    // Writes the same preference the constructor reads, so later panels start in this mode unless
    // singleRow is set. Root handles stay as they are until setFlatMode runs.
    this.flatList = flatList;
    // set flatList state in preferences
    ColorScheme.getInstance().putBoolean("SHOW_FLAT_SOURCE_LIST", this.flatList);
  }

  /**
   * Updates the tree model.
   */
  private void refreshTree() {
    // Marks the preference support as restoring while rows and column widths change and clears the
    // flag afterwards. A null helper is skipped.
    TablePreferenceSupport pHelper = table3.getTableHelper();

    if (pHelper != null) {
      pHelper.setRestoring(true);
    }
    populateModel();
    applyColumnWidths();
    if (pHelper != null) {
      pHelper.setRestoring(false);
    }
    if (table3.isEditable3()) {
      table3.isVisible2();
    }
  }

  /**
   * Sets table {@code mode} for flat or tree list.
   */
  public void setFlatMode(boolean mode) {
    // The tree is expanded first only when mode equals flatList, for example mode true with
    // flatList true. Root handles and the later collapse follow the flatList field, not mode.
    if ((mode && flatList) || (!mode && !flatList)) {
      expandTreeModel();
    }

    table3.setShowsRootHandles(!flatList);

    // onCleanup saves the expanded state before it clears the rows.
    onCleanup();
    refreshTree();
    if (!flatList) {
      collapseTreeModel();
    }
    scrollToFirstMatch();
  }

  /**
   * Clears the existing tree model and repopulates it with design sources.
   */
  public void reloadTree() {
    onCleanup();
    refreshTree();
    scrollToFirstMatch();
    // Restores the expanded state that onCleanup saved before the rows were cleared.
    treeModel.popExpandedState();
  }

  /**
   * Selects every SrcFile among all objects and scrolls to the smallest valid row index. For
   * indices 5, -1 and 2 it scrolls to row 2. It does nothing when auto-select is off or no file
   * has a row.
   */
  void scrollToFirstMatch() {
    if (!isAutoSelectEnabled()) {
      return;
    }

    int top = Integer.MAX_VALUE;
    for (SelectableObject obj : getAllObjects()) {
      if (obj != null && obj instanceof SrcFile) {
        selectObject(obj);
        int topi = getObjectIndex(obj);
        if (topi < top && topi > -1)
          top = topi;
      }
    }
    if (top < Integer.MAX_VALUE)
      scrollToRow(top);
  }

  /**
   * Returns true only when obj is a SrcFile that has a row, after selecting it and scrolling to
   * that row.
   */
  boolean scrollToItem(SelectableObject obj) {
    if (!isAutoSelectEnabled()) {
      return false;
    }

    if (obj != null && obj instanceof SrcFile) {
      selectObject(obj);
      int topi = getObjectIndex(obj);
      if (topi > -1) {
        scrollToRow(topi);
        return true;
      }
    }
    return false;
  }

  /**
   * Applies the proportional width for each column
   */
  private void applyColumnWidths() {
    // Preferred widths are 85 for the name column and 120 for the path column, each scaled by
    // ComponentUtils.scaleFloat.
    JTableUtils.getTableColumnByIndex(table3, ItemTableModel.Column.NAME.getIndex())
        .setPreferredWidth(ComponentUtils.scaleFloat(85.0f));

    JTableUtils.getTableColumnByIndex(table3, ItemTableModel.Column.PATH.getIndex())
        .setPreferredWidth(ComponentUtils.scaleFloat(120.0f));
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
  }

  /**
   * Fills the model with the design's source files, sorted by name.
   */
  private void populateModel() {
    ArrayList<SrcFile> files = new ArrayList<SrcFile>();
    // The contains check makes a file that belongs to several file sets appear only once.
    for (Iterator sets = design.getFileSets().iterator(); sets.hasNext();) {
      FileSet set = (FileSet) sets.next();
      for (Iterator setFiles = set.getAllSrcFiles().iterator(); setFiles.hasNext();) {
        SrcFile srcFile = (SrcFile) setFiles.next();
        if (!srcFile.isCoreContainer() && !srcFile.getFileType().isInternal() &&
            !files.contains(srcFile)) {
          files.add(srcFile);
        }
      }
    }
    // The comparison ignores case, so "b.v" and "A.v" sort as A.v, then b.v.
    Collections.sort(files, new Comparator<SrcFile>() {
      public int compareByName(SrcFile file1, SrcFile file2) {
        return file1.getName().compareToIgnoreCase(file2.getName());
      }

      @Override
      public int compare(SrcFile o1, SrcFile o2) {
        return compareByName(o1, o2);
      }
    });

    for (SrcFile srcFile : files) {
      // A null parent adds each file as a top-level row, in sorted order.
      addRowAfter((TreeRow) null, new ItemRow(srcFile, treeModel));
    }
  }


  @Override
  public void onCleanup() {
    // An empty model is left alone, so no expanded state is saved for it.
    if (treeModel.getRowCount() > 0) {
      treeModel.pushExpandedState();
      treeModel.clear();
      clearRowMap();
    }
  }

}
