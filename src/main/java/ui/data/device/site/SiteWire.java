package ui.data.device.site;

public class SiteWire {
}
