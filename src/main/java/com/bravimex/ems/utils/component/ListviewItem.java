/*
 * Marker type for the entries a ListviewModel holds; it declares no methods.
 */
package com.bravimex.ems.utils.component;

public interface ListviewItem {
}
