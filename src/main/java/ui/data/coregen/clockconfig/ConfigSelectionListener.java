/*
 * Callback that receives a chosen configuration page title and an optional element id.
 */
package ui.data.coregen.clockconfig;

interface ConfigSelectionListener
{
	public void onConfigSelected(String title, String id);
	
}
