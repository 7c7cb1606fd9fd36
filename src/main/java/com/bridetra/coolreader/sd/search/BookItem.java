/*
 * Holds one scan result, either a .txt book or a folder, with its size, path and extension, plus
 * two flags the list screen changes: imported once the book is on the shelf, and selected for the
 * row's check box. SearchThread creates the items, and the list adapter and click handlers read
 * them.
 */
package com.bridetra.coolreader.sd.search;

public class BookItem {
    private String path;
    private String name;
    private String extension;
    /**
     * Byte length for a book, or the number of counted entries for a folder.
     */
    private long size;
    private boolean book;
    private boolean imported;
    private boolean selected;

    /**
     * When name is null, every field except selected keeps its default, so path is null and size
     * is 0; this constructor also leaves extension null.
     */
    public BookItem(String name, boolean book, long size,
                    boolean imported, String path) {
        if (name != null) {
            this.name = name;
            this.book = book;
            this.size = size;
            this.imported = imported;
            this.path = path;
        }
        selected = false;
    }

    public BookItem(String name, boolean book, long size,
                    boolean imported, String path, String extension) {
        if (name != null) {
            this.name = name;
            this.book = book;
            this.size = size;
            this.imported = imported;
            this.path = path;
        }
        // A null or empty extension becomes "UNKNOWN", and the adapter shows that text as the
        // book's type.
        if (extension != null && extension.length() > 0) {
            this.extension = extension;
        } else {
            this.extension = "UNKNOWN";
        }
        selected = false;
    }

    public String getExtension() {
        return extension;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBook() {
        return book;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public boolean isImported() {
        return imported;
    }

    public boolean isSelected() {
        return selected;
    }
}
