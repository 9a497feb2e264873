package ui.texteditor.lsp;

import java.io.File;
import java.util.List;

/**
 * Project settings made of a fixed list of source groups, for files opened outside a project.
 * The root directory is the directory of the first source.
 */
public class BasicProjectSettings implements ProjectSettings {

	protected List<SourceGroup> sourceGroups = List.of();

	@Override
	public String getLspRootDir() {
		for (SourceGroup group : sourceGroups) {
			for (SourceEntry entry : group.files) {
				File parent = LspRequests.toFile(entry.uri).getParentFile();
				if (parent != null) {
					return parent.getPath();
				}
			}
		}
		return null;
	}

	@Override
	public List<SourceGroup> getLspDiagnostics() {
		return sourceGroups;
	}
}
