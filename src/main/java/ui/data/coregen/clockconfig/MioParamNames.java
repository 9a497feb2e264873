package ui.data.coregen.clockconfig;

public class MioParamNames {
}
