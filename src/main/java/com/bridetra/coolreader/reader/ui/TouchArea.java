/*
 * Screen areas a touch maps to: last page, menu, next page.
 */
package com.bridetra.coolreader.reader.ui;

enum TouchArea {
    AREA_LAST_PAGE, AREA_MENU, AREA_NEXT_PAGE
};
