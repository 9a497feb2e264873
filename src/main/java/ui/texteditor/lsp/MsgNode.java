package ui.texteditor.lsp;

import java.util.concurrent.CompletableFuture;

/**
 * The process of the C language server. No C server is bundled, so nothing is started; requests
 * run against this process directly and yield a session that never becomes ready.
 */
public class MsgNode extends LanguageServerProcess {

	@Override
	protected <T extends LanguageServerProcess, R extends LanguageServerSession> CompletableFuture<R> request(
			ServerRequest<T, R> serverRequest) {
		@SuppressWarnings("unchecked")
		T self = (T) this;
		return serverRequest.request(self);
	}

	@Override
	public void start() {
	}

	@Override
	public void shutdown() {
	}
}
