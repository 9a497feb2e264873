/*
 * Connects a source editor to a language server so that completions, diagnostic markers, hover
 * tool tips, formatting and token markers come from a server session when LSP is enabled.
 * getServerFuture looks up a session future for the current file on first use, and
 * getServerIfReady hands out the session only once that future is done, the file was under the
 * size limit and the session accepts the file. Every override asks getServerIfReady and otherwise
 * falls back to the superclass. Text edits travel from the document through ServerSyncHandler to a
 * DocumentChangeListener, which forwards them to the session. Server diagnostics come back as
 * ParseMessages that DiagnosticsHandler turns into markers.
 */
package ui.texteditor.lsp;

import com.jidesoft.editor.ListDataCodeEditorIntelliHints;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.utils.PortingUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import lombok.SneakyThrows;

import org.eclipse.lsp4j.DiagnosticSeverity;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.MarkedString;
import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.data.design.FileType;
import ui.data.design.FileSet;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Task;
import ui.texteditor.assist.EditorAssist;
import ui.texteditor.lsp4v.tokens.ByteLspTokenMarker;
import ui.texteditor.lsp4v.tokens.LspFallbackMarker;
import ui.texteditor.lsp4v.tokens.LspSegmentMarker;
import ui.texteditor.lsp4v.tokens.LspTokenMarker;
import ui.texteditor.parse.AbstractCommentParser;
import ui.texteditor.parse.AbstractMessageParser;
import ui.texteditor.parse.ParseMessage;
import ui.texteditor.parse.ParseMessageListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.MessageLabel;
import ui.views.PlanaheadTab;
import ui.views.codeedit.SourceEditor;

/**
 * Source editor that uses a language server for hints, diagnostics, tool tips, formatting and token markers.
 * The server session is looked up lazily once the editor has a file. So as not to block while the server is
 * starting up, the methods fall back to defaults or to the implementation of the superclass until the session
 * is ready.
 */
public class LspTextEditor extends SourceEditor {

  /**
   * Tracks active document change listeners
   */
  private static final Map<SyntaxDocument, List<DocumentChangeListener>> documentListeners = new LinkedHashMap<>();

  /**
   * Serializes showUnreachableDialog across all editors. Java monitors are re-entrant, so
   * dialogShown still turns away a second call on the same thread while the dialog is open.
   */
  private static final Object lock = new Object();

  /**
   * Sentinel if a warning of a language server connection loss is visible
   */
  private static final AtomicBoolean dialogShown = new AtomicBoolean(false);

  /**
   * Files of this size in bytes or larger are not handled by the language server.
   */
  private static final int maxFileSize = 4_000_000;

  /**
   * @see #showUnreachableDialog(LspTextEditor)
   */
  private static boolean serverEnabled = true;

  /* Pending language server session for the current file */
  private CompletableFuture<? extends LanguageServerSession> serverFuture;
  /**
   * Document listener on the current document. init attaches propertyListener to it, and it is
   * moved to each new document when the "document" property changes.
   */
  private ServerSyncHandler syncListener;
  /**
   * Registers itself in the static documentListeners map for the current document and forwards
   * text changes to the server. It stays null until init runs, so with deferInit true it is never
   * set.
   */
  private DocumentChangeListener propertyListener;
  /**
   * A non-null value turns off completions through isHintsEnabled.
   */
  private String sizeWarning;
  /**
   * Sampled once in setFile and compared with maxFileSize in getServerIfReady. It stays 0 while no
   * file is set, or when LSP is off at setFile time, and later growth of the file is not seen.
   */
  private long fileLength = 0;

  public LspTextEditor() {
    super();
    init();
  }

  /**
   * With deferInit true, this constructor installs no document, property or marker listeners.
   */
  public LspTextEditor(boolean deferInit) {
    super();
    if (!deferInit) {
      init();
    }
  }

  /**
   * Passes the host tab, bundle flag and docId to the superclass, then installs the listeners.
   */
  public LspTextEditor(PlanaheadTab planAheadTab, boolean bundleAware, Resource2 docId) {
    super(planAheadTab, bundleAware, docId);
    init();
  }

  @Override
  public synchronized void setFile(File file) {
    super.setFile(file);
    if (file != null && AppEnvironment.isLspEnabled()) {
      // File.length returns 0 for a file that does not exist, so such a file always passes the
      // size check.
      fileLength = file.length();
      EditorAssist service;
      FileSet materialFileSet;
      // The assignments inside the condition mean the design source is set and refreshed only when
      // an assist service exists and a file set resolves for this file.
      if ((service = getAssistService()) != null
              && (materialFileSet = resolveDesignFile(file)) != null) {
        service.setDesignSource(materialFileSet);
        service.refresh();
      }
    }
  }

