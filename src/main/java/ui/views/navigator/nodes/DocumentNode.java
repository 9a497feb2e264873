package ui.views.navigator.nodes;

import java.io.File;

/**
 * A node of the navigator that shows a document; the document opens in its own view, and the row
 * is emphasised while that view is open.
 */
public interface DocumentNode {

	/** @return the document the node shows */
	File getSource();
}
