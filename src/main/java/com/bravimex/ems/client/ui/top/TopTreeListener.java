/*
 * Joins the Swing tree-model and tree-selection listener interfaces into one type.
 */
package com.bravimex.ems.client.ui.top;

import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;

public interface TopTreeListener extends TreeModelListener, TreeSelectionListener{

}
