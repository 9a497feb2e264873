package ui.project;

/**
 * One HDL source as the language server takes it: its file as a URI path, the library it is
 * compiled into and its language level.
 */
public class LspSource {

	public String filePath;

	public String libraryName;

	public String languageLevel;
}
