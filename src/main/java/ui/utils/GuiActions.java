/*
 * Static helpers that find the active project window, its design view, panels and project model,
 * and that build or trigger commands from outside the normal menus. Most getters start from
 * getCurrentProject and return null as soon as a link in the chain (project window, design view,
 * workspace panel) is missing, so callers must handle null. applyGuiRequest reads the gui.*
 * parameter values and acts on them, ending with a button click or a command run by key.
 * doClickByName sets the gui.doClick parameter through the Tcl command manager rather than
 * clicking directly. nextAvailableName probes the file system and open projects for an unused
 * numbered name.
 */
package ui.utils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.resources.PAResource3;
import ui.resources.PaResourceKey;
import ui.resources.Messages;
import ui.resources.Strings2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.designs.MainViewManager;
import ui.views.workspace.WorkspaceView;
import ui.e.icon.Icons;

public class GuiActions {
  /**
   * Name of a click waiting to be logged as sluggish; applyGuiRequest resets it to null before
   * each click it performs.
   */
  private static String pendingClick=null;

  /**
   * Logs the pending name only when it is non-empty, then clears it in every case, so a name is
   * logged at most once.
   */
  public static void flushPendingClick() {
    if (StringUtils2.isNotEmpty(pendingClick))
      AppEnvironment.logSluggish(pendingClick);
    pendingClick=null;
  }

  /**
   * Delegates with the manager's design view; null when the manager has no design view.
   */
  public static ResourceMenuItem createAction(final Command cmd, final MainViewManager views) {
    final ProjectDesignWindow host=views.getDesignView();
    if (host == null)
      return null;
    return createAction(cmd, host);
  }

