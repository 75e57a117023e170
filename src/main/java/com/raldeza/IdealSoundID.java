/*
 * Pairs a resource id with a file path for one registered sound.
 */
package com.raldeza;

class IdealSoundID {
    public IdealSoundID(int resID, String strPath) {
        this.m_ResID = resID;
        this.m_SoundPath = strPath;
    }

    public int m_ResID;
    public String m_SoundPath;
}
