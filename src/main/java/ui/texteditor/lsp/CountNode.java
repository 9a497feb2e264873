package ui.texteditor.lsp;

import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * The session of C sources. No C language server runs, so the session reports itself as not
 * initialized and editors keep their own highlighting; it still knows the documents of the
 * project.
 */
public class CountNode extends LanguageServerSession {

	public CountNode(ProjectSettings config) {
		setConfig(config);
	}

	@Override
	public List<URI> getDocumentUris() {
		if (getConfig() == null) {
			return List.of();
		}
		return getConfig().getLspDiagnostics().stream()
				.flatMap(entry -> entry.files.stream())
				.map(file -> file.uri)
				.collect(Collectors.toList());
	}

	@Override
	public Optional<Boolean> isInitialized() {
		return Optional.of(false);
	}
}
