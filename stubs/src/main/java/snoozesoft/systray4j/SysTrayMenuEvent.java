// Stand-in for systray4j's SysTrayMenuEvent: the source and the action command of a tray event.
package snoozesoft.systray4j;

import java.util.EventObject;

public class SysTrayMenuEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final String actionCommand;

	public SysTrayMenuEvent(Object source, String actionCommand) {
		super(source);
		this.actionCommand = actionCommand;
	}

	public String getActionCommand() {
		return actionCommand;
	}
}
