/*
 * Builds a help-centre URL from the stored appId and lang plus every entry of the caller's Bundle,
 * then hands a HelpControl to ActivityUtil.start so a container activity shows that URL in a
 * WebView. HelpControl owns the WebView for the screen, sends Back through the page history and
 * tells the listener when the screen is destroyed. The singleton's appId and lang apply to every
 * later showHelp call, so set them before calling it.
 */
package center.helps.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import center.helps.sdk.android.common.ActivityControl;
import center.helps.sdk.android.common.ActivityUtil;

/**
 * Opens the help centre page in a WebView inside the container activity.
 */
public class HelpsCenter {
    static final String HELP_URL = "https://help.center.example/help";
    /**
     * Created eagerly, so getInstance never returns null and every caller shares one appId and
     * lang.
     */
    private static final HelpsCenter instance = new HelpsCenter();
    /**
     * Empty until set; encode turns "" into "", which gives appId=&lang= in the URL.
     */
    private String appId = "";
    private String lang = "";

    public static HelpsCenter getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    // The listener hears onComplete(0, ..) once, when the help screen is destroyed
    public void showHelp(Activity activity, Bundle params, DialogListener listener) {
        StringBuilder url = new StringBuilder(HELP_URL)
                .append("?appId=").append(encode(appId)).append("&lang=").append(encode(lang));
        for (String key : params.keySet()) {
            url.append('&').append(encode(key)).append('=').append(encode(String.valueOf(params.get(key))));
        }
        ActivityUtil.start(activity, new HelpControl(url.toString(), listener));
    }

    /**
     * UTF-8 is always available in Java, so the catch only turns the checked exception into an
     * unchecked one. A null argument is not accepted.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static class HelpControl extends ActivityControl {
        private final String url;
        /**
         * Not final so that onDestroy can clear it, which keeps the listener from hearing more
         * than one result.
         */
        private DialogListener listener;
        private WebView webView;

        HelpControl(String url, DialogListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            webView = new WebView(activity);
            // A plain WebViewClient keeps followed links loading inside this WebView instead of
            // handing them to another app.
            webView.setWebViewClient(new WebViewClient());
            activity.setContentView(webView);
            webView.loadUrl(url);
        }

        // Back goes back in the page history, and closes the screen at its start
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.finish();
            }
            return true;
        }

        @Override
        public void onDestroy() {
            DialogListener l = listener;
            listener = null;
            if (l != null) {
                l.onComplete(0, "help closed");
            }
        }
    }
}
