/*
 * Turns JSON reply bodies from the server into model objects. Every public method except getStatus
 * first runs parseHeader to copy errorcode and errormsg onto a NetResponse-derived result, then
 * reads body fields only when the code is 0. A few methods also write shared state: the store
 * category, sorted-list and selection bodies go to CommonUtils for saving, and getHomePage writes
 * advert and apk fields into two SharedPreferences files. getChapterResult and getUserCenterResult
 * also turn a non-zero reply into a '%'-joined price message. The logger is the only field, so the
 * methods can be called in any order.
 */
package com.bridetra.coolreader.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.AccountBindInfo;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.model.BindTokenResult;
import com.bridetra.coolreader.model.BookCategory;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookPush;
import com.bridetra.coolreader.model.BookStoreData;
import com.bridetra.coolreader.model.BookStoreSection;
import com.bridetra.coolreader.model.BookUpdateInfo;
import com.bridetra.coolreader.model.BookUpdatePush;
import com.bridetra.coolreader.model.BoxItem;
import com.bridetra.coolreader.model.CardRechargeResult;
import com.bridetra.coolreader.model.ChapterContent;
import com.bridetra.coolreader.model.ChapterList;
import com.bridetra.coolreader.model.ConsumeRecord;
import com.bridetra.coolreader.model.ConsumeRecordList;
import com.bridetra.coolreader.model.HomeConfig;
import com.bridetra.coolreader.model.LastPageRecommend;
import com.bridetra.coolreader.model.LinkPush;
import com.bridetra.coolreader.model.LoginResult;
import com.bridetra.coolreader.model.OrderIdResult;
import com.bridetra.coolreader.model.OrderResult;
import com.bridetra.coolreader.model.PasswordChangeResult;
import com.bridetra.coolreader.model.PayOrderResult;
import com.bridetra.coolreader.model.PhoneFlagResult;
import com.bridetra.coolreader.model.PhonePayResult;
import com.bridetra.coolreader.model.RechargeRecord;
import com.bridetra.coolreader.model.RechargeRecordList;
import com.bridetra.coolreader.model.RechargeType;
import com.bridetra.coolreader.model.RechargeTypeList;
import com.bridetra.coolreader.model.RegisterResult;
import com.bridetra.coolreader.model.SmsChannelInfo;
import com.bridetra.coolreader.model.SmsPayInfo;
import com.bridetra.coolreader.model.StartPageInfo;
import com.bridetra.coolreader.model.TokenRefreshResult;
import com.bridetra.coolreader.model.TopicPush;
import com.bridetra.coolreader.model.UpdateInfo;
import com.bridetra.coolreader.model.UrlResult;
import com.bridetra.coolreader.model.UserIdentity;
import com.bridetra.coolreader.model.UserProfile;
import com.bridetra.coolreader.model.VerifyCodeResult;
import com.bridetra.coolreader.model.VersionPush;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw JSON response strings into model objects, one method per response type. Most methods
 * share one shape: build the JSONObject, fill code and message through parseHeader, and read body
 * fields only when the code is 0. Most wrap any failure in a new Exception and rethrow.
 * parseCategories, getSortedBooks and getBookListResponse instead print the trace and return
 * whatever they had filled so far.
 */
public class ResponseParser implements ApiService {
    /**
     * The class's only field. No state from one response is kept for the next call, so a single
     * instance can parse any mix of replies in any order.
     */
    private Logger log = Logger.getLogger(ResponseParser.class
            .getName());

    /**
     * Copies the top-level errorcode and errormsg into result, and both keys are required. If
     * either is missing, the JSONException is logged and rethrown wrapped. The finally block still
     * runs first, so the result carries code -1 and an empty message when errorcode is missing.
     * When only errormsg is missing, it carries the real code with an empty message. The code text
     * goes through Integer.parseInt, so a non-numeric errorcode throws NumberFormatException out
     * of the finally block. Every caller branches on getCode() == 0 right after this call.
     */
    private void parseHeader(JSONObject jsonObj, NetResponse result) throws Exception {
        // -1 is the code left on the result when errorcode cannot be read, so a reply without a
        // header never reads as success, which is 0.
        String errorCode = "-1";
        String errorMessage = "";
        try {
            errorCode = jsonObj.getString("errorcode");
            errorMessage = jsonObj.getString("errormsg");
        } catch (JSONException e) {
            e.printStackTrace();
            log.error("parserHeader :" + e.toString());
            throw new Exception(e);
        } finally {
            // Runs on both success and failure. That is why the fallback -1 and the empty message
            // reach the result even though the exception still travels on to the caller's catch
            // block.
            result.setCode(Integer.parseInt(errorCode));
            result.setMessage(errorMessage);
        }
    }



