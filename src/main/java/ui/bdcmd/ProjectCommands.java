/*
 * Static wrappers that drive the project layer, either through the prjcmdsi and saltcmdsi bindings
 * or by evaluating Tcl text with TclCommandManager. Many setters first call makeCurrentProject,
 * because the binding commands they use take no project argument; methods that pass a project
 * pointer skip that step. Commands that take paths reject UNC paths on Windows with a dialog
 * before doing anything. Binding calls that return an int count as success only on 0. Opening and
 * closing coordinate with application-wide flags and message severities around the actual call.
 */
package ui.bdcmd;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.data.Board;
import ui.data.BoardConnectionPair;
import ui.data.BoardConnectionPairVector;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.IpDesign;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceInfo;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.designcmds;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.prjcmdsi;
import ui.frmwork.saltcmdsi;
import ui.project.ProjectManager;
import ui.project.projecti;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;

public class ProjectCommands {

  public static void makeCurrentProject(ProjectManager project) {
    // Always forces the switch; a caller that does not want this uses setCurrentProject directly.
    setCurrentProject(project, true);
  }

  public static void setCurrentProject(ProjectManager project, boolean force) {
    // A null project is ignored.
    if (project == null) {
      return;
    }

    // Lab mode uses the saltcmdsi binding, and every other mode uses prjcmdsi.
    if (AppEnvironment.isVivadoLab()) {
      saltcmdsi.SALTCmds_setCurrentProject(project.getPointer(), force);
    } else {
      prjcmdsi.ProjectCmds_setCurrentProject(project.getPointer(), force);
    }
  }

  public static ProjectManager getCurrentProject() {
    // Returns the application's last opened project, which need not be the one last made current
    // through setCurrentProject.
    return PlanAhead.getInstance().getLastOpenedProject();
  }

  public static ProjectManager createProject(String name, String location, DeviceInfo part, Board board, boolean overwrite) throws CommandFailedException {
    return createProjectWithOptions(name, location, part, board, overwrite, null);
  }

  public static ProjectManager createProjectWithOptions(String name, String location, DeviceInfo part, Board board, boolean overwrite, BoardConnectionPairVector connections) throws CommandFailedException {
    return PlanAhead.getInstance().createProject(name, location, part, board, overwrite, connections);
  }

  public static boolean archiveProject(ProjectManager project, String archivePath, String tempDir, boolean excludeRunResults, boolean includeLocalIpCache, boolean includeConfigSettings, boolean includeSimResults) {
    // Returns false before making the project current when the archive path is a UNC path on
    // Windows.
    if (!checkNotUncPath(archivePath, "Archive Project")) {
      return false;
    }
    makeCurrentProject(project);
    // The binding receives a fixed true, then excludeRunResults, includeConfigSettings,
    // includeSimResults and includeLocalIpCache in that order; only a return of 0 counts as
    // success.
    return prjcmdsi.ProjectCmds_archiveProject(archivePath, tempDir, true, excludeRunResults, includeConfigSettings, includeSimResults, includeLocalIpCache) == 0;
  }

  public static boolean importXise(String path, boolean copySources) {
    // As with the other imports, a zero return means success.
    return prjcmdsi.ProjectCmds_importXise(path, copySources) == 0;
  }

  public static boolean importXst(String path, boolean copySources) {
    return prjcmdsi.ProjectCmds_importXst(path, copySources) == 0;
  }

  public static boolean importSynplify(String path, boolean copySources) {
    return prjcmdsi.ProjectCmds_importSynplify(path, copySources) == 0;
  }

  public static void setDesignMode(ProjectManager project, FileSet.DesignMode mode) {
    // Acts on the project's active file set without making the project current first.
    designcmds.HTCDesignCommands_setDesignMode(project.getDesigns().getActiveFileSet().getPointer(), mode.value);
  }

  public static void setEdifTopFile(ProjectManager project, FileSet fileSet, String topFile) {
    SrcFile srcFile = project.getDesigns().findSrcFile(new File(topFile));
    // A disabled top file is enabled first, through a one-element IpDesign, before being set as
    // top. A file the project does not know is passed on as a plain path.
    if (srcFile != null && !srcFile.isEnabled()) {
      makeCurrentProject(project);
      IpDesign files = new IpDesign();
      files.addFile(srcFile);
      designcmds.HTCDesignCommands_setEnabled(files.getPointer(), true);
    }

    // A null file set means the project's active file set.
    if (fileSet == null) {
      fileSet = project.getDesigns().getActiveFileSet();
    }

    designcmds.HTCDesignCommands_setEdifTopFile(fileSet.getPointer(), topFile);
  }

