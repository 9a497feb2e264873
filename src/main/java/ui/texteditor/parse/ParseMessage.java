/*
 * Holds one diagnostic event for ParseMessageListener: an action, a line and column range, a
 * numeric type and the message text. None of these can change after construction. The
 * five-argument constructor sets both columns to -1, as used for START and END messages.
 */
package ui.texteditor.parse;

public class ParseMessage {
    public enum MessageAction {
        START, ADD, END;
        public static MessageAction fromString(String action) {
            // Case-sensitive, and throws IllegalArgumentException for an unknown name.
            return MessageAction.valueOf(MessageAction.class, action);
        }
    }



    private int m_startLineNumber;
    private int m_startColumnNumber;
    private int m_endLineNumber;
    private int m_endColumnNumber;


    /**
     * 1, 2 or 3 from AbstractMessageParser for ADD messages, and -1 for START and END.
     */
    private int m_infoType;
    private String m_message;
    private MessageAction m_action;

    public ParseMessage(MessageAction a, int startLineNumber, int endLineNumber, int infoType, String message) {
	this(a, startLineNumber, -1, endLineNumber, -1, infoType, message);
    }

    public ParseMessage(MessageAction a, int startLineNumber, int startColumnNumber, int endLineNumber, int endColumnNumber, int infoType, String message) {
	m_action = a;
	m_startLineNumber = startLineNumber;
	m_startColumnNumber = startColumnNumber;
	m_endLineNumber = endLineNumber;
	m_endColumnNumber = endColumnNumber;

	m_infoType = infoType;
	m_message = message;
    }

    public MessageAction getAction() {
	return(m_action);
    }

    public int getStartLine() {
	return(m_startLineNumber);
    }

    public int getStartColumn() {
	return(m_startColumnNumber);
    }

    public int getEndLine() {
	return(m_endLineNumber);
    }

    public int getEndColumn() {
	return(m_endColumnNumber);
    }

    public int getType() {
	return(m_infoType);
    }

    public String getMessage() {
	return(m_message);
    }

    @Override
    public String toString() {
	// Prints every field except the action.
	return("ParseInfoData{" +
	       "m_startLineNumber = " + m_startLineNumber +
               "m_startColumnNumber = " + m_startColumnNumber +
	       ", m_endLineNumber = " + m_endLineNumber +
	       ", m_endColumnNumber = " + m_endColumnNumber +
	       ", m_infoType = " + m_infoType +
	       ", m_message = '" + m_message + '\'' +
	       '}');
    }
}
