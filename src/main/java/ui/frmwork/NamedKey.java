package ui.frmwork;

/**
 * The key and display name of a kind of device object whose style the user can set. Keys are
 * equal when their key strings are.
 */
public class NamedKey {

	private final String key;
	private final String name;

	public NamedKey(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamedKey && ((NamedKey) obj).key.equals(key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
