/*
 * Exercises TencentLiveModule through a MainActivity built by Robolectric. Views are created by
 * tag through the activity, and module methods are called with a PromiseImpl. Results are read
 * from the pusher and player instances recorded in the static INSTANCES lists, and from the
 * TencentLiveEvent events that the React context has emitted. The tests cover the push and play
 * paths, teardown with the host, failed view and pusher lookups, pusher reuse by mode, rounding of
 * beauty values and how observer bundles become event payloads.
 */
package com.zaltalor.tencentlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import cn.pelradex.podcast.MainActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TencentLiveModuleTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private ReactApplicationContext context;
  private TencentLiveModule module;

  @Before
  public void setUp() {
    // The instance lists are static, so clearing them before each test makes indexes such as
    // get(0) refer to instances made by this test.
    V2TXLivePusherImpl.INSTANCES.clear();
    V2TXLivePlayerImpl.INSTANCES.clear();
    // setup() takes the activity to resumed, which makes its React context and the module
    // available.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    context = activity.getReactApplicationContext();
    module = (TencentLiveModule) context.getNativeModule("TencentLiveModule");
  }

  /**
   * Runs one module call, drains the main looper so any work posted there finishes, and requires
   * the promise to be settled. Callers treat a null code as success.
   */
  private PromiseImpl call(Consumer<Promise> method) {
    PromiseImpl promise = new PromiseImpl();
    method.accept(promise);
    ShadowLooper.idleMainLooper();
    assertTrue(promise.isSettled());
    return promise;
  }

  /**
   * Collects the payloads of TencentLiveEvent events, in emission order and as plain maps, and
   * skips all other events.
   */
  private List<Map<String, Object>> events() {
    List<Map<String, Object>> payloads = new ArrayList<>();
    for (ReactContext.EmittedEvent event : context.getEmittedEvents()) {
      if ("TencentLiveEvent".equals(event.name)) {
        payloads.add(((ReadableMap) event.data).toHashMap());
      }
    }
    return payloads;
  }

  /**
   * Reduces each payload to category:type, such as push:status.
   */
  private List<String> eventTypes() {
    List<String> types = new ArrayList<>();
    for (Map<String, Object> payload : events()) {
      types.add(payload.get("category") + ":" + payload.get("type"));
    }
    return types;
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> extra(int index) {
    return (Map<String, Object>) events().get(index).get("extra");
  }

  /**
   * Starts a preview on the view with that tag and returns the last pusher recorded, which is the
   * one the preview used.
   */
  private V2TXLivePusherImpl startPreview(int tag, String mode, boolean front, boolean audio) {
    assertNull(call(p -> module.startPreview(tag, mode, front, audio, p)).getCode());
    return V2TXLivePusherImpl.INSTANCES.get(V2TXLivePusherImpl.INSTANCES.size() - 1);
  }

  @Test
  public void pushPathCapturesPushesAndStops() {
    View view = activity.createView("TencentLivePreviewView", 11, null);
    // Uses the back camera (front is false) with audio on.
    V2TXLivePusherImpl pusher = startPreview(11, "rtmp", false, true);
    assertNull(call(p -> module.startPush("rtmp://localhost/live/a", p)).getCode());

    assertEquals(V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP, pusher.getMode());
    assertSame(view, pusher.getRenderView());
    assertTrue(pusher.isCameraOn());
    assertFalse(pusher.isFrontCamera());
    assertTrue(pusher.isMicrophoneOn());
    assertEquals("rtmp://localhost/live/a", pusher.getPushUrl());
    // Starting the push emits first-frame capture events for video and audio, then two status
    // events, and the fourth event reports a successful connection.
    assertEquals(Arrays.asList("push:captureFirstVideoFrame", "push:captureFirstAudioFrame",
        "push:status", "push:status"), eventTypes());
    assertEquals("V2TXLivePushStatusConnectSuccess", extra(3).get("status"));

    // stopPush turns the camera and microphone off, clears the push URL and emits a fifth event,
    // which reports disconnected.
    assertNull(call(module::stopPush).getCode());
    assertFalse(pusher.isCameraOn());
    assertFalse(pusher.isMicrophoneOn());
    assertNull(pusher.getPushUrl());
    assertEquals("V2TXLivePushStatusDisconnected", extra(4).get("status"));
  }

  @Test
  public void playPathPlaysMutesAndStops() {
    View view = activity.createView("TencentLivePlayerView", 21, null);
    assertNull(call(p -> module.startPlay("https://localhost/live/a.flv", 21, p)).getCode());
    V2TXLivePlayerImpl player = V2TXLivePlayerImpl.INSTANCES.get(0);
    assertNull(call(p -> module.setPlayerMute(true, p)).getCode());

    assertSame(view, player.getRenderView());
    assertTrue(player.isDebugViewShown());
    assertEquals("https://localhost/live/a.flv", player.getPlayUrl());
    // Muting sets the playout volume to 0.
    assertEquals(0, player.getPlayoutVolume());
    assertEquals(Arrays.asList("play:connected", "play:videoPlaying", "play:audioPlaying"),
        eventTypes());
    // The videoPlaying event carries firstPlay as true.
    assertEquals(true, extra(1).get("firstPlay"));

    assertNull(call(module::stopPlay).getCode());
    assertNull(player.getPlayUrl());
    // After stopPlay a mute call finds no player and is rejected.
    assertEquals("ERR_TENCENT_LIVE_PLAYER", call(p -> module.setPlayerMute(false, p)).getCode());
  }

  @Test
  public void destroyingTheHostStopsPushAndPlay() {
    activity.createView("TencentLivePreviewView", 12, null);
    activity.createView("TencentLivePlayerView", 22, null);
    V2TXLivePusherImpl pusher = startPreview(12, "rtc", true, true);
    call(p -> module.startPush("trtc://localhost/push/a", p));
    call(p -> module.startPlay("webrtc://localhost/live/b", 22, p));

    // Tearing the activity down stops both the push and the playback and turns the camera off.
    controller.pause().stop().destroy();
    ShadowLooper.idleMainLooper();
    assertNull(pusher.getPushUrl());
    assertFalse(pusher.isCameraOn());
    assertNull(V2TXLivePlayerImpl.INSTANCES.get(0).getPlayUrl());
  }

  @Test
  public void viewTagsResolveOnlyWhileRegistered() {
    // No view was created for tag 404, so the lookup fails.
    assertEquals("ERR_TENCENT_LIVE_VIEW",
        call(p -> module.startPreview(404, "rtmp", true, true, p)).getCode());
    View player = activity.createView("TencentLivePlayerView", 31, null);
    // A view dropped from the activity no longer resolves by its tag.
    activity.dropView(player);
    assertEquals("ERR_TENCENT_LIVE_VIEW",
        call(p -> module.startPlay("rtmp://localhost/live/a", 31, p)).getCode());
    // When the view lookup fails, neither a pusher nor a player is created.
    assertTrue(V2TXLivePusherImpl.INSTANCES.isEmpty());
    assertTrue(V2TXLivePlayerImpl.INSTANCES.isEmpty());
  }

  @Test
  public void pusherCallsNeedAPusherThatStopPreviewKeeps() {
    // Before any preview there is no pusher, so each pusher call is rejected.
    assertEquals("ERR_TENCENT_LIVE_PUSHER",
        call(p -> module.startPush("rtmp://localhost/live/a", p)).getCode());
    assertEquals("ERR_TENCENT_LIVE_PUSHER", call(module::switchCamera).getCode());
    assertEquals("ERR_TENCENT_LIVE_PUSHER", call(p -> module.setBeautyLevel(3, p)).getCode());

    activity.createView("TencentLivePreviewView", 13, null);
    V2TXLivePusherImpl pusher = startPreview(13, "rtmp", true, true);
    // stopPreview turns the camera off but keeps the pusher, so startPush still succeeds.
    assertNull(call(module::stopPreview).getCode());
    assertFalse(pusher.isCameraOn());
    assertNull(call(p -> module.startPush("rtmp://localhost/live/a", p)).getCode());

    call(module::stopPush);
    // stopPush drops the pusher, so a second startPush is rejected.
    assertEquals("ERR_TENCENT_LIVE_PUSHER",
        call(p -> module.startPush("rtmp://localhost/live/a", p)).getCode());
  }

  @Test
  public void nonZeroStartCodesRejectAndRaiseErrors() {
    activity.createView("TencentLivePreviewView", 14, null);
    activity.createView("TencentLivePlayerView", 24, null);
    startPreview(14, "rtmp", true, false);
    // Clearing the emitted events leaves only those raised by the failed starts below.
    context.getEmittedEvents().clear();

    // These URLs make the start calls return -2. The module rejects with that code in its message
    // and emits an error event.
    PromiseImpl push = call(p -> module.startPush("http://localhost/live/a.mp4", p));
    assertEquals("ERR_TENCENT_LIVE_PUSH", push.getCode());
    assertEquals("Tencent push start failed with code: -2", push.getMessage());
    PromiseImpl play = call(p -> module.startPlay("ftp://localhost/live/a.flv", 24, p));
    assertEquals("ERR_TENCENT_LIVE_PLAY", play.getCode());
    assertEquals("Tencent play start failed with code: -2", play.getMessage());

    assertEquals(Arrays.asList("push:error", "play:error"), eventTypes());
    // Numbers in payloads read back as doubles, so code -2 arrives as -2.0.
    assertEquals(-2.0, extra(0).get("code"));
    assertEquals(-2.0, extra(1).get("code"));
  }

  @Test
  public void pusherIsReusedOnlyForTheSameMode() {
    activity.createView("TencentLivePreviewView", 15, null);
    V2TXLivePusherImpl rtc = startPreview(15, "RTC", true, false);
    call(p -> module.startPush("trtc://localhost/push/a", p));
    // Mode matching ignores case, so RTC and rtc reuse the same pusher and its running push
    // carries on.
    assertSame(rtc, startPreview(15, "rtc", false, false));
    assertEquals(V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC, rtc.getMode());
    assertEquals("trtc://localhost/push/a", rtc.getPushUrl());

    // switchCamera toggles from the facing the last startPreview asked for.
    call(module::switchCamera);
    // The last preview asked for the back camera, so switching gives the front one.
    assertTrue(rtc.isFrontCamera());

    V2TXLivePusherImpl rtmp = startPreview(15, "rtmp", true, true);
    // A different mode makes a new pusher and stops the old one's push and camera.
    assertNotSame(rtc, rtmp);
    assertEquals(V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP, rtmp.getMode());
    assertNull(rtc.getPushUrl());
    assertFalse(rtc.isCameraOn());
  }

  @Test
  public void beautyValuesAreRoundedAndClamped() {
    activity.createView("TencentLivePreviewView", 16, null);
    TXBeautyManager beauty = startPreview(16, "rtmp", true, false).getBeautyManager();

    call(p -> module.setBeautyStyle(1.6, p));
    // The style is rounded to the nearest integer (1.6 gives 2), and negative values clamp to 0.
    assertEquals(2, beauty.getBeautyStyle());
    call(p -> module.setBeautyStyle(-1, p));
    assertEquals(0, beauty.getBeautyStyle());
    call(p -> module.setBeautyLevel(4.5, p));
    // Levels are rounded and clamped to 0..9: 4.5 gives 5, 12 gives 9, -3 gives 0, and NaN also
    // gives 0.
    assertEquals(5f, beauty.getBeautyLevel(), 0f);
    call(p -> module.setWhitenessLevel(12, p));
    assertEquals(9f, beauty.getWhitenessLevel(), 0f);
    call(p -> module.setRuddyLevel(-3, p));
    assertEquals(0f, beauty.getRuddyLevel(), 0f);
    call(p -> module.setRuddyLevel(Double.NaN, p));
    assertEquals(0f, beauty.getRuddyLevel(), 0f);
  }

  @Test
  public void eventPayloadsCarryBundleValues() throws Exception {
    // The observers are private fields, read by reflection so their callbacks can be invoked
    // directly.
    Field pusherField = TencentLiveModule.class.getDeclaredField("pusherObserver");
    pusherField.setAccessible(true);
    V2TXLivePusherObserver pusherObserver = (V2TXLivePusherObserver) pusherField.get(module);
    Field playerField = TencentLiveModule.class.getDeclaredField("playerObserver");
    playerField.setAccessible(true);
    V2TXLivePlayerObserver playerObserver = (V2TXLivePlayerObserver) playerField.get(module);

    Bundle bundle = new Bundle();
    bundle.putInt("code", 7);
    bundle.putLong("bytes", 5L);
    bundle.putFloat("ratio", 0.5f);
    bundle.putBoolean("ok", true);
    bundle.putChar("letter", 'x');
    bundle.putString("missing", null);
    // Raises an error with a null message and a bundle that holds several value types.
    pusherObserver.onError(1101, null, bundle);
    pusherObserver.onCaptureFirstAudioFrame();
    playerObserver.onConnected(null, null);

    Map<String, Object> error = events().get(0);
    // A null message becomes an empty string.
    assertEquals("", error.get("message"));
    assertTrue(error.get("timestamp") instanceof Double);
    Map<String, Object> expected = new HashMap<>();
    // The bundle's own code of 7 is replaced by the error code 1101. Ints, longs and floats become
    // doubles, the char becomes a one-letter string, and the null string entry is left out.
    expected.put("code", 1101.0);
    expected.put("bytes", 5.0);
    expected.put("ratio", 0.5);
    expected.put("ok", true);
    expected.put("letter", "x");
    assertEquals(expected, extra(0));
    // The first-audio-frame event carries no extra, while onConnected with a null bundle carries
    // an empty one.
    assertFalse(events().get(1).containsKey("extra"));
    assertEquals(new HashMap<>(), extra(2));
  }
}
