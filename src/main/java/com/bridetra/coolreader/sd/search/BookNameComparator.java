/*
 * Orders scan results by display name using the default locale's Collator, so the list follows
 * locale sorting rules rather than raw character codes.
 */
package com.bridetra.coolreader.sd.search;

import java.text.Collator;
import java.util.Comparator;

class BookNameComparator implements Comparator {
    final SearchThread owner;
    private final Collator collator;

    BookNameComparator(SearchThread owner) {
        this.owner = owner;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object strA, Object strB) {
        String objA = ((BookItem) strA).getName();
        String objB = ((BookItem) strB).getName();
        return collator.compare((Object) objA, (Object) objB);
    }
}
