package ui.texteditor.lsp;

import org.eclipse.lsp4j.FoldingRangeRequestParams;

/**
 * The client side of the C language server: it shows the server's diagnostics. C sources get no
 * folding ranges from the server.
 */
public class LanguageServerImpl extends LanguageClientBase {

	@Override
	public void computeFoldingRanges(FoldingRangeRequestParams params) {
	}
}
