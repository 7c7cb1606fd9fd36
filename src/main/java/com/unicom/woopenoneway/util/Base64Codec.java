package com.unicom.woopenoneway.util;

/** Base64Util under the name that the product and user checks use. */
public class Base64Codec extends Base64Util {
}
