/*
 * Keeps static registries for textures, tiled textures, sounds and fonts, keyed by the int
 * constants below or by Fonts, and shared by the whole app. The create methods build a resource
 * from an asset, load its atlas into the engine and store it. The get methods only read the maps,
 * so a lookup before registration returns null. Adding under an existing key replaces the earlier
 * entry.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.ui.race.Fonts;

import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class GameManager {
	
	public static HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();
	public static HashMap<Integer, TiledTextureRegion> mTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	public static HashMap<Integer, Sound> mSounds = new HashMap<Integer, Sound>();
	/**
	 * Fonts are keyed by their Fonts entry, which also supplies the file, size and colour at
	 * creation.
	 */
	public static HashMap<Fonts, Font> mFonts = new HashMap<Fonts, Font>();
	
	
	
	//Texture Regions
	public static final int CIRCLE = 0,
			MATRIX_BUTTON = 55,
			CHAMPS_BUTTON = 54,
			SWI = 53,
			IND = 52,
			WEATHER = 51,
			RAIN = 50,
			SLIDER_BUTTON = 49,
			FB = 48,
			CREATE_BACKGROUND = 47,
			DELETE = 46,
			LOGO = 45,
			NEXT_SEASON = 44,
			SQUARE = 1,
			ROAD = 2,
			BLOCK = 4, 
			RACE = 3,
			RING = 5,
			AUS = 6,
			RACE_BUTTON = 7,
			BACKGROUND = 7,
			GAME_BUTTON = 8,
			MAY = 8,
			BAH = 9,
			CHI = 10,
			SPA = 11,
			MON = 12,
			CAN = 13,
			AUST = 14,
			UK = 15,
			GER = 16,
			HUN = 17,
			BEL = 18,
			ITA = 19,
			SIN = 20,
			JAP = 21,
			RUS = 22,
			US = 23,
			BRA = 24,
			ABU = 25,
			ARROW_DOWN = 27,
			ARROW_LEFT = 28,
			ARROW_RIGHT = 29,
			ARROW_UP = 26,
			SCROLL = 30,
			TYRESSOFT = 31,
			HOME = 32,
			EMAIL = 33,
			STANDINGS = 34,
			NEXT_RACE = 35,
			MENU_BACKGROUND = 36,
			FLAG = 37,
			MEX = 38,
			FRA = 39,
			SWE = 40,
			DEN = 41,
			VEN = 42,
			FIN = 43,
			COIN = 69,
			 COIN_EVENT = 70,
			GAME_BUTTON_SELECTED = 65,
			NEG_BUTTON = 66,
			SAFETY_CAR = 67,
			SAFETY_CAR_LIGHTS = 68,
			

			CAR_TOP = 58, CAR_BACK = 57, CAR_TOP_SHINY = 59,
			STAR = 56, HAPPY = 60, CONTENT = 61, SAD = 62,
			TRAITS = 63, HISTORY_BUTTON = 64,
			
			DEV_BUTTON = 71,
			
			LITE_GAME_OVER = 79,
			UPGRADE = 80, RELATIONSHIPS = 81, PLAY = 82,
			PROORLITE = 83, UPGRADE_EMPTY = 84, PITSTOP_ARROW = 85,
			TYRESHARD = 86,
			SAN = 77, RACE_OVERVIEW = 78,
			SOU = 76,
			POR = 75,
			IRE = 74,
			HOL = 73, BAR_BACK = 72;
	
	
	/**
	 * Texture indices are not in order and some share a value: RACE_BUTTON and BACKGROUND are both
	 * 7, and GAME_BUTTON and MAY are both 8, so each such pair addresses one map entry.
	 */
	public static void addTexture(int index, TextureRegion tex) {
		mTextureRegions.put(index, tex);
	}
	
	/**
	 * Returns null for an index that was never added.
	 */
	public static TextureRegion getTexture(int index) {
		return mTextureRegions.get(index);
	}
	
	/**
	 * Tiled regions have their own map, so one index can hold both a plain and a tiled region.
	 */
	public static void addTiledTexture(int index, TiledTextureRegion tex) {
		mTiledTextureRegions.put(index, tex);
	}
	
	public static TiledTextureRegion getTiledTexture(int index) {
		return mTiledTextureRegions.get(index);
	}
	
	
	//Sounds
	
	public static void addSound(int index, Sound music) {
		// Sounds use a separate map with their own int keys.
		mSounds.put(index, music);
	}
	
	public static Sound getSound(int key) {
		return mSounds.get(key);
	}
	
	
	//Fonts
	
	public static void addFont(Fonts key, Font font) {
		mFonts.put(key, font);
	}
	
	/**
	 * Creates the font from the asset file and size given by the Fonts entry, with antialiasing
	 * on, then loads both the font and its atlas texture into the engine before storing it under
	 * that entry.
	 */
	public static void createFont(BaseGameActivity context, BitmapTextureAtlas fontTexture, Fonts font) {
		 Font fnt = FontFactory.createFromAsset(context.getFontManager(), fontTexture, context.getAssets(), font.getFontFilename(), font.getSize(), true, font.getColor());
		 context.getEngine().getFontManager().loadFont(fnt);
		 context.getEngine().getTextureManager().loadTexture(fontTexture);
		 
		 
		 GameManager.addFont(font, fnt);
	}
	
	public static Font getFont(Fonts font) {
		return mFonts.get(font);
	}
	
	
	/**
	 * Cuts a region from the asset placed at posX, posY in the given atlas, loads the atlas into
	 * the engine and registers the region under the index.
	 */
	public static void createTexture(BaseGameActivity context, BitmapTextureAtlas texture, String asset, int index, int posX, int posY) {
		  TextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, asset, posX, posY);
		  context.getEngine().getTextureManager().loadTexture(texture);
		  
		  GameManager.addTexture(index, tex);
	}
	
	/**
	 * Same as createTexture, but the asset is split into a grid of tiles, splitWidth columns by
	 * splitHeight rows.
	 */
	public static void createTiledTexture(BaseGameActivity context, BitmapTextureAtlas texture, String asset, int index, int posX, int posY, int splitWidth, int splitHeight) {
		  TiledTextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture, context, asset, posX, posY, splitWidth, splitHeight);
		  context.getEngine().getTextureManager().loadTexture(texture);
		  
		  GameManager.addTiledTexture(index, tex);
	}
	
}
