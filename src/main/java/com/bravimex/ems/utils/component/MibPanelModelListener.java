/*
 * Callback through which MibPanel's ModelHandler receives value-change events from the model it
 * displays.
 */
package com.bravimex.ems.utils.component;

import java.util.EventListener;

/**
 * 
 * MIB数值面板侦听器。对于数值有变化时，面板需要告知其兴趣的侦听器。
 *
 */
public interface MibPanelModelListener extends EventListener {

	public void valueChanged( MibPanelModelEvent modelEvent );
}
