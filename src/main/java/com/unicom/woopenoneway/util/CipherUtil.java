package com.unicom.woopenoneway.util;

/** RsaUtil under the name that the product and user checks use. */
public class CipherUtil extends RsaUtil {
}
