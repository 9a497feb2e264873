package ui.utils.swing.frames;

/**
 * A view whose title follows its content and is refreshed on request.
 */
public interface TitledFrame {

    /** Recomputes and shows the title. */
    void updateTitle();
}
