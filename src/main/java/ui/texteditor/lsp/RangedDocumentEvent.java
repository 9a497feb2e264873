package ui.texteditor.lsp;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.eclipse.lsp4j.Range;

/**
 * A document change together with the range it covered in the text before the change, as a
 * language server expects it.
 */
public class RangedDocumentEvent implements DocumentEvent {

	private final DocumentEvent event;
	private final Range range;

	public RangedDocumentEvent(DocumentEvent event, Range range) {
		this.event = event;
		this.range = range;
	}

	public Range getRange() {
		return range;
	}

	@Override
	public int getOffset() {
		return event.getOffset();
	}

	@Override
	public int getLength() {
		return event.getLength();
	}

	@Override
	public Document getDocument() {
		return event.getDocument();
	}

	@Override
	public EventType getType() {
		return event.getType();
	}

	@Override
	public ElementChange getChange(Element elem) {
		return event.getChange(elem);
	}
}