  /**
   * Never blocks. It returns empty while the future is still running, when LSP is off, or when the
   * file is too large. A file of exactly 4,000,000 bytes fails the check, because the limit is
   * exclusive.
   */
  public Optional<LanguageServerSession> getServerIfReady() {
    LanguageServerSession session = null;
    if (AppEnvironment.isLspEnabled()
            && fileLength < maxFileSize) {
      // getNow(null) cannot wait here because of the isDone filter. A null result leaves the
      // Optional empty, and a session that declines the file's URI gives empty too.
      session = getServerFuture()
              .filter(CompletableFuture::isDone)
              .map(serverFuture -> serverFuture.getNow(null))
              .filter(candidateSession -> candidateSession
                      .acceptsSave(LspRequests.toUri(getFile()))).orElse(null);
    }
    return Optional.ofNullable(session);
  }

  /**
   * Creates the future lazily on first call, and only once a file is set. When LSP is off, it
   * drops any existing future so the editor falls back to superclass behaviour.
   */
  Optional<CompletableFuture<? extends LanguageServerSession>> getServerFuture() {
    if (AppEnvironment.isLspEnabled()) {
      if (serverFuture == null && getFile() != null) {
        setServerFuture(LanguageServerRegistry.getForFile(getFile()));
      }
    } else {
      if (serverFuture != null) {
        setServerFuture((CompletableFuture<? extends LanguageServerSession>) null);
      }
    }
    // Offer a restart when the server reports that it did not initialize
    if (serverEnabled && serverFuture != null && serverFuture.isDone()) {
      try {
        Optional<Boolean> initialized = serverFuture.get(200, TimeUnit.MILLISECONDS).isInitialized();
        if (initialized.isPresent() && !initialized.get()) showUnreachableDialog(this);
      }
      catch (InterruptedException | ExecutionException | TimeoutException ignored) {}
    }
    return Optional.ofNullable(serverFuture);
  }

