/*
 * Loads ad settings in the background and writes them into the shared AppConfig. It decrypts two
 * resource strings into an endpoint and an image base URL, then posts the package name to the
 * endpoint. From the reply it takes ad unit ids and three lists of promoted apps. A store-page
 * check can then blank the ids, and the lists are shuffled last. onPostExecute reports to the
 * LoadListener on the main thread and hands over the raw response on success.
 */
package app.insights.fetch;

import android.content.Context;
import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.gson.App;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdsLoadTask extends AsyncTask<String, String, String> {
    Context context;
    LoadListener listener;
    /**
     * Raw JSON from the ad endpoint, passed to onLoaded. It stays null if the post itself threw.
     */
    String response;
    boolean failed;

    public interface LoadListener {
        void onLoaded(String response);
        void onError();
    }
    AppConfig dataStore = AppConfig.getInstance();

    public AdsLoadTask(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }



    public class Request extends PostRequest {
        public String text;

        public Request(String text) {
            this.text = text;
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Both resource strings must be salt]iv]ciphertext triples. A bad format or a wrong
            // password throws into the catch below, so no request is made.
            String adsUrl = Decryptor.decrypt("YOUR_DECRYPTION_PASSWORD", context.getResources().getString(R.string.gcm_key));
            String imgUrl = Decryptor.decrypt("YOUR_DECRYPTION_PASSWORD", context.getResources().getString(R.string.pic_key));

            // The only form field is the app's package name.
            List<NameValuePair> paramList = new ArrayList();
            paramList.add(new BasicNameValuePair("app",context.getPackageName()));

            Request request = new Request("");

            request.setParams(paramList);
            response = request.post(adsUrl);

            // A body that isn't a JSON object, or that has no data array, throws here before the
            // lists are cleared.
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            // The three lists are refilled from scratch on every run.
            dataStore.adApps.clear();
            dataStore.interstitialApps.clear();
            dataStore.nativeBigApps.clear();
            for(int i = 0; i < jsonArray.length(); i++){

                // Ad unit ids are read from element 0 only. getString throws if any of the seven
                // keys is missing, which fails the whole run after the lists were already cleared.
                if(i==0){
                    dataStore.bannerId = jsonArray.getJSONObject(i).getString("banner");
                    dataStore.interstitialId = jsonArray.getJSONObject(i).getString("interstitial");
                    dataStore.nativeId = jsonArray.getJSONObject(i).getString("native");
                    dataStore.videoId = jsonArray.getJSONObject(i).getString("video");
                    dataStore.fbBannerId = jsonArray.getJSONObject(i).getString("fb_banner");
                    dataStore.fbInterstitialId = jsonArray.getJSONObject(i).getString("fb_interstitial");
                    dataStore.fbNativeId = jsonArray.getJSONObject(i).getString("fb_native");
                }

                // The keys are tested in the order ads, int, ntv_big, so an element with several
                // of them lands only in the first matching list, and an element with none is
                // skipped. The logo is the element's logo string appended as is to the decrypted
                // image base, with no separator added.
                if(jsonArray.getJSONObject(i).has("ads")){
                        App app = new App();
                        app.setLogo(imgUrl +jsonArray.getJSONObject(i).getString("logo"));
                        app.setPackageName(jsonArray.getJSONObject(i).getString("package"));
                    dataStore.adApps.add(app);
                }
                else if(jsonArray.getJSONObject(i).has("int")){
                        App app = new App();
                        app.setLogo(imgUrl +jsonArray.getJSONObject(i).getString("logo"));
                        app.setPackageName(jsonArray.getJSONObject(i).getString("package"));
                    dataStore.interstitialApps.add(app);

                }
                else if(jsonArray.getJSONObject(i).has("ntv_big")){
                        App app = new App();
                        app.setLogo(imgUrl +jsonArray.getJSONObject(i).getString("logo"));
                        app.setPackageName(jsonArray.getJSONObject(i).getString("package"));
                    dataStore.nativeBigApps.add(app);

                }
            }

            // This runs after the ids are set, so a non-200 store answer overrides whatever the
            // server sent.
            checkPlayStoreAvailable();
            Collections.shuffle(dataStore.adApps);
            Collections.shuffle(dataStore.interstitialApps);
            Collections.shuffle(dataStore.nativeBigApps);
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute then calls onError instead of onLoaded.
            failed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (failed) {
            listener.onError();
        } else {
            listener.onLoaded(response);
        }
    }

    // Disables all ad ids when the app's store page does not answer with 200
    private void checkPlayStoreAvailable(){
        try {
            // A network exception here is only printed. The ids keep the server's values and
            // failed stays false.
            HttpURLConnection urlc = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                    .openConnection();
            urlc.setUseCaches(false);
            urlc.connect();
            int result = urlc.getResponseCode();
            urlc.disconnect();

            if (result != 200) {
                dataStore.bannerId = "0";
                dataStore.interstitialId = "0";
                dataStore.nativeId = "0";
                dataStore.videoId = "0";
                dataStore.fbBannerId = "0";
                dataStore.fbInterstitialId = "0";
                dataStore.fbNativeId = "0";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
