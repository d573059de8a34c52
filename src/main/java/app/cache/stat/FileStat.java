/*
 * Reads a file's owner, group and mode through Os.stat and turns them into a printable record.
 */
package app.cache.stat;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import java.io.IOException;

/**
 * Reads the owner and mode of a file for diagnostics.
 */
public final class FileStat {

    public static StatInfo stat(String path) throws IOException {
        try {
            return new StatInfo(Os.stat(path));
        } catch (ErrnoException e) {
            // The errno failure is wrapped so callers handle only IOException.
            throw new IOException(e);
        }
    }

    public static class StatInfo {
        public int uid;
        public int gid;
        public int mode;

        StatInfo(StructStat st) {
            uid = st.st_uid;
            gid = st.st_gid;
            mode = st.st_mode;
        }

        @Override
        public String toString() {
            // The mode is printed in octal; for example, 33188 prints as 100644.
            return "uid=" + uid + " gid=" + gid + " mode=" + Integer.toOctalString(mode);
        }
    }
}
