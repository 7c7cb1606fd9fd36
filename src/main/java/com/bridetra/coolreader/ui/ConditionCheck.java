/*
 * Single-method predicate contract; implementers report whether their condition currently holds.
 */
package com.bridetra.coolreader.ui;

public interface ConditionCheck
{
    public boolean check();
}
