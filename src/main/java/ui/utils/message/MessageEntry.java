/*
 * Immutable record of one user message: the file it concerns, a title, the text, its severity and
 * an optional id, all fixed in the constructor and only read back through getters.
 */
package ui.utils.message;

import java.io.File;

import ui.views.messages2.MessageSeverity;

public class MessageEntry {
	private final File m_file;
	private final String m_title;

	private final String m_text;

	private final String id;
	private final MessageSeverity type;

	public MessageEntry(File a_file, String a_title, String a_text, MessageSeverity type, String id) {
		m_file = a_file;
		m_title = a_title;
		m_text = a_text;
		this.type = type;
		this.id = id;
	}

	public File getFile() {
		return m_file;
	}

	public String getText() {
		return m_text;
	}

	public String getTitle() {
		return m_title;
	}

	public String getId() {
		return id;
	}

	public MessageSeverity getType() {
		return type;
	}
}
