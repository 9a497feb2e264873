package ui.texteditor.lsp4v.monaco.ui;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

import org.cef.CefApp;
import org.eclipse.lsp4j.TextEdit;

import ui.texteditor.lsp.LanguageServerRegistry;
import ui.texteditor.lsp.LanguageServerSession;
import ui.texteditor.lsp.LspRequests;
import ui.texteditor.lsp4v.monaco.ui.actions.MonacoAction;
import ui.utils.AppEnvironment;

/**
 * The code editor of a source file in the code editor view: it loads and saves the file, keeps
 * the undo history, and runs the editing commands of the view's toolbar. The web runtime and the
 * page of the browser-based editor are kept with it; the text is edited in the view itself.
 */
public abstract class Monaco {

	/** Line comment prefixes by file extension; other files use "//". */
	private static final String VHDL_COMMENT = "--";
	private static final String TCL_COMMENT = "#";
	private static final String C_COMMENT = "//";

	private final boolean webAvailable;
	private final CefApp webRuntime;
	private final String rootPath;
	private final String indexPath;
	private final boolean readOnly;

	private final JTextArea text = new JTextArea();
	private final UndoManager undo = new UndoManager();

	private String filePath;
	private BiConsumer<String, String> openEditorHandler;
	private boolean modified;
	private boolean serverRunning;
	private boolean columnSelection;
	private String lastSearch = "";

