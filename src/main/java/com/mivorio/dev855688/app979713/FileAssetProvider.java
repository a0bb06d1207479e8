/*
 * A read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is the asset path. Both open methods return AssetManager.openFd descriptors and
 * turn any failure into FileNotFoundException with a localized message. openFd fails for
 * compressed assets. query returns one row describing the asset, and getType always reports
 * image/jpeg.
 */
package com.mivorio.dev855688.app979713;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate; every open and query call depends on it.
     */
    private AssetManager assetManager;

    private static String buildOpenError(Uri uri)
    {
        // Formats the unable_to_open_file string with the URI through the application instance
        // rather than this provider's context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // A path of /images/a.jpg becomes images/a.jpg. A null or empty path is rejected before
        // AssetManager is called. The mode argument is not consulted.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if(path == null)
        {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        try
        {
            return assetManager.openFd(path);
        }
        catch(IOException e)
        {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException
    {
        // Same lookup as openAssetFile; the requested MIME type and options are not consulted.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if(path == null)
        {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        try
        {
            return assetManager.openFd(path);
        }
        catch(IOException e)
        {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        // Size stays 0 when the path is missing, the asset cannot be opened, or its length is 0.
        // Errors are swallowed so query still returns a row.
        long size = 0;
        if(path != null)
        {
            try
            {
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                if(descriptor != null)
                {
                    size = descriptor.getLength();
                    try
                    {
                        descriptor.close();
                    }
                    catch(IOException e)
                    {
                    }
                }
            }
            catch(IOException e)
            {
            }
        }

        // The size column is only reported when the asset length is known
        String[] cursorColumns;
        // The cursor has three columns without a size and four with one, so callers must look
        // columns up by name.
        if(size == 0)
        {
            cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
        }
        else
        {
            cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        }

        MatrixCursor cursor = new MatrixCursor(cursorColumns);
        if(size == 0)
        {
            // Display name and _data both carry the last path segment, not the full asset path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else
        {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
