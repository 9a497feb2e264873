/*
 * Passes project, file-set and design edits from the user interface to native design and IP
 * command entry points, turning Java files, file sets and source files into native handles through
 * getPointer or StringList and IpDesign containers. Many methods that take a ProjectManager first
 * call ProjectCommands.makeCurrentProject so the native call acts on that project, while methods
 * on an open design enter its floorplan session through CommandExecutor. The add and import paths
 * chain together: paths are formatted, directories expanded by FileTypeChanger, the native add or
 * import runs, and a library can then be set on files picked with pickFilesNotIn and
 * setLibraryForFiles. The option setters compare the requested OptionSet with the file set's
 * current one and send only the values that differ. A few commands are built as Tcl strings and
 * run through TclCommandManager.
 */
package ui.bdcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.IpInstance;
import ui.data.coregen.GuiDataLoader;
import ui.data.design.CompositeFile;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.GraphManager;
import ui.data.design.IpDesign;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.design.FileType;
import ui.data.device.lists.DeviceChoiceList;
import ui.data.device.lists.DeviceList2;
import ui.data.device.modes.DeviceMode;
import ui.data.device.modes.DeviceModes;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.data.rtl.NameValueIterator;
import ui.data.rtl.NameValueList;
import ui.data.rtl.NameValuePair;
import ui.data.rtl.OptionSet;
import ui.dlg.sourcefiles.FileTypeChanger;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.designcmds;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.ipcmds;
import ui.frmwork.writecmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.views.checkpoint.SaveCheckpointCommand;
import ui.xpeguajni.LibraryMap;

/** Static wrappers around the native design and IP commands that modify or query a project. */

public class DesignActions {

  /* Keys used as map keys.*/

  public static String verilogDirKey = "verilog_dir";

  public static String verilogDefineKey = "verilog_define";

  public static String verilogUppercaseKey = "verilog_uppercase";

  public static String genericKey = "generic";

  /** The DFV modes, with the ids reported by the native design commands. */

  public static enum DfvMode {
    /**
     * EMPTY has a fixed id of -99, while the other constants take their ids from native getters,
     * which run once when DfvMode is first initialized.
     */
    EMPTY                           (-99),
    ELAB_ONLY                       (designcmds.get_HTCDesignCommands_DFV_ELAB_ONLY()),
    DATAFLOW_ONLY                   (designcmds.get_HTCDesignCommands_DFV_DATAFLOW_ONLY()),
    ELAB_FOLLOWED_BY_DATAFLOW       (designcmds.get_HTCDesignCommands_DFV_ELAB_FOLLOWED_BY_DATAFLOW()),
    DATAFLOW_FOLLOWED_BY_ELAB       (designcmds.get_HTCDesignCommands_DFV_DATAFLOW_FOLLOWED_BY_ELAB()),
    ELAB_DATAFLOW_IN_PARALLEL       (designcmds.get_HTCDesignCommands_DFV_ELAB_DATAFLOW_IN_PARALLEL()),
    UNKNOWN                         (designcmds.get_HTCDesignCommands_DFV_UNKNOWN());

    /**
     * Enum.valueOf matches the exact, case-sensitive constant name, for example "ELAB_ONLY"; an
     * unknown name throws IllegalArgumentException and a null name throws NullPointerException, so
     * this method does not fall back to UNKNOWN the way fromId does.
     */
    public static DfvMode fromName(String name){
      return Enum.valueOf(DfvMode.class, name);
    }

    /**
     * Native id of the mode, compared by fromId and read through the package-private getId.
     */
    private int id;

    DfvMode(int id) {
      this.id = id;
    };

    int getId() {
      return id;
    }

    /**
     * Scans the constants in declaration order and returns the first whose id equals the argument,
     * so fromId(-99) gives EMPTY; an id that matches no constant yields UNKNOWN instead of null or
     * an exception.
     */
    public static DfvMode fromId(int id) {
      for (DfvMode mode : DfvMode.values()) {
        if (mode.id == id) {
          return mode;
        }
      }
      return UNKNOWN;
    }
  }

  // ----------------------------
  // RTL Frontend - Add Sources
  // ----------------------------

  /** Adds empty source files to the specified source fileset. */
  public static void addBlankSources(ProjectManager projectManager, FileSet fileset, boolean containerFlag) {
    // The project is made current first so the native add lands in the given project's file set.
    ProjectCommands.makeCurrentProject(projectManager);
    // The list stays empty, so the native add receives no paths; containerFlag fills the argument
    // slot that addFilesImported fills with central, and the target part is an empty string.
    StringList files = new StringList();

    designcmds.HTCDesignCommands_addSources(fileset.getPointer(), files.getPointer(), false, containerFlag, "", false);
  }

  /** Adds files or directories to the given fileset. */
  public static void addFiles(ProjectManager projectManager, FileSet fileset, Collection<File> files, boolean expandHierCheckpoints, boolean central) {
    // An empty library name makes addFilesImported skip both the snapshot of existing files and
    // the library step.
    addFilesToLibrary(projectManager, fileset, files, "", expandHierCheckpoints, central);
  }

  /** Adds files or directories to the given fileset and then sets the given library on the fileset's files. */
  public static void addFilesToLibrary(ProjectManager projectManager, FileSet fileset, Collection<File> files, String library, boolean expandHierCheckpoints, boolean central){
    // imported is false here, so no IP cache target part is computed, even for cache projects.
    addFilesImported(projectManager, fileset, files, library, expandHierCheckpoints, central, false);
  }

  /**
   * Formats the given paths, expands directories according to the project's design mode, adds the
   * result through the native add and, when a library is named, sets it on the file set's files
   * picked against the snapshot taken before the add.
   */
  public static void addFilesImported(ProjectManager projectManager, FileSet fileset, Collection<File> files, String library, boolean expandHierCheckpoints, boolean central, boolean imported){
    // A null or empty collection returns before the project is made current, so no native call is
    // made.
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(projectManager);

    // save all the file that are already in the given fileset
    List reset = new ArrayList<SrcFile>();
    // The snapshot is taken only when a library is named; otherwise reset stays an empty list and
    // is not used.
    if (library != null && !library.isEmpty()){
      reset = fileset.getSrcFileObjects();
    }

    // expand the input files to determine what we are adding
    StringList inputFiles = new StringList();
    for (File file : files) {
      // Each File becomes a path string in the form FileUtils3.formatPath gives for these two
      // flags; the import paths below convert files the same way.
      inputFiles.add(FileUtils3.formatPath(file, false, true));
    }


    // RTL projects expand with RTL mode, netlist projects with GATE mode, and any other project
    // passes null to expandDirectories.
    FileSet.DesignMode mode = projectManager.isRtlProject() ? FileSet.DesignMode.RTL : (projectManager.isNetlistProject() ? FileSet.DesignMode.GATE : null);
    // expandHierCheckpoints is also handed to the expansion, so it affects both which files come
    // out and how the native add treats them.
    StringList outputFiles = FileTypeChanger.expandDirectories(mode, inputFiles, expandHierCheckpoints);

    // call the tcl command to add the sources to the design.
    if (!outputFiles.isEmpty()) {
      // The target part stays empty unless the project uses the IP cache or a shared cache and the
      // call came from the import path with imported set to true.
      String targetPart = "";
      if((projectManager.isIpCacheProject() || projectManager.isSharedCacheProject()) && imported)
        targetPart = FileUtils3.getIpCachePath(GuiDataLoader.getProjectData(projectManager));
      // Only the expanded list is sent, so a directory in the input reaches the native add as the
      // files found under it.
      designcmds.HTCDesignCommands_addSources(fileset.getPointer(), outputFiles.getPointer(), expandHierCheckpoints, central, targetPart, false);


      // The library step runs only when the expansion produced files, and it uses the files that
      // pickFilesNotIn returns for the snapshot in reset.
      if (library != null && !library.isEmpty()) {
        setLibraryForFiles(projectManager, pickFilesNotIn(fileset, reset), null, library);
      }
    }
  }

  /** Finds the files in the given file set that are not included in the given collection of files. */
  private static List<SrcFile> pickFilesNotIn(FileSet fileset, Collection<File> files){
    // Walks the file set's current source files and keeps those whose getFile() result is not
    // contained in the given collection, relying on that collection's contains and so on the
    // equals of its elements; the result keeps iteration order and is empty when every file
    // matches.
    List<SrcFile> result = new ArrayList<SrcFile>();
    SrcFileIter iter = fileset.getSrcFileIterator();
    while (iter.hasNext()) {
      SrcFile file = iter.nextFile();
      if (!files.contains(file.getFile())){
        result.add(file);
      }
    }
    return result;
  }

  /** Adds project files, one by one, and optionally sets their library. */
  public static void addProjectFiles(ProjectManager projectManager, Collection<File> files, String library, boolean expandHierCheckpoints, boolean central) {
    // Null or empty input returns before any native call.
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(projectManager);

    for (File file: files){
      // Files are created one at a time with a null file set, which addFileWithType turns into a 0
      // handle; the library is passed as null here so it is set once after the loop.
      addFile(projectManager, null, file, null, expandHierCheckpoints, central);
    }

    if (library != null && !library.isEmpty()) {
      // Passing the files as the second list makes setLibraryForFiles search the default source
      // set for HDL and simulation files whose path contains one of these file names.
      setLibraryForFiles(projectManager, null, new ArrayList<File>(files), library);
    }
  }

  /** Adds a file to the given fileset. */
  public static void addFile(ProjectManager design, FileSet fileset, File file, String library, boolean expandHierCheckpoints, boolean central){
    // With a null target type no type change is attempted after the file is created.
    addFileWithType(design, fileset, file, null, library, expandHierCheckpoints, central);
  }

  /** Adds a file to the given fileset, optionally changing its type and its library. */
  public static void addFileWithType(ProjectManager design, FileSet fileset, File file, FileType targetType, String library, boolean expandHierCheckpoints, boolean central){
    // put this file in its parent directory
    ProjectCommands.makeCurrentProject(design);
    // Only the file name goes into the list; its directory travels separately as parent, and stays
    // empty when central is set so the native command gets no directory.
    StringList list = new StringList();
    String parent = "";
    if (!central){
      parent = file.getParent();
    }
    list.add(file.getName());
    // A null file set is sent as a 0 handle.
    designcmds.HTCDesignCommands_createSources(fileset == null ? 0l : fileset.getPointer(), list.getPointer(), parent, expandHierCheckpoints);


    // after adding the file, we may have to set its type
    if (targetType != null){
      // check if the added file has the type that we want
      if (FileType.typeOf(file) != targetType){
        // The type is changed only when a target type is given and differs from the type
        // FileType.typeOf derives from the file; this step calls fileset.findSrcFile, so a target
        // type needs a non-null file set, and setTypeForFile returns without change when the
        // lookup gives null.
        setTypeForFile(design, fileset.findSrcFile(file), targetType.toString());
      }
    }

    // An empty or null library skips the step; otherwise the file goes in as a one-element list,
    // matched by name against the default source set.
    if (library != null && !library.isEmpty()){
      ArrayList<File> files = new ArrayList<File>(1);
      files.add(file);
      setLibraryForFiles(design, null, files, library);
    }
  }


  // ----------------------------
  // Create source file set commands
  // ----------------------------

  /** Create simulation fileset.
    *
    * @param fsName input fileset name
    */
  public static void createSimFileSet(ProjectManager design, String fsName) {
    // The current project is switched only when no task is running and the given project is not
    // already current; while a task runs, the switch is skipped.
    if (!AppEnvironment.isTaskRunning() && ! design.equals(ProjectCommands.getCurrentProject())){
      ProjectCommands.makeCurrentProject(design);
    }
    designcmds.HTCDesignCommands_createSimFileSet(fsName);
  }

  /**
   * Creates a simulation set under the next free default name that takes its design sources from
   * the given source set.
   *
   * @param sourceSet the source set the new simulation set takes its design sources from
   */
  public static void createSimFileSet(ProjectManager design, FileSet sourceSet) {
    // The name comes from the project's file sets before creation, and the same name is then used
    // to look up the created set.
    String fsName = design.getFileSets().nextSimSetName();
    createSimFileSet(design, fsName);
    FileSet simSet = design.getFileSets().findFileSetByName(fsName);
    // The new set is linked to the source set only when the lookup found it and a source set was
    // given; otherwise it is left as created.
    if (simSet != null && sourceSet != null) {
      designcmds.HTCDesignCommands_setFileSetSourceSet(simSet.getPointer(), sourceSet.getPointer());
    }
  }

