package ui.views.commands;

import java.io.IOException;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource2;
import ui.texteditor.assist.EditorAssist;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.UnsavedChangesManager;
import ui.views.editor.EditableDocument;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageView;

/**
 * Class that checks the syntax of the source files in the current design
 */
public class InspectSourcesAction extends ProjectAwareCommand {

  /**
   * Both the Tcl command that is run and the message source that is shown afterwards.
   */
  public static final String CHECK_SYNTAX_COMMAND = "check_syntax";


  /**
   * Create a new command
   * @param projectView The connected view
   */
  public InspectSourcesAction(ProjectDesignWindow projectView) {
    super(projectView);
  }


  @Override
  protected boolean isAvailable() {
    // Also requires editor assist to be enabled.
    return isVisibleState() && EditorAssist.isEnabled();
  }


  @Override
  public boolean isVisibleDefault() {
    // Hidden with a checkpoint, in system view or lab mode, for pin planning, when hasProject is
    // true, or while busy.
    return !hasCheckpoint() && !AppEnvironment.isSystemViewMode() && !project.isPinPlanning() && !hasProject() && !isBusy2() &&
           !AppEnvironment.isVivadoLab();
  }


  @Override
  protected void run() {
    Collection<EditableDocument> editedSources = getEditedSources();
    // If the save is declined, no check runs.
    if (confirmSave(editedSources)) {
      InspectSourcesTask task = new InspectSourcesTask(editedSources);
      new ProgressDialog(getTopView().getWindow(), task, true, false).start();
    }
  }


  /**
   * cause and stage are ignored; execution happens only when isExecutable allows it.
   */
  @Override
  public void executeFor(Command cause, DesignStage stage) {
    if (isExecutable()) {
      execute();
    }
  }


  /**
   * Gets permission to save all changed files that are open in an editor
   *
   * @param sources the sources to inspect
   * @return true if the user grants permission or the there are no edited sources
   */
  protected boolean confirmSave(Collection<EditableDocument> sources) {
    // Without edited sources the check proceeds without a prompt.
    boolean canContinue = true;

    if (!sources.isEmpty()) {
      String msg = "These source files have been edited but not saved:\n" + formatFileList(sources);
      String message = msg + "\nOK to save these files?";
      String helper = "Some source files have been edited but not saved. OK to save these files?";
      String title = "Save Edited Sources";
      int type = 3;
      String pref = "CONFIRM_SAVE_EDITED_SOURCES";
      PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(owner.getWindow(), type, message, pref, title, false, PAResource2.InspectSources_SOME_SOURCE_FILES_HAVE_BEEN_EDITED_BUT);
      dialog.showCentered();
      // The outcome is whether the dialog finished, not which button text was shown.
      canContinue = dialog.isFinished();
    }

    return canContinue;
  }


  /**
   * Returns a list of sources that are edited
   *
   * @return source list
   */
  private Collection<EditableDocument> getEditedSources() {
    return new java.util.ArrayList<EditableDocument>(projectView.getDesignPanel().getEditedSources());
  }


  /**
   * Formats the file list for the confirm save dialog
   * @param editors The list of editors to join
   */
  private String formatFileList(Collection<EditableDocument> editors) {
    // Null or empty input gives an empty string.
    if (editors == null || editors.size() == 0) {
      return "";
    } else {
      return UnsavedChangesManager.joinEditorNames("", editors);
    }
  }


  /**
   * Saves a list of files
   *
   * @param sources the files to save
   */
  private void saveAll(Collection<EditableDocument> sources) {
    // A failed save shows a message and the loop goes on with the next file. The syntax check
    // still runs afterwards.
    for (EditableDocument source : sources) {
      try {
        source.save();
      } catch (Exception e) {
        HOptionPane.showTranslated(owner.getWindow(),
                                   "Unable to save file " + FileUtils3.getDisplayName(source.getFile()),
                                   "Save File",
                                   JOptionPane.ERROR_MESSAGE);
      }
    }
  }


  /**
   * Shows the results of the check_syntax command in the message view.
   *
   * @param logWarnings whether to show warnings
   */
  private void runSyntaxCheck(boolean logWarnings) {
    // Without a message view, no results are shown.
    MessageView messages = getTopView().getMessageView();
    if (messages != null) {
      messages.applySeverityFilters(true, true, logWarnings, false, false, false);
      // The source is switched in a later event so the filters applied above take effect first.
      SwingUtilities.invokeLater(() -> {
          messages.setSource(CHECK_SYNTAX_COMMAND);
          getTopView().refreshView();
        });
    }
  }


  @Override
  public String getHandlerName() {
    return "InspectSources";
  }


  /**
   * Implements the actual background logic to check all source modules
   */
  private class InspectSourcesTask extends MessageDialogBase implements TclEventListener {

    private Collection<EditableDocument> sources;


    public InspectSourcesTask(Collection<EditableDocument> sources) {
      super(getTopView());
      this.sources = sources;

      // listen for file set changes
      EventBus.getInstance().subscribe(EventType.FILE_SET_CHANGE, null, this);
    }


    @Override
    public String getTitle() {
      return "Inspect Sources";
    }


    @Override
    public String getProgressMessage() {
      return "Inspecting sources...";
    }


    @Override
    public boolean isInteractive() {
      return false;
    }


    @Override
    public void runTask() {
      // Saves before check_syntax so the check reads the saved contents.
      saveAll(sources);
      TclCommandManager.getInstance().evalAndPrint(CHECK_SYNTAX_COMMAND);
    }


    @Override
    public void onCompleted(int status) {
      // Warnings are always included in the result view.
      runSyntaxCheck(true);
    }


    @Override
    public void handleTclEvent(TclEvent event) {
      if (event.getType() == EventType.FILE_SET_CHANGE) {
      }
    }
  }

}
