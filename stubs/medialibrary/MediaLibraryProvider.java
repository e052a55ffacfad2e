// Device stand-in for the phone's media library (MediaStore): answers MediaStore's audio query for
// the "media" authority from the audio files of the folder named by -Dmedialibrary.dir.
package medialibrary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audio table of the media library. Title, artist, album and duration are read from each
 * file: WAV files give them from their fmt, data and LIST/INFO chunks; what a file does not give
 * falls back to the file name (title) or "<unknown>" (artist, album). Album art is not there, so
 * openFile throws FileNotFoundException as ContentProvider does by default.
 */
public class MediaLibraryProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE};

    /** What is read from an audio file. */
    private static class Tags {
        String title;
        String artist;
        String album;
        long duration;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The audio files of the folder, one row each; sorted by title when asked "title ASC".
     * No folder set, or none there: an empty cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Projection, selection and its arguments are ignored, and any sort order but title
        // ascending leaves file-name order; MediaStore applies all of them.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String dir = System.getProperty("medialibrary.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            String mimeType = URLConnection.guessContentTypeFromName(name);
            if (!file.isFile() || mimeType == null || !mimeType.startsWith("audio/")) {
                continue;
            }
            Tags tags = read(file);
            int dot = name.lastIndexOf('.');
            rows.add(new Object[]{null, file.getAbsolutePath(),
                    tags.title != null ? tags.title : (dot > 0 ? name.substring(0, dot) : name),
                    tags.artist != null ? tags.artist : MediaStore.UNKNOWN_STRING,
                    tags.album != null ? tags.album : MediaStore.UNKNOWN_STRING,
                    null, tags.duration, name, mimeType});
        }
        if ((MediaStore.Audio.Media.TITLE + " ASC").equals(sortOrder)) {
            rows.sort(Comparator.comparing(row -> (String) row[2]));
        }
        Map<Object, Long> albumIds = new HashMap<>();
        // IDs number the rows after sorting, so they change with the sort order and the folder's
        // contents; MediaStore keeps a stored ID per file and per album.
        long id = 1;
        for (Object[] row : rows) {
            row[0] = id++;
            Long albumId = albumIds.get(row[4]);
            if (albumId == null) {
                albumId = albumIds.size() + 1L;
                albumIds.put(row[4], albumId);
            }
            row[5] = albumId;
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The duration in ms that the file gives (0 if it gives none); for ShadowMediaPlayer. */
    public static long durationOf(File file) {
        return read(file).duration;
    }

    /**
     * Reads a WAV (RIFF) file's chunks: the duration is the data chunk's size over the fmt chunk's
     * byte rate, and the LIST/INFO chunk's INAM, IART and IPRD are title, artist and album. Other
     * files give nothing.
     */
    private static Tags read(File file) {
        Tags tags = new Tags();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            in.readFully(id);
            String riff = new String(id, StandardCharsets.US_ASCII);
            in.skipBytes(4);
            in.readFully(id);
            if (!riff.equals("RIFF") || !new String(id, StandardCharsets.US_ASCII).equals("WAVE")) {
                return tags;
            }
            long byteRate = 0;
            long dataSize = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(id);
                String chunk = new String(id, StandardCharsets.US_ASCII);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                if (chunk.equals("fmt ")) {
                    // audio format and channels (2 bytes each), sample rate, then the byte rate
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (chunk.equals("data")) {
                    dataSize = size;
                } else if (chunk.equals("LIST")) {
                    in.readFully(id);
                    if (new String(id, StandardCharsets.US_ASCII).equals("INFO")) {
                        while (in.getFilePointer() + 8 <= next) {
                            in.readFully(id);
                            String key = new String(id, StandardCharsets.US_ASCII);
                            int length = Integer.reverseBytes(in.readInt());
                            byte[] text = new byte[length];
                            in.readFully(text);
                            in.skipBytes(length & 1);
                            String value = new String(text, StandardCharsets.UTF_8);
                            if (value.indexOf(0) >= 0) {
                                value = value.substring(0, value.indexOf(0));
                            }
                            if (key.equals("INAM")) {
                                tags.title = value;
                            } else if (key.equals("IART")) {
                                tags.artist = value;
                            } else if (key.equals("IPRD")) {
                                tags.album = value;
                            }
                        }
                    }
                }
                in.seek(next);
            }
            if (byteRate > 0) {
                tags.duration = dataSize * 1000 / byteRate;
            }
        } catch (IOException e) {
            // not a readable WAV: nothing read
        }
        return tags;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored here; MediaStore's provider stores them.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
