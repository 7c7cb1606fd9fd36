/*
 * Background task that stores a logo record and then fetches its image. doInBackground inserts the
 * GradientResult through LogoDao, downloads the bytes from its logo URL, attaches them when any
 * arrived, updates the stored record and publishes progress; the other callbacks only log.
 * downloadImage does blocking network I/O, so it belongs off the main thread.
 */
package com.bridetra.coolreader.reader;

import android.os.AsyncTask;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.LogoDao;
import com.bridetra.coolreader.model.GradientResult;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;

public class LogoImageLoadTask
        extends AsyncTask<Void, String, Void>
{
    private String tag = "LogoDataLoadTask";
    private Logger logger = null;
    private GradientResult logo = null;

    public LogoImageLoadTask(GradientResult logoInfo)
    {
        this.logger = Logger.getLogger(LogoImageLoadTask.class.getName());
        this.logo = logoInfo;
        this.logger.debug(this.tag + " FileLoadTask()");
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        this.logger.debug(this.tag + " doInBackground()");
        if (this.logo != null) {
            // The record is inserted before the download so it exists even if the image never
            // arrives.
            LogoDao.getInstance(ReaderApplication.getInstance()).insertLogo(this.logo);
        }
        if ((this.logo.getLogoUrl() != null) && (!this.logo.equals("")))
        {
            byte[] image = downloadImage(this.logo.getLogoUrl());
            // A failed or empty download leaves the existing image data in place, yet the record
            // is still updated.
            if ((image != null) && (image.length > 0)) {
                this.logo.setImageData(image);
            }
            LogoDao.getInstance(ReaderApplication.getInstance()).updateLogo(this.logo);
            publishProgress(new String[0]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        this.logger.debug(this.tag + " onPostExecute()");
    }

    @Override
    protected void onPreExecute()
    {
        this.logger.debug(this.tag + "");
    }

    @Override
    public void onProgressUpdate(String... values)
    {
        this.logger.debug(this.tag + " onProgressUpdate()");
        if (isCancelled()) {}
    }

    public byte[] downloadImage(String url)
    {
        byte[] image = null;
        InputStream is = null;
        this.logger.debug(" GetImage===============" + url);
        try
        {
            URL myurl = new URL(url);
            ByteArrayOutputStream outstream = null;
            is = new InputSource(myurl.openStream()).getByteStream();
            int nLeng = 0;
            byte[] buf = new byte[1024];
            outstream = new ByteArrayOutputStream();
            // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
            while ((nLeng = is.read(buf, 0, buf.length)) > 0) {
                outstream.write(buf, 0, nLeng);
            }
            image = outstream.toByteArray();
        }
        catch (Exception e)
        {
            // Any failure, such as a malformed URL or a network error, is logged and null is
            // returned.
            this.logger.debug(" GetImage==============Error:" + e.getMessage());
            e.printStackTrace();
        }
        return image;
    }
}
