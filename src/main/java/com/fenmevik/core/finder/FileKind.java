/*
 * Selects whether FileFilterImpl accepts plain files or directories.
 */
package com.fenmevik.core.finder;

public enum FileKind {
	File,
	Directory,
}
