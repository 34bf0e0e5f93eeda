package org.anddev.andengine.audio.sound;

/** Stand-in for AndEngine GLES1's SoundManager, written from this project's calls: there is no audio device here. */
public class SoundManager {
}
