/*
 * Robolectric tests that drive MainActivity through its two image buttons, its lifecycle and the
 * main looper, then check the shown drawable, the preset length in second_set, which views are
 * visible and whether the beep sound played. Each test gets a fresh activity from the field
 * initializers. Countdown time moves only when a test advances the main looper's clock with idle
 * or idleFor.
 */
package de.brivelin.dolcetimer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance per test method, so every test starts from a newly created,
	 * started and resumed activity on the first preset.
	 */
	private final ActivityController<MainActivity> controller =
			Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private int shownImage() {
		ImageView image = activity.findViewById(R.id.imageView1);
		// Robolectric records which drawable resource a bitmap was decoded from, so the test can
		// compare the shown image against R.drawable ids.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private boolean beepPlayed() throws Exception {
		// The sound pool is a private field read by reflection, so renaming it makes these tests
		// throw NoSuchFieldException.
		Field soundPool = MainActivity.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		return shadowOf((SoundPool) soundPool.get(activity)).wasResourcePlayed(R.drawable.beep);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void startShowsTheFirstPresetAndBothButtons() {
		assertEquals(R.drawable.scala1, shownImage());
		assertEquals(8000, activity.second_set);
		assertEquals(View.VISIBLE, visibility(R.id.imageButton1));
		assertEquals(View.VISIBLE, visibility(R.id.imageButton2));
		assertEquals(View.INVISIBLE, visibility(R.id.editText1));
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	@Test
	public void eachPresetTapStepsToTheNextPresetThenBackToTheFirst() {
		int[] images = {R.drawable.scala2, R.drawable.scala3, R.drawable.scala4, R.drawable.scala5,
				R.drawable.scala6, R.drawable.scala7, R.drawable.scala1};
		// Lengths are in milliseconds; six taps reach the 38000 preset and the seventh wraps back
		// to 8000.
		int[] lengths = {11000, 15000, 21000, 24000, 28000, 38000, 8000};
		for (int i = 0; i < images.length; i++) {
			activity.findViewById(R.id.imageButton1).performClick();
			assertEquals(lengths[i], activity.second_set);
			assertEquals(images[i], shownImage());
		}
	}

	@Test
	public void countdownOfTheSeventhPresetShowsSecondsLeftThenBeepsAndRestoresIt() throws Exception {
		// Six taps select the seventh preset, 38000 ms, shown as scala7.
		for (int i = 0; i < 6; i++) {
			activity.findViewById(R.id.imageButton1).performClick();
		}
		activity.findViewById(R.id.imageButton2).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, visibility(R.id.imageButton1));
		assertEquals(View.INVISIBLE, visibility(R.id.imageButton2));
		assertEquals(View.VISIBLE, visibility(R.id.editText1));
		EditText seconds = activity.findViewById(R.id.editText1);
		assertEquals("38", seconds.getText().toString());
		assertEquals(R.drawable.scala6, shownImage());

		// After 16 of 38 seconds, 22 remain, and the image switches to scala4 to match the
		// remaining time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("22", seconds.getText().toString());
		assertEquals(R.drawable.scala4, shownImage());

		// 16 plus 22 seconds adds up to the full 38, so the countdown has finished here.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(22));
		assertTrue(beepPlayed());
		assertEquals(View.VISIBLE, visibility(R.id.imageButton1));
		assertEquals(View.VISIBLE, visibility(R.id.imageButton2));
		assertEquals(View.INVISIBLE, visibility(R.id.editText1));
		// Finishing restores the selected preset's image and length rather than keeping the last
		// countdown state.
		assertEquals(R.drawable.scala7, shownImage());
		assertEquals(38000, activity.second_set);
	}

	@Test
	public void closingTheScreenDuringACountdownStopsIt() throws Exception {
		activity.findViewById(R.id.imageButton2).performClick();
		// The first preset runs 8 seconds, so idling 9 seconds would pass its end if the countdown
		// survived destroy.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(beepPlayed());
	}

	@Test
	public void optionsMenuInflatesFromMenuMain() {
		// The PopupMenu only supplies an empty Menu for the activity to inflate into.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.imageView1)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
	}
}
