// Stand-in for the schematic viewer without a window: it keeps what callers load into it and
// answers the same commands as the viewer. A viewer can swap its data with it.
package de.concept.nlview;

import java.util.ArrayList;
import java.util.List;

public class NlviewHeadless {

    SchematicDb db = new SchematicDb();

    private static final SchematicDb.Events NO_EVENTS = new SchematicDb.Events() {
        @Override
        public void pageChanged() {
        }

        @Override
        public void viewportChanged() {
        }
    };

    /** Runs one command given as its words; null words are left out. */
    public synchronized String command(String... words) throws NlviewException {
        List<String> cmd = new ArrayList<String>();
        for (String w : words) {
            if (w != null) {
                cmd.add(w);
            }
        }
        return db.run(cmd, NO_EVENTS);
    }

    /** Runs one command given as list text. */
    public String commandLine(String line) throws NlviewException {
        try {
            NlviewArgList l = new NlviewArgList(line);
            String[] words = new String[l.length()];
            for (int i = 0; i < words.length; i++) {
                words[i] = l.item(i);
            }
            return command(words);
        } catch (NlviewArgListException e) {
            throw new NlviewException(e.getMessage());
        }
    }
}
