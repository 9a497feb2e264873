package ui.utils;

/**
 * Stops a command with a message for the user. The command handler that catches it runs its
 * action when it has one, and otherwise shows the message in a dialog with the title.
 */
public class DialogException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String title;
    private Runnable action;
    private String helpTopic;

    public DialogException(String message, String title) {
        super(message);
        this.title = title;
    }

    /** The title of the dialog that shows the message. */
    public String getTitle() {
        return title;
    }

    /** What to do in place of showing the message, or null. */
    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    /** The help topic that explains the situation, or null. */
    public String getHelpTopic() {
        return helpTopic;
    }

    public void setHelpTopic(String helpTopic) {
        this.helpTopic = helpTopic;
    }
}
