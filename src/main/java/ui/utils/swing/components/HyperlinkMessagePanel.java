/*
 * Shows an icon beside a read-only HTML text pane. Activated links in the pane are opened through
 * the current project's openLink, with this panel as the parent component. The text can be
 * replaced as raw HTML, or wrapped by setTextWithColor in a div that uses the default label font
 * and a given colour.
 */
package ui.utils.swing.components;

import java.awt.BorderLayout;
import java.awt.Font;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RichEditorPane;

public class HyperlinkMessagePanel extends JPanel {

    private final RichEditorPane textPane;
    private final RecordableLabel iconLabel;

    public HyperlinkMessagePanel(Icon icon, String message, Resource2 desc) {
        iconLabel = new RecordableLabel(icon);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setOpaque(false);
        iconLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0));

        textPane = new RichEditorPane(desc);

        // The HTML content type must be set before setText so the message is parsed as HTML rather
        // than plain text.
        textPane.setContentType("text/html; charset=iso-8859-1");
        textPane.setText(message);
        textPane.setEditable(false);
        textPane.setOpaque(true);

        // Listener for clicking on links in the HTML text
        textPane.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent hle) {
                // Only link activations are acted on; hover enter and exit events are ignored, as
                // are links with no URL or an empty URL string.
                if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    URL url = hle.getURL();
                    if (url != null) {
                        String link = url.toString();
                        if (StringUtils2.isNotEmpty(link)) {                        	
                            AppEnvironment.getProject().openLink(HyperlinkMessagePanel.this, link);
                        }
                    }
                }
            }
        });

        setLayout(new BorderLayout(3, 5));
        add(iconLabel, BorderLayout.LINE_START);
        add(textPane, BorderLayout.CENTER);
        setOpaque(false);
    }

    public void setText(String text) {
        if (textPane != null) {
            textPane.setText(text);
        }
    }
    
    public void setTextWithColor(String text, String color) {
        if (textPane != null) {
            textPane.setText(buildHtml(text, color));
        }
    }
    
    public String buildHtml(String message, String color) {
    	Font font = LookAndFeelFonts.getDefaultLabelFont();
    	// Example: with a 12-point Dialog default font and the colour red, the result begins
    	// <html> <div style ="font-size:12 ; font-family:Dialog ; color: red">, followed by the
    	// message unchanged.
    	return "<html> <div style =\"font-size:"+ font.getSize()+ " ; font-family:" + font.getFamily() +" ; color: " + color + "\">" + message + "</div> </html>";
    }

    public String getText() {
        return (textPane != null) ? textPane.getText() : null;
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

}
