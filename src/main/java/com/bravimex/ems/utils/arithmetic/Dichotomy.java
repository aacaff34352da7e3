package com.bravimex.ems.utils.arithmetic;

import java.util.Date;

/**
 * 二分法检索
 * 
 */
public class Dichotomy {
	// 不允许生成一个实例
	private Dichotomy() {
		// DO NOTHING
	}

	/**
	 * 进行查找
	 * 
	 * @param sorted
	 *            待查找的排好序的对象数组。
	 * @param key
	 *            查找的对象
	 * @param comapre
	 *            比较接口
	 * @return 查找到的对象，未找到返回null
	 */
	public synchronized static Object search(Object[] sorted, Object key, Compareable comapre) {
		int curpos;
		int maxpos;
		int minpos;
		minpos = 0;
		// sorted.length is read before the null check, so a null array throws NullPointerException
		// instead of returning null.
		maxpos = sorted.length - 1;
		// Starts at the middle; for 5 elements minpos 0, maxpos 4, curpos 2.
		curpos = (maxpos + minpos) / 2;
		if (null == sorted || sorted.length == 0) {
			return null;
		}
		do {
			Object currec = sorted[curpos];
			// The current element is passed first, so a negative result means the element is
			// smaller than the target.
			int res = comapre.compare(currec, key);
			if (res == 0) {
				// 查找成功
				return currec;
			} else if (res < 0) {
				// 下一步搜索后半段
				minpos = curpos;
			} else if (res > 0) {
				maxpos = curpos;
			}
			// 如果首尾相等，则无法继续折半了
			if (minpos == maxpos) {
				// 查找失败
				break;
			}
			// 可以继续折半，比较出中间数组的值
			int tempos = (maxpos + minpos) / 2;
			// When the midpoint repeats, as with minpos 3, maxpos 4 giving 3, stepping to 4 keeps
			// the loop moving.
			if (tempos == curpos) {
				// 当curpos已经没办法再分，就强制+1继续处理
				tempos++;
				minpos = tempos;
			}
			curpos = tempos;
		} while (true);
		return null;
	}

	/**
	 * 进行查找，但返回结果是查找到的位置
	 * 
	 * @param sorted
	 *            待查找的排好序的对象数组。
	 * @param key
	 *            查找的对象
	 * @param comapre
	 *            比较接口
	 * @return 查找到的位置，未找到返回-1
	 */
	public static int findIndex(Object[] sorted, Object key, Compareable comapre) {
		int curpos;
		int maxpos;
		int minpos;
		minpos = 0;
		// An empty array has nothing to compare, so it returns -1 at once.
		if (sorted.length == 0) {
			return -1;
		}
		maxpos = sorted.length - 1;
		curpos = (maxpos + minpos) / 2;
		do {
			Object currec = sorted[curpos];
			int res = comapre.compare(currec, key);
			if (res == 0) {
				// 查找成功
				return curpos;
			} else if (res < 0) {
				// 下一步搜索后半段
				minpos = curpos;
			} else if (res > 0) {
				maxpos = curpos;
			}
			// 如果首尾相等，则无法继续折半了
			if (minpos == maxpos) {
				// 查找失败
				break;
			}
			// 可以继续折半，比较出中间数组的值
			int tempos = (maxpos + minpos) / 2;
			if (tempos == curpos) {
				// 当curpos已经没办法再分，就强制+1继续处理
				tempos++;
				minpos = tempos;
			}
			curpos = tempos;
		} while (true);
		return -1;
	}

	/**
	 * 测试程序
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		// Sample data is already sorted ascending, as the search requires.
		Integer[] sorted = new Integer[999999];
		for (int i = 0; i < 999999; i++) {
			sorted[i] = i;
		}
		long curtime = new Date().getTime();
		Integer r = (Integer) search(sorted, 800, new Compareable() {
			@Override
			public int compare(Object obj1, Object obj2) {
				// Subtraction stays in range for these small non-negative values.
				return (Integer) obj1 - (Integer) obj2;
			}
		});
		long spend = new Date().getTime() - curtime;
		System.out.print("spend time:" + spend + " ms.\n");
		if (null != r) {
			System.out.print(r);
		} else {
			System.out.print("Not find.");
		}
	}
}
