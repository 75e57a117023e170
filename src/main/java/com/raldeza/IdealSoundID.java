package com.raldeza;

/**
 * Source of a registered sound: either a raw resource id, or a file path used when the id is 0.
 */
class IdealSoundID {
    public IdealSoundID(int resID, String strPath) {
        this.m_SoundID = resID;
        this.m_SoundStr = strPath;
    }

    public int m_SoundID;
    public String m_SoundStr;
}
