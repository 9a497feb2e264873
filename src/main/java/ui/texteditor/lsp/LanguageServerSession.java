/*
 * Tracks which documents are open on one language server and forwards editor requests to its
 * TextDocumentService. Opens and closes are reference-counted per URI under a shared lock, so the
 * server sees didOpen on the first open and didClose on the last close. Edits go through a
 * DocumentSyncManager, and every request method calls ensureReady first so pending synchronization
 * runs before the server is queried. The process, textDocumentService and launcher fields are
 * package-private so other classes in the package can fill them. The host client supplies parsers,
 * folding and tokens.
 */
package ui.texteditor.lsp;

import com.jidesoft.editor.tokenmarker.Token;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.DocumentFormattingParams;
import org.eclipse.lsp4j.DocumentRangeFormattingParams;
import org.eclipse.lsp4j.FoldingRange;
import org.eclipse.lsp4j.FoldingRangeRequestParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ReferenceContext;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentItem;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.LanguageServer;
import org.eclipse.lsp4j.services.TextDocumentService;

import ui.texteditor.parse.AbstractCommentParser;
import ui.texteditor.parse.AbstractMessageParser;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;

/*******************************************************************************
 * Per-server session that tracks open documents and forwards requests to the
 * {@link TextDocumentService}.
 *
 ******************************************************************************/
public abstract class LanguageServerSession {

	/**
	 * Guards open, save and close so that a count change and its matching notification happen as
	 * one step.
	 */
	private final Object lock = new Object();

	/**
	 * Number of outstanding opens per document URI; an entry exists only while its count is above
	 * zero.
	 */
	private ConcurrentHashMap<URI, Integer> openCounts = new ConcurrentHashMap<>();

	private ProjectSettings config;

	private LanguageClientBase host;

	private ServerCapabilities serverCapabilities;

	/**
	 * Built with this session, so edits routed through updateDocument and flushed by ensureReady
	 * are handled per session.
	 */
	private DocumentSyncManager documentSync = new DocumentSyncManager(this);

	LanguageServerProcess process;
	TextDocumentService textDocumentService;
	Launcher<LanguageServer> launcher;

	protected LanguageClientBase getHost() {
		return host;
	}

	void setHost(LanguageClientBase host) {
		this.host = host;
	}

	void setServerCapabilities(ServerCapabilities serverCapabilities) {
		this.serverCapabilities = serverCapabilities;
	}

	ServerCapabilities getServerCapabilities() {
		return serverCapabilities;
	}

	/**
	 * No-op hook; subclasses may override it to act once the server reports initialization.
	 */
	public void onInitialized() {
	}

	/**
	 * @return a list of {@link URI}s handled by this {@link LanguageServerSession}
	 */
	public abstract List<URI> getDocumentUris();

	/**
	 * These accept hooks and onUriChanged default to accepting everything or doing nothing;
	 * subclasses may override them to filter per URI.
	 */
	public boolean acceptsOpen(URI uri) {
		return true;
	}

	public boolean acceptsSave(URI uri) {
		return true;
	}

	public boolean acceptsClose(URI uri) {
		return true;
	}

	public void onUriChanged(URI uri) {
	}

	void setConfig(ProjectSettings config) {
		this.config = config;
	}

	ProjectSettings getConfig() {
		return config;
	}

	private String toUriString(File file) {
		return LspRequests.toUriString(file);
	}

	/**
	 * Both parser getters dereference host, so they throw if called before setHost.
	 */
	AbstractMessageParser getEditorModel() {
		return host.getMessageParser();
	}

	AbstractCommentParser getEditorView() {
		return host.getInfoParser();
	}

	public Object getLock() {
		return lock;
	}

	/**
	 * Opening the same file twice sends didOpen only once: the first call sets the count to 1 and
	 * notifies, the second raises it to 2 silently.
	 */
	public void openDocument(File file, String text) {
		synchronized (getLock()) {
			URI uri = LspRequests.toUri(file);
			int numOpen = openCounts.compute(uri, (k, v) -> v == null ? 1 : ++v);
			if (numOpen == 1) {
				sendDidOpen(file, text);
			}
		}
	}

	/**
	 * If the service is still null, the count has already been raised but nothing is sent, and
	 * later opens of that file will not resend it. Documents always open at version 1, and the
	 * host is then asked for the file's folding ranges.
	 */
	private void sendDidOpen(File file, String text) {
		if (textDocumentService == null)
			return;
		try {
			String uri = LspRequests.toUri(file).toString();
			String languageId = languageIdOf(file);
			TextDocumentItem item = new TextDocumentItem(uri, languageId, 1, text);
			DidOpenTextDocumentParams didOpenParams = new DidOpenTextDocumentParams(item);
			textDocumentService.didOpen(didOpenParams);
			TextDocumentIdentifier identifer = new TextDocumentIdentifier(uri);
			FoldingRangeRequestParams foldingArgs = new FoldingRangeRequestParams(identifer);
			host.computeFoldingRanges(foldingArgs);
		} catch (IllegalArgumentException e1) {
			AppEnvironment.logException(e1);
		}
	}

	private TextDocumentIdentifier toIdentifier(File file) {
		String uri = toUriString(file);
		TextDocumentIdentifier ident = new TextDocumentIdentifier(uri);
		return ident;
	}

