package ui.texteditor.lsp;

import ui.texteditor.parse.ParseMessage;
import ui.texteditor.parse.ParseMessageListener;

/**
 * Turns the messages of a parse pass into editor markers: each pass starts, adds its messages and
 * ends. Subclasses add the markers and may act at the start and end of a pass.
 */
public abstract class MarkerSyncListener implements ParseMessageListener {

	protected MarkerSyncListener() {
	}

	@Override
	public void onMessage(ParseMessage message) {
		switch (message.getAction()) {
			case START:
				handleStart(message);
				break;
			case END:
				handleEnd(message);
				break;
			default:
				handleAdd(message);
				break;
		}
	}

	/** Adds the marker of one message. */
	protected abstract void handleAdd(ParseMessage message);

	/** Called when a pass starts; nothing to do by default. */
	protected void handleStart(ParseMessage message) {
	}

	/** Called when a pass has ended; nothing to do by default. */
	protected void handleEnd(ParseMessage message) {
	}
}
