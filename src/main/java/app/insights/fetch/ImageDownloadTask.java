/*
 * Caches the given apps' logos as files in a private app directory and points the shared
 * interstitial list at those local paths. Each logo is named by the text after the last '/' in its
 * URL. It is downloaded only if that file is absent, and it is written under a temp name before
 * being renamed into place. The i-th entry of dataStore.interstitialApps gets the i-th path, and
 * the list is then shuffled. Errors are only printed, and no listener is told.
 */
package app.insights.fetch;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.gson.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

public class ImageDownloadTask extends AsyncTask<String, String, String>{

    Context context;
    AppConfig dataStore = AppConfig.getInstance();
    ArrayList<App> apps;

    public ImageDownloadTask(Context context, ArrayList<App> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            for(int i = 0; i < apps.size(); i++) {
                // Example: a logo URL ending in /img/icon.png gives icon.png. Two apps whose logos
                // end in the same name share one cached file.
                final String fileName = apps.get(i).getLogo().substring(apps.get(i).getLogo().lastIndexOf('/') + 1);

                final String path = getImageDir() + File.separator + fileName;

                // Only the final name is checked, so a temp file left by a broken download doesn't
                // count as cached.
                if(!new File(path).exists()) {

                    URL imageUrl = new URL(apps.get(i).getLogo());

                    URLConnection ucon = imageUrl.openConnection();

                    ucon.connect();

                    String tempFile = "temp" + apps.get(i).getLogo().substring(apps.get(i).getLogo().lastIndexOf('/') + 1);

                    String filePath = getImageDir() + File.separator + tempFile;

                    final BufferedInputStream is = new BufferedInputStream(imageUrl.openStream());

                    // The image is copied in 1024-byte chunks, and read returns -1 at the end of
                    // the stream.
                    FileOutputStream fos = new FileOutputStream(new File(filePath));
                    byte[] baf = new byte[1024];
                    int actual = 0;

                    while ((actual = is.read(baf)) != -1) {
                        fos.write(baf, 0, actual);
                    }

                    fos.flush();
                    fos.close();
                    is.close();

                    File dir = new File(getImageDir());
                    File from = new File(dir, tempFile);
                    File to = new File(dir, fileName);
                    // Renaming only after the stream is fully written keeps a half-written image
                    // from appearing under the final name.
                    from.renameTo(to);
                }
                String filePath = getImageDir() + File.separator + fileName;

               // Indexes interstitialApps with the loop index over apps, so the two lists must be
               // in the same order and apps must be no longer than interstitialApps.
               App app = dataStore.interstitialApps.get(i);
                app.setLogo(filePath);
                dataStore.interstitialApps.set(i,app);
            }
            // An exception skips this shuffle and leaves the remaining entries with their remote
            // logo URLs.
            Collections.shuffle(dataStore.interstitialApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    private String getImageDir(){
            ContextWrapper cw = new ContextWrapper(context);
            // Context.getDir returns a private directory for the name Interstitial and creates it
            // if needed.
            File directory = cw.getDir("Interstitial", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return directory.getAbsolutePath();
    }
}
