package ui.utils.swing.html.fx;

import javafx.scene.input.KeyEvent;

/**
 * Told of the keys pressed in the HTML viewer.
 */
public interface KeyPressedCallBack {

    void onPressed(KeyEvent event);
}
