// Stand-in for systray4j's SysTrayMenuItem: one tray menu entry, shown by SysTrayMenu as a button.
package snoozesoft.systray4j;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class SysTrayMenuItem {
	final String actionCommand;
	final JButton button;
	private final List<SysTrayMenuListener> listeners = new ArrayList<SysTrayMenuListener>();

	public SysTrayMenuItem(String label, String actionCommand) {
		this.actionCommand = actionCommand;
		button = new JButton(label);
		button.addActionListener(e -> {
			for (SysTrayMenuListener l : listeners)
				l.menuItemSelected(new SysTrayMenuEvent(this, this.actionCommand));
		});
	}

	public void addSysTrayMenuListener(SysTrayMenuListener l) {
		listeners.add(l);
	}

	public void setLabel(String label) {
		SwingUtilities.invokeLater(() -> button.setText(label));
	}
}
