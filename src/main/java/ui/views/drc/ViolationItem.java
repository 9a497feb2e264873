package ui.views.drc;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.drc.Violation;
import ui.views.ProjectDesignWindow;

/**
 * The text of one violation with links to the objects it names. The text is the violation's
 * details; every object of its object groups whose name appears in the text, in order, becomes a
 * link.
 */
public class ViolationItem {

    private final ProjectDesignWindow source;
    private Violation violation;
    private String text;
    private List<Segment> links;

    /** A link: where it starts in the text, how long it is and the object it names. */
    public static final class Segment {
        public final int start;
        public final int length;
        public final SelectableObject object;

        Segment(int start, int length, SelectableObject object) {
            this.start = start;
            this.length = length;
            this.object = object;
        }
    }

    public ViolationItem(ProjectDesignWindow source, Violation violation) {
        this.source = source;
        this.violation = violation;
    }

    public ProjectDesignWindow getSource() {
        return source;
    }

    public Violation getViolation() {
        return violation;
    }

    /** The plain text of the violation, as copied to the clipboard. */
    public String getCopyText() {
        build();
        return text;
    }

    private void build() {
        if (text != null) {
            return;
        }
        links = new ArrayList<>();
        if (violation == null) {
            text = "";
            return;
        }
        String details = violation.isOutOfDate() ? violation.getOutOfDateDescription() : violation.getDetails();
        text = details != null ? details : "";
        int from = 0;
        Violation.ObjectGroup groups = violation.getObjectGroups();
        while (groups != null && groups.hasNext()) {
            for (SelectableObject object : groups.getObjects()) {
                String name = object != null ? object.getName() : null;
                if (name == null || name.isEmpty()) {
                    continue;
                }
                int at = text.indexOf(name, from);
                if (at >= 0) {
                    links.add(new Segment(at, name.length(), object));
                    from = at + name.length();
                }
            }
        }
    }

    /** The links in text order. */
    public List<Segment> getLinks() {
        build();
        return links;
    }

    /** The object of a link, or null for a number out of range. */
    public SelectableObject getObjectAt(int linkIndex) {
        List<Segment> all = getLinks();
        return (linkIndex >= 0 && linkIndex < all.size()) ? all.get(linkIndex).object : null;
    }

    /** Number of the link that covers a character of the text, or -1. */
    public int getSegmentAt(int charIndex) {
        List<Segment> all = getLinks();
        for (int i = 0; i < all.size(); i++) {
            Segment segment = all.get(i);
            if (charIndex >= segment.start && charIndex < segment.start + segment.length) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the text in the renderer with the links marked. */
    public void decorate(StyledLinkRenderer renderer) {
        renderer.setText(getCopyText());
        for (Segment segment : getLinks()) {
            renderer.addLink(segment.start, segment.length);
        }
    }

    public void cleanup() {
        violation = null;
        text = null;
        links = null;
    }
}
