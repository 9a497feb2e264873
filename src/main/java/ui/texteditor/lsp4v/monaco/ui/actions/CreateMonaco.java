/*
 * Builds the toolbar actions of the code editor view. Each factory pairs one editor command with a
 * condition that MonacoAction reads on every isEnabled call and again before running the command,
 * so an action turns on and off as the editor's state changes. The template only supplies the
 * action's name, icon, tooltips, accelerator and command key.
 */
package ui.texteditor.lsp4v.monaco.ui.actions;

import javax.swing.Action;

import ui.texteditor.lsp4v.monaco.ui.Monaco;

/**
 * The toolbar actions of the code editor view, each bound to one editor command.
 */
public final class CreateMonaco {

	private CreateMonaco() {
	}

	/**
	 * Enabled only while the file may be changed and has unsaved edits; saving clears the modified
	 * mark, so the action stays off until the next edit.
	 */
	public static MonacoAction saveAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::save, () -> editor.isEditable() && editor.isModified());
	}

	public static MonacoAction undoAction(Monaco editor, Action template) {
		return new MonacoAction(template, () -> editor.undo(), () -> editor != null && editor.canUndo());
	}

	public static MonacoAction redoAction(Monaco editor, Action template) {
		return new MonacoAction(template, () -> editor.redo(), () -> editor != null && editor.canRedo());
	}

	/**
	 * Always enabled, even when read-only, because finding only moves the selection.
	 */
	public static MonacoAction findAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::find, () -> true);
	}

	/**
	 * Cut, paste, delete and line comments change the text, so they follow isEditable.
	 */
	public static MonacoAction cutAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::cut, editor::isEditable);
	}

	public static MonacoAction copyAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::copy, () -> true);
	}

	public static MonacoAction pasteAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::paste, editor::isEditable);
	}

	public static MonacoAction deleteAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::delete, editor::isEditable);
	}

	public static MonacoAction lineCommentsAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::toggleLineComment, editor::isEditable);
	}

	public static MonacoAction columnSelectionAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::toggleColumnSelection, () -> true);
	}

	/**
	 * Reformatting applies the language server's edits to the document, so it needs an editable
	 * file.
	 */
	public static MonacoAction reformatCodeAction(Monaco editor, Action template) {
		return new MonacoAction(template, editor::reformat, editor::isEditable);
	}
}
