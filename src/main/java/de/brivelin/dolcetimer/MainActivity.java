/*
 * Runs a countdown screen with seven presets, each pairing an image with a duration in
 * milliseconds. The first image button steps through the presets, updating the shown image and
 * second_set. The start button hides both buttons, shows the text field and runs a CountDownTimer
 * for second_set milliseconds; each tick shows the remaining seconds and an image chosen by how
 * many remain. When it ends, a beep plays at the music stream's volume and the buttons and the
 * preset's image return. The listeners share counter, second_set, bitmap and secondsLeft as
 * fields.
 */
package de.brivelin.dolcetimer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Scanner;
import java.util.Timer;

public class MainActivity extends Activity {
	private ImageButton imageButton;
	private ImageButton imageButtonStart;
	private EditText editText;
	Scanner sc;
	Bitmap bitmap;
	ImageView myImageView;
	static Timer timer;
	static int interval;
	/**
	 * Last whole-second value written to the text field; ticks compare against it so the view
	 * changes only once per second.
	 */
	int secondsLeft = 0;
	/**
	 * Selected preset from 1 to 7; after preset 7 it is set to 0, which the click and finish
	 * handlers both treat as preset 7.
	 */
	int counter;
	private SoundPool soundPool;
	private int soundID;
	private CountDownTimer countDownTimer;
	/**
	 * Countdown length in milliseconds for the selected preset, read when the start button is
	 * pressed.
	 */
	int second_set;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		editText = findViewById(R.id.editText1);
		editText.setGravity(Gravity.CENTER);
		

		// Lets the hardware volume keys adjust the music stream, the same stream the beep plays
		// on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundID = soundPool.load(this, R.drawable.beep, 1);
		counter = 1;
		
		
		

		imageButton = findViewById(R.id.imageButton1);
		myImageView = findViewById(R.id.imageView1);
		// counter was just set to 1, so this branch always runs and the screen opens on the first
		// preset.
		if (counter == 1) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scala1);
			second_set = 8000;
		}
		myImageView.setImageBitmap(bitmap);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps through presets 1 to 7; for example, counter 7 becomes 0 below, so the
				// next click makes it 1 again.
				counter++;
				if (bitmap != null) {
					bitmap.recycle();
				}

				if (counter == 1) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala1);
					second_set = 8000;
				}
				if (counter == 2) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala2);
					second_set = 11000;
				}
				if (counter == 3) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala3);
					second_set = 15000;
				}
				if (counter == 4) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala4);
					second_set = 21000;
				}
				if (counter == 5) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala5);
					second_set = 24000;
				}
				if (counter == 6) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala6);
					second_set = 28000;
				}
				if (counter == 7) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.scala7);
					second_set = 38000;
				}

				myImageView.setImageBitmap(bitmap);
				if (counter > 6) {
					counter = 0;
				}
			}
		});

		imageButtonStart = findViewById(R.id.imageButton2);
		imageButtonStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding both buttons keeps the preset from changing while the countdown runs.
				imageButton.setVisibility(View.INVISIBLE);
				imageButtonStart.setVisibility(View.INVISIBLE);
				editText.setVisibility(View.VISIBLE);
				
				// Ticks come every 100 ms, but the display changes only when the rounded second
				// changes.
				countDownTimer = new CountDownTimer(second_set, 100) {

					public void onTick(long millisUntilFinished) {

						// Rounds to the nearest second, so 7450 ms remaining shows 7 and 7500 ms
						// shows 8.
						if (Math.round(millisUntilFinished / 1000.0f) != secondsLeft) {

							secondsLeft = Math
									.round(millisUntilFinished / 1000.0f);

							editText.setText(String.valueOf(secondsLeft));
							// The checks run in rising order, so the last threshold passed wins:
							// 38 seconds shows scala6, 25 shows scala5 and 9 shows scala2; at 0
							// none match and the previous image stays.
							if (secondsLeft > 0) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala1);
							}
							if (secondsLeft > 8) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala2);
							}
							if (secondsLeft > 15) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala3);
							}
							if (secondsLeft > 21) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala4);
							}
							if (secondsLeft > 24) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala5);
							}
							if (secondsLeft > 28) {
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.scala6);
							}

							myImageView.setImageBitmap(bitmap);
						}

					}

					public void onFinish() {
						AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						float streamVolumeCurrent = mgr
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						float streamVolumeMax = mgr
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						// Scales the beep to the current music volume, for example 5 of 15 gives
						// about 0.33.
						float volume = streamVolumeCurrent / streamVolumeMax;

						// Plays once at priority 1 with no loop and normal rate.
						soundPool.play(soundID, volume, volume, 1, 0, 1f);
						imageButton.setVisibility(View.VISIBLE);
						imageButtonStart.setVisibility(View.VISIBLE);
						editText.setVisibility(View.INVISIBLE);
						
						// Restores the image of the selected preset, which the countdown replaced.
						if (counter == 1) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala1);
							second_set = 8000;
						}
						if (counter == 2) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala2);
							second_set = 11000;
						}
						if (counter == 3) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala3);
							second_set = 15000;
						}
						if (counter == 4) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala4);
							second_set = 21000;
						}
						if (counter == 5) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala5);
							second_set = 24000;
						}
						if (counter == 6) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala6);
							second_set = 28000;
						}
						// Preset 7 leaves counter at 0, so 0 must restore the same image and
						// duration as 7.
						if (counter == 7 || counter == 0) {
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.scala7);
							second_set = 38000;
						}

						myImageView.setImageBitmap(bitmap);
					}

				}.start();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// A running countdown would otherwise go on with the closed screen's views and beep.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Frees the pool's loaded beep; this comes after the timer is cancelled, so onFinish
		// cannot play on a released pool.
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}}
