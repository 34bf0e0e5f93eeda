package org.anddev.andengine.opengl.buffer;

/** Stand-in for AndEngine GLES1's BufferObjectManager, written from this project's calls: there are no GL buffers here. */
public class BufferObjectManager {
	public static void setActiveInstance(final BufferObjectManager pActiveInstance) {
	}
}
