package ui.data.addr;

/**
 * An aperture of an interface: the window of addresses it passes, by base and range.
 */
public class Aperture extends AddressPair
{
    public Aperture(long pointer)
    {
        super(pointer);
    }

    public Aperture(String base, String range)
    {
        super(base, range);
    }

    public AddrVal getBaseAddress()
    {
        return getBaseAddr();
    }

    public AddrVal getHighAddress()
    {
        return getHighAddr();
    }
}
