package com.bridetra.coolreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.model.PositionUtil;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.ui.ViewConfig;

/** The reader's settings: each is saved in READER_SETTINGS (line spacing in the default settings) and applied on reopen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

	private static void drag(BookView view, int seekBarId, int progress) {
		SeekBar bar = view.findViewById(seekBarId);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void eachSettingIsSavedAndAppliedOnReopen() throws Exception {
		File file = LocalBookTest.writeBook("settings.txt", "UTF-8", 400);
		ActivityController<BookView> reader = LocalBookTest.open(file);
		BookView view = reader.get();
		int size = ViewConfig.getInstance().getLayout().getFontSize();
		view.findViewById(R.id.font_decrease).performClick(); // labelled "larger"
		view.findViewById(R.id.linespace_2).performClick();
		view.findViewById(R.id.style_image_5).performClick();
		view.findViewById(R.id.theme_night).performClick();
		view.findViewById(R.id.flip_none).performClick();
		drag(view, R.id.brightness_seekbar, 60);
		drag(view, R.id.progressbar, 5000);
		LocalBookTest.draw(view);
		long middle = PositionUtil.getParagraphIndex(BookViewController.getInstance().pageModel.getPositionMark());
		long length = file.length();
		assertTrue(middle >= length / 2 && middle < length / 2 + 200);
		AdapterView<?> menu = view.popupWindow.getContentView().findViewById(R.id.popup_grid);
		menu.getOnItemClickListener().onItemClick(menu, null, 3, 3); // orientation
		reader.pause().stop().destroy();

		SharedPreferences saved = view.getSharedPreferences("READER_SETTINGS", 0);
		assertEquals(size + ViewConfig.getInstance().getLayout().sizeRange.getDefaultStyle(), saved.getInt("font_size_key", 0));
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(view).getString("line_space_type", null));
		assertEquals("night", saved.getString("theme_day_or_night", null));
		assertEquals("style05", saved.getString("theme_day_index_key", null));
		assertEquals(2, saved.getInt("flip_animation", -1));
		assertEquals(60, saved.getInt("pageturn_brightness", 0));
		assertTrue(saved.getBoolean("screen_is_landscape", false));

		ViewConfig.getInstance().getLayout().setFontSize(size);
		view = LocalBookTest.open(file).get();
		assertEquals(size + ViewConfig.getInstance().getLayout().sizeRange.getDefaultStyle(),
				ViewConfig.getInstance().getLayout().getFontSize());
		assertEquals("night", ViewConfig.getInstance().getThemeName());
		assertEquals(0.6f, view.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, view.getRequestedOrientation());
		assertEquals(60, ((SeekBar) view.findViewById(R.id.brightness_seekbar)).getProgress());
	}
}
