// Stand-in for systray4j's SysTrayMenuListener: the calls the tray menu makes to its owner.
package snoozesoft.systray4j;

public interface SysTrayMenuListener {
	void iconLeftClicked(SysTrayMenuEvent e);

	/**
	 * Nothing in this stub calls this, as its window offers no double click; systray4j calls it
	 * when the tray icon is double-clicked.
	 */
	void iconLeftDoubleClicked(SysTrayMenuEvent e);

	void menuItemSelected(SysTrayMenuEvent e);
}
