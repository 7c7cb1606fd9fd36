package com.bridetra.coolreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.stub.BookServer;

/** The monthly plan opened from the reader's download dialog, paid from the balance or refused with 1002. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPlanTest extends ServerTestSupport {

	/** Asks the reader's menu to download a serialised book, and takes the monthly plan its dialog offers. */
	private Dialog confirmMonthly() throws Exception {
		BookView reader = OnlineBookTest.readFromDetail("1001").get();
		AdapterView<?> menu = reader.popupWindow.getContentView().findViewById(R.id.popup_grid);
		menu.getOnItemClickListener().onItemClick(menu, null, 1, 1); // download this book
		assertTrue(await(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.red_left) != null));
		final Dialog asked = ShadowDialog.getLatestDialog();
		asked.findViewById(R.id.red_left).performClick();
		// the answer's dialog, not the progress dialog shown while the request runs
		await(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.red_left) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String serverBalance() throws Exception {
		final String[] kubi = { null };
		UserService.getUserServiceInterface().refreshUserInfo(new PaymentListener() {
			public void onResult(int actionId, int resultCode, String message) {
			}

			public void onUpdate(int actionId, Object data) {
				kubi[0] = UserService.getUserServiceInterface().getUserInfo().getRemainKuBi();
			}
		});
		assertTrue(await(() -> kubi[0] != null));
		return kubi[0];
	}

	@Test
	public void tooLittleBalanceGetsTheRechargeDialog() throws Exception {
		OnlineBookTest.login("reader01", "123456");
		// 500 kubi a month against 100: "500%1%100"
		String dialog = OnlineBookTest.texts(confirmMonthly());
		assertTrue(dialog, dialog.contains("包月价格：500 酷币/月|"));
		assertTrue(dialog.contains("移动话费充值"));
		assertEquals("100", serverBalance());
	}

	@Test
	public void theMonthlyPlanIsPaidFromTheBalance() throws Exception {
		// the same data with a monthly price the seed account can pay
		server.stop();
		Path data = Files.createTempDirectory("data");
		try (Stream<Path> files = Files.walk(new File("stubs/server/data").toPath())) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = data.resolve(new File("stubs/server/data").toPath().relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Files.write(data.resolve("config.txt"), new String(Files.readAllBytes(data.resolve("config.txt")), "UTF-8")
				.replace("baoyueprice=500", "baoyueprice=60").getBytes("UTF-8"));
		server = BookServer.start(0, data.toFile());
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit()
				.putString("server_url", server.url()).commit();

		OnlineBookTest.login("reader01", "123456");
		confirmMonthly();
		assertEquals("40", serverBalance());
	}
}
