/*
 * Runs one ad flow under Robolectric and prints each step. MainActivity startup brings up ATSDK.
 * TakuBridgeModule.notifyPrivacyAgreed is then called the way JavaScript would call it. Finally
 * LtAdSplashAdapter and LtAdRewardVideoAdapter are driven directly, as the mediation SDK drives
 * them. LTAdSdk.setLoadResult registers, per slot id, the ad that a later load returns, and it is
 * called before any load. Every listener is a proxy from printer, and the main looper is idled
 * after each asynchronous step so that posted callbacks print in order.
 */
import android.widget.FrameLayout;
import cn.pelradex.podcast.MainActivity;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.core.load.rewardvideo.LTRewardVideoAd;
import com.elvazo.ltsdk.core.load.splash.LTSplashAd;
import com.example.topon_adapter.adapter.LtAdRewardVideoAdapter;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.zaltalor.taku.adapter.ltad.LtAdSplashAdapter;
import com.zaltalor.taku.bridge.TakuBridgeModule;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the app start, then JS agreeing to privacy through TakuBridge, then the mediation SDK
 * driving the two LitMob adapters: a splash load-and-show and a reward video bid-and-show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
  /** A listener of the given type that prints each callback it gets. */
  private static <T> T printer(Class<T> type, String who) {
    // Proxy.newProxyInstance lets one handler serve any listener interface; type.cast cannot fail
    // because the proxy implements exactly that interface.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          // Methods declared by Object are answered without printing: equals by identity, every
          // other one with the hash of the label.
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : who.hashCode();
          }
          // args is null for a callback without parameters; deepToString also prints array
          // arguments element by element.
          System.out.println("[" + who + "] " + method.getName() + (args == null ? "" : " " + Arrays.deepToString(args)));
          return null;
        }));
  }

  @Test
  public void run() {
    System.out.println("-- app start");
    // setup() runs create, start and resume; idling the looper then finishes startup work posted
    // to the main thread before ATSDK is read.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    System.out.println("ATSDK appId=" + ATSDK.getAppId() + " devFragment=" + ATSDK.getSystemDevFragmentType()
        + " started=" + ATSDK.isStarted());

    System.out.println("-- JS: TakuBridge.notifyPrivacyAgreed('lt-app-1001', '887001')");
    // The splash id matches the id passed to notifyPrivacyAgreed, and the reward id matches the
    // slot_id of the bidding request below.
    LTAdSdk.setLoadResult("887001", new LTSplashAd(135, "show", "click", "skip", "close"));
    LTAdSdk.setLoadResult("945002", new LTRewardVideoAd(420, "show", "click", "reward", "close"));
    // The module is fetched by its JavaScript name and cast so its method can be called directly.
    NativeModule module = activity.getReactApplicationContext().getNativeModule("TakuBridge");
    ((TakuBridgeModule) module).notifyPrivacyAgreed("lt-app-1001", "887001", new PromiseImpl());
    ShadowLooper.idleMainLooper();
    System.out.println("LitMob privacy=" + LTAdSdk.isPrivacyEnable() + " inited appId=" + LTAdSdk.getInitializedAppId());

    System.out.println("-- mediation: splash load (ids from the defaults) and show");
    LtAdSplashAdapter splash = new LtAdSplashAdapter();
    // An empty parameter map leaves the adapter on its default ids.
    splash.internalLoad(activity, Map.of(), null, printer(ATCustomLoadListener.class, "splash load"));
    ShadowLooper.idleMainLooper();
    FrameLayout container = new FrameLayout(activity);
    // The container is put into the window before internalShow so the splash has a parent to
    // attach to; the child count shows whether it did.
    activity.setContentView(container);
    splash.internalShow(activity, container, printer(CustomSplashEventListener.class, "splash"));
    System.out.println("container children=" + container.getChildCount());
    splash.destory();

    System.out.println("-- mediation: reward video bidding request and show");
    LtAdRewardVideoAdapter reward = new LtAdRewardVideoAdapter();
    // Unlike the splash, the reward ad takes its slot id from the map, under slot_id.
    reward.internalStartBiddingRequest(activity, Map.of("slot_id", "945002"), null,
        printer(ATBiddingListener.class, "reward bid"));
    ShadowLooper.idleMainLooper();
    System.out.println("network " + reward.getNetworkName() + " " + reward.getNetworkSDKVersion()
        + " info=" + reward.getNetworkInfoMap() + " ready=" + reward.isAdReady());
    reward.internalShow(activity, printer(CustomRewardedVideoEventListener.class, "reward"));
    reward.destory();
    System.out.println("ready after destroy=" + reward.isAdReady());
  }
}
