package ui.data.device.physical.model;

public class SiteInstance {
}
