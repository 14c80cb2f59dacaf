/*
 * Runs the game list screen under Robolectric and checks what it does with its WebView. It covers
 * the page the screen loads, the JavaScript it sends when started with a game id, and the calls
 * the page can make back through the object registered as "javaObject". The WebView is found among
 * the children of the web container, and its shadow records loaded URLs and evaluated scripts. The
 * last test sends a Game through a Parcel and reads it back.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.promotiongame.vo.Game;
import game.promo.web.bridge.JsBridge;
import promotion.game.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    /**
     * This is the exact address the screen is expected to load first. It is also passed as the
     * finished URL when the test plays out the page load.
     */
    private static final String LIST_URL = "https://h5host.example/h5game/menu/v2/index.html";

    private GameListActivity start(Intent intent) {
        return Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
    }

    /**
     * Returns the first direct child of the web container that is a WebView, or fails the test
     * with an AssertionError when there is none; nested views are not searched.
     */
    private static WebView webView(GameListActivity activity) {
        ViewGroup container = activity.findViewById(R.id.web_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no WebView");
    }

    @Test
    public void showsTheTitleAndLoadsTheGameList() {
        GameListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar title must equal the string resource, compared as plain text.
        assertEquals(activity.getString(R.string.game_list_title), toolbar.getTitle().toString());
        assertEquals(LIST_URL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void gameExtraOpensThatGameOnceTheListIsLoaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class)
                .putExtra("com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID", 7);
        WebView web = webView(start(intent));
        // The test fires the client's onPageFinished itself to play out the end of the list page
        // load, and the onPlay call for id 7 is expected only after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, LIST_URL);
        assertEquals("javascript:onPlay(7)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeSetsOrientationToastsAndFinishes() {
        GameListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
        // The bridge is fetched under the name the page sees it by, so these calls are the same
        // ones the page's script would make.
        JsBridge bridge = (JsBridge) shadowOf(webView(activity)).getJavascriptInterface("javaObject");
        // An argument of 1 is expected to map to landscape.
        bridge.setOrientation(1);
        bridge.showToast("level up");
        // Runs the work queued on the main looper, so the orientation and the toast are in place
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
        // No idling happens before this check, so isFinishing must be true straight after the
        // call.
        bridge.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageIsToldTheRewardedVideoIsNotLoaded() {
        GameListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
        WebView web = webView(activity);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("javaObject");
        // Load and play are called first, and the check must still tell the page through
        // window.AdUtil that no video is loaded.
        bridge.loadVideoAd();
        bridge.playVideoAd();
        bridge.checkVideoAdLoaded();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.AdUtil.onVideoAdLoaded(false)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aGameKeepsItsAdUrlThroughAParcel() {
        Game game = new Game(3, Game.ORIENTATION_LANDSCAPE);
        game.setAdUrl("https://ads.example/3");
        Parcel parcel = Parcel.obtain();
        game.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 for the
        // creator to read from the start.
        parcel.setDataPosition(0);
        assertEquals("https://ads.example/3", Game.CREATOR.createFromParcel(parcel).getAdUrl());
    }
}
