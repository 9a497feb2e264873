/*
 * Read-only Swing HTML display built from a RichEditorPane inside a scroll pane. Both construction
 * paths create the pane and then call configure, which sets an HTML content type with ISO-8859-1,
 * wraps the pane in ScrollPane, picks a white or transparent background, strips borders and adds
 * the scroll pane to this panel. The overrides returning false from the viewport-tracking methods
 * keep the pane at its preferred size, so long lines scroll sideways instead of wrapping.
 */
package ui.utils.swing.html.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkListener;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;

public class HtmlPanel extends JPanel {
    private RichEditorPane editorPane;

    public HtmlPanel(String filename, Resource2 resource) {
        String fileUrl = "file://" + filename;
        try {
            editorPane = new RichEditorPane(fileUrl, resource) {
                @Override
                public boolean getScrollableTracksViewportWidth() {
                    return false;
                }

                @Override
                public boolean getScrollableTracksViewportHeight() {
                    return false;
                }
            };
        } catch (IOException e) {
            e.printStackTrace();
            // The fallback pane lacks the viewport overrides, so its text follows the viewport
            // width.
            editorPane = new RichEditorPane(resource);
        }
        // A failed load leaves an empty pane in the panel.
        if (editorPane != null) {
            // The file constructor always uses the white background.
            configure(true);
        }
    }

    public HtmlPanel(Resource2 resource) {
        this(resource, true);
    }

    public HtmlPanel(Resource2 resource, boolean hasBackground) {
        editorPane = new RichEditorPane(resource) {
            @Override
            public boolean getScrollableTracksViewportWidth() {
                return false;
            }

            @Override
            public boolean getScrollableTracksViewportHeight() {
                return false;
            }
        };
        configure(hasBackground);
    }

    private void configure(boolean hasBackground) {
        editorPane.setContentType("text/html;charset=iso-8859-1");
        JScrollPane scrollPane = new ScrollPane(editorPane);
        if (hasBackground) {
            editorPane.setBackground(Color.white);
            scrollPane.getViewport().setBackground(Color.white);
        }
        else {
            // Transparent mode lets whatever is behind the panel show through both the pane and
            // the viewport.
            editorPane.setOpaque(false);
            scrollPane.getViewport().setBackground(null);
        }

        ComponentUtils.clearBordersRecursive(scrollPane);
        setLayout(new BorderLayout());
        add(scrollPane);
        editorPane.setEditable(false);
    }

    public void addHyperlinkListener(HyperlinkListener listener) {
        editorPane.addHyperlinkListener(listener);
    }

    public void clear() {
        editorPane.setText("");
    }

    public void setText(String text) {
        editorPane.setText(text);
        // Moves the caret to the start so the view shows the top of the new text.
        editorPane.setCaretPosition(0);
    }

    public RichEditorPane getEditorPane() {
        return editorPane;
    }
}
