/*
 * Declares the Room database that holds saved video positions and hands out one process-wide
 * instance, built lazily on the first request.
 */
package com.melmetor.tv.app.android.christian.data.Repositories.DAO;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class VideoDB extends RoomDatabase {

    public abstract VideoPositionDAO getVideoItemDAO();

    private static volatile VideoDB INSTANCE;

    private static final int NUMBER_OF_THREADS = 4;
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    /**
     * Double-checked locking: the second null check inside the lock stops two racing first callers
     * from each building a database, and later calls skip the lock by reading the volatile field.
     */
    public static VideoDB getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (RoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, VideoDB.class, "videodb")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
