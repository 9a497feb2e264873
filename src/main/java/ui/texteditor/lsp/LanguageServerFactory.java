package ui.texteditor.lsp;

public class LanguageServerFactory {


    /** Creates the language client implementation for the given server type.
     * @param type language
     */

    public static LanguageClientBase createServer(LanguageType type) {
	LanguageClientBase server = null;

	// Only C is supported; any other type throws IllegalStateException, and a null type throws
	// NullPointerException.
	switch (type) {
	case C :
	    server = new LanguageServerImpl(); break;

	default: throw new IllegalStateException("unsupported language server type");
	}

	return(server);
    }
}
