package ui.texteditor.lsp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentContentChangeEvent;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;

/**
 * Collects the edits of a session's open documents and sends them to the server in one change
 * notification per document, shortly after the typing stops or at once before a request.
 */
class DocumentSyncManager {

	/** Edits are sent this long after the last one. */
	private static final long DELAY_MS = 300;

	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "Language Server Document Sync");
		thread.setDaemon(true);
		return thread;
	});

	private final LanguageServerSession session;

	private final Map<File, List<TextDocumentContentChangeEvent>> pending = new LinkedHashMap<>();

	private final Map<File, Integer> versions = new LinkedHashMap<>();

	private ScheduledFuture<?> scheduled;

	DocumentSyncManager(LanguageServerSession session) {
		this.session = session;
	}

	/**
	 * Records an edit: the text replacing the range, which had the length given. A null range
	 * means the text is the whole document.
	 */
	synchronized void updateDocument(File file, Range range, String text, int rangeLength) {
		TextDocumentContentChangeEvent change = (range != null)
				? new TextDocumentContentChangeEvent(range, rangeLength, text)
				: new TextDocumentContentChangeEvent(text);
		pending.computeIfAbsent(file, f -> new ArrayList<>()).add(change);
		if (scheduled != null) {
			scheduled.cancel(false);
		}
		scheduled = timer.schedule(this::ensureSynced, DELAY_MS, TimeUnit.MILLISECONDS);
	}

	/** Sends the recorded edits now. */
	synchronized void ensureSynced() {
		if (pending.isEmpty() || session.textDocumentService == null) {
			return;
		}
		for (Map.Entry<File, List<TextDocumentContentChangeEvent>> entry : pending.entrySet()) {
			int version = versions.merge(entry.getKey(), 1, Integer::sum);
			VersionedTextDocumentIdentifier id = new VersionedTextDocumentIdentifier(LspRequests.toUriString(entry.getKey()), version);
			session.textDocumentService.didChange(new DidChangeTextDocumentParams(id, entry.getValue()));
		}
		pending.clear();
	}

	/** Drops the edits not sent yet. */
	synchronized void cleanup() {
		if (scheduled != null) {
			scheduled.cancel(false);
			scheduled = null;
		}
		pending.clear();
		versions.clear();
	}
}
