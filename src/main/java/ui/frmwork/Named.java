package ui.frmwork;

/**
 * An object with a name, by which lists of such objects are sorted; such an object is a named
 * item wherever one is asked for.
 */
public interface Named extends ui.data.NamedItem {
	public String getName();
}
