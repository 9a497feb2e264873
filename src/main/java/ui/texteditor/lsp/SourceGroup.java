package ui.texteditor.lsp;

import java.util.List;

/**
 * A group of sources of one language; the language may be null when the files decide it.
 */
public class SourceGroup extends ProjectSettings.ProjectEntry {

	public SourceGroup(List<SourceEntry> files, String language) {
		super(files, language);
	}
}
