package ui.dlg.sourcefiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.bdcmd.DesignActions;
import ui.data.DataTransferUtils;
import ui.data.common.TaskStatus;
import ui.data.design.ConflictSet;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.tcl.TclUtils;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Panel choosing source files and directories to add to a project: a table of the chosen entries
 * with add (files, directories, new file), remove and move actions, and the copy, subdirectory and
 * include-scan options below it. A simulation panel also chooses the simulation set.
 * <p>
 * The panel is used by the Add Sources wizard (one per kind of source), by the new-project wizard
 * (where the project does not exist yet, so only its name and directory are known) and by
 * dialogs that add IP or module files. {@link #createTask(ProjectManager)} builds the task adding
 * the chosen entries; with copying selected it first checks them for conflicts.
 */
public class SrcChooserPanel extends ManagedTablePanel implements TableModelListener {

  /** Title of the file chooser that adds files. */
  protected static final String ADD_TITLE = "Add Source Files";
  private static final String ADD_DIRS_TITLE = "Add Source Directories";
  private static final String COPY_KEY = "COPY_SOURCES_INTO_PROJECT";
  private static final String SUBDIRS_KEY = "ADD_SOURCES_FROM_SUBDIRECTORIES";
  private static final String SCAN_KEY = "SCAN_AND_ADD_RTL_INCLUDE_FILES";
  private static final String DEFAULT_SIM_SET = "sim_1";

  /** The window owning the panel; conflict and progress dialogs are shown over it. */
  protected final Dialog owner;
  protected ProjectManager project;
  protected final AddSourceType sourceType;
  private final String projectName;
  private final String projectDirectory;

  private SourceChooserTable sourcesTable;
  private CheckBox copyCheckBox;
  private CheckBox subdirsCheckBox;
  private CheckBox scanIncludeCheckBox;
  private CheckBox makeActiveCheckBox;
  private JComboBox<String> simSetCombo;
  private CreateSourceFileDialog addFileDialog;
  /** Files created with "Create File", which do not exist on disk until the sources are added. */
  private final Set<File> createdFiles = new HashSet<File>();

  public SrcChooserPanel(Dialog owner, ProjectManager project, AddSourceType sourceType) {
    this(owner, project, sourceType, null, null);
  }

  public SrcChooserPanel(Dialog owner, ProjectManager project, SourceFileType sourceFileType) {
    this(owner, project, toAddSourceType(sourceFileType), null, null);
  }

  /**
   * For the new-project wizard: the project does not exist yet, so new files default to the
   * sources directory the project will have.
   */
  public SrcChooserPanel(Dialog owner, String projectName, String projectDirectory, AddSourceType sourceType) {
    this(owner, null, sourceType, projectName, projectDirectory);
  }

  private SrcChooserPanel(Dialog owner, ProjectManager project, AddSourceType sourceType, String projectName, String projectDirectory) {
    super("", Strings2.SrcChooserTable_SRC_CHOOSER_TABLE);
    this.owner = owner;
    this.project = project;
    this.sourceType = sourceType != null ? sourceType : AddSourceType.SOURCES;
    this.projectName = projectName;
    this.projectDirectory = projectDirectory;
    init();
  }

  private static AddSourceType toAddSourceType(SourceFileType type) {
    return type == null ? AddSourceType.SOURCES : AddSourceType.valueOf(type.name());
  }

  // ---------------------------------------------------------------------------------------------
  // Building
  // ---------------------------------------------------------------------------------------------

  @Override
  protected void init() {
    super.init();
    getScroller().setTransferHandler(new FileDropHandler());
    sourcesTable.getModel().addTableModelListener(this);
    updateButtonStates();
  }

  @Override
  protected FilterableTable2 createTable() {
    sourcesTable = new SourceChooserTable(project, sourceType, owner) {
      /** The model drops edits; the editable columns go through the table's own setters. */
      @Override
      public void setValueAt(Object value, int row, int column) {
        String name = getColumnName(column);
        if (SourceChooserTable.Column.TopModule.getName().equals(name) && Boolean.TRUE.equals(value)) {
          setTopModule(getFileAt(row));
        } else if (SourceChooserTable.Column.Library.getName().equals(name)) {
          setLibraryAt(row, (String) value);
        } else if (SourceChooserTable.Column.Purpose.getName().equals(name)) {
          setPurposeAt(row, (String) value);
        }
      }
    };
    return sourcesTable;
  }

  @Override
  protected JPanel createHeader() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));
    if (sourceType.isSimulationSources()) {
      panel.add(new JLabel("Specify simulation set:"));
      simSetCombo = new JComboBox<String>();
      simSetCombo.setEditable(true);
      if (project != null && project.getDesigns() != null) {
        for (FileSet set : project.getDesigns().getSimSets()) {
          simSetCombo.addItem(set.getName());
        }
        String active = project.getActiveSimSetName();
        if (StringUtils2.isNotEmpty(active)) {
          simSetCombo.setSelectedItem(active);
        }
      }
      if (simSetCombo.getItemCount() == 0) {
        simSetCombo.addItem(DEFAULT_SIM_SET);
      }
      makeActiveCheckBox = new CheckBox("Make active", false, PaResource.AddSrcType_ADD_SIMULATION_SOURCES);
      simSetCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          updateMakeActive();
          fireChange();
        }
      });
      makeActiveCheckBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          fireChange();
        }
      });
      panel.add(simSetCombo);
      panel.add(makeActiveCheckBox);
      updateMakeActive();
    }
    return panel;
  }

  @Override
  protected JPanel createFooter() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 3));
    final ColorScheme settings = ColorScheme.getInstance();
    JPanel column = new JPanel(new java.awt.GridLayout(0, 1));

    if (!sourceType.isExistingIp() && !sourceType.isBlockDesign()) {
      subdirsCheckBox = new CheckBox("Add sources from subdirectories", settings.getBoolean(SUBDIRS_KEY, true), Strings2.RMFilesDialog_ADD_DIRECTORIES);
      subdirsCheckBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          settings.setBoolean(SUBDIRS_KEY, subdirsCheckBox.isSelected());
          onRecursiveToggled();
          fireChange();
        }
      });
      column.add(subdirsCheckBox);
    }
    if (sourceType.isSources() || sourceType.isSimulationSources() || sourceType.isReconfigurable() || sourceType.isGateLevel()) {
      scanIncludeCheckBox = new CheckBox("Scan and add RTL include files into project", settings.getBoolean(SCAN_KEY, false), PaResource.AddSrcType_ADD_SOURCES);
      scanIncludeCheckBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          settings.setBoolean(SCAN_KEY, scanIncludeCheckBox.isSelected());
          fireChange();
        }
      });
      column.add(scanIncludeCheckBox);
    }
    String copyText = sourceType.isExistingIp() ? "Copy IP into project" : "Copy sources into project";
    copyCheckBox = new CheckBox(copyText, settings.getBoolean(COPY_KEY, false), Strings2.SettingsSourceFilePage_COPY_SOURCES_INTO_PROJECT);
    copyCheckBox.setMnemonic('p');
    copyCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        settings.setBoolean(COPY_KEY, copyCheckBox.isSelected());
        fireChange();
      }
    });
    column.add(copyCheckBox);
    options.add(column);
    panel.add(options, BorderLayout.WEST);
    return panel;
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
  protected boolean hasMoveActions() {
    return !sourceType.isExistingIp();
  }

  /**
   * The add menu: files, directories and (for HDL sources) a new file. Each item shows the wait
   * cursor while its chooser runs.
   */
  @Override
  protected ArrayList<ResourceMenuItem> getAddOptions() {
    ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
    ResourceMenuItem addFiles = new ResourceMenuItem("Add Files...", PaResource.ConstraintsChooserPanel_ADD_FILES);
    addFiles.setMnemonic('A');
    addFiles.addActionListener(waiting(new Runnable() {
      @Override
      public void run() {
        addSourceFiles();
      }
    }));
    items.add(addFiles);
    if (!sourceType.isExistingIp() && !sourceType.isBlockDesign()) {
      ResourceMenuItem addDirs = new ResourceMenuItem("Add Directories...", Strings2.RMFilesDialog_ADD_DIRECTORIES);
      addDirs.setMnemonic('D');
      addDirs.addActionListener(waiting(new Runnable() {
        @Override
        public void run() {
          chooseSourceDirectories();
        }
      }));
      items.add(addDirs);
    }
    if (sourceType.isSources() || sourceType.isSimulationSources() || sourceType.isReconfigurable()) {
      ResourceMenuItem create = new ResourceMenuItem("Create File...", Strings2.SrcChooserPanel_CREATE_FILE);
      create.setMnemonic('C');
      create.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          createSourceFile();
        }
      });
      items.add(create);
    }
    return items;
  }

  @Override
  protected ArrayList<ResourceJButton> getExtraButtons() {
    ArrayList<ResourceJButton> buttons = new ArrayList<ResourceJButton>();
    for (final ResourceMenuItem item : getAddOptions()) {
      ResourceJButton button = new ResourceJButton(item.getName().replace("...", ""), item.getResource());
      button.setMnemonic(item.getMnemonic());
      button.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          item.doClick();
        }
      });
      buttons.add(button);
    }
    return buttons;
  }

  private static ActionListener waiting(final Runnable action) {
    return new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        JMenuItem item = evt.getSource() instanceof JMenuItem ? (JMenuItem) evt.getSource() : null;
        Cursor previous = item != null ? item.getCursor() : null;
        if (item != null) {
          item.setCursor(ComponentUtils.WAIT_CURSOR);
        }
        try {
          action.run();
        } finally {
          if (item != null) {
            item.setCursor(previous);
          }
        }
      }
    };
  }

  // ---------------------------------------------------------------------------------------------
  // Adding and removing entries
  // ---------------------------------------------------------------------------------------------

  /** The chooser filters for this kind of source. */
  protected Collection<ExtensionFileFilter> getFileFilters() {
    ArrayList<ExtensionFileFilter> filters = new ArrayList<ExtensionFileFilter>();
    if (sourceType.isExistingIp()) {
      filters.add(new ExtensionFileFilter(new String[] { "xci", "xcix", "xco" }, "IP Files"));
    } else if (sourceType.isBlockDesign()) {
      filters.add(new ExtensionFileFilter(FileFilters.getBlockDesignExtensions(), "Block Design Files"));
    } else if (sourceType.isGateLevel()) {
      filters.addAll(FileFilters.getSourceFilters(true));
    } else if (sourceType.isElfSources() || sourceType.isSimulationElf()) {
      filters.add(FileFilters.getElfFilter());
    } else {
      filters.addAll(FileFilters.getSourceFilters(true, sourceType.isSimulationSources()));
      filters.addAll(FileFilters.getSourceFilters(true));
    }
    return filters;
  }

  /** Asks for files and adds them; the chooser of HDL sources opens on the HDL Files filter. */
  protected void addSourceFiles() {
    JFileChooser chooser = FileDialogs.buildMultiChooser(this, ADD_TITLE, getFileFilters());
    String hdl = FileFilters.getSourceFilters(false).get(0).getDescription();
    for (javax.swing.filechooser.FileFilter filter : chooser.getChoosableFileFilters()) {
      if (filter.getDescription().equals(hdl)) {
        chooser.setFileFilter(filter);
      }
    }
    String[] names = FileDialogs.runChooser(chooser);
    if (names != null) {
      FileDialogs.getFileChooser().setSelectedFile(new File(""));
    }
    addFiles(names, false);
    updateButtonStates();
  }

  /** Asks for directories and adds them. */
  private void chooseSourceDirectories() {
    String[] names = FileDialogs.selectFolders(this, ADD_DIRS_TITLE, null, null);
    addFiles(names, false);
    updateButtonStates();
  }

  /** Asks for a new file's name and type and adds it; the file is created when the sources are added. */
  protected void createSourceFile() {
    addFileDialog = new CreateSourceFileDialog(owner, getNewSourcesDirectory(), project == null);
    addFileDialog.showCentered();
    String path = addFileDialog.getFullPath(true);
    if (path == null) {
      return;
    }
    File file = new File(path);
    if (!file.exists()) {
      createdFiles.add(file);
    }
    Map<File, FileType> types = new HashMap<File, FileType>();
    types.put(file, addFileDialog.getFileType());
    sourcesTable.addFiles(Collections.singletonList(file), types, null);
    updateButtonStates();
  }

  /** Where "Create File" puts new files: the project's new-sources directory. */
  private File getNewSourcesDirectory() {
    File dir = null;
    if (project != null && project.getProjectDir() != null) {
      dir = project.getProjectDir();
    } else if (StringUtils2.isNotEmpty(projectDirectory)) {
      dir = StringUtils2.isNotEmpty(projectName) ? new File(projectDirectory, projectName) : new File(projectDirectory);
    }
    if (dir != null && StringUtils2.isNotEmpty(projectName)) {
      dir = new File(new File(new File(dir, projectName + ".srcs"), sourceType.isSimulationSources() ? "sim_1" : "sources_1"), "new");
    }
    return dir;
  }

  /**
   * Adds the named files or directories. Names that do not pass {@link #ensureFileExists(File)}
   * are skipped. The flag selects the files so that they can be acted on at once.
   */
  public void addFiles(String[] names, boolean select) {
    if (names == null || names.length == 0) {
      return;
    }
    List<File> files = new ArrayList<File>();
    for (String name : names) {
      if (StringUtils2.isNotEmpty(name)) {
        File file = new File(name);
        if (ensureFileExists(file) && !files.contains(file)) {
          files.add(file);
        }
      }
    }
    if (files.isEmpty()) {
      return;
    }
    sourcesTable.addFiles(files, null, null);
    if (select) {
      sourcesTable.selectAll();
    } else {
      sourcesTable.clearSelection();
    }
  }

  /** Adds the named files; see {@link #addFiles(String[], boolean)}. */
  public void addFileNames(Collection<String> names, boolean select) {
    if (names != null) {
      addFiles(names.toArray(new String[names.size()]), select);
    }
  }

  /** Adds the named files or directories to the (usually just cleared) table. */
  public void setFileNames(Collection<String> names) {
    addFileNames(names, false);
  }

  /** Whether a chosen file may be added: it exists, or it was created with "Create File". */
  protected boolean ensureFileExists(File file) {
    if (file.exists() || createdFiles.contains(file)) {
      return true;
    }
    HOptionPane.showTranslated(this, "File does not exist: " + file.getPath(), "Add Sources", 0);
    return false;
  }

  public void clear() {
    sourcesTable.clearFiles();
    createdFiles.clear();
    updateButtonStates();
  }

  @Override
  protected void onRemove2() {
    sourcesTable.removeSelectedFiles();
    updateButtonStates();
  }

  /** Move up (the base class maps its move-up action to this hook). */
  @Override
  protected void onAdd2() {
    sourcesTable.moveSelectionUp();
  }

  /** Move down (the base class maps its move-down action to this hook). */
  @Override
  protected void onEdit2() {
    sourcesTable.moveSelectionDown();
  }

  /** Hook run when the subdirectory option changes. */
  protected void onRecursiveToggled() {
  }

  @Override
  public void updateButtonStates() {
    super.updateButtonStates();
    if (sourcesTable == null) {
      return;
    }
    boolean empty = sourcesTable.getRowCount() == 0;
    setOverlayVisible(empty);
    if (copyCheckBox != null) {
      copyCheckBox.setEnabled(!empty || sourceType.isExistingIp());
    }
  }

  /** Every table change is passed on to the change listeners (the wizard pages revalidate). */
  @Override
  public void tableChanged(TableModelEvent e) {
    fireChange();
  }

  // ---------------------------------------------------------------------------------------------
  // Change listeners
  // ---------------------------------------------------------------------------------------------

  public void addChangeListener(ChangeListener listener) {
    listenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listenerList.remove(ChangeListener.class, listener);
  }

  protected void fireChange() {
    ChangeEvent event = new ChangeEvent(this);
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener) listeners[i + 1]).stateChanged(event);
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // State
  // ---------------------------------------------------------------------------------------------

  public SourceChooserTable getSourcesTable() {
    return sourcesTable;
  }

  public CreateSourceFileDialog getAddFileDialog() {
    return addFileDialog;
  }

  public AddSourceType getSourceType() {
    return sourceType;
  }

  public int getSourceCount() {
    return sourcesTable.getRowCount();
  }

  /** The chosen files and directories, in table order, as chosen. */
  public ArrayList<File> getRawFiles() {
    ArrayList<File> files = new ArrayList<File>();
    for (int i = 0, n = sourcesTable.getRowCount(); i < n; i++) {
      File file = sourcesTable.getFileAt(i);
      if (file != null) {
        files.add(file);
      }
    }
    return files;
  }

  /**
   * The chosen entries as absolute files, in table order. Directories are included only when
   * the flag is set.
   */
  public ArrayList<File> getResolvedFiles(boolean withDirectories) {
    ArrayList<File> files = new ArrayList<File>();
    for (File file : getRawFiles()) {
      File resolved = file.getAbsoluteFile();
      if (withDirectories || !resolved.isDirectory()) {
        files.add(resolved);
      }
    }
    return files;
  }

  /** The chosen directories. */
  public List<File> getDirectories() {
    List<File> dirs = new ArrayList<File>();
    for (File file : getResolvedFiles(true)) {
      if (file.isDirectory()) {
        dirs.add(file);
      }
    }
    return dirs;
  }

  /** The chosen top module file, if any. */
  public File getTopModuleFile() {
    return sourcesTable.getTopModule();
  }

  /**
   * The chosen entries grouped by the library set in the table, in table order. Entries with no
   * library are grouped under the empty name.
   */
  public HashMap<String, ArrayList<File>> groupFilesByLibrary() {
    HashMap<String, ArrayList<File>> groups = new LinkedHashMap<String, ArrayList<File>>();
    for (File file : getRawFiles()) {
      String library = sourcesTable.getLibraryOf(file);
      String key = library != null ? library : "";
      ArrayList<File> files = groups.get(key);
      if (files == null) {
        files = new ArrayList<File>();
        groups.put(key, files);
      }
      files.add(file);
    }
    return groups;
  }

  public boolean isCopySourcesSelected() {
    return copyCheckBox != null && copyCheckBox.isSelected();
  }

  public void setCopySourcesSelected(boolean selected) {
    if (copyCheckBox != null) {
      copyCheckBox.setSelected(selected);
    }
  }

  public boolean isSubdirsSelected() {
    return subdirsCheckBox != null && subdirsCheckBox.isSelected();
  }

  public boolean isScanIncludeSelected() {
    return scanIncludeCheckBox != null && scanIncludeCheckBox.isEnabled() && scanIncludeCheckBox.isSelected();
  }

  public void setScanIncludeEnabled(boolean enabled) {
    if (scanIncludeCheckBox != null) {
      scanIncludeCheckBox.setEnabled(enabled);
    }
  }

  /** The chosen simulation set name (simulation panels), or null. */
  public String getSimulationSetName() {
    if (simSetCombo == null) {
      return null;
    }
    // a name typed into the editable box counts before Enter commits it to the selection
    Object item = simSetCombo.isEditable() ? simSetCombo.getEditor().getItem() : simSetCombo.getSelectedItem();
    return item != null && StringUtils2.isNotEmpty(item.toString().trim()) ? item.toString().trim() : DEFAULT_SIM_SET;
  }

  /** The chosen simulation set, or null when it does not exist yet (or this is no simulation panel). */
  public FileSet getSimulationSet() {
    String name = getSimulationSetName();
    if (name == null || project == null || project.getDesigns() == null) {
      return null;
    }
    return project.getDesigns().findFileSetByName(name);
  }

  /** Whether the chosen simulation set is to be made the active one. */
  public boolean isMakeActiveOk() {
    return makeActiveCheckBox != null && makeActiveCheckBox.isVisible() && makeActiveCheckBox.isSelected();
  }

  private void updateMakeActive() {
    if (makeActiveCheckBox == null) {
      return;
    }
    String name = getSimulationSetName();
    boolean isActive = project != null && name != null && name.equals(project.getActiveSimSetName());
    makeActiveCheckBox.setVisible(!isActive);
    if (isActive) {
      makeActiveCheckBox.setSelected(false);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Checks
  // ---------------------------------------------------------------------------------------------

  /**
   * With copying selected, two chosen files with the same name would overwrite each other in the
   * project. Returns false in that case, telling the user unless quiet.
   */
  public boolean checkConflicts(Component parent, boolean quiet) {
    if (!isCopySourcesSelected()) {
      return true;
    }
    Map<String, File> byName = new HashMap<String, File>();
    for (File file : getResolvedFiles(false)) {
      File other = byName.put(file.getName(), file);
      if (other != null && !other.equals(file)) {
        if (!quiet) {
          HOptionPane.showTranslated(parent != null ? parent : this,
              "The files '" + other.getPath() + "' and '" + file.getPath() + "' have the same name and "
                  + "cannot both be copied into the project.",
              "Source File Conflict", 0);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Checks the chosen IP files: each must exist and be an IP file, and their names must differ.
   * When a project is given, names of IP it already holds are refused too.
   */
  public boolean validateIps(Component parent, ProjectManager newProject) {
    Set<String> names = new HashSet<String>();
    for (int i = 0, n = sourcesTable.getRowCount(); i < n; i++) {
      File file = sourcesTable.getFileAt(i);
      String name = sourcesTable.getNameAt(i);
      String problem = null;
      if (file == null || !file.exists()) {
        problem = "The IP file '" + (file != null ? file.getPath() : "") + "' does not exist.";
      } else if (!FileFilters.isIpFile(file)) {
        problem = "'" + file.getPath() + "' is not an IP file.";
      } else if (StringUtils2.isNotEmpty(name) && !names.add(name)) {
        problem = "More than one IP is named '" + name + "'.";
      } else if (newProject != null && StringUtils2.isNotEmpty(name) && newProject.getDesigns() != null
          && newProject.getDesigns().hasModuleNamed(name)) {
        problem = "An IP named '" + name + "' already exists in the project.";
      }
      if (problem != null) {
        HOptionPane.showTranslated(parent != null ? parent : this, problem, "Add Existing IP", 0);
        return false;
      }
    }
    return true;
  }

  // ---------------------------------------------------------------------------------------------
  // Tasks
  // ---------------------------------------------------------------------------------------------

  /** The task adding the chosen entries; with copying selected a conflict check runs first. */
  public Task createTask(ProjectManager project) {
    if (isCopySourcesSelected()) {
      return new ConflictCheckTask(project);
    }
    return createAddTask(project);
  }

  /** The task adding the chosen entries directly. */
  public AddSourcesTask createAddTask(ProjectManager project) {
    return new AddSourcesTask(owner, project, null);
  }

  /** The task adding the chosen IP files, importing them when copying is selected. */
  public Task createConfigurableIpTask(final ProjectDesignWindow view) {
    return new AddSourcesTask(owner, view != null ? view.getProject() : project, null) {
      @Override
      public void importSelectedFiles() {
        ProjectManager target = getProject();
        FileSet set = target.getDesigns().getFileSet();
        List<File> files = getResolvedFiles(false);
        if (files.isEmpty()) {
          return;
        }
        if (isCopySourcesSelected()) {
          DesignActions.importIp(target, set, files);
        } else {
          DesignActions.addFiles(target, set, files, false, false);
        }
      }
    };
  }

  /** The file set the entries go to in the given project. */
  protected FileSet getTargetFileSet(ProjectManager target) {
    if (target == null || target.getDesigns() == null) {
      return null;
    }
    if (sourceType.isSimulationSources() || sourceType.isSimulationElf()) {
      String name = getSimulationSetName();
      if (name == null) {
        return target.getActiveSimSetDesign();
      }
      FileSet set = target.getDesigns().findFileSetByName(name);
      StringBuffer message = new StringBuffer();
      if (set == null && !TclUtils.checkFileName(name, message)) {
        // a new set's name is checked first, as the dialogs that make a simulation set check it
        SwingUtilities.invokeLater(() -> HOptionPane.showObject(SrcChooserPanel.this, message.append(" '" + name
            + "' is not a valid simulation set name"), "Invalid Simulation Set Name", JOptionPane.WARNING_MESSAGE));
        return null;
      }
      if (set == null) {
        DesignActions.createSimFileSet(target, name);
        set = target.getDesigns().findFileSetByName(name);
      }
      return set;
    }
    if (sourceType.isReconfigurable() && !target.getDesigns().getTestbenchSets().isEmpty()) {
      return target.getDesigns().getTestbenchSets().get(0);
    }
    return target.getDesigns().getDefaultSrcSet();
  }

  /**
   * The files to add for one group: directories are passed on whole when subdirectories are
   * searched, otherwise replaced by the source files directly in them.
   */
  private List<File> expand(List<File> files) {
    List<File> result = new ArrayList<File>();
    for (File file : files) {
      if (file.isDirectory() && !isSubdirsSelected()) {
        File[] children = file.listFiles();
        if (children != null) {
          for (File child : children) {
            if (child.isFile() && FileFilters.isSourceFile(child, false, true)) {
              result.add(child);
            }
          }
        }
      } else {
        result.add(file);
      }
    }
    return result;
  }

  /**
   * Adds the chosen entries to the project, library by library: copied into the project when
   * copying is selected, referenced otherwise. Files created with "Create File" are created first.
   */
  public class AddSourcesTask implements Task {
    private final Dialog parent;
    private final ProjectManager taskProject;
    private final ConflictSet conflicts;
    /** The entries to add, by library; filled when the task runs. */
    protected HashMap<String, ArrayList<File>> filesByLibrary = new HashMap<String, ArrayList<File>>();
    private final List<File> added = new ArrayList<File>();

    public AddSourcesTask(Dialog parent, ProjectManager project, ConflictSet conflicts) {
      this.parent = parent;
      this.taskProject = project;
      this.conflicts = conflicts;
    }

    public ProjectManager getProject() {
      return taskProject;
    }

    public ConflictSet getConflicts() {
      return conflicts;
    }

    /** The name of the status the task reports to. */
    public String getTaskContext() {
      return getTaskTitle();
    }

    @Override
    public String getTaskTitle() {
      return sourceType.getTitle();
    }

    @Override
    public String getTaskMessage() {
      return "Adding sources...";
    }

    @Override
    public void run() {
      if (taskProject == null) {
        return;
      }
      filesByLibrary = groupFilesByLibrary();
      importSelectedFiles();
    }

    /** Adds the grouped entries. */
    public void importSelectedFiles() {
      FileSet set = getTargetFileSet(taskProject);
      if (set == null) {
        return;
      }
      boolean copy = isCopySourcesSelected();
      boolean overwrite = conflicts == null || conflicts.shouldOverwrite();
      for (Map.Entry<String, ArrayList<File>> group : filesByLibrary.entrySet()) {
        String library = StringUtils2.isNotEmpty(group.getKey()) ? group.getKey() : null;
        List<File> existing = new ArrayList<File>();
        for (File file : group.getValue()) {
          if (createdFiles.contains(file) && !file.exists()) {
            DesignActions.createSourceFile(taskProject, set, file, false, CreateSourceFileDialog.LOCAL_PROJECT_LABEL.equals(file.getParent()));
            added.add(file);
          } else {
            existing.add(file);
          }
        }
        List<File> files = expand(existing);
        if (files.isEmpty()) {
          continue;
        }
        if (sourceType.isExistingIp() && copy) {
          DesignActions.importIp(taskProject, set, files);
        } else if (copy) {
          DesignActions.importFilesToLibrary(taskProject, set, files, library, false, overwrite);
        } else {
          DesignActions.addFilesToLibrary(taskProject, set, files, library, false, false);
        }
        added.addAll(files);
      }
      File top = getTopModuleFile();
      if (top != null && !sourceType.isSimulationSources()) {
        DesignActions.setTopFile(taskProject, set, top);
      }
      if (isMakeActiveOk()) {
        taskProject.setActiveSimSet(set.getName());
      }
    }

    /** The entries the task added. */
    public List<File> getAddedFiles() {
      return added;
    }

    /** Tells the user which entries were added. */
    public void showAddedFilesDialog() {
      if (added.isEmpty()) {
        return;
      }
      StringBuilder text = new StringBuilder(added.size() == 1 ? "1 source was added:" : added.size() + " sources were added:");
      int shown = 0;
      for (File file : added) {
        if (shown++ == 20) {
          text.append("\n...");
          break;
        }
        text.append("\n").append(file.getPath());
      }
      HOptionPane.showTranslated(parent != null ? parent : SrcChooserPanel.this, text.toString(), getTaskTitle(), 1);
    }
  }

  /**
   * Checks whether copying the chosen entries into the project conflicts with files it already
   * holds; when done, asks the user about conflicts and then runs the task adding the entries.
   */
  public class ConflictCheckTask implements Task {
    private final ProjectManager taskProject;
    private ConflictSet conflicts;
    public boolean noConflicts = true;

    public ConflictCheckTask(ProjectManager project) {
      this.taskProject = project;
    }

    public ProjectManager getProject() {
      return taskProject;
    }

    public ConflictSet getConflicts() {
      return conflicts;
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
    public void run() {
      conflicts = new ConflictSet();
      for (File file : getResolvedFiles(true)) {
        conflicts.addPath(FileUtils3.toPath(file, false));
      }
      // a simulation set that does not exist yet holds nothing to conflict with; it is made when the sources are added
      String simSetName = getSimulationSetName();
      boolean newSimSet = simSetName != null && taskProject != null && taskProject.getDesigns() != null
          && taskProject.getDesigns().findFileSetByName(simSetName) == null;
      FileSet set = newSimSet ? null : getTargetFileSet(taskProject);
      noConflicts = set == null || set.importSrcs(conflicts, true);
    }

    @Override
    public void onFinished(int status) {
      onSelectionChanged(status);
    }

    /**
     * Runs once the check has ended: unless cancelled, the conflicts are shown to the user (who
     * may cancel) and the entries are then added.
     */
    public void onSelectionChanged(int status) {
      if (status == TaskStatus.STATUS_CANCELED) {
        return;
      }
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          if (!noConflicts) {
            SourceConflictDialog dialog = new SourceConflictDialog(owner, conflicts);
            dialog.showCentered();
            if (!dialog.isFinished()) {
              return;
            }
          }
          new ProgressDialog(owner, new AddSourcesTask(owner, taskProject, conflicts)).start();
        }
      });
    }
  }

  /** Adds files dropped on the table. */
  private class FileDropHandler extends DataTransferUtils.FileListTransferHandler {
    @Override
    public boolean importFiles(List<File> files) {
      List<String> names = new ArrayList<String>();
      for (File file : files) {
        if (file.exists()) {
          names.add(file.getPath());
        }
      }
      if (names.isEmpty()) {
        return false;
      }
      addFileNames(names, true);
      updateButtonStates();
      return true;
    }
  }
}
