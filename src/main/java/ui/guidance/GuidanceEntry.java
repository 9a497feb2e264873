/*
 * Wraps one guidance result object (a violation, an affirmation or, for rule nodes, a rule spec)
 * together with the report session it came from, and turns its message texts into display strings
 * with clickable cells. decorate rewrites a text for one message part, replacing argument markers
 * or tagging rule and threshold text, and stores the resulting style ranges and cells per part in
 * two maps. getSegmentAt re-fetches the part's text from the finding provider and re-runs decorate
 * before indexing into those cells, so the maps reflect the most recent decorate call for that
 * part. Entries sort by rule key, then by a natural-order sort key.
 */
package ui.guidance;

import com.jidesoft.swing.StyleRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.guidance.model.Property2;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.utils.StringUtil;
import ui.utils.natural.NaturalOrderComparator;

public class GuidanceEntry implements Comparable, SelectableObject {

    /**
     * The wrapped result; getObjectType, isWaived and getDisplayKey branch on whether it is a
     * Guidance.Violation or a Guidance.Affirmation.
     */
    protected Object m_object;
    protected GuidanceReport2 sessionInfo;
    /**
     * Per-part outputs of the last decorate call; each part's list is replaced wholesale rather
     * than appended to.
     */
    private Map<GuidanceUtils.MsgPart, List<StyleRange>> styleRanges   = new HashMap<>();
    private Map<GuidanceUtils.MsgPart, List<GuidanceCell>> segments = new HashMap<>();

    /**
     * Delimits argument placeholders in message text: each placeholder opens and closes with this
     * character.
     */
    private final static char MARKER = '!';

    public GuidanceEntry(Object object, GuidanceReport2 info) {
        m_object = object;
        sessionInfo = info;
        // Initialize style info
        styleRanges.put(GuidanceUtils.MsgPart.DETAILS,    new ArrayList<>());
        styleRanges.put(GuidanceUtils.MsgPart.RESOLUTION, new ArrayList<>());
        styleRanges.put(GuidanceUtils.MsgPart.RULE_SPEC,  new ArrayList<>());
        styleRanges.put(GuidanceUtils.MsgPart.THRESHOLD,  new ArrayList<>());
        // Pre-filling all four parts means getStyleRanges and getSegments return an empty list,
        // not null, for these parts before decorate has run.
        segments.put(GuidanceUtils.MsgPart.DETAILS,     new ArrayList<>());
        segments.put(GuidanceUtils.MsgPart.RESOLUTION,  new ArrayList<>());
        segments.put(GuidanceUtils.MsgPart.RULE_SPEC,   new ArrayList<>());
        segments.put(GuidanceUtils.MsgPart.THRESHOLD,   new ArrayList<>());
    }

    public Object getObject() {
        return m_object;
    }

    public Guidance.RuleSpec getRuleSpec() {
        return null;
    }

    /**
     * Gives an empty string, not null, when there is no rule spec, so keys can be compared without
     * null checks; getRuleSpec here always returns null, so a key only appears when a subclass
     * supplies a spec.
     */
    public String getRuleKey() {
        return( getRuleSpec() != null) ? getRuleSpec().getKey() : "";
    }

    public String getDisplayKey() {
        String key = getRuleKey();
        // Only KERNEL_RUNTIME keys gain a suffix, the name of the first argument's reference: a
        // first argument referring to k1 displays as "KERNEL_RUNTIME (k1)". Any object that is not
        // a Violation is cast to Affirmation.
        if( key.equals( "KERNEL_RUNTIME")) {
            Object obj = getObject();
            Guidance.MsgInst details = obj instanceof Guidance.Violation ? ((Guidance.Violation) obj).getDetails()
                    : ((Guidance.Affirmation)  obj).getDetails();

            if( details != null && details.hasArgs() && details.getArgs().getArgCount() > 0) {
                key += " (" + details.getArgs().getArg(0).getRef().getName() + ")";
            }
        }

        return key;
    }

    public List<String> getReferenceNames() {
        return GuidanceReport2.getCategoryPath(m_object);
    }

    public static GuidanceReport2 sessionOf(Object object) {
        return( object instanceof GuidanceEntry) ? ((GuidanceEntry) object).getSession() : null;
    }

