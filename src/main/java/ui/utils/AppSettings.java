package ui.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * How the user interface presents text: HTML in tool tips, fonts, line wrapping and the locale
 * checks that text layout depends on. Settings named in a comment as app.some.name are read from
 * the system property of that name.
 */
public final class AppSettings {

    /** The character set of the settings and command files the tool writes. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private AppSettings() {
    }

    private static boolean property(String name, boolean def) {
        String v = System.getProperty("app." + name);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    /** Whether tool tips and labels may hold HTML; on unless app.html.enabled is false. */
    public static boolean isHtmlEnabled() {
        return property("html.enabled", true);
    }

    /** Whether tool tips show rich (HTML) content; on unless app.rich.tooltips is false. */
    public static boolean isRichTooltips() {
        return property("rich.tooltips", true) && isHtmlEnabled();
    }

    /** Whether tool tips are shown; on unless app.tooltips.enabled is false. */
    public static boolean isToolTipsEnabled() {
        return property("tooltips.enabled", true);
    }

    /** Whether the description of a field shows as its tool tip; on unless app.description.tips is false. */
    public static boolean isDescriptionTipEnabled() {
        return property("description.tips", true);
    }

    /** Whether names may hold special characters; off unless app.allow.special.chars is true. */
    public static boolean allowsSpecialChars() {
        return property("allow.special.chars", false);
    }

    /** Whether a screen reader is used; off unless app.screen.reader is true. */
    public static boolean isScreenReaderMode() {
        return property("screen.reader", false);
    }

    /** Whether labels use bold fonts; off unless app.bold.font is true. */
    public static boolean isBoldFontEnabled() {
        return property("bold.font", false);
    }

    /** Whether prompts use their own font style; off unless app.prompt.font.style is true. */
    public static boolean usePromptFontStyle() {
        return property("prompt.font.style", false);
    }

    /** Whether long lines in text views wrap; off unless app.line.wrap is true. */
    public static boolean isLineWrapEnabled() {
        return property("line.wrap", false);
    }

    private static Locale locale() {
        return Locale.getDefault();
    }

    /** Whether the user interface language is Japanese. */
    public static boolean isJapaneseLocale() {
        return Locale.JAPANESE.getLanguage().equals(locale().getLanguage());
    }

    public static boolean isJapanese() {
        return isJapaneseLocale();
    }

    /** Whether the country is Japan. */
    public static boolean isJapanLocale() {
        return Locale.JAPAN.getCountry().equals(locale().getCountry());
    }

    /** Whether the user interface language is Chinese. */
    public static boolean isChineseLocale() {
        return Locale.CHINESE.getLanguage().equals(locale().getLanguage());
    }

    /** Whether the country is China. */
    public static boolean isChinaLocale() {
        return Locale.CHINA.getCountry().equals(locale().getCountry());
    }

    /** Whether the user interface language is simplified Chinese. */
    public static boolean isSimplifiedChineseLocale() {
        return isChineseLocale() && (isChinaLocale() || "Hans".equals(locale().getScript()));
    }
}
