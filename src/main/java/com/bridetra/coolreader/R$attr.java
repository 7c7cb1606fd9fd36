/*
 * Declares no attribute IDs; the class has no members.
 */
package com.bridetra.coolreader;

public final class R$attr {
}
