package ui.project;

import java.util.List;

import ui.utils.collections.tuples.Pair2;

/**
 * Compile options the language server applies to a group of sources. A field left null is not
 * sent.
 */
public class LspOptions {

	/** Directories searched for included files. */
	public List<String> includeDirs;

	/** Macro definitions as name and value. */
	public List<Pair2<String, String>> defines;
}
