package com.bridetra.coolreader.parser;

import com.bridetra.coolreader.model.*;
import com.bridetra.coolreader.protocol.NetResponse;

/**
 * Reads the server's JSON replies, one method per reply form. ResponseParser is the
 * implementation; ServiceLocator.getApiService() hands it out.
 */
public interface ApiService {
    OrderResult getBookRanking(String responseStr) throws Exception;

    BookUpdatePush getCategoryList(String responseStr) throws Exception;

    VersionPush getTopicList(String responseStr) throws Exception;

    StartPageInfo getRechargeRecordsList(String responseStr) throws Exception;

    BookPush getNoticeList(String responseStr) throws Exception;

    TopicPush getBannerList(String responseStr) throws Exception;

    BookStoreData parseCategories(String responseStr);

    BookStoreData getSortedBooks(String responseStr);

    BookStoreData getBookListResponse(String responseStr);

    LinkPush getFavoriteBooks(String responseStr) throws Exception;

    RechargeTypeList getCardList(String responseStr) throws Exception;

    CardRechargeResult getCardRecharge(String responseStr) throws Exception;

    SmsPayInfo getPhoneRecharge(String responseStr) throws Exception;

    HomeConfig getHomePage(String responseStr) throws Exception;

    OrderIdResult getAmountList(String responseStr) throws Exception;

    UserIdentity getPayOrder(String responseStr) throws Exception;

    SmsChannelInfo getVipList(String responseStr) throws Exception;

    LastPageRecommend getLastPageBooks(String responseStr) throws Exception;

    ResponseHeader getStatus(String responseStr) throws Exception;

    LoginResult getUserInfo(String responseStr) throws Exception;

    RegisterResult getLoginResult(String responseStr) throws Exception;

    LoginResult getLoginWithVerifyResult(String responseStr) throws Exception;

    PasswordChangeResult getChangePasswordResult(String responseStr) throws Exception;

    BookInfo getBookDetailResult(String responseStr) throws Exception;

    ChapterContent getChapterResult(String responseStr) throws Exception;

    ChapterContent getBookInfoResult(String responseStr) throws Exception;

    ChapterList getChapterInfoResult(String responseStr) throws Exception;

    BookUpdateInfo getBookshelfResult(String responseStr) throws Exception;

    UrlResult getBookStateResult(String responseStr) throws Exception;

    UserProfile getLogoutResult(String responseStr) throws Exception;

    ConsumeRecordList getBookListByTypeResult(String responseStr) throws Exception;

    RechargeRecordList getBookListResult(String responseStr) throws Exception;

    TokenRefreshResult getBookStateTokenResult(String responseStr) throws Exception;

    NetResponse getPhoneVerifyResult(String responseStr) throws Exception;

    NetResponse getPhoneBindResult(String responseStr) throws Exception;

    NetResponse submitFeedbackResult(String responseStr) throws Exception;

    BindTokenResult verifyPhoneBindResult(String responseStr) throws Exception;

    AccountBindInfo getAccountResult(String responseStr) throws Exception;

    VerifyCodeResult getPhoneChangeResult(String responseStr) throws Exception;

    BalanceResult getUserCenterResult(String responseStr) throws Exception;

    PhoneFlagResult getPhoneInfoResult(String responseStr) throws Exception;

    UpdateInfo checkUpdateResult(String responseStr) throws Exception;

    PhonePayResult payPhoneResult(String responseStr) throws Exception;

    PayOrderResult createPayOrderResult(String responseStr) throws Exception;
}
