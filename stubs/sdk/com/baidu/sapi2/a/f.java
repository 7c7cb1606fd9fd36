/*
 * Stand-in for the Baidu sign-in SDK (sapi2): the options that a sign-in request carries. The
 * stand-in reads none.
 */
package com.baidu.sapi2.a;

public class f {
}
