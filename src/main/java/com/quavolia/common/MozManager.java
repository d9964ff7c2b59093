/*
 * Process-wide registries that map integer ids to texture regions, tiled regions and sounds, and
 * map FontI descriptions to loaded fonts. Every member is static, so anything added under a key is
 * seen by all later gets. Adding under an existing key replaces the old value, and a get for a key
 * never added returns null. createFont builds, loads and registers a font in one step.
 */
package com.quavolia.common;

import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MozManager {


	// MAPS

	public static HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();
	public static HashMap<Integer, TiledTextureRegion> mTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	public static HashMap<Integer, Sound> mSounds = new HashMap<Integer, Sound>();
	/**
	 * FontI keys are matched by their equals and hashCode.
	 */
	public static HashMap<FontI, Font> mFonts = new HashMap<FontI, Font>();

	// TEXTURES

	public static void addTexture(int id, TextureRegion value) {
		mTextureRegions.put(id, value);
	}

	public static TextureRegion getTexture(int id) {
		return mTextureRegions.get(id);
	}


	// TILED TEXTURES

	public static void addTiledTexture(int id, TiledTextureRegion value) {
		mTiledTextureRegions.put(id, value);
	}

	public static TiledTextureRegion getTiledTexture(int id) {
		return mTiledTextureRegions.get(id);
	}


	// SOUNDS

	public static void addSound(int id, Sound value) {
		mSounds.put(id, value);
	}

	public static Sound getSound(int id) {
		return mSounds.get(id);
	}


	// FONTS

	public static void addFont(FontI id, Font value) {
		mFonts.put(id, value);
	}

	public static void createFont(SimpleBaseGameActivity activity,FontI font) {
		// Each font gets its own 1024 by 512 bilinear atlas. Both the font and the atlas are
		// loaded into the engine's managers before registration, so a font returned by getFont is
		// already loaded.
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		Font f =  FontFactory.createFromAsset(activity.getFontManager(), fontTexture, activity.getAssets(), font.getFontFilename(), font.getSize(), true, font.getColor());
		activity.getEngine().getFontManager().loadFont(f);
		activity.getEngine().getTextureManager().loadTexture(fontTexture);
		MozManager.addFont(font, f);
	}

	public static Font getFont(FontI id) {
		return mFonts.get(id);
	}




	public static void createTexture(BitmapTextureAtlas bitmapTextureAtlas, String filename, int x, int y) {
	}

}