  public static ProjectManager openProject(String path, boolean showDialogs, Object partOrBoard) {
    // partOrBoard must be a DeviceInfo, a Board or null; anything else, or a UNC path on Windows,
    // returns null without opening anything.
    if (!(partOrBoard instanceof DeviceInfo) && !(partOrBoard instanceof Board) && partOrBoard != null) {
      return null;
    } else if (!checkNotUncPath(path, "Open Project")) {
      return null;
    } else {
      return PlanAhead.getInstance().openProject(path, showDialogs, partOrBoard);
    }
  }

  public static void closeProject(ProjectManager project, boolean force) {
    if (project == null) {
      return;
    }

    // Marks the project pending before waiting, and brackets the close with the closing flag only
    // in interactive sessions.
    project.setPendingFlag(true);
    if (AppEnvironment.isInteractive()) {
      AppEnvironment.setClosingProject(true);
    }

    // wait until the designs have finished their pending work
    if (project.getDesigns() != null) {
      // Polls every 200 ms, with no upper bound, until the designs are idle.
      while (project.getDesigns().isBusy()) {
        AppEnvironment.sleepMillis(200);
      }
    }

    // Vitis and PDM modes close through Tcl, lab mode through HwCommands, and every other mode
    // through the prjcmdsi binding with the force flag.
    if (AppEnvironment.isVitisOrPdmMode()) {
      TclCommandManager.getInstance().evalAndPrint("close_project");
    } else if (!AppEnvironment.isVivadoLab()) {
      makeCurrentProject(project);
      prjcmdsi.ProjectCmds_closeProject(force);
    } else {
      HwCommands.closeProject();
    }

    if (AppEnvironment.isInteractive()) {
      AppEnvironment.setClosingProject(false);
    }
  }

  public static void setBoardConnections(ProjectManager project, BoardConnectionPairVector connections) {
    makeCurrentProject(project);
    Board board = project.getBoard();
    BoardConnectionPairVector boardConnections = new BoardConnectionPairVector();
    // Keeps only the connections whose first side belongs to the project board; for example, with
    // project board B, a pair whose first element is on board C is dropped. A null project board
    // is sent as pointer 0.
    Iterator iterator = connections.createIterator();

    while (iterator.hasNext()) {
      BoardConnectionPair pair = (BoardConnectionPair) iterator.next();
      if (pair.getFirst().getBoard().equals(board)) {
        boardConnections.add(pair);
      }
    }

    projecti.ProjUtils_setBoardConnections(project.getPointer(), board != null ? board.getPointer() : 0L, boardConnections.getPointer());
  }

