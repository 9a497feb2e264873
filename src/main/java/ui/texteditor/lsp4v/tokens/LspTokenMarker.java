package ui.texteditor.lsp4v.tokens;

import com.jidesoft.editor.tokenmarker.Token;

import java.io.File;
import java.util.function.Supplier;

import javax.swing.text.Segment;

import ui.texteditor.lsp.LanguageServerSession;
import ui.views.codeedit.TokenMarkerBase;

/**
 * String-based token marker that asks a language server for highlight categories.
 */
public class LspTokenMarker extends TokenMarkerBase {
	
	private Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier;


	public LspTokenMarker(
		Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier, File file)
	{
		super(file);
		this.serverSupplier = serverSupplier;
	}


	@Override
	protected boolean hasServer() {
		// The supplier is read on every call, so the answer can change from one call to the next.
		return serverSupplier.get().isPresent();
	}
	
	
	/**
	 * Marks the tokens through markTokens when a server is available; returns whether it did.
	 */
	@Override
	protected boolean tryMarkTokens(Segment seg, int offset, int lineIndex, int tokenIndex) {
		// This returns what markTokens reports, so it is false when nothing was marked, for
		// example for a segment starting with "-".
		if (serverSupplier.get().isPresent()) {
			return markTokens(seg, offset, lineIndex, tokenIndex);
		}
		else {
			return false;
		}
	}

	
	/**
	 * Lets the super class mark the segment when a server is available. Segments starting
	 * with "-" are not marked.
	 */
	@Override
	protected boolean markTokens(Segment seg, int offset, int lineIndex, int tokenIndex) {
		java.util.Optional<? extends LanguageServerSession> serverOpt = serverSupplier.get();
		
		if (serverOpt.isPresent() && !seg.toString().startsWith("-"))
			return super.markTokens(seg, offset, lineIndex, tokenIndex);
		else
			return false;
	}

	
	/**
	 * Request token info for the line.
	 */
	@Override
	protected Token requestToken(File file, int lineIndex, int startChar) {
		// Without a server this returns null. A server may also return null for the position.
		return serverSupplier.get()
			.map(server -> server.tokenAt(file, lineIndex, startChar))
			.orElse(null);
	}
}
