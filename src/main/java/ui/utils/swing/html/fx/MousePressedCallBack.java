package ui.utils.swing.html.fx;

import javafx.scene.input.MouseEvent;

/**
 * Told of the mouse presses in the HTML viewer.
 */
public interface MousePressedCallBack {

    void onPressed(MouseEvent event);
}
