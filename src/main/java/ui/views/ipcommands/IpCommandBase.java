/*
 * Gives IP commands a shared base with three parts. Visibility is limited to RTL designs. A
 * read-only check warns and returns false for a read-only IP file. A failure report is fed by
 * pendingResults.
 */
package ui.views.ipcommands;

import ui.AppWindow;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.design.SrcFile;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

public abstract class IpCommandBase extends ProjectAwareCommand {

   /**
    * Messages collected by subclasses; showResultError shows the first one on failure and then
    * starts a fresh list.
    */
   protected StringList pendingResults = new StringList();

   public IpCommandBase(ProjectDesignWindow context_) {
      super(context_);
   }

   @Override
   public boolean isVisibleDefault() {
      return project.isRtlDesign();
   }

   public static boolean checkNotReadOnly(AppWindow context, SrcFile file) {
      if (file.isReadOnly()) {
         HOptionPane.showTranslated(context, "IP '" + stripExtension(file) +
                                       "' is read-only. To save your work, please use the 'File | Save Project As...' command first.",
                                    "Read-Only IP",
                                    JOptionPane.WARNING_MESSAGE);
         return false;
      }
      return true;
   }

   /**
    * Cuts at the last dot only when it is not the first character. For example, "fifo.xci" gives
    * "fifo", "a.b.c" gives "a.b" and ".cfg" stays whole.
    */
   private static String stripExtension(SrcFile file_) {
      String name = file_.getName();
      int dot = name.lastIndexOf(".");
      return (dot > 0)? name.substring(0, dot) : name;
   }

   protected void showResultError(int status_, String actionName_) {
      // Any other status leaves the collected messages in place for a later call.
      if (status_ == TaskStatus.STATUS_FAILED) {
         NameIterator iter = pendingResults.nameIterator();
         // Only the first result is shown.
         String result = (iter.hasNext())? iter.nextName() : actionName_ + " failed.";
         HOptionPane.showTranslated(getProjectView().getHost2(), result, actionName_, JOptionPane.ERROR_MESSAGE);
         
         pendingResults = new StringList();
      }
   }

}