	/**
	 * VHDL is tested first, and Verilog and SystemVerilog share one id; a file matching none of
	 * the checks keeps the empty initial value.
	 */
	private String languageIdOf(File file) {
		String result = "";
		if (FileFilters.isVhdlFile(file)) {
			result = "com.sigasi.hdt.vhdl.Vhdl";
		} else if (FileFilters.isVerilogFile(file)) {
			result = "com.sigasi.hdt.verilog.Verilog";
		} else if (FileFilters.isSystemVerilogFile(file)) {
			result = "com.sigasi.hdt.verilog.Verilog";
		} else if (FileFilters.matchesAnyExtension(file, FileFilters.cExtensions())) {
			result = "c";
		}
		return result;
	}

	/**
	 * A save is forwarded only while the file has an outstanding open and the service exists.
	 */
	void saveDocument(File file) {
		synchronized (getLock()) {
			if (isOpen(file) && textDocumentService != null) {
				TextDocumentIdentifier identifier = toIdentifier(file);
				DidSaveTextDocumentParams didSaveParams = new DidSaveTextDocumentParams();
				didSaveParams.setTextDocument(identifier);
				textDocumentService.didSave(didSaveParams);
			}
		}
	}

	/**
	 * Closing a file that was opened twice just lowers the count to 1; the second close reaches 0,
	 * sends didClose and drops the entry. computeIfPresent makes a close without a matching open a
	 * no-op.
	 */
	void closeDocument(File file) {
		synchronized (getLock()) {
			URI uri = LspRequests.toUri(file);
			Integer result = openCounts.computeIfPresent(uri, (k, v) -> --v);
			if (result != null && result == 0) {
				sendDidClose(file);
				openCounts.remove(uri);
			}
		}
	}

	private void sendDidClose(File file) {
		if (textDocumentService == null)
			return;
		String uri = LspRequests.toUri(file).toString();
		TextDocumentIdentifier id = new TextDocumentIdentifier(uri);
		DidCloseTextDocumentParams didCloseParams = new DidCloseTextDocumentParams(id);
		textDocumentService.didClose(didCloseParams);
	}

	/**
	 * Reads the map without the lock, so the answer can change right after it is returned.
	 */
	boolean isOpen(File file) {
		URI uri = LspRequests.toUri(file);
		return openCounts.getOrDefault(uri, 0) > 0;
	}

	void updateDocument(File file, Range range, String text, int ver) {
		documentSync.updateDocument(file, range, text, ver);
	}

	public CompletableFuture<List<? extends TextEdit>> formatting(DocumentFormattingParams params) {
		ensureReady();
		return textDocumentService.formatting(params);
	}

	CompletableFuture<List<? extends TextEdit>> rangeFormatting(DocumentRangeFormattingParams params) {
		ensureReady();
		return textDocumentService.rangeFormatting(params);
	}

	/**
	 * Called at the start of the request methods so documentSync.ensureSynced runs before the
	 * server is asked anything.
	 */
	void ensureReady() {
		documentSync.ensureSynced();
	}

	public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
		ensureReady();
		return textDocumentService.completion(params);
	}

	/**
	 * Returns null when the host is not an LspTextHighlighter; otherwise the token comes from the
	 * host, not the server.
	 */
	public Token tokenAt(File file, int row, int col) {
		ensureReady();
		if (host instanceof LspTextHighlighter) {
			return ((LspTextHighlighter) host).getToken(file.getAbsolutePath(), row, col);
		}
		return null;
	}

	CompletableFuture<List<FoldingRange>> foldingRange(FoldingRangeRequestParams params) {
		ensureReady();
		return textDocumentService.foldingRange(params);
	}

	/**
	 * @param file      the file to query
	 * @param row       0-based
	 * @param character 0-based
	 * @return a {@link CompletableFuture} containing a list of {@link Location}s if
	 *         "find references" is found at the given location
	 */
	public CompletableFuture<List<? extends Location>> references(File file, int row, int character) {
		// Passing true asks the server to include the declaration among the returned references.
		ReferenceContext context = new ReferenceContext(true);
		ReferenceParams params = new ReferenceParams(context);
		params.setTextDocument(toIdentifier(file));
		params.setPosition(new Position(row, character));
		ensureReady();
		return textDocumentService.references(params);
	}

	private DefinitionParams buildDefinitionParams(File file, int row, int character) {
		String uri = LspRequests.toUri(file).toString();
		TextDocumentIdentifier id = new TextDocumentIdentifier(uri);
		Position position = new Position(row, character);
		return new DefinitionParams(id, position);
	}

	/**
	 * @param row       0-based
	 * @param character 0-based
	 * @return a {@link CompletableFuture} containing the result of "go to
	 *         definition"
	 */
	public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(File file,
			int row, int character) {
		DefinitionParams params = buildDefinitionParams(file, row, character);
		ensureReady();
		return textDocumentService.definition(params);
	}

	/** Same as {@link #foldingRange(FoldingRangeRequestParams)}. */
	public CompletableFuture<List<FoldingRange>> requestFoldingRanges(FoldingRangeRequestParams params) {
		return foldingRange(params);
	}

	public CompletableFuture<Hover> hover(HoverParams params) {
		ensureReady();
		return textDocumentService.hover(params);
	}

	/**
	 * Cleans up only the document synchronization state; the server process and registry entries
	 * are left as they are.
	 */
	public void shutdown() {
		documentSync.cleanup();
	}

	/**
	 * Callers must handle an empty result; subclasses may override this to report a known state.
	 */
	public Optional<Boolean> isInitialized() {
		// empty when the state is unknown
		return Optional.empty();
	}

}
