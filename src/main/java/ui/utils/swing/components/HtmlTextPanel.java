/*
 * Shows read-only HTML, or text through a different editor kit in simple mode, in a RichEditorPane
 * inside a transparent BorderLayout panel, and forwards text, background, enabling, focus and
 * mouse listeners to that pane. The pane's preferred size wraps the content to the parent's width,
 * or to a fallback width, by laying out its root view at that width and reading back the height.
 * getPreferredHeightForWidth does the same for a given width and adds the panel's border insets.
 * Activated links whose URL passes StringUtils2.isUrl are opened through AppEnvironment's project,
 * and unconsumed wheel events are handed to the parent. Every constructor runs
 * HtmlTextPanel(boolean) first, so the pane exists and init has run before any text is set.
 */
package ui.utils.swing.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.CheckBox.ComponentDefinition;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.RichEditorPane;

public class HtmlTextPanel extends JPanel
{
    /**
     * Fixed at construction; init reads it to choose between the ComponentDefinition kit and the
     * HTML content type.
     */
    private final boolean simpleMode;
    private RichEditorPane textPane;
    /**
     * Read only when the pane's parent has no width yet; it then picks the content's own width
     * over the scaled 250 fallback.
     */
    private boolean useNaturalWidth;

    public HtmlTextPanel(String text)
    {
        this(false);
        setText(text);
    }

    /**
     * Creates an instance of this class.
     * @param text the text for display.
     * @param simpleMode if {@code true} the simple editor kit is used instead of the HTML content type.
     */
    public HtmlTextPanel(String text, boolean simpleMode)
    {
        this(simpleMode);
        setText(text);
    }

    public HtmlTextPanel(String text, Color bg)
    {
        // These calls come after this(false), so they override init, which leaves both the panel
        // and the pane transparent.
        this(false);
        setOpaque(true);
        setBackground(bg);
        textPane.setHonorDisplayProperties(true);
        textPane.setOpaque(true);
        textPane.setBackground(bg);
        setText(text);
    }

    public HtmlTextPanel()
    {
        this(false);
    }

    /**
     * Creates an instance of this class.
     * @param simpleMode if {@code true} the simple editor kit is used instead of the HTML content type.
     */
    public HtmlTextPanel(boolean simpleMode)
    {
        this.simpleMode = simpleMode;
        textPane = new RichEditorPane((Resource2)null) {
            @Override
            public Dimension getPreferredSize()
            {
                // Wrap width is the parent's current width, or the fallback while the parent is
                // missing or not yet sized.
                int w = 0;
                if (getParent() != null) {
                    w = getParent().getSize().width;
                }
                if (w <= 0) {
                    w = HtmlTextPanel.this.useNaturalWidth ? super.getPreferredSize().width : ComponentUtils.scaleFloat(250);
                }
                Dimension d = super.getPreferredSize();

                // Narrow content keeps its natural size. Example: parent 400 wide, natural width
                // 300 gives back the natural size; natural width 600 lays the text out 400 wide
                // and returns 400 by the wrapped height.
                if (w > d.width) {
                    return d;
                }
                else {
                    View rootView = getUI().getRootView(this);
                    // An unbounded height lets the view wrap freely, so the Y span is the height
                    // the text needs at width w.
                    rootView.setSize(w, Integer.MAX_VALUE);
                    int h = (int)rootView.getPreferredSpan(View.Y_AXIS);
                    d = new Dimension(w, h);
                    return d;
                }
            }
        };
        // Must follow the assignment of textPane, because init configures it.
        init();
    }

    public void setUseNaturalWidth(boolean useNaturalWidth)
    {
        this.useNaturalWidth = useNaturalWidth;
    }

    public int getPreferredHeightForWidth(int w) {
        // Example: w 300 with 5-pixel insets on each side lays the view out 290 wide and adds 10
        // to its height.
        Insets insets = getBorder().getBorderInsets(this);
        if (insets != null) {
            w -= (insets.left + insets.right);
        }
        View rootView = textPane.getUI().getRootView(textPane);
        rootView.setSize(w, Integer.MAX_VALUE);
        int h = insets != null ? insets.top + insets.bottom : 0;
        return (int) rootView.getPreferredSpan(View.Y_AXIS) + h;
    }

