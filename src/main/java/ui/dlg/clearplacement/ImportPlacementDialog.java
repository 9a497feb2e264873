/*
 * Shows a dialog where the user picks a placement results file and, on OK, imports that file into
 * the open design in the background. The constructor takes the session and the application window
 * from the floorplan view. submit passes the chosen path and a completion callback to the nested
 * PlacementImportTask, which a ProgressDialog runs. When the import ends, the callback recolours
 * placed instances unless the task reported failure.
 */
package ui.dlg.clearplacement;

import java.awt.Component;
import java.awt.Dimension;

import ui.AppWindow;
import ui.bdcmd.DesignActions;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Task.TaskEndListener;
import ui.resources.PAResource2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

public class ImportPlacementDialog extends StandardDialog2
{
   // ======================================================================
   // Instance data
   // ======================================================================

   private transient FloorplanSession design;   ///< DB model of the open design
   private FilePathField         fileChooser;   ///< Component which lets user choose a file
   private AppWindow          appWindow;


   // ====================================================================================================================
   /** Constructor: create dialog window
    */
   public ImportPlacementDialog(final FloorplanView floorplanView)
   {
      super(floorplanView.getParentFrame(), "Import Placement");
      // The session is kept for the import task, which casts it to FloorplanDesign to reach the
      // project. If the view returns any other session type, the import fails with
      // ClassCastException.
      this.design    = floorplanView.getSession();
      // Kept only so the end-of-task callback can refresh the placed-instance colours.
      this.appWindow = floorplanView.getAppWindow();

      init();
   }


   /**
    * Returns the title text that is to be displayed above the main area of the dialog.
    */
   @Override
   protected String getTitleText()
   {
      StringBuilder text = new StringBuilder();
      text.append("Import the results of ISE place and route (.ncd file) into this design.");

      return text.toString();
   }


   // ====================================================================================================================
   /** GUI layout: import interface
    */
   @Override
   protected Component createBodyComponent()
   {
      FormPanel fp = new FormPanel();

      int row = 0;

      // source file name
      fp.addLabel(0, row, "File name: ");

      // The accepted extensions come from the shared FileFilters list, so the chooser's filter
      // follows that list.
      final String[] types = FileFilters.getPlacementExtensions();
      final String title = "Select a placement results (.ngc) file";
      fileChooser = new FilePathField(this,
                                      "Select placement file",
                                      "Placement Files",
                                      false,
                                      types,
                                      PAResource2.ImportPlacementDialog_SELECT_PLACEMENT_RESULTS);

      fp.addComponentRow(1, row, fileChooser, true);


      // Keeps the editor's own preferred height and sets its width to 300 units scaled by
      // ComponentUtils.
      int height = fileChooser.getEditor().getPreferredSize().height;
      fileChooser.getEditor().setPreferredSize(new Dimension(ComponentUtils.scaleFloat(300.0F), height));

      return fp;

   }


   // ====================================================================================================================
   /**
    * Collect parameters and invoke placement process import
    */
   @Override
   public void submit()
   {
      String sourceFile = fileChooser.getFileName();
      // A null name means no file was chosen. Returning here skips super.submit, so the dialog is
      // not submitted and no task starts.
      if (sourceFile == null)
         return;

      // refresh the placed instances unless the import failed
      final TaskEndListener listener = new TaskEndListener()
      {
         @Override
         public void taskEnded(int endStatus)
         {
            // Every status other than STATUS_FAILED counts as success, so the placed-instance
            // colours are refreshed after any import that did not fail.
            if (endStatus != TaskStatus.STATUS_FAILED)
               appWindow.refreshColor(ColorKey.PLACED_INSTANCE);
         }
      };

      super.submit();

      // The task gets the path and the callback captured above. The ProgressDialog is owned by
      // this dialog.
      PlacementImportTask t = new PlacementImportTask(design, sourceFile, listener);
      new ProgressDialog(this, t).start();
   }

   // ====================================================================================================================
   /** Task performing placement results import
    */
   public static class PlacementImportTask extends MessageDialogBase
   {
      private String     fileName;
      private FloorplanSession design;
      private TaskEndListener listener;

      public PlacementImportTask(FloorplanSession design, String fileName, TaskEndListener listener)
      {
         super();
         this.design   = design;
         this.fileName = fileName;
         this.listener = listener;
      }


      @Override
      public String getName()
      {
         return "Import Placement";
      }

      @Override
      public String getProgressMessage()
      {
         // The path is shown as given, e.g. "Importing top.ncd..." for that file name.
         return "Importing " + fileName + "...";
      }


      @Override
      public boolean isCancellable()
      {
         return false;
      }

      @Override
      public void execute()
      {
         // The cast is needed because getProject is reached through FloorplanDesign. The import
         // itself is done by DesignActions.importPlacement with that project and the chosen path.
         FloorplanDesign fpDesign = (FloorplanDesign)design;
         DesignActions.importPlacement(fpDesign.getProject(), fileName);

      }

      @Override
      public void onTaskEnded(int endStatus)
      {
         // With a null listener, the end of the task is not passed on to anything.
         if (listener != null)
            listener.taskEnded(endStatus);
      }

      @Override
      public boolean isBlocking()
      {
         // The task is non-blocking, not cancellable and runs in the background, so the window
         // stays usable until the callback fires.
         return false;
      }

      @Override
      public boolean isRunInBackground()
      {
         return true;
      }
   }
}
