package app.documents;

import android.net.Uri;

import app.access.FileAccess;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.sequences.Sequence;

/** Interface for working with documents or file-like paths. */
public interface DocumentFile {

    /** Returns the document Uri. */
    Uri getUri();

    /** Returns the document display name. */
    String getFileName();

    /** Returns the document type. */
    String getType();

    /** Returns {@code true} if this document represents a directory. */
    boolean isDirectory();

    /** Returns {@code true} if this document represents a file. */
    boolean isFile();

    /** Returns {@code true} if this document can be written to. */
    boolean canWrite();

    /** Returns the document length. */
    long length();

    /** Returns the document last-modified time. */
    Long getLastModified();

    /** Returns the document creation time. */
    Long getCreationTime();

    /** Returns {@code true} if the document exists. */
    boolean exists();

    /** Returns the child with the given name. */
    DocumentFile findChild(String name);

    /** Creates and returns a child document with the given MIME type and name. */
    DocumentFile createFile(String mimeType, String name);

    /** Deletes the document. */
    boolean delete();

    /** Returns the child documents. */
    List listFiles();

    /** Returns a sequence over the documents below this one. */
    Sequence walk();

    /** Opens an input stream for this document. */
    InputStream inputStream();

    /** Opens an output stream to this document. */
    OutputStream openOutputStream(boolean truncateOnOpen) throws FileNotFoundException;

    /** Resolves this document to a Uri for the given access. */
    Uri resolveUri(FileAccess access) throws FileNotFoundException;
}
