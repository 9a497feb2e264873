/*
 * Maps a language type to a new process object: C gets a MsgNode and HDL a launcher given the
 * resource id. UNKNOWN throws IllegalStateException.
 */
package ui.texteditor.lsp;

public class ServerProcessFactory {

	/*******************************************************************************
	 * Creates the process for the given language server type.
	 *
	 ******************************************************************************/
	public static LanguageServerProcess create(LanguageType type, String resourceId) {
		switch (type) {
		case C:
			return new MsgNode();
		case HDL:
			return new LanguageServerLauncher(resourceId);
		default:
			throw new IllegalStateException("unsupported language server type");
		}
	}

}
