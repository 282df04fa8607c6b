/*
 * Runs one module task chosen by mode: it marks the module active or inactive, builds the SQLite
 * directory path, or closes every open database. Any throwable escaping a task is rethrown
 * unchecked, so the checked IOException from getCanonicalPath can escape invoke although it is not
 * declared.
 */
package sqlite;

import android.content.Context;

import expo.modules.sqlite.NativeDatabase;

import java.io.File;
import java.util.ArrayList;

public final class SqliteSetupTask implements functions.Producer {
    public final int mode;
    public final SqliteModule owner;

    public SqliteSetupTask(SqliteModule sqliteModule, int mode) {
        this.mode = mode;
        this.owner = sqliteModule;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    this.owner.active = true;
                    return base.UnitValue.INSTANCE;
                }
                case 1: {
                    this.owner.active = false;
                    return base.UnitValue.INSTANCE;
                }
                case 2: {
                    // Without a React context there is no files directory, so AppContextException
                    // is thrown.
                    Context context = this.owner.getAppContext().getReactContext();
                    if (context != null) {
                        // getCanonicalPath resolves the files directory first; for a files dir of
                        // /x/files the result is /x/files/SQLite.
                        return context.getFilesDir().getCanonicalPath() + File.separator + "SQLite";
                    }
                    throw new exceptions.AppContextException(5);
                }
                default: {
                    try {
                        SqliteModule sqliteModule = this.owner;
                        ArrayList<NativeDatabase> databases;
                        // The list is copied and cleared while holding the module's monitor, then
                        // each copied database is closed.
                        synchronized (sqliteModule) {
                            databases = new ArrayList<>(sqliteModule.databases);
                            sqliteModule.databases.clear();
                        }
                        // The closes run after the monitor is released, each on a database already
                        // removed from the module's list.
                        for (NativeDatabase database : databases) {
                            SqliteModule.closeDatabase(this.owner, database);
                        }
                    } catch (Throwable ignored) {
                        // Failures here are ignored.
                    }
                    return base.UnitValue.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, passes through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
