package com.bravimex.ems.utils.arithmetic;

/**
 * Matrix operations on two-dimensional arrays.
 */
public class Matrix {
	/**
	 * Writes src[i][j] into dest[j][i]; rows of src may be shorter than others, cells that do not
	 * fit into dest are left out.
	 * 
	 * @return dest
	 */
	public static <T> T[][] transpose(T[][] src, T[][] dest) {
		// Null rows of src are skipped; every dest row reached by j must be non-null.
		for (int i = 0; i < src.length; i++) {
			if (null == src[i]) {
				continue;
			}
			for (int j = 0; j < src[i].length && j < dest.length; j++) {
				if (i < dest[j].length) {
					dest[j][i] = src[i][j];
				}
			}
		}
		return dest;
	}

	/**
	 * Copies the first dest.length rows of src, each cut to the length of the dest row.
	 * 
	 * @return dest
	 */
	public static <T> T[][] subLength(T[][] src, T[][] dest) {
		for (int i = 0; i < dest.length && i < src.length; i++) {
			// Rows of src beyond dest.length are dropped; a null row in either array throws.
			System.arraycopy(src[i], 0, dest[i], 0, Math.min(src[i].length, dest[i].length));
		}
		return dest;
	}
}
