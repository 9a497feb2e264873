package ui.data.device.catalog;

public class DeviceCatalog {
}
