/*
 * Callback invoked with the category and name of a selected section.
 */
package ui.data.coregen.blockdesign;

public interface SectionListener {

    public void onSectionSelected(String category, String name);
}
