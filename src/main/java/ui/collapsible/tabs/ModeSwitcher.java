/*
 * A card panel holding four empty mode panels, a first and second HIER variant and a first and
 * second FLAT variant, of which one is shown. Each card is registered under its mode's name, and
 * the showCard override keeps the mode field in step so the lookups and switch methods know the
 * current card. Callers fill the panels; selectDefaultMode falls back to a pair's second variant
 * while its first is still empty.
 */
package ui.collapsible.tabs;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import ui.utils.swing.components.TextPanel;
import ui.utils.swing.panels.transition.CardPanel;

public class ModeSwitcher extends CardPanel {

    private enum ViewMode {
        HIER_1, HIER_2, FLAT_1, FLAT_2;

        public static ViewMode ofName(String name) {
            return Enum.valueOf(ViewMode.class, name);
        }

        /**
         * Unknown names map to HIER_1 instead of throwing as ofName would; a null name throws
         * NullPointerException.
         */
        public static ViewMode ofNameOrDefault(String name) {
            for (ViewMode m : values()) {
                if (name.equals(m.name())) {
                    return m;
                }
            }
            return HIER_1;
        }
    }

    private Map<ViewMode, ModePanel> panels = new HashMap<>(ViewMode.values().length);
    private ViewMode mode = ViewMode.HIER_1;

    public ModeSwitcher() {

        for (ViewMode mode : ViewMode.values()) {
            String name = mode.name();
            ModePanel panel = new ModePanel(name);
            panels.put(mode, panel);
            addCard(panel, name);
        }
        showCard(ViewMode.HIER_1.name());
    }

    @Override
    public void showCard(String name) {
        super.showCard(name);
        // Updated after the card switch; an unrecognised name sets mode to HIER_1.
        mode = ViewMode.ofNameOrDefault(name);
    }

    public TextPanel getCurrentPanel() {
        return panels.get(mode);
    }

    /**
     * Swaps within the current pair: HIER_1 and HIER_2 lead to each other, as do FLAT_1 and
     * FLAT_2.
     */
    public ModePanel getNextPanel() {
        switch (mode) {
            case FLAT_2:
                return panels.get(ViewMode.FLAT_1);
            case FLAT_1:
                return panels.get(ViewMode.FLAT_2);
            case HIER_2:
                return panels.get(ViewMode.HIER_1);
            default:
                return panels.get(ViewMode.HIER_2);
        }
    }

    /**
     * From a mode outside the requested pair this returns that pair's first panel; for example,
     * mode FLAT_2 with hier true gives HIER_1.
     */
    public ModePanel getAdjacentPanel(boolean hier) {
        if (hier) {
            return mode == ViewMode.HIER_1
                    ? panels.get(ViewMode.HIER_2)
                    : panels.get(ViewMode.HIER_1);
        } else {
            return mode == ViewMode.FLAT_1
                    ? panels.get(ViewMode.FLAT_2)
                    : panels.get(ViewMode.FLAT_1);
        }
    }

    public void switchNext() {
        showCard(getNextPanel().m_name);
    }

    public void switchAdjacent(boolean hier) {
        showCard(getAdjacentPanel(hier).m_name);
    }

    public void selectDefaultMode(boolean hier) {
        if (hier) {
            ModePanel p = panels.get(ViewMode.HIER_1);
            // A panel with no child components counts as empty.
            if (p.getComponentCount() != 0) {
                showCard(p.m_name);
            } else {
                showCard(ViewMode.HIER_2.name());
            }
        } else {
            ModePanel p = panels.get(ViewMode.FLAT_1);
            if (p.getComponentCount() != 0) {
                showCard(p.m_name);
            } else {
                showCard(ViewMode.FLAT_2.name());
            }
        }
    }

    public static class ModePanel extends TextPanel {
        public final String m_name;

        private ModePanel(String name) {
            super(new BorderLayout());
            m_name = name;
        }
    }
}
