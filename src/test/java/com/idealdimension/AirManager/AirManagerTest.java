/*
 * Runs the game activity through one life. Setup hands the text-box factory and sound manager to
 * Ideal, the factory's calls reach views in the game view, an unlock request opens the store page,
 * and destroy releases both parts.
 */
package com.idealdimension.AirManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.CyreTro.EditTextView;
import com.CyreTro.EditTextViewFactory;
import com.DorneTia.DorneTia;
import com.ideal.Ideal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AirManagerTest {

	@Test
	public void handsItsPartsToTheEngineOpensTheStoreAndReleasesThemOnDestroy() {
		// The array lets the lambda keep the shadow of the media player created during setup,
		// since a captured local must be effectively final.
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((MediaPlayer created, ShadowMediaPlayer shadow) -> player[0] = shadow);
		ActivityController<AirManager> controller = Robolectric.buildActivity(AirManager.class).setup();
		AirManager activity = controller.get();

		ViewGroup game = activity.findViewById(R.id.game);
		// Five child views exist before any box is created. Key 7 then takes child 0.
		assertEquals(5, game.getChildCount());
		EditTextViewFactory factory = (EditTextViewFactory) Ideal.getJniObject("EditTextViewFactory");
		factory.CreateInputView(7);
		factory.setEditTextStr(7, "typed");
		EditTextView box = (EditTextView) game.getChildAt(0);
		assertEquals("typed", box.getText().toString());
		assertNotNull(Ideal.getJniObject("CSoundManager"));

		DorneTia.requestUnlock();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://market.android.com/details?id=com.FearsomeOasis", store.getDataString());

		controller.pause().stop().destroy();
		// Destroy runs UnInit on both parts: one view leaves the game view (5 down to 4), and the
		// media player reaches END.
		assertEquals(4, game.getChildCount());
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}
}
