/*
 * Stand-in for the vendor's find and replace model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.event.EventListenerList;

/**
 * What to find (and what to replace it with), the options, the histories and the targets to
 * search. searchAll finds every match in every document of the present target and groups the
 * matches by document; replace replaces one match. Listeners hear each document, match and
 * replacement.
 */
public class FindAndReplace {
    private final List<FindAndReplaceTarget> targets = new ArrayList<>();
    private final EventListenerList listeners = new EventListenerList();
    private FindAndReplaceTarget target;
    private String findText = "";
    private String replaceText = "";
    private boolean replace;
    private boolean matchCase;
    private boolean matchWholeWord;
    private boolean useRegex = true;
    private boolean useWildcards;
    private boolean useRegexOrWildcards;
    private Vector<String> findHistory = new Vector<>();
    private Vector<String> replaceHistory = new Vector<>();
    private Pattern pattern;

    public FindAndReplace() {
    }

    public void addTarget(FindAndReplaceTarget target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    public void removeTarget(FindAndReplaceTarget target) {
        targets.remove(target);
    }

    public List<FindAndReplaceTarget> getTargets() {
        return new ArrayList<>(targets);
    }

    /** The present target; without one, the first target added. */
    public FindAndReplaceTarget getTarget() {
        return target != null || targets.isEmpty() ? target : targets.get(0);
    }

    public void setTarget(FindAndReplaceTarget target) {
        this.target = target;
    }

    public String getFindText() {
        return findText;
    }

    public void setFindText(String findText) {
        this.findText = findText == null ? "" : findText;
        textChanged();
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText == null ? "" : replaceText;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
        textChanged();
    }

    public boolean isMatchWholeWord() {
        return matchWholeWord;
    }

    public void setMatchWholeWord(boolean matchWholeWord) {
        this.matchWholeWord = matchWholeWord;
        textChanged();
    }

    public boolean isUseRegex() {
        return useRegex;
    }

    public void setUseRegex(boolean useRegex) {
        this.useRegex = useRegex;
        textChanged();
    }

    public boolean isUseWildcards() {
        return useWildcards;
    }

    public void setUseWildcards(boolean useWildcards) {
        this.useWildcards = useWildcards;
        textChanged();
    }

    /**
     * @return true when the find text is a regular expression or wildcard pattern (which of the
     *         two, isUseRegex and isUseWildcards tell)
     */
    public boolean isUseRegexOrWildcards() {
        return useRegexOrWildcards;
    }

    public void setUseRegexOrWildcards(boolean use) {
        useRegexOrWildcards = use;
        textChanged();
    }

    public Vector<String> getFindHistory() {
        return findHistory;
    }

    public void setFindHistory(Vector<String> history) {
        findHistory = history != null ? history : new Vector<>();
    }

    public Vector<String> getReplaceHistory() {
        return replaceHistory;
    }

    public void setReplaceHistory(Vector<String> history) {
        replaceHistory = history != null ? history : new Vector<>();
    }

    /**
     * Forgets the pattern built from the find text and options, so the next search builds it
     * again.
     */
    public void textChanged() {
        pattern = null;
    }

    /**
     * @return the pattern the find text and options stand for, or null when it is not valid
     */
    protected Pattern getPattern() {
        if (pattern == null && findText != null && !findText.isEmpty()) {
            String regex;
            if (useRegexOrWildcards && useRegex) {
                regex = findText;
            } else if (useRegexOrWildcards && useWildcards) {
                StringBuilder b = new StringBuilder();
                for (char c : findText.toCharArray()) {
                    if (c == '*') {
                        b.append(".*");
                    } else if (c == '?') {
                        b.append('.');
                    } else {
                        b.append(Pattern.quote(String.valueOf(c)));
                    }
                }
                regex = b.toString();
            } else {
                regex = Pattern.quote(findText);
            }
            if (matchWholeWord) {
                regex = "\\b(?:" + regex + ")\\b";
            }
            try {
                pattern = Pattern.compile(regex, matchCase ? Pattern.MULTILINE : Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException e) {
                pattern = null;
            }
        }
        return pattern;
    }

    /**
     * Finds every match in every document of the target.
     *
     * @return the matches, grouped by document (documents without matches are left out)
     */
    public FindResults searchAll() {
        FindResults all = new FindResults(findText, null);
        FindAndReplaceTarget t = getTarget();
        Pattern p = getPattern();
        fireStatusChanged(FindAndReplaceEvent.SEARCH_STARTED, null);
        if (t != null && p != null) {
            t.reset();
            boolean first = true;
            while (first || t.hasNext()) {
                if (!first) {
                    t.next();
                }
                first = false;
                String name = t.getCurrentName();
                fireStatusChanged(FindAndReplaceEvent.SEARCHING_TARGET, name);
                String text = t.getCurrentText();
                if (text == null) {
                    continue;
                }
                FindResults document = null;
                Matcher m = p.matcher(text);
                while (m.find()) {
                    if (m.end() == m.start()) {
                        continue;
                    }
                    if (document == null) {
                        document = new FindResults(name, t.getCurrentInterpreter());
                    }
                    document.addFindResult(new FindResult(m.start(), m.end(), t.getCurrentInterpreter()));
                    fireStatusChanged(FindAndReplaceEvent.FOUND, name);
                }
                if (document != null) {
                    all.addFindResults(document);
                }
            }
        }
        if (all.getNumberOfFindResults() == 0) {
            fireStatusChanged(FindAndReplaceEvent.NOT_FOUND, null);
        }
        fireStatusChanged(FindAndReplaceEvent.SEARCH_FINISHED, null);
        return all;
    }

    /**
     * Replaces the text of a match in the present document of the target.
     */
    public void replace(FindResult result, String text) {
        FindAndReplaceTarget target = getTarget();
        if (target == null || result == null) {
            return;
        }
        target.replace(result.getStart(), result.getEnd(), text == null ? "" : text);
        fireStatusChanged(FindAndReplaceEvent.REPLACED, target.getCurrentName());
    }

    public void addFindAndReplaceListener(FindAndReplaceListener l) {
        listeners.add(FindAndReplaceListener.class, l);
    }

    public void removeFindAndReplaceListener(FindAndReplaceListener l) {
        listeners.remove(FindAndReplaceListener.class, l);
    }

    protected void fireStatusChanged(int status, String targetName) {
        FindAndReplaceEvent event = new FindAndReplaceEvent(this, status, targetName);
        for (FindAndReplaceListener l : listeners.getListeners(FindAndReplaceListener.class)) {
            l.statusChanged(event);
        }
    }
}
