/*
 * Base language-server client that turns published diagnostics into ParseMessage events for
 * listeners registered per document URI. publishDiagnostics queues each notification. On the Swing
 * event thread it takes the oldest one into pendingParams and runs the message parser's start,
 * parse and end steps for that document. The anonymous message parser converts each diagnostic's
 * range and severity into an ADD message. The comment parser does nothing, and messages and log
 * output from the server are dropped. Subclasses supply folding-range computation.
 */
package ui.texteditor.lsp;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.SwingUtilities;

import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DiagnosticSeverity;
import org.eclipse.lsp4j.FoldingRangeRequestParams;
import org.eclipse.lsp4j.MessageActionItem;
import org.eclipse.lsp4j.MessageParams;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.eclipse.lsp4j.ShowMessageRequestParams;
import org.eclipse.lsp4j.services.LanguageClient;

import ui.texteditor.parse.AbstractCommentParser;
import ui.texteditor.parse.AbstractMessageParser;
import ui.texteditor.parse.ParseMessage;
import ui.texteditor.parse.ParseMessageListener;
import ui.utils.AppEnvironment;

public abstract class LanguageClientBase implements LanguageClient {

    protected AbstractMessageParser messageParser;
    protected AbstractCommentParser infoParser;

    /**
     * The notification being dispatched right now. It is set on the event thread just before
     * parsing and read by getDocumentUri and parse; it is null until the first notification
     * arrives.
     */
    private PublishDiagnosticsParams pendingParams = null;

    /**
     * Hands notifications from the server's threads to the event thread in the order they arrived.
     */
    private ConcurrentLinkedDeque<PublishDiagnosticsParams> paramsQueue = new ConcurrentLinkedDeque<>();


    public LanguageClientBase() {
	this.messageParser = createMessageParser();
	this.infoParser    = createInfoParser();
    }



    private AbstractMessageParser createMessageParser() {
	return(new AbstractMessageParser() {
	    @Override
	    public void parse() {
		final URI uri = getDocumentUri();

		List<ParseMessageListener> messageListeners = messageParser.getListeners(uri);
		// Documents with no registered listeners are skipped.
		if(messageListeners == null) return;

		for (final Diagnostic diagnostic : pendingParams.getDiagnostics()) {
		    final int startLine = diagnostic.getRange().getStart().getLine();
		    final int startColumn = diagnostic.getRange().getStart().getCharacter();
		    final int endLine = diagnostic.getRange().getEnd().getLine();
		    final int endColumn = diagnostic.getRange().getEnd().getCharacter();

		    int type = -1;

		    final DiagnosticSeverity messageType = diagnostic.getSeverity();

		    // A diagnostic with no severity counts as an error, and hints share the info type, so
		    // a Hint diagnostic is sent with type 3.
		    if (messageType == null || messageType.equals(DiagnosticSeverity.Error)) {
			type = getErrorType();
		    } else if (messageType.equals(DiagnosticSeverity.Warning)) {
			type = getWarningType();
		    } else if (messageType.equals(DiagnosticSeverity.Information)) {
			type = getInfoType();
		    } else if (messageType.equals(DiagnosticSeverity.Hint)) {
			type = getInfoType();
		    }

		    final String message = diagnostic.getMessage();

		    final ParseMessage data = new ParseMessage(ParseMessage.MessageAction.ADD, startLine, startColumn, endLine, endColumn, type, message);

		    dispatch(messageListeners, data);
		}
	    }
	});
    }


    private AbstractCommentParser createInfoParser() {
	return(new AbstractCommentParser() {
            @Override
            public void parseComments(URI uri) {
            }
        });
    }

    @Override
    public void telemetryEvent(Object object) {
        // Prints only when AppEnvironment.isAlwaysFalseQ() returns true; otherwise the event is
        // dropped.
        if (AppEnvironment.isAlwaysFalseQ()) {
             System.out.println("*** telemetry event sent by language server ***");
        }
    }

    @Override
    public void publishDiagnostics(final PublishDiagnosticsParams params) {
      // add appends at the tail and pop removes from the head, so each queued task handles one
      // notification, oldest first.
      paramsQueue.add(params);

      SwingUtilities.invokeLater(() -> {
        pendingParams = paramsQueue.pop();

          final URI uri = getDocumentUri();

          // Start, parse and end run back to back for the same URI, so a document's ADD messages
          // arrive between its START and END.
          messageParser.startParse(uri);
          messageParser.parse();
          messageParser.endParse(uri);
      });
    }

    public URI getDocumentUri() {
	return LspRequests.toUri(pendingParams.getUri());
    }

    public abstract void computeFoldingRanges(FoldingRangeRequestParams params);

    @Override
    public void showMessage(MessageParams messageParams) {
    }

    @Override
    public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams requestParams) {
	return(null);
    }

    @Override
    public void logMessage(MessageParams message) {
    }

    public AbstractCommentParser getInfoParser() {
	return(infoParser);
    }

    public AbstractMessageParser getMessageParser() {
	return(messageParser);
    }
}
