/*
 * Lets the user pick files and adds them to an IP file group, creating the group from its
 * specification if the field is still null when the import runs. createBodyComponent builds a
 * SourceChooser panel, and submit asks that panel for a Task and runs it in a ProgressDialog. When
 * Copy is selected, a conflict-check task runs first, shows a SourceConflictDialog if there are
 * conflicts, and then schedules a FileImporter. Otherwise the FileImporter runs directly. The
 * importer walks the files of each library and descends into directories. It adds each file either
 * by importing it or by referencing it by path, and sets its file type and, where allowed, its
 * library name. The outer fields fileGroup, fileGroupSpec and fileFilter are shared by all the
 * nested classes.
 */
package ui.dlg.businterface;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.data.coregen.Component2;
import ui.data.coregen.Documentation;
import ui.data.coregen.FileGroup;
import ui.data.coregen.File2;
import ui.data.coregen.ImageFormats;
import ui.data.coregen.MiscCommands;
import ui.data.common.TaskStatus;
import ui.data.design.ConflictSet;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.hacgp.FileProperties;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.PackagerDefaults;
import ui.dlg.busycursor.PathUtils;
import ui.dlg.busycursor.ipdialog.ChoiceHelper;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SourceConflictDialog;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.Task;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * This dialog adds IP files under a file group.
 */
public class AddIpFilesDialog extends StandardDialog2 {
  /**
   * Used both in the dialog title and as the title of the file chooser opened by addSourceFiles.
   */
  private static final String ADD_TITLE = "Add IP Files";

  /**
   * Not final, because FileImporter.importSelectedFiles assigns it when it creates the group. The
   * nested classes both read and write this one field.
   */
  private transient FileGroup fileGroup;
  private final transient Component2 sourceOptions;
  private final transient ProjectManager project;

  /**
   * Supplies the extension filters offered and accepted for this group, and the library settings
   * that decide whether a library name is stored on each added file.
   */
  private final transient Documentation fileGroupSpec;

  /** Preferred width. */
  private static final int DIALOG_WIDTH = 700;

  /** Preferred height. */
  private static final int DIALOG_HEIGHT = 500;

  /** chooser panel. */
  private SrcChooserPanel chooser;

  /**
   * Rejects any file whose extension is in the packager's excluded set. It is used by
   * ensureFileExists and as the filter for top-level files in importFiles.
   */
  private final transient FileFilter fileFilter = new FileFilter() {
    /** {@inheritDoc} */
    @Override
    public boolean accept(final File file) {
      return !PackagerDefaults.getExcludedExtensions().contains(FileUtils3.getExtension(file));
    }
  };

  /**
   * Constructor.
   * @param  _context       parent context.
   * @param  ipView            parent package ip view.
   * @param  fg             ip file group.
   */
  public AddIpFilesDialog(final Component _context, final ProjectDesignWindow ipView, final FileGroup fg) {
    // Delegates with the group's specification and owner component. The group is stored only
    // afterwards, because the private constructor sets the field to null.
    this(_context, ipView, fg.getSpecification(), fg.getOwnerComponent());
    fileGroup = fg;
  }

  /**
   * Constructor.
   * @param  _context       parent context.
   * @param  ipView            parent package ip view.
   * @param  fgSpec         file group specification object.
   * @param  opts         component options obj
   */
  private AddIpFilesDialog(final Component _context, final ProjectDesignWindow ipView, final Documentation fgSpec, final Component2 opts) {
    // For example, a group whose item label is "X" gives the title "Add IP Files (X)".
    super(_context, String.format("%s (%s)", ADD_TITLE, IpCatalog.getItemLabel(fgSpec)));
    project = ipView.getProject();
    sourceOptions = opts;
    fileGroupSpec = fgSpec;
    fileGroup = null;
    setPreferredSize(ComponentUtils.scaledDimension(DIALOG_WIDTH, DIALOG_HEIGHT));
  }

  /** {@inheritDoc} */
  @Override
  protected String getTitleText() {
    // Uses the group's label when a group is set, and falls back to the specification's display
    // name otherwise.
    return "Select files to add to file group." + (fileGroup != null ? IpCatalog.getGroupLabel(fileGroup) : fileGroupSpec.getDisplayName());
  }

