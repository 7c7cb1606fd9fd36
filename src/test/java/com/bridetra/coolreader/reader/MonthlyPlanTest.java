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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.stub.BookServer;
import com.bridetra.coolreader.util.CommonUtils;

/** The monthly plan opened from the reader's dialog, paid from the balance or refused with 1002. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPlanTest extends ServerTestSupport {

	/** Returns to the reader from a recharge (reader mode 0) and confirms the monthly dialog. */
	private Dialog confirmMonthly() throws Exception {
		ActivityController<BookView> reader = LocalBookTest.open(LocalBookTest.writeBook("plan.txt", "UTF-8", 20));
		reader.pause().stop();
		CommonUtils.setReaderMode(0);
		reader.restart().start().resume();
		Dialog offer = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			offer = shown.isShowing() && shown.findViewById(R.id.red_left) != null ? shown : offer;
		}
		final Dialog asked = offer;
		offer.findViewById(R.id.red_left).performClick();
		// the answer's dialog, not the progress dialog shown while the request runs
		await(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.red_left) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String serverBalance() throws Exception {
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
