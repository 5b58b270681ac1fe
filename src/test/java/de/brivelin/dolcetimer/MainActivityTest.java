package de.brivelin.dolcetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private int shownImage() {
		ImageView image = activity.findViewById(R.id.imageView1);
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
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
	public void optionsMenuInflatesFromMenuMain() {
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.imageView1)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
	}
}
