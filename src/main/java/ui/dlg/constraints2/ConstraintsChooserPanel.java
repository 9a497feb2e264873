/*
 * Builds a Swing panel where a user picks or creates a constraint set, collects constraint files
 * for it in a table, and turns that choice into background tasks that update the project. The
 * header holds one set combo per format, and only the combo for getConstraintType is shown. The
 * table holds File rows whose order the user can change, and the footer toggles copying files into
 * the project. ucfFiles and xdcFiles keep a per-format snapshot of the table so it can be
 * refilled. createTask and createTaskWithCheck return either a conflict check that chains into
 * AddConstraintsTask, or AddConstraintsTask itself, which creates, imports, adds and reorders the
 * set's sources to match the table.
 */
package ui.dlg.constraints2;

import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.ConflictSet;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileSet.ConstraintsType;
import ui.data.design.FileSetType;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.sourcefiles.SourceConflictDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells.ListCellEditor;
import ui.e.icon.Icons;

/**
 * Table-backed panel. It listens to its own file model, but only while it is shown, and re-fires
 * each model change as a ChangeEvent to the registered ChangeListeners.
 */
public class ConstraintsChooserPanel extends ManagedTablePanel implements TableModelListener {

  /**
   * Sentinel last entry of each set combo. Choosing it opens the new-set prompt, and
   * getSelectedSetName maps it to null.
   */
  private static final String CREATE_SET_ITEM = "Create Constraint Set...";
  /**
   * Every file edit goes through this table. Its rows may be viewed through sorting or filtering
   * wrappers, so row indexes are converted by the FileTable helpers.
   */
  protected FileTable fileTable;
  /**
   * Decides whether new files are copied into the project. Its state is stored as a preference,
   * and createTaskFor reads it to decide whether a conflict check runs first.
   */
  private CheckBox copyCheckBox;
  /**
   * Shown only when the selected set is not already the active source. When it is checked,
   * AddConstraintsTask makes the set active.
   */
  private CheckBox makeActiveCheckBox;
  /**
   * One combo per format. Only the one for getConstraintType is made visible, and
   * getCurrentSetCombo picks it with the same isUcf test.
   */
  private CreateSetComboBox ucfSetCombo;
  private CreateSetComboBox xdcSetCombo;
  /**
   * Notified on each add, remove, move or clear. It may be null.
   */
  private ModifiedListener modifiedListener;
  private Dialog owner;
  /**
   * New-sources directory of each set created through promptNewSet. The map is created on first
   * use, so it stays null until a set is made here.
   */
  private HashMap<FileSet, String> setFilePaths;
  /**
   * Header names of the table columns. beforeInit looks columns up by these names, so they must
   * match the FileColumn display names.
   */
  protected static final String COLUMN_FILE = "Constraint File";
  protected static final String COLUMN_LOCATION = "Location";
  protected static final String COLUMN_TARGET = "Target";
  protected ProjectDesignWindow projectView;
  /**
   * Null when the panel has no project view. Most set and file work is then skipped.
   */
  protected ProjectManager project;
  /**
   * Snapshot of the table's files for the UCF format. syncFileLists refreshes it, and
   * getFileListArray reads it to refill the table.
   */
  private List<File> ucfFiles = new ArrayList<File>();
  private List<File> xdcFiles = new ArrayList<File>();
  private RecordableLabel ucfLabel;
  private RecordableLabel xdcLabel;
  /**
   * Holds the last dialog used to create a new file. It stays null until Create File is used.
   */
  private CreateConstraintsFileDialog fileDialog;

  /**
   * project is assigned before init runs, because init only builds set state when a project
   * exists.
   */
  public ConstraintsChooserPanel(ProjectDesignWindow projectView, Dialog owner) {
    super("", PaResource.ConstraintsChooserPanel_TABLE);
    String tableName = "Table";
    this.owner = owner;
    this.projectView = projectView;
    project = (this.projectView != null) ? this.projectView.getProject() : null;
    init();
  }

