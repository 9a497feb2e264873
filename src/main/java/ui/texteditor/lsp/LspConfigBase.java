package ui.texteditor.lsp;

/**
 * The part of a project's language server settings every project provides: its root directory.
 */
public abstract class LspConfigBase {

	/**
	 * @return the directory the language server works in
	 */
	public abstract String getLspRootDir();
}
