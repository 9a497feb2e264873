/*
 * Edits a file in an embedded Monaco editor that is shown through a browser component and backed
 * by a local websocket server. The constructor records the file, builds the Monaco instance in
 * init and only then builds the toolbar, whose actions are created from that instance. The browser
 * is attached on addNotify. removeNotify schedules a delayed close of the editor and server, which
 * a new addNotify cancels, and the next showing restarts both.
 */
package ui.views.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.ProductEnvironment;
import ui.frmwork.ColorScheme;
import ui.resources.BuildSettings;
import ui.resources.Messages;
import ui.texteditor.lsp.LanguageServerProjectManager;
import ui.texteditor.lsp4v.monaco.ui.Monaco;
import ui.texteditor.lsp4v.monaco.ui.actions.CreateMonaco;
import ui.texteditor.lsp4v.monaco.ui.actions.MonacoAction;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.fileset.OpenDesignAction;
import ui.views.codeedit.EditorActions;
import ui.views.codeedit.EditorInputHandler;
import ui.resources.Net;
import ui.e.icon.Icons;

public class MonacoEditorView extends DockableView implements EditableDocument {

  public MonacoEditorView(PlanaheadTab host, String filePath, boolean editable, boolean autoReload) {
    this(ViewType2.CODE, host, filePath, editable, autoReload);
  }

  private MonacoEditorView(ViewItem descriptor, PlanaheadTab host, String filePath, boolean editable, boolean autoReload) {
    super(descriptor, host);

    this.filePath = filePath;
    this.editable = editable;
    this.autoReload = autoReload;

    setFile(filePath);
    init();
    setupToolbar();
  }

  private void init() {
    // The root is the parent of the last project path, made absolute because subpath drops the
    // root: for /work/proj/top.xpr, subpath(0, 2) gives work/proj and the result is /work/proj.
    // The path needs at least two name elements, or subpath throws.
    String rootPath = LanguageServerProjectManager.lastProjectPath.subpath(0,
            LanguageServerProjectManager.lastProjectPath.getNameCount() - 1).
            toString();
    if (!rootPath.startsWith("/")) {
      rootPath = "/" + rootPath;
    }
    String indexPath = "file://" + ProductEnvironment.getInstance().getRdiDataDir("/monaco/lib") + "/monaco/lib/index.html";
    // The subclass binds save, undo and redo to the application's shared editor actions.
    monaco = new Monaco(isWebAvailable(), CefAppHolder.getInstance(), rootPath, indexPath, false, false) {
      protected MonacoAction doCreateSaveAction() {
        return CreateMonaco.saveAction(this, EditorInputHandler.saveFileAction);
      }

      protected MonacoAction doCreateUndoAction() {
        return CreateMonaco.undoAction(MonacoEditorView.this.monaco, EditorInputHandler.undoAction);
      }

      protected MonacoAction doCreateRedoAction() {
        return CreateMonaco.redoAction(MonacoEditorView.this.monaco, EditorInputHandler.redoAction);
      }
    };
    monaco.setFilePath(filePath);
    monaco.setOpenEditorHandler((path, position) -> {
      if (getHost() instanceof ProjectDesignWindow) {
        int n = 0;
        if (position != null) {
          String[] parts = position.split(":");
          if (parts.length > 0) {
            try {
              n = Integer.valueOf(parts[0]);
            } catch (NumberFormatException ignored) {
            }
          }
        }
        OpenDesignAction openDesignAction = new OpenDesignAction(
                (ProjectDesignWindow) getHost());
        openDesignAction.openFile(new File(path), true, n);
      }
    });
    try {
      monaco.startWebSocketServer();
      // Set only on success, so a failed start here is retried by showBrowser.
      serverStarted = true;
    } catch (Exception e) {
      AppEnvironment.logException(e);
    }
  }

  private void setupToolbar() {
    // Must follow init, since the toolbar actions are created from the Monaco instance.
    viewHelper = new ToolBarPanel(getDescriptor(),getHost());
    viewHelper.setOrientation(SwingConstants.HORIZONTAL);
    add(viewHelper, BorderLayout.NORTH);
    addToolbarActions();
  }

  private boolean isWebAvailable(){
    return ColorScheme.isMonacoThemeEnabled();
  }

  private void cancelCloseTimer() {
    if (closeTimer != null) {
      // Avoids a deferred close when the view is shown again
      closeTimer.cancel();
      closeTimer.purge();
      // A cancelled Timer cannot schedule again, so the reference is dropped and removeNotify
      // creates a new one.
      closeTimer = null;
    }
  }

  @Override
  public void addNotify() {
    // The pending close is cancelled before showing, so a view that is re-added within the delay
    // keeps its editor and server.
    cancelCloseTimer();
    super.addNotify();
    // After a close, this restarts the server and builds a new browser panel.
    showBrowser();
  }

