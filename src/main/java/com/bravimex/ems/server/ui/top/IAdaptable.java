package com.bravimex.ems.server.ui.top;

/**
 * 
 * <p>Title:逻辑对象定义接口</p>
 * <p>Description:逻辑对象定义接口</p>
 * <p>逻辑对象定义接口用来定义各种对象之间的逻辑关系</p>
 */
public interface IAdaptable {
	/**
     * 缺省适配器,用于将调整对象适配成给定的类型的对象
     * @param adapterType 目标类型
     * @return 已适配为目标类型的对象.<code>null</code> on failure.
     */
    public Object getAdapter(Class<?> adapterType);
}
