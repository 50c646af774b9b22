/*
 * Orders files by name only, through the default-locale Collator captured at construction, so
 * sorting follows language rules rather than raw character codes.
 */
package com.fenmevik.utils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileNameComparator implements Comparator<File>
{
    private final Collator collator;

    FileNameComparator()
    {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(File file, File file2)
    {
        return compareNames(file, file2);
    }

    public int compareNames(File file, File file2)
    {
        return collator.compare(file.getName(), file2.getName());
    }
}
