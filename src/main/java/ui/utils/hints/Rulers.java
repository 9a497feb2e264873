package ui.utils.hints;

import javax.swing.JComponent;

/**
 * The rulers shown along the graphical views of a window.
 */
public class Rulers extends JComponent {

    private static final long serialVersionUID = 1L;
}
