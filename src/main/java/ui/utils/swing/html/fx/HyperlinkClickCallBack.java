package ui.utils.swing.html.fx;

/**
 * Told when the user clicks a link of an HTML page shown in the viewer.
 */
public interface HyperlinkClickCallBack {

    /** @param link the href of the clicked link */
    void onClick(String link);
}
