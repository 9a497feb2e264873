package ui.texteditor.lsp;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.FoldingRange;
import org.eclipse.lsp4j.FoldingRangeRequestParams;

/**
 * What an editor's highlighter asks a language server for: folding ranges, and the scope names
 * of the server's semantic token styles.
 */
public interface HighlightProvider {

	CompletableFuture<List<FoldingRange>> requestFoldingRanges(FoldingRangeRequestParams params);

	/**
	 * @return the scope names of each semantic token style, by style index
	 */
	List<List<String>> getSemanticScopes();
}
