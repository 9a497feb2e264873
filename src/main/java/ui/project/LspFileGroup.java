package ui.project;

import java.util.List;

/**
 * The sources of one HDL language the language server checks together, with the language name
 * (for example "VERILOG_2005") and the options that apply to the group.
 */
public class LspFileGroup {

	public final List<LspSource> sources;

	public final String language;

	public LspOptions options;

	public LspFileGroup(List<LspSource> sources, String language) {
		this.sources = sources;
		this.language = language;
	}
}
