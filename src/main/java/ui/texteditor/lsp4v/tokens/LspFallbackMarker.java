/*
 * Passes the file to VerilogTokenMarker, which does all the token marking, and keeps the given
 * server supplier in a field.
 */
package ui.texteditor.lsp4v.tokens;

import java.io.File;
import java.util.function.Supplier;

import ui.texteditor.lsp.LanguageServerSession;
import ui.views.codeedit.VerilogTokenMarker;

/**
 * Token marker that keeps the behavior of {@link VerilogTokenMarker}.
 */
public class LspFallbackMarker extends VerilogTokenMarker {
	
	private Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier;


	public LspFallbackMarker(
		Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier, File file)
	{
		super(file);
		this.serverSupplier = serverSupplier;
	}


}
