/*
 * Holds a MediaPlayer and a timeout counter as one public, mutable pair set at construction.
 */
package com.belrivia.MathWizardLite;

import android.media.MediaPlayer;

public class PersistentEasterEggObjects {
	public MediaPlayer mp;
	public int timeoutCounter;
	
	PersistentEasterEggObjects(MediaPlayer imp, int itimeoutCounter) {
		mp = imp;
		timeoutCounter = itimeoutCounter;
	}
}
