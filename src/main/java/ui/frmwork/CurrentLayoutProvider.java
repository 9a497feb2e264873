package ui.frmwork;

/**
 * A view whose active document can be compiled. The compile command calls these; a view that
 * has nothing to compile keeps the defaults.
 */
public interface CurrentLayoutProvider {
	public default boolean hasActiveCompile() { return false; }
	public default void compileActive() { }
}
