/*
 * Drives an app's audio through one MediaPlayer for background music and one SoundPool for
 * effects, plus the vibrator. Callers run Init first, then RegisterSoundPath to map their own
 * sound ids to a raw resource or a file path. playMusic reads that registry directly, while
 * loadSfx turns a registered id into a SoundPool sample that the effect methods then use. Every
 * field is static, so all instances share one player, pool and set of maps. Each volume is a music
 * or effect scale times a total scale, and ProcCommand turns batches of five-int commands into
 * these calls.
 */
package com.raldeza;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CSoundManager {

    //播放背景音乐
    public static final int SF_playMusic = 1;
    //暂停背景音乐
    public static final int SF_pauseMusic = 2;
    //恢复背景音乐
    public static final int SF_resumeMusic = 3;
    //停止背景音乐
    public static final int SF_stopMusic = 4;
    //设置背景音乐音量缩放
    public static final int SF_setMusicVolumeScale = 5;

    //播放音效
    public static final int SF_playSfx = 6;
    //停止音效
    public static final int SF_stopSfx = 7;
    //暂停音效
    public static final int SF_pauseSfx = 8;
    //恢复音效
    public static final int SF_resumeSfx = 9;
    //改变音效速率
    public static final int SF_changeSfxRate = 10;
    //改变音效音量
    public static final int SF_changeSfxVolume = 11;
	//设置音效音量缩放
    public static final int SF_setSfxVolumeScale = 12;

    //暂停全部
    public static final int SF_pauseAll = 13;
    //恢复全部
    public static final int SF_resumeAll = 14;
    //停止全部
    public static final int SF_stopAll = 15;
    // 震动
    public static final int SF_vibrate = 16;
    // 设置音效最大音量百分比
    public static final int SF_SetMaxSfxVolume = 17;
    // 设置背景音乐最大音量百分比
    public static final int SF_SetMaxMusicVolume = 18;
    // 加载音效
    public static final int SF_LoadSfx = 19;

    /**
     * Set by Init and used to open raw resources and to load SoundPool samples from resource ids.
     */
    private static Context m_context;
    private static SoundPool m_soundPool;
    /**
     * Maps a caller sound id to its resource or path. RegisterSoundPath fills it, and playMusic
     * and loadSfx read it, so an id must be registered before either is used with it.
     */
    private static HashMap<Integer, IdealSoundID> m_soundPathMap;
    /**
     * Effects that have been loaded into the SoundPool, keyed by the same caller id as m_soundPathMap.
     */
    private static HashMap<Integer, SoundItem> m_soundPoolMap;
    private static MediaPlayer m_MediaPlayer;
    /**
     * The music and effect scales are kept without the total applied, so setTotalVolueScale can
     * recompute the effective volume from them.
     */
    private static float m_MusicVolumeScale;
    private static float m_SfxVolumeScale;
    /**
     * Multiplier applied on top of both the music scale and the effect scale.
     */
    private static float m_TotalVolumeScale;
    private static Vibrator m_Vibrator;

    /**
     * Registering an id again replaces its entry, but a sample already loaded for that id keeps
     * the old source until loadSfx runs again. A resID of 0 makes the path the source.
     */
    public void RegisterSoundPath(int soundID, int resID, String path) {
        IdealSoundID sid = new IdealSoundID(resID, path);
        m_soundPathMap.put(soundID, sid);
    }

    public int GetRegisterSoundPathCount() {
        return m_soundPathMap.size();
    }

    /**
     * Must run before any other method, since the maps, the pool and the player are all created
     * here.
     */
    public void Init(Context context) {
        m_context = context;
        // 创建soundPool
        @SuppressWarnings("deprecation")
        SoundPool sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        m_soundPool = sp;
        m_soundPathMap = new HashMap<Integer, IdealSoundID>();
        m_soundPoolMap = new HashMap<Integer, SoundItem>();
        m_MediaPlayer = new MediaPlayer();
        m_Vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        m_MusicVolumeScale = 1.0f;
        m_SfxVolumeScale = 1.0f;
        m_TotalVolumeScale = 1.0f;
    }

    /**
     * Streams are stopped before release. Afterwards the pool, the player and both maps are null,
     * so Init must run again before other calls.
     */
    public void UnInit() {
        stopAll();
        m_soundPool.release();
        m_soundPool = null;
        m_MediaPlayer.release();
        m_MediaPlayer = null;
        m_soundPathMap.clear();
        m_soundPathMap = null;
        m_soundPoolMap.clear();
        m_soundPoolMap = null;
    }

    /**
     * An index of -1 plays the pattern once; any other index repeats the pattern from that
     * position.
     */
    public void vibrate(long[] pattern, int index) {
        m_Vibrator.vibrate(pattern, index);
    }

    public void vibrate(int milliseconds) {
        m_Vibrator.vibrate(milliseconds);
    }

    /**
     * Re-applies both stored scales so the new total reaches the player and every loaded effect.
     * For example, a total of 0.5 with a music scale of 0.8 sets the player volume to 0.4.
     */
    public void setTotalVolueScale(float scale) {
        m_TotalVolumeScale = scale;
        setMusicVolumeScale(m_MusicVolumeScale);
        setSfxVolumeScale(m_SfxVolumeScale);

    }

    /**
     * The unscaled value is stored so that later total changes can be applied to it.
     */
    public void setMusicVolumeScale(float fScale) {
        m_MusicVolumeScale = fScale;
        fScale *= m_TotalVolumeScale;
        m_MediaPlayer.setVolume(fScale, fScale);
    }

    /**
     * Changes the live stream only if the effect has played; otherwise the rate is kept for the
     * next play.
     */
    public void changeSfxRate(int id, float rate) {
        SoundItem item = m_soundPoolMap.get(id);
        item.SetRate(rate);
    }

    /**
     * Both channels are multiplied by the effect and total scales. For example, 1.0 with an effect
     * scale of 0.5 and a total of 0.8 gives 0.4.
     */
    public void changeSfxVolume(int id, float lVolume, float rVolume) {
        SoundItem item = m_soundPoolMap.get(id);
        item.SetVolume(lVolume * m_SfxVolumeScale * m_TotalVolumeScale, rVolume * m_SfxVolumeScale * m_TotalVolumeScale);
    }

    /**
     * Gives every loaded effect the same left and right volume, replacing any per-effect volume
     * set through changeSfxVolume.
     */
    public void setSfxVolumeScale(float fScale) {
        m_SfxVolumeScale = fScale;
        fScale *= m_TotalVolumeScale;
        Set<Map.Entry<Integer, SoundItem>> entry = m_soundPoolMap.entrySet();
        Iterator<Entry<Integer, SoundItem>> iter = entry.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, SoundItem> item = iter.next();
            SoundItem soundItem = item.getValue();
            soundItem.SetVolume(fScale, fScale);
        }
    }

    /**
     * Plays only when the file exists; otherwise the player stays reset from playMusic and nothing
     * sounds. Looping and volume are set before prepare and start.
     */
    private void playMusicFromPath(final String strPath, int loop) {
        File file = new File(strPath);
        if (file.exists()) {
            m_MediaPlayer.setLooping(loop != 0);
            try {
                m_MediaPlayer.setDataSource(strPath);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final float volumeScale = m_MusicVolumeScale * m_TotalVolumeScale;
            m_MediaPlayer.setVolume(volumeScale, volumeScale);
            try {
                m_MediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            m_MediaPlayer.start();
        }
    }

    /**
     * Reads the raw resource through its file descriptor with an offset and length, because the
     * resource lives inside the package rather than as a standalone file.
     */
    private void playMusicFromID(int id, int loop) {
        // The descriptor is closed whether or not setDataSource succeeds.
        AssetFileDescriptor afd = m_context.getResources().openRawResourceFd(id);
        if (afd != null) {
            m_MediaPlayer.setLooping(loop != 0);
            try {
                m_MediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final float volumeScale = m_MusicVolumeScale * m_TotalVolumeScale;
            m_MediaPlayer.setVolume(volumeScale, volumeScale);
            try {
                m_MediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            m_MediaPlayer.start();
        }
    }

    /**
     * Reset returns the player to the idle state that setDataSource requires, so any music already
     * playing is dropped first. A nonzero resource id takes precedence over the path.
     */
    public void playMusic(int soundID, int loop) {
        m_MediaPlayer.reset();
        IdealSoundID idealSound = m_soundPathMap.get(soundID);
        if (idealSound == null) {
            Log.e("ideal", "playMusic cant found music id " + " " + soundID);
        } else if (idealSound.m_ResID != 0) {
            playMusicFromID(idealSound.m_ResID, loop);
        } else {
            playMusicFromPath(idealSound.m_SoundPath, loop);
        }
    }

    public void pauseMusic() {
        m_MediaPlayer.pause();
    }

    public void resumeMusic() {
        m_MediaPlayer.start();
    }

    /**
     * Resetting after stop lets the next playMusic set a new source.
     */
    public void stopMusic() {
        m_MediaPlayer.stop();
        m_MediaPlayer.reset();
    }

    public void loadSfx(int soundID) {
        IdealSoundID idealSound = m_soundPathMap.get(soundID);
        if (idealSound == null) {
            Log.e("ideal", "cant found sfx id " + " " + soundID);
        } else {
            // Loading an id again first unloads its earlier sample.
            unload(soundID);
            // SoundPool loads in the background, and the returned sample id is stored right away.
            int id = 0;
            if (idealSound.m_ResID != 0) {
                id = m_soundPool.load(m_context, idealSound.m_ResID, 1);
            } else {
                id = m_soundPool.load(idealSound.m_SoundPath, 1);
            }
            final float fScale = m_TotalVolumeScale * m_SfxVolumeScale;
            // A stream id of 0 marks the effect as not yet played. The rate starts at 1.0, and
            // both channels start at the current effect scale times the total.
            SoundItem item = new SoundItem(m_soundPool, id, 0, fScale, fScale, 1.0f);
            m_soundPoolMap.put(soundID, item);
        }

    }

    /**
     * An id with no loaded sample leaves the pool and the map unchanged.
     */
    public void unload(int soundID) {
        SoundItem item = m_soundPoolMap.get(soundID);
        if (item != null) {
            m_soundPool.unload(item.m_soundID);
        }
        m_soundPoolMap.remove(soundID);
    }

    /**
     * Unloads every sample from the pool, then empties the map so later lookups find nothing.
     */
    public void unloadAll() {
        Set<Map.Entry<Integer, SoundItem>> entry = m_soundPoolMap.entrySet();
        Iterator<Entry<Integer, SoundItem>> iter = entry.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, SoundItem> item = iter.next();
            SoundItem soundItem = item.getValue();
            m_soundPool.unload(soundItem.m_soundID);
        }
        m_soundPoolMap.clear();
    }

    /**
     * In SoundPool a loop of 0 plays once and -1 loops forever; the priority here is 1. The
     * returned stream id overwrites the earlier one, so stop, pause and resume act only on the
     * latest stream.
     */
    public void playSfx(SoundItem item, int loop) {
        item.m_streamID = m_soundPool.play(item.m_soundID, item.m_lVolume, item.m_rVolume, 1, loop, item.m_rate);
    }

    public void playSfx(int soundID, int loop) {
        SoundItem item = m_soundPoolMap.get(soundID);
        playSfx(item, loop);
    }

    /**
     * A stream id of 0 means the effect never played, so there is nothing to stop. The id is kept
     * after stopping.
     */
    public void stopSfx(SoundItem item) {
        if (item.m_streamID != 0) {
            m_soundPool.stop(item.m_streamID);
        }
    }

    public void stopSfx(int soundID) {
        SoundItem item = m_soundPoolMap.get(soundID);
        stopSfx(item);
    }

    /**
     * Acts only on the item's latest stream.
     */
    public void pauseSfx(SoundItem item) {
        if (item.m_streamID != 0) {
            m_soundPool.pause(item.m_streamID);
        }
    }

    public void pauseSfx(int soundID) {
        SoundItem item = m_soundPoolMap.get(soundID);
        pauseSfx(item);
    }

    public void resumeSfx(SoundItem item) {
        if (item.m_streamID != 0) {
            m_soundPool.resume(item.m_streamID);
        }
    }

    public void resumeSfx(int soundID) {
        SoundItem item = m_soundPoolMap.get(soundID);
        resumeSfx(item);
    }

    /**
     * Pauses each effect's latest stream, then the music.
     */
    public void pauseAll() {
        Set<Map.Entry<Integer, SoundItem>> entry = m_soundPoolMap.entrySet();
        Iterator<Entry<Integer, SoundItem>> iter = entry.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, SoundItem> item = iter.next();
            SoundItem soundItem = item.getValue();
            pauseSfx(soundItem);
        }

        m_MediaPlayer.pause();
    }

    /**
     * Calling start on the player resumes the music paused by pauseAll.
     */
    public void resumeAll() {
        Set<Map.Entry<Integer, SoundItem>> entry = m_soundPoolMap.entrySet();
        Iterator<Entry<Integer, SoundItem>> iter = entry.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, SoundItem> item = iter.next();
            SoundItem soundItem = item.getValue();
            resumeSfx(soundItem);
        }

        m_MediaPlayer.start();
    }

    /**
     * Unlike stopMusic, this stops the player without resetting it, and the effect samples stay
     * loaded.
     */
    public void stopAll() {
        Set<Map.Entry<Integer, SoundItem>> entry = m_soundPoolMap.entrySet();
        Iterator<Entry<Integer, SoundItem>> iter = entry.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, SoundItem> item = iter.next();
            SoundItem soundItem = item.getValue();
            stopSfx(soundItem);
        }

        m_MediaPlayer.stop();
    }

    /**
     * Each command is five ints: [0] sound id; [1] loop, milliseconds or percent; [2] SF_ opcode;
     * [3] a value divided by 65536 (65536 gives 1.0, 32768 gives 0.5); [4] the right volume in the
     * same form. num counts commands, so the array needs at least num * 5 ints. Unknown opcodes
     * are skipped.
     */
    public void ProcCommand(int[] commandset, int num) {
        for (int i = 0; i < num * 5; i += 5) {
            if (commandset[i + 2] == SF_playMusic) {
                playMusic(commandset[i + 0], commandset[i + 1]);
            } else if (commandset[i + 2] == SF_pauseMusic) {
                pauseMusic();
            } else if (commandset[i + 2] == SF_resumeMusic) {
                resumeMusic();
            } else if (commandset[i + 2] == SF_stopMusic) {
                stopMusic();
            } else if (commandset[i + 2] == SF_setMusicVolumeScale) {
                final float MusicScale = (float) commandset[i + 3] / (float) 65536;
                setMusicVolumeScale(MusicScale);
            } else if (commandset[i + 2] == SF_playSfx) {
                playSfx(commandset[i + 0], commandset[i + 1]);
            } else if (commandset[i + 2] == SF_stopSfx) {
                stopSfx(commandset[i + 0]);
            } else if (commandset[i + 2] == SF_pauseSfx) {
                pauseSfx(commandset[i + 0]);
            } else if (commandset[i + 2] == SF_resumeSfx) {
                resumeSfx(commandset[i + 0]);
            } else if (commandset[i + 2] == SF_changeSfxRate) {
                // The rate gets no volume scaling, so 98304 becomes 1.5.
                SoundItem item = m_soundPoolMap.get(commandset[i + 0]);
                final float fScale = (float) commandset[i + 3] / (float) 65536;
                item.SetRate(fScale);
            } else if (commandset[i + 2] == SF_changeSfxVolume) {
                SoundItem item = m_soundPoolMap.get(commandset[i + 0]);
				// Uses the same scaling as changeSfxVolume: 65536 with an effect scale of 0.5 and
				// a total of 1.0 gives 0.5.
				final float lScale = (float) commandset[i + 3] * m_SfxVolumeScale * m_TotalVolumeScale / (float) 65536;
				final float rScale = (float) commandset[i + 4] * m_SfxVolumeScale * m_TotalVolumeScale / (float) 65536;
                item.SetVolume(lScale, rScale);
            } else if (commandset[i + 2] == SF_setSfxVolumeScale) {
                final float SfxScale = (float) commandset[i + 3] / (float) 65536;
                setSfxVolumeScale(SfxScale);
            } else if (commandset[i + 2] == SF_pauseAll) {
                pauseAll();
            } else if (commandset[i + 2] == SF_resumeAll) {
                resumeAll();
            } else if (commandset[i + 2] == SF_stopAll) {
                stopAll();
            } else if (commandset[i + 2] == SF_vibrate) {
                // Slot 1 holds the duration in milliseconds.
                vibrate(commandset[i + 1]);
            } else if (commandset[i + 2] == SF_SetMaxSfxVolume) {
                // Slot 1 is a percent, so 75 gives a scale of 0.75, applied as in
                // setSfxVolumeScale.
                final float MaxSfxVolume = (float) commandset[i + 1] / (float) 100;
                setSfxVolumeScale(MaxSfxVolume);
            } else if (commandset[i + 2] == SF_SetMaxMusicVolume) {
                final float MaxMusicVolume = (float) commandset[i + 1] / (float) 100;
                setMusicVolumeScale(MaxMusicVolume);
            } else if (commandset[i + 2] == SF_LoadSfx) {
                loadSfx(commandset[i + 0]);
            }
        }
    }


}
