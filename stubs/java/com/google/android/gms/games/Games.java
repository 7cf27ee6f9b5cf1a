package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for the sign-in service's games API: the signed-in player, sign-out and achievements. */
public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements();

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return client.getSignedInPlayer();
        }
    }

    /**
     * Returns nothing here, unlike the real call, which gives a pending result.
     */
    public static void signOut(GoogleApiClient client) {
        client.signOut();
    }
}
