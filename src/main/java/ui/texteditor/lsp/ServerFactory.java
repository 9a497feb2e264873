/*
 * Starts a session for a language type and returns a future for it. C sessions are built on a
 * background thread, HDL creation is delegated, and any other type throws.
 */
package ui.texteditor.lsp;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

class ServerFactory {

	static CompletableFuture<? extends LanguageServerSession> create(LanguageType type, ProjectSettings config,
	        Object id) {
		switch (type) {
		case C:
			CompletableFuture<CountNode> future = new CompletableFuture<>();
			// Each call creates a fresh cached thread pool; construction failures, including
			// errors, complete the future exceptionally instead of escaping.
			Executors.newCachedThreadPool().submit(() -> {
				try {
					future.complete(new CountNode(config));
				} catch (Throwable t) {
					future.completeExceptionally(t);
				}
				return null;
			});
			return future;
		case HDL:
			return LanguageServerProjectManager.create(config, id);
		default:
			throw new IllegalStateException("unsupported language server type");
		}
	}

}
