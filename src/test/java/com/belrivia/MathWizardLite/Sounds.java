/*
 * Installs Robolectric MediaPlayer hooks when constructed: the media info provider records each
 * requested data source and answers with a fixed media info, and the create listener keeps each
 * player's shadow in creation order for the query methods.
 */
package com.belrivia.MathWizardLite;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lets MediaPlayer.create succeed under Robolectric and records which raw sounds were created. */
final class Sounds {
	private static final String PREFIX = "android.resource://com.belrivia.MathWizardLite/";
	private final List<DataSource> created = new ArrayList<>();
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	Sounds() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			created.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	int count(int rawId) {
		// Counts equal data sources built from the same URI form, so a rawId never created gives
		// 0.
		return Collections.frequency(created, DataSource.toDataSource(PREFIX + rawId));
	}

	int total() {
		return created.size();
	}

	ShadowMediaPlayer.State lastState() {
		// With no player created yet, get(-1) throws IndexOutOfBoundsException.
		return players.get(players.size() - 1).getState();
	}
}
