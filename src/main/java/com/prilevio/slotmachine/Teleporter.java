package com.prilevio.slotmachine;

/**
 * The value type of ParticlyActivity.mTeleports; nothing uses more of it.
 */
public class Teleporter {
}
