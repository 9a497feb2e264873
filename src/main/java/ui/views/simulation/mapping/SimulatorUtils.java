/*
 * Static helpers for the simulation views. They parse protobuf messages that arrive as encoded
 * strings, store the run-for-time preferences, build and relabel the run and reset menus, bind the
 * live run-for-time shortcut, and look up the project's target simulator to choose per-simulator
 * preference values. Most simulator lookups walk project.getSimMgr().getSimulators() and match
 * either by name against getTargetSimName() or by description, then branch on the name
 * case-insensitively. Menu building first calls updateRunMenuEntries, which rewrites each run
 * command resource's description by swapping simulatorTitle and questaModelSimLabel, or by using
 * the target simulator's description in preview mode. The nested SimulatorNames class holds a
 * fixed map from short simulator keys to display names.
 */
package ui.views.simulation.mapping;

import com.google.protobuf.Message;
import com.jidesoft.grid.ISortableTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.codec.MessageCodec;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.simulation.SimulationObject;
import ui.data.simulation.SimulationScope;
import ui.data.simulation.executive.protobuf.RSDDialogs;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.prjcmdsi;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.project.Simulator;
import ui.project.SimulatorIter;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.views.ProjectDesignWindow;
import ui.views.simulation4.RunSimulationCommand;
import ui.views.simulation.action.RunForTimeCommand;
import ui.views.simulation5.RunSimulationAction;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.simulation3.SimulationView;
import ui.views.experiment.LogView2;
import ui.views.simulation.SimulationTab;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class SimulatorUtils {

   // the last byte of the decoded data is not part of the message
   public static RSDHierarchy.RSDScopeTreeMessage parseScopeTree(String data) {
      // All seven parse methods work the same way. Each decodes the string with MessageCodec and
      // merges the bytes into a fresh builder. When protobuf reports an IOException, including a
      // malformed message, the method logs it and returns null, so callers must check for null.
      Message.Builder message = RSDHierarchy.RSDScopeTreeMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         // mergeFrom takes an offset and a length, so passing length - 1 leaves out the final
         // byte; for 12 decoded bytes, bytes 0 through 10 are parsed.
         return (RSDHierarchy.RSDScopeTreeMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   /**
    * Identical to parseWaveMenuAlt and parseWaveMenuOther: all three build a WVMenuMessage from
    * the decoded string without its last byte.
    */
   public static WVMenu.WVMenuMessage parseWaveMenu(String data) {
      Message.Builder message = WVMenu.WVMenuMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (WVMenu.WVMenuMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   public static WVMenu.WVMenuMessage parseWaveMenuAlt(String data) {
      Message.Builder message = WVMenu.WVMenuMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (WVMenu.WVMenuMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   /**
    * Call stack, stack frame and object tree messages come from the same RSDHierarchy definitions
    * as the scope tree and are decoded with the same trailing-byte rule.
    */
   public static RSDHierarchy.RSDCallStackMessage parseCallStack(String data) {
      Message.Builder message = RSDHierarchy.RSDCallStackMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (RSDHierarchy.RSDCallStackMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   public static RSDHierarchy.RSDStackFrameMessage parseStackFrame(String data) {
      Message.Builder message = RSDHierarchy.RSDStackFrameMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (RSDHierarchy.RSDStackFrameMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   public static RSDHierarchy.RSDObjectTreeMessage parseObjectTree(String data) {
      Message.Builder message = RSDHierarchy.RSDObjectTreeMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (RSDHierarchy.RSDObjectTreeMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   public static WVMenu.WVMenuMessage parseWaveMenuOther(String data) {
      Message.Builder message = WVMenu.WVMenuMessage.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (WVMenu.WVMenuMessage)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   /**
    * Force settings come from the RSDDialogs definitions but are decoded the same way, with the
    * final byte excluded and null returned after a logged failure.
    */
   public static RSDDialogs.RSDForceSettings parseForceSettings(String data) {
      Message.Builder message = RSDDialogs.RSDForceSettings.newBuilder();
      byte[] dataBytes = MessageCodec.toBytes(data);
      try {
         return (RSDDialogs.RSDForceSettings)message.mergeFrom(dataBytes, 0, dataBytes.length - 1).build();
      } catch (IOException e) {
         AppEnvironment.logException(e);
      }
      return null;
   }

   /**
    * Run-for time and units are stored as two ColorScheme preferences; when nothing is stored, the
    * run reads as 10 in units us.
    */
   public static String getRunForUnits() {
      return ColorScheme.getInstance().getString("SIMULATION_RUN_FOR_UNITS", "us");
   }

   /**
    * Writes both keys in one call, and getRunForTime and getRunForUnits read them back with their
    * defaults.
    */
   public static void setRunForTimeAndUnits(String value, String units) {
      ColorScheme.getInstance().setString("SIMULATION_RUN_FOR_TIME", value);
      ColorScheme.getInstance().setString("SIMULATION_RUN_FOR_UNITS", units);
   }

   public static String getRunForTime() {
      return ColorScheme.getInstance().getString("SIMULATION_RUN_FOR_TIME", "10");
   }

   /**
    * Binds the live run-for-time command of the view's active simulation tab to its keyboard
    * shortcut on the host's root pane. The tab is captured here once, so the key keeps acting on
    * this tab even after another tab becomes active.
    */
   public static void bindLiveRunAction(final SimulationView simulationView) {
      final SimulationTab simulation = simulationView.getActiveSimulation();
      AbstractButton runForTimeButton = simulation.getHost2().getOptionsPage().getButton(
            CommandId.SIMULATION_LIVE_RUN_FOR_TIME);
      // The options page may have no such button. When it has one, the button must be a
      // ResourceJideButton for the cast, and its tooltip shows the run-for-time label together
      // with the shortcut text.
      if (runForTimeButton != null) {
         ((ResourceJideButton)runForTimeButton).setToolTipTextDirect(
               ToolTipUtils.buildTipWithKeyText(simulation.buildRunForTimeLabel(),
                     CommandId.SIMULATION_LIVE_RUN_FOR_TIME.getDescription()), true);
      }
      final String title = CommandId.SIMULATION_LIVE_RUN_FOR_TIME.getLabel();
      final String key = CommandId.SIMULATION_LIVE_RUN_FOR_TIME.getKey();
      // SwingUtilities.getRootPane returns null while the host is not inside a window, so this
      // must run only after the host has been added to one.
      JComponent rootPane = SwingUtilities.getRootPane(simulation.getHost2());
      ShortcutBinding binding = new ShortcutBinding(title, key, rootPane);
      // The binding is registered under the command's key, and the action map entry below uses the
      // same key, so the two must stay in step.
      ShortcutManager.getInstance().register(binding);
      rootPane.getActionMap().put(key, new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // The command is looked up when the key is pressed, not when it is bound, so it
            // reflects the tab's current command; nothing happens when the command is missing or
            // not available.
            RunForTimeCommand action = (RunForTimeCommand)simulation.getCommand(CommandId.SIMULATION_LIVE_RUN_FOR_TIME);
            if (action != null && action.isAvailable()) {
               action.execute();
            }
         }
      });
   }

   /**
    * The direction is the one the model holds for the queried column. An unsorted column yields
    * Unsorted without reading the list.
    */
   public static SimTypeMapping.SortOrder getSortOrder(ISortableTableModel model, int column) {
      List<ISortableTableModel.SortItem> items = model.getSortingColumns();
      // The sorted state is checked before the direction, so isColumnAscending is consulted only
      // for a sorted column.
      if (model.isColumnSorted(column)) {
         if (model.isColumnAscending(column)) {
            return SimTypeMapping.SortOrder.Ascending;
         } else {
            return SimTypeMapping.SortOrder.Descending;
         }
      }
      return SimTypeMapping.SortOrder.Unsorted;
   }

   /**
    * Joins names for display. Simulation objects and scopes contribute their full name followed by
    * a newline; any other object contributes its toString followed by a space. A null or empty
    * collection gives an empty string.
    */
   public static String joinObjectNames(Collection<SelectableObject> objects) {
      StringBuilder builder = new StringBuilder();
      if (objects != null) {
         for (SelectableObject object : objects) {
            if (object.getObjectType() == ObjectType.SIMULATION_OBJECT) {
               builder.append(((SimulationObject)object).getFullName()).append("\n");
            } else if (object.getObjectType() == ObjectType.SIMULATION_SCOPE) {
               builder.append(((SimulationScope)object).getFullName()).append("\n");
            } else {
               builder.append(object.toString()).append(" ");
            }
         }
      }
      // trim removes the separator after the last entry; a scope named a followed by an object
      // named a/b gives "a\na/b".
      return builder.toString().trim();
   }

   /**
    * Returns null when the name is null or empty, or when it has no entry in
    * SimTypeMapping.typeMap.
    */
   public static ImageIcon getSimulatorIcon(String simName) {
      Icons icon = findSimulatorEntry(simName);
      return icon == null ? null : icon.getIcon();
   }

   public static Icons findSimulatorEntry(String simName) {
      return StringUtils2.isNotEmpty(simName) ? SimTypeMapping.typeMap.get(simName) : null;
   }

   /**
    * Adds the run or reset actions, chosen by resetAction, to a popup menu. The behavioral action
    * and a separator come first, only when the project enables behavioral simulation; then the two
    * post-synthesis actions, a separator and the two post-implementation actions.
    */
   public static void populateRunMenu(JPopupMenu menu, ProjectDesignWindow view, boolean resetAction) {
      // Relabels the run command resources first, so their descriptions match the current single-
      // or multi-simulator state before any item is created from them.
      updateRunMenuEntries(view.getProjectManager().isMultiSimulator(), view.getProjectManager());

      if (view.getProjectManager().isBehavioralSimulationEnabled()) {
         menu.add(GuiActions.createAction(
            resetAction ? CommandId.SIMULATION_RESET_BEHAVIORAL : CommandId.SIMULATION_RUN_BEHAVIORAL, view));
         menu.addSeparator();
      }

      menu.add(GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_SYNTHESIS_FUNCTIONAL
         : CommandId.SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL, view));
      menu.add(GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_SYNTHESIS_TIMING
         : CommandId.SIMULATION_RUN_POST_SYNTHESIS_TIMING, view));

      menu.addSeparator();

      menu.add(GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_FUNCTIONAL
         : CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_FUNCTIONAL, view));
      menu.add(GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_TIMING
         : CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_TIMING, view));
   }

   /**
    * Uses the same layout as populateRunMenu, but builds into a ResourceMenu and gives each item a
    * listener that records overrideSetFinal. With a null destmenu, a new submenu is created with
    * the label, resource and icon of the run or reset command; otherwise the items are appended to
    * destmenu, and that menu is returned.
    */
   public static ResourceMenu addRunItems(ResourceMenu destmenu, ProjectDesignWindow view, final FileSet overrideSetFinal, final boolean resetAction) {
      updateRunMenuEntries(view.getProjectManager().isMultiSimulator(), view.getProjectManager());
      ResourceMenu menu;
      // The listener writes a static field shared with the command classes: resets go to
      // RunSimulationCommand.pendingSet and runs go to RunSimulationAction.simSetOverride. A null
      // overrideSetFinal is stored just the same.
      ActionListener overrideSetAction = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
           if (resetAction) {
              RunSimulationCommand.pendingSet = overrideSetFinal;
           } else {
              RunSimulationAction.simSetOverride =overrideSetFinal;
           }
         }
      };
      if (destmenu == null) {
         menu = new ResourceMenu(resetAction ? CommandId.SIMULATION_RESET.getLabel() : CommandId.SIMULATION_RUN.getLabel(),
               resetAction ? CommandId.SIMULATION_RESET.getResource() : CommandId.SIMULATION_RUN.getResource());
         menu.setIcon(resetAction ? CommandId.SIMULATION_RESET.getIcon() :
            CommandId.SIMULATION_RUN.getIcon());
      } else {
         menu = destmenu;
      }


      ResourceMenuItem item;

      if (view.getProjectManager().isBehavioralSimulationEnabled()) {
         menu.add(item = GuiActions.createAction(
            resetAction ? CommandId.SIMULATION_RESET_BEHAVIORAL : CommandId.SIMULATION_RUN_BEHAVIORAL, view));
         item.addActionListener(overrideSetAction);
         menu.addSeparator();
      }

      menu.add(item = GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_SYNTHESIS_FUNCTIONAL
         : CommandId.SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL, view));
      item.addActionListener(overrideSetAction);
      menu.add(item = GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_SYNTHESIS_TIMING
         : CommandId.SIMULATION_RUN_POST_SYNTHESIS_TIMING, view));
      item.addActionListener(overrideSetAction);

      menu.addSeparator();

      menu.add(item = GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_FUNCTIONAL
         : CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_FUNCTIONAL, view));
      item.addActionListener(overrideSetAction);
      menu.add(item = GuiActions.createAction(resetAction ? CommandId.SIMULATION_RESET_POST_IMPLEMENTATION_TIMING
         : CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_TIMING, view));
      item.addActionListener(overrideSetAction);
      return menu;
   }

   /**
    * Refreshes the log view's simulation display on the Swing event thread and waits for the
    * refresh to finish; a manager with no log view does nothing.
    */
   public static void runOnEventThread(final MainViewManager manger) {
      final Runnable target = new Runnable() {
         @Override
         public void run() {
            LogView2 logView = manger.getLogView();
            if (logView != null) {
               logView.refreshSimulation();
            }
         }
      };
      // Runs the refresh directly when already on the event thread, because
      // SwingUtilities.invokeAndWait throws an Error when called from that thread.
      if (SwingUtilities.isEventDispatchThread()) {
         target.run();
      } else {
         // invokeAndWait blocks the calling thread until the refresh ends. An interrupt, or an
         // exception thrown by the refresh, is caught and the method returns without reporting it.
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  target.run();
               }
            });
         } catch (InterruptedException e) {
         } catch (InvocationTargetException e) {
         }
      }
   }

   /**
    * Returns true as soon as any open window's simulation view holds a simulation for this id. A
    * window whose split view returns null for the simulation stage is skipped.
    */
   public static boolean hasActiveSimulation(long id) {
      for (AppWindow view : PlanAhead.getInstance().getWindows()) {
         SimulationView simulationView = (SimulationView)view.getSplitView().getView(DesignStage.SIMULATION);
         if (simulationView != null && simulationView.hasSimulationFor(id)) {
            return true;
         }
      }
      return false;
   }

   /**
    * The getSegment methods split on ":" and take a zero-based index. If the split yields a, B, c,
    * then getSegment1 returns B and getSegment0Lower returns a in lowercase. The input must have
    * enough segments for the index used.
    */
   public static String getSegment1(String input) {
      return StringUtils2.split(input, ":").get(1);
   }

   public static String getSegment0Lower(String input) {
      return StringUtils2.split(input, ":").get(0).toLowerCase();
   }

   public static String getSegment2Lower(String input) {
      return StringUtils2.split(input, ":").get(2).toLowerCase();
   }

   public static String getSegment3Lower(String input) {
      return StringUtils2.split(input, ":").get(3).toLowerCase();
   }

   /**
    * Prints only when debug output is enabled, and debug must be non-null in that case.
    */
   public static void logSimulationDebug(String debug) {
      if (AppEnvironment.isDebugEnabled()) {
         // make sure output does not merge with another output
         if (debug.length() > 0 && !debug.endsWith("\n")) {
            debug += "\n";
         }
         // Separator lines that start with ---- and blank text are printed as they are, while
         // everything else gets the Simulation Debug prefix. An empty string stays empty and takes
         // the unprefixed path.
         if (debug.startsWith("----") || debug.trim().length() == 0) {
            AppEnvironment.printWithNewlineCheck(debug, true);
         } else {
            AppEnvironment.printWithNewlineCheck("Simulation Debug: " + debug, true);
         }
      }
   }

   /** The top name of a snapshot name: its second ":" segment (getSegment1). */
   public static String getTopName(String snapshotName) {
      return getSegment1(snapshotName);
   }

   /** Same as getTopName. */
   public static String extractTopName(String snapshotName) {
      return getSegment1(snapshotName);
   }

   /** Same as getProjectSimulator: the project's target simulator, or null. */
   public static Simulator getTargetSimulator(ProjectManager project) {
      return getProjectSimulator(project);
   }

   /** Same as findProjectByDescription: the simulator with that description, or null. */
   public static Simulator findSimulator(ProjectManager project, String simulatorDesc) {
      return findProjectByDescription(project, simulatorDesc);
   }

   /** Same as getSetupFileName: the library setup file the simulator reads. */
   public static String getLibraryIniName(ProjectManager project, String simulatorDesc) {
      return getSetupFileName(project, simulatorDesc);
   }

   /** Same as updateRunMenuEntries. */
   public static void refreshSimulatorSettings(boolean multiSimulator, ProjectManager project) {
      updateRunMenuEntries(multiSimulator, project);
   }

   /**
    * Returns the first simulator whose name equals getTargetSimName() exactly, which is
    * case-sensitive. Returns null when the project is null or no simulator matches.
    */
   public static Simulator getProjectSimulator(ProjectManager project) {
      Simulator s =null;
      if (project == null) {
         return null;
      }
      final SimulatorIter sit = project.getSimMgr().getSimulators();
      while (sit.hasNext()) {
         final Simulator sim = sit.nextSimulator();
         if (sim.getName().equals(project.getTargetSimName())) {
            s =sim;
            break;
         }
      }
      return s;
   }

   /**
    * Finds the target simulator as getProjectSimulator does, then maps its name, compared
    * case-insensitively, to an install-path preference key. Returns null for a null project, and
    * an empty string when no simulator matches or its name has no branch here.
    */
   public static String getInstallPath(ProjectManager project) {
      if (project == null) {
         return null;
      }
      final SimulatorIter sit = project.getSimMgr().getSimulators();
      Simulator sim = null;
      while (sit.hasNext()) {
         sim = sit.nextSimulator();
         if (sim.getName().equals(project.getTargetSimName())) {
            break;
         } else {
            // Clearing sim on each mismatch leaves it null once the loop runs out, so only a real
            // match reaches the name checks.
            sim = null;
         }
      }
      if (sim != null) {
         if ("VCS".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("VCSMX_INSTALL_PATH", "");
         } else if ("IES".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("IES_INSTALL_PATH", "");
         } else if ("Xcelium".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("XCELIUM_INSTALL_PATH", "");
         } else if ("ModelSim".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("MODELSIM_INSTALL_PATH", "");
         } else if ("Questa".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("QUESTASIM_INSTALL_PATH", "");
         } else if ("Riviera".equalsIgnoreCase(sim.getName())) {
            // These last two branches fall back to defaults from FeatureFlags when no path is
            // stored; the other branches default to an empty string.
            return ColorScheme.getInstance().getString("RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraInstallPath());
         } else if ("ActiveHDL".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlInstallPath());
         }
      }
      return "";
   }

   /**
    * Same lookup as getInstallPath, but reads the matched simulator's compiler install-path key;
    * every branch defaults to an empty string.
    */
   public static String getGccInstallPath(ProjectManager project) {
      if (project == null) {
         return null;
      }
      final SimulatorIter sit = project.getSimMgr().getSimulators();
      Simulator sim = null;
      while (sit.hasNext()) {
         sim = sit.nextSimulator();
         if (sim.getName().equals(project.getTargetSimName())) {
            break;
         } else {
            sim = null;
         }
      }
      if (sim != null) {
         if ("VCS".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("VCSMX_GCC_INSTALL_PATH", "");
         } else if ("IES".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("IES_GCC_INSTALL_PATH", "");
         } else if ("Xcelium".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("XCELIUM_GCC_INSTALL_PATH", "");
         } else if ("ModelSim".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("MODELSIM_GCC_INSTALL_PATH", "");
         } else if ("Questa".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("QUESTASIM_GCC_INSTALL_PATH", "");
         } else if ("Riviera".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("RIVIERA_GCC_INSTALL_PATH", "");
         } else if ("ActiveHDL".equalsIgnoreCase(sim.getName())) {
            return ColorScheme.getInstance().getString("ACTIVEHDL_GCC_INSTALL_PATH", "");
         }
      }
      return "";
   }


   /**
    * Resolves the compiled library directory in this order: two simulator names return an empty
    * string at once, then a non-empty project setting wins, then the matched simulator's
    * preference key applies. getTargetSimName() must not return null, since it is called before
    * any other check.
    */
   public static String getCompiledLibraryDir(ProjectManager project) {
      if (project == null) {
         return null;
      }
      if(project.getTargetSimName().equalsIgnoreCase("Riviera") ||
      project.getTargetSimName().equalsIgnoreCase("ActiveHDL")) {
            return "";
      }
      else {
         // The project-level path overrides the per-simulator preference: when both are set, the
         // project path is returned.
         if (StringUtils2.isNotEmpty(project.getCompiledLibDirPath())) {
            return project.getCompiledLibDirPath();
         }
         final SimulatorIter sit = project.getSimMgr().getSimulators();
         Simulator sim = null;
         while (sit.hasNext()) {
            sim = sit.nextSimulator();
            if (sim.getName().equals(project.getTargetSimName())) {
               break;
            } else {
               sim = null;
            }
         }
         // A matched simulator whose name has no branch below falls through to the empty string at
         // the end.
         if (sim != null) {
            if ("VCS".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("VCS_COMPILED_LIBRARY_DIR", "");
            } else if ("IES".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("IES_COMPILED_LIBRARY_DIR", "");
            } else if ("ModelSim".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("MODELSIM_COMPILED_LIBRARY_DIR", "");
            } else if ("Questa".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("QUESTA_COMPILED_LIBRARY_DIR", "");
            } else if ("Riviera".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("RIVIERA_COMPILED_LIBRARY_DIR", "");
            } else if ("ActiveHDL".equalsIgnoreCase(sim.getName())) {
               return ColorScheme.getInstance().getString("ACTIVEHDL_COMPILED_LIBRARY_DIR", "");
            }
         }
      }
      return "";
   }

   /**
    * Unlike the name-based lookups, this matches the simulator by description and returns the
    * library setup file name for three simulator names. Any other simulator, no match, or a null
    * simulatorDesc gives an empty string.
    */
   public static String getSetupFileName(ProjectManager project, String simulatorDesc) {
      if (project == null) {
         return null;
      }
      final SimulatorIter sit = project.getSimMgr().getSimulators();
      Simulator sim = null;
      while (sit.hasNext()) {
         sim = sit.nextSimulator();
         if (sim.getDescription().equals(simulatorDesc)) {
            break;
         } else {
            sim = null;
         }
      }
      if (sim != null) {
         if ("VCS".equalsIgnoreCase(sim.getName())) {
            return "synopsys_sim.setup";
         } else if ("IES".equalsIgnoreCase(sim.getName())) {
            return "cds.lib";
         } else if ("ModelSim".equalsIgnoreCase(sim.getName())) {
            return "Modelsim.ini";
         }
      }
      return "";
   }

   /**
    * Returns the first simulator whose description equals simulatorDesc, or null when there is
    * none; findSimulator delegates here.
    */
   public static Simulator findProjectByDescription(ProjectManager project, String simulatorDesc) {
      if (project == null) {
         return null;
      }
      final SimulatorIter sit = project.getSimMgr().getSimulators();
      while (sit.hasNext()) {
         final Simulator sim = sit.nextSimulator();
         if (sim.getDescription().equals(simulatorDesc)) {
            return sim;
         }
      }
      return null;
   }

   /**
    * Creates a vector that owns its native storage, passes its pointer to the native ProjectCmds
    * call, then returns it so callers can iterate it as SimulatorPair items.
    */
   public static UnifiedSimVector getUnifiedSimulators() {
      UnifiedSimVector simulatorVec = new UnifiedSimVector();
      prjcmdsi.ProjectCmds_getUnifiedSimulators(simulatorVec.getPointer());
      return simulatorVec;
   }

   /**
    * Relabels the resources of the six run commands through applySimulatorName; the reset commands
    * are not touched.
    */
   public static void updateRunMenuEntries(boolean multiSimulator, ProjectManager project) {
      applySimulatorName(CommandId.SIMULATION_RUN.getResource(), multiSimulator, project);
      applySimulatorName(CommandId.SIMULATION_RUN_BEHAVIORAL.getResource(), multiSimulator, project);
      applySimulatorName(CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_FUNCTIONAL.getResource(), multiSimulator, project);
      applySimulatorName(CommandId.SIMULATION_RUN_POST_IMPLEMENTATION_TIMING.getResource(), multiSimulator, project);
      applySimulatorName(CommandId.SIMULATION_RUN_POST_SYNTHESIS_FUNCTIONAL.getResource(), multiSimulator, project);
      applySimulatorName(CommandId.SIMULATION_RUN_POST_SYNTHESIS_TIMING.getResource(), multiSimulator, project);
   }

   /**
    * Applies the same relabeling to each menu component that carries a resource and skips all
    * other components.
    */
   public static void applyToMenuComponents(JideResourceMenu menu, boolean multiSimulator, ProjectManager project) {
      for (Component c : menu.getMenuComponents()) {
         if (c instanceof ResourceHolder) {
            applySimulatorName(((ResourceHolder)c).getResource(), multiSimulator, project);
         }
      }
   }

   /**
    * Rewrites a resource's description for the current simulator setup. With preview enabled and a
    * target simulator found, the description becomes that simulator's description. Otherwise
    * multi-simulator mode replaces simulatorTitle with questaModelSimLabel, and single mode
    * replaces it back. A description without the text to replace is left unchanged.
    */
   private static void applySimulatorName(Resource2 res, boolean multiSimulator, ProjectManager project) {
      if (res == null) {
         return;
      }
      String replacement = "";
      // project must be non-null here, because isPreviewEnabled is called on it before any other
      // check.
      if (project.isPreviewEnabled() && getProjectSimulator(project) != null) {
         Descriptions.setDescription(res, getProjectSimulator(project).getDescription());
         return;
      }
      final String description = Descriptions.getDescription(res);
      if (multiSimulator) {
         if (!res.getDescription().contains(simulatorTitle)) {
            return;
         }
         replacement = StringUtils2.replace(description, simulatorTitle, questaModelSimLabel);
      } else {
         if (!res.getDescription().contains(questaModelSimLabel)) {
            return;
         }
        replacement = StringUtils2.replace(description, questaModelSimLabel, simulatorTitle);
      }
      Descriptions.setDescription(res, replacement);
   }

   /**
    * Built once at class initialization from getProductName(), so later changes to the product
    * name are not reflected.
    */
   public static final String simulatorTitle =
      AppEnvironment.getProductName() + " Simulator";

   /** Same as simulatorTitle. */
   public static final String VIVADO_SIMULATOR = simulatorTitle;

   /**
    * Returns true only for a project that looks untouched: an empty project, or one still named
    * New Project whose file sets hold no files and whose designs are all empty, with designs named
    * Dummy ignored. A null manager gives false, while a null project manager gives true.
    */
   public static boolean isNewProjectEmpty(MainViewManager mainViewManager) {
      if (mainViewManager == null) {
         return false;
      }

      if (mainViewManager.isEmptyProject()) {
         return true;
      }

      final ProjectManager projectManager = mainViewManager.getProjectManager();

      if (projectManager != null) {
         if (!projectManager.getName().equals("New Project")) {
            return false;
         }

         // Any file in any file set counts as content and makes the result false.
         for (Iterator iterator = projectManager.getFileSetManager().getFileSets().iterator(); iterator.hasNext();) {
            final FileSet libSet = (FileSet)iterator.next();
            if (!libSet.getFiles().isEmpty()) {
               return false;
            }
         }

         for (final Design design : projectManager.getProjects()) {
            if (!design.getName().equals("Dummy") && !design.isEmpty()) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Swapped with simulatorTitle by applySimulatorName, depending on whether multi-simulator mode
    * is on.
    */
   public static final String questaModelSimLabel = "QuestaSim/ModelSim";

   /**
    * A fixed table from lowercase simulator keys to display names, filled once in the static
    * initializer; the xsim entry is built from the product name at class load.
    */
   public static class SimulatorNames {

      private static HashMap<String, String> simulatorNames;

      static {
         simulatorNames = new HashMap<String, String>();
         simulatorNames.put("xsim", AppEnvironment.getProductName() + " Simulator");
         simulatorNames.put("modelsim", "ModelSim Simulator");
         simulatorNames.put("questa", "Questa Advanced Simulator");
         simulatorNames.put("ies", "Incisive Enterprise Simulator (IES)");
         simulatorNames.put("xcelium", "Xcelium Parallel Simulator");
         simulatorNames.put("vcs", "Verilog Compiler Simulator (VCS)");
         simulatorNames.put("riviera", "Riviera-PRO Simulator");
         simulatorNames.put("activehdl", "Active-HDL Simulator");
      }

      /**
       * Returns the map itself rather than a copy, so a caller's changes are seen by every lookup
       * in this class.
       */
      public static HashMap<String, String> getSimulatorNames() {
         return simulatorNames;
      }

      public static String getDisplayName(String key) {
         return simulatorNames.get(key);
      }

      /**
       * @return the display name of the key, or the key itself when it names no known simulator
       */
      public static String toDisplayName(String key) {
         String name = simulatorNames.get(key);
         return name != null ? name : key;
      }

      /**
       * Reverse lookup by a linear scan in HashMap iteration order. Returns the first key whose
       * display name equals name, or null when none does; name must be non-null.
       */
      public static String getKeyByDisplayName(String name) {
         for (final String key : simulatorNames.keySet()) {
            if (name.equals(simulatorNames.get(key))) {
               return key;
            }
         }
         return null;
      }
   }
}
