package ui.utils.text;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

/**
 * Formats text for Swing components that render HTML: labels, tooltips, message panes and editor
 * panes.
 * <p>
 * A text counts as formatted when it starts with <code>&lt;html&gt;</code>; Swing then renders it
 * as HTML. Formatting keeps a formatted text as it is, and otherwise turns line breaks into
 * <code>&lt;br&gt;</code> and puts <code>&lt;html&gt;</code> in front. The methods named for
 * plain text go the other way: they drop the tags and decode the entities.
 */
public final class TextFormatter {

    /** Longest text that {@link #abbreviate(String)} keeps whole. */
    private static final int ABBREVIATION_LENGTH = 50;

    /** Line length that {@link #wrap(String)} breaks at. */
    private static final int WRAP_LENGTH = 80;

    private static final String HTML = "<html>";

    private TextFormatter() {
    }

    // ---- formatting as HTML ----

    /**
     * @return true when the text starts with <code>&lt;html&gt;</code>, in any case, after leading
     *         blanks
     */
    public static boolean isFormatted(String text) {
        return text != null && text.trim().regionMatches(true, 0, HTML, 0, HTML.length());
    }

    /**
     * @return the text as HTML: a formatted text as it is, otherwise with its line breaks as
     *         <code>&lt;br&gt;</code> and <code>&lt;html&gt;</code> in front; null for null
     */
    public static String format(String text) {
        if (text == null || isFormatted(text)) {
            return text;
        }
        return HTML + breaks(text);
    }

    /**
     * @param escape true to escape the HTML characters of a text that is not formatted yet
     */
    public static String format(String text, boolean escape) {
        if (text == null || isFormatted(text)) {
            return text;
        }
        return format(escape ? escapeHtml(text) : text);
    }

    /**
     * @param bold      true to show the text in bold
     * @param italic    true to show the text in italics
     * @param underline true to underline the text
     * @return the text as HTML, as {@link #format(String)} gives it, with its content set in the
     *         chosen styles; null for null
     */
    public static String format(String text, boolean bold, boolean italic, boolean underline) {
        if (text == null) {
            return null;
        }
        String body = format(text).trim().substring(HTML.length());
        String end = "</html>";
        if (body.regionMatches(true, Math.max(0, body.length() - end.length()), end, 0, end.length())) {
            body = body.substring(0, body.length() - end.length());
        }
        StringBuilder sb = new StringBuilder(HTML);
        if (bold) {
            sb.append("<b>");
        }
        if (italic) {
            sb.append("<i>");
        }
        if (underline) {
            sb.append("<u>");
        }
        sb.append(body);
        if (underline) {
            sb.append("</u>");
        }
        if (italic) {
            sb.append("</i>");
        }
        if (bold) {
            sb.append("</b>");
        }
        return sb.toString();
    }

    /** The same as {@link #format(String)}. */
    public static String toHtml(String text) {
        return format(text);
    }

    /** The same as {@link #format(String, boolean)}. */
    public static String toHtml(String text, boolean escape) {
        return format(text, escape);
    }

    /**
     * @return the text as HTML, in a new buffer; null for null
     */
    public static StringBuffer toHtml(StringBuffer text) {
        return text == null ? null : new StringBuffer(format(text.toString()));
    }

    /** The same as {@link #format(String)}. */
    public static String formatHtml(String text) {
        return format(text);
    }

    /** The same as {@link #format(String)}. */
    public static String formatMessage(String text) {
        return format(text);
    }

    /** The same as {@link #format(String)}. */
    public static String formatMultiline(String text) {
        return format(text);
    }

    /** A tooltip: the same as {@link #format(String)}. */
    public static String formatToolTip(String text) {
        return format(text);
    }

    /** The same as {@link #formatToolTip(String)}. */
    public static String formatTooltip(String text) {
        return format(text);
    }

    /** The same as {@link #formatToolTip(String)}. */
    public static String formatTipText(String text) {
        return format(text);
    }

    /** The same as {@link #formatToolTip(String)}. */
    public static String wrapTooltip(String text) {
        return format(text);
    }

    /** Text for the status line: the same as {@link #format(String)}. */
    public static String tokenize(String text) {
        return format(text);
    }

    /**
     * @return the text as HTML with its lines broken at word boundaries after 80 characters
     */
    public static String wrap(String text) {
        if (text == null || isFormatted(text)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (out.length() > 0) {
                out.append('\n');
            }
            int col = 0;
            for (String word : line.split(" ", -1)) {
                if (col > 0 && col + word.length() > WRAP_LENGTH) {
                    out.append('\n');
                    col = 0;
                } else if (col > 0) {
                    out.append(' ');
                    col++;
                }
                out.append(word);
                col += word.length();
            }
        }
        return format(out.toString());
    }

    // ---- parts of an HTML text ----

