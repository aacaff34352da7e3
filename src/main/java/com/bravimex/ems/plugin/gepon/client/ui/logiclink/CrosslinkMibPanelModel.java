package com.bravimex.ems.plugin.gepon.client.ui.logiclink;

import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

/**
 * 模型绑定配置模型类
 * 
 * <code>CrosslinkMibPanelModel</code>
 */
public class CrosslinkMibPanelModel extends DefaultMibPanelModel {

    /**
     * 构造一个新的模型
     * @param mibModule Mib模块名
     * @param mibLabel Mib标签
     * @param mibLoader Mib加载器
     */
    public CrosslinkMibPanelModel(String mibModule, String mibLabel, MibsLoader mibLoader) {
        super(mibModule, mibLabel, mibLoader);
    }

    /**
     * 构造一个新的模型
     * @param mibModule Mib模块名
     * @param cols 需要显示的列
     * @param mibLoader Mib加载器
     */
    public CrosslinkMibPanelModel(String mibModule, String cols[], MibsLoader mibLoader) {
        super(mibModule, cols, mibLoader);
    }

    /*
     * (non-Javadoc)
     * @see com.bravimex.ems.utils.component.DefaultMibPanelModel#getLabel(int)
     */
    @Override
    public String getLabel(int index) {
        // Column headers come from the loader's localized MIB names, looked up by this panel's
        // column name and module, so cols must hold at least index + 1 entries.
        return mibLoader.getLocalizationMibName(cols[index], mibModule);
    }
}
