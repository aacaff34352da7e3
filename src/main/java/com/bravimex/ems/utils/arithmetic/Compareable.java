package com.bravimex.ems.utils.arithmetic;

/**
 * 比较器
 * 
 */
public interface Compareable {
	/**
	 * <p>
	 * <strong>结果大于0:</strong><br>
	 * 表示<font color='red'>object1</font>大于<font color='red'>object2</font>
	 * 即在查找成功的情况下表示搜索目标大于当前结果。下一步将搜索后半段。
	 * <p>
	 * <strong>结果小于0:</strong><br>
	 * 表示<font color='red'>object1</font>小于<font color='red'>object2</font>
	 * 即在查找成功的情况下表示搜索目标小于当前结果。下一步将搜索前半段。
	 * <p>
	 * <strong>结果等于0:</strong><br>
	 * 表示<font color='red'>object1</font>等于<font color='red'>object2</font>
	 * 搜索过程完成，在该条件下object1始终表示查找到的记录。
	 * <p>
	 * <p>
	 * 如果查找的对象排序的字段是数字，通过相减表示即可。<br>
	 * 如果排序字段是字符串，通过String的compareTo方法可知比较结果。<br>
	 * 日期：
	 * 
	 * <pre>
	 * long getTime1 = ((Rent) record1).startdate.getTime();
	 * long getTime2 = ((Rent) record2).startdate.getTime();
	 * return (int) (getTime1 - getTime2);
	 * </pre>
	 * 
	 * 数字类型：
	 * 
	 * <pre>
	 *    return ((Integer) record1 - (Integer) record2);
	 * </pre>
	 * 
	 * @param object1
	 *            排序数据记录
	 * @param object2
	 *            排序数据记录
	 * @return 返回一个int型的比较结果
	 */
	abstract public int compare(Object object1, Object object2);
}
