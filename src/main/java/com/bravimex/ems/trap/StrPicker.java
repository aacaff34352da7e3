/*
 * Lazily created singleton that points the inherited baseName at the trap package's
 * ApplicationResources for looking up trap strings.
 */
package com.bravimex.ems.trap;

import com.bravimex.ems.i18n.I18NStrPicker;

/**
 * 自定义的Trap用到的国际化字符串选择器
 *
 */
public class StrPicker extends I18NStrPicker {

    private static StrPicker picker = null;

    private StrPicker() {
        baseName = "com.bravimex.ems.trap.ApplicationResources";
    }

    public static StrPicker instance() {
        if(null == picker) {
            picker = new StrPicker();
        }

        return picker;
    }

}
