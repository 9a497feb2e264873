package ui.utils.swing.components;

import java.awt.Component;

import ui.utils.swing.components.titled.CardPanel;

/**
 * Collapsible sections whose content is worked out when they open.
 */
public final class CollapsibleSection {

    private CollapsibleSection() {
    }

    /**
     * A collapsible section that runs its analysis each time it is opened once placed.
     */
    public static class Base extends CardPanel {

        public Base(String title, Component content, boolean wrap) {
            super(title, content, wrap);
        }

        @Override
        public void setCollapsed(boolean collapsed) {
            super.setCollapsed(collapsed);
            // Not while the section is still being built and has no parent.
            if (!collapsed && getParent() != null) {
                runAnalysis();
            }
        }

        /**
         * Brings the content up to date; subclasses compute it first, then call this.
         */
        protected void runAnalysis() {
            revalidate();
            repaint();
        }
    }
}
