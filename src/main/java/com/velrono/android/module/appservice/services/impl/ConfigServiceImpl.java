/*
 * Resolves a story name to a path inside the application's internal files folder, using the
 * application instance held in a static field.
 */
package com.velrono.android.module.appservice.services.impl;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.appservice.services.ConfigService;

import java.io.File;

/**
 * Configuration stories live in folders under the app's files folder.
 */
public class ConfigServiceImpl implements ConfigService {
    @Override
    public String getStoryPath(String storyName) {
        // Only builds the path string; the folder is neither created nor checked.
        return new File(VelronoApplication.instance.getFilesDir(), storyName).getPath();
    }
}