  /** Create constraint fileset and set its constraint type.
    *
    * @param fsName input fileset name
    * @param constraintType  constraint type to set on the created fileset
    */
  public static void createConstrFileSet(ProjectManager design, String fsName, int constraintType) {
    ProjectCommands.makeCurrentProject(design);
    // The set is looked up by name after creation; if the lookup fails, the constraint type is not
    // set and no error is raised.
    designcmds.HTCDesignCommands_createConstrFileSet(fsName);
    FileSet createdFSet = design.getSourceMgr().findFileSetByName(fsName);
    if (createdFSet != null) {
      // setConstrsType makes the project current again before sending the type.
      setConstrsType(design, createdFSet, constraintType);
    }
  }

  /** Set constraint type.
    *
    * @param constraintSet  FileSet
    * @param constraintType  constraint type
    */
  public static void setConstrsType(ProjectManager design, FileSet constraintSet, int constraintType) {
    ProjectCommands.makeCurrentProject(design);
    designcmds.HTCDesignCommands_setConstrsType(constraintSet.getPointer(), constraintType);
  }

  /** Delete a fileset.
    *
    * @param fileset
    * @param delete  passed on to the delete command
    */
  public static void deleteFileset (ProjectManager design, FileSet fileset, boolean delete ) {
    ProjectCommands.makeCurrentProject(design);
    // The delete flag is passed to the native command unchanged.
    designcmds.HTCDesignCommands_deleteFileset(fileset.getPointer(), delete);
  }

  // ---------------------
  // Add Sources commands
  // ---------------------

  public static void addFilesRaw(ProjectManager design, FileSet fileset, Collection<File> files){
    // Unlike addFilesImported, this sends the formatted paths without directory expansion or
    // library assignment; null or empty input returns before the project is made current.
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(design);

    StringList inputFiles = new StringList();
    for (File file : files) {
      inputFiles.add(FileUtils3.formatPath(file, false, true));
    }

    // call the tcl command to add the sources to the design.
    if (!inputFiles.isEmpty())
      designcmds.HTCDesignCommands_addSources(fileset.getPointer(), inputFiles.getPointer(), false, false, "", false);
  }

  /**
   * Formats the paths and passes them to the native add with every boolean argument false and an
   * empty target part, the same call sequence as addFilesRaw.
   */
  public static void addFilesPlain(ProjectManager design, FileSet fileset, Collection<File> files){
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(design);

    StringList inputFiles = new StringList();
    for (File file : files) {
      inputFiles.add(FileUtils3.formatPath(file, false, true));
    }

    // call the tcl command to add the sources to the design.
    if (!inputFiles.isEmpty())
      designcmds.HTCDesignCommands_addSources(fileset.getPointer(), inputFiles.getPointer(), false, false, "", false);
  }

  /** Creates source files on the host side. */
  public static void createSourcesForFiles(ProjectManager design, FileSet dstSet, Collection<File> files, boolean expandHierCheckpoints, boolean keepInPlace){
    // Null or empty input returns early; otherwise each file goes through createSourceFile, which
    // makes the project current again for every file.
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(design);

    for (File file : files){
      createSourceFile(design, dstSet, file, expandHierCheckpoints, keepInPlace);
    }
  }

  /** Creates a source for the file in the given fileset. */
  public static void createSourceFile(ProjectManager design, FileSet fileset, File file, boolean expandHierCheckpoints, boolean keepInPlace){
    // Sends the file name with its parent directory, or with an empty directory when keepInPlace
    // is set, and picks the native create variant from the project kind and the checkpoint flag.
    ProjectCommands.makeCurrentProject(design);
    StringList list = new StringList();
    String parent = "";
    if (!keepInPlace){
      parent = file.getParent();
    }

    list.add(file.getName());
    // The variant without import is used only for IP cache projects with expandHierCheckpoints
    // set; every other case goes to createSources with the flag passed through.
    if(design.isIpCacheProject() && expandHierCheckpoints)
      designcmds.HTCDesignCommands_createSourcesWithoutImport(fileset.getPointer(), list.getPointer(), parent);
    else
      designcmds.HTCDesignCommands_createSources(fileset.getPointer(), list.getPointer(), parent, expandHierCheckpoints);
  }

  /** Creates a source for the file in the given fileset, without import when expandHierCheckpoints is set. */
  public static void createSourceFileAlt(ProjectManager design, FileSet fileset, File file, boolean expandHierCheckpoints, boolean keepInPlace){
    // Differs from createSourceFile only in the branch test: the variant without import follows
    // from expandHierCheckpoints alone, whatever the project kind.
    ProjectCommands.makeCurrentProject(design);
    StringList list = new StringList();
    String parent = "";
    if (!keepInPlace){
      parent = file.getParent();
    }

    list.add(file.getName());
    // Because this branch is taken whenever the flag is true, the createSources call below is
    // reached only with expandHierCheckpoints false.
    if (expandHierCheckpoints)
      designcmds.HTCDesignCommands_createSourcesWithoutImport(fileset.getPointer(), list.getPointer(), parent);
    else
      designcmds.HTCDesignCommands_createSources(fileset.getPointer(), list.getPointer(), parent, expandHierCheckpoints);

  }


  // ----------------------------
  // Import Source Files commands
  // ----------------------------

  /** The same as importing the files at the given paths. */
  public static void importFiles(ProjectManager design, FileSet targetSet, StringList paths, boolean check) {
    // Each path string is wrapped in a File; an empty list then reaches the Collection overload,
    // which ignores it.
    ArrayList<File> files = new ArrayList<File>();
    for (String path : paths) {
      files.add(new File(path));
    }
    importFiles(design, targetSet, files, check);
  }

  public static void importFiles(ProjectManager design, FileSet targetSet, Collection<File> files, boolean check) {
    // check becomes importFromRun, with no library and parseTestbench set to true.
    if (files != null && !files.isEmpty()) {
      importFilesToLibrary(design, targetSet, files, null, check, true);
    }
  }

  // ----------------------------
  // Import Source Files commands
  // ----------------------------

  /** Imports files into the specific fileset.
    *
    * @param targetSet
    * @param files
    * @param importFromRun
    */
  public static void importFilesWithOptions(ProjectManager design, FileSet targetSet, Collection<File> files, boolean importFromRun, boolean parseTestbench) {
    // No library is named, so importFilesToLibrary skips its library step.
    importFilesToLibrary(design, targetSet, files, null, importFromRun, parseTestbench);
  }

  /** Imports files into the specific fileset and optionally sets the library of the fileset's files. */
  public static void importFilesToLibrary(ProjectManager design, FileSet targetSet, Collection<File> files, String library, boolean importFromRun, boolean parseTestbench){
    // Imports the expanded files through the native import for ordinary projects, or through
    // addFilesImported for IP cache and shared cache projects, and then sets the library on the
    // files picked against the snapshot.
    if (files == null || files.isEmpty()) {
      return;
    }

    ProjectCommands.makeCurrentProject(design);

    // save all the file that are already in the given fileset
    List reset = targetSet.getSrcFileObjects();

    // expand the input files to determine what we are adding
    StringList inputFiles = new StringList();
    for (File file : files) {
      inputFiles.add(FileUtils3.formatPath(file, false, true));
    }

    FileSet.DesignMode mode = design.isRtlProject() ? FileSet.DesignMode.RTL : (design.isNetlistProject() ? FileSet.DesignMode.GATE : null);
    // importFromRun doubles as the expansion flag handed to expandDirectories.
    StringList outputFiles = FileTypeChanger.expandDirectories(mode, inputFiles, importFromRun);

    // call the tcl command to add the sources to the design.
    String targetPart = "";

    // Cache projects skip the native import; addFilesImported then gets the original, unexpanded
    // files with imported true and central false, and computes the cache target part itself.
    if(!design.isIpCacheProject() && !design.isSharedCacheProject()) {
      designcmds.HTCDesignCommands_importSources(targetSet.getPointer(), outputFiles.getPointer(), parseTestbench, importFromRun, targetPart);
    }
    else {
      addFilesImported(design, targetSet, files, library, importFromRun, false, true);
    }

    // This runs after either branch when a library is named; in the cache branch addFilesImported
    // has also been given the library.
    if (library != null && !library.isEmpty()) {
      setLibraryForFiles(design, pickFilesNotIn(targetSet, reset), null, library);
    }
  }

  /** Default sources import. */
  public static void importSourcesDefault(ProjectManager design) {
    // Imports with fileSetsOnly false and includeTestbenches true.
    importSources(design, false, true);
  }

  /** Imports sources without a target fileset. */
  public static void importSources(ProjectManager design, boolean fileSetsOnly,
                                   boolean includeTestbenches) {
    ProjectCommands.makeCurrentProject(design);
    StringList files = new StringList();
    // A 0 handle and an empty path list are sent, so no target file set and no explicit files are
    // named.
    designcmds.HTCDesignCommands_importSources(0l,
                                               files.getPointer(),
                                               fileSetsOnly,
                                               includeTestbenches, "");
  }

  public static void reimportFiles(ProjectManager design, ArrayList<SrcFile> srcFiles, boolean inMemory){
    ProjectCommands.makeCurrentProject(design);
    // A null list gives an empty container, and the native reimport is still called with it.
    IpDesign ips = new IpDesign();
    if (srcFiles != null){
      for(SrcFile f : srcFiles) {
        ips.add(f);
      }
    }
    designcmds.HTCDesignCommands_reimportFiles(ips.getPointer(), inMemory);
  }


  public static void reimportAllFiles(ProjectManager design, boolean updateRunTimes){
    ProjectCommands.makeCurrentProject(design);
    // updateRunTimes is passed straight to the native command.
    designcmds.HTCDesignCommands_reimportAllFiles(updateRunTimes);
  }

  public static void updateFile(ProjectManager design, SrcFile updatableFile, File src){
    // The assertions run only when the JVM enables them; without them a null project or file set
    // is not caught here.
    assert design != null && design.getSourceMgr() != null;
    if (updatableFile == null) {
      // A null file or a missing source file is reported through DebugLog.checkArgument and the
      // method returns before switching projects.
      DebugLog.checkArgument("The updatable file is missing", true);
      return;
    }
    FileSet fset = updatableFile.getFileSet();
    assert fset != null;
    if (!src.exists()) {
      DebugLog.checkArgument(src.getName() + " does not exist", true);
      return;
    }
    ProjectCommands.makeCurrentProject(design);
    // The source file is passed as a path string from FileUtils3.toPathString.
    designcmds.HTCDesignCommands_updateFile(updatableFile.getPointer(), FileUtils3.toPathString(src));
  }