  public void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * The listener list stores each class and its listener in alternating slots. The loop therefore
   * steps back by two and reads the listener just after each matching class entry.
   */
  private void fireChangeEvent(ChangeEvent evt) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener) listeners[i + 1]).stateChanged(evt);
      }
    }
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // The model listener is added here and removed in removeNotify, so tableChanged fires only
    // while the panel is displayed.
    fileTable.getModel().addTableModelListener(this);
  }

  @Override
  public void removeNotify() {
    fileTable.getModel().removeTableModelListener(this);
    super.removeNotify();
  }

  @Override
  protected JPanel createHeader() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel setPanel = createSetPanel();

    // Without a project the header stays empty and the set combos are never shown.
    if (project != null) {
      panel.add(setPanel, BorderLayout.CENTER);
      // Runs after createSetPanel because it toggles the combos, labels and Make active box built
      // there.
      updateForConstraintType(getConstraintType());
    }
    return panel;
  }


  @Override
  protected JPanel createFooter() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
    final ColorScheme colorScheme = ColorScheme.getInstance();
    // The checkbox starts from the stored preference and writes back on every toggle, so the
    // choice carries over to later dialogs.
    boolean copySources = colorScheme.getBoolean("COPY_SOURCES_INTO_PROJECT", false);
    Descriptions.description = "Make a local copy of these files into your project directory";
    copyCheckBox = new CheckBox("Copy constraints files into project", copySources, PaResource.ConstraintsChooserPanel_COPY_CONSTRAINTS_FILES_INTO_PROJECT);
    copyCheckBox.setMnemonic('p');
    panel.add(copyCheckBox);

    copyCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        colorScheme.setBoolean("COPY_SOURCES_INTO_PROJECT", copyCheckBox.isSelected());
      }
    });
    return panel;
  }

  @Override
  protected void init() {
    super.init();

    if (project != null) {
      // A set can only be selected or created when there is a project. This call may prompt the
      // user to create one.
      ensureConstraintSet();
    }

    updateButtonStates();
    // Lets files be dropped onto the scroll area, not only onto existing rows.
    getScroller().setTransferHandler(new FileDropHandler());

    ColorScheme colorScheme = ColorScheme.getInstance();
    getScroller().getViewport().setBackground(colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));

  }

  @Override
  protected FilterableTable2 createTable() {
    fileTable = new FileTable();
    fileTable.setModel(createTableModel());

    // The table starts with the source files of the set chosen by getFileSet, in the set's order.
    // syncFileLists then records them for the current format.
    FileSet fileSet = getFileSet();
    if (fileSet != null) {
      List<File> srcFiles = fileSet.getSrcFileObjects();

      for (File file : srcFiles) {
        fileTable.addFile(file);
      }
      syncFileLists();
    }

    return fileTable;
  }

  protected FileTableModel createTableModel() {
    return new FileTableModel();
  }

  @Override
  protected void installKeys() {
    super.installKeys();
    // Clears any sort on the sortable wrapper so rows show in model order. The move actions and
    // the final set ordering depend on that order.
    SortableTableModel actualTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(fileTable.getModel(), SortableTableModel.class);
    if (actualTableModel != null) {
      actualTableModel.reset();

    }
    fileTable.putClientProperty("skip_tip_scrub", true);

  }

  @Override
  protected void beforeInit() {
    // Columns are looked up by header name and turned into model indexes, because the renderer
    // helpers search columns by model index.
    setConstraintFileRenderer(fileTable.getColumn(COLUMN_FILE).getModelIndex());
    setLocationRenderer(fileTable.getColumn(COLUMN_LOCATION).getModelIndex());
    // The Location column takes the width left over after fitting, as FileTable.resizeColumns
    // computes it.
    fileTable.setColumnFill(fileTable.getColumn(COLUMN_LOCATION).getModelIndex(), true);
    fileTable.resizeColumns();
  }

  protected void setConstraintFileRenderer(final int modelIndex) {
    fileTable.getColumnByModelIndex(modelIndex).setCellRenderer(new NumberCellRenderer2() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(iconFor(value));
        return this;
      }

      // Picks the icon from the file name's extension, compared ignoring case. XDC gets the XDC
      // icon and Tcl gets the Tcl icon. Anything else gets the generic constraints icon, including
      // a missing extension or a non-string value.
      private Icon iconFor(Object value) {
        if (value instanceof String) {
          String location = FileUtils3.extensionOf(value.toString());
          if (StringUtils2.isNotEmpty(location)) {
            if (FileType.xdc().getExtension().toLowerCase().equals(location.toLowerCase())) {
              return FileType.xdc().getIconResource().getIcon();
            } else if (FileType.tcl().getExtension().toLowerCase().equals(location.toLowerCase())) {
              return FileType.tcl().getIconResource().getIcon();
            }
          }
        }
        return Icons.CONSTRAINTS_FILE.getIcon();
      }

    });
  }

  protected void setLocationRenderer(final int locationIndex) {
    fileTable.getColumnByModelIndex(locationIndex).setCellRenderer(new NumberCellRenderer2());
  }

  @Override
  protected void installSelectionListener() {
    super.installSelectionListener();
    fileTable.setRowSelectionAllowed(true);
  }

  private void ensureConstraintSet() {
    String setName = getSelectedSetName();
    if (setName == null) {
      // Asks whether to create a set when the current combo resolves to no set name. An answer of
      // 0 starts the name prompt.
      int choice = HOptionPane.showMessageOfType(this, "There is no " + this.getConstraintType().name() + " constraint set in this project. " +
                                                       "Would you like to create one now?",
                                                 owner.getTitle(),
                                                 0,
                                                 3);

      if (choice == 0) {
        if (!getCurrentSetCombo().promptNewSet()) {
        }
      }

    }
    // The type is converted through its value to get the FileSet enum constant. Only the matching
    // combo and label are then shown.
    updateForConstraintType(FileSet.ConstraintsType.fromValue(getConstraintType().getValue()));

    // The table is emptied and refilled from the cached list for the current format, so files
    // collected earlier survive. addFilesToTable also re-syncs the list and the button states.
    clearTable();
    addFilesToTable(getFileListArray());

  }

  protected void updateForConstraintType(FileSet.ConstraintsType constraintsType) {

    // With XDC, which getConstraintType returns here, the UCF combo and label are hidden and the
    // XDC ones are shown.
    boolean ucfMode = constraintsType.isUcf();
    ucfSetCombo.setVisible(ucfMode);
    ucfLabel.setVisible(ucfMode);

    xdcSetCombo.setVisible(!ucfMode);
    xdcLabel.setVisible(!ucfMode);

    updateMakeActiveVisibility();
  }

  /**
   * Hides and unchecks Make active when no set is chosen or the chosen set is already the
   * project's active source. This keeps a stale check from being applied by AddConstraintsTask.
   */
  public void updateMakeActiveVisibility() {
    boolean disabledUpdate = false;

    String setName = getSelectedSetName();
    if (setName == null || (project != null && project.getActiveDesignSource().getName().equals(setName))) {
      disabledUpdate = true;
    }

    if (disabledUpdate) {
      makeActiveCheckBox.setVisible(false);
      makeActiveCheckBox.setSelected(false);
    } else {
      makeActiveCheckBox.setVisible(true);
    }
  }

  /**
   * Uses the same isUcf test as the header setup, so it returns the combo shown for this panel's
   * format.
   */
  private CreateSetComboBox getCurrentSetCombo() {
    if (getConstraintType().isUcf()) {
      return ucfSetCombo;
    } else {
      return xdcSetCombo;
    }
  }

  /**
   * Fixed to XDC here, and the panel's format branches read this value. Because it is public and
   * not final, a subclass can switch those branches to UCF.
   */
  public FileSet.ConstraintsType getConstraintType() {
    return FileSet.ConstraintsType.XDC;
  }

  /**
   * List editor whose choices come from FileType.choicesFor, applied to the file in the row being
   * edited and limited to constraint file set types.
   */
  private class ConstraintFileEditor extends ListCellEditor {

    public ConstraintFileEditor() {
      super(String.class);
    }

    public String[] getPathValues() {
      String strings[];

      // The view's editing row is mapped to its File through FileTable.getFileAt.
      File selectedFile = fileTable.getFileAt(fileTable.getEditingRow());
      strings = FileType.choicesFor(selectedFile.getPath(), FileSetType.getConstrs());
      return strings;
    }

    @Override
    public Object[] getChoices() {
      return getPathValues();
    }
  }

  /**
   * Supports dropping files into the file table.
   */
  private class FileDropHandler extends DataTransferUtils.FileListTransferHandler {

    @Override
    public boolean importFiles(List<File> files) {
      List<String> fileList = new ArrayList<String>();
      for (File file : files) {
        if (file.exists()) {
          fileList.add(file.getPath());
        }
      }

      if (!fileList.isEmpty()) {
        if (!validateFileTypes(fileList.toArray(new String[fileList.size()]))) {
          return false;
        }
        addFiles(fileList);
        fileTable.selectAll();
        return true;
      }

      // Returning false tells the transfer handler nothing was imported, for example when none of
      // the dropped files exist.
      return false;
    }
  }

  /**
   * Callback for any change to the file list, fired through fireModified.
   */
  public static interface ModifiedListener {
    void onModified();
  }


  /**
   * Both combos and labels are placed in the same form cells. Only one pair is visible at a time,
   * so they share the spot.
   */
  protected JPanel createSetPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
    Insets insets = new Insets(0, 3, 3, 3);
    FormPanel form = new FormPanel(false, insets);
    FileSet fileSet = getFileSet();

    // Both combos start from the same file set, and each one's super constructor receives its own
    // format.
    ucfSetCombo = new CreateSetComboBox(fileSet, FileSet.ConstraintsType.UCF);
    xdcSetCombo = new CreateSetComboBox(fileSet, FileSet.ConstraintsType.XDC);

    ucfLabel = ucfSetCombo.createLabel("Specify constraint set:", 10);
    ucfLabel.setDisplayedMnemonic('S');
    form.addComponentRow(0, 0, ucfLabel, false);

    xdcLabel = xdcSetCombo.createLabel("Specify constraint set:", 10);
    xdcLabel.setDisplayedMnemonic('S');
    form.addComponentRow(0, 0, xdcLabel, false);

    form.addComponentRow(1, 0, ucfSetCombo, false);
    form.addComponentRow(1, 0, xdcSetCombo, false);
    form.addComponentRow(2, 0, makeActiveCheckBox =
                            new CheckBox("Make active", PaResource.ConstraintsChooserPanel_MAKE_ACTIVE), false);

    // Stays hidden until a set other than the active one is chosen; see
    // updateMakeActiveVisibility.
    makeActiveCheckBox.setVisible(false);
    panel.add(form);
    return panel;
  }

  /**
   * Starts from the active design source. It switches to the object selected in the design view
   * when that object is a constraints file set or a file belonging to one; anything else keeps the
   * active source. Returns null without a project.
   */
  protected FileSet getFileSet() {
    FileSet fileSet = (project != null) ? project.getActiveDesignSource() : null;
    SelectableObject selectedObject = (project != null && project.getCurrentDesignRoot() != null) ?
                                project.getCurrentDesignRoot().getSelectedObject()
                                                                                           : null;

    if (selectedObject != null) {

      switch ((ObjectType) selectedObject.getObjectType()) {
        case FILE_SET:
          if (((FileSet) selectedObject).getFileSetType().equals(FileSetType.getConstrs())) {
            fileSet = (FileSet) selectedObject;
          }
          break;

        case SRC_FILE:
          SrcFile srcFile = (SrcFile) selectedObject;
          // A selected source file counts only if the set found for it is a constraints set. A
          // file in a design-source set leaves the active source in place.
          FileSet matchingFileSet = project.getDesigns().findMatchingFileSet(srcFile.getFile());
          if (matchingFileSet != null && matchingFileSet.getFileSetType().equals(FileSetType.getConstrs())) {
            fileSet = matchingFileSet;
          }
          break;

        default:
          break;
      }
    }
    return fileSet;
  }

  @Override
  protected boolean hasAddAction() {
    return true;
  }

  @Override
  protected boolean hasAddOptions() {
    return true;
  }

  @Override
  protected Resource2 getAddDescription() {
    String description = "Add an existing or create a new constraints file";
    return PaResource.ConstraintsChooserPanel_ADD_EXISTING_OR_CREATE_NEW_CONSTRAINTS;
  }

  @Override
  protected ArrayList<ResourceMenuItem> getAddOptions() {
    ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
    ResourceMenuItem itemAddFiles = new ResourceMenuItem("Add Files...", PaResource.ConstraintsChooserPanel_ADD_FILES);
    itemAddFiles.setMnemonic('A');
    Descriptions.description = "Create a new constraints file on disk and add it to your project";
    ResourceMenuItem itemCreateFile = new ResourceMenuItem("Create File...", PaResource.ConstraintsChooserPanel_CREATE_FILE);
    itemCreateFile.setMnemonic('C');
    items.add(itemAddFiles);
    items.add(itemCreateFile);

    itemAddFiles.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        JMenuItem menuItem = (JMenuItem) event.getSource();
        Cursor prevCursor = menuItem.getCursor();

        // The wait cursor is set on the menu item while the chooser runs and is restored after it
        // returns.
        menuItem.setCursor(ComponentUtils.WAIT_CURSOR);
        showAddDialog(false);
        menuItem.setCursor(prevCursor);
      }
    });

    itemCreateFile.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        onCreateFile();
      }
    });
    return items;
  }

  @Override
  protected ArrayList<ResourceJButton> getExtraButtons() {
    ArrayList<ResourceJButton> extraButtons = new ArrayList<ResourceJButton>();
    final ArrayList<ResourceMenuItem> addOptions = getAddOptions();

    // Each add option is mirrored as a button. The label drops the trailing dots, and a click
    // calls doClick on the menu item, so both paths run the same listener.
    for (final ResourceMenuItem menuItem : addOptions) {

      ResourceJButton button = new ResourceJButton(menuItem.getName().replace("...", ""), menuItem.getResource());
      button.setMnemonic(menuItem.getMnemonic());
      button.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          menuItem.doClick();
        }
      });
      extraButtons.add(button);
    }
    return extraButtons;
  }

  @Override
  protected JComponent createEmptyStateContent() {
    if (hasAddAction()) {
      if (hasAddOptions()) {
        String emptyText = "Use buttons below";

        JPanel overlayPanel = OverlayPanel.createEmptyPanel();

        // Builds the hint from the add option names. With two options A and B the loop gives "Use
        // A or B buttons below": the second-last name gets " or ", the last gets nothing, and any
        // earlier names get a comma.
        ArrayList<ResourceMenuItem> addOptions = getAddOptions();
        String content = "Use ";
        for (int i = 0; i < addOptions.size(); i++) {
          // True for the last option, which gets no separator.
          boolean isfirst = (addOptions.size() - 1 == i);
          boolean isSecondLast = (addOptions.size() - 2 == i);
          content += StringUtils2.formatLabel(addOptions.get(i).getName());
          if (isSecondLast) {
            content += " or ";
          } else if (!isfirst) {
            content += ", ";
          }
        }
        overlayPanel.add(OverlayPanel.createTextLabel(content + " buttons below"));
        return overlayPanel;
      }
      return super.createEmptyStateContent();
    } else {
      return OverlayPanel.createTextLabel("No content");
    }
  }

  /**
   * Adds the paths as given. Unlike drops and the add dialogs, no format check is done here.
   */
  public void addFiles(Collection<String> pathsToAdd) {
    addFilesToTable(pathsToAdd.toArray(new String[pathsToAdd.size()]));
  }

  /**
   * With newFile false, a multi-file chooser selects existing files; with true, the create dialog
   * names one file in the set's directory. Either way the result must pass validateFileTypes
   * before it goes into the table. A cancel or an empty choice returns with no change.
   */
  private void showAddDialog(boolean newFile) {
    String[] files;
    if (!newFile) {
      ArrayList filterList = new ArrayList();
      if (getConstraintType().isUcf()) {
        // UCF mode offers only the UCF filter.
        filterList.add(FileFilters.ucfFilter());
        files = FileDialogs.selectMultipleFiles(this, "Add Constraint Files", filterList);
      } else {
        // XDC mode accepts XDC and SDC, with the XDC filter chosen first.
        JFileChooser chooser = FileDialogs.buildMultiChooser(this, "Add Constraint Files", filterList);
        ExtensionFileFilter xdcFilter = FileFilters.xdcFilter();
        ExtensionFileFilter sdcFilter = FileFilters.sdcFilter();
        chooser.addChoosableFileFilter(xdcFilter);
        chooser.addChoosableFileFilter(sdcFilter);
        chooser.setFileFilter(xdcFilter);
        files = FileDialogs.runChooser(chooser);
      }

    } else {
      File destDir;
      try {
        // getSetFilePath may prompt for a set. It throws when none can be resolved, and then
        // nothing is created.
        destDir = (project == null) ? null : new File(getSetFilePath());
      } catch (NoConstraintSetException e) {
        return;
      }
      // The create dialog is given a directory, so a path that is not a directory is reduced to
      // its parent.
      if (destDir != null && !destDir.isDirectory()) {
        destDir = destDir.getParentFile();
      }
      if (projectView != null) {
        fileDialog = new CreateConstraintsFileDialog(projectView, destDir, getConstraintType());
      } else {
        fileDialog = new CreateConstraintsFileDialog(owner, destDir, getConstraintType());
      }
      fileDialog.showCentered();

      String name = fileDialog.getFullFileName(true);
      // Null means the dialog was canceled.
      if (name != null) {
        files = new String[1];
        files[0] = name;
      } else {
        return;
      }
    }

    if (files == null || files.length == 0) {
      return;
    }

    if (!validateFileTypes(files)) {
      return;
    }
    addFilesToTable(files);
  }

  /**
   * Only XDC mode rejects input. One UCF path rejects the whole batch after an error message,
   * while UCF mode accepts any path.
   */
  private boolean validateFileTypes(String[] files) {
    if (!getConstraintType().isXdc()) {
      return true;
    }
    for (String file : files) {
      if (FileFilters.isUcfPath(file)) {
        HOptionPane.showTranslated(this,
                                   "UCF is an unsupported file type. Please specify an XDC or SDC file.",
                                   "UCF is Not Supported",
                                   0);
        return false;
      }
    }
    return true;
  }

  /**
   * The model ignores duplicates. Even when there is nothing to add, the columns, listener, format
   * list and buttons are still refreshed.
   */
  private void addFilesToTable(String[] files) {
    if (files != null && files.length > 0) {
      for (String file : files) {
        File f = new File(file);
        fileTable.addFile(f);

      }
      // New rows are left unselected, so an earlier selection does not carry over onto them.
      fileTable.clearSelection();
    }
    fileTable.resizeColumns();
    fireModified();
    syncFileLists();
    updateButtonStates();
  }


  private void onCreateFile() {
    showAddDialog(true);
  }

  @Override
  protected void onAdd2() {
    // Moves each selected row up one place, skipping row 0 since it cannot go higher. Rows are
    // handled top-down: with rows A, B, C and rows 1 and 2 selected, B swaps with A, then C swaps
    // with the new row 1, giving B, C, A.
    List<Integer> selectedRowsToMoveList = new ArrayList<Integer>();
    int[] selectedRows = fileTable.getSelectedRows();
    for (int row : selectedRows) {
      if (row != 0) {
        selectedRowsToMoveList.add(Integer.valueOf(row));
      }
    }
    // The selection is dropped before moving so the swaps do not drag it along. It is restored
    // afterwards.
    fileTable.clearSelectionPermanently();

    if (selectedRowsToMoveList.isEmpty()) {
      fireModified();
      syncFileLists();
      updateButtonStates();
      return;
    }

    for (Integer row : selectedRowsToMoveList) {
      fileTable.moveRow(row, row - 1);
    }

    // Restoring is queued to run after the table has handled the data-changed events from the
    // moves. Each moved row is reselected at its new index, one above its old one.
    SwingUtilities.invokeLater(() -> {
      fileTable.setRowSelectionInterval(Math.max(0, selectedRowsToMoveList.get(0) - 1),
                                        Math.max(
                                            0,
                                            selectedRowsToMoveList.get(0) - 1));

      if (selectedRowsToMoveList.size() > 1) {
        for (int i = 1; i < selectedRowsToMoveList.size(); i++) {
          int row_1 = Math.max(0,
                               selectedRowsToMoveList.get(i) - 1);
          fileTable.addRowSelectionInterval(row_1,
                                            row_1);
        }
      }
    });

    fireModified();
    syncFileLists();
    updateButtonStates();
  }

  @Override
  protected void onEdit2() {
    // Moves each selected row down one place.
    List<Integer> selectedRowsToMoveList = new ArrayList<Integer>();
    int[] selectedRows = fileTable.getSelectedRows();

    // Don't allow moving the last row
    for (int row : selectedRows) {
      if (row != fileTable.getRowCount() - 1) {
        selectedRowsToMoveList.add(Integer.valueOf(row));
      }
    }
    fileTable.clearSelectionPermanently();

    if (selectedRowsToMoveList.isEmpty()) {
      fireModified();
      syncFileLists();
      updateButtonStates();
      return;
    }

    // Rows are handled bottom-up so a moved row is not moved again. With A, B, C and rows 0 and 1
    // selected, B swaps with C, then A swaps with C, giving C, A, B.
    for (int i = selectedRowsToMoveList.size() - 1; i >= 0; i--) {
      int row = selectedRowsToMoveList.get(i);
      fileTable.moveRow(row, row + 1);
    }


    SwingUtilities.invokeLater(() -> {
      // The row is clamped to the last row so a reselection never runs past the end.
      int maxRows = fileTable.getRowCount() - 1;
      fileTable.setRowSelectionInterval(Math.min(maxRows,
                                                 selectedRowsToMoveList.get(0) + 1),
                                        Math.min(maxRows,
                                                 selectedRowsToMoveList.get(0) + 1));

      if (selectedRowsToMoveList.size() > 1) {
        for (int i = 1; i < selectedRowsToMoveList.size(); i++) {
          int row_2 = Math.min(maxRows,
                               selectedRowsToMoveList.get(i) + 1);
          fileTable.addRowSelectionInterval(row_2,
                                            row_2);
        }
      }
    });

    fireModified();
    syncFileLists();
    updateButtonStates();
  }


  /**
   * Copies the table's current view order into the list for the active format. The other format's
   * list is left as it was.
   */
  private void syncFileLists() {
    if (getConstraintType().isUcf()) {
      ucfFiles = fileTable.getFiles();
    } else {
      xdcFiles = fileTable.getFiles();
    }
  }

  /**
   * Returns the cached list for the current format as paths, in the order it was last synced.
   */
  private String[] getFileListArray() {
    List<File> fileList;
    if (getConstraintType().isUcf()) {
      fileList = ucfFiles;
    } else {
      fileList = xdcFiles;
    }

    String[] fileArray = new String[fileList.size()];
    for (int i = 0; i < fileList.size(); i++) {
      fileArray[i] = fileList.get(i).getPath();
    }

    return fileArray;
  }

  /**
   * Buckets files by the constraint format they belong to. A file already known to the design
   * graph uses its recorded type; otherwise the extension decides. XDC and SDC go to XDC; UCF, NCF
   * and PCF go to UCF; any other file falls into getConstraintType's group.
   */
  private Map<ConstraintsType, List<File>> groupFilesByType(List<File> files) {
    Map<ConstraintsType, List<File>> components = new HashMap<ConstraintsType, List<File>>();
    DesignGraphManager designGraph = (project != null) ? project.getDesigns() : null;
    ConstraintsType defaultConstraintsType = getConstraintType();

    for (File file : files) {
      ConstraintsType ct = null;

      SrcFile src = (designGraph != null) ? designGraph.findFileInSet(file) : null;
      FileType fileType = (src != null) ? src.getFileType() : null;
      if (fileType == null) {
        if ((FileFilters.isXdc(file)) || (FileFilters.isSdc(file))) {
          fileType = FileType.xdc();
        } else if (FileFilters.isUcf(file)) {
          fileType = FileType.ucf();
        } else if (FileFilters.isNcf(file)) {
          fileType = FileType.ncf();
        } else if (FileFilters.isPcf(file)) {
          fileType = FileType.pcf();
        }
      }

      Object pinnedItem = null;
      if (fileType != null) {
        if (fileType.isXdc()) {
          ct = ConstraintsType.XDC;
        } else if ((fileType.isUcf()) ||
                   (fileType.isNcf()) ||
                   (fileType.isPcf())) {
          ct = ConstraintsType.UCF;
        } else {
          ct = defaultConstraintsType;
        }
      } else {
        ct = defaultConstraintsType;
      }

      List<File> compList = components.get(ct);
      if (compList == null) {
        compList = new ArrayList<File>();
        components.put(ct, compList);
      }
      compList.add(file);
    }
    return components;
  }

  /**
   * Returns true when the table's files can go into the selected set. That is the case when there
   * are no files, or when the files share one format that is UCF or XDC and the set is not found,
   * matches that format, or has no content. Otherwise it returns false and, unless quiet, shows an
   * error naming the first file of a differing group.
   */
  public boolean checkFormatMismatch(boolean quiet) {

    List<File> files = getFiles(false);

    if (files.isEmpty()) {
      return true;
    }

    Map<ConstraintsType, List<File>> groups = groupFilesByType(files);


    ConstraintsType commanFormat = null;

    // With one group, its format counts as common only when it is UCF or XDC.
    if (groups.keySet().size() == 1) {
      commanFormat = groups.keySet().iterator().next();
      if ((!(commanFormat.isUcf())) &&
          (!(commanFormat.isXdc()))) {
        commanFormat = null;
      }
    } else if (groups.keySet().size() > 1) {
      // With several groups, the first UCF or XDC type becomes the candidate and any group
      // differing from it clears it, so mixed formats leave null. For groups XDC and UCF: XDC is
      // taken, UCF differs, and the result is null.
      for (ConstraintsType type : groups.keySet()) {
        if ((commanFormat == null) &&
            ((type.isUcf()) || (type.isXdc()))) {
          commanFormat = type;
        } else if (type != commanFormat) {
          commanFormat = null;
          break;
        }
      }
    }

    if (commanFormat != null) {
      CreateSetComboBox createSetBox = getCurrentSetCombo();
      Object object = (createSetBox != null) ? createSetBox.getSelectedItem() : null;
      String setName = (object != null) ? object.toString() : "";

      DesignGraphManager mgr = (project != null) ? project.getDesigns() : null;
      FileSet fileSet = (mgr != null) ? mgr.findFileSetByName(setName) : null;
      // A set that is not found, that matches the format, or that is still empty can take the
      // files.
      if ((fileSet == null) ||
          (fileSet.getConstraintsType() == commanFormat) ||
          (!(fileSet.hasContent()))) {
        return true;
      }
    }


    if (!quiet) {
      File file = null;
      String badType = "";
      // With no common format, the panel's own format is the reference, so files of the other
      // format are reported.
      if (commanFormat == null) {
        commanFormat = getConstraintType();
      }

      for (ConstraintsType type : groups.keySet()) {
        if (type != commanFormat) {
          List<File> fileArray = groups.get(type);
          file = fileArray.iterator().next();
          badType = type.name();
          break;
        }
      }

      // When a common format exists but the set holds the other format, no group differs. No
      // message is shown and false is still returned.
      if (file != null) {
        String selSetName = getSelectedSetName();

        StringBuilder buf = new StringBuilder();
        buf.append("The ").append(badType).append(" file '").append(file.getName()).append("' cannot be added to ");

        buf.append((StringUtils2.isNotEmpty(selSetName)) ? (commanFormat.name() + " constraint set" + " '" + selSetName + "'")
                                                 : ("the " + commanFormat.name() + " constraint set"));

        buf.append(". Please remove this file from the list before proceeding.");

        HOptionPane.showTranslated(this, buf.toString(), "Constraint Format Mismatch", JOptionPane.ERROR_MESSAGE);

      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  protected void updateButtonStates() {
    super.updateButtonStates();
    // Copying is offered only when the table has rows.
    copyCheckBox.setEnabled(fileTable.getModel().getRowCount() > 0);
    revalidate();
  }

  @Override
  protected void onRemove2() {
    int[] selectedRows = fileTable.getSelectedRows();
    fileTable.clearSelection();

    //  Remove model rows in reverse order to prevent them from
    //      changing positions as ranges are removed.

    Arrays.sort(selectedRows);
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      // Each view row is turned into its File before removal, and removal is by File. The right
      // entries therefore go even when the view order differs from the model.
      File file = fileTable.getFileAt(selectedRows[i]);
      fileTable.removeFile(file);
    }
    fireModified();
    syncFileLists();
    updateButtonStates();
  }

  /**
   * Removes every row by File but leaves ucfFiles and xdcFiles as they were, so
   * ensureConstraintSet can refill the table from them.
   */
  private void clearTable() {
    fileTable.clearSelection();
    List<File> files = fileTable.getFiles();

    for (File file : files) {
      fileTable.removeFile(file);
    }
    fireModified();

    fileTable.revalidate();
    updateButtonStates();
  }

  /**
   * Returns resolved paths, so placeholders under the local-to-project parent come back as real
   * paths in the set's directory.
   */
  public Collection<String> getFileNames() {
    Collection<String> names = new ArrayList<String>();
    List<File> files = getFiles(true);

    for (File file : files) {
      names.add(file.toString());
    }

    return names;
  }

  /**
   * Without resolve, or without a project, returns the table's files in view order. With resolve,
   * an existing file or directory is kept as is. A file whose parent is the local-to-project
   * placeholder is rewritten to the set's directory, and its table row is updated. Any other
   * missing file is kept once its parent directory exists; files whose directory cannot be made
   * are skipped after a message.
   */
  public List<File> getFiles(boolean resolve) {
    if (project != null && resolve) {
      int rowCount = fileTable.getRowCount();
      List<File> files = new ArrayList<File>(rowCount);

      List<File> oldFiles = fileTable.getFiles();
      for (File file : oldFiles) {
        if ((file.isFile() && file.exists()) || file.isDirectory()) {
          files.add(file);
          continue;
        }

        String parentPath = file.getParent();
        // The placeholder parent is compared ignoring case.
        if (parentPath != null && parentPath.equalsIgnoreCase("<Local to Project>")) {
          String projectRoot;
          try {
            // May prompt for a set through ensureConstraintSet.
            projectRoot = getSetFilePath();
          } catch (NoConstraintSetException e) {
            // With no set the file cannot be resolved, so it is left out of the result.
            continue;
          }
          File localPath = new File(projectRoot + FileUtils3.SEPARATOR + file.getName());
          File dir = localPath.getParentFile();
          if (!dir.exists()) {
            try {
              FileUtils3.mkdirs(dir);
            } catch (Exception e) {
              HOptionPane.showTranslated(this,
                                         "Can't create: " + FileUtils3.pathOf(dir),
                                         "Can't Create Directory",
                                         0);
              continue;
            }
          }

          // The table row is repointed so later calls see the real path.
          fileTable.replaceFile(file, localPath);
          files.add(localPath);
          continue;
        }
        if (!file.exists()) {
          File dir = file.getParentFile();
          if (!dir.exists()) {
            try {
              FileUtils3.mkdirs(dir);
            } catch (Exception e) {
              HOptionPane.showTranslated(this,
                                         "Can't create: " + FileUtils3.pathOf(dir),
                                         "Can't Create Directory",
                                         0);
              continue;
            }
          }

          files.add(file);
        }

      }

      return files;
    } else {
      return fileTable.getFiles();
    }
  }

  @Override
  public FilterableTable2 getTable() {
    return fileTable;
  }

  /**
   * A FileSet item gives its name. A String item is a name typed into promptNewSet and is returned
   * as is. The Create item gives null.
   */
  public String getSelectedSetName() {
    CreateSetComboBox createSetBox = getCurrentSetCombo();
    FileSet f = createSetBox.getSelectedConstraintSet();
    if (f != null) {
      return f.getName();
    } else {
      String selSet = (String) createSetBox.getSelectedItem();
      if (selSet.equals(CREATE_SET_ITEM)) {
        return null;
      } else {
        return selSet;
      }
    }
  }

  /**
   * Returns the view-order index of the first UCF, XDC or SDC file in the table, or -1 when there
   * is none.
   */
  private int indexOfSetFile() {
    List<File> files = fileTable.getFiles();
    for (int i = 0; i < files.size(); i++) {
      File file = files.get(i);
      if ((FileFilters.isUcf(file)) ||
          (FileFilters.isXdc(file)) ||
          (FileFilters.isSdc(file))) {
        return i;
      }
    }
    return -1;
  }

  public boolean isCopyEnabled() {
    return copyCheckBox.isSelected();
  }


  @Override
  public void tableChanged(TableModelEvent e) {
    // Every model change, including row swaps and replacements, reaches the ChangeListeners.
    fireChangeEvent(new ChangeEvent(this));
  }


  public void setModifiedListener(ModifiedListener modifiedListener) {
    this.modifiedListener = modifiedListener;
  }

  public Task createTask() {
    return createTaskFor(project, false);
  }

  public Task createTaskWithCheck() {
    return createTaskFor(project, true);
  }

  /**
   * When copying is on and there are new files to bring in, the conflict check runs first and
   * hands its ConflictSet to the add task. Otherwise the add task runs with a null ConflictSet, so
   * the later import overwrites. The quiet flag is passed on as the tasks' useFileSetMode.
   */
  private Task createTaskFor(ProjectManager project, boolean quiet) {
    List<File> newFiles = getNewFiles();
    Task task;
    if (isCopyEnabled() && !newFiles.isEmpty()) {
      task = createConflictTask(project, quiet);
    } else {
      task = createAddTask(project, null, quiet);
    }
    return task;
  }

  protected Task createConflictTask(ProjectManager project, boolean quiet) {
    return new ConflictCheckTask(project, quiet);
  }

  protected Task createAddTask(ProjectManager project, ConflictSet conflictSet, boolean quiet) {
    return new AddConstraintsTask(project, conflictSet, quiet);
  }


  /**
   * Thrown by getSetFilePath when no set can be resolved or its directory cannot be made. Callers
   * stop the current action without a further message.
   */
  private static class NoConstraintSetException extends Exception {
    public NoConstraintSetException() {
      super("No constraint set found");
    }
  }

  /**
   * Background task that applies the panel's state to the project. It resolves or creates the set,
   * restores the set's missing files in file-set mode, creates and adds the table's files, imports
   * copies, orders the set like the table, and optionally makes the set active.
   */
  public class AddConstraintsTask extends MessageDialogBase {

    private ProjectManager project;
    private ConflictSet conflictSet;
    /**
     * When true, set files missing from the table are imported back, and the type switch for an
     * empty table is skipped.
     */
    private boolean useFileSetMode;

    public AddConstraintsTask(ProjectManager project,
                              ConflictSet conflictSet,
                              boolean useFileSetMode) {

      this.project = project;
      this.conflictSet = conflictSet;
      this.useFileSetMode = useFileSetMode;
    }

    @Override
    public String getTaskTitle() {
      return "Add Constraint ";
    }

    @Override
    public String getTaskMessage() {
      return "Adding constraint...";
    }

    @Override
    public void run3() {

      if (project == null) {
        return;
      }

      FileSet fileSet;
      // A String item is a name from promptNewSet. The set is looked up by that name and created
      // in the panel's format if absent.
      if (getCurrentSetCombo().getSelectedItem() instanceof String) {
        String setName = getCurrentSetCombo().getSelectedItem().toString();
        fileSet = (project != null) ? project.getDesigns().findFileSetByName(setName) : null;
        if (fileSet == null) {
          if (project != null) {
            DesignActions.createConstrFileSet(project, setName, getConstraintType().getValue());
            fileSet = project.getDesigns().findFileSetByName(setName);
          }
        }
      } else {
        fileSet = getCurrentSetCombo().getSelectedConstraintSet();

        // Outside file-set mode, a chosen set whose format differs from the panel's gets its type
        // switched when the resolved table is empty.
        if (!useFileSetMode && fileSet != null && getFiles(true).isEmpty()) {
          ConstraintsType type = fileSet.getConstraintsType();
          if (getConstraintType() == null || getConstraintType().equals(type)) {
          } else {
            DesignActions.setConstrsType(project, fileSet, getConstraintType().getValue());
          }
        }
      }

      if (fileSet == null) {
        return;
      }
      //  Import the set's files that are missing from the table
      if (useFileSetMode && (!getMissingCopiedFiles().isEmpty() || !getMissingReferencedFiles().isEmpty())) {
        // Local files are imported as copies and referenced ones as references. Each list is
        // sorted so other types lead, then ucf, xcf and ncf.
        StringList list = new StringList(toPaths(sortFiles(getMissingCopiedFiles())));

        if (!list.isEmpty()) {
          DesignActions.importFiles(project, fileSet, list, true);
        }


        list = new StringList(toPaths(sortFiles(getMissingReferencedFiles())));

        if (!list.isEmpty()) {
          DesignActions.importFiles(project, fileSet, list, false);
        }
      }

      if (!getUnassociatedFiles().isEmpty()) {
        List<File> files = sortFiles(getUnassociatedFiles());

        // Table files not yet in the set that do not exist on disk are created as new source
        // files. A file counts as local when its parent lies under the set's directory.
        for (File file : files) {

          if (!(file.exists())) {

            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) // ensure that the directory exists
            {
              try {
                FileUtils3.mkdirs(parent);
              } catch (Exception e) {
                HOptionPane.showTranslated(owner,
                                           "Can't create: " + FileUtils3.pathOf(parent),
                                           "Can't Create Directory",
                                           0);
                // A directory failure stops creating the remaining files, but the adding below
                // still runs.
                break; // break out of this for loop
              }

            }


            String rootDir;
            try {
              rootDir = getSetFilePath();
            } catch (NoConstraintSetException e) {
              // Without a resolvable set the whole task stops here.
              return;
            }
            boolean local = (parent != null) && FileUtils3.isAncestor(rootDir, parent.getAbsolutePath());

            DesignActions.createSourceFile(project, fileSet, file, isCopyEnabled(), local);

          }


        }
      }


      if (!getUnassociatedFiles().isEmpty()) {
        // Unassociated files are added as references, except when copying is on in an IP-only or
        // reserved-name project, where this step adds nothing.
        if (!isCopyEnabled() || (!project.isIpOnlyProject() && !project.isReservedName())) {
          List<File> newFiles = sortFiles(getUnassociatedFiles());
          DesignActions.addFilesRaw(project, fileSet, newFiles);
        }
      }


      // Files needing a copy are imported with overwrite on, unless the conflict set says not to
      // overwrite.
      if (!getNewFiles().isEmpty()) {
        List<File> newFiles = new ArrayList<File>(sortFiles(getNewFiles()));
        DesignActions.importFilesWithOptions(project, fileSet, newFiles, true,
                                                      conflictSet == null ||
                                                      conflictSet.shouldOverwrite());


        // Imported copies are matched by name only, so the first set file with that name replaces
        // the table row.
        for (File file : newFiles) {
          File importedFile = findFileInSet(file.getName(), fileSet);
          if (importedFile != null) {
            //  Point the table row at the set's file of the same name
            fileTable.replaceFile(file, importedFile);
          }
        }
      }

      // Builds the table's order as SrcFiles. Every resolved table file is expected to be in the
      // set by this point.
      List<SrcFile> desiredOrder = new ArrayList<SrcFile>();
      for (File f : getFiles(true)) {
        SrcFile srcFile = fileSet.findSrcFile(f);
        assert (srcFile != null);
        desiredOrder.add(srcFile);
      }

      final int count = fileSet.countSrcFiles();
      // Walks the set's positions. When the set's file at i is not the head of the desired list,
      // the head is moved before it. Example: set X, Y, Z with table order Z, X, Y. At 0, X sits
      // at index 1 of the list, so Z moves before X, giving Z, X, Y, and the later heads already
      // match. A set file absent from the table gives index -1 and is not moved.
      for (int i = 0; ((i < count) && (!desiredOrder.isEmpty())); i++) {

        int index = desiredOrder.indexOf(fileSet.getSrcFiles().get(i));

        if (index > 0) {

          moveFile(fileSet, desiredOrder.get(0), i);
        }
        desiredOrder.remove(0);
      }

      if (makeActiveCheckBox.isSelected() && project != null) {
        // Makes the set active through the run-properties call, passing only the file set and two
        // flags.
        ExpRunCommands.applyProperties(project, null, null, null, null, fileSet, null, true, false);
      }
    }

    /**
     * An index equal to the size moves the file after the last one, which does nothing if it is
     * already last. Any other valid index moves it before the file now at that index. A negative
     * or larger index throws IndexOutOfBoundsException.
     */
    private void moveFile(FileSet fileSet,
                          SrcFile file,
                          int index) {
      final List<SrcFile> files1 = fileSet.getSrcFiles();

      assert files1.contains(file) : "file set must already " +
                                     "contain the file to move it";
      if (index >= 0) {
        if (index <= files1.size()) {
          if (index == files1.size()) {
            SrcFile lastFile;
            lastFile = files1.get(files1.size() - 1);
            if (!file.equals(lastFile)) {

              DesignActions.reorderSources(project, fileSet, Collections.singleton(file), lastFile, false);
            }
          } else {
            SrcFile tempFile;
            tempFile = files1.get(index);
            DesignActions.reorderSources(project, fileSet, Collections.singleton(file), tempFile, true);
          }

        } else {
          throw new IndexOutOfBoundsException();
        }
      } else {
        throw new IndexOutOfBoundsException();
      }

    }


  }

  /**
   * Returns a list of files that are not associated with the constraint set.
   */
  private List<File> getUnassociatedFiles() {
    List<File> files = new ArrayList<File>();
    // With no FileSet object selected, for example a newly typed name, every resolved table file
    // counts.
    FileSet fileSet = getCurrentSetCombo().getSelectedConstraintSet();
    if (fileSet != null) {
      // Check each file in the table
      for (File file : getFiles(true)) {
        if (fileSet.findSrcFile(file) == null) {
          files.add(file);
        }
      }
    } else {
      files.addAll(getFiles(true));
    }
    return files;
  }

  /**
   * Lists files that need copying into the project. With copying on, these are files not in the
   * selected set or in it but not local. With no FileSet selected, every resolved table file
   * counts; with copying off, the list is empty.
   */
  private List<File> getNewFiles() {
    List<File> files = new ArrayList<File>();

    if (isCopyEnabled()) {
      FileSet fileSet = getCurrentSetCombo().getSelectedConstraintSet();
      if (fileSet != null) {
        // Uses the unresolved table files, so placeholders are compared as they are.
        for (File file : fileTable.getFiles()) {
          SrcFile src = fileSet.findSrcFile(file);
          if (fileSet.findSrcFile(file) == null || !src.isLocal()) {
            files.add(file);
          }
        }
      } else {
        files.addAll(getFiles(true));
      }
    }

    return files;
  }

  /**
   * Local set files not shown in the table. File-set mode imports these again as copies.
   */
  private List<File> getMissingCopiedFiles() {
    List<File> files = new ArrayList<File>();
    FileSet fileSet = getCurrentSetCombo().getSelectedConstraintSet();
    if (fileSet != null) {
      List<File> selectedFiles = getFiles(true);
      for (SrcFile src : fileSet.getSrcFiles()) {
        if (!selectedFiles.contains(src.getFile()) && src.isLocal()) {
          files.add(src.getFile());
        }
      }
    }

    return files;
  }

  /**
   * Non-local set files not shown in the table, imported again as references in file-set mode.
   */
  private List<File> getMissingReferencedFiles() {
    List<File> files = new ArrayList<File>();
    FileSet fileSet = getCurrentSetCombo().getSelectedConstraintSet();
    if (fileSet != null) {
      List<File> selectedFiles = getFiles(true);

      for (SrcFile src : fileSet.getSrcFiles()) {
        if (!selectedFiles.contains(src.getFile())) {
          if (!src.isLocal()) {
            files.add(src.getFile());
          }

        }
      }
    }
    return files;
  }

  /**
   * Converts each File to its path string through FileUtils3, keeping the order.
   */
  private static List<String> toPaths(List<File> files) {
    List<String> paths = new ArrayList<String>(files.size());
    for (File file : files) {
      paths.add(FileUtils3.pathOf(file));
    }
    return paths;
  }

  /**
   * Sorts a copy of the list by extension: other types first, then ucf, xcf and ncf.
   * Collections.sort is stable, so files within a group keep their order. Example: a.ncf, b.xdc,
   * c.ucf sorts to b.xdc, c.ucf, a.ncf.
   */
  private static List<File> sortFiles(List<File> files) {
    List<File> sortedList = new ArrayList<File>(files);
    Comparator myComparator = new Comparator() {

      public int compareFiles(File one, File two) {

        String som = FileUtils3.getExtension(one);
        String dext = FileUtils3.getExtension(two);

        // Each case returns 0 for the same group, -1 when the other file's group comes later, and
        // 1 when it comes earlier.
        switch (som) {
          case "ncf":
            return "ncf".equals(dext) ? 0 : 1;
          case "xcf":
            return "ncf".equals(dext) ? -1 : "xcf".equals(dext) ? 0 : 1;
          case "ucf":
            return "ncf".equals(dext) ||
                   "xcf".equals(dext) ? -1 : "ucf".equals(dext) ? 0 : 1;
          default:
            return "ncf".equals(dext) || "xcf".equals(dext) || "ucf".equals(dext) ? -1 : 0;
        }
      }

      @Override
      public int compare(Object o1, Object o2) {
        return this.compareFiles((File) o1, (File) o2);
      }
    };


    Collections.sort(sortedList, myComparator);

    return sortedList;
  }


  /**
   * Matches by file name only and returns the first hit, or null.
   */
  private static File findFileInSet(String name, FileSet fileSet) {
    for (SrcFile srcFile : fileSet.getSrcFiles()) {
      if (name.equals(srcFile.getFile().getName())) {
        return srcFile.getFile();
      }
    }
    return null;
  }

  private void fireModified() {
    if (modifiedListener != null) {
      modifiedListener.onModified();
    }
  }

  protected void refreshWriteState(boolean commitEdits) {
    if (setFilePaths == null) {
      return;
    }
  }


  /**
   * Runs the conflict check for the files to be copied, then starts AddConstraintsTask with the
   * resulting ConflictSet.
   */
  public class ConflictCheckTask extends MessageDialogBase {

    private ProjectManager project;
    /**
     * Set by run3. True when no set is selected or when importSrcs reports no conflicts.
     */
    public boolean noConflicts;
    private ConflictSet conflictSet;
    private boolean useFileSetMode;

    public ConflictCheckTask(ProjectManager project,
                             boolean useFileSetMode) {
      this.project = project;
      this.useFileSetMode = useFileSetMode;
    }


    @Override
    public String getTaskTitle() {
      return "Checking for Conflicts";
    }

    @Override
    public String getTaskMessage() {
      return "Checking for conflicts...";
    }

    @Override
    public void run3() {
      conflictSet = new ConflictSet();

      List<File> newFiles = getNewFiles();
      for (File file : newFiles) {
        conflictSet.addPath(FileUtils3.pathOf(file));
      }

      FileSet fileSet = getCurrentSetCombo().getSelectedConstraintSet();
      // importSrcs is called with the ConflictSet filled with paths, and its boolean result is
      // taken as no conflicts.
      noConflicts = (fileSet == null) || fileSet.importSrcs(conflictSet, false);
    }

    @Override
    public void onFinished(int status) {
      // A canceled check starts nothing.
      if (status != TaskStatus.STATUS_CANCELED) {
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            Task task = createAddTask(project, conflictSet, useFileSetMode);
            new ProgressDialog(owner, task).start();
          }
        };

        if (!noConflicts) {
          // The conflict dialog is shown later on the event thread. If the user does not finish
          // it, each conflicting path is removed from the table; the add task then runs either
          // way.
          Runnable r = () -> {
            SourceConflictDialog dlg = new SourceConflictDialog(owner, conflictSet, 0);
            dlg.showCentered();

            if (!dlg.isFinished()) {
              for (Iterator iterator = conflictSet.getConflictingPaths().iterator(); iterator.hasNext();) {
                String item = (String) iterator.next();
                fileTable.removeFile(new File(item));
              }
            }

            runnable.run();
          };

          SwingUtilities.invokeLater(r);

        } else {
          runnable.run();
        }
      }
    }
  }

  /**
   * Constant order fixes the model column index: Name is 0 and Location is 1.
   */
  protected enum FileColumn {
    Name(COLUMN_FILE, String.class),
    Location(COLUMN_LOCATION, String.class);

    private String displayName;
    private Class columnClass;

    /**
     * Looks up by constant name, Name or Location, not by display name.
     */
    public static FileColumn fromName(String name) {
      return Enum.valueOf(FileColumn.class, name);
    }

    FileColumn(String displayName, Class columnClass) {
      this.displayName = displayName;
      this.columnClass = columnClass;
    }

    public String getDisplayName() {
      return displayName;
    }

    public Class getColumnClass2() {
      return columnClass;
    }
  }

  /**
   * Model of distinct File rows, where getValueAt shows the file name and its parent path.
   * columnCache holds FileType.columnsFor for each file and is kept in step with the list.
   */
  public class FileTableModel extends AbstractTableModel {
    protected List<File> files = new ArrayList<File>();
    private Map<File, String[]> columnCache = new HashMap<File, String[]>();

    protected FileTableModel() {

    }

    public String[] getFileColumns(File file) {
      return columnCache.get(file);
    }

    public void addFile(File file) {
      // A file equal to an existing row is ignored, so adding it twice keeps one row.
      if (files.indexOf(file) == -1) {
        if (files.add(file)) {
          int row = files.size() - 1;
          String[] cols = FileType.columnsFor(file.getName(), FileSetType.getConstrs());
          columnCache.put(file, cols);
          fireTableRowsInserted(row, row);
        }
      }
    }

    public void removeFile(File file) {
      int row = files.indexOf(file);
      if (row > -1) {
        if (files.remove(file)) {
          columnCache.remove(file);
          fireTableRowsDeleted(row, row);
        }
      }
    }

    public void moveRow(int from, int to) {
      if ((from >= 0) && (from < getRowCount()) &&
          (to >= 0) && (to < getRowCount())) {
        // Swaps the two entries. The set at to returns the old value there, which is then stored
        // at from. For adjacent rows a swap is the same as a move.
        files.set(from, files.set(to, files.get(from)));
        fireTableDataChanged();
      }
    }

    public void replaceFile(File oldFile, File newFile) {
      int row = files.indexOf(oldFile);
      if (row > -1) {
        files.set(row, newFile);
        // The row keeps its position, and its cache entry moves to the new key.
        columnCache.put(newFile, columnCache.remove(oldFile));
        fireTableDataChanged();
      }
    }

    public int indexOfFile(File file) {
      return files.indexOf(file);
    }

    public File getFileAt(int row) {
      if ((row >= 0) && (row < getRowCount())) {
        return files.get(row);
      } else {
        return null;
      }
    }

    @Override
    public int getRowCount() {
      return files.size();
    }

    @Override
    public int getColumnCount() {
      return FileColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
      return ((column >= 0) && (column < getColumnCount())) ?
             FileColumn.values()[column].getDisplayName() : null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
      return ((columnIndex >= 0) && (columnIndex < getColumnCount())) ?
             FileColumn.values()[columnIndex].getColumnClass2()
                                                                      : null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      if ((rowIndex >= 0) && (rowIndex < getRowCount()) &&
          (columnIndex >= 0) && (columnIndex < getColumnCount())) {

        File file = files.get(rowIndex);
        switch (FileColumn.values()[columnIndex]) {
          case Name:
            return file.getName();
          case Location:
            return file.getParent();
          default:
            break;
        }
      }

      return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
  }

  /**
   * JTable whose model may be wrapped by sorting or filtering layers. Each helper converts view
   * rows to FileTableModel rows through TableModelWrapperUtils before touching files.
   */
  public static class FileTable extends FilterableTable2 {
    /** The model index of the column that takes the width left over by the others; -1 for none. */
    private int fillColumn = -1;

    protected FileTable() {
      super(PaResource.ConstraintsChooserPanel_FILE_TABLE);
      String tableName = "File Table";
    }

    /**
     * The column showing the given model column, shown or hidden; null when there is none.
     */
    public javax.swing.table.TableColumn getColumnByModelIndex(int modelIndex) {
      for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
        javax.swing.table.TableColumn column = getColumnModel().getColumn(i);
        if (column.getModelIndex() == modelIndex) {
          return column;
        }
      }
      // Columns missing from the column model, such as hidden ones, are looked up through
      // SelectableTablePanel.
      return SelectableTablePanel.getColumnByModelIndex(this, modelIndex);
    }

    /**
     * Makes the given model column take (or no longer take) the width left over by the others
     * when the columns are resized.
     */
    public void setColumnFill(int modelIndex, boolean fill) {
      if (fill) {
        fillColumn = modelIndex;
      } else if (fillColumn == modelIndex) {
        fillColumn = -1;
      }
    }

    /**
     * Fits the columns to their contents; the fill column, if any, then takes the width left over.
     */
    public void resizeColumns() {
      JTableUtils.fitColumns(this);
      if (fillColumn < 0) {
        return;
      }
      javax.swing.table.TableColumn fill = getColumnByModelIndex(fillColumn);
      if (fill == null || getParent() == null) {
        return;
      }
      // Example: a parent 600 wide, with columns totalling 500 and the fill column at 200. The
      // others take 300, so spare is 300, which beats the preferred 200, and the fill column is
      // set to 300. Nothing grows when the parent is narrower.
      int others = getColumnModel().getTotalColumnWidth() - fill.getWidth();
      int spare = getParent().getWidth() - others;
      if (spare > fill.getPreferredWidth()) {
        fill.setPreferredWidth(spare);
      }
    }

    public void addFile(File f) {
      if (getFileModel() != null) {
        getFileModel().addFile(f);
      }
    }

    public void removeFile(File f) {
      if (getFileModel() != null) {
        getFileModel().removeFile(f);
      }
    }

    public void replaceFile(File oldFile, File newFile) {
      if (getFileModel() != null) {
        getFileModel().replaceFile(oldFile, newFile);
      }
    }

    public File getFileAt(int row) {
      return (getFileModel() != null) ? getFileModel().getFileAt(getModelRow2(row)) : null;
    }

    public int indexOfFile(File file) {
      FileTableModel model = getFileModel();
      // Returns the view row of the file, with the model index mapped back through the wrappers.
      return TableModelWrapperUtils.getRowAt(getModel(), model, model.indexOfFile(file));
    }

    public void moveRow(int fromRow, int toRow) {
      if ((getFileModel() != null)) {
        // Both view rows are converted to model rows before the model swaps them.
        int tempModelRow = getModelRow2(fromRow);
        int modelRow = getModelRow2(toRow);
        getFileModel().moveRow(tempModelRow, modelRow);
      }
    }

    /**
     * Returns files in view order, so any sort or filter shapes this list and the set order built
     * from it.
     */
    public List<File> getFiles() {
      List<File> temp = new ArrayList<File>();
      FileTableModel model = getFileModel();
      if (model != null) {
        for (int i = 0; i < getRowCount(); i++) {
          temp.add(model.getFileAt(getModelRow2(i)));
        }
      }
      return temp;
    }

    public String[] getFileColumns(File file) {
      return (getFileModel() != null) ? getFileModel().getFileColumns(file) : new String[0];
    }

    protected int getModelRow2(int row) {
      return TableModelWrapperUtils.getActualRowAt(getModel(), row, FileTableModel.class);
    }

    public FileTableModel getFileModel() {
      return (FileTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FileTableModel.class);
    }

  }

  /**
   * Set combo for one format, with a trailing Create item. It remembers the previously selected
   * item so a switch can rebuild the table, and it opens the new-set prompt when Create is chosen.
   */
  private class CreateSetComboBox extends ConstraintSetCombo
      implements ActionListener, ItemListener {

    /**
     * Item deselected by the latest switch, excluding the Create item. It is cleared after each
     * selection is handled.
     */
    private Object lastSelectedItem;


    public CreateSetComboBox(FileSet fileSet, ConstraintsType constraintsType) {
      super(project, fileSet, PaResource.ConstraintsChooserPanel_ADD_FILES_BELOW_TO_THIS_CONSTRAINT_SET, constraintsType);
      String description = "Add files below to this constraint set";
      init();
    }

    private void init() {
      addItem(CREATE_SET_ITEM);

      // With at least one real set, the separator renderer draws a line at the last real item,
      // just above Create.
      if (getItemCount() > 1) {
        this.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(this.getRenderer()) {
          @Override
          protected boolean needsSeparator(JList list, Object value, int index) {
            return CreateSetComboBox.this.getItemAt(CreateSetComboBox.this.getItemCount() - 2).equals(value);

          }
        });
      }

      addItemListener(this);
      addActionListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      // Compares by reference against the constant, which matches the item added in init.
      if ((e.getStateChange() == ItemEvent.DESELECTED) &&
          (e.getItem() != CREATE_SET_ITEM)) {
        lastSelectedItem = e.getItem();
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      updateMakeActiveVisibility();
      if (getSelectedItem() instanceof String
          && ((String) getSelectedItem()).equalsIgnoreCase(CREATE_SET_ITEM)) {
        // The prompt is deferred so the combo finishes its selection handling first.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            promptNewSet();
          }
        });
      } else {
        FileSet fileSet = getSelectedConstraintSet();
        // Keep the files that were not in the previous set, then add the files of the new set

        if (lastSelectedItem != null && !lastSelectedItem.equals(fileSet)) {
          // Only table files not in the previous FileSet are kept. A previous String item keeps
          // nothing.
          List<File> newFiles = new ArrayList<File>();
          if (lastSelectedItem instanceof FileSet) {
            for (File file : getFiles(true)) {
              if (((FileSet) lastSelectedItem).findFileInSet(file) == null) {
                newFiles.add(file);
              }
            }
          }

          clearTable();
          for (File file : newFiles) {
            fileTable.addFile(file);
          }

          // The new set's files are appended after the kept files, skipping any that were already
          // kept.
          if (fileSet != null) {
            for (SrcFile src : fileSet.getSrcFiles()) {
              if (!newFiles.contains(src.getFile())) {
                fileTable.addFile(src.getFile());
              }
            }
          }
          fileTable.resizeColumns();
        }
        lastSelectedItem = null;
      }
    }

    /**
     * Asks for a name and rejects blanks, existing names and names that fail
     * TclUtils.checkFileName. On success it creates the set, records its new-sources directory,
     * then inserts the name as a String item before Create and selects it. Returns true only when
     * a set was created.
     */
    public boolean promptNewSet() {
      // Passed to nextConstrsName for the suggested name. Its equals reports true for a String
      // naming any existing item, ignoring case.
      Comparator<Object> equalsComp = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
          return 0;
        }

        @Override
        public int hashCode() {
          return 42;
        }

        /**
         * Returns whether an object is equal to this.  Returns true only if the object is this or
         * is a string that is equal to the name of an existing item, ignoring case.
         *
         * @param o the other object
         *
         * @return true if object is equal to this
         */
        @Override
        public boolean equals(Object o) {
          if (o == this) {
            return true;
          }

          if (o instanceof String) {
            String string = (String) o;

            // don't check the Create... string.
            for (int i = 0; i < getItemCount() - 1; i++) {
              String s;
              if (getItemAt(i) instanceof FileSet) {
                s = ((FileSet) getItemAt(i)).getName();
              } else {
                s = (String) getItemAt(i);
              }
              if (string.equalsIgnoreCase(s)) {
                return true;
              }
            }
          }
          return false;
        }
      };

      String proposedName = (String) HOptionPane.showInput(owner, "Enter Constraint Set Name", PaResource.ConstraintsChooserPanel_ENTER_CONSTRAINT_SET_NAME, "Create Constraint Set", -1, null, null,
                                                           (project != null) ?
                                                           project.getDesigns().nextConstrsName(equalsComp) : null);

      if (proposedName != null && proposedName.trim().length() != 0) {
        String newName = proposedName.trim();

        //  Reject names that are already defined
        if (project != null && project.getDesigns().findFileSetByName(newName) != null) {
          String msg = "Constraint Set: " + "'" + newName + "' is already defined";
          HOptionPane.showTranslated(owner, msg, "Constraint Set Already Defined", JOptionPane.ERROR_MESSAGE);
          // Re-running the selection handler while Create is still selected schedules another
          // prompt, so the user can retry.
          getCurrentSetCombo().actionPerformed(null);
          return false;
        }

        //-- check that the name is valid
        StringBuffer errorStr = new StringBuffer();
        if ((!TclUtils.checkFileName(newName, errorStr))) {
          errorStr.append(" '" + newName + "' is not a valid constraint set name");
          HOptionPane.showObject(owner, errorStr, "Invalid Constraint Set Name", JOptionPane.ERROR_MESSAGE);
          getCurrentSetCombo().actionPerformed(null);
          return false;
        }

        if (project != null) {
          DesignActions.createConstrFileSet(project, newName, getConstraintType().getValue());
        }
        FileSet fileSet = (project != null) ? project.getDesigns().findFileSetByName(newName) : null;

        if (fileSet == null) {
          return false;
        }


        if (setFilePaths == null) {
          setFilePaths = new HashMap<FileSet, String>(2);
        }
        String path = fileSet.getNewSrcsDir();
        assert (path != null);
        setFilePaths.put(fileSet, path);
        this.insertItemAt(newName, this.getItemCount() - 1);
        this.setSelectedItem(newName);
        return true;
      } else {
        // On cancel or blank input the selection falls back to the first item, unless that item is
        // Create, which means no set exists.
        if (!this.getItemAt(0).equals(CREATE_SET_ITEM)) {
          this.setSelectedIndex(0);
        }
      }

      return false;
    }


    /**
     * The Create item gets a placeholder decoration; other items use the parent's.
     */
    @Override
    public Icons getItemDecoration(Object item) {
      if ((item instanceof String) &&
          ((String) item).equalsIgnoreCase(CREATE_SET_ITEM)) {
        return Icons.DUMMY;
      } else {
        return super.getItemDecoration(item);
      }
    }
  }


  /**
   * Returns the normalized new-sources directory of the selected set. A String item is looked up
   * by name; if it is absent, ensureConstraintSet runs, possibly prompting and reloading the
   * table, and the exception is thrown unless the set now exists. The directory's parent is
   * created if missing, and a failure shows a message and throws.
   */
  private String getSetFilePath() throws NoConstraintSetException {
    // Create the fully qualified constraint file path

    int idx = 0;
    String setName;
    FileSet fileSet;
    CreateSetComboBox createSetBox = getCurrentSetCombo();

    if (createSetBox.getSelectedItem() instanceof String) {
      setName = (String) createSetBox.getSelectedItem();
      fileSet = (project != null) ? project.getDesigns().findFileSetByName(setName) : null;
      if (fileSet == null) {
        ensureConstraintSet();

        if (project == null || project.getDesigns().findFileSetByName(setName) == null) {
          throw new NoConstraintSetException();
        }
      }
    } else {
      fileSet = createSetBox.getSelectedConstraintSet();
    }

    String fullPath = (fileSet != null) ? fileSet.getNewSrcsDir() : null;
    assert (fullPath != null);
    File dir = new File(fullPath).getParentFile();
    if (!dir.exists()) {
      try {
        FileUtils3.mkdirs(dir);
      } catch (IOException e) {
        HOptionPane.showTranslated(this,
                                   "Can't create: " + FileUtils3.pathOf(dir),
                                   "Can't Create Directory",
                                   0);

        throw new NoConstraintSetException();
      }
    }

    return FileUtils3.normalizePath(new File(fullPath), false);

  }

  public CreateConstraintsFileDialog getFileDialog() {
    return fileDialog;
  }


}
