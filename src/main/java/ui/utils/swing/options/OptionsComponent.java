package ui.utils.swing.options;

/**
 * Marks the components of an options panel, whose mouse presses the recorder leaves to the panel.
 */
public interface OptionsComponent {
}
