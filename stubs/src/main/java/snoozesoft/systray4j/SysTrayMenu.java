// Stand-in for systray4j's SysTrayMenu. Xvfb has no system tray, so the menu is a small window with
// one button for the icon's left click and one button per menu item, firing the same listener calls.
package snoozesoft.systray4j;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SysTrayMenu {
	private final JFrame frame;

	public SysTrayMenu(SysTrayMenuIcon icon, String toolTip) {
		frame = new JFrame(toolTip);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(0, 1));
		JButton b = new JButton(toolTip);
		b.addActionListener(e -> icon.fireLeftClicked());
		frame.getContentPane().add(b);
		SwingUtilities.invokeLater(() -> {
			frame.pack();
			frame.setVisible(true);
		});
	}

	public void addItem(SysTrayMenuItem item) {
		SwingUtilities.invokeLater(() -> {
			frame.getContentPane().add(item.button);
			frame.pack();
		});
	}
}
