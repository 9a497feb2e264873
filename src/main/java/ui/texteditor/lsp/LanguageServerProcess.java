/*
 * An abstract holder for an operating-system process that backs a language server; subclasses
 * implement start, shutdown and request. They are also responsible for setting the shared process
 * field. The three stream getters delegate straight to that process, so they fail with a
 * NullPointerException if called before a subclass has assigned it.
 */
package ui.texteditor.lsp;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CompletableFuture;

public abstract class LanguageServerProcess {

	protected Process process;

	/**
	 * Runs the given request against this process and returns a future for the session it
	 * produces; the type parameters tie the request to a process subtype and a session subtype.
	 */
	protected abstract <T extends LanguageServerProcess, R extends LanguageServerSession> CompletableFuture<R> request(
			ServerRequest<T, R> serverRequest);

	public InputStream getStdout() {
		return process.getInputStream();
	}

	public OutputStream getStdin() {
		return process.getOutputStream();
	}

	public InputStream getStderr() {
		return process.getErrorStream();
	}

	public Process getProcess() {
		return process;
	}

	/**
	 * Starts the language server process.
	 */
	public abstract void start();

	/**
	 * Shuts down the language server process.
	 */
	public abstract void shutdown();

}
