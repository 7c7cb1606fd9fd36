/*
 * Holds the integer ID of the app's themes XML resource.
 */
package com.bridetra.coolreader;

public final class R$xml {
    public static final int themes = 2131034112;
}
