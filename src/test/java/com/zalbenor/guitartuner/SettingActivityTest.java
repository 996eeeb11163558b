/*
 * Robolectric checks of the settings screen and its round trip with the tuner. One test picks a
 * preset, exports it with RESULT_OK and feeds that result back; the six-string page is relabelled.
 * Restore reselects the first preset and alternate. A choice applied through onActivityResult
 * reaches a new tuner even after the stored keys are cleared. The grids list eight presets and one
 * alternate, and an unknown stored id shows the first as selected. Shared helpers build a settled
 * tuner, read its six labels, and tap or render grid rows.
 */
package com.zalbenor.guitartuner;

import static com.zalbenor.guitartuner.StringPagesTest.labels;
import static com.zalbenor.guitartuner.TunerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zalbenor.guitartuner.item.TuningPresets;
import com.zalbenor.guitartuner.widget.DrawableStatusButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static SharedPreferences settings() {
		// The same private preferences file, mode 0, that ExportPresetsListener writes and the
		// tuner reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("zalbenor_guitar", 0);
	}

	static ActivityController<MainActivity> tuner() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs what setup posted to the main looper before any page or label is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String sixStrings(MainActivity activity) {
		MainActivity.GuitarFragment guitar = page(activity, MainActivity.GuitarFragment.class);
		return labels(new Button[] {guitar.noteButton0, guitar.noteButton1, guitar.noteButton2,
				guitar.noteButton3, guitar.noteButton4, guitar.noteButton5});
	}

	static void tapRow(SettingActivity activity, int grid, int position) {
		((GridView) activity.findViewById(grid)).performItemClick(null, position, position);
	}

	static View row(SettingActivity activity, int grid, int position) {
		GridView view = (GridView) activity.findViewById(grid);
		// Asks the adapter for a fresh row, so the check depends only on the adapter's current
		// selection and not on which rows the grid has laid out.
		return view.getAdapter().getView(position, null, view);
	}

	@Test
	public void aPresetChosenAndSavedRelabelsTheTuner() {
		ActivityController<MainActivity> tuner = tuner();
		tuner.get().findViewById(R.id.btn_menu).performClick();
		ShadowActivity.IntentForResult request = shadowOf(tuner.get()).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), request.intent.getComponent().getClassName());
		// Request code 1 is also the code theChoiceIsStoredWhenTheTunerStops passes to
		// onActivityResult.
		assertEquals(1, request.requestCode);
		tuner.pause().stop();

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
		// Row 1 of the six-string grid, whose tuning D2 A2 D3 #F3 A3 D4 is what the tuner must
		// show afterwards.
		tapRow(setting, R.id.gv_setting_guitar, 1);
		setting.findViewById(R.id.btn_export_presets).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertTrue(setting.isFinishing());

		// The tuner is restarted and receives the result before it resumes, the order in which the
		// platform delivers activity results.
		tuner.restart().start();
		shadowOf(tuner.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
		tuner.resume();
		assertEquals("D2 A2 D3 #F3 A3 D4", sixStrings(tuner.get()));
		tuner.pause().stop().destroy();
	}

	@Test
	public void restoreMarksTheDefaultsAgain() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		tapRow(setting, R.id.gv_setting_guitar, 3);
		assertSame(TuningPresets.getInstance().getPresets()[3], setting.guitarAdapter.getSelectedItem());

		setting.findViewById(R.id.btn_restore_presets).performClick();
		assertSame(TuningPresets.getInstance().getPresets()[0], setting.guitarAdapter.getSelectedItem());
		assertSame(TuningPresets.getInstance().getAlternates()[0], setting.guitar12Adapter.getSelectedItem());
	}

	@Test
	public void theChoiceIsStoredWhenTheTunerStops() {
		ActivityController<MainActivity> first = tuner();
		// Stores an id, applies it through onActivityResult, then clears every stored key. The
		// second tuner can get this tuning only if the first one writes it back as it stops, which
		// is what the check below expects.
		settings().edit().putInt("guitar", R.string.presetOpenGTuning).commit();
		first.get().onActivityResult(1, Activity.RESULT_OK, null);
		settings().edit().clear().commit();
		first.pause().stop().destroy();

		ActivityController<MainActivity> second = tuner();
		assertEquals("C2 G2 E3 B3 #F4 B4", sixStrings(second.get()));
		second.pause().stop().destroy();
	}

	@Test
	public void theGridsListThePresetsAndAnUnknownIdFallsBackToTheFirst() {
		// An id that matches no preset, so the first row must show as selected.
		settings().edit().putInt("guitar", 12345).commit();
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(8, ((GridView) setting.findViewById(R.id.gv_setting_guitar)).getCount());
		assertEquals(1, ((GridView) setting.findViewById(R.id.gv_setting_guitar12)).getCount());

		View standard = row(setting, R.id.gv_setting_guitar, 0);
		assertEquals("Standard:  E2  A2  D3  G3  B3  E4",
				((TextView) standard.findViewById(R.id.tv_setting_item_label)).getText().toString());
		// Status 2 marks the selected standard row and 1 the unselected row after it.
		assertEquals(2, ((DrawableStatusButton) standard.findViewById(R.id.iv_setting_selected)).getStatus());
		assertEquals(1, ((DrawableStatusButton) row(setting, R.id.gv_setting_guitar, 1)
				.findViewById(R.id.iv_setting_selected)).getStatus());
		assertEquals("DADAAD:  D2  A2  D3  A3  A3  D4", ((TextView) row(setting, R.id.gv_setting_guitar, 7)
				.findViewById(R.id.tv_setting_item_label)).getText().toString());
		// The twelve strings are listed in pairs; where the two notes of a pair differ, the higher
		// one comes first.
		assertEquals("Standard 12-string:  E3  E2  A3  A2  D4  D3  G4  G3  B3  B3  E4  E4",
				((TextView) row(setting, R.id.gv_setting_guitar12, 0).findViewById(R.id.tv_setting_item_label))
						.getText().toString());
	}
}