    @Override
    public OrderResult getBookRanking(String responseStr) throws Exception {
        // Reads an order reply. On code 0, the four keys userid, orderid, result and amount are
        // all required. A missing one throws before any setter runs, so the caller gets the
        // exception and never a half-filled order. On a non-zero code, only the code and message
        // are set.
        OrderResult result = new OrderResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String userid = jsonObj.getString("userid");
                String orderid = jsonObj.getString("orderid");
                String resultstr = jsonObj.getString("result");
                String amount = jsonObj.getString("amount");
                result.setUserId(userid);
                result.setOrderId(orderid);
                result.setAmount(amount);
                result.setResult(resultstr);
                // The raw body is stored only on the success path, so a failed reply leaves it
                // unset on the result.
                result.setRawResponse(responseStr);
            }
        } catch (Exception e) {
            log.error(e.toString());
            // Wrapping keeps the original as the cause. JSON syntax errors, missing keys and
            // number-format failures therefore all reach the caller as the same checked Exception
            // type. Every throwing method below ends the same way.
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public BookUpdatePush getCategoryList(String responseStr) throws Exception {
        // Reads a push listing books that have new chapters, plus the text of the push message.
        BookUpdatePush result = new BookUpdatePush();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                // The array is first read with getString, which yields an array's JSON text. An
                // empty-string "bookarray" is then caught and leaves an empty JSONArray, where
                // getJSONArray would have thrown. A missing key still throws at getString.
                String bookarrayStr = jsonObj.getString("bookarray");
                JSONArray updatebookarray = new JSONArray();
                if (bookarrayStr != null && bookarrayStr != ""
                        && !("").equals(bookarrayStr)) {
                    updatebookarray = jsonObj.getJSONArray("bookarray");
                }
                ArrayList<BookUpdateInfo> bookarray = new ArrayList<BookUpdateInfo>();
                for (int i = 0; i < updatebookarray.length(); i++) {
                    BookUpdateInfo book = new BookUpdateInfo();
                    JSONObject bookObj = updatebookarray.getJSONObject(i);
                    book.setBookId(bookObj.getString("bookid"));
                    // updatecount arrives as text and goes through Integer.parseInt. For example,
                    // "12" gives 12, while "" or "3.5" throws NumberFormatException, which is
                    // wrapped like any other failure.
                    book.setUpdateCount(Integer.parseInt(bookObj.getString("updatecount")));
                    bookarray.add(book);
                }
                result.setBooks(bookarray);
                result.setRawResponse(responseStr);
                // pushmessage is required on code 0. Without it the call throws even though the
                // book list has already parsed.
                String pushmessage = jsonObj.getString("pushmessage");
                result.setPushMessage(pushmessage);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public VersionPush getTopicList(String responseStr) throws Exception {
        // Reads a new-version push. haveupdate must be a JSON integer, and it is stored as its
        // decimal text, so 1 becomes "1". newversion and pushmessage are required, and the raw
        // body is kept on success.
        VersionPush result = new VersionPush();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                int haveupdate = jsonObj.getInt("haveupdate");
                String newversion = jsonObj.getString("newversion");
                result.setPushMessage(jsonObj.getString("pushmessage"));
                result.setRawResponse(responseStr);
                result.setNewVersion(newversion);
                result.setHaveUpdate(String.valueOf(haveupdate));
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public StartPageInfo getRechargeRecordsList(String responseStr) throws Exception {

        // Reads the start-page reply. sdate and edate are copied as plain text with no date
        // parsing, and urljianbian fills the gradient URL. All three are required, and unlike the
        // push parsers no raw body is kept.
        StartPageInfo result = new StartPageInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String sdate = jsonObj.getString("sdate");
                String edate = jsonObj.getString("edate");
                String urljianbian = jsonObj.getString("urljianbian");
                result.setStartDate(sdate);
                result.setEndDate(edate);
                result.setGradientUrl(urljianbian);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    /**
     * 更新的图书ID
     */
    @Override
    public BookPush getNoticeList(String responseStr) throws Exception {
        // On code 0, bookid and pushmessage are both required. The raw body is stored with them.
        BookPush result = new BookPush();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setBookId(jsonObj.getString("bookid"));
                result.setPushMessage(jsonObj.getString("pushmessage"));
                result.setRawResponse(responseStr);
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public TopicPush getBannerList(String responseStr) throws Exception {
        // Reads a topic push. The JSON keys specialtopicurl and specialtopictitle fill the topic
        // URL and title, and pushmessage is required alongside them.
        TopicPush result = new TopicPush();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setTopicUrl(jsonObj.getString("specialtopicurl"));
                result.setTopicTitle(jsonObj.getString("specialtopictitle"));
                result.setPushMessage(jsonObj.getString("pushmessage"));
                result.setRawResponse(responseStr);
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    /**
     *
     * 解析书店分类
     */
    @Override
    public BookStoreData parseCategories(String responseStr) {
        // Failures are not thrown here, because the catch only prints the trace. The caller always
        // gets a BookStoreData and must check its code and which lists are set. For example, an
        // unreadable header returns the object with code -1 and no lists.
        BookStoreData result = new BookStoreData();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                // The whole body is saved through CommonUtils before any list is parsed, so it is
                // stored even when a later section fails to parse.
                CommonUtils.saveCategoryResponse(responseStr);
                // optString returns "" for a missing key, so a reply without "girl" leaves the
                // girl list unset instead of throwing.
                String girlStr = jsonObj.optString("girl");
                log.debug("***parserBookStoreCategoryResponce *** responseStr" + responseStr);
                log.debug("***parserBookStoreCategoryResponce *** girl" + girlStr);
                // 女生分类解析
                if (null != girlStr && !girlStr.equals("")
                        && !"".equals(girlStr)) {
                    // 数据容器
                    List<BookCategory> girls = new ArrayList<BookCategory>();

                    JSONArray girlObjs = jsonObj.getJSONArray("girl");
                    for (int i = 0; i < girlObjs.length(); i++) {

                        // Each array element is turned back into text and parsed again as a new
                        // JSONObject. An element that is not an object makes this throw, which
                        // ends all further parsing.
                        JSONObject girlObj = new JSONObject(girlObjs.get(i)
                                .toString());
                        BookCategory category = new BookCategory();
                        // id and name are required here. If any girl entry lacks one, no girl list
                        // is set, and the boy and sale sections are never reached, because the
                        // exception leaves the whole try block.
                        category.setId(girlObj.getString("id"));
                        category.setName(girlObj.getString("name"));
                        girls.add(category);
                    }
                    result.setGirlCategories(girls);
                }
                // 男生分类解析
                String boyStr = jsonObj.optString("boy");
                log.debug("***parserBookStoreCategoryResponce *** boy" + boyStr);
                // Same shape as the girl section. A bad boy entry leaves the girl list in place
                // but skips both the boy and sale lists.
                if (null != boyStr && !boyStr.equals("")
                        && !"".equals(boyStr)) {
                    List<BookCategory> boys = new ArrayList<BookCategory>();
                    JSONArray boyObjs = jsonObj.getJSONArray("boy");
                    for (int i = 0; i < boyObjs.length(); i++) {
                        JSONObject boyObj = new JSONObject(boyObjs.get(i)
                                .toString());
                        BookCategory bCategory = new BookCategory();
                        bCategory.setId(boyObj.getString("id"));
                        bCategory.setName(boyObj.getString("name"));
                        boys.add(bCategory);
                    }
                    result.setBoyCategories(boys);
                }
                // 包月分类
                String saleStr = jsonObj.optString("sale");
                log.debug("***parserBookStoreCategoryResponce *** boy" + saleStr);
                if (null != saleStr && !saleStr.equals("")
                        && !"".equals(saleStr)) {
                    List<BookCategory> sales = new ArrayList<BookCategory>();
                    JSONArray saleObjs = jsonObj.getJSONArray("sale");
                    for (int i = 0; i < saleObjs.length(); i++) {
                        JSONObject saleObj = new JSONObject(saleObjs.get(i)
                                .toString());
                        BookCategory bCategory = new BookCategory();
                        // Sale entries use optString, so a missing id or name becomes "" instead
                        // of aborting. This differs from the girl and boy entries, which require
                        // both keys.
                        bCategory.setId(saleObj.optString("id"));
                        bCategory.setName(saleObj.optString("name"));
                        sales.add(bCategory);
                    }
                    result.setSaleCategories(sales);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public BookStoreData getSortedBooks(String responseStr) {
        log.debug("***lvgaili***re" + responseStr);
        BookStoreData result = new BookStoreData();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                if ("sortsale".equals(CommonUtils.getSaleSortType())) {
                    CommonUtils.saveSaleSortResponse(responseStr);
                }
                if ("sortperson".equals(CommonUtils.getPersonSortType())) {
                    CommonUtils.savePersonSortResponse(responseStr);
                }
                if ("sortword".equals(CommonUtils.getWordSortType())) {
                    CommonUtils.saveWordSortResponse(responseStr);
                }
                String bookStr = jsonObj.optString("topbooks");
                log.debug("***lvgaili***bookStr" + bookStr);
                if (null != bookStr && !bookStr.equals("")
                        && !"".equals(bookStr)) {
                    // 数據容器
                    List<BookInfo> paid = new ArrayList<BookInfo>();
                    // Each topbooks element is parsed again from its text. bookstatus and
                    // chaptercount are required integers. The text fields use optString and
                    // default to "" when absent.
                    JSONArray paidObjs = jsonObj.getJSONArray("topbooks");
                    for (int i = 0; i < paidObjs.length(); i++) {
                        JSONObject paidObj = new JSONObject(paidObjs.get(i)
                                .toString());
                        BookInfo bookInfo = new BookInfo();
                        bookInfo.setBookId(paidObj.optString("bookid"));
                        bookInfo.setBookName(paidObj.optString("bookname"));
                        bookInfo.setAuthor(paidObj.optString("author"));
                        bookInfo.setBookStatus(paidObj.getInt("bookstatus"));
                        bookInfo.setCategory(paidObj.optString("category"));
                        bookInfo.setChapterCount(paidObj.getInt("chaptercount"));
                        // updatechapter is kept only when bookstatus is 0, and any other status
                        // stores "". For example, bookstatus 1 with updatechapter "Ch 12" gives an
                        // empty update chapter.
                        if (paidObj.getInt("bookstatus") == 0) {
                            bookInfo.setUpdateChapter(paidObj.optString("updatechapter"));
                        } else {
                            bookInfo.setUpdateChapter("");
                        }
                        bookInfo.setIconUrl(paidObj.optString("iconurl"));
                        paid.add(bookInfo);
                    }
                    // The list is set only after the whole loop. One bad entry therefore leaves
                    // topBooks unset while the header code on the result stays 0.
                    result.setTopBooks(paid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析书店精选
     */
    @Override
    public BookStoreData getBookListResponse(String responseStr) {
        // Parses the store selection page section by section, in this fixed order: boxlisttop,
        // boxlistmiddle, boxlistfoot, originalrecommend, boyrecommend, weeklimitfree,
        // weekrecommend, salerecommend, girlrecommend. A failure inside one section stops every
        // later section. Sections already set stay on the result, which is returned without
        // rethrowing.
        log.debug("parserBookStoreSelectResponce ===" + responseStr);
        BookStoreData result = new BookStoreData();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            int errorcode = result.getCode();
            log.debug("errorCode" + errorcode);
            if (errorcode == 0) {
                // The body is saved through CommonUtils as soon as the code is 0, before any
                // section is parsed.
                CommonUtils.saveSelectResponse(responseStr);
                log.debug("parserResponce" + responseStr);
                // Each section is read with optString and then parsed again with new JSONObject,
                // so its value must be a JSON object. A missing key yields "" and simply skips
                // that section.
                String boxListTopStr = jsonObj.optString("boxlisttop");
                log.debug("parserResponce boxListTop " + boxListTopStr);
                if (null != boxListTopStr && !boxListTopStr.equals("")
                        && !"".equals(boxListTopStr)) {
                    JSONObject boxListTopObj = new JSONObject(boxListTopStr);
                    BookStoreSection boxListTopModel = new BookStoreSection();
                    // "order" is required in every section. Without it, that section and all later
                    // ones are dropped.
                    boxListTopModel.setOrder(boxListTopObj.getString("order"));
                    String dataStr = boxListTopObj.optString("data");
                    // A section whose "data" is missing or empty, as judged by
                    // CommonUtils.isEmptyString, is still set on the result. It then carries its
                    // order but no item list.
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray boxListTopObjs = boxListTopObj
                                .getJSONArray("data");
                        List<BoxItem> boxList = new ArrayList<BoxItem>();
                        for (int i = 0; i < boxListTopObjs.length(); i++) {
                            JSONObject boxTopObj = new JSONObject(
                                    boxListTopObjs.get(i).toString());
                            BoxItem boxBook = new BoxItem();
                            // Box items need all four of typeid, itemid, image and title. One
                            // missing key in any item drops this whole section and the rest of the
                            // page.
                            boxBook.setTypeId(boxTopObj.getString("typeid"));
                            boxBook.setItemId(boxTopObj.getString("itemid"));
                            boxBook.setImage(boxTopObj.getString("image"));
                            boxBook.setTitle(boxTopObj.getString("title"));
                            boxList.add(boxBook);
                        }
                        boxListTopModel.setBoxItems(boxList);
                    }
                    result.setBoxListTop(boxListTopModel);
                }
                // boxListMiddle
                String boxListMiddleStr = jsonObj.optString("boxlistmiddle");
                log.debug("parserResponcebox ListMiddle " + boxListMiddleStr);
                if (null != boxListMiddleStr && !boxListMiddleStr.equals("")
                        && !"".equals(boxListMiddleStr)) {
                    // Same parsing as the top box list. The items fill the middle slot.
                    final JSONObject boxListMiddleObj = new JSONObject(
                            boxListMiddleStr);
                    final BookStoreSection boxListMiddleModel = new BookStoreSection();
                    boxListMiddleModel.setOrder(boxListMiddleObj.getString("order"));
                    String dataStr = boxListMiddleObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        final List<BoxItem> boxListMiddleList = new ArrayList<BoxItem>();
                        final JSONArray boxListMiddleObjs = boxListMiddleObj
                                .getJSONArray("data");
                        for (int i = 0; i < boxListMiddleObjs.length(); i++) {
                            final JSONObject boxMiddleObj = new JSONObject(
                                    boxListMiddleObjs.get(i).toString());
                            final BoxItem boxMiddleBook = new BoxItem();
                            boxMiddleBook.setTypeId(boxMiddleObj.getString("typeid"));
                            boxMiddleBook.setItemId(boxMiddleObj.getString("itemid"));
                            boxMiddleBook.setImage(boxMiddleObj.getString("image"));
                            boxMiddleBook.setTitle(boxMiddleObj.getString("title"));
                            boxListMiddleList.add(boxMiddleBook);
                        }
                        boxListMiddleModel.setBoxItems(boxListMiddleList);
                    }
                    result.setBoxListMiddle(boxListMiddleModel);
                }
                // boxListFoot
                String boxListFootStr = jsonObj.optString("boxlistfoot");
                log.debug("parserResponce boxListFoot" + boxListFootStr);
                if (null != boxListFootStr && !boxListFootStr.equals("")
                        && !"".equals(boxListFootStr)) {
                    // Same parsing again, for the foot slot. Nothing from the three box lists is
                    // shared between slots.
                    final JSONObject boxListFootObj = new JSONObject(
                            boxListFootStr);
                    final BookStoreSection boxListFootModel = new BookStoreSection();
                    boxListFootModel.setOrder(boxListFootObj.getString("order"));
                    String dataStr = boxListFootObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        final List<BoxItem> boxListFootList = new ArrayList<BoxItem>();
                        final JSONArray boxListFootObjs = boxListFootObj
                                .getJSONArray("data");
                        for (int i = 0; i < boxListFootObjs.length(); i++) {
                            final JSONObject boxFootObj = new JSONObject(
                                    boxListFootObjs.get(i).toString());
                            final BoxItem boxFootBook = new BoxItem();
                            boxFootBook.setTypeId(boxFootObj.getString("typeid"));
                            boxFootBook.setItemId(boxFootObj.getString("itemid"));
                            boxFootBook.setImage(boxFootObj.getString("image"));
                            boxFootBook.setTitle(boxFootObj.getString("title"));
                            boxListFootList.add(boxFootBook);
                        }
                        boxListFootModel.setBoxItems(boxListFootList);
                    }
                    result.setBoxListFoot(boxListFootModel);
                }
                // originalRecommend
                String originalRecommendStr = jsonObj
                        .optString("originalrecommend");
                log.debug("parserResponce originalRecommend "
                        + originalRecommendStr);
                if (null != originalRecommendStr
                        && !originalRecommendStr.equals("")
                        && !"".equals(originalRecommendStr)) {

                    // This and the five book sections after it read bookicon, summary, bookname,
                    // bookid, category, readnum and endtime. All seven are required, and bookicon
                    // fills the icon URL.
                    final List<BookInfo> originalRecommendList = new ArrayList<BookInfo>();
                    final JSONObject originalRecommendObj = new JSONObject(
                            originalRecommendStr);
                    final BookStoreSection originalRecommendModel = new BookStoreSection();
                    originalRecommendModel.setOrder(originalRecommendObj
                            .getString("order"));
                    String dataStr = originalRecommendObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        final JSONArray JsonObjs = originalRecommendObj
                                .getJSONArray("data");

                        for (int i = 0; i < JsonObjs.length(); i++) {
                            final BookInfo model = new BookInfo();
                            final JSONObject jsonObj2 = new JSONObject(JsonObjs
                                    .get(i).toString());
                            log.debug("selectJsonObj" + jsonObj2);
                            model.setIconUrl(jsonObj2.getString("bookicon"));
                            model.setSummary(jsonObj2.getString("summary"));
                            model.setBookName(jsonObj2.getString("bookname"));
                            model.setBookId(jsonObj2.getString("bookid"));
                            model.setCategory(jsonObj2.getString("category"));
                            model.setReadNum(jsonObj2.getString("readnum"));
                            model.setEndTime(jsonObj2.getString("endtime"));
                            originalRecommendList.add(model);
                        }
                        originalRecommendModel.setBooks(originalRecommendList);
                    }
                    result.setOriginalRecommend(originalRecommendModel);
                }
                // 男人气场
                String boyRecommendStr = jsonObj.optString("boyrecommend");
                log.debug("parserResponce boyRecommend" + boyRecommendStr);
                if (null != boyRecommendStr && !boyRecommendStr.equals("")
                        && !"".equals(boyRecommendStr)) {
                    List<BookInfo> strengList = new ArrayList<BookInfo>();
                    // Boy recommendation section. It uses the same seven required book keys, and a
                    // missing "data" still sets the section with only its order.
                    final JSONObject strengObj = new JSONObject(boyRecommendStr);
                    final BookStoreSection strengthModel = new BookStoreSection();
                    strengthModel.setOrder(strengObj.getString("order"));
                    String dataStr = strengObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray strengArray = strengObj.getJSONArray("data");
                        for (int i = 0; i < strengArray.length(); i++) {
                            BookInfo strng = new BookInfo();
                            JSONObject jsonLoveObj = new JSONObject(
                                    strengArray.get(i).toString());
                            strng.setIconUrl(jsonLoveObj.getString("bookicon"));
                            strng.setSummary(jsonLoveObj.getString("summary"));
                            strng.setBookName(jsonLoveObj.getString("bookname"));
                            strng.setBookId(jsonLoveObj.getString("bookid"));
                            strng.setCategory(jsonLoveObj.getString("category"));
                            strng.setReadNum(jsonLoveObj.getString("readnum"));
                            strng.setEndTime(jsonLoveObj.getString("endtime"));
                            strengList.add(strng);
                        }
                        strengthModel.setBooks(strengList);
                    }
                    result.setBoyRecommend(strengthModel);
                }
                // weekLimitFree
                String weekLimitFreeStr = jsonObj.optString("weeklimitfree");
                log.debug("parserResponce  weekLimitFree" + weekLimitFreeStr);
                if (null != weekLimitFreeStr
                        && !weekLimitFreeStr.equals("")
                        && !"".equals(weekLimitFreeStr)) {
                    List<BookInfo> libList = new ArrayList<BookInfo>();
                    // Week-limited-free section, parsed exactly like the recommendation sections
                    // around it.
                    final JSONObject libObj = new JSONObject(weekLimitFreeStr);
                    final BookStoreSection libModel = new BookStoreSection();
                    libModel.setOrder(libObj.getString("order"));
                    String dataStr = libObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray libArray = libObj.getJSONArray("data");
                        for (int i = 0; i < libArray.length(); i++) {
                            BookInfo lib = new BookInfo();
                            JSONObject jsonLoveObj = new JSONObject(libArray
                                    .get(i).toString());
                            lib.setIconUrl(jsonLoveObj.getString("bookicon"));
                            lib.setSummary(jsonLoveObj.getString("summary"));
                            lib.setBookName(jsonLoveObj.getString("bookname"));
                            lib.setBookId(jsonLoveObj.getString("bookid"));
                            lib.setCategory(jsonLoveObj.getString("category"));
                            lib.setReadNum(jsonLoveObj.getString("readnum"));
                            lib.setEndTime(jsonLoveObj.getString("endtime"));
                            libList.add(lib);
                        }
                        libModel.setBooks(libList);
                    }
                    result.setWeekLimitFree(libModel);
                }
                // weekRecommend
                String weekRecommendStr = jsonObj.optString("weekrecommend");
                log.debug("parserResponce weekRecommend" + weekRecommendStr);
                if (null != weekRecommendStr
                        && !weekRecommendStr.equals("")
                        && !"".equals(weekRecommendStr)) {
                    // sList is created before the data check, so the log guard below can test it
                    // even when "data" was missing and no books were set.
                    final List<BookInfo> sList = new ArrayList<BookInfo>();
                    final JSONObject weekRecommendObj = new JSONObject(
                            weekRecommendStr);
                    final BookStoreSection weekRecommendModel = new BookStoreSection();
                    weekRecommendModel.setOrder(weekRecommendObj.getString("order"));
                    String dataStr = weekRecommendObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray saleArray = weekRecommendObj
                                .getJSONArray("data");
                        for (int i = 0; i < saleArray.length(); i++) {
                            BookInfo model = new BookInfo();
                            JSONObject jsonLoveObj = new JSONObject(saleArray
                                    .get(i).toString());
                            model.setIconUrl(jsonLoveObj.getString("bookicon"));
                            model.setSummary(jsonLoveObj.getString("summary"));
                            model.setBookName(jsonLoveObj.getString("bookname"));
                            model.setBookId(jsonLoveObj.getString("bookid"));
                            model.setCategory(jsonLoveObj.getString("category"));
                            model.setReadNum(jsonLoveObj.getString("readnum"));
                            model.setEndTime(jsonLoveObj.getString("endtime"));
                            sList.add(model);
                        }
                        weekRecommendModel.setBooks(sList);
                    }
                    result.setWeekRecommend(weekRecommendModel);
                    // only log when there is a first book, so an empty section does not abort parsing
                    if (!sList.isEmpty()) {
                        log.debug("listModel"
                                + result.getWeekRecommend().getBooks()
                                .get(0).getSummary());
                    }
                }
                // 包月推荐
                String saleRecommendStr = jsonObj.optString("salerecommend");
                log.debug("parserResponce saleRecommend" + saleRecommendStr);
                if (null != saleRecommendStr && !saleRecommendStr.equals("")
                        && !"".equals(saleRecommendStr)) {
                    List<BookInfo> monthList = new ArrayList<BookInfo>();
                    // Sale recommendation section. Same seven required keys per book, and failure
                    // here drops only this section and the girl one after it.
                    final JSONObject monthObj = new JSONObject(saleRecommendStr);
                    final BookStoreSection monthModel = new BookStoreSection();
                    monthModel.setOrder(monthObj.getString("order"));
                    String dataStr = monthObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray monthArray = monthObj.getJSONArray("data");
                        for (int i = 0; i < monthArray.length(); i++) {
                            BookInfo month = new BookInfo();
                            JSONObject jsonMonthObj = new JSONObject(monthArray
                                    .get(i).toString());
                            month.setIconUrl(jsonMonthObj.getString("bookicon"));
                            month.setSummary(jsonMonthObj.getString("summary"));
                            month.setBookName(jsonMonthObj.getString("bookname"));
                            month.setBookId(jsonMonthObj.getString("bookid"));
                            month.setCategory(jsonMonthObj.getString("category"));
                            month.setReadNum(jsonMonthObj.getString("readnum"));
                            month.setEndTime(jsonMonthObj.getString("endtime"));
                            monthList.add(month);
                        }
                        monthModel.setBooks(monthList);
                    }
                    result.setSaleRecommend(monthModel);
                }
                // girlRecommend
                String girlRecommendStr = jsonObj.optString("girlrecommend");
                log.debug("parserResponce girlRecommend " + girlRecommendStr);
                if (null != girlRecommendStr && !girlRecommendStr.equals("")
                        && !"".equals(girlRecommendStr)) {
                    List<BookInfo> lovelist = new ArrayList<BookInfo>();
                    // Last section. A failure here leaves every earlier section on the result.
                    final JSONObject lobeObj = new JSONObject(girlRecommendStr);
                    final BookStoreSection lobeModel = new BookStoreSection();
                    lobeModel.setOrder(lobeObj.getString("order"));
                    String dataStr = lobeObj.optString("data");
                    if (!CommonUtils.isEmptyString(dataStr)) {
                        JSONArray loveArray = lobeObj.getJSONArray("data");
                        for (int i = 0; i < loveArray.length(); i++) {
                            BookInfo love = new BookInfo();
                            JSONObject jsonLoveObj = new JSONObject(loveArray
                                    .get(i).toString());
                            love.setIconUrl(jsonLoveObj.getString("bookicon"));
                            love.setSummary(jsonLoveObj.getString("summary"));
                            love.setBookName(jsonLoveObj.getString("bookname"));
                            love.setBookId(jsonLoveObj.getString("bookid"));
                            love.setCategory(jsonLoveObj.getString("category"));
                            love.setReadNum(jsonLoveObj.getString("readnum"));
                            love.setEndTime(jsonLoveObj.getString("endtime"));
                            lovelist.add(love);
                        }
                        lobeModel.setBooks(lovelist);
                    }
                    result.setGirlRecommend(lobeModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public LinkPush getFavoriteBooks(String responseStr) throws Exception {
        // Reads a link push. title, pushmessage, url and iconurl are all required. iconurl is read
        // after the raw body is stored, so a reply missing it still throws and the caller never
        // sees the partly set result.
        LinkPush result = new LinkPush();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String title = jsonObj.getString("title");
                String pushmessage = jsonObj.getString("pushmessage");
                String url = jsonObj.getString("url");
                result.setTitle(title);
                result.setPushMessage(pushmessage);
                result.setUrl(url);
                result.setRawResponse(responseStr);
                result.setIconUrl(jsonObj.getString("iconurl"));

            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    /**
     * 解析个人中心充值中心页面
     */
    @Override
    public RechargeTypeList getCardList(String responseStr) throws Exception {
        // Reads the recharge centre page. It builds the list of recharge types and then reads the
        // preselected type and the announcement.
        RechargeTypeList result = new RechargeTypeList();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String rechargetypelist = jsonObj.getString("rechargetypelist");
                JSONArray updatebookarray = new JSONArray();
                // An empty-string list leaves zero recharge types. A missing rechargetypelist key
                // throws at getString. pretypeid, pretypename and announcement are still required
                // afterwards.
                if (rechargetypelist != null && !("").equals(rechargetypelist)) {
                    updatebookarray = jsonObj
                            .getJSONArray("rechargetypelist");
                }
                ArrayList<RechargeType> bookarray = new ArrayList<RechargeType>();
                for (int i = 0; i < updatebookarray.length(); i++) {
                    RechargeType book = new RechargeType();
                    JSONObject bookObj = updatebookarray.getJSONObject(i);
                    // isrecommend, issupport and typeid must be integers. moneylist and ratio are
                    // kept as text and are not split or converted here.
                    book.setIsRecommend(bookObj.getInt("isrecommend"));
                    book.setIsSupport(bookObj.getInt("issupport"));
                    book.setMoneyList(bookObj.getString("moneylist"));
                    book.setTypeId(bookObj.getInt("typeid"));
                    book.setTypeName(bookObj.getString("typename"));
                    book.setAnnouncement(bookObj.getString("announcement"));
                    book.setRatio(bookObj.getString("ratio"));
                    bookarray.add(book);
                }
                result.setPreTypeId(jsonObj.getInt("pretypeid"));
                result.setPreTypeName(jsonObj.getString("pretypename"));
                result.setRechargeTypes(bookarray);
                result.setAnnouncement(jsonObj.getString("announcement"));
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;

    }

    /**
     * 解析卡支付充值中心页面
     */
    @Override
    public CardRechargeResult getCardRecharge(String responseStr) throws Exception {
        // Reads a card recharge submission. Both fields use opt reads, so a missing key gives 0 or
        // "", and a code 0 reply never fails on body fields. The key is read exactly as
        // "submitsatus".
        CardRechargeResult result = new CardRechargeResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setSubmitStatus(jsonObj.optInt("submitsatus"));
                result.setRechargeOrder(jsonObj.optString("rechargeorder"));
            }

        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;

    }

    /**
     * 支付发送短信
     */
    @Override
    public SmsPayInfo getPhoneRecharge(String responseStr) throws Exception {
        // Reads SMS payment details with optString, so missing keys become "". The body key
        // "message" fills the SMS content and is separate from errormsg on the result.
        SmsPayInfo result = new SmsPayInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setSendNumber(jsonObj.optString("sendnum"));
                result.setSmsContent(jsonObj.optString("message"));
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }


    @Override
    public HomeConfig getHomePage(String responseStr) throws Exception {
        // Fills HomeConfig using only opt reads, so missing keys give "" or 0 rather than
        // throwing. It then persists the advert fields and any apk fields to SharedPreferences
        // before returning.
        HomeConfig result = new HomeConfig();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                // 月包价格
                result.setMonthlyPrice(jsonObj.optString("baoyueprice"));
                result.setFreeDays(jsonObj.optString("freedays"));
                result.setAdvertMessage(jsonObj.optString("advertmsg"));


                // advertid and adverttype default to 0 when absent. The same defaults are written
                // to the preferences below.
                result.setAdvertId(jsonObj.optInt("advertid"));
                result.setAdvertType(jsonObj.optInt("adverttype"));
                result.setAdvertForce(jsonObj.optString("advertforce"));
                result.setAdvertBookId(jsonObj.optString("advertbookid"));
                result.setAdvertTopicName(jsonObj.optString("adverttopicname"));
                result.setAdvertUrl(jsonObj.optString("adverturl"));
                result.setAdvertTopicId(jsonObj.optString("adverttopicid"));
                result.setForceUpdate(jsonObj.optString("isenforceupdatesoft"));
                // The advert goes to "commondata.ini", where the shelf and the store home read it.
                ReaderApplication.getInstance().getSharedPreferences("commondata.ini", Context.MODE_PRIVATE).edit()
                        .putString("advertmsg", jsonObj.optString("advertmsg"))
                        .putInt("advertid", jsonObj.optInt("advertid"))
                        .putInt("adverttype", jsonObj.optInt("adverttype"))
                        .putString("advertforce", jsonObj.optString("advertforce"))
                        .putString("advertbookid", jsonObj.optString("advertbookid"))
                        .putString("adverttopicname", jsonObj.optString("adverttopicname"))
                        .putString("adverturl", jsonObj.optString("adverturl"))
                        .putString("adverttopicid", jsonObj.optString("adverttopicid")).commit();
                // Apk fields go to a second file, coolreader.ini. Each one is written with its own
                // edit and commit, and only when its key exists. An absent key therefore keeps
                // whatever value an earlier reply stored. commit() writes synchronously on the
                // calling thread.
                SharedPreferences mSP = ReaderApplication
                        .getInstance().getSharedPreferences(
                                        "coolreader.ini",
                                        Context.MODE_PRIVATE);
                if (jsonObj.has("apkname")) {
                    String apkname = jsonObj.optString("apkname");
                    if (apkname != null) {
                        mSP.edit().putString("apkname", apkname).commit();
                    }
                }
                if (jsonObj.has("apkpackage")) {
                    String apkpagekage = jsonObj.optString("apkpackage");
                    if (apkpagekage != null) {
                        mSP.edit().putString("apkpackage", apkpagekage).commit();
                    }
                }
                if (jsonObj.has("apkintro")) {
                    String apkintro = jsonObj.optString("apkintro");
                    if (apkintro != null) {
                        mSP.edit().putString("apkintro", apkintro).commit();
                    }
                }
                if (jsonObj.has("apkdownurl")) {
                    String apkdownurl = jsonObj.optString("apkdownurl");
                    if (apkdownurl != null) {
                        mSP.edit().putString("apkdownurl", apkdownurl).commit();
                    }

                }

            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public OrderIdResult getAmountList(String responseStr) throws Exception {
        // Reads a created order. Only orderid is needed on code 0, and it is required.
        OrderIdResult result = new OrderIdResult();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String orderid = jsonObj.getString("orderid");
                result.setOrderId(orderid);

            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public UserIdentity getPayOrder(String responseStr) throws Exception {
        // Both userid and username are optional. A code 0 reply with neither returns an identity
        // with only the header set.
        UserIdentity result = new UserIdentity();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                if (jsonObj.has("userid")) {
                    String userid = jsonObj.getString("userid");
                    result.setUserId(userid);
                }
                if (jsonObj.has("username")) {
                    String username = jsonObj.getString("username");
                    result.setUserName(username);
                }

            }

        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public SmsChannelInfo getVipList(String responseStr) throws Exception {
        // smscode acts as a gate. When it is present, the seven keys from mobilenum to telcommsg
        // are all required, and one missing key fails the call. When smscode is absent, a code 0
        // reply returns with no body fields set.
        SmsChannelInfo result = new SmsChannelInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                if (jsonObj.has("smscode")) {
                    String smscode = jsonObj.getString("smscode");
                    result.setSmsCode(smscode);
                    String mobilenum = jsonObj.getString("mobilenum");
                    result.setMobileNumber(mobilenum);
                    String unicomnum = jsonObj.getString("unicomnum");
                    result.setUnicomNumber(unicomnum);
                    String telcomnum = jsonObj.getString("telcomnum");
                    result.setTelecomNumber(telcomnum);
                    String publicnum = jsonObj.getString("publicnum");
                    result.setPublicNumber(publicnum);
                    String mobilemsg = jsonObj.getString("mobilemsg");
                    result.setMobileMessage(mobilemsg);
                    String unicommsg = jsonObj.getString("unicommsg");
                    result.setUnicomMessage(unicommsg);
                    String telcommsg = jsonObj.getString("telcommsg");
                    result.setTelecomMessage(telcommsg);
                }

            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public LastPageRecommend getLastPageBooks(String responseStr) throws Exception {
        // Reads last-page recommendations. status is a required integer. The book list is set only
        // when lastpagerecombooklist is a non-empty string; otherwise books stay unset rather than
        // empty. bookdesc fills each summary.
        final LastPageRecommend result = new LastPageRecommend();
        try {
            final JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setStatus(jsonObj.getInt("status"));
                final String booksArray = jsonObj
                        .getString("lastpagerecombooklist");
                JSONArray jsonBooksArray = new JSONArray();
                if (null != booksArray && !("").equals(booksArray)) {
                    jsonBooksArray = jsonObj
                            .getJSONArray("lastpagerecombooklist");
                    final ArrayList<BookInfo> books = new ArrayList<BookInfo>();
                    for (int i = 0; i < jsonBooksArray.length(); i++) {
                        BookInfo bmodel = new BookInfo();
                        final JSONObject receiptInfo = jsonBooksArray
                                .getJSONObject(i);
                        bmodel.setBookName(receiptInfo.getString("bookname"));
                        bmodel.setIconUrl(receiptInfo.getString("bookicon"));
                        bmodel.setSummary(receiptInfo.getString("bookdesc"));
                        bmodel.setBookId(receiptInfo.getString("bookid"));
                        books.add(bmodel);
                    }
                    result.setBooks(books);
                }
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public ResponseHeader getStatus(String responseStr) throws Exception {
        // Does not use parseHeader and fills a separate ResponseHeader. tag, errorcode and
        // errormsg are all required, and tag and errorcode must be numeric text for parseInt. Any
        // failure is wrapped and thrown, so no partial header is returned.
        ResponseHeader result = new ResponseHeader();
        log.debug("parserHeader  responseString = " + responseStr);
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            String tag = jsonObj.getString("tag");
            String errorCode = jsonObj.getString("errorcode");
            String errorMessage = jsonObj.getString("errormsg");
            result.setTag(Integer.parseInt(tag));
            result.setErrorCode(Integer.parseInt(errorCode));
            result.setErrorMessage(errorMessage);
        } catch (Exception e) {
            log.error("parserHeader :" + e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public LoginResult getUserInfo(String responseStr) throws Exception {
        log.debug("parserLoginResponse--------");
        LoginResult result = new LoginResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String userid = jsonObj.getString("userid");
                int isfirstlogin = jsonObj.getInt("isfirstlogin");
                final int registtype = jsonObj.getInt("registtype");
                String token = jsonObj.getString("token");
                int usertype = jsonObj.getInt("usertype");
                final int isfreeoneday = jsonObj.getInt("isfreeoneday");
                // remainkubi defaults to "" and isAgentRegister to 0 when the reply lacks them.
                String remainkubi = "";
                int isAgentRegister = 0;
                if (jsonObj.has("remainkubi")) {
                    remainkubi = jsonObj.getString("remainkubi");
                }
                if (jsonObj.has("isagentregister")) {
                    isAgentRegister = jsonObj.getInt("isagentregister");
                }
                result.setAgentRegister(isAgentRegister);
                if (jsonObj.has("username")) {
                    String userName = jsonObj.getString("username");
                    result.setUserName(userName);
                }
                if (jsonObj.has("phonenumber")) {
                    String phoneNumber = jsonObj
                            .getString("phonenumber");
                    result.setPhoneNumber(phoneNumber);
                }

                if (jsonObj.has("remaindays")) {
                    String remainDays = jsonObj.getString("remaindays");
                    result.setRemainDays(remainDays);
                }

                // When baoyueprice or freedays is absent, the values of ReaderConstants.channelId
                // and ReaderConstants.sourceId are stored in their place. getLoginResult,
                // getLoginWithVerifyResult, getChapterResult and getChapterInfoResult follow the
                // same pattern.
                String defaultPrice = ReaderConstants.channelId;
                String defaultFreeDays = ReaderConstants.sourceId;
                String baoyueStr = defaultPrice;
                String freedaysStr = defaultFreeDays;
                if (jsonObj.has("baoyueprice")) {
                    baoyueStr = jsonObj.getString("baoyueprice");
                }
                if (jsonObj.has("freedays")) {
                    freedaysStr = jsonObj.getString("freedays");
                }
                result.setUserId(userid);
                result.setFirstLogin(isfirstlogin);
                result.setRegisterType(registtype);
                result.setToken(token);
                result.setUserType(usertype);
                result.setRemainKubi(remainkubi);
                result.setFreeOneDay(isfreeoneday);
                result.setMonthlyPrice(baoyueStr);
                result.setFreeDays(freedaysStr);
            
                // cookie is read last and is required. A reply missing it fails after every other
                // field was set, and the caller gets the exception, not the filled result.
                String mCookie = jsonObj.getString("cookie");
                result.setCookie(mCookie);
                log.debug("parserLoginResponse->mBDVerifyUrl = " + result.getVerifyUrl());
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        log.debug("parserLoginResponse----return----");
        return result;
    }

    // 普通登录
    @Override
    public RegisterResult getLoginResult(String responseStr) throws Exception {
        // Reads a plain login reply. userid, registtype, token, username and cookie are required.
        // Unlike getUserInfo, no first-login, user-type or balance fields are read.
        RegisterResult result = new RegisterResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String userid = jsonObj.getString("userid");
                final int registtype = jsonObj.getInt("registtype");
                String token = jsonObj.getString("token");
                String username = jsonObj.getString("username");
                String defaultPrice = ReaderConstants.channelId;
                String defaultFreeDays = ReaderConstants.sourceId;
                String baoyueStr = defaultPrice;
                String freedaysStr = defaultFreeDays;
                if (jsonObj.has("baoyueprice")) {
                    baoyueStr = jsonObj.getString("baoyueprice");
                }
                if (jsonObj.has("freedays")) {
                    freedaysStr = jsonObj.getString("freedays");
                }
                result.setUserId(userid);
                result.setRegisterType(registtype);
                result.setToken(token);
                result.setUserName(username);
                result.setMonthlyPrice(baoyueStr);
                result.setFreeDays(freedaysStr);
                String mCookie = jsonObj.getString("cookie");
                result.setCookie(mCookie);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public LoginResult getLoginWithVerifyResult(String responseStr) throws Exception {
        log.debug("parserLoginResponse--------");
        // Login reply that may carry a verification challenge. On code 0 it requires the same core
        // keys as getUserInfo, then reads the challenge fields and, only when no challenge is
        // present, the profile fields.
        LoginResult result = new LoginResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String userid = jsonObj.getString("userid");
                final int isfirstlogin = jsonObj.getInt("isfirstlogin");
                final int registtype = jsonObj.getInt("registtype");
                String token = jsonObj.getString("token");
                int usertype = jsonObj.getInt("usertype");
                final int isfreeoneday = jsonObj.getInt("isfreeoneday");
                String remainkubi = "";
                if (jsonObj.has("remainkubi")) {
                    remainkubi = jsonObj.getString("remainkubi");
                }
                String verifyIconUrl = "";
                String bdVerifyString = "";
                String bdToken = "";
                String bdTime = "";
                // The four verify fields are read in order inside their own try. A missing key
                // stops reading there and leaves the rest as "". For example, a reply with
                // verifyiconurl and bdvcodestring but no bdbdstoken keeps the first two and leaves
                // token and time empty. The error is only printed.
                try {
                    verifyIconUrl = jsonObj.getString("verifyiconurl");
                    bdVerifyString = jsonObj.getString("bdvcodestring");
                    bdToken = jsonObj.getString("bdbdstoken");
                    bdTime = jsonObj.getString("bdtime");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int isAgentRegister = 0;
                if (jsonObj.has("isagentregister")) {
                    isAgentRegister = jsonObj.getInt("isagentregister");
                }
                result.setAgentRegister(isAgentRegister);
                // Profile fields are read only when no verify icon URL came back. All three are
                // read before any is set, so one missing key leaves all three unset. That failure
                // is also only printed.
                if (verifyIconUrl == null || "".equals(verifyIconUrl)) {
                    try {
                        String userName = jsonObj
                                .getString("username");
                        String phoneNumber = jsonObj
                                .getString("phonenumber");
                        String remainDays = jsonObj
                                .getString("remaindays");
                        result.setUserName(userName);
                        result.setPhoneNumber(phoneNumber);
                        result.setRemainDays(remainDays);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String defaultPrice = ReaderConstants.channelId;
                String defaultFreeDays = ReaderConstants.sourceId;
                String baoyueStr = defaultPrice;
                String freedaysStr = defaultFreeDays;
                if (jsonObj.has("baoyueprice")) {
                    baoyueStr = jsonObj.getString("baoyueprice");
                }
                if (jsonObj.has("freedays")) {
                    freedaysStr = jsonObj.getString("freedays");
                }
                result.setUserId(userid);
                result.setFirstLogin(isfirstlogin);
                result.setRegisterType(registtype);
                result.setToken(token);
                result.setUserType(usertype);
                result.setRemainKubi(remainkubi);
                result.setFreeOneDay(isfreeoneday);
                result.setBdToken(bdToken);
                result.setBdTime(bdTime);
                result.setVerifyCodeString(bdVerifyString);
                result.setVerifyIconUrl(verifyIconUrl);
                result.setMonthlyPrice(baoyueStr);
                result.setFreeDays(freedaysStr);
               
                // cookie is required here too. It is read after every other setter, so a missing
                // cookie discards the whole login result by throwing.
                String mCookie = jsonObj.getString("cookie");
                result.setCookie(mCookie);
                log.debug("parserLoginResponse->mBDVerifyUrl = " + result.getVerifyUrl());
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        log.debug("parserLoginResponse----return----");
        return result;

    }

    @Override
    public PasswordChangeResult getChangePasswordResult(String responseStr) throws Exception {
        // Reads a password change reply. The new token is required on code 0.
        PasswordChangeResult result = new PasswordChangeResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String token = jsonObj.getString("token");
                result.setToken(token);

            }

        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public BookInfo getBookDetailResult(String responseStr) throws Exception {
        // Reads book details. isvip, endtime and isoriginal are optional. bookid through
        // firstchapter, including the integers bookstatus, size, salesmode and free, are required.
        // All required values are read before the matching setters run.
        BookInfo result = new BookInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                if(jsonObj.has("isvip")){
                    result.setIsVip(jsonObj.getInt("isvip"));
                }
                
                if(jsonObj.has("endtime")) {
                    final String endtime =jsonObj.getString("endtime");
                    if(endtime!=null){
                        result.setVipEndTime(endtime);
                    }
                } 
                String bookid = jsonObj.getString("bookid");
                String bookname = jsonObj.getString("bookname");
                String author = jsonObj.getString("author");
                String category = jsonObj.getString("category");
                int bookstatus = jsonObj.getInt("bookstatus");
                int size = jsonObj.getInt("size");
                String summary = jsonObj.getString("summary");
                if (jsonObj.has("isoriginal")) {
                    result.setIsOriginal(jsonObj.getInt("isoriginal"));
                }
                // recombooks is a required key. An empty string means no recommendations, and the
                // list set on the result is then empty rather than missing.
                String recombookStr = jsonObj.getString("recombooks");
                JSONArray recombookArr = new JSONArray();
                log.debug("recombookStr = " + recombookStr);
                if (recombookStr != null && recombookStr != ""
                        && !("").equals(recombookStr)) {
                    recombookArr = jsonObj.getJSONArray("recombooks");
                }
                int salesmode = jsonObj.getInt("salesmode");
                int free = jsonObj.getInt("free");
                String lastchapter = jsonObj.getString("lastchapter");
                String firstchapter = jsonObj.getString("firstchapter");
                String bookicon  = jsonObj.getString("bookicon");
                result.setBookId(bookid);
                result.setBookName(bookname);
                result.setAuthor(author);
                result.setCategory(category);
                result.setBookStatus(bookstatus);
                result.setSize(size);
                result.setSummary(summary);
                result.setSalesMode(salesmode);
                result.setFree(free);
                result.setIconUrl(bookicon);
                result.setLastChapter(lastchapter);
                result.setFirstChapter(firstchapter);
                List<BookInfo> recombooks = new ArrayList<BookInfo>();
                for (int i = 0; i < recombookArr.length(); i++) {
                    BookInfo book = new BookInfo();
                    JSONObject sonobj = recombookArr.getJSONObject(i);
                    book.setBookId(sonobj.getString("bookid"));
                    book.setBookName(sonobj.getString("bookname"));
                    book.setAuthor(sonobj.getString("author"));
                    book.setCategory(sonobj.getString("category"));
                    book.setIconUrl(sonobj.getString("bookicon"));
                    book.setBookStatus(sonobj.getInt("bookstatus"));
                    // free is optional on each recommended book. When it is absent, that BookInfo
                    // keeps whatever default it was built with.
                    if(sonobj.has("free")){
                        book.setFree(sonobj.getInt("free"));
                    }
                    recombooks.add(book);
                }
                result.setRecommendBooks(recombooks);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public ChapterContent getChapterResult(String responseStr) throws Exception {
        // Takes one of two paths. On code 0 it fills the chapter and its prices. On any other code
        // it keeps that code and replaces the message with a price string built from the body.
        ChapterContent result = new ChapterContent();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String chapterid = jsonObj.getString("chapterid");
                String chaptername = jsonObj.getString("chaptername");
                String content = jsonObj.getString("content");
                int preorder = jsonObj.getInt("preorder");
                int nextorder = jsonObj.getInt("nextorder");
                String price = jsonObj.getString("price");
                if (jsonObj.has("isfree")) {
                    result.setIsFree(jsonObj.getInt("isfree"));
                }
                log.debug("xxxxxxxx parserChapterContentResponse price = " + price);
                result.setChapterId(chapterid);
                result.setChapterName(chaptername);
                result.setContent(content);
                result.setPreOrder(preorder);
                result.setNextOrder(nextorder);
                if (jsonObj.has("preprice")) {
                    result.setPrePrice(jsonObj.getString("preprice"));
                }
                if (jsonObj.has("nextprice")) {
                    result.setNextPrice(jsonObj.getString("nextprice"));
                }
                if(jsonObj.has("freechapter")){
                    result.setFreeChapter(jsonObj.getInt("freechapter"));
                }
                if(jsonObj.has("remainkubi")){
                    result.setRemainKubi(jsonObj.getString("remainkubi"));
                }
                result.setPrice(price);
                // Status 0 is set only on the success path, so a failed reply leaves the status at
                // the ChapterContent default.
                result.setStatus(0);

                String defaultPrice = ReaderConstants.channelId;
                String defaultFreeDays = ReaderConstants.sourceId;
                String baoyueStr = defaultPrice;
                String freedaysStr = defaultFreeDays;
                if (jsonObj.has("baoyueprice")) {
                    baoyueStr = jsonObj.getString("baoyueprice");
                }
                if (jsonObj.has("freedays")) {
                    freedaysStr = jsonObj.getString("freedays");
                }
                result.setMonthlyPrice(baoyueStr);
                result.setFreeDays(freedaysStr);

            } else {
                // needed price, recharge type and remaining balance joined by '%'
                StringBuffer priceRquest = new StringBuffer();
                // Example: needPrice "30", rechargtypeid present but "", and remainkubi missing
                // give "30%-1%0". An absent rechargtypeid gives "%0" here, while a present but
                // empty one gives "%-1".
                if (jsonObj.has("needPrice")) {
                    String needPrice = jsonObj.getString("needPrice");

                    priceRquest.append(CommonUtils.isEmptyString(needPrice) ? "0" : needPrice);

                } else {
                    priceRquest.append("0");
                }
                if (jsonObj.has("rechargtypeid")) {
                    String rechargtypeid = jsonObj.getString("rechargtypeid");

                    priceRquest.append("%"
                            + (CommonUtils.isEmptyString(rechargtypeid) ? "-1"
                                    : rechargtypeid));
                } else {
                    priceRquest.append("%0");
                }
                if (jsonObj.has("remainkubi")) {
                    String remainkubi = jsonObj.getString("remainkubi");

                    priceRquest.append("%"
                            + (CommonUtils.isEmptyString(remainkubi) ? "0" : remainkubi));
                } else {
                    priceRquest.append("%0");
                }

                // Overwrites the errormsg text that parseHeader stored, so on this path the
                // message holds only the three '%'-joined values.
                result.setMessage(priceRquest.toString());
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public ChapterContent getBookInfoResult(String responseStr) throws Exception {
        // Reads chapter content without price data. chapterid, chaptername, content, preorder and
        // nextorder are required, and isFree is always set to 0.
        ChapterContent result = new ChapterContent();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {

                String chapterid = jsonObj.getString("chapterid");
                String chaptername = jsonObj.getString("chaptername");
                String content = jsonObj.getString("content");
                int preorder = jsonObj.getInt("preorder");
                int nextorder = jsonObj.getInt("nextorder");
                result.setChapterId(chapterid);
                result.setChapterName(chaptername);
                result.setIsFree(0);
                result.setContent(content);
                result.setPreOrder(preorder);
                result.setNextOrder(nextorder);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public ChapterList getChapterInfoResult(String responseStr) throws Exception {
        // Reads one page of a book's chapter list. chaptercount, chapters and pageindex are
        // required. Every chapter entry needs all eight of its keys, so one incomplete entry fails
        // the whole page.
        ChapterList result = new ChapterList();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                int chaptercount = 0;
                chaptercount = jsonObj.getInt("chaptercount");
                String chaptersStr = jsonObj.getString("chapters");
                List<ChapterList> infoList = new ArrayList<ChapterList>();
                // chapterids collects each cid in the same order as the chapter list, so index i
                // in both lists refers to the same chapter.
                ArrayList<String> chapterids = new ArrayList<String>();
                if (chaptersStr != null && chaptersStr != ""
                        && !("").equals(chaptersStr)) {
                    JSONArray chapters = jsonObj.getJSONArray("chapters");
                    for (int i = 0; i < chapters.length(); i++) {
                        ChapterList info = new ChapterList();
                        JSONObject sonobj = chapters.getJSONObject(i);
                        String cid = sonobj.getString("cid");
                        String cname = sonobj.getString("cname");
                        String cdate = sonobj.getString("cdate");
                        int isfree = sonobj.getInt("isfree");
                        String price = sonobj.getString("price");
                        int size = sonobj.getInt("size");
                        int preorder = sonobj.getInt("preorder");
                        int nextorder = sonobj.getInt("nextorder");
                        info.setChapterId(cid);
                        info.setChapterName(cname);
                        info.setChapterDate(cdate);
                        info.setIsFree(isfree);
                        info.setPrice(price);
                        info.setSize(size);
                        info.setPreOrder(preorder);
                        info.setNextOrder(nextorder);
                        infoList.add(info);
                        chapterids.add(cid);
                    }
                }
                // pageindex is read after the chapters. A reply missing it fails even when every
                // chapter parsed.
                result.setPageIndex(jsonObj.getInt("pageindex"));
                result.setChapterCount(chaptercount);
                result.setChapterIds(chapterids);
                result.setChapters(infoList);
                String defaultPrice = ReaderConstants.channelId;
                String defaultFreeDays = ReaderConstants.sourceId;
                String baoyueStr = defaultPrice;
                String freedaysStr = defaultFreeDays;
                if (jsonObj.has("baoyueprice")) {
                    baoyueStr = jsonObj.getString("baoyueprice");
                }
                if (jsonObj.has("freedays")) {
                    freedaysStr = jsonObj.getString("freedays");
                }
                result.setMonthlyPrice(baoyueStr);
                result.setFreeDays(freedaysStr);

            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public BookUpdateInfo getBookshelfResult(String responseStr) throws Exception {
        // Reads bookshelf updates. For each book, spurchasecid fills the last purchased chapter id
        // and addchapternum, which must be an integer, fills the update count. An empty-string
        // bookarray gives an empty list.
        BookUpdateInfo result = new BookUpdateInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String bookarrayStr = jsonObj.getString("bookarray");
                JSONArray arr = new JSONArray();
                if (bookarrayStr != null && bookarrayStr != ""
                        && !("").equals(bookarrayStr)) {
                    arr = jsonObj.getJSONArray("bookarray");

                }
                List<BookUpdateInfo> books = new ArrayList<BookUpdateInfo>();
                for (int i = 0; i < arr.length(); i++) {
                    BookUpdateInfo book = new BookUpdateInfo();
                    JSONObject sonobj = arr.getJSONObject(i);
                    book.setBookId(sonobj.getString("bookid"));
                    book.setLastPurchasedChapterId(sonobj.getString("spurchasecid"));
                    book.setUpdateCount(sonobj.getInt("addchapternum"));
                    books.add(book);
                }
                result.setBooks(books);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public UrlResult getBookStateResult(String responseStr) throws Exception {
        // Reads a reply carrying a single required url.
        UrlResult result = new UrlResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String url = jsonObj.getString("url");
                result.setUrl(url);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public UserProfile getLogoutResult(String responseStr) throws Exception {

        // Reads a user profile. All seven keys, userid through usertype, are required, and
        // remainkubi and remaindays are kept as text.
        UserProfile result = new UserProfile();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String userid = jsonObj.getString("userid");
                String username = jsonObj.getString("username");
                String kubi = jsonObj.getString("remainkubi");
                String phoneNumber = jsonObj.getString("phonenumber");
                String remaindays = jsonObj.getString("remaindays");
                int registtype = jsonObj.getInt("registtype");
                int usertype = jsonObj.getInt("usertype");
                result.setUserId(userid);
                result.setUserType(usertype);
                result.setUserName(username);
                result.setRemainKubi(kubi);
                result.setPhoneNumber(phoneNumber);
                result.setRemainDays(remaindays);
                result.setRegisterType(registtype);
                result.setUserType(usertype);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public ConsumeRecordList getBookListByTypeResult(String responseStr) throws Exception {
        // Reads a page of consume records. pageindex, pagesum, pagenumber and type are required
        // integers. An empty-string consumelist gives zero records, and every record needs all
        // seven of its keys.
        ConsumeRecordList result = new ConsumeRecordList();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setPageIndex(jsonObj.getInt("pageindex"));
                result.setPageSum(jsonObj.getInt("pagesum"));
                result.setPageNumber(jsonObj.getInt("pagenumber"));
                int type = jsonObj.getInt("type");
                String consumeliststr = jsonObj.getString("consumelist");
                JSONArray consumelistArr = new JSONArray();
                if (consumeliststr != null && !("").equals(consumeliststr)) {
                    consumelistArr = jsonObj.getJSONArray("consumelist");
                }
                ArrayList<ConsumeRecord> records = new ArrayList<ConsumeRecord>();
                for (int i = 0; i < consumelistArr.length(); i++) {
                    ConsumeRecord record = new ConsumeRecord();
                    JSONObject sonobj = consumelistArr.getJSONObject(i);
                    record.setConsumeType(sonobj.getInt("consumelisttype"));
                    record.setDate(sonobj.getString("date"));
                    record.setMoney(sonobj.getString("money"));
                    // For type 1, the server's product name is replaced with one of two fixed
                    // labels. The second label is chosen when the name starts with 赠送. For
                    // example, "赠送…" gives "赠送VIP特权1天" and any other name gives "VIP特权30天". Other
                    // types keep the server's name as sent.
                    if (type == 1) {
                        String productname = sonobj.getString("productname");
                        String mp = "VIP特权30天";
                        if (productname.startsWith("赠送")) {
                            mp = "赠送VIP特权1天";
                        }
                        record.setProductName(mp);
                    } else {
                        record.setProductName(sonobj.getString("productname"));
                    }
                    record.setStateDesc(sonobj.getString("statedes"));
                    record.setPackageId(sonobj.getString("packageid"));
                    record.setStateCode(sonobj.getInt("statedescode"));
                    records.add(record);
                }
                result.setRecords(records);
                result.setType(jsonObj.getInt("type"));
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public RechargeRecordList getBookListResult(String responseStr) throws Exception {
        // Reads a page of recharge records. Unlike consume records, money here must be an integer.
        // All nine record keys are required.
        RechargeRecordList result = new RechargeRecordList();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                result.setPageIndex(jsonObj.getInt("pageindex"));
                result.setPageSum(jsonObj.getInt("pagesum"));
                result.setPageNumber(jsonObj.getInt("pagenumber"));
                String rechargelist = jsonObj.getString("rechargelist");
                JSONArray rechargelisArr = new JSONArray();
                if (rechargelist != null && !("").equals(rechargelist)) {
                    rechargelisArr = jsonObj.getJSONArray("rechargelist");
                }
                ArrayList<RechargeRecord> records = new ArrayList<RechargeRecord>();
                for (int i = 0; i < rechargelisArr.length(); i++) {
                    RechargeRecord record = new RechargeRecord();
                    JSONObject sonobj = rechargelisArr.getJSONObject(i);
                    record
                            .setChannelType(sonobj.getInt("rechchanneltype"));
                    record.setDate(sonobj.getString("date"));
                    record.setMoney(sonobj.getInt("money"));
                    record.setCardNumber(sonobj
                            .getString("cardnumber"));
                    record.setStateDesc(sonobj.getString("statedes"));
                    record.setOrderId(sonobj.getString("orderid"));
                    record.setPhoneNumber(sonobj.getString("phonenum"));
                    record.setChannelName(sonobj
                            .getString("channelname"));
                    record.setStateCode(sonobj.getInt("statedescode"));
                    records.add(record);
                }
                result.setRecords(records);
                // datechip is required and is read after the records, so a missing value fails the
                // call even with a fully parsed list.
                result.setDateChip(jsonObj.getInt("datechip"));
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public TokenRefreshResult getBookStateTokenResult(String responseStr) throws Exception {
        // Reads a refreshed token, which is required on code 0.
        TokenRefreshResult result = new TokenRefreshResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String token = jsonObj.getString("token");
                result.setToken(token);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public NetResponse getPhoneVerifyResult(String responseStr) throws Exception {
        // Reads only the header. The code and message are the whole result, and a body without
        // errorcode and errormsg throws.
        NetResponse result = new NetResponse();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public NetResponse getPhoneBindResult(String responseStr) throws Exception {
        // Header only, parsed the same way as getPhoneVerifyResult.
        NetResponse result = new NetResponse();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public NetResponse submitFeedbackResult(String responseStr) throws Exception {
        // Header only, parsed the same way as getPhoneVerifyResult.
        NetResponse result = new NetResponse();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public BindTokenResult verifyPhoneBindResult(String responseStr) throws Exception {
        // Reads a phone-binding reply. The token is required on code 0.
        BindTokenResult result = new BindTokenResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String token = jsonObj.getString("token");
                result.setToken(token);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public AccountBindInfo getAccountResult(String responseStr) throws Exception {
        // flag must be a JSON integer and is stored as its text, so 1 becomes "1". phonenumber is
        // required alongside it.
        AccountBindInfo result = new AccountBindInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                int flag = jsonObj.getInt("flag");
                String phoneNumber = jsonObj.getString("phonenumber");
                result.setFlag(String.valueOf(flag));
                result.setPhoneNumber(phoneNumber);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public VerifyCodeResult getPhoneChangeResult(String responseStr) throws Exception {
        // Reads a verification code, required on code 0 and kept as text.
        VerifyCodeResult result = new VerifyCodeResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String verifycode = jsonObj.getString("verifycode");
                result.setVerifyCode(verifycode);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public BalanceResult getUserCenterResult(String responseStr) throws Exception {
        // On code 0 it reads the required balance fields remainkubi and remaindays. On any other
        // code it overwrites the message with a two-part '%'-joined string. For example, no
        // needPrice and no rechargtypeid give "0%-1".
        BalanceResult result = new BalanceResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String remainkubi = jsonObj.getString("remainkubi");
                String remaindays = jsonObj.getString("remaindays");
                result.setRemainKubi(remainkubi);
                result.setRemainDays(remaindays);
            } else {
                StringBuffer priceRquest = new StringBuffer();
                if (jsonObj.has("needPrice")) {
                    String needPrice = jsonObj.getString("needPrice");

                    priceRquest.append(CommonUtils.isEmptyString(needPrice) ? "0" : needPrice);

                } else {
                    priceRquest.append("0");
                }
                if (jsonObj.has("rechargtypeid")) {
                    String rechargtypeid = jsonObj.getString("rechargtypeid");

                    priceRquest.append("%"
                            + (CommonUtils.isEmptyString(rechargtypeid) ? "-1"
                                    : rechargtypeid));
                } else {
                    // An absent rechargtypeid gives "-1" here, while getChapterResult writes "0"
                    // in the same case.
                    priceRquest.append("%-1");
                }
                result.setMessage(priceRquest.toString());
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public PhoneFlagResult getPhoneInfoResult(String responseStr) throws Exception {
        // flag is read with getString and kept as the server's text, while getAccountResult
        // requires an integer.
        PhoneFlagResult result = new PhoneFlagResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String flag = jsonObj.getString("flag");
                result.setFlag(flag);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public UpdateInfo checkUpdateResult(String responseStr) throws Exception {
        // Reads an update check. haveupdate must be an integer and becomes its text. updatedes,
        // updateurl and newversion are required.
        UpdateInfo result = new UpdateInfo();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                int haveupdate = jsonObj.getInt("haveupdate");
                String updatedes = jsonObj.getString("updatedes");
                String updateurl = jsonObj.getString("updateurl");
                String newversion = jsonObj.getString("newversion");
                result.setHaveUpdate(String.valueOf(haveupdate));
                result.setUpdateDescription(updatedes);
                result.setUpdateUrl(updateurl);
                result.setNewVersion(newversion);
            }
        } catch (Exception e) {
            log.error(e.toString());
            e.printStackTrace();
            throw new Exception(e);
        }
        return result;

    }

    @Override
    public PhonePayResult payPhoneResult(String responseStr) throws Exception {
        // Reads the recharge_order key, which is required on code 0.
        PhonePayResult result = new PhonePayResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String recharge_order = jsonObj.getString("recharge_order");
                result.setRechargeOrder(recharge_order);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }

    @Override
    public PayOrderResult createPayOrderResult(String responseStr) throws Exception {
        // Same parsing as payPhoneResult, into a PayOrderResult.
        PayOrderResult result = new PayOrderResult();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            parseHeader(jsonObj, result);
            if (result.getCode() == 0) {
                String recharge_order = jsonObj.getString("recharge_order");
                result.setRechargeOrder(recharge_order);
            }
        } catch (Exception e) {
            log.error(e.toString());
            throw new Exception(e);
        }
        return result;
    }
}
