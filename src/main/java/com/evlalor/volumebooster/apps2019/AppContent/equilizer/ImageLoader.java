package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileDescriptor;

public class ImageLoader {
    /**
     *  decodes and returns an image from a URI
     * @param context   the context of the app calling this method
     * @param uri    the URI of the image
     * @param options bitmap decode options, default options will be used if null
     * @return  bitmap image, or null if not found or an error occurred
     */
    public static Bitmap decodeSampled(Context context, Uri uri, BitmapFactory.Options options) {
        // With no options given, decoding starts at full resolution (sample size 1).
        if(options == null){
            options = new BitmapFactory.Options();
            options.inSampleSize=1;
        }
        try (
            AssetFileDescriptor assetFileDescriptor =
                    context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            // A null descriptor from the resolver makes this throw, which the generic catch below
            // turns into a null result. The descriptor is closed before either catch runs.
            FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        }
        catch (OutOfMemoryError e) {
            //out of memory, try a smaller size
            options.inSampleSize++;
            // Each out-of-memory retry changes the caller's options object and decodes at one step
            // coarser, e.g. 1 then 2 then 3.
            return decodeSampled(context, uri, options);
        }
        catch (Exception e) {
            //not found
            return null;
        }
    }
}
