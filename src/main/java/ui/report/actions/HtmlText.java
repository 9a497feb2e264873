package ui.report.actions;

import ui.utils.StringUtil;

public class HtmlText {

    /** Line break followed by indentation */
    public static final String HTML_LINE_BREAK_INDENT = "<br>&nbsp;&nbsp;&nbsp;";

    /**
     * Append a line to the end of a string with optional indentation.
     * If the length of text is greater than 90, truncate it and affix with "..."
     */
    static String appendTruncated(final String text, final String line, final boolean indent) {
        // If line has no content, text is returned unchanged and no break is added.
        if (!StringUtil.isNotEmpty(line)) {
            return text;
        } else {
            // A line over 90 characters keeps its first 90 plus "...", so at most 93. A line
            // containing <br> is kept whole so its markup is never cut.
            String shownLine = line.length() > 90 && !line.contains("<br>") ? line.substring(0, 90) + "..." : line;
            return text + (indent ? "<br>&nbsp;&nbsp;&nbsp;" : "") + shownLine;
        }
    }

    /**
     * Append a line to the end of a string with indentation
     */
    public static String appendIndentedLine(String text, String line) {
        return appendTruncated(text, line, true);
    }
}
