package ui.texteditor.lsp4v.tokens;

import com.jidesoft.editor.tokenmarker.Token;

import java.io.File;
import java.util.function.Supplier;

import javax.swing.text.Segment;

import ui.texteditor.lsp.LanguageServerSession;
import ui.views.codeedit.TokenSetupFifth;

/**
 * Byte-based token marker that can ask a language server for highlight categories.
 * <p>
 * If no server is available or it has no token at the position, the super class decides.
 */
public class ByteLspTokenMarker extends TokenSetupFifth {
	
	private Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier;


	public ByteLspTokenMarker(
		Supplier<java.util.Optional<? extends LanguageServerSession>> serverSupplier, File file)
	{
		super(file);
		this.serverSupplier = serverSupplier;
	}
	
	
	/**
	 * Returns the id of the server's token at the position. Segments starting with "-" are left
	 * to the super class.
	 */
	@Override
	protected byte getTokenId(Segment seg, int offset, int lineIndex) {
		
		// The supplier is queried on every call, so server availability can change between calls.
		java.util.Optional<? extends LanguageServerSession> serverOpt = serverSupplier.get();
		
		return serverOpt
			.filter  (server ->                   getDocument() != null)
			.filter  (server -> !seg.toString().startsWith("-"))
			.map(server -> {
				// Offset relative to the segment start. With seg.offset 100 and offset 112,
				// startChar is 12.
				int startChar = offset - seg.offset;
				Token token = server.tokenAt(m_file, lineIndex, startChar);
		
				// A missing or zero-length token falls back to the super class id.
				return token != null && token.length != 0 ? token : null;
			})
			.map(token -> token.id)
			.orElse(super.getTokenId(seg, offset, lineIndex));
	}
}
