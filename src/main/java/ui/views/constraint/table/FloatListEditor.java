/*
 * Edits a list of floating-point values as separate text segments. getText joins the segment texts
 * into one string with ClockEdgeFormatter.Codec, and setText splits such a string back across the
 * segments. Typed characters are accepted as digits when they are decimal digits or a period.
 */
package ui.views.constraint.table;

import java.util.ArrayList;

import javax.swing.JTextField;

import ui.data.timing.constraint.ClockEdgeFormatter;

public class FloatListEditor extends SegmentedTextPanel {
    public FloatListEditor() {
    }

    public FloatListEditor(String initialValue, int columns,String accessibleName) {
        super(initialValue, columns,accessibleName);
    }

    public FloatListEditor(String initialValue, int columns,String[] accessibleNames) {
        super(initialValue, columns,accessibleNames);
    }

    @Override
    public String getText() {
        // Every segment adds one trimmed entry, empty ones included, so the encoded list has as
        // many entries as there are segments.
        ArrayList list = new ArrayList(segments.length);
        for (JTextField segment : segments) {
            String value = segment.getText().trim();
            list.add(value);
        }
        return ClockEdgeFormatter.Codec.encode(list);
    }

    @Override
    public void setText(String t) {
        // Decoded entries are cast to Float. A segment past the end of the list, or one whose
        // entry is null, is set to null text. For example, two decoded values spread over three
        // segments leave the third one null.
        ArrayList list = ClockEdgeFormatter.Codec.decode(t);
        for (int i = 0; i< segments.length; ++i) {
            String value = null;
            if (list!=null && i< list.size()) {
                Float f = (Float) list.get(i);
                if (f!=null)
                    value = String.valueOf(f);
            }
            segments[i].setText(value);
        }
    }

    @Override
    protected boolean isDigitChar(char c) {
        // Minus signs and exponent letters are not treated as digit characters.
        return Character.isDigit(c) || (c=='.');
    }
}