  /** {@inheritDoc} */
  @Override
  protected Component createBodyComponent() {
    // chooser stays null until this runs during init, so submit must only happen after the dialog
    // has been initialised.
    chooser = new SourceChooser(this, project, AddSourceType.SOURCES, sourceOptions);
    // Copy is cleared unless the project is both diskless and IP-only. Only in that case does the
    // checkbox keep the panel's own default.
    if (!project.isDiskless() || !project.isIpOnlyProject()) {
      chooser.setCopySourcesSelected(false);
    }
    // Refreshes the buttons after the checkbox state may have changed.
    chooser.updateButtonStates();
    return chooser;
  }

  /**
   * Initialize and show this dialog.
   */
  @Override
  public void showCentered() {
    // init builds the layout, and with it the chooser, before the dialog is shown.
    this.init();
    super.showCentered();
  }
  
  /** {@inheritDoc} */
  @Override
  public void submit() {
    super.submit();
    // The kind of task depends on the Copy checkbox state at submit time.
    final Task task = chooser.createTask(project);
    final ProgressDialog pd = new ProgressDialog(this, task, true, true);
    pd.start();
  }

  /**
   * Source chooser panel overrides SrcChooserPanel
   */
  private class SourceChooser extends SrcChooserPanel {

    /**
     * Shadows the outer field of the same name. In the shown code both hold the same options
     * object.
     */
    private final Component2 sourceOptions;
    
    /**
     * Instance Constructor
     * @param scd parent dialog.
     * @param m    project.
     * @param b   add-source type.
     * @param opts component options.
     */
    private SourceChooser(final Dialog scd, final ProjectManager m, final AddSourceType b, final Component2 opts) {
      super(scd, m, b);
      sourceOptions = opts;
    }

    /**
     * Creates a new task based on the state of the current panel
     * 
     * @param m the associated manager
     * @return the newly created task
     */
    @Override
    public Task createTask(final ProjectManager m) {
      final Task t;
      // With Copy selected, a conflict check runs first and hands off to a FileImporter. Without
      // it, the import starts at once with no conflict set.
      if (isCopySourcesSelected()) {
        // Create the handler
        t = new SourceChooserHandler(m);
      } else {
        t = new FileImporter(m, null, sourceOptions);
      }
      return t;
    }

    /** {@inheritDoc} */
    @Override
    protected void addSourceFiles() {
      ArrayList<ExtensionFileFilter> filters = new ArrayList<ExtensionFileFilter>();  
      filters.addAll(ChoiceHelper.choicesForItem(fileGroupSpec));
      // Filters come from the specification's file choices in reverse order, so choices [A, B, C]
      // are offered as [C, B, A].
      Collections.reverse(filters);
      
      Collection<ExtensionFileFilter> fileTypes = filters;
      // A specification with no file choices falls back to the general source filters.
      if (fileTypes.size() == 0) {
        fileTypes = FileFilters.getSourceFilters(true, false);
      }
      final String[] allFiles = FileDialogs.selectMultipleFiles(this, ADD_TITLE, fileTypes);

      if (allFiles != null) {
        FileDialogs.getFileChooser().setSelectedFile(new File(""));
      }
      super.addFiles(allFiles, false);
      updateButtonStates();
    }

    /**
     * Removes only the first menu item whose resource is the create-file entry, compared by
     * reference, so the user can only add existing files.
     */
    @Override
    protected ArrayList<ResourceMenuItem> getAddOptions() {
      ArrayList<ResourceMenuItem> options = super.getAddOptions();
      int index1 = -1;
      
      for (int i = 0; i < options.size(); i++) {
        if (options.get(i).getResource() == Strings2.SrcChooserPanel_CREATE_FILE) {
          index1 = i;
          break;
        }
      }
      
      if (index1 != -1) {
        options.remove(index1);
      }
      return options;
    }
    
    /**
     * Accepts a file only if the base check passes and its extension is not excluded.
     * @param origincFile The original source file
     * @return true if successful
     */
    @Override
    protected boolean ensureFileExists(final File origincFile) {
      // The short-circuit means the extension filter is consulted only after the base check has
      // passed.
      return super.ensureFileExists(origincFile) && fileFilter.accept(origincFile);
    }

