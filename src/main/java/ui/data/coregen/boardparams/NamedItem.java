package ui.data.coregen.boardparams;

/** Provides a basic structure to create named items. */
public class NamedItem {

	private String m_name;
	
	public NamedItem(String name) {
		m_name = name;
	}
	
	public String getName() {
		return m_name;
	}	
}