  /** Removes set of source files, specified by name, from the specific fileset */
public static void removeSources(ProjectManager design, FileSet fileset, StringList files, boolean keepFiles) {
  ProjectCommands.makeCurrentProject(design);
  // A null file set is sent as a 0 handle; keepFiles is passed through unchanged.
  designcmds.HTCDesignCommands_removeSources(fileset == null ? 0 : fileset.getPointer(), files.getPointer(), keepFiles);
}

/** Call setLinkDCPsForElaboration(). */
public static void setLinkDcpsForElaboration(ProjectManager design, boolean linkDcps) {
  ProjectCommands.makeCurrentProject(design);
  // The setting is always read from and written to the default source set, whichever set the
  // caller works with.
  FileSet defaultRtlSet = design.getSourceMgr().getDefaultSrcSet();
  // The native call is made only when the requested value differs from the current option, so
  // repeated calls with the same value do nothing.
  if (defaultRtlSet.getSrcOptions().isLinkDcps() != linkDcps){
    designcmds.HTCDesignCommands_setLinkDCPsForElaboration(linkDcps, defaultRtlSet.getPointer());
  }
}

public static void setDataflowViewerSettings(ProjectManager design, String configuration) {
  ProjectCommands.makeCurrentProject(design);
  // Unlike the neighbouring setters, this sends the configuration without comparing it to the
  // current one.
  designcmds.HTCDesignCommands_setDataflowViewerSettings(configuration, design.getSourceMgr().getDefaultSrcSet().getPointer());
}

public static void setLoadTimingConstraints(ProjectManager design, boolean value) {
  ProjectCommands.makeCurrentProject(design);
  FileSet defaultRtlSet = design.getSourceMgr().getDefaultSrcSet();
  // Same compare-then-set pattern as setLinkDcpsForElaboration, against the default source set.
  if (defaultRtlSet.getSrcOptions().isLoadTimingConstraints() != value){
    designcmds.HTCDesignCommands_setLoadTimingConstraintsForElaboration(value, defaultRtlSet.getPointer());
  }
}

// ------------------
// Set commands
// ------------------

/** Call setEnabled */

public static void setEnabledFiles(boolean enable, ProjectManager design, java.util.List<SrcFile> files){
  ProjectCommands.makeCurrentProject(design);
  // The source files are gathered into one IpDesign container so a single native call covers all
  // of them.
  IpDesign ips = new IpDesign();
  for(SrcFile f : files) {
    ips.add(f);
  }
  designcmds.HTCDesignCommands_setEnabled(ips.getPointer(), enable);
}

public static void visitFiles(boolean visitable, ProjectManager design, Collection<SrcFile> files){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for(SrcFile f : files) {
    ips.add(f);
  }
}


/** Call setGlobalInclude. */
public static void setGlobalIncludeFiles(boolean include, ProjectManager design, List<SrcFile> files){
  ProjectCommands.makeCurrentProject(design);
  // The files are gathered into one container and the flag is applied to all of them in one native
  // call.
  IpDesign ips = new IpDesign();
  for(SrcFile f : files) {
    ips.add(f);
  }
  designcmds.HTCDesignCommands_setGlobalInclude(ips.getPointer(), include);
}

/* Moves the given sources to the target fileset. */

public static void moveSources(ProjectManager design, Collection<SrcFile> files, FileSet targetSet){
  ProjectCommands.makeCurrentProject(design);
  // The IpDesign constructor takes the whole collection, replacing the add loop used elsewhere.
  designcmds.HTCDesignCommands_moveSources(new IpDesign(files).getPointer(), targetSet.getPointer());
}

/** Call reorderSources().*/
public static void reorderSources(ProjectManager design, FileSet fileset, Collection<SrcFile> filesToMove, SrcFile referenceFile, boolean moveBefore){
  ProjectCommands.makeCurrentProject(design);

  IpDesign ips = new IpDesign();
  for(SrcFile f : filesToMove) {
    ips.add(f);
  }

  // The before and after flags are passed as moveBefore and its negation, so exactly one is set:
  // moveBefore false sends before false and after true relative to referenceFile.
  designcmds.HTCDesignCommands_reorderSources(fileset.getPointer(), ips.getPointer(), moveBefore, !moveBefore, referenceFile.getPointer());
}

/** Call reorderSources() without a reference file. */
public static void reorderSourcesDefault(ProjectManager design, FileSet fileset, Collection<SrcFile> filesToMove, boolean moveBefore){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for(SrcFile f : filesToMove) {
    ips.add(f);
  }
  // A 0 handle stands for the reference file, with the same before and after flags as
  // reorderSources.
  designcmds.HTCDesignCommands_reorderSources(fileset.getPointer(), ips.getPointer(), moveBefore, !moveBefore, 0l);
}


  // ---------------------------
  // Open RTL Design commands
  // ---------------------------

  /**
   * Elaborate the RTL network and open the elaborated network in a design.
   */
  public static void openRtlDesign(ProjectManager design, FileSet targetFileSet,
                                   FileSet simFileSet, DeviceInfo partInfo,
                                   String dir) {

    ProjectCommands.makeCurrentProject(design);
    // A null part falls back to the project's part; the third string argument is empty.
    designcmds.HTCDesignCommands_openRtlDesignNew(targetFileSet.getPointer(), simFileSet.getPointer(),
                                                  partInfo == null ? design.getPart().getPointer() : partInfo.getPointer(),
                                                  "",
                                                  dir);
  }

  // --------------------------
  // Force Dataflow Viewer
  // --------------------------

  public static void openDfvDesign(ProjectManager design, FileSet targetFileSet,
                                   FileSet simFileSet, DeviceInfo partInfo, String directory) {

    ProjectCommands.makeCurrentProject(design);
    // The configuration is read from the target file set before the open so it can be passed along
    // with the request.
    String configuration = designcmds.HTCDesignCommands_dataflowViewerSettings(targetFileSet.getPointer());
    // The mode is fixed at 1 and both name strings are empty, unlike openDfvDesignAuto, which
    // picks the mode and passes a unique name.
    designcmds.HTCDesignCommands_openDfvDesignNew(targetFileSet.getPointer(), simFileSet.getPointer(),
                                                  partInfo == null ? design.getPart().getPointer() : partInfo.getPointer(),
                                                  "", "", directory, 1,
                                                  configuration);
  }


  // --------------------------
  // Automatic: ELABORATE or Force Dataflow Viewer
  // --------------------------

  public static void openDfvDesignAuto(ProjectManager design, FileSet targetFileSet,
                                   FileSet simFileSet, DeviceInfo partInfo, String uniqueName, String directory) {

    ProjectCommands.makeCurrentProject(design);
    String configuration = designcmds.HTCDesignCommands_dataflowViewerSettings(targetFileSet.getPointer());
    // The 0 is replaced by the search below before the native call.
    int mode = 0;


      boolean rtlFound = false;
      // search all runs for rtl runs and run name does not start with dfv
      for (Design aRun : design.getProjects()){
        // A run counts when it is an RTL design whose name does not start with the case-sensitive
        // prefix "dfv_"; the search stops at the first such run.
        if (aRun.isRtlDesign() && !aRun.getName().startsWith("dfv_")) {
          rtlFound = true;
          break;
        }
      }

      // Mode 1 is chosen when such a run exists, 2 otherwise; with runs "dfv_1" and "rtl_1" both
      // RTL, "rtl_1" qualifies and mode is 1.
      if (rtlFound)
        mode = 1;
      else
        mode = 2;

    designcmds.HTCDesignCommands_openDfvDesignNew(targetFileSet.getPointer(), simFileSet.getPointer(),
                                                  partInfo == null ? design.getPart().getPointer() : partInfo.getPointer(),
                                                  "", uniqueName, directory, mode, configuration);
  }

  /** Opens the elaborated network in a design. */
  public static void openElabResults(ProjectManager design) {
    // Uses the default source set, and takes the design source and the part from the project's
    // secondary run; the results directory name is requested with false.
    openRtlDesign(design,
                  design.getSourceMgr().getDefaultSrcSet(),
                  design.getDesignSource(design.getSecondaryRun()),
                  design.getPartFor(design.getSecondaryRun()),
                  design.getResultsDirName(Design.DesignMode.ELAB_RESULTS, false));
  }

  public static void openElabResultsFresh(ProjectManager design) {
    // Same arguments as openElabResults, but opens through openDfvDesign and asks for the results
    // directory name with true.
    openDfvDesign(design,
                  design.getSourceMgr().getDefaultSrcSet(),
                  design.getDesignSource(design.getSecondaryRun()),
                  design.getPartFor(design.getSecondaryRun()),
                  design.getResultsDirName(Design.DesignMode.ELAB_RESULTS, true));
  }

  // ---------------------------
  // Save commands
  // ---------------------------

  public static void saveDesign(Design design) {
    try {
      // Checkpoint designs are first saved with a SaveTask to their checkpoint path; success
      // returns at once, and the finally block still clears the refresh flag.
      if (design.isCheckpointDesign()) {
        try {
          // A CommandFailedException from the task falls through to the native save below; other
          // exceptions leave the method.
          new SaveCheckpointCommand.SaveTask(null, design, design.getDcpPath()).run();
          return;
        }
        catch (CommandFailedException dfvEx) {
          // fall back to saving through the design commands
        }
      }
      // The design's floorplan session must be entered so the native save acts on this design.
      CommandExecutor.enterFloorplan(design.getFloorplanHandle());
      try {
        // The native save is told to refresh when the design is stale or marked as needing a
        // refresh.
        designcmds.HTCDesignCommands_saveDesign(design.isStale() || design.isRefreshNeeded());
      } catch (Exception e) {
        throw e;
      }
    }finally {
      // The refresh flag is cleared after every outcome, including a failed save.
      design.setRefreshNeeded(false);
    }
  }

  public static void saveDesignAs(Design design, String filenamePath, String filename, String copyOption){
    // A filename or copy option without text according to StringUtils2.hasText is replaced by an
    // empty string; null never reaches the native call.
    String fileName = StringUtils2.hasText(filename) ? filename : "";
    String copyOnLock = StringUtils2.hasText(copyOption) ? copyOption : "";
    // Entering the session selects which design the native save-as writes; unlike saveDesign, the
    // refresh flag is not touched.
    CommandExecutor.enterFloorplan(design.getFloorplanHandle());
    try {
      designcmds.HTCDesignCommands_saveDesignAs(filenamePath, fileName, copyOnLock);
    } catch (Exception e) {
      throw e;
    }
  }
  // -----------------------------
  // Close Design command
  // -----------------------------

  /** Closes the given design. */
  public static void closeDesign(Design designToClose) {
    // A null design or a design without a session gives a null floorplan, and then no GUI event is
    // fired.
    FloorplanSession floorplanToClose =
     designToClose == null || designToClose.getFloorplanHandle() == null ? null : designToClose.getFloorplanHandle();

    if (floorplanToClose != null) {
      // The event is fired before the native close, while the design is still open.
      floorplanToClose.fireGuiEvent(new GuiEvent(143, designToClose));
    }

    // The native close acts on the session entered here, the one held by designToClose.
    CommandExecutor.enterFloorplan(designToClose.getFloorplanHandle());

    designcmds.HTCDesignCommands_closeDesign();
  }

  /**
   * Closes any runs of the specified type.
   */
  public static void closeRunsOfType(ProjectManager design, Design.DesignMode type) {
    // Closing happens in a second loop, so the list from getProjects() is not walked while designs
    // are being closed.
    ArrayList<Design> typedPrecursors = new ArrayList<Design>();

    // Gather the designs of the given type first, then close them.
    for (Design searchDesign : design.getProjects()) {
      // Modes are compared with equals, so each project's getDesignMode() must return a value.
      if (searchDesign.getDesignMode().equals(type)) {
        typedPrecursors.add(searchDesign);
      }
    }

    for (Design closeDesign : typedPrecursors) {
      closeDesign(closeDesign);
    }

  }

  // -----------------------------------------
  // Set commands corresponding to the repeat dialog
  // -----------------------------------------

  public static void applyRtlSettings(ProjectManager design, OptionSet options, boolean applyDifferences){
    // A null file set makes applyRtlSettingsTo use the default source set.
    applyRtlSettingsTo(design, options, null, applyDifferences);
  }

  public static void applyRtlSettingsTo(ProjectManager design, OptionSet options, FileSet setToUse, boolean applyDifferences){
    ProjectCommands.makeCurrentProject(design);
    // The target set is never null after this line, so the diff below is sent with a real handle.
    FileSet targetSet = setToUse != null ? setToUse : design.getSourceMgr().getDefaultSrcSet();

    // The top module is sent only when the set has options and its top module differs from the
    // requested one; both sides must be non-null for equals.
    if (targetSet.getSrcOptions() != null && !targetSet.getSrcOptions().getTopModule().equals(options.getTopModule())){
      designcmds.HTCDesignCommands_setTopModule(options.getTopModule(), targetSet.getPointer());
    }

    if (applyDifferences){
        // The remaining options are compared and sent only when applyDifferences is set.
        applyRtlSettingsDiff(design, targetSet, options);
    }
  }


  /**
   * Applies the options that differ from the current ones of the given source set, or of the
   * default source set when no set is given.
   */

