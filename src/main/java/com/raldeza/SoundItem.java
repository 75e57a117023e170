/*
 * Tracks one SoundPool sample and its latest stream, storing the rate and volume that the next
 * play uses. A stream id of 0 means nothing has played yet, so SetRate and SetVolume only store
 * their values. Otherwise they also change the live stream.
 */
package com.raldeza;

import android.media.SoundPool;

class SoundItem {
    public SoundItem(SoundPool soundPool, int soundID, int streamID, float lVolume, float rVolume, float rate) {
        this.m_soundPool = soundPool;
        this.m_soundID = soundID;
        this.m_streamID = streamID;
        this.m_lVolume = lVolume;
        this.m_rVolume = rVolume;
        this.m_rate = rate;
    }

    int m_soundID;
    int m_streamID;
    float m_lVolume;
    float m_rVolume;
    float m_rate;
    private SoundPool m_soundPool;

    public void SetRate(float rate) {
        if (m_streamID != 0) {
            m_soundPool.setRate(m_streamID, rate);
        }
        m_rate = rate;
    }

    public void SetVolume(float lVolume, float rVolume) {
        if (m_streamID != 0) {
            m_soundPool.setVolume(m_streamID, lVolume, rVolume);
        }
        m_lVolume = lVolume;
        m_rVolume = rVolume;
    }

    public float GetLVolume() {
        return m_lVolume;
    }

    public float GetRVolume() {
        return m_rVolume;
    }
}
