/*
 * Shows a source file in an editor tab and decides, per project, whether it may be edited.
 * isEditable drives openInNewView, which builds either a full editor or a read-only one with a
 * trimmed context menu, and it also drives the read-only label and the tab icon updates.
 * startFileMonitor adds one SyncTask to the editor. Each run of that task re-reads the file,
 * resets undo and change state on every open view of the same file name while their monitors are
 * paused, and then reloads the project's designs.
 */
package ui.views.editor;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.editor.CodeEditorDocumentPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.design.SrcFile;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.BuildSettings;
import ui.resources.PAResource3;
import ui.texteditor.assist.EditorAssist;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.workspace.WorkspaceView;
import ui.views.codeedit.EditorActions;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SourceEditor2;
import ui.e.icon.Icons;

public class CodeEditorView extends CodeView {

  public CodeEditorView(PlanaheadTab host, String filePath, boolean delayReaction, boolean connected) {
    this(ViewType2.CODE, host, filePath, delayReaction, connected);
  }

  public CodeEditorView(PlanaheadTab host, String filePath, boolean delayReaction, boolean connected, boolean openInEditor) {
    this(ViewType2.CODE, host, filePath, delayReaction, connected, openInEditor);
  }

  public CodeEditorView(ViewItem descriptor, PlanaheadTab host, String filePath, boolean delayReaction) {
    this(descriptor, host, filePath, delayReaction, false);
  }

  private CodeEditorView(ViewItem descriptor, PlanaheadTab host, String filePath, boolean delayReaction, boolean connected) {
    this(descriptor, host, filePath, delayReaction, connected, true);
  }

  private CodeEditorView(ViewItem descriptor, PlanaheadTab host, String filePath, boolean delayReaction, boolean connected, boolean enableEditing) {
    super(descriptor, host, filePath, delayReaction, connected, enableEditing);
  }

  @Override
  public boolean isEditable() {
    // Starts from the base result, then narrows or replaces it using the hosting project's
    // source-file records; without a file or a ProjectDesignWindow host the base result stands.
    boolean ret = super.isEditable();
    if (getFile() != null && host instanceof ProjectDesignWindow) {
      ProjectDesignWindow view = (ProjectDesignWindow) host;
      if (view.getProject() != null && view.getProject().getDesigns() != null) {
        SrcFile srcFile = view.getProject().getDesigns().findSrcFile(getFile());

        if (srcFile == null) {
          // Files with no source record keep the base result only when GuiActions.isFileEditable
          // returns false for them.
          ret = ret && !GuiActions.isFileEditable(view.getProject(), getFile());
        } else {
          // A recorded source replaces the base result outright: the record must allow edits, the
          // file must be writable on disk and the project must not be read-only.
          ret = srcFile.isEditable() && getFile().canWrite() && !view.getProject().isReadOnlyProject();
        }
      }
    }
    // A view with unsaved changes always reports false here, whatever the checks above decided.
    return !isDirty() && ret;
  }

  @Override
  public void startFileMonitor() {
    super.startFileMonitor();

    // The task is created once per view, so restarting the monitor does not queue a second copy on
    // the editor.
    if (syncTask == null) {
      syncTask = new SyncTask();
      editor.addRunnable(syncTask);
    }
  }

  @Override
  public synchronized void handleFileChange() {
    super.handleFileChange();
    // Repaints only an editable view whose cached modified flag no longer matches the editor's
    // own.
    if (isEditable() && modified != editor.isModified())
      getEditorPane().repaint();
    if (readOnlyLabel2 != null) {
      boolean isFileExist = getFile() != null && getFile().exists();
      // The read-only notice needs the notice setting on, an existing file and a non-editable
      // view; a deleted file hides it.
      readOnlyLabel2.setVisible(isReadOnlyNoticeEnabled() && isFileExist && !isEditable());
    }
  }

  public ui.views.PlanAheadTab getEditorPane() {
    // Assumes the host is a PlanAheadTab; any other host makes this cast fail.
    return ((PlanAheadTab) host).getConsoleFrame().getEditorPane();
  }