	/**
	 * @param webAvailable whether the browser-based editor can run
	 * @param webRuntime the web runtime of the browser-based editor
	 * @param rootPath the directory of the project the file belongs to
	 * @param indexPath the page of the browser-based editor
	 * @param readOnly whether the file may not be changed
	 * @param monospaced whether the text is shown in a fixed-width font (the default font is
	 *        fixed-width either way)
	 */
	protected Monaco(boolean webAvailable, CefApp webRuntime, String rootPath, String indexPath, boolean readOnly,
			boolean monospaced) {
		this.webAvailable = webAvailable;
		this.webRuntime = webRuntime;
		this.rootPath = rootPath;
		this.indexPath = indexPath;
		this.readOnly = readOnly;
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
		text.setEditable(!readOnly);
		text.getDocument().addUndoableEditListener(undo);
		text.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				modified = true;
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				modified = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.isControlDown()) {
					openIncludedFile();
				}
			}
		});
	}

	protected abstract MonacoAction doCreateSaveAction();

	protected abstract MonacoAction doCreateUndoAction();

	protected abstract MonacoAction doCreateRedoAction();

	public MonacoAction createSaveAction() {
		return doCreateSaveAction();
	}

	public MonacoAction createUndoAction() {
		return doCreateUndoAction();
	}

	public MonacoAction createRedoAction() {
		return doCreateRedoAction();
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		reload();
	}

	public String getFilePath() {
		return filePath;
	}

	public String getRootPath() {
		return rootPath;
	}

	/** Called with a file path and a "line:column" position when the user opens another file. */
	public void setOpenEditorHandler(BiConsumer<String, String> handler) {
		this.openEditorHandler = handler;
	}

	public boolean isWebAvailable() {
		return webAvailable && webRuntime != null && indexPath != null;
	}

	/** Starts taking edits; the file is served from disk. */
	public void startWebSocketServer() {
		serverRunning = true;
	}

	public void stopWebSocketServer() {
		serverRunning = false;
	}

	public boolean isServerRunning() {
		return serverRunning;
	}

	/** The component showing the text. */
	public JComponent createBrowserUI() {
		return new JScrollPane(text);
	}

	/** Drops the undo history; the text stays until the view is gone. */
	public void close() {
		undo.discardAllEdits();
	}

	// ---------------------------------------------------------------------------------------------
	// File
	// ---------------------------------------------------------------------------------------------

	/** Loads the file again; changes not saved are lost. */
	public void reload() {
		if (filePath == null) {
			return;
		}
		try {
			String content = Files.readString(new File(filePath).toPath(), StandardCharsets.UTF_8);
			text.setText(content);
			text.setCaretPosition(0);
		} catch (IOException ex) {
			AppEnvironment.logException(ex);
			text.setText("");
		}
		undo.discardAllEdits();
		modified = false;
	}

	public void save() {
		if (filePath == null || !isEditable()) {
			return;
		}
		try {
			Files.writeString(new File(filePath).toPath(), text.getText(), StandardCharsets.UTF_8);
			modified = false;
		} catch (IOException ex) {
			AppEnvironment.logException(ex);
		}
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isEditable() {
		return !readOnly && text.isEditable();
	}

	// ---------------------------------------------------------------------------------------------
	// Editing commands
	// ---------------------------------------------------------------------------------------------

	public boolean canUndo() {
		return undo.canUndo();
	}

	public boolean canRedo() {
		return undo.canRedo();
	}

	public void undo() {
		if (undo.canUndo()) {
			undo.undo();
		}
	}

	public void redo() {
		if (undo.canRedo()) {
			undo.redo();
		}
	}

	public void cut() {
		text.cut();
	}

	public void copy() {
		text.copy();
	}

	public void paste() {
		text.paste();
	}

	public void delete() {
		text.replaceSelection("");
	}

	/** Asks for a text and selects its next occurrence after the caret, wrapping at the end. */
	public void find() {
		String search = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(text), "Find:", lastSearch);
		if (search == null || search.isEmpty()) {
			return;
		}
		lastSearch = search;
		String content = text.getText();
		int from = text.getSelectionEnd();
		int index = content.indexOf(search, from);
		if (index < 0) {
			index = content.indexOf(search);
		}
		if (index >= 0) {
			text.select(index, index + search.length());
			text.requestFocusInWindow();
		}
	}

	/** Comments the selected lines out, or in again when all of them are comments. */
	public void toggleLineComment() {
		String prefix = getCommentPrefix();
		try {
			int firstLine = text.getLineOfOffset(text.getSelectionStart());
			int lastLine = text.getLineOfOffset(Math.max(text.getSelectionStart(), text.getSelectionEnd() - 1));
			boolean allCommented = true;
			for (int line = firstLine; line <= lastLine; line++) {
				if (!lineText(line).trim().startsWith(prefix)) {
					allCommented = false;
				}
			}
			for (int line = lastLine; line >= firstLine; line--) {
				int start = text.getLineStartOffset(line);
				String lineText = lineText(line);
				if (allCommented) {
					int at = lineText.indexOf(prefix);
					text.getDocument().remove(start + at, prefix.length());
				} else {
					text.getDocument().insertString(start, prefix, null);
				}
			}
		} catch (BadLocationException ex) {
			AppEnvironment.logException(ex);
		}
	}

	private String lineText(int line) throws BadLocationException {
		int start = text.getLineStartOffset(line);
		return text.getText(start, text.getLineEndOffset(line) - start);
	}

	private String getCommentPrefix() {
		String name = (filePath != null) ? filePath.toLowerCase() : "";
		if (name.endsWith(".vhd") || name.endsWith(".vhdl")) {
			return VHDL_COMMENT;
		}
		if (name.endsWith(".tcl") || name.endsWith(".xdc")) {
			return TCL_COMMENT;
		}
		return C_COMMENT;
	}

	/** Switches between line and column selection; the text area selects by lines only. */
	public void toggleColumnSelection() {
		columnSelection = !columnSelection;
	}

	public boolean isColumnSelection() {
		return columnSelection;
	}

	/** Formats the file through its language server, when one is ready for it. */
	public void reformat() {
		if (filePath == null) {
			return;
		}
		try {
			LanguageServerSession session = LanguageServerRegistry.getForFile(new File(filePath)).get(10, TimeUnit.SECONDS);
			List<? extends TextEdit> edits = session.formatting(LspRequests.formattingParams(filePath)).get(10, TimeUnit.SECONDS);
			if (edits != null && !edits.isEmpty()) {
				LspRequests.applyEdits(edits, text.getDocument());
			}
		} catch (Exception ex) {
			AppEnvironment.logException(ex);
		}
	}

	/**
	 * Selects a range given as "startLine:endLine|startColumn:endColumn"; lines count from 1,
	 * columns from 0.
	 */
	public void setSelection(String position) {
		try {
			String[] parts = position.split("\\|");
			String[] lines = parts[0].split(":");
			String[] columns = (parts.length > 1) ? parts[1].split(":") : new String[] { "0", "0" };
			int startLine = Math.max(0, Integer.parseInt(lines[0]) - 1);
			int endLine = Math.max(0, Integer.parseInt(lines[lines.length - 1]) - 1);
			int lineCount = text.getLineCount();
			startLine = Math.min(startLine, lineCount - 1);
			endLine = Math.min(endLine, lineCount - 1);
			int start = text.getLineStartOffset(startLine) + Integer.parseInt(columns[0]);
			int end = text.getLineStartOffset(endLine) + Integer.parseInt(columns[columns.length - 1]);
			text.select(Math.min(start, text.getLineEndOffset(startLine)), Math.min(end, text.getLineEndOffset(endLine)));
			text.requestFocusInWindow();
		} catch (NumberFormatException | BadLocationException ex) {
			AppEnvironment.logException(ex);
		}
	}

	/** Opens the file named by the quoted text around the caret, e.g. of an include. */
	private void openIncludedFile() {
		if (openEditorHandler == null || filePath == null) {
			return;
		}
		try {
			int caret = text.getCaretPosition();
			int line = text.getLineOfOffset(caret);
			String lineText = lineText(line);
			int column = caret - text.getLineStartOffset(line);
			int open = lineText.indexOf('"');
			int close = (open >= 0) ? lineText.indexOf('"', open + 1) : -1;
			while (close >= 0 && close < column) {
				open = lineText.indexOf('"', close + 1);
				close = (open >= 0) ? lineText.indexOf('"', open + 1) : -1;
			}
			if (open >= 0 && close > open) {
				File target = new File(new File(filePath).getParentFile(), lineText.substring(open + 1, close));
				if (target.exists()) {
					openEditorHandler.accept(target.getPath(), "0:0");
				}
			}
		} catch (BadLocationException ex) {
			AppEnvironment.logException(ex);
		}
	}
}
