package ui.utils.message;

/**
 * If any registered filter returns true, the message is never queued.
 */
public interface MessageFilter {
	/**
	 * @param entry
	 *            the message about to be queued
	 * @return true if the message should not be shown
	 */
	boolean hideMessage(MessageEntry entry);

}
