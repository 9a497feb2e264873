/*
 * Wraps an optional drive strength as an immutable value; equality, hash and text each treat a
 * null strength as its own empty case.
 */
package ui.data.device;

/**
 * The drive strength of an output, in milliamperes; null when the output has none.
 */
public final class DriveSetting {

    private final Integer strength;

    public DriveSetting(Integer strength) {
        this.strength = strength;
    }

    public Integer getStrength() {
        return strength;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DriveSetting)) {
            return false;
        }
        Integer other = ((DriveSetting) o).strength;
        // Both null counts as equal, as do 8 and 8.
        return strength == null ? other == null : strength.equals(other);
    }

    @Override
    public int hashCode() {
        return strength == null ? 0 : strength.hashCode();
    }

    @Override
    public String toString() {
        // No strength prints as an empty string.
        return strength == null ? "" : strength.toString();
    }
}
