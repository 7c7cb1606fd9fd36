package com.unicom.woopenoneway.util;

/** HttpUtil under the name that the product and user checks use. */
public class HttpClient extends HttpUtil {
}
