package pl.norririo.library.file_manager_library;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A folder that the app keeps files in (see {@link AndroidFileProvider} for the places it can be).
 * Files are addressed by their name inside that folder.
 *
 * It is a Java interface so that Kotlin callers may use both {@code provider.getPath()} and
 * {@code provider.path}.
 */
public interface FileProvider {

    /** Absolute path of the folder. */
    @NonNull
    String getPath();

    /**
     * Copies {@code fileToSave} into the folder as {@code name}.
     *
     * @param override whether an existing file of that name is replaced
     * @return true when the file is now in the folder
     */
    boolean moveFile(@NonNull String name, @NonNull File fileToSave, boolean override);

    /** {@link #moveFile(String, File, boolean)} that keeps a file already there. */
    default boolean moveFile(@NonNull String name, @NonNull File fileToSave) {
        return moveFile(name, fileToSave, false);
    }

    /** @return true when a file was deleted */
    boolean delete(@NonNull String name);

    /** @return the file of that name, or null when there is none */
    @Nullable
    File get(@NonNull String name);

    boolean exists(@NonNull String name);
}
