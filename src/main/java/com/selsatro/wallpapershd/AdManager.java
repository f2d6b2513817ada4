package com.selsatro.wallpapershd;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether a prompt shows: "none" never does, any other name once per instance.
 */
public class AdManager {

    private final Set<String> shown = new HashSet<>();

    public boolean shouldShow(Context context, String name) {
        // Set.add returns false for a name already shown, so repeats never show.
        return !"none".equals(name) && shown.add(name);
    }
}
