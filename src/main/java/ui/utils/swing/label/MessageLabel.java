package ui.utils.swing.label;

/**
 * Label for a message of a sentence or more: the text wraps to the label's width.
 */
public class MessageLabel extends RecordableLabel {

    public MessageLabel(String message) {
        super();
        setText(message);
        setVerticalAlignment(TOP);
    }

    /** Shows the text as HTML so that it wraps; text that is already HTML is kept as it is. */
    @Override
    public void setText(String text) {
        if (text != null && !text.regionMatches(true, 0, "<html>", 0, 6)) {
            text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</html>";
        }
        super.setText(text);
    }
}
