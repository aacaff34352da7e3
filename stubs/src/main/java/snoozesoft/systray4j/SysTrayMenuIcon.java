// Stand-in for systray4j's SysTrayMenuIcon: the tray icon; SysTrayMenu shows its left click as a button.
package snoozesoft.systray4j;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SysTrayMenuIcon {
	final URL url;
	final List<SysTrayMenuListener> listeners = new ArrayList<SysTrayMenuListener>();

	public SysTrayMenuIcon(URL url) {
		this.url = url;
	}

	public void addSysTrayMenuListener(SysTrayMenuListener l) {
		listeners.add(l);
	}

	void fireLeftClicked() {
		for (SysTrayMenuListener l : listeners)
			l.iconLeftClicked(new SysTrayMenuEvent(this, null));
	}
}
