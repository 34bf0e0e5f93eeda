package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for AndEngine GLES1's TMXLoader, written from this project's calls: it parses a map
 * from the assets: its tile size, its tile sets (each image a texture of the size the map gives),
 * its layers (csv data only) and its object groups with their objects and properties.
 */
public class TMXLoader {
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
		mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		final TMXTiledMap map = new TMXTiledMap();
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				private final StringBuilder mCharacters = new StringBuilder();
				private int mTileWidth, mTileHeight;
				private java.util.List<TMXProperty> mProperties;

				@Override
				public void startElement(final String pUri, final String pLocalName, final String pName, final Attributes pAttributes) throws SAXException {
					mCharacters.setLength(0);
					if (pName.equals("map")) {
						mTileWidth = number(pAttributes, "tilewidth");
						mTileHeight = number(pAttributes, "tileheight");
					} else if (pName.equals("tileset")) {
						// A tile set stored in a separate file through a source attribute gets no
						// tile size or image in this stub; AndEngine's loader reads that file.
						map.mTMXTileSets.add(new TMXTileSet(number(pAttributes, "firstgid"), number(pAttributes, "tilewidth"), number(pAttributes, "tileheight")));
					} else if (pName.equals("image")) {
						final Texture texture = new Texture(number(pAttributes, "width"), number(pAttributes, "height"), mTextureOptions);
						mTextureManager.loadTexture(texture);
						map.mTMXTileSets.get(map.mTMXTileSets.size() - 1).setImage(pAttributes.getValue("source"), texture);
					} else if (pName.equals("layer")) {
						map.getTMXLayers().add(new TMXLayer(number(pAttributes, "width"), number(pAttributes, "height"), mTileWidth, mTileHeight));
					} else if (pName.equals("data") && !"csv".equals(pAttributes.getValue("encoding"))) {
						throw new SAXException("Only csv layer data can be read");
					} else if (pName.equals("objectgroup")) {
						final TMXObjectGroup group = new TMXObjectGroup();
						map.getTMXObjectGroups().add(group);
						mProperties = group.getTMXObjectGroupProperties();
					} else if (pName.equals("object")) {
						final TMXObject object = new TMXObject(number(pAttributes, "x"), number(pAttributes, "y"), number(pAttributes, "width"), number(pAttributes, "height"), number(pAttributes, "gid"));
						map.getTMXObjectGroups().get(map.getTMXObjectGroups().size() - 1).getTMXObjects().add(object);
						mProperties = object.getTMXObjectProperties();
					} else if (pName.equals("property") && mProperties != null) {
						mProperties.add(new TMXProperty(pAttributes.getValue("name"), pAttributes.getValue("value")));
					}
				}

				@Override
				public void endElement(final String pUri, final String pLocalName, final String pName) {
					if (pName.equals("data")) {
						final int[] tiles = map.getTMXLayers().get(map.getTMXLayers().size() - 1).mTileGIDs;
						final String[] values = mCharacters.toString().trim().split("[\\s,]+");
						for (int i = 0; i < tiles.length && i < values.length; i++)
							tiles[i] = Integer.parseInt(values[i]);
					} else if (pName.equals("object") || pName.equals("objectgroup")) {
						mProperties = null;
					}
				}

				@Override
				public void characters(final char[] pCharacters, final int pStart, final int pLength) {
					mCharacters.append(pCharacters, pStart, pLength);
				}
			});
		} catch (final Exception e) {
			throw new TMXLoadException(e);
		}
		return map;
	}

	private static int number(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue(pName);
		// Here a missing attribute reads as 0 and a fraction is rounded; AndEngine's loader parses
		// these as integers and throws when a required one, such as an object's x, is missing.
		return value == null ? 0 : Math.round(Float.parseFloat(value));
	}
}