    /**
     * Task that will take care of implementing the functionality required by the Copy checkbox and then pass it to the
     * original parent after any conflicts.
     */
    class SourceChooserHandler extends SrcChooserPanel.ConflictCheckTask {
      /**
       * Constructor
       * @param m the originating manager
       */
      public SourceChooserHandler(final ProjectManager m) {
        super(m);
      }
      
      /** {@inheritDoc} */
      @Override
      public void onSelectionChanged(final int onwhat) {
        // A cancelled check does nothing. Otherwise the follow-up work is queued on the Swing
        // event thread.
        if (onwhat != TaskStatus.STATUS_CANCELED) {
          SwingUtilities.invokeLater(() -> {
            if (!noConflicts) {
              final SourceConflictDialog scd = new SourceConflictDialog(SourceChooser.this.owner, getConflicts());
              scd.showCentered();
              // If the conflict dialog was not finished, nothing is imported.
              if (!scd.isFinished()) {
                return;
              }
            }
            // This importer receives the conflicts found by the check, unlike the direct path,
            // which passes null.
            final FileImporter sp = new FileImporter(getProject(), getConflicts(), SourceChooser.this.sourceOptions);
            final ProgressDialog pd = new ProgressDialog(SourceChooser.this.owner, sp);
            pd.start();
          });
        }
      }
    }

    /**
     * Imports the chosen files into the file group.
     */
    class FileImporter extends SrcChooserPanel.AddSourcesTask {
      private final Component2 sourceOptions;
      /**
       * Constructor
       * @param m the manager
       * @param c any conflicts
       * @param opts component options
       */
      public FileImporter(final ProjectManager m, final ConflictSet c, final Component2 opts) {
        super(null, m, c);
        sourceOptions = opts;
      }

      /**
       * Imports the selected files, creating the file group first if needed.
       */
      @Override
      public void importSelectedFiles() {
        // filesByLibrary maps each library name to its chosen files. Its key set drives the loop
        // below.
        final Set<String> lNames = filesByLibrary.keySet();
        final ArrayList<File> all = FileUtils3.toFileList(SourceChooser.this.getResolvedFiles(true));
        // With no libraries the method returns before the group is created or the status changes.
        if (lNames.size() == 0) {
          return;
        }
        // Collects the path of every resolved file into a conflict set.
        final ConflictSet cSet = new ConflictSet();
        for (final File f : all) {
          cSet.addPath(FileUtils3.toPath(f, false));
        }
        final TaskStatus status = new TaskStatus(getTaskContext());
        // Creates the group lazily, so opening the dialog alone never creates one.
        if ((fileGroup == null) && (fileGroupSpec != null)) {
          status.changeStatus("Creating file group: " + fileGroupSpec.getName());
          fileGroup = IpCatalog.createGroupFor(sourceOptions, fileGroupSpec);
        }
        // If creation returned null, the task is marked failed and no file is added.
        if (fileGroup  == null) {
          status.setState(TaskStatus.STATUS_FAILED);
          return;
        }

        // The packaging folder is the component's root directory. Relative source paths are
        // computed against it.
        final String packagingFolder = FileUtils3.normalizePath(sourceOptions.getRootDirectory());
        final File newFile = new File(packagingFolder);

        for (final String libraryName : lNames) {
          final ArrayList<File> files = FileUtils3.toFileList(filesByLibrary.get(libraryName));
          if (!files.isEmpty()) {
            // Both branches pass fileFilter, so top-level files only need to avoid the excluded
            // extensions.
            if (SourceChooser.this.isCopySourcesSelected()) {
              importFiles(files, newFile, true, libraryName, fileFilter);
            } else {
              importFiles(files, newFile, false, libraryName, fileFilter);
            }
          }
        }
      }
      
