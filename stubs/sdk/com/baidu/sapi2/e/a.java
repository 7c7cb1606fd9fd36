/*
 * Stand-in for the Baidu sign-in SDK (sapi2): the session that a sign-in hands back. b is a
 * captcha token, c the account name, d the display name, e the user id, f the e-mail, g whether
 * the password is weak, h/i/j/k the session tokens (bduss, ptoken, stoken, auth).
 */
package com.baidu.sapi2.e;

public class a {
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public boolean g;
	public String h;
	public String i;
	public String j;
	public String k;
}
