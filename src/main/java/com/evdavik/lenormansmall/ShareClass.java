/*
 * Builds and shares a picture of a view in one pass, all from the constructor. First it
 * temporarily gives the view a background and captures it as a bitmap. It then writes the bitmap
 * as a JPEG to the app's external Downloads folder and sends it through the system share chooser,
 * together with text about the current spread. saveBitmap must run before shareIt, because it is
 * what sets imagePath.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareClass {
private File imagePath;
private Context ctx;
View v;
private LayoutInflater inflater;

ShareClass(Context ctx, LayoutInflater inflater, View v){
    this.v=v;
    this.inflater=inflater;
    this.ctx=ctx;
    // The background is set only for the capture, so it appears in the picture; setting it to 0
    // afterwards removes it again.
    v.setBackgroundResource(R.drawable.back_main_g);
    saveBitmap(takeScreenshot());
    v.setBackgroundResource(0);
    try{
        shareIt();
    }
    catch (IllegalArgumentException e){
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths; in that case only a toast is shown.
        StaticToaster.makeToaster(ctx, ctx.getString(R.string.copied),false,false);
    }
}

/**
 * If getDrawingCache returns null, createBitmap throws NullPointerException, which is caught here.
 * Any failed capture falls back to the decoded background drawable. If even that runs out of
 * memory, a 10x10 placeholder is used.
 */
private Bitmap takeScreenshot() {
    Bitmap bitmap=null;
    try {
        v.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(v.getDrawingCache());
    } catch (NullPointerException e) {
        StaticToaster.makeToaster(ctx, "Не удалось сделать скриншот расклада",false,false);
    }
    catch (OutOfMemoryError e){
        StaticToaster.makeToaster(ctx, ctx.getString(R.string.outOfMemory),false,false);
    }
    finally {
        // The cache is turned off on every path, including failures.
        v.setDrawingCacheEnabled(false);
    }
    if(bitmap==null){
        try {
            bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.back_main_g);
        } catch (OutOfMemoryError e) {
            StaticToaster.makeToaster(ctx, ctx.getString(R.string.outOfMemory),false,false);
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }
    }
    return bitmap;
}
/**
 * The name is fixed, so each share overwrites the previous file. JPEG quality 100 is the highest
 * setting. Write errors are only logged, and sharing still goes ahead with whatever file exists.
 */
private void saveBitmap(Bitmap bitmap) {
    //Сохранение в папку Downloads
    imagePath = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lenormansmall_screen.jpeg");
    FileOutputStream fos;
    try {
        fos = new FileOutputStream(imagePath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
    } catch (FileNotFoundException e) {
        Log.e("GREC", e.getMessage(), e);
    } catch (IOException e) {
        Log.e("GREC", e.getMessage(), e);
    }
}
private void shareIt() {
    // The authority is the package name plus ".fileprovider" and must match a declared
    // FileProvider.
    Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() +
            ".fileprovider", imagePath);
    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    // Lets the receiving app read the content URI without storage permission.
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    sharingIntent.setType("image/*");
    // The text is built as: share1 string, newline, spread name, blank line, description, newline,
    // then the fixed sentence followed by ratingUrl.
    String shareBody = ctx.getString(R.string.share1) + "\n" + MyLab.get(ctx).getCurrentSpread().getName()
            + "\n\n" + MyLab.get(ctx).getCurrentSpread().getDescription()
            + "\nЗначения карт можно посмотреть в приложении " + ctx.getString(R.string.ratingUrl) ;
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, MyLab.get(ctx).getCurrentSpread().getName());
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
    ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getString(R.string.resultSharingHeader)));
}
}
