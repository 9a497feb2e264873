package ui.views.ipcommands;

import java.io.File;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import ui.MainWindow;
import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.frmwork.CommandId;
import ui.frmwork.events.TclEvent;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentFinder;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryMap;

/**
 * Static helpers that enter and leave IP GUI mode, which runs in the secondary card of the main
 * window.
 */
public class IpGuiModeHelper {
  /**
   * This method starts the GUI Mode.
   * If the GUI is not running yet, it is initialized in secondary mode first.
   * The core (or the IP file) is opened in the active design and then customized or
   * recustomized once no task is running.
   *
   * @param ahead application instance
   * @param customizeData event data: core pointer, customize flag and customize arguments
   */
  public static void startGuiMode(final PlanAhead ahead, final TclEvent customizeData) {

    // Runs only when no GUI is up yet. The secondary-mode flag and card name are set before
    // startGui so the GUI starts in secondary mode.
    if (!AppEnvironment.isGuiMode()) {
      // Need to initialize the GUI
      AppEnvironment.setSecondaryMode(true);  // Secondary mode
      MainWindow.currentCard = "CARD SECONDARY";
      ahead.startGui();
    }

    // Both wrappers are built from data pointer 0. Pointer 1 equal to 1 selects customize, and
    // pointer 2 holds the argument list.
    final IpInstance inst = new IpInstance(customizeData.getDataPtr(0), false);

    final CoreDefinition theCore = new CoreDefinition(customizeData.getDataPtr(0), false);
    final boolean customizeOnOpen = (customizeData.getDataPtr(1) == 1);
    String customizeArgs = "";
    if (customizeOnOpen) {
      final StringList ssArgs = new StringList(customizeData.getDataPtr(2), false);
      final Iterator itArgs = ssArgs.iterator();
      // Only the first argument string is used, so the list must hold at least one entry when
      // customizing.
      customizeArgs = (String)itArgs.next();
    }
    final String theCustomizeArgs = customizeArgs;
    final ProjectDesignWindow projectView = ahead.getActiveDesign();

    // clear the current selection before opening the object
    projectView.unselectAll(false);
    // Without customize, the source file at the instance's path is opened. With customize, the
    // core definition itself is opened.
    if (!customizeOnOpen) {
      final SrcFile theFile = projectView.getProject().getDesigns().findByFile(new File(inst.getFilePath()));
      projectView.getProjectData().open(theFile, projectView);
    } else {
      projectView.getProjectData().open(theCore, projectView);
    }

    // Retrieve the Action Handlers after the object has been opened in the design tab
    final RecustomizeCoreAction recustomizeAction = (RecustomizeCoreAction)projectView.findCommand(
        CommandId.RECUSTOMIZE_CORE);
    final CustomizeCoreHandler customizeAction = (CustomizeCoreHandler)projectView.findCommand(
        CommandId.CUSTOMIZE_CORE);
    // Only the handler needed for the chosen mode has to exist. If it is missing, the method
    // returns without scheduling anything.
    if (customizeOnOpen && customizeAction == null || !customizeOnOpen && recustomizeAction == null) {
      return;
    }

    // poll until no task is running, then run the action once
    SwingUtilities.invokeLater(() -> {
      // Ticks every 500 ms and stops itself on the first tick with no task running. The action
      // therefore runs at most once.
      new ActionTimer(500, true, "Start IP Gui Mode Init") {
        @Override
        public void timerActionPerformed() {
          if (AppEnvironment.isTaskRunning()) {
            return;
          } else {
            this.stop();
          }
          if (customizeOnOpen) {
            // Availability is checked at that tick rather than when polling was scheduled.
            if (customizeAction.isAvailable()) {
              customizeAction.setCustomizeArgs(theCustomizeArgs, getVlnvName(theCore));
              customizeAction.execute();
            }
          } else {
            if (recustomizeAction.isAvailable()) {
              recustomizeAction.execute();
            }
          }
        }
      };
    });
  }

  /**
   * Presses the 'Cancel' button of the secondary pane, if there is one.
   *
   * @param mainWindow main window holding the secondary pane
   */
  public static void cancelGuiMode(final MainWindow mainWindow) {
    SwingUtilities.invokeLater(() -> {
      // The lookup runs on the event thread. If there is no Cancel button, nothing happens.
      final AbstractButton cancelButton = ComponentFinder.findButton(mainWindow.getSecondaryPane(), "Cancel", true);
      if (cancelButton != null) {
        cancelButton.doClick();   // so press the button.
      }
    });
  }

  /**
   * This method closes the GUI Mode.
   * Once no task is running, it switches back to the primary card, stops the GUI and
   * passes the command on to the design actions.
   *
   * @param projectView design window that requested closing
   * @param command command to run
   * @param subSys library map passed along with the command
   */
  public static void closeGuiMode(final ProjectDesignWindow projectView,
                            final String command, final LibraryMap subSys) {
    // poll until no task is running, then run the action once
    SwingUtilities.invokeLater(() -> {
      // Uses the same once-only polling as startGuiMode.
      new ActionTimer(500, true, "Start IP Gui Mode Close") {
        @Override
        public void timerActionPerformed() {
          // don't run the action if task is running
          if (AppEnvironment.isTaskRunning()) {
            return;
          } else {
            this.stop();
          }
          // The frame is hidden, the secondary pane cleared, and the primary card and mode flag
          // restored before stopGui. The command is handed to DesignActions last.
          MainWindow mainWindow = projectView.getHostWindow().getMainWindow();
          mainWindow.getFrame().setVisible(false);
          mainWindow.getSecondaryPane().removeAll();
          mainWindow.getSecondaryPane().revalidate();
          mainWindow.showPrimaryCard();
          MainWindow.currentCard = "CARD PRIMARY";
          AppEnvironment.setSecondaryMode(false);
          // run 'command'
          ProjectManager project = projectView.getProject();
          PlanAhead.getInstance().stopGui();
          DesignActions.guiDone(project, command, subSys);
        }
      };
    });
  }

  /**
   * Returns null when the core or its VLNV is null.
   */
  public static String getVlnvName(final CoreDefinition theCore) {
    if ((theCore != null) && (theCore.getVLNV() != null)) {
      return theCore.getVLNV().getName();
    }
    return null;
  }
}
