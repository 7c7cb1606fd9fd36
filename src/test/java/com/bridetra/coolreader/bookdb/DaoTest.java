package com.bridetra.coolreader.bookdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;

/**
 * The DAOs built as DaoFactory builds them, on the application context.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context app = ReaderApplication.getInstance().getApplicationContext();

	private Chapter chapter(String order, boolean fileExists) throws Exception {
		File file = new File(app.getFilesDir(), order + ".txt");
		if (fileExists) {
			file.createNewFile();
		}
		Chapter chapter = new Chapter();
		chapter.setBookId("b1");
		chapter.setChapterName("c" + order);
		chapter.setChapterOrder(order);
		chapter.setChapterPath(file.getPath());
		chapter.setType(1);
		return chapter;
	}

	@Test
	public void chaptersAreListedByNumericOrderAndOnesWithoutFileAreDropped() throws Exception {
		ChapterDao2 dao = new ChapterDao(app);
		dao.saveChapters(Arrays.asList(chapter("10", true), chapter("1", true), chapter("3", false), chapter("2", true)));
		List<String> orders = new ArrayList<String>();
		for (Object c : dao.getChapters("b1")) {
			orders.add(((Chapter) c).getChapterOrder());
		}
		assertEquals(Arrays.asList("1", "2", "10"), orders);
		// the row of the missing file is gone, not only left out
		assertEquals(Arrays.asList("1", "2", "10"), dao.getChapterIdList("b1"));
	}

	private Bookmark bookmark(int type, String position) {
		Bookmark bookmark = new Bookmark();
		bookmark.setBookPath("/sdcard/a.txt");
		bookmark.setChapterId("3");
		bookmark.setPosition(position);
		bookmark.setPercentage("0.25");
		bookmark.setContent("  first line  ");
		bookmark.setType(type);
		return bookmark;
	}

	@Test
	public void userBookmarkIsInsertedListedAndDeleted() {
		BookmarkDao dao = new BookmarkDaoImpl(app);
		long id = dao.insert(bookmark(1, "120"));
		dao.insert(bookmark(0, "80"));
		ArrayList list = dao.findByBookPath("/sdcard/a.txt");
		assertEquals(1, list.size());
		Bookmark stored = (Bookmark) list.get(0);
		assertEquals(id, stored.getId());
		assertEquals("120", stored.getPosition());
		assertEquals("first line", stored.getContent());
		dao.deleteById(id);
		assertTrue(dao.findByBookPath("/sdcard/a.txt").isEmpty());
	}

	@Test
	public void autoBookmarkIsKeptOncePerChapter() {
		// as BookViewController.updateAutoBookmark does it
		BookmarkDao dao = new BookmarkDaoImpl(app);
		assertNull(dao.findByChapterId("3"));
		dao.insert(bookmark(0, "80"));
		Bookmark next = bookmark(0, "95");
		next.setId(dao.findByChapterId("3").getId());
		dao.update(next);
		assertEquals("95", dao.findByChapterId("3").getPosition());
		assertEquals("95", dao.findBookmark("/sdcard/a.txt").getPosition());
	}

	private UserInfo user(String id) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setUserName("name" + id);
		user.setState(2);
		user.setLoginType(1);
		return user;
	}

	@Test
	public void currentUserIsSavedLoadedAndLoggedOut() {
		SettingDao dao = new UserDao(app);
		dao.insertUser(user("u0"));
		dao.insertUser(user("u1"));
		// a new login replaces the stored user
		assertNull(dao.loadUserById("u0"));
		UserInfo current = dao.loadCurrentUser();
		assertEquals("u1", current.getUserId());
		current.setRemainKuBi("30");
		assertEquals(0, dao.saveUser(current));
		assertEquals("30", dao.loadCurrentUser().getKubi());
		// the log-out of UserServiceImpl.clearCurrentUser
		current.setState(3);
		current.setLastLoginTime(new Date());
		current.setPassword(null);
		dao.saveUser(current);
		assertNull(dao.loadCurrentUser());
		assertEquals("nameu1", dao.getLogoutInfo().getUserName());
	}

	private ProductInfo product(int typeId, String name) {
		ProductInfo product = new ProductInfo();
		product.setTypeId(typeId);
		product.setTypeName(name);
		product.setMoneyList("10,20");
		product.setRatio("100");
		return product;
	}

	@Test
	public void rechargeTypesAreSavedLoadedByTypeDescendingUpdatedAndCleared() {
		NoteDao dao = new RechargeDao(app);
		dao.saveRechargeTypes(Arrays.asList(product(3, "card"), product(11, "sms"), product(1, "alipay")));
		ArrayList list = dao.loadRechargeTypes();
		assertEquals(3, list.size());
		assertEquals(11, ((ProductInfo) list.get(0)).getTypeId());
		assertEquals(3, ((ProductInfo) list.get(1)).getTypeId());
		dao.updateRechargeTypes(Arrays.asList(product(3, "phone card")));
		assertEquals("phone card", dao.getProductInfo(3).getTypeName());
		assertEquals(3, dao.loadRechargeTypes().size());
		dao.clearRechargeTypes();
		assertTrue(dao.loadRechargeTypes().isEmpty());
	}
}