    public GuidanceReport2 getSession() {
        return sessionInfo;
    }

    public Guidance.SessionResult getSessionResult() {
        return sessionInfo.getSessionResult();
    }

    public static Guidance.SessionResult sessionResultOf(Object object) {
        return( object instanceof GuidanceEntry) ? ((GuidanceEntry) object).getSessionResult() : null;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public String getName() {
        // Falls back to "unknown" when no finding provider matches this entry.
        String name = "unknown";
        Finding finding = GuidanceUtils.findProvider(this);
        if( finding != null) {
            name = finding.getRuleKey2(this);
        }

        return name;
    }

    @Override
    public ObjectType2 getObjectType() {
        // Starts from the violation type, so an object that is neither a violation nor an
        // affirmation is also reported as a violation.
        ObjectType2 type = ObjectType.FRANK_GUIDANCE_VIOLATION;
        if( m_object instanceof Guidance.Violation) {
            type = ObjectType.FRANK_GUIDANCE_VIOLATION;
        } else if( m_object instanceof Guidance.Affirmation) {
            type = ObjectType.FRANK_GUIDANCE_MET;
        }

        return type;
    }

    public boolean isWaived() {
        // Only violations carry a waived flag; affirmations are never waived.
        return (m_object instanceof Guidance.Violation) && ((Guidance.Violation  ) getObject()).getWaived();
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean desc) {
        return "";
    }

    /**
     * Returns the display form of text for one message part and, as a side effect, replaces that
     * part's stored cells and style ranges; style offsets refer to the returned string, not the
     * input.
     */
    public String decorate(String text, GuidanceUtils.MsgPart part) {
        // Generic decoration
        List<GuidanceCell> parts  = new ArrayList<>();
        List<StyleRange>   styles = new ArrayList<>();
        String display = text;
        if( part.equals(GuidanceUtils.MsgPart.RULE_SPEC)) {
            // The 'entry' is actually the node...but represents a rule, so has a description.
            Guidance.RuleSpec spec = ((this instanceof RuleCategoryNode) ? (Guidance.RuleSpec) getObject() : getRuleSpec());
            // Rule text becomes a link only when the spec has a non-empty description; the blue
            // range spans the whole text.
            if( spec != null && StringUtil.isNotEmpty(GuidanceUtils.getDescriptionData(spec))) {
                parts.add(new GuidanceCell(part, GuidanceUtils.ArgPrefix.GENERIC, 0, spec));
                styles.add( new StyleRange(0, text.length(), 0,
                        java.awt.Color.blue, 8));
            }
        } else if( part.equals(GuidanceUtils.MsgPart.THRESHOLD)) {
            if( StringUtil.isNotEmpty(text)) {
                Property2 prop = GuidanceUtils.findThreshold(this, getDisplayKey());
                if( prop != null) {
                    int start = 0;
                    // Only the part after the first space is the value: "Max 10" gives start 4 and
                    // data "10"; text without a space is taken whole.
                    if( text.contains(" ")) {
                        start = text.indexOf(" ") + 1;
                    }
                    String data = text.substring(start);
                    // The value gets a cell and a style only when the property is user-modifiable
                    // and the session is in profile mode.
                    if( prop.isUserModifiable() && sessionInfo.isProfileMode()) {
                        parts.add(new GuidanceCell(part, GuidanceUtils.ArgPrefix.GENERIC, 0, this));
                        styles.add(new StyleRange(start, text.length() - start,
                                0,
                                java.awt.Color.blue, 8));
                    }
                    String modified = "";
                    // A value in the text that differs from the current value is reported as a
                    // change; otherwise a current value differing from the default is flagged as
                    // set by the user.
                    if( GuidanceUtils2.valuesDiffer(data, prop.getCurrentValue())) {
                        modified = " (changed to " + prop.getCurrentValue() + ")";
                    } else if( GuidanceUtils2.valuesDiffer(prop.getCurrentValue(), prop.getDefaultValue())) {
                        modified = " (set by user)";
                    }
                    if( !modified.isEmpty()) {
                        display += modified;
                        // The suffix starts with a space, which the gray range skips: for text
                        // "Max 10" and current value 20, display becomes "Max 10 (changed to 20)"
                        // and the range starts at 7 covering 15 characters.
                        int modStart = text.length() + 1;
                        styles.add(new StyleRange(modStart, modified.length() - 1,
                                0,
                                java.awt.Color.gray));
                    }
                }
            }

        } else {
            // Replace each argument marker pair with the argument's display text
            int index = display.indexOf(MARKER);
            while( index > -1) {
                int start = index;
                // A placeholder needs at least four characters from the opening marker to the end;
                // with three or fewer left no complete placeholder fits, so scanning stops.
                if(display.length() - start <= 3) {
                    break;
                }
                GuidanceUtils.ArgPrefix prefix = GuidanceUtils.findArgKind(display.substring(start+1));
                // A marker not followed by a recognised argument kind stays in the text and the
                // search resumes just after it.
                if( prefix.equals(GuidanceUtils.ArgPrefix.UNKNOWN)) {
                    index = display.indexOf(MARKER, start + 1);
                    continue;
                }

                int end = -1;
                // Finds the closing marker; without one, the rest of the text is left unchanged.
                for (int i = start + 1; i < display.length(); i++) {
                    if (display.charAt(i) == MARKER) {
                        end = i;
                        break;
                    }
                }

                if( end == -1) {
                    break;
                }
                // The argument index is the first number found in the substring spanning both
                // markers.
                int digits = GuidanceUtils.parseFirstNumber(display.substring(start, end+1));
                GuidanceCell cell = new GuidanceCell(part, prefix, digits, this);
                int len = cell.getDisplayText().length();
                // An empty replacement still removes the placeholder but gets no cell or style
                // range.
                if( len > 0) {
                    parts.add(cell);
                    styles.add( new StyleRange( start, len, 0,
                            java.awt.Color.blue, 8));
                }
                // Must replace in text, to keep indexes aligned
                display = display.substring(0, start) + cell.getDisplayText() + display.substring(end+1);
                // Scanning restarts from position 0 of the rewritten text, whose length has
                // changed; placeholders already replaced are no longer in it.
                index = display.indexOf(MARKER);
            }
        }
        styleRanges.put(part, styles);
        segments.put(part, parts);

        return display;
    }

    public String getSortKey() {
        return "";
    }

    public List<StyleRange> getStyleRanges(GuidanceUtils.MsgPart part) {
        return styleRanges.get(part);
    }

    public List<GuidanceCell> getSegments(GuidanceUtils.MsgPart part) {
        return segments.get(part);
    }

    public GuidanceCell getSegmentAt(int ndx, GuidanceUtils.MsgPart part) {
        // Re-decorates the part's current text so the cell list matches it before indexing; an
        // index past the last cell yields null.
        Finding finding = GuidanceUtils.findProvider(this);
        String text;
        if( part.equals(GuidanceUtils.MsgPart.DETAILS)) {
            text = finding.getDetailsText(this);
        } else if( part.equals(GuidanceUtils.MsgPart.RESOLUTION)) {
            text = finding.getSubtitle(this);
        } else if( part.equals(GuidanceUtils.MsgPart.RULE_SPEC)) {
            text = finding.getRuleKey2(this);
        } else if( part.equals(GuidanceUtils.MsgPart.THRESHOLD)) {
            text = finding.getThresholdText(this);
        } else {
            text = "";
        }
        // The returned display string is discarded; only the cells stored as a side effect are
        // used.
        decorate( text, part);
        List<GuidanceCell> parts = getSegments(part);
        return ndx < parts.size() ? parts.get(ndx) : null;
    }

    public int compareEntries(GuidanceEntry other) {
        // Equal entries short-circuit to 0 before any key lookup.
        if( other.equals(this)) {
            return 0;
        }
        String key1 = this.getRuleKey(), key2 = other.getRuleSpec().getKey();
        // Different rule keys order by String.compareTo; entries sharing a key fall back to
        // NaturalOrderComparator on their sort keys.
        if( !key1.equals(key2)) {
            return key1.compareTo(key2);
        }
        String key = getSortKey();
        String otherKey = other.getSortKey();
        return new NaturalOrderComparator().compare( key, otherKey);
    }

    @Override
    public int compareTo(Object object) {
        // Throws ClassCastException for anything other than a GuidanceEntry.
        return compareEntries((GuidanceEntry)object);
    }
}
