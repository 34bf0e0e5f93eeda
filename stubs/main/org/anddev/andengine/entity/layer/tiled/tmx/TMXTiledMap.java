package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine GLES1's TMXTiledMap, written from this project's calls: the map's tile sets, layers and object groups. */
public class TMXTiledMap {
	final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	public ArrayList<TMXLayer> getTMXLayers() { return mTMXLayers; }
	public ArrayList<TMXObjectGroup> getTMXObjectGroups() { return mTMXObjectGroups; }

	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		TMXTileSet found = null;
		for (final TMXTileSet tileSet : mTMXTileSets)
			if (tileSet.mFirstGlobalTileID <= pGlobalTileID && (found == null || tileSet.mFirstGlobalTileID > found.mFirstGlobalTileID))
				found = tileSet;
		return found == null ? null : found.getTextureRegionFromGlobalTileID(pGlobalTileID);
	}
}