  @Override
  public EditableDocument duplicate() {
    // The copy gets its own Monaco instance and server for the same file and flags.
    return new MonacoEditorView(host, filePath, editable, autoReload);
  }

  @Override
  public void removeNotify() {
    cancelCloseTimer();
    super.removeNotify();
    closeTimer = new Timer();
    // Closes 2500 ms after removal; the close runs on the Swing event thread through invokeLater
    // rather than on the timer's thread.
    closeTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        SwingUtilities.invokeLater( () -> MonacoEditorView.this.close());
      }
    }, 2500);
  }

  private void close() {
    monaco.close();
    monaco.stopWebSocketServer();
    serverStarted = false;
    // Cleared so the next showBrowser builds a fresh panel.
    browserPanel = null;
  }

  private void showBrowser() {
    // Both steps run only when needed: the server starts only when it is not marked as running,
    // and the panel is built only when absent.
    if (!serverStarted) {
      try {
        monaco.startWebSocketServer();
        serverStarted = true;
      } catch (Exception e) {
        AppEnvironment.logException(e);
      }
    }
    if (browserPanel == null) {
      browserPanel = monaco.createBrowserUI();
      browserPanel.setSize(1600, 1050);
      add(browserPanel, BorderLayout.CENTER);
    }
  }

  private void setFile(String file) {
    m_file = new File(file);
  }

  @Override
  public File getFile() {
    return m_file;
  }

  @Override
  public String getFileName2() {
    return getFile().getName();
  }

  @Override
  public boolean isSaveEnabled() {
    // False until addToolbarActions has created the save action.
    if (saveAction == null) {
      return false;
    }
    return saveAction.isEnabled();
  }

  @Override
  public void save() {
    if (monaco != null) {
      monaco.save();
    }
  }

  @Override
  public boolean isPersistent2() {
    return true;
  }

  private void addToolbarActions() {
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.findAction(monaco, EditorInputHandler.findAction), Messages.HCodeView_FIND_TEXT_IN_FILE));
    saveAction = monaco.createSaveAction();
    viewHelper.addButton(new ResourceJideButton(saveAction, Net.RDICommands_SAVE_FILE));
    viewHelper.addSeparator();
    viewHelper.addButton(new ResourceJideButton(monaco.createUndoAction(),Net.RDICommands_UNDO));
    viewHelper.addButton(new ResourceJideButton(monaco.createRedoAction(),Net.RDICommands_REDO));
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.cutAction(monaco, EditorInputHandler.cutAction), Net.RDICommands_CUT));
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.copyAction(monaco, EditorInputHandler.copyAction), Net.RDICommands_COPY));
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.pasteAction(monaco, EditorInputHandler.pasteAction),Net.RDICommands_PASTE));
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.deleteAction(monaco, EditorInputHandler.deleteAction), Net.RDICommands_DELETE));
    viewHelper.addSeparator();
    viewHelper.addButton(new ResourceJideButton(CreateMonaco.lineCommentsAction(monaco, EditorInputHandler.lineCommentsAction), Net.RDICommands_LINE_COMMENT));
    viewHelper.addButton(new ResourceToggleButton(CreateMonaco.columnSelectionAction(monaco, EditorInputHandler.columnSelectionModeAction), Messages.HCodeView_TOGGLE_COLUMN_SELECTION_MODE));
    // Reformat is offered only with the language server on and outside Vitis Analyzer.
    if (AppEnvironment.isLspEnabled() && !AppEnvironment.isVitisAnalyzer()) {
      viewHelper.addButton(new ResourceJideButton(CreateMonaco.reformatCodeAction(monaco, EditorInputHandler.reformatCodeAction), Messages.HInputHandler_REFORMAT_CODE));
    }
    viewHelper.addSeparator();
    viewHelper.addButton(new ResourceJideButton(EditorActions.languageTemplatesAction, BuildSettings.PACommandNames_LANGUAGE_TEMPLATES));
    // Run once, after all buttons are in place.
    viewHelper.refreshAll();
    viewHelper.refreshSeparators();
  }

  @Override
  public void setSource(String source) {

  }

  @Override
  public void reload() {
    monaco.reload();
  }

  @Override
  public void gotoLine(int line) {
    String position = line + ":" + line + "|0:0";
    monaco.setSelection(position);
  }

  @Override
  public void setSearchText(String searchText) {

  }

  @Override
  public void setFileType(Icons fileType) {

  }

  private Monaco monaco;
  private String filePath;
  private boolean editable;
  private boolean autoReload;
  private File m_file;
  private Component browserPanel;
  private MonacoAction saveAction;
  /**
   * Tracks whether the websocket server is running; init, showBrowser and close keep it in step.
   */
  private boolean serverStarted;
  /**
   * Holds the timer of the last scheduled close until cancelCloseTimer drops it.
   */
  private Timer closeTimer;
}
