package ui.views.text.codeedit;

import java.io.File;

import ui.views.codeedit.TokenMarkerBase;

/**
 * Token marker of the text of a file whose tokens may come from a language server: subclasses
 * tell whether a server is available and ask it for the token at a position.
 */
public class ShimTile extends TokenMarkerBase {

	public ShimTile(File file) {
		super(file);
	}
}
