package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sign-in service's buffer of loaded achievements. */
public class AchievementBuffer {
    private final List<Achievement> achievements;

    AchievementBuffer(List<Achievement> achievements) {
        this.achievements = new ArrayList<Achievement>(achievements);
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int i) {
        return achievements.get(i);
    }

    public void close() {
        achievements.clear();
    }
}
