package ui.frmwork;

/**
 * An object with a name, by which lists of such objects are sorted.
 */
public interface Named {
	public String getName();
}
