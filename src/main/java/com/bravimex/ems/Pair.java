package com.bravimex.ems;

import java.io.Serializable;

/**
 * Two values held together, e.g. the minimum and maximum of a range.
 */
public class Pair<L, R> implements Serializable {
	/**
	 * Bumping this number breaks reading of instances serialised under the old one.
	 */
	private static final long serialVersionUID = 1L;
	private L left;
	private R right;

	/**
	 * Either value may be null; neither is checked nor copied.
	 */
	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public R getRight() {
		return right;
	}
}
