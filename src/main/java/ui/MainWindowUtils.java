/*
 * Installs a process-wide exception listener on DebugLog and reacts to each reported exception
 * according to the run mode. Interactive sessions get error dialogs on the Swing event thread,
 * while the other modes set a failure status and, in one branch, exit. init must be called to
 * register the listener, and repeat calls do nothing. Dialogs are throttled by a count and a
 * doubling threshold kept in static fields. getActiveFrame finds the parent frame for the dialogs
 * from the window states held by AppEnvironment, and the class also keeps the current Settings
 * view for other code.
 */
package ui;

import com.jidesoft.utils.PortingUtils;

import de.concept.nlview.NlviewException;

import java.awt.Frame;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import ui.dlg.base.InternalExceptionDialog;
import ui.dlg.base.MemoryErrorDialog;
import ui.frmwork.COutOfMemoryException;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;
import ui.views.Settings;

/**
 * Main window helpers: exception handling and lookup of the active frame.
 *
 */
@SuppressWarnings("rawtypes")
public class MainWindowUtils {

   /**
    * Guards init so the listener and the timer are installed once per process.
    */
   private static boolean initialized;
   private static boolean dialogShowing = false;
   /**
    * Counts exceptions that reach the dialog stage; a dialog is shown only when the count reaches
    * errorThreshold, which then doubles.
    */
   private static int errorCount = 0;
   private static int errorThreshold = 1;
   private static Settings currentView;

   public static void init() {
      if (initialized) {
         return;
      }

      initialized = true;
      registerExceptionHandler();


      // The screen area refresh is driven by a timer with a 10000 ms delay and runs only in GUI
      // mode.
      new ActionTimer(10000,
            true,
            true, "MainWindowUtils Timer") {

         public void timerActionPerformed() {
            if (AppEnvironment.isGuiMode()) {
               PortingUtils.initializeScreenArea();
            }
         }

      };

   }


   private static void registerExceptionHandler() {

      DebugLog.addListener(new DebugLog.ExceptionListener() {

         public void onException(final Exception e) {

            if (!AppEnvironment.isBatchOrGui() && !AppEnvironment.isFlagR()) {
               // Outside batch and GUI modes, and without the R flag, the dialog work is moved to
               // the Swing event thread.
               SwingUtilities.invokeLater(() -> handleException(e));
            } else if (AppEnvironment.isFlagR()) {
               // With the R flag, exceptions recognized as robot failures leave the pending status
               // unchanged; any other exception sets it to -1.
               if (!RobotScriptWriter.isRobotFailure(e)) {
                  AppEnvironment.setPendingStatus(-1);
               }
            } else {

               final int exitIfNoChange = 5000;
               // The timer is started before exitApplication is called, so if the process is still
               // running after 5000 ms, it exits with status -1.
               new ActionTimer(exitIfNoChange, true,
                     "MainWindowUtils Exception Caught Regression Timer") {
                  public void timerActionPerformed() {
                     stop();
                     setRepeats(false);
                     AppEnvironment.exitWithStatusAndFlag(-1, false);
                  }
               };

               AppEnvironment.setPendingStatus(-1);

               AppEnvironment.exitApplication(-1, true, false, false);
            }

         }
      });
   }


   private static void handleException(Exception e) {
      // In debug mode with assertions enabled, this fails at once with the exception as the
      // message.
      if (AppEnvironment.isDebugMode()) {
         assert false : e;
      }

      if (e instanceof NlviewException && !AppEnvironment.isNlviewErrorReportingEnabled()) {
         return;
      }

      if (DebugLog.isSluggishGuiException(e)) {
         return;
      }

      if (e instanceof CommandFailedException) {
         String title = "Error";

         try {
            HOptionPane.showException(getActiveFrame(), e, AppEnvironment.getProject().getName(), 0);
         } catch (NullPointerException nex) {
            System.err.println("Exception handler threw an exception");
            nex.printStackTrace(System.err);
         }
         return;

      }

      if (e instanceof COutOfMemoryException) {

         // An out-of-memory exception shows the memory dialog and then requests exit with status
         // -1.
         MemoryErrorDialog memoryError = new MemoryErrorDialog(getActiveFrame(), false, false);
         memoryError.showDialog();
         AppEnvironment.exitWithStatusAndFlag(-1, true);
      }

      // While a dialog is up, further exceptions are neither counted nor shown.
      if (!dialogShowing) { // prevent many errors to overlap
         dialogShowing = true;
         errorCount++;


         // Example: the dialog appears for counted errors 1, 2, 4, 8 and so on, because the
         // threshold of 1 becomes 2, then 4 after the second error, then 8 after the fourth;
         // errors 3, 5, 6 and 7 are counted silently.
         if (errorCount >= errorThreshold) {
            // Just increase error threshold
            errorThreshold *= 2;

            boolean supportRC = false;
            Frame activeFrame = getActiveFrame();
            // Retry is offered only when the active frame implements ErrorDialogHost and reports
            // that it can retry.
            if (activeFrame instanceof ErrorDialogHost) {
               supportRC = ((ErrorDialogHost) activeFrame).canRetry();
            }

            InternalExceptionDialog dialog =
                  new InternalExceptionDialog(getActiveFrame(), e, errorCount, supportRC);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            // On Exit, the state registered for the active frame is reset when that state
            // implements ErrorDialogHost.
            if (dialog.getDialogResult() == InternalExceptionDialog.RESULT_EXIT) {
               MainWindowAccess ms = AppEnvironment.getStateFor(getActiveFrame());
               ErrorDialogHost ddialog = null;
               if (ms instanceof ErrorDialogHost) {
                  ddialog = (ErrorDialogHost) ms;
               }
               if (ddialog != null) {
                  ddialog.resetState();
               }
            }
            dialogShowing = false;
         } else {
            dialogShowing = false;
         }
      }

      // report an error
      if (AppEnvironment.isInternalFlag()) {
         // With the internal flag set, each exception that gets past the early returns also
         // reports a Robot error.
         String guidance = "Robot will fail this test due to errors. Please re-record.";
         AppEnvironment.reportError("Robot Error", guidance, true);
      }
   }


   /** @return the currently focused main frame, or the first available one; can be null. */
   public static Frame getActiveFrame() {
      HashMap projControllers = AppEnvironment.getWindowStates();
      // The first active window wins; otherwise the first value in HashMap iteration order is
      // used, and that order is not defined.
      for (Object element : projControllers.keySet()) {
         Window posActiveWindow = (Window) element;
         if (posActiveWindow.isActive()) {
            return ((MainWindowAccess) projControllers.get(posActiveWindow)).getFrame();
         }
      }
      if (projControllers.size() > 0) {
         return ((MainWindowAccess) projControllers.values().iterator().next()).getFrame();
      } else {
         return null;
      }
   }


   /**
    * Definition of an interface to notify the application about User error activity.
    *
    */
   public interface ErrorDialogHost {

      public void resetState();

      public boolean canRetry();

   }


   /**
    * The current view.
    * @return the current view
    */
   public static Settings getCurrentView() {
      return currentView;
   }


   /**
    * Sets the current view
    * @param name the new current view
    */
   public static void setCurrentView(Settings name) {
      currentView = name;
   }
}
