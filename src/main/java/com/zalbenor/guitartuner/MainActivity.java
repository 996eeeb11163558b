package com.zalbenor.guitartuner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalbenor.guitartuner.audio.AudioRecorder;
import com.zalbenor.guitartuner.engine.Note;
import com.zalbenor.guitartuner.engine.TunerEngine;
import com.zalbenor.guitartuner.item.TuningItem;
import com.zalbenor.guitartuner.item.TuningPresets;
import com.zalbenor.guitartuner.widget.DrawableButton;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
	/**
	 * Static, so it is shared by all instances and outlives any one activity. It plays up to 10
	 * streams at once on the music stream, which the volume keys also control.
	 */
	static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
	/**
	 * Keys are note names with a leading '#' for sharps, such as "#F2". Values are the ids
	 * returned by SoundPool.load.
	 */
	static HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private static String[] permissions = new String[]{
			"android.permission.RECORD_AUDIO"};

	private TuningItem guitarItem = null;
	private TuningItem guitar12Item = null;

	public static void requestPermissions(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, permissions, 1);
		}
	}

	private GuitarFragment guitarFragment = new GuitarFragment();
	private Guitar12Fragment guitar12Fragment = new Guitar12Fragment();

	/**
	 * Page order is fixed: six-string first, twelve-string second. The pager adapter indexes this
	 * array directly.
	 */
	private TitleFrament[] fragments = {guitarFragment, guitar12Fragment};
	private TitleFrament currentFragment = null;
	private ViewPager viewPager;
	private SectionsPagerAdapter pagerAdapter;
	AdView adView;

	private void initAdView() {
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		MainAdListener adListener = new MainAdListener(this);

		adView.setAdListener(adListener);

		adView.loadAd(adRequest);
	}

	private void loadSounds() {
		// Unloading and clearing first keeps one sample and one id per note in the static pool when
		// onCreate runs again.
		for (Integer soundId : soundIds.values())
			soundPool.unload(soundId);
		soundIds.clear();
		soundIds.put("C2", soundPool.load(this, R.raw.two_c, 1));
		soundIds.put("D2", soundPool.load(this, R.raw.two_d, 1));
		soundIds.put("E2", soundPool.load(this, R.raw.two_e, 1));
		soundIds.put("#F2", soundPool.load(this, R.raw.two_f_sharp, 1));
		soundIds.put("G2", soundPool.load(this, R.raw.two_g, 1));
		soundIds.put("A2", soundPool.load(this, R.raw.two_a, 1));

		soundIds.put("C3", soundPool.load(this, R.raw.three_c, 1));
		soundIds.put("D3", soundPool.load(this, R.raw.three_d, 1));
		soundIds.put("E3", soundPool.load(this, R.raw.three_e, 1));
		soundIds.put("F3", soundPool.load(this, R.raw.three_f, 1));
		soundIds.put("#F3", soundPool.load(this, R.raw.three_f_sharp, 1));
		soundIds.put("G3", soundPool.load(this, R.raw.three_g, 1));
		soundIds.put("#G3", soundPool.load(this, R.raw.three_g_sharp, 1));
		soundIds.put("A3", soundPool.load(this, R.raw.three_a, 1));
		soundIds.put("B3", soundPool.load(this, R.raw.three_b, 1));

		soundIds.put("C4", soundPool.load(this, R.raw.four_c, 1));
		soundIds.put("#C4", soundPool.load(this, R.raw.four_c_sharp, 1));
		soundIds.put("D4", soundPool.load(this, R.raw.four_d, 1));
		soundIds.put("E4", soundPool.load(this, R.raw.four_e, 1));
		soundIds.put("#F4", soundPool.load(this, R.raw.four_f_sharp, 1));
		soundIds.put("G4", soundPool.load(this, R.raw.four_g, 1));
		soundIds.put("A4", soundPool.load(this, R.raw.four_a, 1));
		soundIds.put("B4", soundPool.load(this, R.raw.four_b, 1));
	}

	/**
	 * Only a RESULT_OK return reloads the stored preset, and only the six-string one.
	 */
	protected void applyGuitarSelection(int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			SharedPreferences settings = this.getSharedPreferences("zalbenor_guitar",
					Activity.MODE_PRIVATE);
			// When nothing is stored yet, the string resource id itself is used as the preset id.
			int guitarid = settings.getInt("guitar", R.string.defaultguitar);
			guitarItem = TuningPresets.getInstance().findPresetById(guitarid);
			guitarFragment.setTuning(guitarItem);
			// Before the fragment's view exists this only swaps the tuning. The buttons pick it up
			// when the view is built.
			guitarFragment.resetButtons();
		}
	}

	protected void adjustVolume(boolean up) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Always moves the music stream, the one the SoundPool plays on, and shows the system
		// slider with a click.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE
				: AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		Log.e("MainActivity", "-----------------onActivityResult");
		// Only request code 1 is handled; results for other codes are ignored.
		if (requestCode == 1) {
			applyGuitarSelection(resultCode, intent);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Fragments are not restored from saved state: the pager gets this activity's own pages,
		// whose tunings are set below.
		super.onCreate(null);

		this.setContentView(R.layout.activity_main);

		// Portrait is forced, so rotation does not recreate the activity mid-tuning.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		requestPermissions(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		pagerTabStrip.setTabIndicatorColorResource(R.color.pts_indicator);
		pagerTabStrip.setTextColor(Color.WHITE);

		SharedPreferences settings = this.getSharedPreferences("zalbenor_guitar",
				MODE_PRIVATE);
		// Same fallback as above: a resource id stands in as the preset id until a choice has been
		// saved.
		int guitarid = settings.getInt("guitar", R.string.defaultguitar);
		int guitar12id = settings.getInt("guitar12", R.string.defaultguitar12);
		guitarItem = TuningPresets.getInstance().findPresetById(guitarid);
		// Tuning and title must be set before the pager builds the fragment views, which read the
		// tuning to label the buttons.
		guitarFragment.setTuning(guitarItem);
		guitarFragment.setTitle(this.getString(R.string.guitar_title));
		// The twelve-string preset is looked up with findAlternateById, not findPresetById.
		guitar12Item = TuningPresets.getInstance()
				.findAlternateById(guitar12id);
		guitar12Fragment.setTuning(guitar12Item);
		guitar12Fragment.setTitle(this.getString(R.string.guitar12_title));
		
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		
		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		viewPager.setAdapter(pagerAdapter);
		
		DrawableButton button = (DrawableButton) super.findViewById(R.id.btn_menu);
        button.setAreaRate(0.5454545454545454);
		button.setDrawables(getResources().getDrawable(R.drawable.action_menu), null);
		button.setOnClickListener(new OpenSettingListener(this));

		// Sounds go into the static pool on every create; soundIds is rebuilt to match.
		loadSounds();

		initAdView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown; settings open from the toolbar
		// button.
		return false;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Both volume keys are consumed here. Every other key falls through to the default
		// handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				adjustVolume(true);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				adjustVolume(false);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		// The settings item is consumed but does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// Recording stops whenever the activity leaves the foreground, after the superclass pause.
		AudioRecorder.getInstance().stop();
	}

	@Override
	public void onResume() {
		// Recording starts again before the superclass resume runs.
		AudioRecorder.getInstance().start();
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onStop() {
		// Relies on both items being non-null. commit() writes synchronously, so the ids are
		// stored before the stop completes.
		SharedPreferences settings = this.getSharedPreferences("zalbenor_guitar",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("guitar", guitarItem.getId());
		editor.putInt("guitar12", guitar12Item.getId());
		editor.commit();
		super.onStop();
	}

	/**
	 * Hands the pager the fixed fragments array; page count and titles follow its length.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions past the end of the array give null rather than an index error.
			if (position < fragments.length) {
				return ((TitleFrament) this.getItem(position)).getTitle();
			}
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same instances each time, with no bounds check.
			return fragments[position];
		}
		
	}

	/**
	 * Base class for tuner fragments
	 * 
	 */
	abstract public static class TitleFrament extends Fragment {

		public TitleFrament() {
			super();
		}

		/**
		 * Used as the tab strip title for the page.
		 */
		public abstract String getTitle();
	}

	/**
	 * Displays and interacts with a six string guitar
	 * 
	 */
	public static class GuitarFragment extends TitleFrament {

		/**
		 * Maps six string guitars
		 * 
		 */
		public static class GuitarTuning {

			/**
			 * Creates a guitar tuning object
			 * 
			 * @param id
			 *            The guitar ID
			 * @param pitch0
			 *            Pitch of the first string
			 * @param pitch1
			 *            Pitch of the second string
			 * @param pitch2
			 *            Pitch of the third string
			 * @param pitch3
			 *            Pitch of the forth string
			 * @param pitch4
			 *            Pitch of the fifth string
			 * @param pitch5
			 *            Pitch of the sixth string
			 */
			public GuitarTuning(int id, Note pitch0, Note pitch1, Note pitch2,
					Note pitch3, Note pitch4, Note pitch5) {
				super();
				guitarId = id;
				// Notes are kept by reference in a fixed six-slot array. getPitches returns that
				// array itself, so callers can change it.
				pitches[0] = pitch0;
				pitches[1] = pitch1;
				pitches[2] = pitch2;
				pitches[3] = pitch3;
				pitches[4] = pitch4;
				pitches[5] = pitch5;
			}

			/**
			 * Gets the pitches of all the strings
			 * 
			 * @return Array of all pitches
			 */
			public Note[] getPitches() {
				return pitches;
			}

			/**
			 * The guitar's ID
			 */
			protected int guitarId = 0;
			/**
			 * The pitches of the guitar strings
			 */
			protected Note pitches[] = new Note[6];
		};

		/**
		 * These are passed to setLevelThreshold and setPeakThreshold when the view is built.
		 */
		protected final float levelThreshold = 100.0f;
		protected final float peakThreshold = 700.0f;
		/**
		 * Base view, holds on to root view
		 * 
		 */
		protected View rootView = null;
		/**
		 * The guitar tuning object
		 * 
		 */
		protected GuitarTuning tuning = null;

		private String title;

		/**
		 * Constructs a six string guitar fragment
		 */
		public GuitarFragment() {
			super();
		}

		@Override
		public void onDestroy() {
			// tunerEngine is null until the view is built, hence the check. An
			// InterruptedException is dropped so super.onDestroy() always runs.
			if (tunerEngine != null) {
				try {
					tunerEngine.stop();
				} catch (InterruptedException ignore) {
				}
			}
			super.onDestroy();
		}

		@Override
		public void onPause() {
			try {
				// No null check here: this assumes the view, and so tunerEngine, already exists.
				// Both calls run only when isTuning() is true.
				if (tunerEngine.isTuning()) {
					tunerEngine.stop();
					tunerEngine.reset();
				}
			} catch (InterruptedException ignore) {
			}
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			// The superclass call comes first. A restart is tried only when a target note is set.
			if (tunerEngine.getTargetNote() != null) {
				restartEngine();
			}
		}

		@Override
		public String getTitle() {
			return title;
		}

		/**
		 * Creates the fragment's view
		 * 
		 * @param inflater
		 *            The inflater
		 * @param container
		 *            The view group
		 * @param savedInstanceState
		 *            The bundle
		 * @return The inflated view
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_guitar,
					container, false);
			surfaceView = (SurfaceView) rootView
					.findViewById(R.id.my_surface_view);
			tunerEngine = new TunerEngine(rootView.getContext());
			tunerEngine.setSurfaceHolder(surfaceView.getHolder());
			// Each pointer bitmap is paired with an opaque ARGB colour.
			tunerEngine.setDefaultBitmap(BitmapFactory.decodeResource(this
					.getResources(), R.drawable.default_pointer), 0xFF04B2FF);
			tunerEngine.setNearBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.near_pointer),	  0xFF39FDE9);
			tunerEngine.setIdleBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.idle_pointer));
			tunerEngine.setLevelThreshold(this.levelThreshold);
			tunerEngine.setPeakThreshold(this.peakThreshold);
			tunerEngine.setHighLabel(this.getString(R.string.pitch_high));
			tunerEngine.setLowLabel(this.getString(R.string.pitch_low));

			surfaceView.getHolder().addCallback(
					new GuitarSurfaceCallback(this));
			// / Links string buttons
			noteButton0 = (Button) rootView.findViewById(R.id.btn_string1);
			noteButton1 = (Button) rootView.findViewById(R.id.btn_string2);
			noteButton2 = (Button) rootView.findViewById(R.id.btn_string3);
			noteButton3 = (Button) rootView.findViewById(R.id.btn_string4);
			noteButton4 = (Button) rootView.findViewById(R.id.btn_string5);
			noteButton5 = (Button) rootView.findViewById(R.id.btn_string6);

			// Assigns actual note to button
			noteButton0.setText(tuning.getPitches()[0].name);
			noteButton1.setText(tuning.getPitches()[1].name);
			noteButton2.setText(tuning.getPitches()[2].name);
			noteButton3.setText(tuning.getPitches()[3].name);
			noteButton4.setText(tuning.getPitches()[4].name);
			noteButton5.setText(tuning.getPitches()[5].name);
			// Assigns button listeners
			noteButton0.setOnClickListener(new GuitarNote0Listener(this));
			noteButton1.setOnClickListener(new GuitarNote1Listener(this));
			noteButton2.setOnClickListener(new GuitarNote2Listener(this));
			noteButton3.setOnClickListener(new GuitarButton4ClickListener(this));
			noteButton4.setOnClickListener(new GuitarButton5ClickListener(this));
			noteButton5.setOnClickListener(new GuitarButton6ClickListener(this));
			
			return rootView;
		}

		/**
		 * Assigns the guitar tuning from an item
		 * 
		 * @param item
		 *            The item defining the guitar
		 */
		public void setTuning(TuningItem item) {
			// The item needs at least six notes; index 5 throws on fewer. Only the id and the
			// first six notes are kept.
			tuning = new GuitarTuning(item.getId(), item.getNotes()[0], item
					.getNotes()[1], item.getNotes()[2], item.getNotes()[3],
					item.getNotes()[4], item.getNotes()[5]);
		}

		TunerEngine tunerEngine = null;
		private SurfaceView surfaceView;
		/**
		 * Button for the first string
		 * 
		 */
		Button noteButton0 = null;
		Button noteButton1 = null;
		Button noteButton2 = null;
		Button noteButton3 = null;
		Button noteButton4 = null;
		Button noteButton5 = null;

		/**
		 * Restarts the engine
		 * 
		 */
		protected void restartEngine() {
			try {
				// resume() runs only when isTuning() is false and start() is true; else nothing happens.
				if (!tunerEngine.isTuning() && tunerEngine.start())
					tunerEngine.resume();
			} catch (InterruptedException ignore) {
			}
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void resetButtons() {
			// Buttons are null until the view exists. Then only the tuning changes, and the labels
			// are read from it when the view is created.
			if (noteButton0 != null) {
				noteButton0.setText(tuning.getPitches()[0].name);
				noteButton1.setText(tuning.getPitches()[1].name);
				noteButton2.setText(tuning.getPitches()[2].name);
				noteButton3.setText(tuning.getPitches()[3].name);
				noteButton4.setText(tuning.getPitches()[4].name);
				noteButton5.setText(tuning.getPitches()[5].name);
				noteButton0.setSelected(false);
				noteButton1.setSelected(false);
				noteButton2.setSelected(false);
				noteButton3.setSelected(false);
				noteButton4.setSelected(false);
				noteButton5.setSelected(false);

				// Clears the target and the highlighted pointer so no string stays selected after
				// a preset change.
				tunerEngine.setTargetNote(null);
				tunerEngine.setActiveBitmap(null);
			}
		}
	}

	/**
	 * Displays and interacts with a twelve string guitar
	 * 
	 */
	public static class Guitar12Fragment extends TitleFrament {

		/**
		 * Maps twelve string guitars
		 * 
		 */
		public static class Guitar12Tuning {

			/**
			 * Creates a guitar tuning object
			 * 
			 * @param id
			 *            The guitar ID
			 * @param pitch0
			 *            Pitch of the first string
			 * @param pitch1
			 *            Pitch of the second string
			 * @param pitch2
			 *            Pitch of the third string
			 * @param pitch3
			 *            Pitch of the forth string
			 * @param pitch4
			 *            Pitch of the fifth string
			 * @param pitch5
			 *            Pitch of the sixth string
			 */
			public Guitar12Tuning(int id, Note pitch0, Note pitch1, Note pitch2,
					Note pitch3, Note pitch4, Note pitch5, Note pitch6,
					Note pitch7, Note pitch8, Note pitch9, Note pitch10,
					Note pitch11) {
				super();
				guitarId = id;
				// Twelve slots, filled in parameter order; getPitches returns this same array.
				pitches[0] = pitch0;
				pitches[1] = pitch1;
				pitches[2] = pitch2;
				pitches[3] = pitch3;
				pitches[4] = pitch4;
				pitches[5] = pitch5;
				pitches[6] = pitch6;
				pitches[7] = pitch7;
				pitches[8] = pitch8;
				pitches[9] = pitch9;
				pitches[10] = pitch10;
				pitches[11] = pitch11;
			}

			/**
			 * Gets the pitches of all the strings
			 * 
			 * @return Array of all pitches
			 */
			public Note[] getPitches() {
				return pitches;
			}

			/**
			 * The guitar's ID
			 */
			protected int guitarId = 0;
			/**
			 * The pitches of the guitar strings
			 */
			protected Note pitches[] = new Note[12];
		};

		protected final float levelThreshold = 100.0f;
		protected final float peakThreshold = 700.0f;
		/**
		 * Base view, holds on to root view
		 * 
		 */
		protected View rootView = null;
		/**
		 * The guitar tuning object
		 * 
		 */
		protected Guitar12Tuning tuning = null;

		private String title;

		/**
		 * Constructs a twelve string guitar fragment
		 */
		public Guitar12Fragment() {
			super();
		}

		@Override
		public void onDestroy() {
			// Same as the six-string fragment: the engine may not exist yet, and an interruption
			// is dropped.
			if (tunerEngine != null) {
				try {
					tunerEngine.stop();
				} catch (InterruptedException ignore) {
				}
			}
			super.onDestroy();
		}

		@Override
		public void onPause() {
			try {
				// Assumes tunerEngine already exists; both calls run only when isTuning() is true.
				if (tunerEngine.isTuning()) {
					tunerEngine.stop();
					tunerEngine.reset();
				}
			} catch (InterruptedException ignore) {
			}
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			// The restart is attempted only when getTargetNote() is non-null, after the superclass call.
			if (tunerEngine.getTargetNote() != null) {
				restartEngine();
			}
		}

		@Override
		public String getTitle() {
			return title;
		}

		/**
		 * Creates the fragment's view
		 * 
		 * @param inflater
		 *            The inflater
		 * @param container
		 *            The view group
		 * @param savedInstanceState
		 *            The bundle
		 * @return The inflated view
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_guitar12,
					container, false);
			surfaceView = (SurfaceView) rootView
					.findViewById(R.id.my_surface_view);
			tunerEngine = new TunerEngine(rootView.getContext());
			tunerEngine.setSurfaceHolder(surfaceView.getHolder());
			tunerEngine.setDefaultBitmap(BitmapFactory.decodeResource(this
					.getResources(), R.drawable.default_pointer), 0xFF04B2FF);
			tunerEngine.setNearBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.near_pointer), 0xFF39FDE9);
			tunerEngine.setIdleBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.idle_pointer));
			tunerEngine.setLevelThreshold(this.levelThreshold);
			tunerEngine.setPeakThreshold(this.peakThreshold);
			tunerEngine.setHighLabel(this.getString(R.string.pitch_high));
			tunerEngine.setLowLabel(this.getString(R.string.pitch_low));

			surfaceView.getHolder().addCallback(
					new Guitar12SurfaceCallback(this));
			// / Links string buttons
			noteButton0 = (Button) rootView.findViewById(R.id.button1);
			noteButton1 = (Button) rootView.findViewById(R.id.button2);
			noteButton2 = (Button) rootView.findViewById(R.id.button3);
			noteButton3 = (Button) rootView.findViewById(R.id.button4);
			noteButton4 = (Button) rootView.findViewById(R.id.button5);
			noteButton5 = (Button) rootView.findViewById(R.id.button6);
			noteButton6 = (Button) rootView.findViewById(R.id.button7);
			noteButton7 = (Button) rootView.findViewById(R.id.button8);
			noteButton8 = (Button) rootView.findViewById(R.id.button9);
			noteButton9 = (Button) rootView.findViewById(R.id.button10);
			noteButton10 = (Button) rootView.findViewById(R.id.button11);
			noteButton11 = (Button) rootView.findViewById(R.id.button12);

			// Assigns actual note to button
			noteButton0.setText(tuning.getPitches()[0].name);
			noteButton1.setText(tuning.getPitches()[1].name);
			noteButton2.setText(tuning.getPitches()[2].name);
			noteButton3.setText(tuning.getPitches()[3].name);
			noteButton4.setText(tuning.getPitches()[4].name);
			noteButton5.setText(tuning.getPitches()[5].name);
			noteButton6.setText(tuning.getPitches()[6].name);
			noteButton7.setText(tuning.getPitches()[7].name);
			noteButton8.setText(tuning.getPitches()[8].name);
			noteButton9.setText(tuning.getPitches()[9].name);
			noteButton10.setText(tuning.getPitches()[10].name);
			noteButton11.setText(tuning.getPitches()[11].name);
			// Assigns button listeners
			noteButton0.setOnClickListener(new Guitar12Note0Listener(this));
			noteButton1.setOnClickListener(new Guitar12Note1Listener(this));
			noteButton2.setOnClickListener(new Guitar12Note2Listener(this));
			noteButton3.setOnClickListener(new Guitar12Note3Listener(this));
			noteButton4.setOnClickListener(new Guitar12Note4Listener(this));
			noteButton5.setOnClickListener(new Guitar12Note5Listener(this));
			noteButton6.setOnClickListener(new Guitar12Note6Listener(this));
			noteButton7.setOnClickListener(new Guitar12Note7Listener(this));
			noteButton8.setOnClickListener(new Guitar12Note8Listener(this));
			noteButton9.setOnClickListener(new Guitar12Note9Listener(this));
			noteButton10.setOnClickListener(new Guitar12Note10Listener(this));
			noteButton11.setOnClickListener(new Guitar12Note11Listener(this));

			return rootView;
		}

		/**
		 * Assigns the guitar tuning from an item
		 * 
		 * @param item
		 *            The item defining the guitar
		 */
		public void setTuning(TuningItem item) {
			// The item needs at least twelve notes; index 11 throws on fewer.
			tuning = new Guitar12Tuning(item.getId(), item.getNotes()[0], item
					.getNotes()[1], item.getNotes()[2], item.getNotes()[3],
					item.getNotes()[4], item.getNotes()[5], item.getNotes()[6],
					item.getNotes()[7], item.getNotes()[8], item.getNotes()[9],
					item.getNotes()[10], item.getNotes()[11]);
		}

		TunerEngine tunerEngine = null;
		private SurfaceView surfaceView;
		/**
		 * Button for the first string
		 * 
		 */
		Button noteButton0 = null;
		Button noteButton1 = null;
		Button noteButton2 = null;
		Button noteButton3 = null;
		Button noteButton4 = null;
		Button noteButton5 = null;
		Button noteButton6 = null;
		Button noteButton7 = null;
		Button noteButton8 = null;
		Button noteButton9 = null;
		Button noteButton10 = null;
		Button noteButton11 = null;

		/**
		 * Restarts the engine
		 * 
		 */
		protected void restartEngine() {
			try {
				// resume() runs only when isTuning() is false and start() is true.
				if (!tunerEngine.isTuning() && tunerEngine.start())
					tunerEngine.resume();
			} catch (InterruptedException ignore) {
			}
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
	}

}
