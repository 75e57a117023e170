/*
 * Tests the sound manager through the engine's calls. Music goes through a MediaPlayer and effects
 * through a SoundPool, whose per-stream calls a recording shadow captures. ProcCommand reads a
 * flat int buffer of five-int records: sound id, an integer argument, a command code and two
 * fixed-point values.
 */
package com.raldeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.idealdimension.AirManager.AirManager;
import com.ideal.Ideal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CSoundManagerTest.RecordingSoundPool.class)
public class CSoundManagerTest {

	/** Records what reaches the SoundPool's streams, which Robolectric's own shadow leaves out. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * The list is static because Robolectric creates the shadow instances itself. It is
		 * cleared before each test so each test sees only its own calls.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Override
		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate) {
			calls.add("play " + soundID + " " + left + " " + right + " " + loop + " " + rate);
			// Recording comes first, then the call is delegated so the stream id stays
			// Robolectric's own; the tests expect stream 1.
			return super._play(soundID, left, right, priority, loop, rate);
		}

		@Implementation
		protected void stop(int streamID) {
			calls.add("stop " + streamID);
		}

		@Implementation
		protected void pause(int streamID) {
			calls.add("pause " + streamID);
		}

		@Implementation
		protected void resume(int streamID) {
			calls.add("resume " + streamID);
		}

		@Implementation
		protected void setRate(int streamID, float rate) {
			calls.add("rate " + streamID + " " + rate);
		}

		@Implementation
		protected void setVolume(int streamID, float left, float right) {
			calls.add("volume " + streamID + " " + left + " " + right);
		}

		@Implementation
		protected boolean unload(int soundID) {
			calls.add("unload " + soundID);
			return true;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MediaPlayer music;
	private ShadowMediaPlayer player;
	private CSoundManager sound;
	private String first;

	@Before
	public void startGame() throws Exception {
		RecordingSoundPool.calls.clear();
		// Each created player overwrites these fields, so they hold the last player made.
		ShadowMediaPlayer.setCreateListener((MediaPlayer created, ShadowMediaPlayer shadow) -> {
			music = created;
			player = shadow;
		});
		Robolectric.buildActivity(AirManager.class).setup();
		sound = (CSoundManager) Ideal.getJniObject("CSoundManager");
		first = register(1, "first.ogg");
		register(2, "second.ogg");
	}

	private String register(int soundID, String name) throws Exception {
		String path = folder.newFile(name).getPath();
		// The temp file is empty. The media info (duration 1000 ms, no preparation delay) is what
		// lets the shadow player prepare that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		sound.RegisterSoundPath(soundID, 0, path);
		return path;
	}

	@Test
	public void musicPlaysPausesResumesAndStops() {
		// Id 1 maps to first.ogg, and a second argument of 1 makes the player loop.
		sound.playMusic(1, 1);
		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(first), player.getDataSource());
		assertTrue(music.isLooping());
		sound.pauseMusic();
		assertEquals(State.PAUSED, player.getState());
		sound.resumeMusic();
		assertEquals(State.STARTED, player.getState());
		// Stopping leaves the player IDLE. An unknown id also leaves it IDLE and logs under the
		// ideal tag.
		sound.stopMusic();
		assertEquals(State.IDLE, player.getState());

		sound.playMusic(9, 0);
		assertEquals(State.IDLE, player.getState());
		assertTrue(ShadowLog.getLogsForTag("ideal").get(0).msg.startsWith("playMusic cant found music id"));
	}

	@Test
	public void totalScaleReachesMusicAndLoadedEffects() {
		sound.loadSfx(2);
		sound.playSfx(2, 0);
		sound.setMusicVolumeScale(0.5f);
		sound.setTotalVolueScale(0.8f);
		// Music volume is the music scale times the total scale: 0.5 × 0.8 = 0.4. The effect
		// stream's last call carries 0.8 on both sides.
		assertEquals(0.4f, player.getLeftVolume(), 1e-6f);
		assertEquals(0.4f, player.getRightVolume(), 1e-6f);
		assertEquals("volume 1 0.8 0.8", RecordingSoundPool.calls.get(RecordingSoundPool.calls.size() - 1));
	}

	@Test
	public void effectsReachTheirStream() {
		sound.loadSfx(2);
		sound.playSfx(2, 3);
		sound.stopSfx(2);
		sound.pauseSfx(2);
		sound.resumeSfx(2);
		sound.changeSfxRate(2, 1.5f);
		sound.changeSfxVolume(2, 0.5f, 0.25f);
		sound.setSfxVolumeScale(0.6f);
		sound.unload(2);
		sound.setSfxVolumeScale(0.3f);
		// Every stream call targets stream 1, and "play 1" carries the pool's load id with loop 3.
		// The effect scale overrides the per-side volume (0.6, 0.6). After unload, a further scale
		// change reaches nothing.
		assertEquals(Arrays.asList("play 1 1.0 1.0 3 1.0", "stop 1", "pause 1", "resume 1", "rate 1 1.5",
				"volume 1 0.5 0.25", "volume 1 0.6 0.6", "unload 1"), RecordingSoundPool.calls);
	}

	@Test
	public void procCommandRunsTheEnginesBufferInOrder() {
		// Fixed-point values use 65536 as 1.0: 98304 gives rate 1.5, and 32768 and 16384 give
		// volumes 0.5 and 0.25. The second field carries whole numbers, such as 40 ms of
		// vibration.
		int[] commands = {
				1, 1, CSoundManager.SF_playMusic, 0, 0,
				0, 0, CSoundManager.SF_setMusicVolumeScale, 32768, 0,
				0, 25, CSoundManager.SF_SetMaxMusicVolume, 0, 0,
				2, 0, CSoundManager.SF_LoadSfx, 0, 0,
				2, 0, CSoundManager.SF_playSfx, 0, 0,
				2, 0, CSoundManager.SF_changeSfxRate, 98304, 0,
				2, 0, CSoundManager.SF_changeSfxVolume, 32768, 16384,
				0, 50, CSoundManager.SF_SetMaxSfxVolume, 0, 0,
				0, 40, CSoundManager.SF_vibrate, 0, 0,
		};
		sound.ProcCommand(commands, 9);

		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(first), player.getDataSource());
		// The last stream call (0.5, 0.5) comes from the maximum-effect value of 50.
		assertEquals(0.25f, player.getLeftVolume(), 1e-6f);
		assertEquals(Arrays.asList("play 1 1.0 1.0 0 1.0", "rate 1 1.5", "volume 1 0.5 0.25", "volume 1 0.5 0.5"),
				RecordingSoundPool.calls);
		Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
	}
}