  /**
   * Either answer sets the static serverEnabled to false, so the prompt appears at most once per
   * run for all editors, and only the first answer takes effect.
   */
  private static void showUnreachableDialog(LspTextEditor editor) {
    synchronized (lock) {
      if (!serverEnabled || dialogShown.get()) return;
      dialogShown.set(true);
      if ((HOptionPane.showMessage(
              editor,
              "The language server cannot be reached and the application needs to be restarted. Do you want to exit now?",
              "Language Server Not Reachable",
              JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
        serverEnabled = false;
        PlanaheadTab host = editor.getHost();
        // Deferred to the event thread after the dialog closes. A PlanAheadTab host resets its
        // getHost2 window if it has one and otherwise exits. Any other host resets its getHost
        // window when that is an AppWindow. Every remaining case exits with status 0.
        SwingUtilities.invokeLater(() -> {
          if (host instanceof PlanAheadTab) {
            AppWindow ancestor = PlanAheadTab.class.cast(host)
                    .getHost2();
            if (ancestor != null) ancestor.resetState();
            else AppEnvironment.exitWithStatusAndFlag(0, false);
          }
          else if (host != null && host.getHost() instanceof AppWindow)
            AppWindow.class.cast(host.getHost()).resetState();
          else AppEnvironment.exitWithStatusAndFlag(0, false);
        });
      }
      else serverEnabled = false;
      // Cleared inside the lock, so the guard only blocks calls made while the dialog is still
      // open.
      dialogShown.set(false);
    }
  }

  private void setServerFuture(CompletableFuture<? extends LanguageServerSession> session) {
    serverFuture = session;
  }

  /**
   * The argument to orElse is evaluated eagerly, so super.getAssistFileListener() runs even when
   * the session's editor model is used.
   */
  @Override
  protected AbstractMessageParser getAssistFileListener() {
    return AppEnvironment.isLspEnabled()
            ? getServerIfReady()
              .map(LanguageServerSession::getEditorModel)
              .orElse(super.getAssistFileListener())
            : super.getAssistFileListener();
  }

  @Override
  protected AbstractCommentParser getAssistChangeSource() {
    return AppEnvironment.isLspEnabled()
            ? getServerIfReady()
              .map(LanguageServerSession::getEditorView)
              .orElse(super.getAssistChangeSource())
            : super.getAssistChangeSource();
  }

  /**
   * Returns null when there is no ready session or the text comes out empty, which leaves the
   * pointer without a tool tip.
   */
  @Override
  protected String getHoverText(MouseEvent event) {
    return getServerIfReady().stream()
            .map(session -> {
              int offset = xyToOffset(event.getX(), event.getY());
              int lineNo = getLineNumber(offset);
              // LSP positions are zero-based line and column. For example, offset 130 on a line
              // that starts at 120 gives column 10.
              Position relPosition = new Position(lineNo, offset - getLineStartOffset(lineNo));
              String uri = LspRequests.toUri(getFile()).toString();
              TextDocumentIdentifier identifier = new TextDocumentIdentifier(uri);
              HoverParams hoverParams = new HoverParams(identifier, relPosition);
              try {
                StringBuilder result = new StringBuilder();
                // Waits at most 200 ms. A timeout shows a placeholder text instead, and the next
                // hover asks the server again.
                var hover = session.hover(hoverParams).get(200, TimeUnit.MILLISECONDS);
                if (hover == null) return "";
                Either<List<Either<String, MarkedString>>, MarkupContent> contents = hover.getContents();
                if (contents.isLeft()) {
                  List<Either<String, MarkedString>> left = contents.getLeft();
                  for (int i = 0, size = left.size(); i < size; ++i) {
                    Either<String, MarkedString> item = left.get(i);
                    if (item.isLeft()) result.append(item.getLeft());
                    else result.append((item.getRight().getValue()));
                    // Separators follow every item when there are several: "<hr>" after the first
                    // and "<br>" after each later one, including the last. Three items a, b, c
                    // give "a<hr>b<br>c<br>". A single item gets no separator.
                    if (size > 1) result.append(i == 0 ? "<hr>" : "<br>");
                  }
                }
                else result.append(contents.getRight().getValue());
                return result.toString();
              }
              catch (TimeoutException e) {
                return "Creating tool tips...";
              }
              catch (InterruptedException | ExecutionException e) {
                if (AppEnvironment.isAlwaysFalseQ()) AppEnvironment.logException(e);
                return "";
              }
            }).map(text -> text.replace("\\", ""))
            .filter(StringUtils2::isNotEmpty)
            .map(infoText -> "<html>" + infoText + "</html>")
            .findAny().orElse(null);
  }

  @Override
  @SneakyThrows
  public void saveFile() {
    if (getFile() != null && isEditable()) {
      saveToStream(new FileOutputStream(getFile().getAbsolutePath()));

      // Repaints the enclosing tab pane, if any, after the save.
      Container jTabbedPane = SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
      if (jTabbedPane != null) jTabbedPane.repaint();
    }
  }

  protected void setSizeWarning(String warning) {
    sizeWarning = warning;
  }

  protected String getSizeWarning() {
    return sizeWarning;
  }

  /**
   * Whether completions are offered: the language server is on and has not been disabled for
   * this file because of its size.
   */
  public boolean isHintsEnabled() {
    return AppEnvironment.isLspEnabled() && getSizeWarning() == null;
  }

  /**
   * With tooLarge false, the warning is cleared at once. With true, the warning is set only later
   * on the event thread, so hints stay enabled until then.
   */
  protected void showSizeLimitWarning(SourceEditor editor, boolean tooLarge) {
    if (tooLarge) {
      // Wait up to five seconds for the editor to be shown before pointing at its marker eye
      CompletableFuture.runAsync(() -> {
        long interval = 500;
        long timeout = 5000;
        // Polls every 500 ms for up to 5000 ms, ten tries. If the editor is never shown in that
        // time, no balloon appears and sizeWarning is left unchanged.
        for (long waited = 0; waited < timeout; waited += interval) {
          try {
            Thread.sleep(interval);
            if (editor.isValid() && editor.isShowing()) {
              ToolUtils.runOnEdt(() -> {
                MessageLabel label = new MessageLabel("The language server supports files with sizes under 4M. Support for this file has been disabled.");
                label.setPreferredSize(new Dimension(ComponentUtils.scaledDimension(200, 70)));
                TooltipBalloon balloon = new TooltipBalloon(label);
                balloon.setStyle(TooltipBalloon.BalloonStyle.ERROR);
                balloon.showAt(editor.getMarkerArea().getMarkerEye());
                setSizeWarning("File size was above 4M when it was loaded. The language server has been disabled.");
              });
              // Pushes the counter to the limit so the loop ends after the balloon has been
              // scheduled.
              waited = timeout;
            }
          }
          catch (InterruptedException ignored) {}
        }
      });
    }
    else setSizeWarning(null);
  }

  /**
   * Reformats the selection, or the whole file, through the language server.
   */
  @Override
  public void notifyIfReadOnly() {
    // The else branch belongs to the editable-and-enabled test. When the editor is editable but no
    // session is ready, nothing happens at all.
    if (isEditable() && isEnabled()) getServerIfReady()
            .ifPresent(session -> {
              Task task = LspRequests.createTask(
                      "Reformat Code",
                      "Formatting...",
                      () -> {
                        List<? extends TextEdit> edits = null;
                        // Blocks typing while the request runs in the background, so the edits
                        // computed by the server still match the text. The completion callback
                        // below restores editability.
                        ToolUtils.runOnEdt(() -> setEditable(false));
                        try {
                          String uri = getFile().toString();
                          if (getSelectionModel().hasSelection()) {
                            final int selectionStart = getSelectionStart();
                            final int selectionEnd = getSelectionEnd();
                            // The range is passed as start and length. For example, a selection
                            // from 40 to 100 sends 40 and 60.
                            edits = session.rangeFormatting(LspRequests.rangeFormattingParams(uri, _document, selectionStart, selectionEnd - selectionStart)).get();
                          }
                          else edits = session.formatting(LspRequests.formattingParams(getFile().toString())).get();
                        }
                        catch (InterruptedException | ExecutionException e) {
                          // On failure, edits stays null, so the callback applies nothing but
                          // still re-enables the editor.
                          if (AppEnvironment.isAlwaysFalseQ()) AppEnvironment.logException(e);
                        }
                        return edits;
                      }, edits -> {
                try {
                  // Applied inside runPreservingCaret so that the selection or caret and the
                  // scroll position survive the text replacement.
                  if (edits != null && !edits.isEmpty()) runPreservingCaret(() -> LspRequests.applyEdits(edits, _document));
                }
                finally {
                  // Runs in finally so the editor becomes editable again even if applying the
                  // edits throws.
                  setEditable(true);
                }
              });
              // Sets a 500 ms show delay on the progress dialog for the formatting task.
              ProgressDialog dlg = new ProgressDialog(task);
              dlg.setShowDelay(500);
              dlg.start();
            });
    else PortingUtils.notifyUser();
  }

  @Override
  protected ListDataCodeEditorIntelliHints<String> createHints() {
    return AppEnvironment.isLspEnabled()
            ? new CompletionHints(this)
            : super.createHints();
  }

  /**
   * Markers get this::getServerIfReady rather than a session, so they query the current session
   * each time they run. When no future exists, for example before a file is set, the superclass
   * picks the marker.
   */
  @Override
  public void chooseTokenMarker(File file) {
    if (AppEnvironment.isLspEnabled()) getServerFuture()
            .ifPresentOrElse(e -> {
              LanguageSpecManager manager = LanguageSpecManager.getInstance();
              FileType fileLanguage = getFileLanguage(file);
              if (fileLanguage == null) {
                // The unbraced else binds to the inner if. An HDL file gets LspTokenMarker if it
                // is VHDL and LspSegmentMarker otherwise, and the following else if belongs to the
                // outer HDL test. A file that matches no branch keeps its current marker.
                if (FileFilters.isHdlFile(file)) if (isVhdlFile(file)) setTokenMarker(new LspTokenMarker(this::getServerIfReady, file));
                else setTokenMarker(new LspSegmentMarker(this::getServerIfReady, file));
                else if (FileFilters.isTclFile(file) || FileFilters.isXdcFile(file))
                  setTokenMarker(new LspFallbackMarker(this::getServerIfReady, file));
                else if (FileFilters.isCSourceFile(file)) setTokenMarker(new ByteLspTokenMarker(this::getServerIfReady, file));
                else if (FileFilters.isOpenClFile(file)) setTokenMarker(manager.getLanguageSpec("OpenCL").getTokenMarker());
              }
              else if (fileLanguage.equals(FileType.verilogLanguage())) setTokenMarker(new LspSegmentMarker(this::getServerIfReady, file));
              else if (fileLanguage.equals(FileType.vhdlLanguage())) setTokenMarker(new LspTokenMarker(this::getServerIfReady, file));
              else if (fileLanguage.equals(FileType.systemVerilogLanguage())) {
                if (isVerilogFile(file)) setTokenMarker(new ByteLspTokenMarker(this::getServerIfReady, file));
                else setTokenMarker(new LspFallbackMarker(this::getServerIfReady, file));
              }
              else if (fileLanguage.equals(FileType.textLanguage())) setTokenMarker(new LspFallbackMarker(this::getServerIfReady, file));
              else if (fileLanguage.equals(FileType.cLanguage())) setTokenMarker(new ByteLspTokenMarker(this::getServerIfReady, file));
              // Folding and inspection follow isAssistEnabled whenever this branch runs, even when
              // no marker was chosen.
              setFoldingEnabled(isAssistEnabled());
              setInspectionEnabled(isAssistEnabled());
            }, () -> super.chooseTokenMarker(file));
    else super.chooseTokenMarker(file);
  }

  @Override
  protected List<String> collectHintWords() {
    // Under LSP, words from the text are not collected, because CompletionHints supplies the
    // candidates.
    return AppEnvironment.isLspEnabled() ? List.of() : super.collectHintWords();
  }

  /**
   * The order matters. syncListener must exist before propertyListener is attached to it, and the
   * DocumentChangeListener constructor already registers itself in the static map for the current
   * document. The anonymous listener rebinds syncListener whenever the "document" property
   * changes.
   */
  private void init() {
    syncListener = new ServerSyncHandler();
    if (getDocument() != null) getDocument().addDocumentListener(syncListener);
    addPropertyChangeListener(propertyListener = new DocumentChangeListener());
    syncListener.attachListener(propertyListener);
    addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("document".equals(evt.getPropertyName())) syncListener.bindDocument(getDocument());
      }
    });
    syncListener.bindDocument(getDocument());
    getMarkerModel().addMarkerListener(e -> {
      // A marker was added
      if (1 == e.getType()) refreshToolTips();
    });
  }

  /**
   * Disabling the shared ToolTipManager hides any tool tip that is showing, and re-enabling it
   * lets the next hover build its text again with the new marker. The toggle affects every
   * component in the application.
   */
  private void refreshToolTips() {
    ToolTipManager.sharedInstance().setEnabled(false);
    ToolTipManager.sharedInstance().setEnabled(true);
  }

  @Override
  protected void hideHints(ListDataCodeEditorIntelliHints<String> hints) {
    if (hints instanceof CompletionHints) ((CompletionHints) hints).hideHintsPopup();
    else super.hideHints(hints);
  }

  @Override
  protected ParseMessageListener createAssistListener() {
    return AppEnvironment.isLspEnabled()
            ? new DiagnosticsHandler()
            : super.createAssistListener();
  }

  @Override
  public void setDocument(SyntaxDocument doc) {
    // propertyListener is null until init runs, so before that the map is not updated.
    super.setDocument(doc);
    if (propertyListener != null) propertyListener.bindDocument(getDocument());
  }

  @Override
  protected void runPreservingCaret(Runnable runnable) {
    int firstLine = getFirstLine();
    int startOffset = getSelectionStart();
    int endOffset = getSelectionEnd();
    runnable.run();
    if (firstLine < getLineCount()) {
      if (startOffset != endOffset) {
        if (startOffset > getDocumentLength()) startOffset = getDocumentLength();
        if (endOffset > getDocumentLength()) endOffset = getDocumentLength();
        // A selection is restored without resetting the scroll line, whereas a plain caret also
        // restores the first visible line.
        select(startOffset, endOffset, false);
      }
      else if (startOffset == endOffset) {
        if (startOffset > getDocumentLength()) startOffset = getDocumentLength();
        select(startOffset);
        setFirstLine(firstLine);
      }
    }
  }

  @Override
  public synchronized void cleanup() {
    // Removes this editor's entry from the static map before superclass cleanup, so the shared
    // list no longer holds this listener.
    if (propertyListener != null) propertyListener.bindDocument(null);
    super.cleanup();
  }

  /**
   * Only ADD, START and END actions are dispatched, and any other action is ignored.
   */
  private class DiagnosticsHandler extends MarkerSyncListener {

    private DiagnosticsHandler() {
      super();
    }

    @Override
    public void onMessage(ParseMessage message) {
      switch (message.getAction()) {
        case ADD:
          handleAdd(message);
          break;
        case START:
          handleStart(message);
          break;
        case END:
          handleEnd(message);
      }
    }

    @Override
    protected void handleAdd(ParseMessage message) {
      int startLine = message.getStartLine();
      if (startLine < 0 || startLine >= getLineCount()) return;
      int endLine = message.getEndLine();
      if (endLine < 0 || endLine >= getLineCount()) return;
      int start = getDocument().getLineStartOffset(startLine);
      if (message.getStartColumn() != -1) start += message.getStartColumn();
      int end = getDocument().getLineEndOffset(endLine);
      if (message.getEndColumn() != -1) end = getDocument().getLineStartOffset(endLine) + message.getEndColumn();
      addDiagnosticMarker(start, end, message);
    }

    /**
     * The marker text is the severity name, a colon and the message, such as "Error: missing
     * semicolon". An IllegalArgumentException from either call drops the diagnostic silently
     * unless the logging flag is on.
     */
    private void addDiagnosticMarker(int start, int end, ParseMessage message) {
      try {
        DiagnosticSeverity severity = DiagnosticSeverity.forValue(message.getType());
        String type = severity.name();
        String tooltip = type + ": " + message.getMessage();
        // Marker types: 0 error, 1 warning, 3 information
        switch (severity) {
          case Error:
            getMarkerModel().addMarker(start, end, 0, tooltip);
            break;
          case Warning:
            if (ColorScheme.isWarningMarkersEnabled()) getMarkerModel().addMarker(start, end, 1,
                    tooltip);
            break;
          // Covers every severity other than Error and Warning, so both Information and Hint
          // become type 3 markers. Warning and info markers appear only when the colour scheme
          // enables them.
          default:
            if (ColorScheme.isInfoMarkersEnabled()) getMarkerModel().addMarker(start, end, 3,
                    tooltip);
            break;
        }
      }
      catch (IllegalArgumentException e) {
        if (AppEnvironment.isAlwaysFalseQ()) AppEnvironment.logException(e);
      }
    }

  }

  /**
   * Editors that share one SyntaxDocument share one list in documentListeners. Only the first
   * listener in that list forwards edits, so the server receives each change once.
   */
  private class DocumentChangeListener implements PropertyChangeListener, DocumentListener {
    private SyntaxDocument boundDocument;

    public DocumentChangeListener() {
      bindDocument(getDocument());
    }

    /**
     * Leaves the old document's list first and drops the list once it is empty, so the map holds
     * no empty entries. Binding null only unbinds.
     */
    public void bindDocument(SyntaxDocument doc) {
      synchronized (documentListeners) {
        List<DocumentChangeListener> attached;
        if (boundDocument != null) {
          attached = documentListeners.get(boundDocument);
          if (attached != null) {
            attached.remove(this);
            if (attached.isEmpty()) documentListeners.remove(boundDocument);
          }
        }
        if ((boundDocument = doc) == null) return;
        // Both branches yield a list stored in the map, either new or already present, and this
        // listener is appended at its end.
        if (!documentListeners.containsKey(doc)) {
          attached = new ArrayList<>(1);
          documentListeners.put(doc, attached);
        }
        else attached = documentListeners.computeIfAbsent(doc, document -> new ArrayList<>(1));
        attached.add(this);
      }
    }

    /**
     * indexOf returns 0 for the first listener and -1 for one that is not registered, and both
     * forward. Any later listener returns empty.
     */
    public Optional<LanguageServerSession> getServerIfPrimary() {
      List<DocumentChangeListener> attached = documentListeners.getOrDefault(getDocument(), Collections.emptyList());
      if (attached.indexOf(this) < 1) return getServerIfReady();
      return Optional.empty();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      // The inserted text is read back from the editor at the event offset and sent with removal
      // length 0.
      getServerIfPrimary().ifPresent(session -> {
        if (getFile() != null) {
          Range range = toRange(e);
          String text = getText(e.getOffset(), e.getLength());
          session.updateDocument(getFile(), range, text, 0);
        }
      });
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      getServerIfPrimary().ifPresent(session -> {
        if (getFile() != null) {
          Range range = toRange(e);
          // A removal sends empty text with the removed length.
          session.updateDocument(getFile(), range, "", e.getLength());
        }
      });
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Only RangedDocumentEvent carries an LSP range, and plain Swing events yield null.
     */
    private Range toRange(DocumentEvent e) {
      if (e instanceof RangedDocumentEvent) return ((RangedDocumentEvent) e).getRange();
      else return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("document")) {
        Document newDocument = (Document) event.getNewValue();
        Document oldDocument = (Document) event.getOldValue();
        // Moves syncListener from the old document to the new one, so edits in a replaced document
        // no longer reach the server.
        if (oldDocument != null) oldDocument.removeDocumentListener(syncListener);
        newDocument.addDocumentListener(syncListener);
      }
    }
  }
}
