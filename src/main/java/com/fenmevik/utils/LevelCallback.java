/*
 * Callback contract for listeners that receive a single integer level.
 */
package com.fenmevik.utils;

public abstract interface LevelCallback{
	abstract void notifyLevel(int level);
}
