/*
 * Accepts non-hidden folders, and non-hidden files whose names end in ".txt" and are at least 11
 * bytes; a 10-byte "a.txt" is rejected.
 */
package com.bridetra.coolreader.sd.search;

import java.io.File;
import java.io.FileFilter;

class SearchFileFilter implements FileFilter {
    final SearchThread owner;

    SearchFileFilter(SearchThread owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return (!file.isHidden())
                && (file.isDirectory() || (file.isFile()
                && file.getName().endsWith(".txt") && file.length() >= 11L));
    }
}
