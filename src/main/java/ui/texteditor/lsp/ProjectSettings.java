package ui.texteditor.lsp;

import java.util.List;

/**
 * What a language server is told about a project: its root directory and its sources, grouped by
 * language, each group with the preprocessor settings its files are read with.
 */
public interface ProjectSettings {

	/**
	 * @return the directory the language server works in
	 */
	String getLspRootDir();

	/**
	 * @return the source groups of the project, one per language
	 */
	List<? extends ProjectEntry> getLspDiagnostics();

	/**
	 * The sources of one language, e.g. "VHDL_2008" or "VERILOG_2005", and how they are
	 * preprocessed. The preprocessor settings may be null.
	 */
	class ProjectEntry {
		public List<SourceEntry> files;
		public String language;
		public PreprocessorConfig preprocessor;

		public ProjectEntry(List<SourceEntry> files, String language) {
			this.files = files;
			this.language = language;
		}
	}

	/**
	 * Include directories and macro definitions of Verilog sources. Either list may be null.
	 */
	class PreprocessorConfig {
		public List<String> includePaths;
		public List<Define> defines;
	}

	/**
	 * A macro definition; the value may be null.
	 */
	class Define {
		private final String name;
		private final String value;

		public Define(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