  public static void applyRtlSettingsDiff(ProjectManager design, FileSet srcSet, OptionSet options){
    ProjectCommands.makeCurrentProject(design);
    // A null source set sends a 0 handle to the native setters, while the comparisons below read
    // the default source set's options.
    long set = srcSet == null ? 0l : srcSet.getPointer();
    FileSet targetSet = srcSet == null ? design.getSourceMgr().getDefaultSrcSet() : srcSet;

    OptionSet targetOptions = targetSet.getSrcOptions();

    // ----------------------------------------------
    // set the library for the top
    String topLibName = options.getTopLibName();
    // The requested top library name must be non-null, as it is the receiver of equals.
    if (!topLibName.equals(targetOptions.getTopLibName())){
      designcmds.HTCDesignCommands_setTopLibName(topLibName, set);
    }

    // ----------------------------------------------
    // set the verilog directories

    StringList existingDirs = new StringList(targetOptions.getVerilogDirs());
    StringList newDirs = new StringList(options.getVerilogDirs());

    // Lists of different lengths are always rewritten; lists of equal length are compared as text
    // below.
    boolean setDirectories = existingDirs.size() != newDirs.size();

    // Two empty lists skip the text comparison and are not rewritten.
    if (!setDirectories && newDirs.size() > 0){
      // check if we have different names
      StringBuilder existingStr = new StringBuilder();
      StringBuilder newStr = new StringBuilder();
      existingDirs.appendTo(existingStr);
      newDirs.appendTo(newStr);

      // The lists are appended to builders and compared as whole strings, so order counts: dirs
      // a,b against b,a have equal sizes but different text, and are rewritten.
      setDirectories = !existingStr.toString().equals(newStr.toString());
    }

    if (setDirectories){
      designcmds.HTCDesignCommands_setVerilogDirs(newDirs.getPointer(), set);
    }

    // ----------------------------------------------
    // set the generic declarations
    NameValueList newGenerics = new NameValueList();
    NameValueIterator it =  options.getGenericIterator();
    while(it.hasNext()){
      newGenerics.add(it.next());
    }

    NameValueList oldGenerics = new NameValueList();
    it =  targetOptions.getGenericIterator();
    while(it.hasNext()){
      oldGenerics.add(it.next());
    }

    // A change in the number of generics rewrites them without comparing entries.
    boolean setGenerics = oldGenerics.size() != newGenerics.size();

    if (!setGenerics && oldGenerics.size() > 0){
      NameValueIterator oldIt = oldGenerics.getIterator();
      NameValueIterator newIt = newGenerics.getIterator();

      // Pairs are compared by position, on both name and value; W=8 against W=16 differs and stops
      // the loop, and a reordered but otherwise equal list also counts as changed.
      while(oldIt.hasNext() && newIt.hasNext()){
        NameValuePair oldPair = oldIt.next();
        NameValuePair newPair = newIt.next();
        if (!oldPair.getName().equals(newPair.getName()) || !oldPair.getValue().equals(newPair.getValue())){
          setGenerics = true;
          break;
        }
      }
    }

    if (setGenerics){
      // The whole new list is sent, replacing the set's generics rather than patching single
      // entries.
      designcmds.HTCDesignCommands_setGenerics(newGenerics.getPointer(), set);
    }

    // ----------------------------------------------
    // set the verilog definitions
    NameValueList newDefines = new NameValueList();
    it =  options.getDefinesIterator();
    while(it.hasNext()){
      newDefines.add(it.next());
    }

    NameValueList oldDefines = new NameValueList();
    it =  targetOptions.getDefinesIterator();
    while(it.hasNext()){
      oldDefines.add(it.next());
    }

    // The defines follow the same rule as the generics: a size change, or any positional
    // difference in name or value, rewrites the whole list.
    boolean setDefines = oldDefines.size() != newDefines.size();

    if (!setDefines && oldDefines.size() > 0){
      NameValueIterator oldIt = oldDefines.getIterator();
      NameValueIterator newIt = newDefines.getIterator();

        while(oldIt.hasNext() && newIt.hasNext()){
          NameValuePair oldPair = oldIt.next();
          NameValuePair newPair = newIt.next();
          if (!oldPair.getName().equals(newPair.getName()) || !oldPair.getValue().equals(newPair.getValue())){
            setDefines = true;
            break;
          }
        }
    }

    if (setDefines){
      // As with generics, the full new define list is sent.
      designcmds.HTCDesignCommands_setDefines(newDefines.getPointer(), set);
    }

    // version value
    if (!targetOptions.getVerilogVersion().equals(options.getVerilogVersion())){
      designcmds.HTCDesignCommands_setVerilogVersion(options.getVerilogVersion().getValue(), set);
    }

    // uppercase
    if (targetOptions.isUpperCase() != options.isUpperCase()){
      designcmds.HTCDesignCommands_setUpperCase(options.isUpperCase(), set);
    }

    // The loop count is sent without the set handle, so it is not tied to srcSet.
    if (targetOptions.getLoopCount() != options.getLoopCount()){
      designcmds.HTCDesignCommands_setLoopCount(options.getLoopCount());
    }
  }


    /**
    * Sets the IP HDL target from the given options.
    */
  public static void setIpHdl(OptionSet options)
  {
    // The IP HDL is sent by the name of the options' HDL value, without switching projects.
    designcmds.HTCDesignCommands_setIPHDL(options.getIpHdl().getName());
  }

  /** Sets the library of the given files and of the default source set's HDL and simulation files
    * whose path contains the name of one of the given files. */
  public static void setLibraryForFiles(
      ProjectManager design, List<SrcFile> files, ArrayList<File> oocFiles, String library)
  {
    // A null library returns at once; an empty string passes this check, which is why the callers
    // above test isEmpty before calling.
    if (library == null){
      return;
    }
    // At least one of the two lists must be given; with both null nothing is sent.
    if (files == null && oocFiles == null){
      return;
    }

    ProjectCommands.makeCurrentProject(design);
    IpDesign ips = new IpDesign();

    // Each file of the second list is matched against every file of the default source set,
    // whatever set the files were added to.
    if (oocFiles != null && oocFiles.size() > 0){

      FileSet projectFiles = design.getSourceMgr().getDefaultSrcSet();
      for (File f : oocFiles){
        SrcFileIter iter = projectFiles.getSrcFileIterator();
        while (iter.hasNext()){
          SrcFile file = iter.nextFile();
          File fFile = file.getFile();
          String name = f.getName();
          String path = FileUtils3.toPathString(fFile);

          // only hdl and sim files get the library
          if ((FileFilters.isHdlFile(fFile) || FileFilters.isSimFile(fFile)) && path.contains(name)){
            ips.add(file);
          }
        }
      }

    }

    // Files from the first list are added as given, with no type filter.
    if (files != null){
      for(SrcFile f : files) {
        ips.add(f);
      }
    }
    // One native call applies the library to the whole container, which may be empty when no name
    // matched.
    designcmds.HTCDesignCommands_setLibrary(ips.getPointer(), library);
  }

  /** Sets library for a single file */
  public static void setLibraryForFile(ProjectManager design, SrcFile file, String library){
    // Only a null library is rejected here; the file itself is not checked.
    if (library == null){
      return;
    }

    ProjectCommands.makeCurrentProject(design);
    IpDesign ips = new IpDesign();
    ips.add(file);

    designcmds.HTCDesignCommands_setLibrary(ips.getPointer(), library);
  }

  // --------------------------------
  // Set Type of Files
  // --------------------------------

  public static void setTypeForFile(ProjectManager design, SrcFile file, String type){

    // A null file returns without switching projects, which covers the case where
    // addFileWithType's lookup found nothing.
    if (file == null){
      return;
    }

    ProjectCommands.makeCurrentProject(design);
    IpDesign ips = new IpDesign();
    ips.add(file);
    // The type is sent as a string in a one-element container.
    designcmds.HTCDesignCommands_setType(ips.getPointer(), type);
  }

  public static void setTypeForFiles(ProjectManager design, ArrayList<SrcFile> files, String type){
    ProjectCommands.makeCurrentProject(design);
    // The files are gathered into one container and given the type in a single native call.
    IpDesign ips = new IpDesign();
    for(SrcFile f : files) {
      ips.add(f);
    }
    designcmds.HTCDesignCommands_setType(ips.getPointer(), type);
  }

  public static void setPart(ProjectManager design, Design netToSet, DeviceInfo partInfo){
    ProjectCommands.makeCurrentProject(design);
    // The part is set on the given design through its handle, after making the project current.
    designcmds.HTCDesignCommands_setPart(netToSet.getPointer(), partInfo.getPointer());
  }

  public static void setTargetPart(ProjectManager design, FileSet fileset, DeviceInfo partInfo){
    ProjectCommands.makeCurrentProject(design);
    designcmds.HTCDesignCommands_setTargetPart(fileset.getPointer(), partInfo.getPointer());
  }

  public static void setTargetConstrsFile(ProjectManager design, FileSet in, SrcFile value){
    // Only constraint or Tcl files are accepted; any other file is ignored without a message, and
    // the project is not switched.
    if (FileFilters.isConstraintFile(value.getFile()) || FileFilters.isTclFile(value.getFile())){
      ProjectCommands.makeCurrentProject(design);
      designcmds.HTCDesignCommands_setTargetConstrsFile(in.getPointer(), value.getFullPath());
    }
  }

  /** Used to assign constraints file to a selected OOC project,
      we search for the file that matches the name of the selected one */
  public static void setConstrsFileForFile(ProjectManager design, FileSet dstSet, File selectedConstr){
    // Walks the set's files in order and sets the first whose path contains the selected file's
    // name, then stops.
    ProjectCommands.makeCurrentProject(design);
    SrcFileIter iter = dstSet.getSrcFileIterator();
    while (iter.hasNext()){
      SrcFile srcFile = iter.nextFile();
      File file = srcFile.getFile();
      String name = selectedConstr.getName();
      String path = FileUtils3.toPathString(file);
      // Substring matching means a selected name of top.xdc also matches /c/mytop.xdc, if that
      // comes first in the set.
      if (path.contains(name)){
        setTargetConstrsFile(design, dstSet, srcFile );
        break;
      }
    }
  }


  // -----------------------------
  // Sysgen commands
  //-------------------------------

  /** Calls updateSwParamChanges for the project. */
  public static void updateSwParamChanges(ProjectManager design, boolean move, boolean updateProjectSelected) {
    // The project handle is passed straight to the native call, so the project is not made current
    // first.
    designcmds.HTCDesignCommands_updateSwParamChanges(design.getPointer(), move, updateProjectSelected);
  }