    private void init()
    {
        setOpaque(false);
        setLayout(new BorderLayout());
        setBorder(ComponentUtils.createEmptyBorder());
        if (simpleMode) {
            textPane.setEditorKit(new ComponentDefinition());
        }
        else {
            // Either branch gives the pane a new document, which is why the document is formatted
            // only after this choice.
            textPane.setContentType("text/html;charset=iso-8859-1");
        }
        textPane.setOpaque(false);
        putClientProperty("Synthetica.opaque", Boolean.FALSE);
        textPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        textPane.setEditable(false);
        ((DefaultCaret)textPane.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        textPane.setBorder(ComponentUtils.createEmptyBorder());

        textPane.addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                // Without this, the pane's own wheel listener would keep wheel events from
                // reaching an enclosing scroll pane; getParent here is the panel's parent.
                if (!e.isConsumed()) {
                    getParent().dispatchEvent(e);
                }
            }
        });

        textPane.addHyperlinkListener(new HyperlinkListener()
        {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent evt)
            {
                // Only clicks count; hover events and links with no resolvable URL are ignored.
                if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    URL url = evt.getURL();
                    if (url != null) {
                        String link = url.toString();
                        if (StringUtils2.isUrl(link)) {
                            AppEnvironment.getProject().openLink(HtmlTextPanel.this, link);
                        }
                    }
                }
            }
        });
        TextFormatter.formatDocument((HTMLDocument)textPane.getDocument());
        add(textPane);

    }

    /**
     * Replaces the rule for A with the theme link colour and no underline, skipping the change
     * when the current rule already carries that colour, so repeated calls leave the stylesheet
     * alone.
     */
    public void applyLinkColor()
    {
        String linkColor = "#" + ThemeColors.toHex(ThemeColors.getLinkColor());
        StyleSheet styleSheet = ((HTMLDocument)textPane.getDocument()).getStyleSheet();
        if (styleSheet != null && styleSheet.getRule("A").getName().indexOf(linkColor) < 0) {
            styleSheet.removeStyle("A");
            styleSheet.addRule("A {color:" + linkColor + "; text-decoration: none;}");
        }
    }

    @Override
    public void setOpaque(boolean isOpaque)
    {
        super.setOpaque(isOpaque);
    }

    @Override
    public void setBackground(Color c)
    {
        super.setBackground(c);
        // The JPanel constructor can install look-and-feel colours through setBackground before
        // textPane is assigned.
        if (textPane != null) {
            textPane.setBackground(c);
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        return super.getPreferredSize();
    }

    @Override
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        // Keeps the pane's layout width in step with the panel's.
        textPane.setSize(width, height);
    }

    public void clear()
    {
        textPane.setText("");
    }

    public void setText(String str)
    {
        textPane.setText(str);
        // Moves the view back to the start, since the caret never moves by itself here.
        textPane.setCaretPosition(0);
    }

    public String getText()
    {
        return textPane.getText();
    }

    public void addHyperlinkListener(HyperlinkListener listener)
    {
        textPane.addHyperlinkListener(listener);
    }

    @Override
    public void addMouseListener(MouseListener listener)
    {
        // Listeners go to the pane because it fills the panel and receives the mouse events over
        // the text.
        textPane.addMouseListener(listener);
    }

    @Override
    public String getToolTipText()
    {
        // Tooltips are suppressed: the getter always returns null and the setter always clears.
        return null;
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(null);
    }

    @Override
    public void setEnabled(boolean b)
    {
        textPane.setEnabled(b);
        super.setEnabled(b);
    }

    @Override
    public void setFocusable(boolean b)
    {
        textPane.setFocusable(b);
        super.setFocusable(b);
    }
}
