/*
 * Shows a dialog message in a Swing option pane over the tab's window. show() maps the severity to
 * a JOptionPane message type and the option type to an option mask, then shows a question and
 * returns the answer, or shows any other message and returns 0.
 */
package ui.h.l.project;

import javax.swing.JOptionPane;

import ui.pdm.proto.messages.DialogMessage;
import ui.pdm.proto.messages.DialogMessage.OptionType;
import ui.pdm.proto.messages.Severity;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;

public class MessageBox {

	private PlanaheadTab window;

	private DialogMessage message;

	public MessageBox(PlanaheadTab window, DialogMessage message) {
		this.window = window;
		this.message = message;
	}

	public int show() {
		Severity severity = message.getSeverity();
		OptionType optionType = message.getOptionType();
		String title = message.getTitle();
		String msg = message.getDescription();

		// NONE maps to -1, the value of JOptionPane.PLAIN_MESSAGE. A null severity makes the
		// switch throw NullPointerException.
		int messageType = 0;
		switch (severity) {
		case NONE:
			messageType = -1;
			break;
		case INFO:
			messageType = JOptionPane.INFORMATION_MESSAGE;
			break;
		case WARNING:
			messageType = JOptionPane.WARNING_MESSAGE;
			break;
		case ERROR:
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		case QUESTION:
			messageType = JOptionPane.QUESTION_MESSAGE;
			break;
		}

		// Option types other than YES_NO_OPTION keep -1, the value of JOptionPane.DEFAULT_OPTION.
		// The mask is only passed on when the message is a question.
		int optionMask = -1;
		switch (optionType) {
		case DEFAULT_OPTION:
			optionMask = -1;
			break;
		case YES_NO_OPTION:
			optionMask = JOptionPane.YES_NO_OPTION;
			break;
		default:
			break;
		}

		// only questions return the user's answer
		if (messageType == JOptionPane.QUESTION_MESSAGE) {
			int result = HOptionPane.showMessageOfType(window.getWindow(), msg, title, optionMask, messageType);
			return result;
		}

		HOptionPane.showTranslated(window.getWindow(), msg, title, messageType);
		return 0;
	}

}
