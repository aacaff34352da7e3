package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

/**
 * Base of a plugin's UI configuration.
 */
public class UIConfig {
}
