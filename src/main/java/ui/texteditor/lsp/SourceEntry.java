package ui.texteditor.lsp;

import java.net.URI;

/**
 * A source file given to a language server: its URI, the library it is compiled into and its
 * language level. Library and level may be null.
 */
public class SourceEntry {
	public URI uri;
	public String library;
	public String languageLevel;
}
