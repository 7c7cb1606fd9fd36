/*
 * Holds the integer ID of the app's single array resource.
 */
package com.bridetra.coolreader;

public final class R$array {
    public static final int encode_values = 2131296256;
}
