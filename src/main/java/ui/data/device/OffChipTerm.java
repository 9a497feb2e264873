/*
 * Wraps a native off-chip termination handle, exposing its name and image name and comparing terms
 * on the native side.
 */
package ui.data.device;

import ui.data.common.NativeWrapper;

public class OffChipTerm extends NativeWrapper {
    public OffChipTerm(long ptr) {
        super(ptr);
    }

    public boolean isNull() {
        return pkg.OffChipTerm_isNull(this.handle);
    }

    public String getName() {
        return pkg.OffChipTerm_getName(this.handle);
    }

    public String getImageName() {
        return pkg.OffChipTerm_getImageName(this.handle);
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        if (o instanceof OffChipTerm) {
            OffChipTerm oct = (OffChipTerm) o;
            // Equality is decided natively from both handles; anything not an OffChipTerm, null
            // included, is unequal.
            eq = pkg.OffChipTerm_equals(this.handle, oct.getPointer());
       }
        return eq;
    }

    @Override
    public int hashCode() {
        // Combines name and image name with 17 and 37, null counting as 0. With both null: 37*17 =
        // 629, then 37*629 = 23273.
        int result = 17;
        String name = getName();
        String img = getImageName();
        result = 37 * result + ( name == null ? 0 : name.hashCode() );
        result = 37 * result + ( img == null ? 0 : img.hashCode() );
        return result;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
