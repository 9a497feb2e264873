package ui.data.coregen.clockconfig;

public class ClockRegisterIds {
}
