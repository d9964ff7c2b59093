// Stand-in for AndEngine's Sound: the type of a sound effect; the game keeps a registry of them and plays none.
package org.andengine.audio.sound;

public class Sound {
}