    /**
     * @return the text escaped, with its line breaks as <code>&lt;br&gt;</code>, for the body of
     *         an HTML text
     */
    public static String formatText(String text) {
        return text == null ? null : breaks(escapeHtml(text));
    }

    /** The same as {@link #formatText(String)}, for a centered block. */
    public static String formatCenteredText(String text) {
        return formatText(text);
    }

    /** A text put into an HTML text as it is shown: the same as {@link #formatText(String)}. */
    public static String formatLabel(String text) {
        return formatText(text);
    }

    /**
     * @return a link that shows the text and leads to the target
     */
    public static String formatLabel(String text, String target) {
        return createLink(text, target);
    }

    /** A file path inside an HTML text: the path escaped. */
    public static String formatPath(String path) {
        return escapeHtml(path);
    }

    /** The same as {@link #formatPath(String)}. */
    public static String formatForHtml(String text) {
        return escapeHtml(text);
    }

    /** A path as an HTML text of its own. */
    public static String wrapPath(String path) {
        return path == null ? null : HTML + escapeHtml(path);
    }

    /**
     * A placeholder such as <code>&amp;lt;name&amp;gt;</code>, already escaped, shown grayed.
     */
    public static String formatPlaceholder(String escapedText) {
        return escapedText == null ? null : HTML + "<font color=\"gray\">" + escapedText + "</font>";
    }

    /**
     * @return a link that shows the text and leads to the target
     */
    public static String createLink(String text, String target) {
        return "<a href=\"" + escapeAttribute(target) + "\">" + escapeHtml(text) + "</a>";
    }

    /** The same as {@link #createLink(String, String)}. */
    public static String toLink(String text, String target) {
        return createLink(text, target);
    }

    /**
     * @return a link that shows the text and leads to the help topic
     */
    public static String createHelpLink(String text, String topic) {
        return createLink(text, topic);
    }

    /**
     * @param escapedTarget the target, already escaped for an attribute
     * @return a link around the given HTML
     */
    public static String wrapLink(String html, String escapedTarget) {
        return "<a href=\"" + escapedTarget + "\">" + html + "</a>";
    }

    /** The same as {@link #wrapLink(String, String)}, with the target escaped here. */
    public static String linkHtml(String html, String target) {
        return wrapLink(html, escapeAttribute(target));
    }

    // ---- escaping ----

    /**
     * @return the text with <code>&amp; &lt; &gt; &quot;</code> as entities; null for null
     */
    public static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @return the text with only the tag characters <code>&lt; &gt;</code> as entities, so
     *         entities already in it stay as they are
     */
    public static String escapeHtmlRaw(String text) {
        return text == null ? null : text.replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * @return the text for an attribute value: {@link #escapeHtml(String)} and the apostrophe
     */
    public static String escapeAttribute(String text) {
        return text == null ? null : escapeHtml(text).replace("'", "&#39;");
    }

    // ---- back to plain text ----

    /**
     * @return the text without its tags: line and paragraph breaks become line breaks and the
     *         entities are decoded; a text that is not formatted stays as it is
     */
    public static String htmlToText(String text) {
        if (text == null || !isFormatted(text)) {
            return text;
        }
        String s = text.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&").trim();
    }

    /** The same as {@link #htmlToText(String)}. */
    public static String toPlainText(String text) {
        return htmlToText(text);
    }

    /** The same as {@link #htmlToText(String)}. */
    public static String stripHtml(String text) {
        return htmlToText(text);
    }

    /** The same as {@link #htmlToText(String)}. */
    public static String add(String text) {
        return htmlToText(text);
    }

    /** The text of an item as a list shows it: the same as {@link #htmlToText(String)}. */
    public static String toDisplayText(String text) {
        return htmlToText(text);
    }

    /**
     * @return the text cut to 50 characters, ending in "..." where it was cut
     */
    public static String abbreviate(String text) {
        if (text == null || text.length() <= ABBREVIATION_LENGTH) {
            return text;
        }
        return text.substring(0, ABBREVIATION_LENGTH - 3) + "...";
    }

    // ---- styling HTML documents ----

    /**
     * Gives the document the font of the look and feel's labels, so HTML panes match the labels
     * beside them.
     */
    public static void applyStyle(HTMLDocument doc) {
        if (doc == null) {
            return;
        }
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            doc.getStyleSheet().addRule("body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }");
        }
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void applyStyles(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void applyDefaultStyle(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void applyDocumentStyle(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void configureDocument(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void formatDocument(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void format(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void installStyles(HTMLDocument doc) {
        applyStyle(doc);
    }

    /** The same as {@link #applyStyle(HTMLDocument)}. */
    public static void styleDocument(HTMLDocument doc) {
        applyStyle(doc);
    }

    private static String breaks(String text) {
        return text.replace("\r\n", "\n").replace("\n", "<br>");
    }
}