  public static void setBoard(ProjectManager project, Board board) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setBoard(board.getPointer());
    // Shortcuts stay enabled only when the project and its part exist and the part's architecture
    // is not restricted.
    AppEnvironment.setShortcutsEnabled(project != null && project.getPart() != null && !project.getPart().getDeviceArch().isRestricted());
  }

  public static void setPart(ProjectManager project, DeviceInfo part) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setPart(part.getPointer());
    // Here the shortcut setting depends on the new part alone.
    AppEnvironment.setShortcutsEnabled(part != null && !part.getDeviceArch().isRestricted());
    // RTL projects apply the part without a run. Others apply it to the primary run, with the
    // remaining arguments shifted one place to make room for it.
    if (project.isRtlDesign()) {
      ExpRunCommands.applyProperties(project, null, null, null, part, null, null, true, false);
    } else {
      ExpRunCommands.applyProperties(project, project.getPrimaryRun(), null, null, null, part, null, null, true, false);
    }

  }

  public static void saveProjectAs(ProjectManager project, String name, String directory, boolean includeImportedFiles) {
    // Always allows overwriting an existing target.
    saveProjectAsImpl(project, name, directory, true, includeImportedFiles);
  }

  public static void saveProjectAsImpl(ProjectManager project, String name, String directory, boolean overwrite, boolean includeImportedFiles) {
    if (!checkNotUncPath(directory, "Save Project As")) {
      return;
    }
    makeCurrentProject(project);
    // The lab-mode save takes no overwrite flag.
    if (AppEnvironment.isVivadoLab()) {
      saltcmdsi.SALTCmds_saveProjectAs(name, directory, includeImportedFiles);
    } else {
      prjcmdsi.ProjectCmds_saveProjectAs(name, directory, includeImportedFiles, overwrite);
    }
  }

  public static void openAndSaveProjectAs(String sourcePath, String name, String directory, Object partOrBoard) {
    // Follows the same contract as openProject; the assert is checked only when assertions are
    // enabled, and openProject returns null for other types anyway.
    assert partOrBoard instanceof DeviceInfo || partOrBoard instanceof Board || partOrBoard == null;

    // lower the severity of this message while the project is opened, then restore it
    MessageManager.setSeverity("Project 1-200", MessageLevel.INFO);
    ProjectManager project = openProject(sourcePath, true, partOrBoard);
    // Afterwards the message is set to CRITICAL_WARNING whatever its level was before, and this
    // happens even when opening failed.
    MessageManager.setSeverity("Project 1-200", MessageLevel.CRITICAL_WARNING);
    if (project == null) {
      return;
    }
    saveProjectAs(project, name, directory, true);
  }

  public static boolean doesIpProjectExist(String name) {
    return prjcmdsi.ProjectCmds_doesIPProjectExist(name);
  }

  public static String getIpProjectPath(String name) {
    return prjcmdsi.ProjectCmds_getIPProjectPath(name);
  }

  public static void setActiveSimSet(String simSet) {
    prjcmdsi.ProjectCmds_setActiveSimSet(simSet);
  }

  private static boolean checkNotUncPath(String path, String title) {
    // The check applies only on Windows; on other systems every path passes.
    if (AppEnvironment.isWindows() && FileUtils3.isUncPath(path)) {
      HOptionPane.showTranslated(AppEnvironment.getActiveWindow2(), "UNC paths are not supported. Please use a mapped drive.", title, 0);
      return false;
    } else {
      return true;
    }
  }

  public static void exportBlockDesigns(ProjectManager project, Collection<SrcFile> files) {
    // Guava's filter returns a live filtered view. Only block design sources are exported, one Tcl
    // command each, and nothing is made current when none match.
    Collection<SrcFile> blockDesigns = Collections2.filter(files, new Predicate<SrcFile>() {
      @Override
      public boolean apply(SrcFile file) {
        return file.getFileType().isBlockDesign();
      }
    });
    if (!blockDesigns.isEmpty()) {
      makeCurrentProject(project);
      TclCommandManager tcl = TclCommandManager.getInstance();
      Iterator iterator = blockDesigns.iterator();

      while (iterator.hasNext()) {
        SrcFile file = (SrcFile) iterator.next();
        // Braces keep a name with spaces as one Tcl word; for a.bd the command is export_bd_synth
        // [get_files {a.bd}].
        tcl.evalAndPrint("export_bd_synth [get_files {" + file.getName() + "}]");
      }
    }

  }

  public static void setTargetSim(ProjectManager project, String simulator) {
    // Any name containing modelsim in any letter case, such as ModelSim SE, is sent as
    // QuestaSim/ModelSim; null and empty values pass through unchanged.
    if (StringUtils2.isNotEmpty(simulator) && simulator.toLowerCase().contains("modelsim")) {
      simulator = "QuestaSim/ModelSim";
    }

    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setTargetSim(simulator);
  }

  /**
   * Block designs and IP are exported in one command. For example, with sources exported, files
   * a.bd and b.xci and directory d, the command is export_simulation -force -export_source_files
   * -of_objects {a.bd} {b.xci} -directory {d}. Tcl ignores the doubled space after -of_objects.
   */
  public static void exportSimulation(ProjectManager project, Collection<SrcFile> files, boolean exportSourceFiles) {
    Collection<SrcFile> exportable = Collections2.filter(files, new Predicate<SrcFile>() {
      @Override
      public boolean apply(SrcFile file) {
        FileType fileType = file.getFileType();
        // IP sources are included as well as block designs, unlike in exportBlockDesigns.
        return fileType.isBlockDesign() || fileType.isIp();
      }
    });
    if (!exportable.isEmpty()) {
      makeCurrentProject(project);
      TclCommandManager tcl = TclCommandManager.getInstance();
      String command = "export_simulation -force ";
      if (exportSourceFiles) {
        command = command + "-export_source_files ";
      }

      command = command + "-of_objects ";
      Iterator iterator = exportable.iterator();

      while (iterator.hasNext()) {
        SrcFile file = (SrcFile) iterator.next();
        command = command + " {" + file.getName() + "}";
      }

      String exportDir = project.getSimExportDir();
      // Without an export directory the -directory switch is left out entirely.
      if (StringUtils2.isNotEmpty(exportDir)) {
        command = command + " -directory {" + exportDir + "}";
      }

      tcl.evalAndPrint(command);
    }

  }

  public static void setCompiledLibDirPath(ProjectManager project, String simulator, String path) {
    makeCurrentProject(project);
    // Calls the binding overload that takes the simulator first, then the path.
    prjcmdsi.ProjectCmds_setCompiledLibDirPath__SWIG_1(simulator, path);
  }

  public static void setSimulatorLanguage(ProjectManager project, String language) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setSimulatorLanguage(language);
  }

  public static void setConfigureDesignForHierAccess(boolean enable) {
    prjcmdsi.ProjectCmds_setConfigureDesignForHierAccess(enable);
  }

  public static boolean isValidArchForHierAccessSimulation(ProjectManager project) {
    // Needs no current project, because the project pointer is passed in.
    return prjcmdsi.ProjectCmds_isValidArchForHierAcessSimulation(project.getPointer());
  }

  public static boolean getConfigureDesignForHierAccess(ProjectManager project) {
    return prjcmdsi.ProjectCmds_getConfigureDesignForHierAccess(project.getPointer());
  }

  public static void setTargetLang(ProjectManager project, String language) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setTargetLang(language);
  }

  public static void setDefaultLibrary(ProjectManager project, String library) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setDefaultLibrary(library);
  }

  public static void setEnableCoreContainer(ProjectManager project, boolean enable) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setEnableCoreContainer(enable);
  }

  public static void setEnableResourceEstimation(ProjectManager project, boolean enable) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setEnableResourceEstimation(enable);
  }

  public static void syncCoreContainerSetting(ProjectManager project) {
    ColorScheme settings = ColorScheme.getInstance();
    String key = "USE_CORE_CONTAINER_FOR_IP";
    // Nothing happens unless the USE_CORE_CONTAINER_FOR_IP setting is stored. The project's
    // current value serves as the fallback, and the setter runs only when the stored value differs
    // from it.
    if (settings.hasSetting(key)) {
      makeCurrentProject(project);
      boolean current = prjcmdsi.ProjectCmds_getEnableCoreContainer(project.getPointer());
      boolean preferred = settings.getBoolSetting(key, current);
      if (preferred != current) {
        setEnableCoreContainer(project, preferred);
      }
    }

  }

  public static void setProjectSimExportDir(ProjectManager project, String directory) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setProjectSimExportDir(directory);
  }

  public static void setIpStaticUsePreCompiledLibs(boolean enable) {
    prjcmdsi.ProjectCmds_setIpStaticUsePreCompiledLibs(enable);
  }

  public static void setGenerateUpgradeLog(boolean enable) {
    prjcmdsi.ProjectCmds_setGenerateUpgradeLog(enable);
  }

  public static void setSourceMgmtMode(ProjectManager project, ProjectManager.SourceMgmtMode mode) {
    makeCurrentProject(project);
    prjcmdsi.ProjectCmds_setSourceMgmtMode(mode.getValue());
  }

  public static void getPreferredSimModels(ProjectManager project, ArrayList<String> models) {
    // Appends the names to the caller's list without clearing it, so entries already there remain.
    StringList names = new StringList();
    prjcmdsi.ProjectCmds_getPreferredSimModels(project.getPointer(), names.getPointer());
    NameIterator iterator = names.iterator();

    while (iterator.hasNext()) {
      String model = iterator.next();
      models.add(model);
    }

  }

  public static void setPreferredSimModel(String model) {
    prjcmdsi.ProjectCmds_setPreferredSimModel(model);
  }

  /**
   * Makes a newly created project the current one.
   */
  public static void initNewProject(ProjectManager project) {
    // A null project is ignored.
    if (project != null) {
      makeCurrentProject(project);
    }
  }

  /**
   * Same as {@link #setTargetSim(ProjectManager, String)}.
   */
  public static void setTargetSimulator(ProjectManager project, String simulator) {
    setTargetSim(project, simulator);
  }

  /**
   * Sets the compiled library directory of the simulator.
   */
  public static void setCompiledLibDir(ProjectManager project, String path, String simulator) {
    // Swaps the argument order to match setCompiledLibDirPath.
    setCompiledLibDirPath(project, simulator, path);
  }

  /**
   * Same as {@link #setProjectSimExportDir(ProjectManager, String)}.
   */
  public static void setIpSimDir(ProjectManager project, String directory) {
    setProjectSimExportDir(project, directory);
  }
}
