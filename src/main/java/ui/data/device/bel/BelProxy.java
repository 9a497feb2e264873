package ui.data.device.bel;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;

/**
 * The native proxy of a BEL, as Tcl commands and design rule checks refer to it.
 */
public class BelProxy extends NativeWrapper implements SelectableObject, Self {

    public BelProxy(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return devmodeli.BelProxy_getName(handle);
    }

    /** Whether the proxy refers to no BEL of the device. */
    public boolean isBad() {
        return devmodeli.BelProxy_isBad(handle);
    }

    public Site getSite() {
        long h = devmodeli.BelProxy_getSite(handle);
        return h != 0 ? new Site(h) : null;
    }

    /** The element of the site type the BEL is. */
    public OptionalInverter getElement() {
        long h = devmodeli.BelProxy_getElement(handle);
        return h != 0 ? new OptionalInverter(h) : null;
    }

    /** Same as getElement. */
    public OptionalInverter getBelType() {
        return getElement();
    }

    /** The BEL as a placement location. */
    public Bel getPlaceLoc() {
        return new Bel(getSite(), getElement());
    }

    /** The package pin bonded to the site of the BEL, or null. */
    public PackagePin getPackagePin(FloorplanSession session) {
        Site site = getSite();
        return site != null ? site.getPackagePin(session) : null;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.BEL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "BEL: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForBel(handle, ta.getPointer());
        return ta;
    }
}
