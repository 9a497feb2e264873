/*
 * Shows code completion from a language server in a JIDE code editor. showHintsPopup passes the
 * work to a background task. That task cancels any request still running, asks the editor's server
 * for completions at the caret and keeps only the item labels. The labels go back to the Swing
 * event thread, which either fills the list and shows it with the first entry selected, or hides
 * the popup. The lock lets only one refresh build and send a request at a time, while the volatile
 * pendingRequest lets other threads check or cancel the current one.
 */
package ui.texteditor.lsp;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.ListDataCodeEditorIntelliHints;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.eclipse.lsp4j.CompletionContext;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.CompletionTriggerKind;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

import ui.utils.StringUtils2;

public class CompletionHints extends ListDataCodeEditorIntelliHints<String> {
  private final Object lock = new Object();

  /**
   * The latest request sent to the server. It is null before the first request and after
   * clearPending, and cancelPending, isPending and isFailed read it without the lock.
   */
  private volatile CompletableFuture<Either<List<CompletionItem>, CompletionList>> pendingRequest;


  /**
   * Used by isCompletionEnabled only when no editor is attached.
   */
  private boolean completionEnabled = true;


  public CompletionHints(LspTextEditor editor) {
    super(editor, List.of());

    // Adds these punctuation characters to the inherited delimiters, so they also split words when
    // the hint context is read from the text.
    setDelimiters(getDelimiters() + ".~!@#$%^&*()-+=:;\"',?/");

    warmUp();
  }

  public void setCompletionEnabled(boolean completionEnabled) {
    this.completionEnabled = completionEnabled;

    // Turning completion on or off drops any request still waiting on the server.
    cancelPending();
  }

  public boolean isCompletionEnabled() {
    // When an editor is present, its own hints setting wins over completionEnabled.
    if (getEditor() != null) {
      return getEditor().isHintsEnabled();
    }

    return completionEnabled;
  }

  public LspTextEditor getEditor() {
    return (LspTextEditor)super.getCodeEditor();
  }

  @Override
  public void showHintsPopup(boolean menu) {
    if (isCompletionEnabled()) {
      // Runs off the event thread because fetchLabels can block on the server for up to two
      // minutes.
      CompletableFuture.runAsync(() -> {
        refreshPopup(menu);
      });
    } else {
      hideHintsPopup();
    }
  }


    /**
     * Reports success without touching the list, which is filled only in refreshPopup.
     */
    public boolean updateHints(Object location, boolean b) {

        return true;
    }

    private void refreshPopup(boolean autocompletion) {
    // A newer refresh replaces the one still waiting. Cancelling makes the older refresh's blocked
    // get throw, so that refresh ends with an empty list.
    if (isPending()) {
      cancelPending();
    }

    synchronized (lock) {
      // When triggered automatically and the context holds no text, the popup is hidden and the
      // server is not asked.
      if (autocompletion && !StringUtils2.hasText(getContext())) {
          SwingUtilities.invokeLater(this::hideHintsPopup);

          return;
      }
      
      // Forgets the previous request so that fetchLabels' isFailed check does not see a
      // cancellation left over from an earlier refresh.
      clearPending();

      final List<String> completions = fetchLabels();
      // An empty result and a cancelled or failed request both hide the popup.
      if (completions.isEmpty() || isFailed()) {
        SwingUtilities.invokeLater(this::hideHintsPopup);
      } else {
        // Swing components are changed only on the event thread, and the list is filled before the
        // superclass shows it.
        SwingUtilities.invokeLater(() -> {
          setListData(completions.toArray());
          getList().setSelectedIndex(0);

          super.showHintsPopup(autocompletion);
        });
      }
    }
  }

    private void cancelPending() {
    CompletableFuture<Either<List<CompletionItem>, CompletionList>> request = pendingRequest;
    if (request != null) {
      request.cancel(true);
    }
  }

  private boolean isPending() {
    CompletableFuture<Either<List<CompletionItem>, CompletionList>> request = pendingRequest;
    return request != null && !request.isDone();
  }

  private boolean isFailed() {
    return pendingRequest != null && (pendingRequest.isCancelled() || pendingRequest.isCompletedExceptionally());
  }

  private void clearPending() {
    pendingRequest = null;
  }

  private List<String> fetchLabels() {
    // Returns an empty list while no server session is ready.
    LanguageServerSession serverSession = getEditor().getServerIfReady().orElse(null);
    if (serverSession == null || isFailed())
      return List.of();

    String documentUri = LspRequests.toUri(getEditor().getFile()).toString();

    TextDocumentIdentifier documentIdentifier = new TextDocumentIdentifier(documentUri);

      int line = getEditor().getCaretModel().getModelPosition().line;
      int col = getEditor().getCaretModel().getModelPosition().column;


      Position position = new Position(line, col);

    CompletionContext context = new CompletionContext(CompletionTriggerKind.Invoked);

    CompletionParams completionParams = new CompletionParams(documentIdentifier, position, context);

    // The params hold this same Position object, so any change made to it here is still part of
    // the request.
    LspRequests.normalizePosition(position);

    try {
      pendingRequest = serverSession.completion(completionParams);

      // Blocks the background thread for at most two minutes. A timeout, cancellation,
      // interruption or server error falls through to the empty list below.
      Either<List<CompletionItem>, CompletionList> result = pendingRequest.get(2, TimeUnit.MINUTES);

      List<String> labels = List.of();
      if (result != null) {
        // Servers may answer with a plain item list or with a CompletionList. Both are reduced to
        // their labels only.
        labels = (result.isLeft() ? result.getLeft() : result.getRight().getItems())
          .stream()
          .map(CompletionItem::getLabel)
          .collect(Collectors.toList());
      }

      return labels;
    } catch (InterruptedException | ExecutionException | TimeoutException | CancellationException ignored) {
      // Ignored
    }

    return List.of();
  }

  // Shows the popup once while the editor is disabled
  private void warmUp() {
      // Saves the current enabled state so it can be restored after the disabled popup call below.
      boolean enabled = getEditor().isEnabled();

      getEditor().setEnabled(false);

      super.showHintsPopup(false);
      
      getEditor().setEnabled(enabled);
  }

  @Override
  public void hideHintsPopup() {
    super.hideHintsPopup();
  }

  @Override
  public CodeEditor getCodeEditor() {
    // Returns the editor through getEditor, which casts the superclass's editor to LspTextEditor.
    return getEditor();
  }
}
