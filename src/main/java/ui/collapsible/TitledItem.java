/*
 * Contract for components that expose a settable display title.
 */
package ui.collapsible;

public interface TitledItem {

    String getTitle();

    void setTitle(String title);
}
