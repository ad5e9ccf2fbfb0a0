// Stand-in for a device: starts the app under Robolectric against the stand-in server, signs in
// through the WebView as the sign-in page would (it sets the account's cookies, then finishes
// loading), waits for the fetches and prints what each screen shows. The README's start command:
//   mvn test -Dtest=AppRun -Ddata=stubs/server/example.json
// -Ddata may list several data files, comma-separated: each is a later start of the app.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.activity.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        String[] files = System.getProperty("data").split(",");
        for (int f = 0; f < files.length; f++) {
            Path data = Paths.get(files[f].trim());
            StandInServer server = StandInServer.start(data);
            // each start is a new process: nothing fetched yet
            AppConfig.getInstance().userData = new UserData();
            Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (start.isFinishing()) {
                String pk = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8))
                        .getJSONObject("account").getString("pk");
                start = signIn(open(), "sessionid=s" + pk, "ds_user_id=" + pk, "csrftoken=c" + pk, "urlgen=u" + pk);
            }
            settle();
            if (f == files.length - 1) {
                print((MainActivity) start);
            }
            server.stop();
        }
    }

    private static void print(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.view_pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        System.out.println("== Tabs: " + String.join(" | ", tabs));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        View page = pages.getItem(0).getView();
        System.out.println("== Profile: " + ((TextView) page.findViewById(R.id.username_text)).getText() + " | "
                + ((TextView) page.findViewById(R.id.full_name_text)).getText() + " | "
                + ((TextView) page.findViewById(R.id.counts_text)).getText());
        ViewGroup lists = page.findViewById(R.id.list_buttons);
        for (int i = 0; i < lists.getChildCount(); i++) {
            lists.getChildAt(i).performClick();
            System.out.println("== " + ((Button) lists.getChildAt(i)).getText());
            printRows(page.findViewById(R.id.follower_list));
        }
        for (int p = 1; p < pager.getAdapter().getCount(); p++) {
            pager.setCurrentItem(p);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup modes = (ViewGroup) pages.getItem(p).getView();
            for (int i = 0; i < modes.getChildCount(); i++) {
                modes.getChildAt(i).performClick();
                AppCompatActivity screen = (AppCompatActivity) open();
                settle();
                System.out.println("== " + screen.getSupportActionBar().getTitle());
                printRows(screen.findViewById(R.id.recycler_view));
            }
        }
    }

    private static void printRows(RecyclerView list) {
        for (String row : rows(list)) {
            System.out.println("   " + row);
        }
    }

    /**
     * Signs in on the opened sign-in page with the cookies the network would set, and returns the
     * screen it opens, or the sign-in page itself when it stays.
     */
    public static Activity signIn(Activity login, String... cookies) throws Exception {
        WebView web = login.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        // Calls onPageFinished directly with no page loaded. A real WebView calls it only after a
        // load ends, with cookies set by the site.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return login.isFinishing() ? open() : login;
    }

    /**
     * Creates the activity that the app started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static Activity open() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what this screen starts at once (an interstitial) is not followed
        }
        return activity;
    }

    /**
     * Waits until the fetch tasks, and those their results start, are done.
     */
    public static void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... nothing) {
                    return null;
                }
            }.execute().get(60, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each row of the list as the RecyclerView would bind it: its shown texts.
     */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(String.join(" | ", texts(holder.itemView)));
        }
        return rows;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
