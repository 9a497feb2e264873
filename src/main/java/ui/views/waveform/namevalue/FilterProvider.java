/*
 * Supplies current, persisted and default filter configurations, saves and reloads them, and
 * reports enablement per side.
 */
package ui.views.waveform.namevalue;

public interface FilterProvider {
	public FilterConfig getFilters();
	public FilterConfig getPersistedFilters();
	public FilterConfig getDefaultFilters();
	public void saveFilters();
	public void reloadFilters();
	public boolean isFilterEnabled(boolean primary);

}