  @Override
  public CodeView duplicate2() {
    // The copy opens at the next free copy name for this file, with the current editable and dirty
    // states passed as the last two constructor flags.
    return new CodeEditorView(getDescriptor(), getHost(), FileUtils3.nextCopyName(getFile()), isEditable(), isDirty());
  }

  public SourceEditor2 createEditorView(Resource2 icons) {
    return new SourceEditor2(host, true, icons);
  }

  @Override
  public void openInNewView(String tabName, boolean ignoreCol, Resource2 icons) {
    // Copied into finals so the anonymous editor below can read them when its context menu is
    // built later.
    final boolean isDirty = isDirty();
    final boolean i = ignoreCol;
    SourceEditor source2;
    if (isEditable())
      source2 = createEditorView(icons);
    else
      source2 = new SourceEditor2(host, true, icons) {

        @Override
        public void addNotify() {
          super.addNotify();
          recalculateVisibleLines();
          _scrollBarsInitialized = true;
        }

        @Override
        public boolean canUndo2() {
          return false;
        }

        @Override
        public boolean canRedo2() {
          return false;
        }

        @Override
        protected void buildContextMenu(ResourcePopupMenu menu) {
          String desc = "Save As";
          menu.add(new ResourceMenuItem(wrapAction(EditorActions.saveFileAsAction), PAResource3.PACodeView_SAVE_AS));
          // Usage items appear only for a view without unsaved changes whose file belongs to a
          // design.
          if (!isDirty) {
            menu.addSeparator();
            if (getFileDesign(CodeEditorView.this.m_file) != null)
              addUsageItems(menu);
          }
          desc = "Copy";
          menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.copyAction), PAResource3.PACodeView_COPY));
          desc = "Select All";
          menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.selectAllAction), PAResource3.PACodeView_SELECT_ALL));
          // Column selection is left out when the caller asked to ignore columns.
          if (!i) {
            desc = "Column Selection";
            menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.columnSelectionModeAction), PAResource3.PACodeView_COLUMN_SELECTION));
          }

          // Do not show find options in the lab edition
          if (!AppEnvironment.isVivadoLab()) {
            menu.addSeparator();
            desc = "Find";
            menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.findAction), PAResource3.PACodeView_FIND));
            // Vitis Analyzer keeps single-file Find but drops the multi-file search and replace.
            if (!AppEnvironment.isVitisAnalyzer()) {
              desc = "Find in Files";
              menu.add(new ResourceMenuItem(wrapAction(EditorActions.findInFilesAction), PAResource3.PACodeView_FIND_IN_FILES));
              desc = "Replace in Files";
              menu.add(new ResourceMenuItem(wrapAction(EditorActions.replaceInFilesAction), PAResource3.PACodeView_REPLACE_IN_FILES));
            }
          }

          menu.addSeparator();

          // Navigation is hidden in Vitis Analyzer and when the host is the main view manager.
          if (!AppEnvironment.isVitisAnalyzer() && !(host instanceof MainViewManager)) {
            addNavigationItems(menu);
          }

          if (!AppEnvironment.isVitisAnalyzer() && EditorAssist.isEnabled() && isAssistActive()) {
            addAssistItems(menu);
          }

          addWaveItems(menu);
        }
      };

    source2.setName(tabName);

    // With a default file the editor loads quietly and skips margin setup; otherwise setFile loads
    // it and margins are built afterwards.
    if (getDefaultFile() != null)
      source2.setFileQuietly(getFile());
    else {
      source2.setFile(getFile());
      source2.setupMargins();
    }

    // The editor is installed last, once its file and margins are set.
    this.setEditor(source2);
  }

  protected boolean isTextFile() {
    // Returns false only in Vitis Analyzer for an existing regular file that is VHDL, Verilog or
    // XDC; every other case, including a missing file, counts as text.
    if (AppEnvironment.isVitisAnalyzer() && m_file.isFile())
      if (FileFilters.isVhdlFile(m_file) ||
              FileFilters.isVerilogFile(m_file) ||
              FileFilters.isXdcFile(m_file) ) {
        return false;
      }
    return true;
  }

  @Override
  protected void addExtraActions() {
    // Adds the language templates button everywhere except for the HDL and XDC files that
    // isTextFile rejects in Vitis Analyzer.
    if (!AppEnvironment.isVitisAnalyzer() || (AppEnvironment.isVitisAnalyzer() && isTextFile())) {
      viewHelper.addSeparator();
      viewHelper.addButton(new ResourceJideButton(EditorActions.languageTemplatesAction, BuildSettings.PACommandNames_LANGUAGE_TEMPLATES));
    }
    viewHelper.getLeadingBar().addExpansion();
    addReadOnlyLabel(viewHelper);
    boolean isSelectedForWF = ColorScheme.isShowFilePath();
    // The checkbox starts from the global show-file-path setting and toggles the read-only bar on
    // each click.
    CheckBox checkbox = new CheckBox("Show File Path", isSelectedForWF, PAResource3.PACodeView_SHOW_FILE_PATH);
    checkbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        toggleReadOnlyBar();
      }
    });
    final java.util.List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    checkBoxes.add(checkbox);
    viewHelper.getLeadingBar().add(checkbox);
  }

  @Override
  public void updateEditable() {
    super.updateEditable();
    // Each lookup below may come back null, which ends the icon update quietly; the document area
    // is assumed to be a WorkspaceView.
    if (getHost() == null)
      return;
    WorkspaceView ws = (WorkspaceView) getHost().getDocumentArea();
    if (ws == null)
      return;
    CodeEditorDocumentPane tabbedPane = ws.getDocumentPane();
    if (tabbedPane == null)
      return;
    // Finds the tab whose component is this view; the icon changes only when the workspace reports
    // a different file type, and the search stops at the first match.
    for (int n = 0; n < tabbedPane.getDocumentCount(); n++) {
      DocumentComponent editor = tabbedPane.getDocumentAt(n);
      if (editor.getComponent() == this) {
        Icons old = getIcon4();
        Icons fileType = ws.getDetailsPanel(this);
        if (fileType != old) {
          PlanAhead.getInstance().updateWindows();
          setFileType(fileType);
          if (fileType != null)
            editor.setIcon(fileType.getIcon());
        }
        break;
      }

    }
  }

  @Override
  public EditableDocument duplicate() {
    // Routes the EditableDocument copy through duplicate2 so both produce the same kind of view.
    return duplicate2();
  }

  private class SyncTask implements Runnable {

    @Override
    public void run() {
      // Locks the task object, so two runs of this task on different threads never overlap.
      synchronized (this) {
        // Stops quietly once the view has lost its host or the host its document area.
        if (null == CodeEditorView.this.host || null == CodeEditorView.this.host.getDocumentArea())
          return;

        // Refresh views and editor
        checkFileTimestamp(true);

        // Refresh all neighbouring windows
        ArrayList<CodeView> views = CodeEditorView.this.host.getDocumentArea().getCodeViewsNamed(getFileName());
        // handleFileChange runs while monitoring is paused on every view with this file name; the
        // monitors restart only afterwards.
        for (CodeView view : views) {
          view.getEditor().clearUndoMark();
          view.clearChangedFlag();
          view.stopMonitoring();
        }
        handleFileChange();
        for (CodeView view : views) {
          view.startFileMonitor();
        }
        // Assumes the host is a PlanAheadTab; designs are reloaded and their status refreshed only
        // when the project has designs.
        ProjectManager proj = ((PlanAheadTab) CodeEditorView.this.host).getProject();
        // reload and refresh designs
        if (proj != null && proj.getDesigns() != null) {
          proj.getDesigns().reloadDesigns();
          proj.getDesigns().refreshDesignStatus();
        }
      }
    }

  }

  /**
   * Created lazily by startFileMonitor and kept for the view's life.
   */
  private SyncTask syncTask;
}