  // ------------------------------------------------
  // Other stuff
  // ------------------------------------------------

private static void refreshDesign(Design activeDesign) {
  // The native refresh acts on the session entered here.
  CommandExecutor.enterFloorplan(activeDesign.getFloorplanHandle());
  designcmds.HTCDesignCommands_refreshDesign();
}

public static void refreshProjectDesign(ProjectManager project, Design design) {
  // Refreshes the given design through its own floorplan session.
  refreshDesign(design);
}

private static boolean isLargeDesign(Design active) {
  // A planner size of 150000 is not large; 150001 is.
  int CLB_COUNT_THRESHOLD = 150000;
  return active.getPlanner().getSize() > CLB_COUNT_THRESHOLD;
}

/** Invokes design.setConfigModes(). */
public static void setConfigMode(FloorplanSession session, DeviceMode configMode) {
  // A null mode gives an empty list, which setConfigModes then fills with the session's choice; a
  // given mode that is not enabled also gets the session's choice added beside it.
  setConfigModes(session,
                 configMode != null ? new DeviceChoiceList(Collections.singleton(configMode))
                                    : new DeviceChoiceList());
}

/** Invokes design.setPartsCompatible(). */
public static void setPartsCompatible(FloorplanSession session,
                                      DeviceList2 partsCompatible) {
  // The session is entered first so the compatible parts list is applied to it.
  CommandExecutor.enterFloorplan(session);
  designcmds.HTCDesignCommands_setPartsCompatible(partsCompatible.getPointer());
}

/** Invokes design.setConfigModes(). */
public static void setConfigModes(FloorplanSession session,
                                  DeviceChoiceList configModes) {
  // Add the session's config mode when none of the given ones is enabled.
  if (!hasConfigModeRunning(session, configModes))
    configModes.add(DeviceModes.getInstance().findChoice(session));
  // The list passed in has already been changed by the add above, so callers see the session's
  // choice in their own list afterwards.
  CommandExecutor.enterFloorplan(session);
  designcmds.HTCDesignCommands_setConfigModes(configModes.getPointer());
}

private static boolean hasConfigModeRunning(FloorplanSession session,
                                            DeviceChoiceList configModes) {
  // Returns true at the first enabled choice; an empty list returns false.
  for (DeviceMode choice : configModes) {
    if (choice.isEnabled())
      return true;
  }
  return false;
}

// -------------------------------------------------------------------------
// Execute Commands
// -------------------------------------------------------------------------

public static void importPlacement(Design design, String fileName) {
  // This enters the design itself rather than its floorplan session; the two numeric arguments are
  // sent as 0.
  CommandExecutor.enterDesign(design);
  writecmdi.ReadHelper_importPlacement(fileName, 0, 0);
}
// ----------------------------
// create IP
// ----------------------------

public static void createIp(ProjectManager design, FileSet targetSet, String licenseFeature, String vendor, String library, String version, String name, String path) {
  ProjectCommands.makeCurrentProject(design);
  // All descriptive strings are passed unchanged with the target set's handle.
  ipcmds.createIP(targetSet.getPointer(), licenseFeature, vendor, library, version,  name,  path);
}

// ----------------------------
// copy IP
// ----------------------------
/**
* Calls copyIP
* @param targetSet
* @param copyToDir
* @param repo
* @param ipName
*/
public static void copyIp(ProjectManager design, FileSet targetSet, String copyToDir, String repo, IpInstance ipName) {
  ProjectCommands.makeCurrentProject(design);
  // The instance's name is wrapped in a one-element list, the form the native copy expects.
  StringList arrList = new StringList(new String[] {ipName.getName()});
  ipcmds.copyIP(targetSet.getPointer(), copyToDir, repo, arrList.getPointer());
}

/**
* Calls setIPLockedByUser
* @param ipName
* @param wantLock
*/
public static void setIpLockedByUser(ProjectManager design, String ipName, boolean wantLock) {
  ProjectCommands.makeCurrentProject(design);
  // The lock request is keyed by IP name in the current project.
  ipcmds.setIPLockedByUser(ipName, wantLock);
}

public static void postGuiIPCreate(String ipName) {
  // No project is made current before this call.
  ipcmds.postGuiIPCreate(ipName);
}

/**
 * Calls CreatePeripheral
 */
public static Component2 createCoreGenInstance(String name, String vendor, String library, String version, String displayName) {
  ui.data.coregen.Component peripheral = MiscCommands.createPeripheral(name, vendor, library, version, displayName);
  // A null peripheral is returned as null; otherwise a Component2 is built on the same native
  // pointer, with the flag false.
  return (peripheral == null) ? null : new Component2(ui.data.coregen.Component.getCPtr(peripheral), false);
}

/**
 * Calls AddPeripheralInterface
 */
public static BusInterface getCoreGenInstance(String name, String state, String addedIps, Component2 renamedIps) {
  // The four arguments are passed in order to MiscCommands.addPeripheralInterface and its
  // BusInterface is returned as is.
  return MiscCommands.addPeripheralInterface(name, state, addedIps, renamedIps);
}

/**
 * Calls GetBusParameter
 * @param name
 * @param busIf
 */
public static BusParameter getCoreGenCore(String name, BusInterface busIf) {
  // Returns the BusParameter that MiscCommands.getBusParameter finds for the name on the
  // interface.
  return MiscCommands.getBusParameter(name, busIf);
}

/**
 * Calls SetPropertyOnBusParam
 * @param name
 * @param coreGenCore
 */
public static void setCoreGenCore(String name, BusParameter coreGenCore) {
  MiscCommands.setPropertyOnBusParam(name, coreGenCore);
}

/**
 * Calls GeneratePeripheral
 */
public static boolean checkCoreGen(Component2 ips, boolean item1, boolean item2, boolean item3, boolean item4, boolean item5) {
  // The five flags are passed in order to MiscCommands.generatePeripheral, whose result is
  // returned.
  return MiscCommands.generatePeripheral(ips, item1, item2, item3, item4, item5);
}

/**
 * Calls WritePeripheral
 * @param ips
 */
public static boolean validateCoreGen(Component2 ips) {
  // Returns the result of MiscCommands.writePeripheral for the component.
  return MiscCommands.writePeripheral(ips);
}

// ----------------------------
// upgrade IP
// ----------------------------

/**
* Calls upgradeIP
* @param targetSet
* @param upgradeCmd
* @param repoToUse
* @param instances
*/
public static boolean upgradeIp(ProjectManager design, FileSet targetSet, String upgradeCmd,
    String repoToUse, StringList instances) {
  ProjectCommands.makeCurrentProject(design);
  // A null target set is sent as a 0 handle, and the native result is returned.
  return ipcmds.upgradeIP(targetSet == null ? 0 : targetSet.getPointer(), upgradeCmd, repoToUse, instances.getPointer());
}

/**
* Calls setIPParam
* @param name
* @param paramName
* @param paramValue
*/
public static void setIPParam(String name, String paramName, String paramValue) {
  // No project is made current; the parameter goes to the IP named in the first argument.
  ipcmds.setIPParam(name, paramName, paramValue);
}

/**
* Calls setIPParams
* @param name
* @param paramList
* @param paramValues
*/
public static void setIpParams(String name, StringList paramList, StringList paramValues) {
  // Both lists are passed as native handles in the order given.
  ipcmds.setIPParams(name, paramList.getPointer(), paramValues.getPointer());
}

/**
* Calls resetIPParam
* @param name
*/
public static void resetIPParam(String name) {
  // Resets through the native command by IP name, without switching projects.
  ipcmds.resetIPParam(name);
}

/**
* Calls importAndNameIP
* @param targetSet
* @param ip
* @param targetLocation
*/
public static void importAndNameIp(ProjectManager design, FileSet targetSet, String ip, String targetLocation) {
  ProjectCommands.makeCurrentProject(design);
  // The IP string and target location are passed unchanged with the target set's handle.
  ipcmds.importAndNameIP(targetSet.getPointer(), ip, targetLocation);
}

/**
* Calls importIP
* @param targetSet
* @param files
*/
public static void importIp(ProjectManager design, FileSet targetSet, Collection<File> files) {
  ProjectCommands.makeCurrentProject(design);
  StringList myFiles = new StringList();

  // Paths are formatted as in the add paths, but the collection is not checked for null or
  // emptiness, so an empty collection still reaches the native import.
  for(File f : files) {
    myFiles.add(FileUtils3.formatPath(f, false, true));
  }
  ipcmds.importIP(targetSet.getPointer(), myFiles.getPointer());
}

/**
* Calls setIPRepoPaths and updateIPCatalog
* @param repoPaths
* @param updateRepoCatalog
*/
public static void setIpRepoPathsAndUpdate(ProjectManager design, StringList repoPaths, boolean updateRepoCatalog) {
  ProjectCommands.makeCurrentProject(design);
  // The paths are set before the catalog update so the update sees them.
  ipcmds.setIPRepoPaths(repoPaths.getPointer());
  // The catalog is updated with the second flag false.
  ipcmds.updateIPCatalog(updateRepoCatalog, false);
}

/**
* Calls updateIPCatalog
* @param updateRepoCatalog
*/
public static void updateIpCatalog(ProjectManager design, boolean updateRepoCatalog) {
  ProjectCommands.makeCurrentProject(design);
  // The second native flag is fixed at false here; updateIpCatalogAll sets both to true.
  ipcmds.updateIPCatalog(updateRepoCatalog, false);
}

/**
 * Calls updateIPCatalog with both flags set
 */
public static void updateIpCatalogAll(ProjectManager design) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.updateIPCatalog(true, true);
}

public static void updateStaleIpCatalog(ProjectManager design) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.updateStaleIPCatalog();
}

/**
* Calls refreshRepo
* @param repoPath
*/
public static void refreshRepo(ProjectManager design, String repoPath) {
  ProjectCommands.makeCurrentProject(design);
  // The repository is refreshed with the second flag false.
  ipcmds.refreshRepo(repoPath, false);
}

/**
* Calls setIPRepoPaths without updating
* @param repoPaths
*/
public static void setIpRepoPaths(ProjectManager design, StringList repoPaths) {
  ProjectCommands.makeCurrentProject(design);
  // No catalog update follows; setIpRepoPathsAndUpdate does both steps.
  ipcmds.setIPRepoPaths(repoPaths.getPointer());
}

/**
* Calls addIPtoRepo
* @param repoPath
* @param ipPath
*/
public static void addIpToRepo(ProjectManager design, String repoPath, String ipPath) {
  ProjectCommands.makeCurrentProject(design);
  // Both paths are passed as given, repository first.
  ipcmds.addIPtoRepo(repoPath, ipPath);
}

/**
* Calls addInterfacetoRepo
* @param repoPath
* @param ifTypePath
*/
public static void addInterfaceToRepo(ProjectManager design, String repoPath, String ifTypePath) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.addInterfacetoRepo(repoPath, ifTypePath);
}

/**
* Calls deleteIPfromRepo
* @param repoPath
* @param ipPath
*/
public static void deleteIpFromRepo(ProjectManager design, String repoPath, String ipPath) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.deleteIPfromRepo(repoPath, ipPath);
}

public static void deleteMultipleIpsFromRepo(ProjectManager design, List<String> ipPaths, String repoPath) {
  ProjectCommands.makeCurrentProject(design);
  // The list is copied into a StringList; note that the native call takes the IP list before the
  // repository path, unlike deleteIpFromRepo.
  ipcmds.deleteMultIPFromRepo(new StringList(ipPaths).getPointer(), repoPath);
}

public static void enableIpInRepo(ProjectManager design, String ipPath, String instance, boolean isEnabled) {
  ProjectCommands.makeCurrentProject(design);
  // The enable flag applies to the given instance of the IP at ipPath.
  ipcmds.enableIPinIPRepo(ipPath, instance, isEnabled);
}

public static void ipCacheUseGlobal(ProjectManager design, String globalCache) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.ipCacheUseGlobal(globalCache);
}

public static void ipCacheDisable(ProjectManager design) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.ipCacheDisable();
}

public static void ipCacheUseProject(ProjectManager design) {
  ProjectCommands.makeCurrentProject(design);
  ipcmds.ipCacheUseProject();
}

public static void clearIpCache(ProjectManager design) {
  ProjectCommands.makeCurrentProject(design);

  // Clears the cache of the project made current above.
  ipcmds.clearIpCache();
}

public static String ipCacheGlobalRepo(ProjectManager design) {
  // These cache queries read the given project through its native form and do not make it current.
  return ipcmds.ipCacheGetGlobalRepo(ProjectManager.toNative((NativeWrapper) design));
}

public static boolean ipCacheIsProjectCache(ProjectManager design) {
  return ipcmds.ipCacheIsProjectCache(ProjectManager.toNative((NativeWrapper) design));
}

public static boolean ipCacheIsEnabled(ProjectManager design) {
  return ipcmds.ipCacheIsEnabled(ProjectManager.toNative((NativeWrapper) design));
}

public static boolean isOutputRepoImplicit(ProjectManager design) {
  // Returns the native answer for the given project unchanged.
  return ipcmds.isOutputRepoImplicitLastRepoPath(ProjectManager.toNative((NativeWrapper) design));
}

public static boolean ipCacheIsReadable(ProjectManager design) {
  return ipcmds.ipCacheIsReadable(ProjectManager.toNative((NativeWrapper) design));
}


public static String ipCacheProjectLocation(ProjectManager design) {
  return ipcmds.ipCacheProjectLocation(ProjectManager.toNative((NativeWrapper) design));
}

public static String ipCacheOutputRepo(ProjectManager design) {
  return ipcmds.ipCacheOutputRepo(ProjectManager.toNative((NativeWrapper) design));
}

public static void importSharedLogicFiles(ProjectManager design, String managedIP,
  StringList filePaths, String topDir, boolean runSynth) {
  ProjectCommands.makeCurrentProject(design);

  // The file paths go as one native list together with the top directory and the synthesis flag.
  ipcmds.importSharedLogicFiles(managedIP, filePaths.getPointer(), topDir, runSynth);
}

public static void guiDone(ProjectManager design, String vlnv, LibraryMap map) {
  ProjectCommands.makeCurrentProject(design);
  // The map is converted to its native form before the call.
  ipcmds.guiDone(vlnv, LibraryMap.toNative(map));
}

public static void openExampleProject(ProjectManager project, FileSet targetFSet,
  String exampleDesignProjTclScript,
  String targetDir, StringList files, boolean fromTcl) {

  // The flag is set before the project switch and the native open, and this method does not clear
  // it afterwards.
  TclCommandManager.getInstance().setOpeningExampleProject(true);
  ProjectCommands.makeCurrentProject(project);

  // The paths in files are passed as one native list, after the from-Tcl flag.
  designcmds.HTCDesignCommands_openExampleProject(targetFSet.getPointer(), exampleDesignProjTclScript, targetDir, fromTcl, files.getPointer());
}

/* Does nothing when no fileset is given. */
public static void setTopModule(ProjectManager design, FileSet activeFileSet, String value){
  if (activeFileSet == null){
    return;
  }
  ProjectCommands.makeCurrentProject(design);
  // The module name is sent with the active file set's handle.
  designcmds.HTCDesignCommands_setTopModule(value, activeFileSet.getPointer());
}

public static void setTopFile(ProjectManager design, FileSet targetSet, File top){
  ProjectCommands.makeCurrentProject(design);
  // The file is sent as a path string from FileUtils3.toPathString.
  designcmds.HTCDesignCommands_setTopFile(FileUtils3.toPathString(top), targetSet.getPointer());
}

public static void setFileSetUut(ProjectManager design, FileSet fileset, String value){
  ProjectCommands.makeCurrentProject(design);
  designcmds.HTCDesignCommands_setFileSetUUT(fileset.getPointer(), value);
}

public static void setFileSetRuntime(ProjectManager design, FileSet fileset, int part, String value){
  ProjectCommands.makeCurrentProject(design);
  // The int part and the string value are passed unchanged to the native setter.
  designcmds.HTCDesignCommands_setFileSetRuntime(fileset.getPointer(), part, value);
}

