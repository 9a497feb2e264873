package app.logs.pattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogPathMatcher {

	// Optional drive letter or relative start, one or more path segments, ending in ".log"
	private static final Pattern LOG_PATH_PATTERN =
			Pattern.compile(String.format("((%s|%s)%s%s)", "([a-zA-Z]:)?", "([a-zA-Z0-9_.-])+", "((/|\\\\)([a-zA-Z0-9\\s_.-])+)+", "\\.(log){1}"));

	/**
	 * Returns an unstarted matcher; callers must call find() or matches() before reading any
	 * group.
	 */
	public static Matcher matchLogPath(String text)
	{
		return LOG_PATH_PATTERN.matcher(text);
	}
}
