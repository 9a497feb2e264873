package ui.data.device.bel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.site.Site;
import ui.data.device.site.Site2;
import ui.data.device.site.SiteTypeNet;
import ui.data.device.tile.Tile;
import ui.data.netlist.InstTerm;
import ui.data.place.PlaceApi;
import ui.utils.StringUtils2;

/**
 * A pin of a placement location: a pin of a BEL of a site.
 */
public class BelPin extends NativeWrapper implements Comparable, SelectableObject, Self {

    private final Site site;
    private final Bel bel;
    private final ElementPin pin;

    /** The pin behind the native handle. */
    public BelPin(long handle) {
        super(handle);
        long s = devmodeli.BelPin_getSite(handle);
        long p = devmodeli.BelPin_getElementPin(handle);
        this.site = s != 0 ? new Site(s) : null;
        this.pin = p != 0 ? new ElementPin(p) : null;
        this.bel = new Bel(site, pin != null ? pin.getElement() : null);
    }

    public BelPin(Site site, Bel bel, ElementPin pin) {
        super(devmodeli.BelPin_find(NativeWrapper.toPointer(site), NativeWrapper.toPointer(pin)));
        this.site = site;
        this.bel = bel;
        this.pin = pin;
    }

    @Override
    public String getName() {
        return pin != null ? pin.getName() : "";
    }

    @Override
    public String getSelectableName(Object context) {
        return bel != null ? bel.getName() + "/" + getName() : getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PLACE_LOC_PIN;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "BEL Pin: " + getSelectableName(null);
    }

    @Override
    public String toString() {
        return getSelectableName(null);
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForBelPin(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((BelPin) o).getName());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BelPin)) {
            return false;
        }
        BelPin other = (BelPin) o;
        return (bel == null ? other.bel == null : bel.equals(other.bel))
                && (pin == null ? other.pin == null : pin.equals(other.pin));
    }

    @Override
    public int hashCode() {
        return (bel != null ? bel.hashCode() : 0) * 31 + (pin != null ? pin.hashCode() : 0);
    }

    public Bel getBel() {
        return bel;
    }

    /** Same as getBel. */
    public Bel getLocation() {
        return bel;
    }

    public Site getSite() {
        return site;
    }

    public Tile getTile() {
        return site != null ? site.getTile() : null;
    }

    public ElementPin getElementPin() {
        return pin;
    }

    /** Same as getElementPin. */
    public ElementPin getPin() {
        return pin;
    }

    public boolean hasElementPin() {
        return pin != null;
    }

    /** "Input", "Output" or "Bidirectional". */
    public String getDirectionName() {
        if (pin != null && pin.isInput() && !pin.isOutput()) {
            return "Input";
        }
        if (pin != null && pin.isOutput() && !pin.isInput()) {
            return "Output";
        }
        return "Bidirectional";
    }

    /** Same as getDirectionName. */
    public String getDirection() {
        return getDirectionName();
    }

    public boolean isClockPin() {
        return pin != null && pin.isClock();
    }

    /** Whether the pin is a pin of the site rather than of a BEL. */
    public boolean isSitePin() {
        return bel == null || bel.getElement() == null || !bel.getElement().isBel();
    }

    /** Whether the pin is tied to a constant inside the site. */
    public boolean isTiePin() {
        return devmodeli.BelPin_isTiePin(handle);
    }

    /** Whether the pin is left out of the simple route display; test pins are. */
    public boolean isHidden() {
        return pin != null && pin.isTest();
    }

    /** The wire inside the site that the pin is on, or null. */
    public Site2 getSiteWire() {
        SiteTypeNet net = pin != null ? pin.getNet() : null;
        return net != null ? new Site2(site, net) : null;
    }

    /** The pin of the cell placed at the BEL that the pin connects to, or null. */
    public InstTerm getInstTerm(PlaceApi placeApi) {
        return placeApi != null ? placeApi.getFirstLogicalPin(this) : null;
    }

    /** Same as getInstTerm. */
    public InstTerm getCellPin(PlaceApi placeApi) {
        return getInstTerm(placeApi);
    }
}
