package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in service's achievements. They live here: define() adds one, as the
 * game's console would; load answers copies of them with STATUS_OK; unlock marks one unlocked.
 */
public class Achievements {
    private final Map<String, Achievement> defined = new LinkedHashMap<String, Achievement>();

    public static class LoadAchievementsResult {
        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            this.achievements = achievements;
        }

        /**
         * Always STATUS_OK in this stub; the real result carries the outcome of the load.
         */
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        public void release() {
            achievements.close();
        }
    }

    public synchronized void define(String achievementId, int type) {
        defined.put(achievementId, new Achievement(achievementId, type, Achievement.STATE_REVEALED, 0));
    }

    /**
     * forceReload is ignored here; the real load uses it to choose between cached and fresh data.
     */
    public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> copies = new ArrayList<Achievement>();
        for (Achievement a : defined.values())
            copies.add(new Achievement(a.getAchievementId(), a.getType(), a.state, a.currentSteps));
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(copies)));
    }

    public synchronized void unlock(GoogleApiClient client, String achievementId) {
        Achievement achievement = defined.get(achievementId);
        if (achievement != null)
            achievement.state = Achievement.STATE_UNLOCKED;
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
