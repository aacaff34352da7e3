/*
 * Receives clicks that ChassisSurfacePanel has resolved to a chassis or card.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import java.util.EventListener;

public interface EponUIListener extends EventListener {

	public void uiClicked(EponUIEvent e);
}