      /**
       * Adds each readable, existing file to fileGroup and recurses into directories. A file the
       * add call returns null for is skipped, and the rest of the list continues.
       */
      private void importFiles(final Collection<File> fileList, final File newFile, boolean copyOnImport, final String libraryName, FileFilter filter) {
        for (File file : fileList) {
          if ((!file.canRead()) || (!file.exists())) {
            continue;
          }
          if (file.isDirectory()) {
            final File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and that directory is
            // then skipped.
            if (children != null) {
              // Files inside a directory pass a stricter filter. Excluded extensions are rejected,
              // and a file is accepted only if one of the spec's file choices matches it. In this
              // method the filter is applied on both the copy and non-copy paths.
              importFiles(Arrays.asList(children), newFile, copyOnImport, libraryName, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                  
                  if (PackagerDefaults.getExcludedExtensions().contains(FileUtils3.getExtension(pathname))) {
                    return false;
                  } else {
                    for (final ExtensionFileFilter ext : ChoiceHelper.choicesForItem(fileGroupSpec)) {
                      if (ext.accept(pathname)) {
                        return true;
                      }
                    }
                  }
                  return false;
                }
              } );
            }
            // A directory itself is never added; only the files under it are.
            continue;
          }
          final String extension = FileUtils3.getExtension(file);
          // The copy path imports the file by its absolute path. The non-copy path adds a
          // reference instead.
          if (copyOnImport) {
            if (!filter.accept(file)) {
              continue;
            }
            final File2 source = MiscCommands.importFile(fileGroup, FileUtils3.getAbsolutePath(file));
            if (source == null) {
              continue;
            }
            // The file type comes from the extension, or from the default format when the
            // extension is null.
            ChoiceHelper.setStringValue(source, (extension != null ? ImageFormats.fromExtension(extension) : ImageFormats.getDefault()).getTypeName());
            // A library name is stored only if the specification supports and allows library
            // assignment and the name is not empty.
            if (fileGroupSpec.getSettings().isLibrarySupported() && fileGroupSpec.isLibraryAssignable() && !libraryName.isEmpty()) {
              FileProperties.setLibraryName(source, libraryName);
            }
          } else {
            // relativeTo is the file's canonical path. sourcePath relativizes it against the
            // canonical path where a file of the same name would sit in the packaging folder.
            final String relativeTo = FileUtils3.getCanonicalPath(file);
            final String fileName = file.getName();
            final String sourcePath = FileUtils3.relativize(relativeTo,
                FileUtils3.normalizePath(FileUtils3.appendSeparator(FileUtils3.getCanonicalPath(newFile)).concat(fileName)));
           
            // The relative form is used only if it is non-empty, differs from the canonical path,
            // is not already in the group and passes the filter. Otherwise the file is added by
            // its absolute path if its canonical path is not already in the group.
            if (StringUtils2.hasText(sourcePath) && (sourcePath.compareTo(relativeTo) != 0) && !isInFileGroup(sourcePath) && filter.accept(file)) {
              final File2 source = PackagerActions.addFile(fileGroup, sourcePath);
              if (source == null) {
                continue;
              }
              ChoiceHelper.setStringValue(source, (extension != null ? ImageFormats.fromExtension(extension) : ImageFormats.getDefault()).getTypeName());
              if (fileGroupSpec.getSettings().isLibrarySupported() && fileGroupSpec.isLibraryAssignable() && !libraryName.isEmpty()) {
                FileProperties.setLibraryName(source, libraryName);
              }
            } else if (!isInFileGroup(relativeTo) && filter.accept(file)) {
              final File2 source = PackagerActions.addFile(fileGroup, FileUtils3.getAbsolutePath(file));
              if (source == null) {
                continue;
              }
              ChoiceHelper.setStringValue(source, (extension != null ? ImageFormats.fromExtension(extension) : ImageFormats.getDefault()).getTypeName());
              if (fileGroupSpec.getSettings().isLibrarySupported() && fileGroupSpec.isLibraryAssignable() && !libraryName.isEmpty()) {
                FileProperties.setLibraryName(source, libraryName);
              }
            }
          }
        }
      }
      
      /**
       * Returns false when the group has no owner component. Otherwise it returns true if the
       * group's file names contain the path as given or the path relative to the owner's root
       * directory.
       */
      private boolean isInFileGroup(final String sourcePath)  {
        final Component2 cmp =  fileGroup.getOwnerComponent();
        if (cmp == null)  {
          return false;
        }
        final String packagePath = FileUtils3.normalizePath(cmp.getRootDirectory());
        final ArrayList<String> rlocation = ListHelper.getFileNames(fileGroup);
        if (rlocation.contains(sourcePath))  {
          return true;
        }
        return rlocation.contains(PathUtils.getRelativePath(new File(packagePath), new File(sourcePath)));
        
      }
    }
  }
}