public static void setSimMode(ProjectManager design, FileSet fileset, boolean functional){
  ProjectCommands.makeCurrentProject(design);
  // true sends the mode string behavioral and false sends timing.
  if (functional){
    designcmds.HTCDesignCommands_setSimMode(fileset.getPointer(), "behavioral");
  } else {
    designcmds.HTCDesignCommands_setSimMode(fileset.getPointer(), "timing");
  }
}

/** Sets the default source set as the fileset's source set, or clears it. */
public static void setFileSetSourceSet(ProjectManager design, FileSet fileset, boolean designMode){
  ProjectCommands.makeCurrentProject(design);
  designcmds.HTCDesignCommands_setFileSetSourceSet(fileset.getPointer(), designMode ? design.getSourceMgr().getDefaultSrcSet().getPointer() : 0l);
}

public static boolean isIncludeDesignSourcesForSim(ProjectManager design, FileSet dstSet) {
  // Same conditional switch as createSimFileSet, so a running task leaves the current project as
  // it is.
  if (!AppEnvironment.isTaskRunning() && ! design.equals(ProjectCommands.getCurrentProject())){
    ProjectCommands.makeCurrentProject(design);
  }
  if (dstSet == null) {
    // A null set falls back to the project's active simulation set; if that is also null the
    // method returns false without a native call.
    dstSet = design.getActiveSimSetDesign();
  }

  return dstSet != null && designcmds.HTCDesignCommands_isIncludeDesignSourcesForSim(dstSet.getPointer());
}

public static void setIncrementalSimulation(ProjectManager design, FileSet dstSet, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  // Unlike the getter, the setter switches projects unconditionally and needs a non-null set.
  designcmds.HTCDesignCommands_setIncrementalSimulation(dstSet.getPointer(), enable);
}

public static boolean isIncrementalSimulation(ProjectManager design, FileSet dstSet){
  if (!AppEnvironment.isTaskRunning() && ! design.equals(ProjectCommands.getCurrentProject())){
    ProjectCommands.makeCurrentProject(design);
  }
  // Same fallback as isIncludeDesignSourcesForSim: null set, then the active simulation set, then
  // false.
  if (dstSet == null) {
    dstSet = design.getActiveSimSetDesign();
  }
  return dstSet != null && designcmds.HTCDesignCommands_isIncrementalSimulation(dstSet.getPointer());
}

/**
 * Lets the tool order the sources of the fileset.
 */

public static void autoOrderSources(ProjectManager design, FileSet fSet, boolean compile){
  ProjectCommands.makeCurrentProject(design);
  // The compile flag is passed with the set's handle.
  designcmds.HTCDesignCommands_autoOrderSources(fSet.getPointer(), compile);
}

/** Calls setIsManaged()*/
public static void setIsManaged(ProjectManager design, List<SrcFile> files, boolean isManaged){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for(SrcFile f : files) {
    ips.add(f);
  }
  // One native call applies the managed flag to every file in the container.
  designcmds.HTCDesignCommands_setIsManaged(ips.getPointer(), isManaged);
}

public static void createSysGen(ProjectManager design, FileSet targetSet, String icon, String source){
  ProjectCommands.makeCurrentProject(design);
  // The icon and source strings are passed with the target set's handle.
  designcmds.HTCDesignCommands_createSysGen(targetSet.getPointer(), icon, source);
}

// ----------------------
// Export Hardware/DSA
// ----------------------

public static boolean canExportAsHdf() {
  // These capability queries do not switch projects.
  return designcmds.HTCDesignCommands_canExportAsHDF();
}

public static boolean canExportAsDsa() {
  return designcmds.HTCDesignCommands_canExportAsDSA();
}

/** Calls design.exportHardwareAsDsa().*/
public static void exportHardwareAsDsa(ProjectManager design, boolean ignorePRregions,
      boolean hdfAsHwDlg, String platformName, String date) {
  ProjectCommands.makeCurrentProject(design);

  // The export is tied to the project's primary run handle; platform name and date pass through
  // unchanged.
  designcmds.HTCDesignCommands_exportHardwareAsDSA(design.getPrimaryRun().getPointer(),
                                                   ignorePRregions,
                                                   hdfAsHwDlg, platformName, date);

}

/** Calls design.exportEmuPlatform().*/
public static void exportEmuPlatform(ProjectManager design, String platformName) {
  ProjectCommands.makeCurrentProject(design);
  // Only the platform name is sent; no run handle is used.
  designcmds.HTCDesignCommands_exportHardwareEmuPlatform(platformName);
}

/** Calls design.exportHardwareAsDsaEx().*/
public static void exportHardwareAsDsaEx(ProjectManager design, String dprFileName, String hdfFileName,
    boolean ignorePRregions, boolean ignorePfmRegions, boolean doHdfShim) {
  ProjectCommands.makeCurrentProject(design);
  // Setting both ignore flags clears both, so (true, true) is sent as (false, false), while (true,
  // false) is sent unchanged.
  if (ignorePRregions && ignorePfmRegions) {
    ignorePRregions = ignorePfmRegions = false;
  }

  // The second argument is fixed at false; doHdfShim follows it.
  designcmds.HTCDesignCommands_exportHardwareAsDSAEx(design.getPrimaryRun().getPointer(),
                                                     false,
                                                     doHdfShim,
                                                     ignorePRregions, ignorePfmRegions,
                                                     dprFileName, hdfFileName);
}

/** Calls HTCDesignCommands_includeEmulationContent. */
public static void includeEmulationContent(ProjectManager design, boolean include) {
  ProjectCommands.makeCurrentProject(design);
  // The include flag goes to the project made current above.
  designcmds.HTCDesignCommands_includeEmulationContent(include);
}

public static void combineHardwarePlatforms(String srcHwPlatformDir, String infoFile, String targetHwPlatformDir) {
  // No project is made current; the three paths pass through unchanged.
  designcmds.HTCDesignCommands_combineHardwarePlatforms(srcHwPlatformDir, infoFile, targetHwPlatformDir);
}

/** Calls HTCDesignCommands_launchSdk. */
public static void launchSdk(ProjectManager design, String platformName, String date) {
  // Uses the primary run's handle without making the project current.
  designcmds.HTCDesignCommands_launchSdk(design.getPrimaryRun().getPointer(), platformName, date);
}

public static boolean canLaunchVitis() {
  // Returns the result of the native launchVitis call.
  return designcmds.HTCDesignCommands_launchVitis();
}

/** Calls design.exportHardwareAndLaunchSdk. */
@Deprecated
public static void exportHardwareAndLaunchSdk(ProjectManager design, Experiment selectedExperiment, String newRunName, String workspaceDir,
                             boolean launchNewSdk, boolean ignorePRregions, boolean includeBitstream, String sysHdfDir) {
  ProjectCommands.makeCurrentProject(design);
  // The new run name comes first, then the selected experiment's handle.
  designcmds.HTCDesignCommands_exportHardwareAndLaunchSDK(newRunName, selectedExperiment.getPointer(), launchNewSdk, workspaceDir, ignorePRregions, includeBitstream, sysHdfDir );

}

// ---------------------------
// Create Test bench
// ---------------------------

/** Calls design.createTestbench(). */
public static void createTestbench(ProjectManager design, SrcFile oocDesign, FileSet targetSet) {
  ProjectCommands.makeCurrentProject(design);
  // The out-of-context design file and target set are passed by handle.
  designcmds.HTCDesignCommands_createTestbench(oocDesign.getPointer(), targetSet.getPointer());
}

// -------------------------------------------------------
// Set Generate Reference Files
// -------------------------------------------------------

/** Calls HTCDesignCommands_setGenerateReferenceFiles. */
public static void setGenerateReferenceFiles(ProjectManager design, Collection<SrcFile> files, boolean value){
  // The container is built before the project switch; the switch does not change its contents.
  IpDesign ips = new IpDesign(files);
  ProjectCommands.makeCurrentProject(design);
  designcmds.HTCDesignCommands_setGenerateReferenceFiles(ips.getPointer(), value);
}

/** As above, for the IP under the given repository paths. */
public static void setGenerateReferenceFiles(ProjectManager design, StringList paths, boolean value){
  ProjectCommands.makeCurrentProject(design);
  // The path list is passed instead of a file container to the same native entry point.
  designcmds.HTCDesignCommands_setGenerateReferenceFiles(paths.getPointer(), value);
}

public static void setupAndConvertAllIps(ProjectManager design){
  ProjectCommands.makeCurrentProject(design);
  // The project's current core-container setting is passed with a second flag fixed at true.
  designcmds.HTCDesignCommands_setupAndConvertAllIPs(design.isCoreContainerEnabled(), true);
}

/**
 * The native call fills an empty container, whose files are copied into a list in iteration order;
 * no project is made current.
 */
public static Collection<SrcFile> getIpsToBeConverted(boolean repairChanges){
  IpDesign ipsToConvert = new IpDesign();
  designcmds.HTCDesignCommands_getIPsToBeConverted(repairChanges, ipsToConvert.getPointer());
  List<SrcFile> result = new ArrayList<SrcFile>();
  for (SrcFile f : ipsToConvert.getFileIterator()){
    result.add(f);
  }
  return result;
}

/** Collects those files in the source fileset tree that can be converted to either container or
  * regular files.
  * @param enable true to enable containers */
public static Collection<SrcFile> collectConvertibleFiles(ProjectManager pm,
                                                          boolean enable) {
  Collection<SrcFile> result;
  // A LinkedHashSet keeps the order files are first seen and drops a file met in more than one
  // set.
  result = new LinkedHashSet<SrcFile>();
  srcSets:
  for (FileSet fs : pm.getSourceMgr().getFileSets()) {
    FileSetType type = fs.getFileSetType();
    // Only design, block and simulation sets are searched; the label jumps to the next set like a
    // plain continue.
    if (!type.isDesignSrcs() && !type.isBlockSrcs() && !type.isSimulation())
      continue srcSets;
    for (SrcFile file : fs.getSrcFileIterator()) {
      // A file is kept when its type is convertible, its container state is the opposite of the
      // requested one and its composite file is locked; when enabling, it must also be able to
      // convert, which is not checked when disabling.
      if (file.getFileType().isConvertible() &&
          enable != file.isCoreContainer() &&
          (!enable || file.canConvertToCoreContainer()) &&
          file.getCompositeFile().isLocked()) {
        result.add(file);
      }
    }
  }
  return result;
}

/** As below, for the IP under the given repository paths. */
public static void convertCoreContainers(ProjectManager design, StringList paths){
  ProjectCommands.makeCurrentProject(design);
  // After converting, the project's core-container setting is switched on if it was off, so the
  // converted files and the setting agree.
  designcmds.HTCDesignCommands_convertCoreContainers(paths.getPointer());
  if(!design.isCoreContainerEnabled()){
    ProjectCommands.setEnableCoreContainer(design, true);
  }
}

public static void convertCoreContainers(ProjectManager design,Collection<SrcFile> files){
  IpDesign ips = new IpDesign(files);
  ProjectCommands.makeCurrentProject(design);
  // Same as the paths overload, with the files gathered into an IpDesign container.
  designcmds.HTCDesignCommands_convertCoreContainers(ips.getPointer());
  if(!design.isCoreContainerEnabled()){
    ProjectCommands.setEnableCoreContainer(design, true);
  }
}

public static String createTopHdl(ProjectManager design, SrcFile input){
  ProjectCommands.makeCurrentProject(design);
  // File types that use the second variant return the native result string; other types run the
  // first variant and return an empty string.
  if (input.getFileType().usesV2TopHdl()){
    return designcmds.HTCDesignCommands_createTopHdlv2(input.getPointer());
  }
  designcmds.HTCDesignCommands_createTopHdl(input.getPointer());
  return "";
}

public static void viewInstTemplate(ProjectManager design, SrcFile input){
  ProjectCommands.makeCurrentProject(design);
  // The template is requested for the input file's handle in the project made current above.
  designcmds.HTCDesignCommands_viewInstTemplate(input.getPointer());
}

public static boolean updateGraph(ProjectManager design, DesignGraph g, boolean refreshView, TaskStatus status) {

  // The debug lines are printed before and after the native call, naming the graph, the project
  // and the calling thread.
  if (GraphManager.isDebugEnabled()) {
    AppEnvironment.printLine("updateGRAPH " + g.getName() + " " + design.getName()
        + "; thread = " + Thread.currentThread().getName());
  }

  ProjectManager.SourceMgmtMode mode = design.getSourceMgmtMode();
  // The source management mode is sent as its integer value together with the status handle.
  boolean result = designcmds.HTCDesignCommands_updateGraph(g.getPointer(), mode.getValue(), refreshView, status.getPointer());

  if (GraphManager.isDebugEnabled()) {
    AppEnvironment.printLine("updateGRAPH " + g.getName() + " DONE; thread = " + Thread.currentThread().getName());
  }

  return result;
}

