/*
 * Callbacks fired before and after the options panel shows or hides.
 */
package ui.utils.swing.options2;

import java.util.EventListener;

public interface PaneToggleListener extends EventListener
{
	void onBeforeShow();

	void onBeforeHide();

	void onAfterShow();

	void onAfterHide();
}
