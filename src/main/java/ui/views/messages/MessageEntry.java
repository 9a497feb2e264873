/*
 * Holds one collected message's severity and display text, normalizing the text once on
 * construction; setMessage later stores text without that step.
 */
package ui.views.messages;

import ui.views.messages2.MessageSeverity;
import ui.views.messages2.CrossProbeUtils;

public class MessageEntry {
	private String text;
	private MessageSeverity severity;
	public MessageEntry(String text, MessageSeverity severity) {
		this.text = normalizeText(text, severity);
		this.severity = severity;
	}
	private String normalizeText(String text, MessageSeverity severity) {
		// Text and severity must be non-null, since length() and equals() are called on them;
		// overlong text is cut and the inline truncation notice appended before the other steps.
		if (text.length() > CrossProbeUtils.maxMessageLength) {
			text = text.substring(0, CrossProbeUtils.maxMessageLength) + CrossProbeUtils.truncatedNoticeInline;
		}
		if (severity.equals(MessageSeverity.unknown)) {
			return text.replace("\n", " ").trim();
		} else {
		  final int index = text.indexOf(":");
		  // With a colon past position 0, everything after the first colon is kept as is, newlines
		  // and leading space included, so "ERROR: bad pin" becomes " bad pin"; otherwise newlines
		  // become spaces and the ends are trimmed.
		  if (index > 0) {
			  return text.substring(index+1, text.length());
		  } else {
			   return text.replace("\n", " ").trim();
		  }
		}
	}
	@Override
	public String toString() {
		return text;
	}
	public MessageSeverity getSeverity() {
		return this.severity;
	}
	public void setMessage(String text) {
		this.text = text;
	}
	public String getMessage() {
		return text;
	}
}
