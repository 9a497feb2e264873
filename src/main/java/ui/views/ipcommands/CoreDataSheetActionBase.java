package ui.views.ipcommands;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;

/**
 * Base of the actions that show a document of the selected IP core (data sheet, product guide,
 * web page, read-me, answer records, change log). The action is available for exactly one selected
 * core definition that has the document; running it fetches the document in a task and reports a
 * failure with the first message the fetch gave.
 * <p>
 * Subclasses tell whether a core has the document ({@link #isDataSheetAvailable}, or
 * {@link #accepts}) and fetch it ({@link #fetchDataSheet}, or {@link #matches}).
 */
public abstract class CoreDataSheetActionBase extends IpCommandBase {

   /** true when run from a user action: the fetch then runs under a progress dialog */
   protected final boolean interactive;

   public CoreDataSheetActionBase(ProjectDesignWindow designWindow, boolean interactive) {
      super(designWindow);
      this.interactive = interactive;
   }

   /**
    * @return the only core definition among the selected objects, or null when none or several
    *         are selected
    */
   protected CoreDefinition getCoreDefinition() {
      if (projectView == null || projectView.getProjectDataJ() == null) {
         return null;
      }
      CoreDefinition found = null;
      Collection<? extends SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
      for (SelectableObject object : selected) {
         if (object instanceof CoreDefinition) {
            if (found != null) {
               return null;
            }
            found = (CoreDefinition) object;
         }
      }
      return found;
   }

   /**
    * Same as {@link #getCoreDefinition()}.
    */
   protected CoreDefinition getSelectedCore() {
      return getCoreDefinition();
   }

   @Override
   public boolean isAvailable() {
      CoreDefinition core = getCoreDefinition();
      return core != null && !isHidden() && isDataSheetAvailable(core);
   }

   /**
    * @return true when the action is not offered at all
    */
   public boolean isHidden() {
      CoreDefinition core = getCoreDefinition();
      return core != null && core.isHidden();
   }

   /**
    * @return true when the core has the document this action shows
    */
   protected boolean isDataSheetAvailable(CoreDefinition core) {
      return accepts(core);
   }

   /**
    * Other name of {@link #isDataSheetAvailable}; by default every core is accepted.
    */
   protected boolean accepts(CoreDefinition core) {
      return true;
   }

   /**
    * Fetches and shows the document of the core.
    *
    * @param extraData receives messages of the fetch
    * @param status    status of the running task
    * @return true on success
    */
   protected boolean fetchDataSheet(CoreDefinition core, StringList extraData, TaskStatus status) {
      return matches(core, extraData, status);
   }

   /**
    * Other name of {@link #fetchDataSheet}; by default nothing is fetched.
    */
   protected boolean matches(CoreDefinition core, StringList patterns, TaskStatus status) {
      return false;
   }

   /** @return the progress text shown while the document is fetched */
   protected abstract String getProgressMessage();

   /** @return the title of the progress dialog and of the error message */
   protected abstract String getTitle();

   @Override
   public String getHandlerName() {
      return getCommandName();
   }

   /** @return the name the command is recorded under */
   public String getCommandName() {
      return getName();
   }

   /** @return the name the command is recorded under */
   public String getName() {
      return getClass().getSimpleName();
   }

   @Override
   protected void run() {
      runForCore(getCoreDefinition());
   }

   /**
    * Fetches the document of the given core, under a progress dialog when the action is
    * interactive.
    */
   protected void runForCore(final CoreDefinition core) {
      if (core == null) {
         return;
      }
      pendingResults = new StringList();
      final TaskStatus status = new TaskStatus(getTitle());
      final String title = getTitle();
      Task task = new Task() {
         private boolean success;

         @Override
         public String getTitle() {
            return title;
         }

         @Override
         public String getStartMessage() {
            return getProgressMessage();
         }

         @Override
         public void execute() {
            success = fetchDataSheet(core, pendingResults, status);
         }

         @Override
         public void onComplete(int resultCode) {
            showResultError(success ? resultCode : TaskStatus.STATUS_FAILED, title);
         }

         @Override
         public boolean isCancelable() {
            return false;
         }
      };
      if (interactive) {
         new ProgressDialog(projectView.getWindow(), task, 200, true);
      } else {
         boolean success = fetchDataSheet(core, pendingResults, status);
         showResultError(success ? TaskStatus.STATUS_DONE : TaskStatus.STATUS_FAILED, title);
      }
   }
}
