package com.bridetra.coolreader.parser;

/**
 * Hands out the one reply parser and the one request builder.
 */
public class ServiceLocator {

    private static final ApiService apiService = new ResponseParser();

    private static final RequestBuilder requestBuilder = new RequestBuilder();

    public static ApiService getApiService() {
        return apiService;
    }

    public static RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public static RequestBuilder getInstance() {
        return requestBuilder;
    }
}