public static boolean updatePairOfGraphs(ProjectManager design, DesignGraph g1, DesignGraph g2, boolean refreshView, TaskStatus status) {

  // Only the first graph's name appears in the debug lines, though both graphs are updated.
  if (GraphManager.isDebugEnabled()) {
    AppEnvironment.printLine("updateGRAPH " + g1.getName() + " " + design.getName()
        + "; thread = " + Thread.currentThread().getName());
  }

  ProjectManager.SourceMgmtMode mode = design.getSourceMgmtMode();
  boolean result = designcmds.HTCDesignCommands_updatePairOfGraphs(g1.getPointer(), g2.getPointer(), mode.getValue(), refreshView, status.getPointer());

  if (GraphManager.isDebugEnabled()) {
    AppEnvironment.printLine("updateGRAPH " + g1.getName() + " DONE; thread = " + Thread.currentThread().getName());
  }
  return result;
}

public static boolean updateGraphFilesets(ProjectManager design, DesignGraph g) {
  // No project switch and no debug output here; the mode value comes from the given project.
  return designcmds.HTCDesignCommands_updateGraphFilesets(g.getPointer(), design.getSourceMgmtMode().getValue());
}

/** Calls HTCDesignCommands_updateCompileOrderEcho for the fileset. */
public static void updateCompileOrderEcho(ProjectManager design, FileSet fileset) {
  ProjectCommands.makeCurrentProject(design);
  // Sends the file set's handle after making the project current.
  designcmds.HTCDesignCommands_updateCompileOrderEcho(fileset.getPointer());
}

public static boolean getDisplayAllChildGraphs(ProjectManager design){
  ProjectCommands.makeCurrentProject(design);
  // The query reads the setting of the project made current above.
  return designcmds.HTCDesignCommands_getDisplayAllChildGraphs();
}

public static void setDisplayAllChildGraphs(ProjectManager design, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  designcmds.HTCDesignCommands_setDisplayAllChildGraphs(enable);
}

public static void setTop(ProjectManager design, Node2 node){
  ProjectCommands.makeCurrentProject(design);
  // The node's handle becomes the new top.
  designcmds.HTCDesignCommands_setTop(node.getPointer());
}

public static void setUsedIn(ProjectManager design, ui.data.design.DesignGraphManager.DesignUsage usage, List<SrcFile> files, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign(files);
  // The usage is sent as its integer value with the files' container.
  designcmds.HTCDesignCommands_setUsedIn(usage.getValue(), ips.getPointer(), enable);
}

/* Sets the USED_IN synthesis, implementation or simulation flag and reports values that a file
 * does not accept. */
public static void setUsedInValue(ProjectManager design, List<SrcFile> files, String value, boolean enable){
  // A null or blank value does nothing; otherwise matching is case-insensitive, so Simulation
  // reaches setUsedInSimulation, and a value matching none of the three calls no setter.
  if (StringUtils2.hasText(value)){
    if (value.toLowerCase().equals("synthesis")){
      setUsedInSynthesis(design, files, enable);
    } else if (value.toLowerCase().equals("implementation")){
      setUsedInImplementation(design, files, enable);
    } else if (value.toLowerCase().equals("simulation")){
      setUsedInSimulation(design, files, enable);
    }
    // The check runs after the setter; the first file whose accepted values lack the lowercased
    // value is reported once and the loop stops.
    for (SrcFile f : files){
      if (!Arrays.asList(f.getAttrs().getUsedInValues()).contains(value.toLowerCase())){
        DebugLog.checkArgument("unrecognized USED_IN value " + value, true);
        return;
      }
    }
  }
}

public static void setUsedInSynthesis(ProjectManager design, List<SrcFile> files, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for (SrcFile f : files){
    ips.add(f);
  }
  // One native call sets the synthesis flag on every file in the container.
  designcmds.HTCDesignCommands_setUsedInSynthesis(ips.getPointer(), enable);
}

public static void setUsedInImplementation(ProjectManager design, List<SrcFile> files, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for (SrcFile f : files){
    ips.add(f);
  }
  // One native call sets the implementation flag on every file in the container.
  designcmds.HTCDesignCommands_setUsedInImplementation(ips.getPointer(), enable);
}

public static void setUsedInSimulation(ProjectManager design, List<SrcFile> files, boolean enable){
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for (SrcFile f : files){
    // skip files whose type is excluded from simulation
    if (!f.getFileType().isExcludedFromSim()){
      ips.add(f);
    }
  }
  // The native call is made even when every file was skipped, with an empty container.
  designcmds.HTCDesignCommands_setUsedInSimulation(ips.getPointer(), enable);
}

/**
 * Calls HTCDesignCommands_canMigrateIoPlanningToRtl in the given session and returns the negated
 * result.
 *
 * @param errorInfo List that receives the errors
 **/

 public static boolean canMigrateIoPlanningToRtl(FloorplanSession inSession,
                                                 String part,
                                                 String boxAnchorSite,
                                                 boolean checkFullMapping,
                                                 StringList errorInfo) {
  CommandExecutor.enterFloorplan(inSession);
  // The native answer is inverted, so a true from the native check becomes false here.
  return !designcmds.HTCDesignCommands_canMigrateIoPlanningToRtl(part, boxAnchorSite, checkFullMapping, errorInfo.getPointer());
}

/**
 * Calls HTCDesignCommands_migrateIoPlanningToRtl in the given session; the second name is
 * passed as given.
**/

public static void migrateIoPlanningToRtl(FloorplanSession inSession,
                                          String anchorName,
                                          String stmFile,
                                          boolean useBB) {

  CommandExecutor.enterFloorplan(inSession);
  // The session is entered first so the migration acts on its design.
  designcmds.HTCDesignCommands_migrateIoPlanningToRtl(anchorName,stmFile, useBB);
}

public static String getExportedHardwareSystemFile(String dir, String kind) {
  // The third argument is always sent as an empty string.
  return designcmds.HTCDesignCommands_getExportedHardwareSystemFile(dir, kind, "");
}

public static String getExportedHardwareDesignFile(Experiment experiment, String kind) {
  // The experiment's handle and the kind string are passed unchanged.
  return designcmds.HTCDesignCommands_getExportedHardwareDesignFile(experiment.getPointer(), kind);
}

public static String runExportHardwareDrc() {
 return designcmds.HTCDesignCommands_runExportHardwareDRC();
}

/* Collects the distinct files that need targets generated for export. */
public static ArrayList<SrcFile> findFilesNeedingTargetForExport() {
  IpDesign pd= new IpDesign();
  designcmds.HTCDesignCommands_findFilesNeedGenerateTargetForExport(pd.getPointer());
  HashSet<SrcFile> hashSet = new HashSet<SrcFile>();
  SrcFileIter iter = pd.getFileIterator();
  while (iter.hasNext()) {
      hashSet.add(iter.nextFile());
  }
  ArrayList<SrcFile> filesNeedingTarget = new ArrayList<SrcFile>();
  filesNeedingTarget.addAll(hashSet);
  return filesNeedingTarget;
}

public static String hwHandoffFileExists() {
  return designcmds.HTCDesignCommands_hwHandoffFileExists();
}

/**
 * These staleness and message queries pass the experiment's handle and return the native result
 * unchanged; none of them switches projects.
 */
public static boolean isBitstreamStale(Experiment toCheck) {
  return designcmds.HTCDesignCommands_isBitstreamStale(toCheck.getPointer());
}

public static boolean isExportedSystemStale(Experiment experiment, String kind) {
  return designcmds.HTCDesignCommands_isExportedSystemStale(experiment.getPointer(), kind);
}

public static String sysdefFileExists(Experiment toCheck) {
  return designcmds.HTCDesignCommands_sysdefFileExists(toCheck.getPointer());
}

public static String getStaleBitstreamMessage(Experiment toCheck) {
  return designcmds.HTCDesignCommands_getStaleBitstreamMessage(toCheck.getPointer());
}

public static String getStaleExportFileMessage(Experiment experiment, String kind) {
  return designcmds.HTCDesignCommands_getStaleExportFileMessage(experiment.getPointer(), kind);
}

public static String getStaleBlockDesignsMessage() {
  // Takes no arguments and returns the native message as is.
  return designcmds.HTCDesignCommands_getStaleBlockDesignsMessage();
}

// ---------------------------------------
// Block design commands
// ---------------------------------------

public static void createBlockFromNodeInfo(ProjectManager design, String nodeInfo,
    FileSet dstSet, String bdName, boolean isSynth) {
  ProjectCommands.makeCurrentProject(design);
  // The node information string and block design name are passed with the destination set's
  // handle.
  designcmds.HTCDesignCommands_createBlockFromNodeInfo(nodeInfo, dstSet.getPointer(), bdName, isSynth);
}

public static void absorbBlockFileset(ProjectManager design, FileSet dstSet) {
  ProjectCommands.makeCurrentProject(design);
  // The second argument is sent as 0.
  designcmds.HTCDesignCommands_absorbBlockFileset(dstSet.getPointer(), 0);
}

/* Sets the use-black-box-stub flag on the fileset. */
public static void setUseBlackBoxStub(ProjectManager design, FileSet dstSet, boolean value) {
  ProjectCommands.makeCurrentProject(design);
  // The value goes first, before the set's handle.
  designcmds.HTCDesignCommands_setUseBlackBoxStub(value, dstSet.getPointer());
}

/* Resets subdesign targets. */
public static void resetSubDesignTargets(ProjectManager design, Collection<SrcFile> collection) {
  ProjectCommands.makeCurrentProject(design);
  IpDesign ips = new IpDesign();
  for (SrcFile srcFile : collection) {
    ips.add(srcFile);
  }
  // All files go in one container to a single native reset.
  designcmds.HTCDesignCommands_resetSubDesignTargets(ips.getPointer());
}

public static void generateSubDesignTargetsAndExport(ProjectManager design, Collection<SrcFile> files){
  // Targets are generated with exportOnly false, the remote flag read from ExperimentJobs, and
  // export enabled.
  generateSubDesignTargets(design, files, /*exportOnly*/ false, ExperimentJobs.isRemoteSubmitFlag(false), /*export*/true);
}


/**
 * Generates the targets for sub designs of a given IP collection of files, launches the
 * added runs unless exportOnly is set, and exports simulation for the added files when doExport is set.
 */
public static void generateSubDesignTargets(ProjectManager design, Collection<SrcFile> files, boolean exportOnly, boolean remoteSubmit, boolean doExport){
  // Generates targets for the files, launches the runs the native call reports as added unless
  // exportOnly is set, and exports simulation for the added modules when doExport is set.
  ProjectCommands.makeCurrentProject(design);
  IpDesign targets = new IpDesign();
  for (SrcFile srcFile: files){
    targets.add(srcFile);
  }

  IpDesign addedMods = new IpDesign();
  StringList addedExpers = new StringList();

  // The native call fills addedExpers with run names and addedMods with module files.
  designcmds.HTCDesignCommands_generateSubDesignTargets(targets.getPointer(), addedExpers.getPointer(), addedMods.getPointer());

  List<Experiment> addedExperiments = new ArrayList<Experiment>();

  if (addedExpers.size() > 0 && !exportOnly) {
    // Names are matched to the project's experiments ignoring case, so a name listed twice adds
    // the experiment twice.
    for (String expName : addedExpers) {
      for (Experiment exper : design.getRunMgr().getExperiments()) {
        if (expName.equalsIgnoreCase(exper.getName())) {
          addedExperiments.add(exper);
        }
      }
    }
    // check job settings
    int numJobs = ExperimentJobs.getNumJobsToLaunch(false);
    boolean remote = ExperimentJobs.isLaunchRemotely(false);
    boolean needLsf = ExperimentJobs.isLaunchLsf(false);
    String remoteJobCmd = null;
    ArrayList recipEmails = null;
    String preJobScript = null;
    String postJobScript = null;
    boolean emailStatusFlag = false;
    String workingDir = design.getDefaultLaunchDir();
    String lsfOption = null;
    ArrayList hosts = null;
    // Remote launches read hosts, command, email list, scripts and the email flag; LSF launches
    // read a cluster configuration name when block-based mode is on, else the LSF run command, and
    // force one job; local launches leave these null.
    if (remote) {
      hosts = ExperimentJobs.getHostPairs();
      remoteJobCmd = ExperimentJobs.getRemoteJobCmd();
      recipEmails = ExperimentJobs.getJobEmailAddresses();
      preJobScript = ExperimentJobs.getPreJobScript();
      postJobScript = ExperimentJobs.getPostJobScript();
      emailStatusFlag = ExperimentJobs.isEmailEveryJob();
    } else if (needLsf) {
      if (FeatureFlags.isBlockBasedEnabled()) {
        lsfOption = ExperimentJobs.getClusterConfName();
      }
      else {
        lsfOption = ExperimentJobs.getLsfRunCmd();
      }
      numJobs = 1;
    }
    // The added runs are launched from the project's default launch directory with the gathered
    // settings.
    ExpRunCommands.launchRuns(design,
        addedExperiments,
        numJobs, false,
        "", remoteSubmit,
        false, workingDir, false,
        hosts, remoteJobCmd, recipEmails, preJobScript,
        postJobScript, lsfOption, emailStatusFlag);
  }
  // need to export generated targets
  if (addedMods.size() > 0 && doExport) {
    designcmds.HTCDesignCommands_exportSimulation(addedMods.getPointer());
  }
}

