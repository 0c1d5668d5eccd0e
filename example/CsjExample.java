/*
 * Drives CsjContentOutputModule from MainActivity's React context as a JavaScript caller would,
 * printing each call. It then inspects the activities the module starts. Answers queued on
 * TTAdSdk, DJXSdk, DPSdk and TTAdNative decide how each SDK call ends, so they are set before the
 * call that consumes them. js waits on a promise by pumping the main looper. started builds the
 * activity from the host's next recorded start intent. screen and texts print the fragment and
 * TextView texts of each screen.
 */
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.pelradex.podcast.MainActivity;
import cn.pelradex.podcast.csj.CsjContentOutputActivity;
import cn.pelradex.podcast.csj.CsjContentOutputModule;
import cn.pelradex.podcast.csj.CsjSplashAdActivity;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.openadsdk.StandInAnswer;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the JavaScript side of CsjContentOutput: initialize (the ad SDK, then the drama and video
 * SDKs, the video one on its second attempt), isAvailable, the short video screen with two JSON
 * tabs (one SVG) and a tab press, the short drama screen, and a splash that first meets
 * "config not ready", then shows and is skipped. Promises and events are printed by the host
 * stand-in; the screens here.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjExample {
  /**
   * Built in run; started reads start intents recorded on it, because the module starts its
   * screens from this activity.
   */
  private MainActivity host;

  private static void js(String script, Consumer<PromiseImpl> call) throws InterruptedException {
    System.out.println("JS> " + script);
    PromiseImpl promise = new PromiseImpl();
    call.accept(promise);
    // Idles and sleeps in turn for up to 2000 rounds of at least 5 ms until the promise settles; a
    // promise that never settles just ends the wait after about ten seconds, with nothing
    // reported.
    for (int i = 0; i < 2000 && !promise.isSettled(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
  }

  /** Starts the activity that the last call asked for, as Android would. */
  private <T extends android.app.Activity> T started(Class<T> type) {
    // getNextStartedActivity removes the intent it returns, so each call must follow exactly one
    // start, in the same order.
    Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  private static List<String> texts(View view, List<String> out) {
    // A TextView is a leaf here: its text is taken and it is not searched further; any other view
    // that is not a group adds nothing.
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }

  private static void screen(CsjContentOutputActivity activity) {
    // Relies on the activity's layout: the content root's first child holds the page at index 0
    // and, when a bottom bar is shown, the bar at index 1.
    ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // Only the first fragment is named, since these screens hold a single content fragment.
    System.out.println("[screen] content=" + activity.getSupportFragmentManager().getFragments().get(0).getClass().getName()
        + " texts=" + texts(root.getChildAt(0), new ArrayList<>())
        + (root.getChildCount() > 1 ? " tabBar=" + texts(root.getChildAt(1), new ArrayList<>()) : ""));
  }

  @Test
  public void run() throws Exception {
    // The splash measures the display of its activity, which needs a real activity context.
    System.setProperty("robolectric.createActivityContexts", "true");
    host = Robolectric.buildActivity(MainActivity.class).setup().get();
    CsjContentOutputModule module =
        (CsjContentOutputModule) host.getReactApplicationContext().getNativeModule("CsjContentOutput");
    // Answers are handed out one per start attempt, so DPSdk fails once and succeeds when it is
    // retried.
    TTAdSdk.setStartAnswers(StandInAnswer.success());
    DJXSdk.setStartAnswers(StandInAnswer.success());
    DPSdk.setStartAnswers(StandInAnswer.failure(-2, "network timeout"), StandInAnswer.success());

    js("CsjContentOutput.initialize({appId: '5600001', appName: 'Podcast'})",
        p -> module.initialize(JavaOnlyMap.of("appId", "5600001", "appName", "Podcast"), p));
    js("CsjContentOutput.isAvailable()", module::isAvailable);

    // A small inline SVG, given as text, for the Home tab icon.
    String svg = "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 24 24'>"
        + "<circle cx='12' cy='12' r='10' fill='#FF8A00'/></svg>";
    JavaOnlyArray tabs = JavaOnlyArray.of(
        JavaOnlyMap.of("key", "home", "label", "Home", "iconSvg", svg, "action", "go-home",
            "textColor", "#666666", "fontSize", 13),
        JavaOnlyMap.of("key", "short-video", "label", "Video", "icon", "short-video", "active", true));
    js("CsjContentOutput.openShortVideo({scene: 'home-feed', showBottomTab: true, bottomTabs: [...]})",
        p -> module.openShortVideo(JavaOnlyMap.of("scene", "home-feed", "showBottomTab", true, "bottomTabs", tabs), p));
    CsjContentOutputActivity video = started(CsjContentOutputActivity.class);
    screen(video);
    System.out.println("-- user presses the Home tab");
    ViewGroup root = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
    ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
    System.out.println("[screen] short video finishing=" + video.isFinishing());

    js("CsjContentOutput.openShortDrama({scene: 'drama-home'})",
        p -> module.openShortDrama(JavaOnlyMap.of("scene", "drama-home"), p));
    CsjContentOutputActivity drama = started(CsjContentOutputActivity.class);
    screen(drama);
    drama.onBackPressed();
    System.out.println("[screen] back: short drama finishing=" + drama.isFinishing());

    // The first splash request fails with this code and message, and the next request succeeds;
    // the JS call also supplies a fallbackCodeId.
    TTAdNative.setSplashAnswers(StandInAnswer.failure(840040, "mediation config not ready"), StandInAnswer.success());
    js("CsjContentOutput.showSplashAd({codeId: '887100', appId: '5600001', fallbackCodeId: '887101'})",
        p -> module.showSplashAd(JavaOnlyMap.of("codeId", "887100", "appId", "5600001", "fallbackCodeId", "887101"), p));
    CsjSplashAdActivity splash = started(CsjSplashAdActivity.class);
    // Advances the main looper's clock by 800 ms so that work the splash posted with a delay in
    // that span runs before the container is read.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println("[screen] splash container children=" + container.getChildCount()
        + " texts=" + texts(container, new ArrayList<>()));
    System.out.println("-- user taps skip");
    ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
    System.out.println("[screen] splash finishing=" + splash.isFinishing());
    // Clears the property set before the host was built, so it does not stay set for later tests
    // in the same JVM.
    System.clearProperty("robolectric.createActivityContexts");
  }
}
