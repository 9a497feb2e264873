package ui.texteditor.lsp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

import ui.utils.AppEnvironment;

/**
 * Listens to an editor's document and passes each change on with the range it covered before the
 * change. It keeps a copy of the text as it was, since a removal can no longer be placed in the
 * changed document.
 */
public class ServerSyncHandler implements DocumentListener {

	private final List<DocumentListener> listeners = new ArrayList<>();

	/** The text of the bound document before the change being handled. */
	private final PlainDocument shadow = new PlainDocument();

	public void attachListener(DocumentListener listener) {
		listeners.add(listener);
	}

	/**
	 * Takes a copy of the document's text; later changes are placed in that copy.
	 */
	public void bindDocument(Document document) {
		try {
			shadow.remove(0, shadow.getLength());
			if (document != null) {
				shadow.insertString(0, document.getText(0, document.getLength()), null);
			}
		} catch (BadLocationException ex) {
			AppEnvironment.logException(ex);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		Position at = LspRequests.toPosition(shadow, Math.min(e.getOffset(), shadow.getLength()));
		RangedDocumentEvent ranged = new RangedDocumentEvent(e, new Range(at, at));
		try {
			shadow.insertString(e.getOffset(), e.getDocument().getText(e.getOffset(), e.getLength()), null);
		} catch (BadLocationException ex) {
			bindDocument(e.getDocument());
		}
		for (DocumentListener listener : new ArrayList<>(listeners)) {
			listener.insertUpdate(ranged);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		int end = Math.min(e.getOffset() + e.getLength(), shadow.getLength());
		Range range = new Range(LspRequests.toPosition(shadow, Math.min(e.getOffset(), end)), LspRequests.toPosition(shadow, end));
		RangedDocumentEvent ranged = new RangedDocumentEvent(e, range);
		try {
			shadow.remove(e.getOffset(), e.getLength());
		} catch (BadLocationException ex) {
			bindDocument(e.getDocument());
		}
		for (DocumentListener listener : new ArrayList<>(listeners)) {
			listener.removeUpdate(ranged);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		for (DocumentListener listener : new ArrayList<>(listeners)) {
			listener.changedUpdate(e);
		}
	}
}
