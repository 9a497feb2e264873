package ui.data.device.packaging;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.device.pkg;
import ui.data.device.group.Nibble;
import ui.data.device.lists.SiteIterator;

/**
 * A byte group of an I/O bank: the pins that serve one byte of a memory interface, split into
 * nibbles.
 */
public class ByteGroup extends NativeWrapper implements Comparable, SelectableObject {

    public ByteGroup(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return pkg.ByteGroup_getName(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.BYTE_GROUP;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Byte Group: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(Object o) {
        return getName().compareTo(((ByteGroup) o).getName());
    }

    /** A native iterator over the pins of the group. */
    public SiteIterator getSiteIterator() {
        return new SiteIterator(pkg.ByteGroup_createPinIter(handle));
    }

    /** The pins of the group, in order. */
    public List<PackagePin> getPins() {
        List<PackagePin> pins = new ArrayList<PackagePin>();
        for (PackagePin pin : getSiteIterator()) {
            if (pin != null) {
                pins.add(pin);
            }
        }
        return pins;
    }

    /** Same as getPins. */
    public List<PackagePin> getPinList() {
        return getPins();
    }

    /** Same as getPins. */
    public List<PackagePin> getGroupPins() {
        return getPins();
    }

    /** The nibbles of the group. */
    public List<Nibble> getNibbles() {
        List<Nibble> nibbles = new ArrayList<Nibble>();
        for (int i = 0, n = pkg.ByteGroup_getNibbleCount(handle); i < n; i++) {
            long h = pkg.ByteGroup_getNibble(handle, i);
            if (h != 0) {
                nibbles.add(new Nibble(h));
            }
        }
        return nibbles;
    }
}
