package com.bridetra.coolreader.parser;

import com.bridetra.coolreader.model.BookUpdateInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds the params string of each request: key=value pairs joined by '&', values URL-encoded.
 * Every string starts with userid and token of the current account (empty when there is none),
 * which the server uses to find the user; the keys after them are the request's own.
 */
public class RequestBuilder {

    private String params(String... pairs) {
        UserInfo user = UserService.getUserServiceInterface().getUserInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("userid=").append(encode(user == null ? null : user.getUserId()));
        sb.append("&token=").append(encode(user == null ? null : user.getToken()));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            sb.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // account

    public String buildDefaultRegisterParams() {
        return params();
    }

    public String buildRegisterParams(String userName, String password) {
        return params("username", userName, "password", password);
    }

    public String buildLoginParams(String userName, String password, int registerType, String openId,
            String bduss, String accessToken, String openCode) {
        return params("username", userName, "password", password, "registtype", "" + registerType,
                "openid", openId, "bduss", bduss, "accesstoken", accessToken, "opencode", openCode);
    }

    public String buildBookUpdatePushParams(String userName, String password, int sex) {
        return params("username", userName, "password", password, "sex", "" + sex);
    }

    public String buildNewestUserInfoParams() {
        return params();
    }

    public String buildModifyPasswordParams(String newPassword, String oldPassword, String userId) {
        return params("newpassword", newPassword, "oldpassword", oldPassword);
    }

    public String buildForgotPasswordParams(String phoneNumber) {
        return params("phonenumber", phoneNumber);
    }

    public String buildVerifyCodeParams(String phoneNumber) {
        return params("phonenumber", phoneNumber);
    }

    public String buildSendVerifyCodeParams(String phoneNumber) {
        return params("phonenumber", phoneNumber);
    }

    public String buildBindPhoneParams(String phoneNumber, String verifyCode, String userId) {
        return params("phonenumber", phoneNumber, "verifycode", verifyCode);
    }

    public String buildModifyPhoneParams(String phoneNumber, String verifyCode, String userId) {
        return params("phonenumber", phoneNumber, "verifycode", verifyCode);
    }

    public String buildOneKeyBindParams() {
        return params();
    }

    public String buildModifyUserInfoParams(String nickName, String avatar) {
        return params("nickname", nickName, "avatar", avatar);
    }

    public String buildFeedbackParams(String advice, String contact) {
        return params("advice", advice, "contact", contact);
    }

    public String buildDeviceActivationParams() {
        return params();
    }

    public String buildSoftUpdateParams(String versionName) {
        return params("version", versionName);
    }

    /**
     * books holds BookUpdateInfo entries: each book id with the id of its latest local chapter,
     * sent as bookid:chapterid pairs joined by ','.
     */
    public String buildAppointBooksUpdateParams(List books) {
        StringBuilder sb = new StringBuilder();
        for (Object o : books) {
            BookUpdateInfo book = (BookUpdateInfo) o;
            sb.append(sb.length() > 0 ? "," : "").append(book.getBookId()).append(':').append(book.getLatestChapterId());
        }
        return params("books", sb.toString());
    }

    // records and payment

    public String buildConsumeHistoryParams(int pageIndex, int pageSize, int type) {
        return params("pageindex", "" + pageIndex, "pagesize", "" + pageSize, "type", "" + type);
    }

    public String buildRechargeHistoryParams(int pageIndex, int pageSize, int dateType) {
        return params("pageindex", "" + pageIndex, "pagesize", "" + pageSize, "datetype", "" + dateType);
    }

    public String buildRechargeTypeParams() {
        return params();
    }

    public String buildAlipayOrderParams(int money) {
        return params("money", "" + money);
    }

    public String buildPurchaseOrderParams(String money) {
        return params("money", money);
    }

    public String buildPhoneRequest(String phoneNumber) {
        return params("phonenumber", phoneNumber);
    }

    public String buildOrderRequest(String phoneNumber, String money) {
        return params("phonenumber", phoneNumber, "money", money);
    }

    public String buildSmsRechargePayload(String operator, String money, String phoneNumber) {
        return params("operator", operator, "money", money, "phonenumber", phoneNumber);
    }

    public String buildRechargeCardOrder(String money, String cardNumber, String cardPassword, String operator) {
        return params("money", money, "cardnumber", cardNumber, "cardpassword", cardPassword, "operator", operator);
    }

    // books and chapters

    public String buildBookInfoParams(String bookId) {
        return params("bookid", bookId);
    }

    public String buildPackageUrlRequest(String bookId) {
        return params("bookid", bookId);
    }

    /**
     * type 3 reads the chapter, type 1 the one after it and type 2 the one before it, buying it
     * first when it is not free, not bought and not covered by a monthly package.
     */
    public String buildChaptersBody(int type, String bookId, String chapterId) {
        return params("type", "" + type, "bookid", bookId, "chapterid", chapterId);
    }

    public String buildOpenMonthlyBody() {
        return params();
    }

    /**
     * One block of the catalog: pageIndex counts blocks from 1, pageSize is the block's length.
     */
    public String buildUserChapterListBody(String bookId, int pageIndex, int pageSize, String chapterId) {
        return params("bookid", bookId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize, "chapterid", chapterId);
    }

    // store lists: column (category id, "0" for all), top type (which rank), date type, page

    public String buildUrl(String columnType, String topType, String dateType, String pageIndex, String pageSize) {
        return params("columntype", columnType, "toptype", topType, "datetype", dateType,
                "pageindex", pageIndex, "pagesize", pageSize);
    }

    public String buildCategoryRequest() {
        return params();
    }

    public String getRequestUrl() {
        return params();
    }
}
