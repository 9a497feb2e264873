package ui.data.device.group;

public class BelGroupList {
}
