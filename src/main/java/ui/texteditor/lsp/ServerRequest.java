package ui.texteditor.lsp;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/*******************************************************************************
 * A request run against a {@link LanguageServerProcess} that yields a
 * {@link LanguageServerSession}.
 ******************************************************************************/
@FunctionalInterface
public interface ServerRequest<T extends LanguageServerProcess, R extends LanguageServerSession> extends Function {

	CompletableFuture<R> request(T t);

	/**
	 * Erasure turns the cast into a cast to LanguageServerProcess, so any other argument fails
	 * with ClassCastException here.
	 */
	@Override
	default Object apply(Object o) {
		return request((T) o);
	}

}