// ----------------------------
// synth checkpoint flow for block design
// ----------------------------
/** Sets generateSynthCheckpoint on the target files.*/
public static void setGenerateSynthCheckpoint(ProjectManager design, Collection<SrcFile> files, boolean exportable){
  ProjectCommands.makeCurrentProject(design);
  IpDesign targetFiles = new IpDesign();

  for (SrcFile f : files){
    targetFiles.add(f);
  }
  // One native call applies the flag to all target files.
  designcmds.HTCDesignCommands_setGenerateSynthCheckpoint(targetFiles.getPointer(), exportable);
}

/**
 * Sets synth checkpoint mode for targeted file(s) in block design.
 * @param  design      Project Manager
 * @param  files       file(s) to be set
 * @param  mode        synth checkpoint mode
 */
public static void setSynthCheckpointMode(ProjectManager design, Collection<SrcFile> files, int mode){
  // Sends the mode to files of synthesis checkpoint type, and switches the generate flag for
  // implementation checkpoint types according to whether the mode is one of the two use modes.
  ProjectCommands.makeCurrentProject(design);
  IpDesign targetFiles = new IpDesign(files);
  
  // depending on the mode, need to do appropriate actions
  boolean exportable = mode == CompositeFile.SYNTH_CKPT_AND_USE ||
                       mode == CompositeFile.SYNTH_CKPT_AND_USE_OLD;

  // The mode is sent only when at least one file has the synthesis checkpoint type, but the
  // container then holds every given file.
  boolean hasExportable = FileType.containsAny(files, FileType.synthCheckpointType());
  if (hasExportable)
    designcmds.HTCDesignCommands_setSynthCheckpointMode(targetFiles.getPointer(), mode);

  // Set whether to be exportable or not based on mode
  boolean hasImpl = FileType.containsAny(files, FileType.implCheckpointType());
  // setGenerateSynthCheckpoint gets the full collection, not just the implementation checkpoint
  // files, and makes the project current again.
  if (hasImpl)
    setGenerateSynthCheckpoint(design, files, exportable);
}



// --- Job running operations ---------------------------------------------------------------  //

public static boolean isBlockRunRunning(SrcFile bd) {
  // Asks by the block design file's handle and returns the native answer.
  return designcmds.HTCDesignCommands_isBlockRunRunning(bd.getPointer());
}

// -----------------------------------------------------------------------------------------------

// -----------------------------------------------------------------------------------------------
// Tcl API for acceleration
// -----------------------------------------------------------------------------------------------

public static void packageRtlKernelSourceOnly(ProjectManager design, List<String> inputKernels,
    File target) {

  ProjectCommands.makeCurrentProject(design);

  StringList inputFiles = new StringList(inputKernels);
  String targetDir = "";
  // targetDir stays empty unless StringUtils2.isPathSet accepts the target.
  if (StringUtils2.isPathSet(target)) {
    targetDir = FileUtils3.toPathString(target);
  }
  // The kernel list is copied into a StringList and sent with the target directory.
  designcmds.HTCDesignCommands_packageRTLKernelSourceOnly(inputFiles.getPointer(), targetDir);
}

public static void packageRtlKernelPreSynthesized(ProjectManager design, List<String> inputKernels,
    File target) {

  ProjectCommands.makeCurrentProject(design);

  StringList inputFiles = new StringList(inputKernels);
  String targetDir = "";
  if (StringUtils2.isPathSet(target)) {
    targetDir = FileUtils3.toPathString(target);
  }
  // Same target directory handling as the source-only variant, sent to the pre-synthesized native
  // command.
  designcmds.HTCDesignCommands_packageRTLKernelPreSynthizedKernel(inputFiles.getPointer(), targetDir);
}

public static void packageRtlKernelNetlist(ProjectManager design, List<String> netlists,
    boolean addSourceToXo, File target) {

  ProjectCommands.makeCurrentProject(design);

  StringList inputFiles = new StringList(netlists);
  String targetDir = "";
  if (StringUtils2.isPathSet(target)) {
    targetDir = FileUtils3.toPathString(target);
  }
  // addSourceToXo is passed before the netlist list and the directory.
  designcmds.HTCDesignCommands_packageRTLKernelNetlist(addSourceToXo, inputFiles.getPointer(), targetDir);
}

public static void packageRtlKernelFromPackager(File xo, String destinationDir, File device, String platform) {
  // No project is made current; the object file and device are sent as path strings and the
  // destination directory and platform as given.
  designcmds.HTCDesignCommands_packageRTLKernelFromPackager(
    FileUtils3.toPathString(xo),
    destinationDir,
    FileUtils3.toPathString(device),
    platform
  );
}

public static boolean hasSdxInteractiveMode() {
  // When SDX is disabled the method returns false without a native call; otherwise any mode with
  // text counts.
  if (AppEnvironment.isSdxDisabled())
    return false;
  String mode = designcmds.HTCDesignCommands_getSdxInteractiveMode();
  return StringUtils2.hasText(mode);
}

public static boolean isSdxSynthMode() {
  if (AppEnvironment.isSdxDisabled())
    return false;
  // The mode is compared with synth ignoring case.
  return designcmds.HTCDesignCommands_getSdxInteractiveMode().equalsIgnoreCase("synth");
}

public static boolean isSdxImplMode() {
  if (AppEnvironment.isSdxDisabled())
    return false;
  // The mode is compared with impl ignoring case.
  return designcmds.HTCDesignCommands_getSdxInteractiveMode().equalsIgnoreCase("impl");
}

public static boolean hasSdxInteractiveResults() {
  if (AppEnvironment.isSdxDisabled())
    return false;
  return designcmds.HTCDesignCommands_hasSdxInteractiveResults();
}

public static void writeSdxInteractiveCheckpoint(File path) {
  // With SDX disabled nothing is written and no error is raised.
  if (AppEnvironment.isSdxDisabled())
    return;
  String dcpFilePath = FileUtils3.toPathString(path);
  designcmds.HTCDesignCommands_writeSdxInteractiveCheckpoint(dcpFilePath);
}

public static void setSimIpAutoExportScripts(ProjectManager design, boolean value){
  ProjectCommands.makeCurrentProject(design);
  // The flag goes to the project made current above.
  designcmds.HTCDesignCommands_setSimIpAutoExportScripts(value);
}

public static String getResourceDataUsed(Collection<String> netlists) {
  // The netlist collection is copied into a StringList for the native call.
  return designcmds.HTCDesignCommands_getResourceDataUsed(new StringList(netlists).getPointer());
}

public static String getResourceDataForIp(String ipName, IpInstance ip) {
  // The instance is unwrapped to its native form before the call.
  return designcmds.HTCDesignCommands_getResourceDataForIp(ipName, IpInstance.unwrap(ip));
}

public static void setConfigureForGuiMode(boolean isGui) {
  designcmds.HTCDesignCommands_setConfigureForGuiMode(isGui);
}

public static boolean isConfigureForGuiMode() {
  return designcmds.HTCDesignCommands_isConfigureForGuiMode();
}

/** Same as {@link #isConfigureForGuiMode()}. */
public static boolean isGuiMode() {
  return isConfigureForGuiMode();
}

/** Same as {@link #setConfigureForGuiMode(boolean)}. */
public static void setGuiMode(boolean isGui) {
  setConfigureForGuiMode(isGui);
}

/** Same as {@link #isIncrementalSimulation(ProjectManager, FileSet)}. */
public static boolean isIncrementalCompile(ProjectManager design, FileSet simSet) {
  return isIncrementalSimulation(design, simSet);
}

/** Same as {@link #setIncrementalSimulation(ProjectManager, FileSet, boolean)}. */
public static void setIncrementalCompile(ProjectManager design, FileSet simSet, boolean enable) {
  setIncrementalSimulation(design, simSet, enable);
}

/** Same as {@link #isIncludeDesignSourcesForSim(ProjectManager, FileSet)}. */
public static boolean isIncludeAllSources(ProjectManager design, FileSet simSet) {
  return isIncludeDesignSourcesForSim(design, simSet);
}

/** Whether the simulation set takes the design sources; see {@link #setFileSetSourceSet}. */
public static void setIncludeAllSources(ProjectManager design, FileSet simSet, boolean include) {
  setFileSetSourceSet(design, simSet, include);
}

/** Sets the instance of the design under test of the simulation set; empty clears it. */
public static void setDesignInstance(ProjectManager design, FileSet simSet, String instance) {
  setFileSetUut(design, simSet, instance);
}

/** Same as {@link #createSimFileSet(ProjectManager, String)}. */
public static void createSimulationSet(ProjectManager design, String simSetName) {
  createSimFileSet(design, simSetName);
}

/** Deletes the IP from the repository. */
public static void deleteIp(ProjectManager design, String ipPath, String repoPath) {
  // The arguments are swapped into deleteIpFromRepo's repository-first order.
  deleteIpFromRepo(design, repoPath, ipPath);
}

/** Deletes the IPs from the repository. */
public static void deleteIps(ProjectManager design, List<String> ipPaths, String repoPath) {
  // The argument order here matches deleteMultipleIpsFromRepo.
  deleteMultipleIpsFromRepo(design, ipPaths, repoPath);
}

/** Same as {@link #updateIpCatalog(ProjectManager, boolean)}. */
public static void refreshProject(ProjectManager design, boolean updateRepoCatalog) {
  updateIpCatalog(design, updateRepoCatalog);
}

/** Adds the repository to the IP repository paths of the project and updates the IP catalog. */
public static void addRepository(ProjectManager design, String repoPath) {
  ProjectCommands.makeCurrentProject(design);
  // The new path is appended in braces to the project's current repository paths, so with /x/repo
  // the command ends in {/x/repo}] [current_project]; the catalog update runs afterwards with the
  // flag false.
  TclCommandManager.getInstance().evalSilently("set_property ip_repo_paths [concat [get_property ip_repo_paths [current_project]] {"
      + repoPath + "}] [current_project]");
  updateIpCatalog(design, false);
}

/**
 * Creates a block file set for the module of the source set, so that it is synthesized out of
 * context by its own run. The sources stay in the source set until the caller moves them. The
 * stub flag is not used by this command.
 */
public static void createOutOfContextRun(ProjectManager design, String module, FileSet srcSet, String fileSetName, Boolean stub) {
  ProjectCommands.makeCurrentProject(design);
  // The block set is created from the module with the given name, so module fifo and name fifo_ooc
  // give create_fileset -blockset -define_from fifo fifo_ooc.
  TclCommandManager.getInstance().evalSilently("create_fileset -blockset -define_from " + module + " " + fileSetName);
}

/** Applies the HDL options that differ from those of the simulation set. */
public static void setRtlOptions(ProjectManager design, FileSet simSet, OptionSet options) {
  // The simulation set is used as the source set of the diff, so a null set compares against the
  // default source set and sends a 0 handle.
  applyRtlSettingsDiff(design, simSet, options);
}

/**
 * Packages the IP in the directory as a kernel object file. The source management mode of the IP
 * is not needed by the packaging command.
 */
public static void createXoFile(File xoFile, String kernelName, File ipDirectory, String sourceManagement) {
  // Both paths are placed in braces while the kernel name is not, so kernel k with paths /a.xo and
  // /ip gives package_xo -force -xo_path {/a.xo} -kernel_name k -ip_directory {/ip}.
  TclCommandManager.getInstance().evalSilently("package_xo -force -xo_path {" + FileUtils3.toPathString(xoFile)
      + "} -kernel_name " + kernelName + " -ip_directory {" + FileUtils3.toPathString(ipDirectory) + "}");
}
}
