package ui.texteditor.lsp;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.eclipse.lsp4j.DocumentFormattingParams;
import org.eclipse.lsp4j.DocumentRangeFormattingParams;
import org.eclipse.lsp4j.FormattingOptions;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextEdit;

import ui.frmwork.Task;
import ui.utils.AppEnvironment;

/**
 * Helpers for the requests sent to language servers: URIs of files, formatting parameters,
 * positions, and applying the edits a server answers with.
 */
public final class LspRequests {

	/** Indentation sent with formatting requests. */
	private static final int TAB_SIZE = 4;

	private LspRequests() {
	}

	public static URI toUri(File file) {
		return UriUtils.toUri(file);
	}

	public static URI toUri(String path) {
		return UriUtils.toUri(path);
	}

	public static String toUriString(File file) {
		return toUri(file).toString();
	}

	public static URI parseUri(String uri) {
		return toUri(uri);
	}

	/** The same URI string for every spelling of the same file. */
	public static String normalizeUri(String uri) {
		return parseUri(uri).toString();
	}

	public static File toFile(URI uri) {
		return UriUtils.toFile(uri);
	}

	public static Path toFilePath(URI uri) {
		return Paths.get(uri);
	}

	/** Positions are zero-based; a negative line or character becomes 0. */
	public static void normalizePosition(Position position) {
		position.setLine(Math.max(0, position.getLine()));
		position.setCharacter(Math.max(0, position.getCharacter()));
	}

	public static DocumentFormattingParams formattingParams(String file) {
		return new DocumentFormattingParams(new TextDocumentIdentifier(toUri(file).toString()),
				new FormattingOptions(TAB_SIZE, true));
	}

	/**
	 * Parameters for formatting the text from the offset on, of the length given.
	 */
	public static DocumentRangeFormattingParams rangeFormattingParams(String file, Document document, int offset, int length) {
		Range range = new Range(toPosition(document, offset), toPosition(document, offset + length));
		return new DocumentRangeFormattingParams(new TextDocumentIdentifier(toUri(file).toString()),
				new FormattingOptions(TAB_SIZE, true), range);
	}

	/** The line and character of the offset in the document. */
	public static Position toPosition(Document document, int offset) {
		Element root = document.getDefaultRootElement();
		int line = root.getElementIndex(offset);
		return new Position(line, offset - root.getElement(line).getStartOffset());
	}

	/** The offset of the position in the document, within its bounds. */
	public static int toOffset(Document document, Position position) {
		Element root = document.getDefaultRootElement();
		if (position.getLine() >= root.getElementCount()) {
			return document.getLength();
		}
		Element line = root.getElement(Math.max(0, position.getLine()));
		return Math.min(line.getStartOffset() + position.getCharacter(), Math.min(line.getEndOffset(), document.getLength()));
	}

	/**
	 * Applies the edits, last first, so the offsets of the earlier edits stay valid.
	 */
	public static void applyEdits(List<? extends TextEdit> edits, Document document) {
		List<TextEdit> sorted = new ArrayList<>(edits);
		sorted.sort(Comparator.comparing((TextEdit e) -> e.getRange().getStart().getLine())
				.thenComparing(e -> e.getRange().getStart().getCharacter()).reversed());
		try {
			for (TextEdit edit : sorted) {
				int start = toOffset(document, edit.getRange().getStart());
				int end = toOffset(document, edit.getRange().getEnd());
				if (end > start) {
					document.remove(start, end - start);
				}
				if (edit.getNewText() != null && !edit.getNewText().isEmpty()) {
					document.insertString(start, edit.getNewText(), null);
				}
			}
		} catch (BadLocationException ex) {
			AppEnvironment.logException(ex);
		}
	}

	/**
	 * A task that computes a result in the background and hands it to the consumer when it has
	 * finished.
	 */
	public static <T> Task createTask(String title, String progressMessage, Supplier<T> work, Consumer<T> done) {
		return new Task() {
			private T result;

			@Override
			public String getTitle() {
				return title;
			}

			@Override
			public String getProgressMessage() {
				return progressMessage;
			}

			@Override
			public void execute() {
				result = work.get();
			}

			@Override
			public void finish(int status) {
				done.accept(result);
			}
		};
	}
}
