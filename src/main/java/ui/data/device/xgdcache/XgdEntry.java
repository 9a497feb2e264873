package ui.data.device.xgdcache;

public class XgdEntry {
}
