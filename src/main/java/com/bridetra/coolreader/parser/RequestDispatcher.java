package com.bridetra.coolreader.parser;

/**
 * Reads a push message: its tag says which parser reads the body (101 book updates, 102 soft
 * update, 103 one book, 104 topic, 105 link).
 */
public class RequestDispatcher {

    public static int getStatusCode(String message) throws Exception {
        return ServiceLocator.getApiService().getStatus(message).getTag();
    }

    public static Object dispatch(int tag, String message) throws Exception {
        ApiService api = ServiceLocator.getApiService();
        switch (tag) {
            case 101:
                return api.getCategoryList(message);
            case 102:
                return api.getTopicList(message);
            case 103:
                return api.getNoticeList(message);
            case 104:
                return api.getBannerList(message);
            case 105:
                return api.getFavoriteBooks(message);
            default:
                return null;
        }
    }
}