  /**
   * Builds a menu item bound to the handler the host registers for cmd, so it runs the same code
   * as the real menu item. Its enabled and visible states are read from the handler when the item
   * is built, and its accelerator is looked up by command key. Returns null when cmd is null or
   * the host has no handler for it.
   */
  public static ResourceMenuItem createAction(final Command cmd,
                                              final ProjectDesignWindow host) {
    if (cmd == null)
      return null;
    // Execute the same handler as does the actual menu item.
    final CommandHandler ch=host.findCommand(cmd);
    if (ch == null)
      return null;
    final ResourceMenuItem mi=new ResourceMenuItem(cmd);
    mi.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        ch.execute();
      }
    });
    mi.setEnabled(ch.isExecutable());
    mi.setVisible(ch.isVisibleState());
    mi.setAccelerator(ShortcutManager.getInstance().getAccelerator(cmd.getKey()));
    return mi;
  }

  /**
   * Prefers the owner window of the workspace panel and falls back to the active application
   * window when no design view is open.
   */
  public static Window getOwnerWindow() {
    return getTopView() != null ? getTopView().getOwnerWindow() : getMainWindow();
  }

  /**
   * Evaluates a silent Tcl set_param of gui.doClick with the key, so the click is requested
   * through the parameter mechanism and not performed here.
   */
  public static void doClickByName(final String key) {
    TclCommandManager.getInstance().evalSilently("set_param gui.doClick "+key);
  }

  /**
   * Tries each resource registry in a fixed order and returns the first match, so a name known to
   * several registries resolves to the earliest one; null when none knows it.
   */
  public static Resource2 findItem(String name) {
    Resource2 rs=ui.resources.PaResource.findByKey(name);
    if (rs != null)
      return rs;
    rs=PAResource.lookupByName(name);
    if (rs != null)
      return rs;
    rs=PAResource3.lookupByKey(name);
    if (rs != null)
      return rs;
    rs=Strings2.lookupByKey(name);
    if (rs != null)
      return rs;
    rs=PaResourceKey.findByKey(name);
    if (rs != null)
      return rs;
    rs=ui.resources.BuildSettings.lookupByKey(name);
    if (rs != null)
      return rs;
    rs=Messages.lookupByKey(name);
    return rs;
  }

  /** Returns the next available pair of {project_N, full_path/project_N}. */
  public static String[] nextProjectNames(final String defDir) {
    // With the prefix project_, a defDir holding project_1 but not project_2 yields {project_2,
    // defDir/project_2}.
    return nextAvailableName(defDir, "project_");
  }

  /** Returns the next available pair of {prefixN, full_path/prefixN}, where
   * neither the directory nor its project file exists yet. */
  public static String[] nextAvailableName(final String defDir, final String prefix) {
    String dirPrefix=defDir;
    final File dirExists=new File(dirPrefix);
    // When defDir names an existing regular file, the user's home directory is searched instead; a
    // defDir that does not exist is used as given.
    if (dirExists.exists() && !dirExists.isDirectory()) // dirPrefix is file:
      dirPrefix=AppEnvironment.getUserHomeDir();

    final String[] res=new String[2];
    StringBuilder name=null;
    // Counts up from 1 with no upper bound and stops at the first index that passes every check.
    for (int idx=1; ; idx++) {
      name=new StringBuilder();
      name.append(prefix).append(Integer.toString(idx));
      String file=dirPrefix;
      // Adds a separator only when it is missing, so that defDir and defDir/ give the same path.
      if (!file.endsWith(FileUtils3.SEPARATOR))
        file+=FileUtils3.SEPARATOR;
      file+=name;
      if (new File(file).exists())
        continue;
      // The project file's extension depends on the run mode, so a leftover project file whose
      // directory is gone still blocks the name.
      final String ext=AppEnvironment.isPdmMode() ? "pdm" : (AppEnvironment.isTitan() ? "tpr" : "xpr");
      if (new File(FileUtils3.addExtension(file, ext)).exists())
        continue;
      // in vivado we need to check for name conflict as well as dir clash:
      if (!AppEnvironment.isPdmMode())
        if (PlanAhead.instance.findProjectByName(name.toString()) != null)
          continue;
      res[0]=name.toString();
      res[1]=file;
      break;
    }
    return res;
  }

  /**
   * The current project's current view; null while no project window is open.
   */
  public static PlanaheadTab getCurrentView() {
    return getCurrentProject() == null ? null : getCurrentProject().getCurrentView();
  }

  /** The tab that tool bars made outside a view act for: the current view. */
  public static PlanaheadTab getDefault() {
    return getCurrentView();
  }

  public static AppWindow getCurrentProject() {
    return PlanAhead.getInstance().getActiveWindow();
  }

  public static Window getMainWindow() {
    return AppEnvironment.getActiveWindow2();
  }

  private static ProjectManager dummyProjectManager;

  /**
   * A project manager over no project, for editors that are shown outside a project. Made once.
   */
  public static synchronized ProjectManager getDummyProjectManager() {
    // Created lazily on the first call; the method is synchronized, so concurrent first calls
    // share one instance.
    if (dummyProjectManager == null)
      dummyProjectManager = new ProjectManager(0L, false);
    return dummyProjectManager;
  }

  /**
   * The project state of the active project window, or null when there is none.
   */
  public static ProjectManager getProjectModel() {
    if (getCurrentProject() == null)
      return null;
    return getCurrentProject().getProjectState();
  }

  public static ProjectDesignWindow getDesignView() {
    if (getCurrentProject() == null)
      return null;
    return getCurrentProject().getDesignView();
  }

  /**
   * Null unless there is a workspace panel with an active dockable item; otherwise that item's
   * descriptor.
   */
  public static ViewItem getActiveItem() {
    final WorkspaceView tv=getTopView();
    final DockableView active = tv != null ? tv.getActiveItem() : null;
    return active != null ? active.getDescriptor() : null;
  }

  public static LayoutHolderPanel getActivePane() {
    // Goes from the panel to its host and then to that host's host, yielding null if the panel or
    // its host is missing.
    return getTopView() == null || getTopView().getHost() == null ? null : getTopView().getHost().getHost();
  }

  /**
   * Needs an active project window: unlike the other getters, this one has no null check on
   * getCurrentProject.
   */
  public static MainViewManager getCommandContainer() {
    return getCurrentProject().getCommandContainer();
  }

  /**
   * Prefers the window's own project and falls back to the command container's project manager;
   * null when the window has neither.
   */
  public static ProjectManager getDesignModel() {
    if (getCurrentProject() == null)
      return null;
    if (getCurrentProject().getProject() != null)
      return getCurrentProject().getProject();
    if (getCommandContainer() != null)
      return getCommandContainer().getProjectManager();
    return null;
  }

  /**
   * The design panel of the design view, or null when no project window or design view is open.
   */
  public static WorkspaceView getTopView() {
    if (getDesignView() == null)
      return null;
    return getDesignView().getDesignPanel();
  }

  /**
   * A file the project's designs know takes its icon from its source-file status; otherwise a PDF
   * gets the PDF icon and any other file the icon of its file type.
   */
  public static Icons getFileType(final ProjectManager model, final File file) {
    if (model != null && model.getDesigns() != null) {
      final SrcFile srcFile=model.getDesigns().find(file);
      if (srcFile != null)
        return srcFile.getStatus();
    }
    if (FileFilters.isPdf(file))
      return Icons.PDF;

    return FileType.forFile(file).getIconType();
  }

  /**
   * Consults the project's writable design entry first and returns its read-only flag; other files
   * fall back to FileUtils3.isReadOnly on the file itself.
   */
  public static boolean isFileEditable(final ProjectManager model, final File file) {
    if (model != null && model.getDesigns() != null) {
      final SrcFile srcFile=model.getDesigns().findWritable(file);
      if (srcFile != null)
        return srcFile.isReadOnly();
    }
    return FileUtils3.isReadOnly(file);
  }

  // Applies the GUI request given by the gui.* parameters (layout, screen capture,
  // open file, select tab, robot file, click):
  public static void applyGuiRequest(final PlanaheadTab view, final boolean isObscure) {
    // Nothing happens without a view or when none of the six parameters is set.
    if (view == null)
      return;
    final String btn=FeatureFlags.getClickName();
    final String layout=FeatureFlags.getLayoutName();
    final String idx=FeatureFlags.getCaptureName();
    final String open=FeatureFlags.getOpenFileName();
    final String selTab=FeatureFlags.getSelectTabName();
    final String rtFile=FeatureFlags.getRobotFileName();
    if (!StringUtils2.isNotEmpty(btn) && !StringUtils2.isNotEmpty(layout)
        && !StringUtils2.isNotEmpty(selTab) && !StringUtils2.isNotEmpty(open) &&
        !StringUtils2.isNotEmpty(idx) && !StringUtils2.isNotEmpty(rtFile))
      return;

    // Only the first parameter that is set, in the order layout, capture, open file, select tab
    // and robot file, is handled here. Layout and capture then go on to the click handling at the
    // end, while the other three return.
    if (StringUtils2.isNotEmpty(layout)) {
      FeatureFlags.getCommandRecorder().record("gui.showLayout", "");
      // The layout named Clock Planning is recorded but not shown.
      if (!layout.equals("Clock Planning"))
        view.getOptionsPage().showLayout(layout);
    } else if (StringUtils2.isNotEmpty(idx)) {
      FeatureFlags.getCommandRecorder().record("gui.takeScreenCapture", "");
      if (view instanceof ProjectDesignWindow) {
        final ProjectDesignWindow project=(ProjectDesignWindow) view;
        final MainViewManager manager=project.getViewManager();
        // first try the design window, then the view manager...
        DockableView dock=project.findViewByName(idx, true);
        if (dock == null)
          dock=manager.findViewByTitle(idx);
        if (dock != null) {
          // The file name comes from the view name with spaces turned into underscores and
          // lower-cased, e.g. Device View gives device_view.png.
          final String fname=StringUtils2.replaceChars(idx, ' ', '_');
          dock.captureScreen(true, fname.toLowerCase() + ".png");
        }
      }
    } else if (StringUtils2.isNotEmpty(open)) {
      final File f=new File(open);
      // A missing file is reported and ends the request before anything is recorded.
      if (!FileUtils3.exists(f)) {
        AppEnvironment.printWithNewlineCheck("File: " + FileUtils3.getDisplayPath(f) + " doesn't exists", true);
        return;
      }
      // The last flag is true when the session is not interactive.
      view.getDocumentArea().openFileChecked(f, false, true, 0, !AppEnvironment.isInteractive());
      FeatureFlags.getCommandRecorder().record("gui.openFile", "");
      return;
    } else if (StringUtils2.isNotEmpty(selTab)) {
      FeatureFlags.getCommandRecorder().record("gui.selectTab", "");
      // select top-level tab:
      final boolean res=ComponentUtils.selectTabByName(view.getWindow(), selTab);
      if (!res && view instanceof ProjectDesignWindow) {
        // check in tab docks:
        final ProjectDesignWindow project=(ProjectDesignWindow) view;
        final MainViewManager manager=project.getViewManager();
        DockableView dock=project.findViewByName(selTab, true);
        ViewItem key=null;
        if (dock != null)
          key=project.getViewKey(dock);
        else {
          dock=manager.findViewByTitle(selTab);
          if (dock == null)
            return;  // ...none.
          key=manager.getViewKey(dock);
        }
        if (key != null)
          manager.getSelectionModel().select(key);
      }
      return;
    } else if (StringUtils2.isNotEmpty(rtFile)) {
      ui.frmwork.str.robot.RobotScriptWriter.runRobotFile(rtFile);
      return;
    }

    // Command keys are matched in lower case: the view's own commands first, then the floorplan's
    // command host or the design window's view manager.
    CommandHandler h=view.getCommandByKey(btn.toLowerCase());
    if (h == null && view instanceof FloorplanView)
      h=((FloorplanView) view).getCommandHost().getCommandByKey(btn.toLowerCase());
    else if (h == null && view instanceof ProjectDesignWindow)
      h=((ProjectDesignWindow) view).getViewManager().getCommandByKey(btn.toLowerCase());
    final CommandHandler h2=h;

    // An enabled sidebar button with the same key takes precedence; otherwise the command runs
    // only if it is executable, and nothing runs when neither can act.
    final AbstractButton ab=view.getSidebar().findButton(btn.toLowerCase());
    if (h2 == null && ab == null)
      return;

    // Clears any pending click before the doClick is recorded.
    pendingClick=null;  // reset
    FeatureFlags.getCommandRecorder().record("gui.doClick", "");
    if (ab != null && ab.isEnabled())
      ab.doClick();
    else if (h2 != null && h2.isExecutable())
      h2.execute();
  }
}
